/*
 * Stores twenty values given at construction in a two-argument function object, so that
 * AppScreens.replayExploreTab can be called with them later. The constructor copies each parameter
 * into the field with the same position. The fields never change after that. invoke passes them on
 * in index order, followed by the Composer and Int it receives.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import com.dalrenor.app.ui.viewmodel.AppViewModel

/** Holds the captured arguments of a composable lambda in AppScreens and forwards them when invoked. */
class ExploreTabLambda : Function2<Any?, Any?, Any?> {
    @JvmField val `f$0`: AppViewModel
    @JvmField val `f$1`: PaddingValues
    /**
     * This is the only callback captured, and it sits between the padding and the first Int.
     */
    @JvmField val `f$2`: Function1<*, *>
    @JvmField val `f$3`: Int
    @JvmField val `f$4`: String
    @JvmField val `f$5`: String
    @JvmField val `f$6`: String
    @JvmField val `f$7`: String
    @JvmField val `f$8`: String
    @JvmField val `f$9`: String
    @JvmField val `f$10`: Int
    @JvmField val `f$11`: Float
    @JvmField val `f$12`: Boolean
    @JvmField val `f$13`: String
    @JvmField val `f$14`: String
    @JvmField val `f$15`: Boolean
    @JvmField val `f$16`: Boolean
    @JvmField val `f$17`: Int
    @JvmField val `f$18`: Int
    @JvmField val `f$19`: Int

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        // Forwards the 20 captured values in field order, then the Composer and the Int. Any other
        // argument type throws ClassCastException.
        return AppScreens.replayExploreTab(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`, `f$11`, `f$12`, `f$13`, `f$14`, `f$15`, `f$16`, `f$17`, `f$18`, `f$19`, obj as Composer?, obj2 as Int?)
    }

    /**
     * Six Strings come before the Int and Float and two more come after them. A call site must
     * follow this exact order, because any reordering among same-typed arguments compiles
     * silently.
     */
    constructor(appViewModel: AppViewModel, paddingValues: PaddingValues, function1: Function1<*, *>, i: Int, str: String, str2: String, str3: String, str4: String, str5: String, str6: String, i2: Int, f: Float, z: Boolean, str7: String, str8: String, z2: Boolean, z3: Boolean, i3: Int, i4: Int, i5: Int) {
        // The order of these assignments does not affect behaviour. Each parameter must still land
        // in the field whose index matches its constructor position, because invoke forwards by
        // field index and not by name.
        this.`f$0` = appViewModel
        this.`f$1` = paddingValues
        this.`f$2` = function1
        this.`f$3` = i
        this.`f$4` = str
        this.`f$5` = str2
        this.`f$6` = str3
        this.`f$7` = str4
        this.`f$8` = str5
        this.`f$9` = str6
        this.`f$10` = i2
        this.`f$11` = f
        this.`f$12` = z
        this.`f$13` = str7
        this.`f$14` = str8
        this.`f$15` = z2
        this.`f$16` = z3
        this.`f$17` = i3
        this.`f$18` = i4
        this.`f$19` = i5
    }
}
