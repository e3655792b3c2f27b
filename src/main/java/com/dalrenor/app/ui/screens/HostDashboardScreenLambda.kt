/*
 * Packs an AppViewModel, nine Function0 callbacks and two Ints into one Function2 object that
 * calls AppScreens.replayHostDashboardScreen each time it is invoked with a Composer and an Int.
 * The constructor copies its arguments into read-only fields, so every invocation replays the same
 * captured values and only the two call arguments change between calls.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.runtime.Composer
import com.dalrenor.app.ui.viewmodel.AppViewModel

/** Holds the captured arguments of a composable lambda in AppScreens and forwards them when invoked. */
class HostDashboardScreenLambda : Function2<Any?, Any?, Any?> {
    /**
     * The fields are public and set once.
     */
    @JvmField val `f$0`: AppViewModel
    @JvmField val `f$1`: Function0<*>
    @JvmField val `f$2`: Function0<*>
    @JvmField val `f$3`: Function0<*>
    @JvmField val `f$4`: Function0<*>
    @JvmField val `f$5`: Function0<*>
    @JvmField val `f$6`: Function0<*>
    @JvmField val `f$7`: Function0<*>
    @JvmField val `f$8`: Function0<*>
    @JvmField val `f$9`: Function0<*>
    @JvmField val `f$10`: Int
    @JvmField val `f$11`: Int

    /**
     * Both casts are to nullable types, so a null Composer or Int passes through to
     * replayHostDashboardScreen as null instead of failing here.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        // Forwards the 12 captured values in field order, then the Composer and the Int. A
        // mistyped argument throws ClassCastException.
        return AppScreens.replayHostDashboardScreen(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`, `f$11`, obj as Composer?, obj2 as Int?)
    }

    /**
     * The nine Function0 callbacks are matched only by position. Swapping two of them at a call
     * site compiles but exchanges their behaviour.
     */
    constructor(appViewModel: AppViewModel, function0: Function0<*>, function02: Function0<*>, function03: Function0<*>, function04: Function0<*>, function05: Function0<*>, function06: Function0<*>, function07: Function0<*>, function08: Function0<*>, function09: Function0<*>, i: Int, i2: Int) {
        // Each parameter goes into the field at the same position, so f$0 to f$11 follow the
        // constructor's argument order exactly.
        this.`f$0` = appViewModel
        this.`f$1` = function0
        this.`f$2` = function02
        this.`f$3` = function03
        this.`f$4` = function04
        this.`f$5` = function05
        this.`f$6` = function06
        this.`f$7` = function07
        this.`f$8` = function08
        this.`f$9` = function09
        this.`f$10` = i
        this.`f$11` = i2
    }
}
