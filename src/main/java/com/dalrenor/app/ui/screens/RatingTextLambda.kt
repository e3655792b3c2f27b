/*
 * Captures nine values for a later call to AppScreens.replayRatingText, which invoke makes with
 * the Composer and Int it is given. The constructor writes each field once, and invoke reads them
 * back in the same order. A new value therefore has to be added to the constructor, invoke and the
 * replay signature together.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** Holds the captured arguments of a composable lambda in AppScreens and forwards them when invoked. */
class RatingTextLambda : Function2<Any?, Any?, Any?> {
    @JvmField val `f$0`: String
    @JvmField val `f$1`: String
    @JvmField val `f$2`: String
    @JvmField val `f$3`: Float
    @JvmField val `f$4`: TextStyle
    @JvmField val `f$5`: Modifier
    /**
     * May be null, and a null value is forwarded unchanged.
     */
    val `f$6`: Color?
    @JvmField val `f$7`: Int
    /**
     * f$7 and f$8 are forwarded before the Composer, separately from the Int passed to invoke.
     */
    @JvmField val `f$8`: Int

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        // The casts accept null or a Composer and an Int.
        return AppScreens.replayRatingText(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, obj as Composer?, obj2 as Int?)
    }

    /**
     * The three Strings are positional, so swapping them compiles but changes which text reaches
     * each slot.
     */
    constructor(str: String, str2: String, str3: String, f: Float, textStyle: TextStyle, modifier: Modifier, color: Color?, i: Int, i2: Int) {
        this.`f$0` = str
        this.`f$1` = str2
        this.`f$2` = str3
        this.`f$3` = f
        this.`f$4` = textStyle
        this.`f$5` = modifier
        this.`f$6` = color
        this.`f$7` = i
        this.`f$8` = i2
    }
}
