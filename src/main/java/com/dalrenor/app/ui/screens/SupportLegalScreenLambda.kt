/*
 * Stores six callbacks and two integers in a fixed order. When invoked with a composer and an
 * integer, it passes all ten values unchanged to AppScreens.replaySupportLegalScreen. The fields
 * are set once by the constructor and never change, so every invocation forwards the same captured
 * values.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.runtime.Composer

/** Holds the captured arguments of a composable lambda in AppScreens and forwards them when invoked. */
class SupportLegalScreenLambda : Function2<Any?, Any?, Any?> {
    @JvmField val `f$0`: Function0<*>
    @JvmField val `f$1`: Function0<*>
    @JvmField val `f$2`: Function0<*>
    @JvmField val `f$3`: Function0<*>
    @JvmField val `f$4`: Function0<*>
    @JvmField val `f$5`: Function0<*>
    /**
     * f$6 and f$7 take the constructor's i and i2, in that order.
     */
    @JvmField val `f$6`: Int
    @JvmField val `f$7`: Int

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        // The casts accept null or a Composer and an Int, and anything else throws
        // ClassCastException.
        return AppScreens.replaySupportLegalScreen(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, obj as Composer?, obj2 as Int?)
    }

    /**
     * All six callbacks share one type, so only their position decides which slot each fills.
     */
    constructor(function0: Function0<*>, function02: Function0<*>, function03: Function0<*>, function04: Function0<*>, function05: Function0<*>, function06: Function0<*>, i: Int, i2: Int) {
        this.`f$0` = function0
        this.`f$1` = function02
        this.`f$2` = function03
        this.`f$3` = function04
        this.`f$4` = function05
        this.`f$5` = function06
        this.`f$6` = i
        this.`f$7` = i2
    }
}
