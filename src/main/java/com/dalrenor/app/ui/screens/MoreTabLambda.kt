/*
 * Packs seventeen values into a Function2 so that a call to AppScreens.replayMoreTab can be run
 * again later with whatever Composer and Int the caller supplies. The constructor sets every field
 * once and nothing reassigns them. Each invoke then reads the fields back in declaration order.
 * That order must therefore match replayMoreTab's parameter list, and adding or removing a field
 * means changing the constructor, invoke and that method together.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import com.dalrenor.app.ui.viewmodel.AppViewModel

/** Holds the captured arguments of a composable lambda in AppScreens and forwards them when invoked. */
class MoreTabLambda : Function2<Any?, Any?, Any?> {
    /**
     * Only invoke reads these fields, each at its own argument position. JvmField exposes them as
     * plain fields with no getter.
     */
    @JvmField val `f$0`: AppViewModel
    @JvmField val `f$1`: PaddingValues
    @JvmField val `f$2`: Int
    @JvmField val `f$3`: Function0<*>
    @JvmField val `f$4`: Function0<*>
    @JvmField val `f$5`: Function0<*>
    @JvmField val `f$6`: Function0<*>
    @JvmField val `f$7`: Function0<*>
    @JvmField val `f$8`: Function0<*>
    @JvmField val `f$9`: Function0<*>
    @JvmField val `f$10`: Function0<*>
    @JvmField val `f$11`: Function0<*>
    @JvmField val `f$12`: Function0<*>
    @JvmField val `f$13`: Function0<*>
    /**
     * f$14, f$15 and f$16 are passed ahead of the Composer. They are distinct from the Int that
     * invoke receives as its second argument.
     */
    @JvmField val `f$14`: Int
    @JvmField val `f$15`: Int
    @JvmField val `f$16`: Int

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        // Forwards the 17 captured values in field order, followed by the Composer and the Int. A
        // non-null argument of any other type throws ClassCastException.
        return AppScreens.replayMoreTab(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`, `f$11`, `f$12`, `f$13`, `f$14`, `f$15`, `f$16`, obj as Composer?, obj2 as Int?)
    }

    /**
     * The eleven Function0 parameters have identical types, so only their position ties each one
     * to its slot. Reordering them at a call site still compiles but swaps behaviour.
     */
    constructor(appViewModel: AppViewModel, paddingValues: PaddingValues, i: Int, function0: Function0<*>, function02: Function0<*>, function03: Function0<*>, function04: Function0<*>, function05: Function0<*>, function06: Function0<*>, function07: Function0<*>, function08: Function0<*>, function09: Function0<*>, function010: Function0<*>, function011: Function0<*>, i2: Int, i3: Int, i4: Int) {
        this.`f$0` = appViewModel
        this.`f$1` = paddingValues
        this.`f$2` = i
        this.`f$3` = function0
        this.`f$4` = function02
        this.`f$5` = function03
        this.`f$6` = function04
        this.`f$7` = function05
        this.`f$8` = function06
        this.`f$9` = function07
        this.`f$10` = function08
        this.`f$11` = function09
        this.`f$12` = function010
        this.`f$13` = function011
        this.`f$14` = i2
        this.`f$15` = i3
        this.`f$16` = i4
    }
}
