/*
 * Captures a view model, a callback, three MutableState holders, a SharedPreferences instance and
 * a string. On each call it passes them, with its single argument cast to
 * ListingSubmissionResult?, to AppScreens.handleListingSubmissionResult.
 */
package com.dalrenor.app.ui.screens

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import com.dalrenor.app.ui.viewmodel.AppViewModel
import com.dalrenor.app.ui.viewmodel.ListingSubmissionResult

/** Holds the captured arguments of a submission callback in AppScreens and forwards them with the result. */
class ListingSubmissionResultLambda : Function1<Any?, Any?> {
    @JvmField val `f$0`: AppViewModel
    @JvmField val `f$1`: Function0<*>
    @JvmField val `f$2`: MutableState<*>
    @JvmField val `f$3`: MutableState<*>
    @JvmField val `f$4`: MutableState<*>
    @JvmField val `f$5`: SharedPreferences
    @JvmField val `f$6`: String

    /**
     * A non-null argument of any other type throws ClassCastException here, while null is
     * forwarded unchanged.
     */
    override fun invoke(obj: Any?): Any? {
        return AppScreens.handleListingSubmissionResult(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, obj as ListingSubmissionResult?)
    }

    /**
     * The argument order must match the field order f$0 to f$6 that invoke forwards. The three
     * MutableState parameters share a type, so a swap would not fail to compile.
     */
    constructor(appViewModel: AppViewModel, function0: Function0<*>, mutableState: MutableState<*>, mutableState2: MutableState<*>, mutableState3: MutableState<*>, sharedPreferences: SharedPreferences, str: String) {
        this.`f$0` = appViewModel
        this.`f$1` = function0
        this.`f$2` = mutableState
        this.`f$3` = mutableState2
        this.`f$4` = mutableState3
        this.`f$5` = sharedPreferences
        this.`f$6` = str
    }
}
