/*
 * Stores fifteen values given at construction and, on each two-argument call, hands them in field
 * order to AppScreens.replayHostShell, followed by the call's two arguments cast to Composer? and
 * Int?. The fields are never reassigned, so every call forwards the same captured values and only
 * the two call arguments vary.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.runtime.Composer
import com.dalrenor.app.ui.viewmodel.AppViewModel

/** Holds the captured arguments of a composable lambda in AppScreens and forwards them when invoked. */
class HostShellLambda : Function2<Any?, Any?, Any?> {
    @JvmField val `f$0`: AppViewModel
    @JvmField val `f$1`: Function1<*, *>
    @JvmField val `f$2`: Function0<*>
    @JvmField val `f$3`: Function1<*, *>
    @JvmField val `f$4`: Function1<*, *>
    @JvmField val `f$5`: Function1<*, *>
    @JvmField val `f$6`: Function1<*, *>
    @JvmField val `f$7`: Function0<*>
    @JvmField val `f$8`: Function0<*>
    @JvmField val `f$9`: Function0<*>
    @JvmField val `f$10`: Function0<*>
    @JvmField val `f$11`: Function0<*>
    @JvmField val `f$12`: Int
    @JvmField val `f$13`: Int
    @JvmField val `f$14`: Int

    /**
     * A non-null obj that is not a Composer, or a non-null obj2 that is not an Int, throws
     * ClassCastException before replayHostShell is reached, while null passes through.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        return AppScreens.replayHostShell(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`, `f$11`, `f$12`, `f$13`, `f$14`, obj as Composer?, obj2 as Int?)
    }

    /**
     * Parameters go one-to-one, in order, into f$0 through f$14, which is the order invoke
     * forwards them in. Many of them share a type, so a swapped pair still compiles.
     */
    constructor(appViewModel: AppViewModel, function1: Function1<*, *>, function0: Function0<*>, function12: Function1<*, *>, function13: Function1<*, *>, function14: Function1<*, *>, function15: Function1<*, *>, function02: Function0<*>, function03: Function0<*>, function04: Function0<*>, function05: Function0<*>, function06: Function0<*>, i: Int, i2: Int, i3: Int) {
        this.`f$0` = appViewModel
        this.`f$1` = function1
        this.`f$2` = function0
        this.`f$3` = function12
        this.`f$4` = function13
        this.`f$5` = function14
        this.`f$6` = function15
        this.`f$7` = function02
        this.`f$8` = function03
        this.`f$9` = function04
        this.`f$10` = function05
        this.`f$11` = function06
        this.`f$12` = i
        this.`f$13` = i2
        this.`f$14` = i3
    }
}
