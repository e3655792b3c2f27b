/*
 * Stores ten constructor values and, on invoke, forwards them in field order together with the
 * Composer and Int it is called with to AppScreens.replayDateSelectionRow, returning that call's
 * result. Nothing is checked or changed on the way. A mistyped argument fails at the cast in
 * invoke.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.runtime.Composer
import java.time.LocalDate

/** Holds the captured arguments of a composable lambda in AppScreens and forwards them when invoked. */
class DateSelectionRowLambda : Function2<Any?, Any?, Any?> {
    /**
     * The fields are vals set once from the parameter at the same position, so the forwarded
     * references never change after construction. A mutable Set passed in can still change its
     * contents.
     */
    @JvmField val `f$0`: String
    @JvmField val `f$1`: LocalDate
    @JvmField val `f$2`: LocalDate
    @JvmField val `f$3`: Set<*>
    @JvmField val `f$4`: Boolean
    /**
     * This field is star-projected, so a range of any element type is accepted.
     */
    @JvmField val `f$5`: ClosedRange<*>
    @JvmField val `f$6`: Function1<*, *>
    @JvmField val `f$7`: Function1<*, *>
    @JvmField val `f$8`: Int
    @JvmField val `f$9`: Int

    /**
     * Returns whatever replayDateSelectionRow returns. This class adds nothing to the result.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        // Throws ClassCastException unless the arguments are a Composer and an Int, or null.
        return AppScreens.replayDateSelectionRow(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, obj as Composer?, obj2 as Int?)
    }

    /**
     * The two LocalDate values are forwarded in the order given here, and swapping them compiles
     * without complaint.
     */
    constructor(str: String, localDate: LocalDate, localDate2: LocalDate, set: Set<*>, z: Boolean, closedRange: ClosedRange<*>, function1: Function1<*, *>, function12: Function1<*, *>, i: Int, i2: Int) {
        this.`f$0` = str
        this.`f$1` = localDate
        this.`f$2` = localDate2
        this.`f$3` = set
        this.`f$4` = z
        this.`f$5` = closedRange
        this.`f$6` = function1
        this.`f$7` = function12
        this.`f$8` = i
        this.`f$9` = i2
    }
}
