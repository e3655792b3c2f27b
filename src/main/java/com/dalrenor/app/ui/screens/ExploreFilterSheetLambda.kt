/*
 * Holds thirty-eight values from its constructor and, when invoked with a Composer and an Int,
 * hands all of them plus those two arguments to AppScreens.replayExploreFilterSheet, returning
 * that result. The types of f$0 through f$31 follow the same order as the parameters of
 * ExploreFilterSheet in ExploreTab.kt: a map, seven Strings, an Int, a Float, three Booleans, five
 * Lists, then twelve one-argument and two no-argument functions. The class keeps no other state
 * and does no work of its own, so the whole contract is keeping the constructor, field and invoke
 * orders in step.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.runtime.Composer

/** Holds the captured arguments of a composable lambda in AppScreens and forwards them when invoked. */
class ExploreFilterSheetLambda : Function2<Any?, Any?, Any?> {
    /**
     * Star-projected, so a map of any key and value types is accepted at construction.
     */
    @JvmField val `f$0`: Map<*, *>
    @JvmField val `f$1`: String
    @JvmField val `f$2`: String
    @JvmField val `f$3`: String
    @JvmField val `f$4`: String
    @JvmField val `f$5`: String
    @JvmField val `f$6`: String
    @JvmField val `f$7`: String
    @JvmField val `f$8`: Int
    /**
     * f$8 and f$9 are the only Int and Float before the Booleans. Int and Float are not
     * interchangeable in Kotlin, so swapping these two fails to compile, unlike swaps within the
     * same-typed groups around them.
     */
    @JvmField val `f$9`: Float
    @JvmField val `f$10`: Boolean
    @JvmField val `f$11`: Boolean
    @JvmField val `f$12`: Boolean
    @JvmField val `f$13`: List<*>
    @JvmField val `f$14`: List<*>
    @JvmField val `f$15`: List<*>
    @JvmField val `f$16`: List<*>
    @JvmField val `f$17`: List<*>
    @JvmField val `f$18`: Function1<*, *>
    @JvmField val `f$19`: Function1<*, *>
    @JvmField val `f$20`: Function1<*, *>
    @JvmField val `f$21`: Function1<*, *>
    @JvmField val `f$22`: Function1<*, *>
    @JvmField val `f$23`: Function1<*, *>
    @JvmField val `f$24`: Function1<*, *>
    @JvmField val `f$25`: Function1<*, *>
    @JvmField val `f$26`: Function1<*, *>
    @JvmField val `f$27`: Function1<*, *>
    @JvmField val `f$28`: Function1<*, *>
    @JvmField val `f$29`: Function1<*, *>
    /**
     * The two no-argument functions come last among the functions, and their order cannot be told
     * apart by type.
     */
    @JvmField val `f$30`: Function0<*>
    @JvmField val `f$31`: Function0<*>
    /**
     * f$32 to f$37 are plain Ints stored as given. No range or relation between them is checked
     * here.
     */
    @JvmField val `f$32`: Int
    @JvmField val `f$33`: Int
    @JvmField val `f$34`: Int
    @JvmField val `f$35`: Int
    @JvmField val `f$36`: Int
    @JvmField val `f$37`: Int

    /**
     * Both arguments arrive untyped because the class implements Function2<Any?, Any?, Any?>.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        // The first argument must be a Composer or null, and the second an Int or null. Any other
        // type throws ClassCastException before the target runs. The captured values are passed
        // first, then these two.
        return AppScreens.replayExploreFilterSheet(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`, `f$11`, `f$12`, `f$13`, `f$14`, `f$15`, `f$16`, `f$17`, `f$18`, `f$19`, `f$20`, `f$21`, `f$22`, `f$23`, `f$24`, `f$25`, `f$26`, `f$27`, `f$28`, `f$29`, `f$30`, `f$31`, `f$32`, `f$33`, `f$34`, `f$35`, `f$36`, `f$37`, obj as Composer?, obj2 as Int?)
    }

    /**
     * Arguments are stored strictly by position. The seven Strings, five Lists, twelve Function1
     * values and seven trailing Ints share types, so swapping two of them still compiles but hands
     * the target the wrong values.
     */
    constructor(map: Map<*, *>, str: String, str2: String, str3: String, str4: String, str5: String, str6: String, str7: String, i: Int, f: Float, z: Boolean, z2: Boolean, z3: Boolean, list: List<*>, list2: List<*>, list3: List<*>, list4: List<*>, list5: List<*>, function1: Function1<*, *>, function12: Function1<*, *>, function13: Function1<*, *>, function14: Function1<*, *>, function15: Function1<*, *>, function16: Function1<*, *>, function17: Function1<*, *>, function18: Function1<*, *>, function19: Function1<*, *>, function110: Function1<*, *>, function111: Function1<*, *>, function112: Function1<*, *>, function0: Function0<*>, function02: Function0<*>, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int) {
        // Each assignment copies one parameter into the field of the same position, so field f$n
        // holds the constructor argument at zero-based position n.
        this.`f$0` = map
        this.`f$1` = str
        this.`f$2` = str2
        this.`f$3` = str3
        this.`f$4` = str4
        this.`f$5` = str5
        this.`f$6` = str6
        this.`f$7` = str7
        this.`f$8` = i
        this.`f$9` = f
        this.`f$10` = z
        this.`f$11` = z2
        this.`f$12` = z3
        this.`f$13` = list
        this.`f$14` = list2
        this.`f$15` = list3
        this.`f$16` = list4
        this.`f$17` = list5
        this.`f$18` = function1
        this.`f$19` = function12
        this.`f$20` = function13
        this.`f$21` = function14
        this.`f$22` = function15
        this.`f$23` = function16
        this.`f$24` = function17
        this.`f$25` = function18
        this.`f$26` = function19
        this.`f$27` = function110
        this.`f$28` = function111
        this.`f$29` = function112
        this.`f$30` = function0
        this.`f$31` = function02
        this.`f$32` = i2
        this.`f$33` = i3
        this.`f$34` = i4
        this.`f$35` = i5
        this.`f$36` = i6
        this.`f$37` = i7
    }
}
