/*
 * Keeps eight constructor values and, when called with a Composer and an Int, passes them in field
 * order followed by those two arguments to AppScreens.replayCarRowSection, returning whatever that
 * call returns.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.runtime.Composer

/** Holds the captured arguments of a composable lambda in AppScreens and forwards them when invoked. */
class CarRowSectionLambda : Function2<Any?, Any?, Any?> {
    /**
     * Each field is set once in the constructor from the parameter at the same position, and
     * invoke reads them in that same order.
     */
    @JvmField val `f$0`: List<*>
    @JvmField val `f$1`: Set<*>
    @JvmField val `f$2`: Function1<*, *>
    @JvmField val `f$3`: Function1<*, *>
    @JvmField val `f$4`: Function0<*>
    @JvmField val `f$5`: String
    @JvmField val `f$6`: Int
    @JvmField val `f$7`: Int

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        // The arguments must be a Composer and an Int, or null.
        return AppScreens.replayCarRowSection(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, obj as Composer?, obj2 as Int?)
    }

    /**
     * The list and set are stored as given, without copying. A later change to either one is seen
     * when invoke runs.
     */
    constructor(list: List<*>, set: Set<*>, function1: Function1<*, *>, function12: Function1<*, *>, function0: Function0<*>, str: String, i: Int, i2: Int) {
        this.`f$0` = list
        this.`f$1` = set
        this.`f$2` = function1
        this.`f$3` = function12
        this.`f$4` = function0
        this.`f$5` = str
        this.`f$6` = i
        this.`f$7` = i2
    }
}
