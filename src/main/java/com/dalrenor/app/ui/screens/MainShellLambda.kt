/*
 * Keeps a view model, a MainTab, an Int, three one-argument functions, thirteen no-argument
 * functions and three more Ints. When called with two arguments, it forwards all twenty-two
 * captured values in field order to AppScreens.replayMainShell, followed by those arguments cast
 * to Composer? and Int?. The fields are never reassigned after construction, so repeated calls
 * replay identical captured values.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.runtime.Composer
import com.dalrenor.app.ui.navigation.MainTab
import com.dalrenor.app.ui.viewmodel.AppViewModel

/** Holds the captured arguments of a composable lambda in AppScreens and forwards them when invoked. */
class MainShellLambda : Function2<Any?, Any?, Any?> {
    @JvmField val `f$0`: AppViewModel
    @JvmField val `f$1`: MainTab
    /**
     * f$2 is a separate Int from the trailing f$19 to f$21. Since all four share a type, type
     * checking cannot catch a mix-up between them.
     */
    @JvmField val `f$2`: Int
    @JvmField val `f$3`: Function1<*, *>
    @JvmField val `f$4`: Function1<*, *>
    @JvmField val `f$5`: Function1<*, *>
    @JvmField val `f$6`: Function0<*>
    @JvmField val `f$7`: Function0<*>
    @JvmField val `f$8`: Function0<*>
    @JvmField val `f$9`: Function0<*>
    @JvmField val `f$10`: Function0<*>
    @JvmField val `f$11`: Function0<*>
    @JvmField val `f$12`: Function0<*>
    @JvmField val `f$13`: Function0<*>
    @JvmField val `f$14`: Function0<*>
    @JvmField val `f$15`: Function0<*>
    @JvmField val `f$16`: Function0<*>
    @JvmField val `f$17`: Function0<*>
    @JvmField val `f$18`: Function0<*>
    @JvmField val `f$19`: Int
    @JvmField val `f$20`: Int
    @JvmField val `f$21`: Int

    /**
     * A wrong non-null type in obj or obj2 fails with ClassCastException before the call, and null
     * passes through the casts.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        return AppScreens.replayMainShell(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`, `f$11`, `f$12`, `f$13`, `f$14`, `f$15`, `f$16`, `f$17`, `f$18`, `f$19`, `f$20`, `f$21`, obj as Composer?, obj2 as Int?)
    }

    /**
     * Arguments map one-to-one, in order, onto f$0 through f$21. The thirteen Function0 parameters
     * are interchangeable by type, so reordering them would still compile but would change what
     * invoke forwards.
     */
    constructor(appViewModel: AppViewModel, mainTab: MainTab, i: Int, function1: Function1<*, *>, function12: Function1<*, *>, function13: Function1<*, *>, function0: Function0<*>, function02: Function0<*>, function03: Function0<*>, function04: Function0<*>, function05: Function0<*>, function06: Function0<*>, function07: Function0<*>, function08: Function0<*>, function09: Function0<*>, function010: Function0<*>, function011: Function0<*>, function012: Function0<*>, function013: Function0<*>, i2: Int, i3: Int, i4: Int) {
        this.`f$0` = appViewModel
        this.`f$1` = mainTab
        this.`f$2` = i
        this.`f$3` = function1
        this.`f$4` = function12
        this.`f$5` = function13
        this.`f$6` = function0
        this.`f$7` = function02
        this.`f$8` = function03
        this.`f$9` = function04
        this.`f$10` = function05
        this.`f$11` = function06
        this.`f$12` = function07
        this.`f$13` = function08
        this.`f$14` = function09
        this.`f$15` = function010
        this.`f$16` = function011
        this.`f$17` = function012
        this.`f$18` = function013
        this.`f$19` = i2
        this.`f$20` = i3
        this.`f$21` = i4
    }
}
