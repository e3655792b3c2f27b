package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared, untracked composable lambda instances used by the app screens.
object `ComposableSingletons$AppScreensKt` {
  /**
   * Each entry wraps a fixed composable block in a shared instance. The Int is the group key the
   * runtime records for that block's content. Giving an entry a different key makes the runtime
   * treat its content as a new group, dropping anything remembered inside it.
   */
  internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(1886563222, false, `ComposableSingletons$AppScreensKt$1`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  /**
   * A Function2 entry takes only the Composer and a trailing Int of change flags from the caller.
   * It has no receiver scope, so it fits slots typed as a plain composable lambda with no
   * parameters.
   */
  internal val lambda_2: Function2<Composer, Int, Unit> =
    composableLambdaInstance(1655546461, false, `ComposableSingletons$AppScreensKt$74`.INSTANCE) as Function2<Composer, Int, Unit>

  /**
   * The field number and the class suffix are counted separately. lambda_3 wraps block 85 and
   * lambda_2 wraps block 74, so a field cannot be located from its block's number or the reverse.
   */
  internal val lambda_3: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-1030271750, false, `ComposableSingletons$AppScreensKt$85`.INSTANCE) as Function2<Composer, Int, Unit>

  /**
   * A RowScope receiver means this content may only be passed where the slot is typed as a
   * RowScope lambda. Inside it, row-only modifiers such as weight and align with a vertical
   * alignment become available.
   */
  internal val lambda_4: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(180368916, false, `ComposableSingletons$AppScreensKt$96`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  /**
   * A LazyItemScope receiver marks content placed inside a lazy list item. It gives access to
   * item-level modifiers such as fillParentMaxWidth. The content has no item argument, so it
   * renders the same for whatever item it is placed in.
   */
  internal val lambda_5: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-835769023, false, `ComposableSingletons$AppScreensKt$107`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_6: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1232088247, false, `ComposableSingletons$AppScreensKt$118`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_7: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1703374723, false, `ComposableSingletons$AppScreensKt$129`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_8: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1590484995, false, `ComposableSingletons$AppScreensKt$140`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_9: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-2145724224, false, `ComposableSingletons$AppScreensKt$151`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * lambda_10 wraps block 2, which breaks the otherwise ascending order of block numbers. That
   * matters only when searching by number: field order does not follow block order anywhere in
   * this object.
   */
  internal val lambda_10: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1694581546, false, `ComposableSingletons$AppScreensKt$2`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * RowScope, LazyItemScope and ColumnScope entries are not interchangeable even when their bodies
   * look alike. The receiver is part of the type, and the cast on the next line would not line up
   * with a differently typed slot.
   */
  internal val lambda_11: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(1293944605, false, `ComposableSingletons$AppScreensKt$13`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_12: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-500166394, false, `ComposableSingletons$AppScreensKt$24`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_13: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-1332207637, false, `ComposableSingletons$AppScreensKt$35`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  /**
   * The Function4 entries take an Int item argument between the LazyItemScope receiver and the
   * Composer, matching content that is called once per index. The trailing Int is still the
   * change-flags value, so do not mix the two up when adding parameters.
   */
  internal val lambda_14: Function4<LazyItemScope, Int, Composer, Int, Unit> =
    composableLambdaInstance(782615975, false, `ComposableSingletons$AppScreensKt$46`.INSTANCE) as Function4<LazyItemScope, Int, Composer, Int, Unit>

  /**
   * A ColumnScope receiver allows column-only modifiers such as weight and horizontal align. It
   * therefore fits only slots declared with that receiver, like the content of a Column or a
   * card-style container.
   */
  internal val lambda_15: Function3<ColumnScope, Composer, Int, Unit> =
    composableLambdaInstance(-1009308431, false, `ComposableSingletons$AppScreensKt$57`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>

  internal val lambda_16: Function3<ColumnScope, Composer, Int, Unit> =
    composableLambdaInstance(729039526, false, `ComposableSingletons$AppScreensKt$68`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>

  internal val lambda_17: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(1318259503, false, `ComposableSingletons$AppScreensKt$71`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  /**
   * Entries of the same shape sit next to each other, but nothing groups them. Each val is
   * independent and references only its own block instance, so moving declarations around does not
   * change which content any call site receives.
   */
  internal val lambda_18: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-507270407, false, `ComposableSingletons$AppScreensKt$72`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_19: Function2<Composer, Int, Unit> =
    composableLambdaInstance(1564468368, false, `ComposableSingletons$AppScreensKt$73`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_20: Function2<Composer, Int, Unit> =
    composableLambdaInstance(1725453860, false, `ComposableSingletons$AppScreensKt$75`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_21: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-926406073, false, `ComposableSingletons$AppScreensKt$76`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * This per-index item content is built once and shared by every index. Anything that varies
   * between items has to come from the Int argument, not from captured values, because the
   * instance holds no per-item state of its own.
   */
  internal val lambda_22: Function4<LazyItemScope, Int, Composer, Int, Unit> =
    composableLambdaInstance(-1616617912, false, `ComposableSingletons$AppScreensKt$77`.INSTANCE) as Function4<LazyItemScope, Int, Composer, Int, Unit>

  internal val lambda_23: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1476563527, false, `ComposableSingletons$AppScreensKt$78`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_24: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1574831489, false, `ComposableSingletons$AppScreensKt$79`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_25: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(866099786, false, `ComposableSingletons$AppScreensKt$80`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_26: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1062219557, false, `ComposableSingletons$AppScreensKt$81`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_27: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-973914852, false, `ComposableSingletons$AppScreensKt$82`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_28: Function4<LazyItemScope, Int, Composer, Int, Unit> =
    composableLambdaInstance(68315342, false, `ComposableSingletons$AppScreensKt$83`.INSTANCE) as Function4<LazyItemScope, Int, Composer, Int, Unit>

  internal val lambda_29: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-978426306, false, `ComposableSingletons$AppScreensKt$84`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Members of an object are created together the first time the object is touched. Opening any
   * screen that uses one entry therefore builds all of them at once, including every wrapper
   * below.
   */
  internal val lambda_30: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-1038647447, false, `ComposableSingletons$AppScreensKt$86`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_31: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-1758858901, false, `ComposableSingletons$AppScreensKt$87`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_32: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-1743019280, false, `ComposableSingletons$AppScreensKt$88`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_33: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-100506380, false, `ComposableSingletons$AppScreensKt$89`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  /**
   * Each wrapper is one instance for the whole process. Passing it to a composable gives the same
   * reference on every recomposition, so the argument always compares equal and never by itself
   * causes that call to recompose.
   */
  internal val lambda_34: Function2<Composer, Int, Unit> =
    composableLambdaInstance(1054204987, false, `ComposableSingletons$AppScreensKt$90`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_35: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-430482830, false, `ComposableSingletons$AppScreensKt$91`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_36: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-16841081, false, `ComposableSingletons$AppScreensKt$92`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_37: Function4<LazyItemScope, Int, Composer, Int, Unit> =
    composableLambdaInstance(-344816376, false, `ComposableSingletons$AppScreensKt$93`.INSTANCE) as Function4<LazyItemScope, Int, Composer, Int, Unit>

  internal val lambda_38: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1786941817, false, `ComposableSingletons$AppScreensKt$94`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_39: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(971195073, false, `ComposableSingletons$AppScreensKt$95`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_40: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1164798280, false, `ComposableSingletons$AppScreensKt$97`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_41: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1211868158, false, `ComposableSingletons$AppScreensKt$98`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_42: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-2126428084, false, `ComposableSingletons$AppScreensKt$99`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * These keys are just distinct group keys. Nothing in this object reads or compares them, and no
   * entry's behaviour depends on the numeric value beyond its identity as that block's group.
   */
  internal val lambda_43: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1743754614, false, `ComposableSingletons$AppScreensKt$100`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_44: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1361081144, false, `ComposableSingletons$AppScreensKt$101`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_45: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-978407674, false, `ComposableSingletons$AppScreensKt$102`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_46: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-595734204, false, `ComposableSingletons$AppScreensKt$103`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_47: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1603317353, false, `ComposableSingletons$AppScreensKt$104`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_48: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(218066612, false, `ComposableSingletons$AppScreensKt$105`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_49: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(29843910, false, `ComposableSingletons$AppScreensKt$106`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_50: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1686747161, false, `ComposableSingletons$AppScreensKt$108`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_51: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-1731488893, false, `ComposableSingletons$AppScreensKt$109`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_52: Function2<Composer, Int, Unit> =
    composableLambdaInstance(904180417, false, `ComposableSingletons$AppScreensKt$110`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_53: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(589239701, false, `ComposableSingletons$AppScreensKt$111`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_54: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-297772577, false, `ComposableSingletons$AppScreensKt$112`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_55: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-456342454, false, `ComposableSingletons$AppScreensKt$113`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_56: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-1883127664, false, `ComposableSingletons$AppScreensKt$114`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_57: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-127270858, false, `ComposableSingletons$AppScreensKt$115`.INSTANCE) as Function2<Composer, Int, Unit>

  /**
   * This entry receives PaddingValues from its caller instead of a layout scope. The padding
   * arrives at call time, so the same shared instance serves any padding without being rebuilt.
   */
  internal val lambda_58: Function3<PaddingValues, Composer, Int, Unit> =
    composableLambdaInstance(154137134, false, `ComposableSingletons$AppScreensKt$116`.INSTANCE) as Function3<PaddingValues, Composer, Int, Unit>

  internal val lambda_59: Function2<Composer, Int, Unit> =
    composableLambdaInstance(1444670184, false, `ComposableSingletons$AppScreensKt$117`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_60: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-466316217, false, `ComposableSingletons$AppScreensKt$119`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_61: Function2<Composer, Int, Unit> =
    composableLambdaInstance(757828191, false, `ComposableSingletons$AppScreensKt$120`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_62: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-1749067778, false, `ComposableSingletons$AppScreensKt$121`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_63: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-77578272, false, `ComposableSingletons$AppScreensKt$122`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_64: Function2<Composer, Int, Unit> =
    composableLambdaInstance(1710493055, false, `ComposableSingletons$AppScreensKt$123`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_65: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-912984735, false, `ComposableSingletons$AppScreensKt$124`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_66: Function2<Composer, Int, Unit> =
    composableLambdaInstance(875086592, false, `ComposableSingletons$AppScreensKt$125`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_67: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-1718553821, false, `ComposableSingletons$AppScreensKt$126`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_68: Function3<ColumnScope, Composer, Int, Unit> =
    composableLambdaInstance(-1286248139, false, `ComposableSingletons$AppScreensKt$127`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>

  internal val lambda_69: Function3<ColumnScope, Composer, Int, Unit> =
    composableLambdaInstance(109996018, false, `ComposableSingletons$AppScreensKt$128`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>

  internal val lambda_70: Function3<ColumnScope, Composer, Int, Unit> =
    composableLambdaInstance(-477395725, false, `ComposableSingletons$AppScreensKt$130`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>

  internal val lambda_71: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(628568517, false, `ComposableSingletons$AppScreensKt$131`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_72: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-870357969, false, `ComposableSingletons$AppScreensKt$132`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_73: Function3<ColumnScope, Composer, Int, Unit> =
    composableLambdaInstance(2013154603, false, `ComposableSingletons$AppScreensKt$133`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>

  internal val lambda_74: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1075886856, false, `ComposableSingletons$AppScreensKt$134`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * The index-taking item entries appear alongside plain item entries of the same receiver. Check
   * the arity in the declared type before swapping one for the other: the cast on the next line
   * must match what the caller invokes.
   */
  internal val lambda_75: Function4<LazyItemScope, Int, Composer, Int, Unit> =
    composableLambdaInstance(942110353, false, `ComposableSingletons$AppScreensKt$135`.INSTANCE) as Function4<LazyItemScope, Int, Composer, Int, Unit>

  internal val lambda_76: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1122357487, false, `ComposableSingletons$AppScreensKt$136`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_77: Function2<Composer, Int, Unit> =
    composableLambdaInstance(859998536, false, `ComposableSingletons$AppScreensKt$137`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_78: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-33805972, false, `ComposableSingletons$AppScreensKt$138`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_79: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1386541392, false, `ComposableSingletons$AppScreensKt$139`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_80: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-305459929, false, `ComposableSingletons$AppScreensKt$141`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_81: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1777783843, false, `ComposableSingletons$AppScreensKt$142`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_82: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1819128757, false, `ComposableSingletons$AppScreensKt$143`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_83: Function2<Composer, Int, Unit> =
    composableLambdaInstance(197386024, false, `ComposableSingletons$AppScreensKt$144`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_84: Function2<Composer, Int, Unit> =
    composableLambdaInstance(199962513, false, `ComposableSingletons$AppScreensKt$145`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_85: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-2067685619, false, `ComposableSingletons$AppScreensKt$146`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_86: Function2<Composer, Int, Unit> =
    composableLambdaInstance(1660369644, false, `ComposableSingletons$AppScreensKt$147`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_87: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(1483489202, false, `ComposableSingletons$AppScreensKt$148`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_88: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-1735805989, false, `ComposableSingletons$AppScreensKt$149`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_89: Function2<Composer, Int, Unit> =
    composableLambdaInstance(526545578, false, `ComposableSingletons$AppScreensKt$150`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_90: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1915517019, false, `ComposableSingletons$AppScreensKt$152`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_91: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(1745821189, false, `ComposableSingletons$AppScreensKt$153`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_92: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-614318735, false, `ComposableSingletons$AppScreensKt$154`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_93: Function2<Composer, Int, Unit> =
    composableLambdaInstance(2023642320, false, `ComposableSingletons$AppScreensKt$155`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_94: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-505147303, false, `ComposableSingletons$AppScreensKt$156`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_95: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-793286336, false, `ComposableSingletons$AppScreensKt$157`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_96: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-907829219, false, `ComposableSingletons$AppScreensKt$158`.INSTANCE) as Function2<Composer, Int, Unit>

  /**
   * A type mismatch between this declaration and the slot it fills is caught only by the declared
   * FunctionN type. The runtime wrapper is not checked until invocation, so keep the declared type
   * accurate when editing the block.
   */
  internal val lambda_97: Function4<LazyItemScope, Int, Composer, Int, Unit> =
    composableLambdaInstance(-1395202317, false, `ComposableSingletons$AppScreensKt$159`.INSTANCE) as Function4<LazyItemScope, Int, Composer, Int, Unit>

  internal val lambda_98: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1519269524, false, `ComposableSingletons$AppScreensKt$160`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_99: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(1868198829, false, `ComposableSingletons$AppScreensKt$161`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_100: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(1084440996, false, `ComposableSingletons$AppScreensKt$3`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_101: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(1093103278, false, `ComposableSingletons$AppScreensKt$4`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_102: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(309345445, false, `ComposableSingletons$AppScreensKt$5`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_103: Function4<LazyItemScope, Int, Composer, Int, Unit> =
    composableLambdaInstance(1729541805, false, `ComposableSingletons$AppScreensKt$6`.INSTANCE) as Function4<LazyItemScope, Int, Composer, Int, Unit>

  internal val lambda_104: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(802727554, false, `ComposableSingletons$AppScreensKt$7`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  /**
   * Many consecutive Function2 entries take no scope at all. They can be dropped into any slot of
   * that plain shape, such as a title, an icon or a label parameter, without changing their type.
   */
  internal val lambda_105: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-1685515740, false, `ComposableSingletons$AppScreensKt$8`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_106: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-1378785396, false, `ComposableSingletons$AppScreensKt$9`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_107: Function2<Composer, Int, Unit> =
    composableLambdaInstance(2081005360, false, `ComposableSingletons$AppScreensKt$10`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_108: Function2<Composer, Int, Unit> =
    composableLambdaInstance(595098713, false, `ComposableSingletons$AppScreensKt$11`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_109: Function2<Composer, Int, Unit> =
    composableLambdaInstance(7151236, false, `ComposableSingletons$AppScreensKt$12`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_110: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-1802734875, false, `ComposableSingletons$AppScreensKt$14`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_111: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(101581632, false, `ComposableSingletons$AppScreensKt$15`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_112: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-1731427076, false, `ComposableSingletons$AppScreensKt$16`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_113: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1259113275, false, `ComposableSingletons$AppScreensKt$17`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_114: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(378454579, false, `ComposableSingletons$AppScreensKt$18`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_115: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1189001273, false, `ComposableSingletons$AppScreensKt$19`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * RowScope entries here share a type with those above but wrap separate blocks. Two entries of
   * the same shape are never aliases of one another, so changing one block leaves every other
   * field untouched.
   */
  internal val lambda_116: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(35979181, false, `ComposableSingletons$AppScreensKt$20`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_117: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-1880291832, false, `ComposableSingletons$AppScreensKt$21`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_118: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(460197126, false, `ComposableSingletons$AppScreensKt$22`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_119: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-810337995, false, `ComposableSingletons$AppScreensKt$23`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_120: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-449499872, false, `ComposableSingletons$AppScreensKt$25`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_121: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-531899213, false, `ComposableSingletons$AppScreensKt$26`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_122: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-117026629, false, `ComposableSingletons$AppScreensKt$27`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_123: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1069950713, false, `ComposableSingletons$AppScreensKt$28`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_124: Function2<Composer, Int, Unit> =
    composableLambdaInstance(2117893338, false, `ComposableSingletons$AppScreensKt$29`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_125: Function2<Composer, Int, Unit> =
    composableLambdaInstance(1048767747, false, `ComposableSingletons$AppScreensKt$30`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_126: Function2<Composer, Int, Unit> =
    composableLambdaInstance(1952999486, false, `ComposableSingletons$AppScreensKt$31`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_127: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-1370276980, false, `ComposableSingletons$AppScreensKt$32`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_128: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-85400800, false, `ComposableSingletons$AppScreensKt$33`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_129: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(1267883001, false, `ComposableSingletons$AppScreensKt$34`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_130: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-905697942, false, `ComposableSingletons$AppScreensKt$36`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_131: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(865865972, false, `ComposableSingletons$AppScreensKt$37`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Per-index content relies on the caller to pass a valid index. This object performs no range
   * checks, so an out-of-range value reaches the wrapped block unchanged.
   */
  internal val lambda_132: Function4<LazyItemScope, Int, Composer, Int, Unit> =
    composableLambdaInstance(-679015989, false, `ComposableSingletons$AppScreensKt$38`.INSTANCE) as Function4<LazyItemScope, Int, Composer, Int, Unit>

  internal val lambda_133: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1519528661, false, `ComposableSingletons$AppScreensKt$39`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_134: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(748229203, false, `ComposableSingletons$AppScreensKt$40`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_135: Function2<Composer, Int, Unit> =
    composableLambdaInstance(734713303, false, `ComposableSingletons$AppScreensKt$41`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_136: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-46627980, false, `ComposableSingletons$AppScreensKt$42`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_137: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-381263090, false, `ComposableSingletons$AppScreensKt$43`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_138: Function2<Composer, Int, Unit> =
    composableLambdaInstance(369040747, false, `ComposableSingletons$AppScreensKt$44`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_139: Function2<Composer, Int, Unit> =
    composableLambdaInstance(884807695, false, `ComposableSingletons$AppScreensKt$45`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_140: Function2<Composer, Int, Unit> =
    composableLambdaInstance(1635111532, false, `ComposableSingletons$AppScreensKt$47`.INSTANCE) as Function2<Composer, Int, Unit>

  internal val lambda_141: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1190789409, false, `ComposableSingletons$AppScreensKt$48`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_142: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(619805351, false, `ComposableSingletons$AppScreensKt$49`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_143: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-270279358, false, `ComposableSingletons$AppScreensKt$50`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_144: Function4<LazyItemScope, Int, Composer, Int, Unit> =
    composableLambdaInstance(-554020290, false, `ComposableSingletons$AppScreensKt$51`.INSTANCE) as Function4<LazyItemScope, Int, Composer, Int, Unit>

  internal val lambda_145: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1073883075, false, `ComposableSingletons$AppScreensKt$52`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_146: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1307289759, false, `ComposableSingletons$AppScreensKt$53`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_147: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1407180303, false, `ComposableSingletons$AppScreensKt$54`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_148: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(2041573978, false, `ComposableSingletons$AppScreensKt$55`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_149: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1923937209, false, `ComposableSingletons$AppScreensKt$56`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * The field numbering runs without gaps from 1 to 161, while the block suffixes skip around. A
   * new entry can take the next field number, but its block number is independent of that.
   */
  internal val lambda_150: Function4<LazyItemScope, Int, Composer, Int, Unit> =
    composableLambdaInstance(379055248, false, `ComposableSingletons$AppScreensKt$58`.INSTANCE) as Function4<LazyItemScope, Int, Composer, Int, Unit>

  internal val lambda_151: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-420661803, false, `ComposableSingletons$AppScreensKt$59`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_152: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1806300440, false, `ComposableSingletons$AppScreensKt$60`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_153: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1577896157, false, `ComposableSingletons$AppScreensKt$61`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_154: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-923503988, false, `ComposableSingletons$AppScreensKt$62`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_155: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1058086677, false, `ComposableSingletons$AppScreensKt$63`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_156: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1192669366, false, `ComposableSingletons$AppScreensKt$64`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_157: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-2116154196, false, `ComposableSingletons$AppScreensKt$65`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_158: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1832527923, false, `ComposableSingletons$AppScreensKt$66`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_159: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(272266870, false, `ComposableSingletons$AppScreensKt$67`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_160: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-479282283, false, `ComposableSingletons$AppScreensKt$69`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * This is the last entry. It is created along with all the others when the object is first used,
   * so adding more entries here adds to that one-time initialisation cost.
   */
  internal val lambda_161: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1982380589, false, `ComposableSingletons$AppScreensKt$70`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>
}
