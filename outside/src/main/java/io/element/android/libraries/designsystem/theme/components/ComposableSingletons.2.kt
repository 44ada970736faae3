/*
 * Builds a fixed table of composable lambda wrappers once and exposes each one as a static field.
 * Every entry pairs an integer key with a lambda object from one of four lambda classes, and a
 * small integer passed to that class's constructor tells its instances apart. All entries are
 * created together, in declaration order, the first time any member of the object is touched. That
 * includes the two init blocks, which build wrappers without storing them. Nothing reassigns the
 * fields, so callers reading a field get the same instance every time.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.internal.ComposableLambdaImpl
import io.element.android.libraries.designsystem.components.async.`AsyncActionViewKt$$ExternalSyntheticLambda4`

/**
 * The object's initializers run inside the JVM class initializer. The first access from any thread
 * therefore builds every wrapper below exactly once, and other threads wait for it to finish. If
 * any one constructor throws, the whole object fails to initialize, and later accesses fail too.
 */
object `ComposableSingletons$ScaffoldKt` {
    @JvmField
    val `lambda$839914993` = ComposableLambdaImpl(839914993, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(0), false)

    /**
     * The integer handed to the ListSectionHeader lambda class is the only thing telling its
     * instances apart. Here it is 6, the field above passes 0, and later fields count up to 29.
     * Within this object each value goes to that class once, and 1 through 5 are not passed at
     * all.
     */
    @JvmField
    val `lambda$969126589` = ComposableLambdaImpl(969126589, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(6), false)

    /**
     * Each field name repeats the key given as the first argument. A negative key is written with
     * a leading underscore and an underscore in place of the minus sign, so `_lambda$_1832945630`
     * holds key -1832945630. Renaming a field does not change its key, and no two fields share a
     * key.
     */
    @JvmField
    val `_lambda$_1832945630` = ComposableLambdaImpl(-1832945630, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(7), false)

    @JvmField
    val `_lambda$_605889601` = ComposableLambdaImpl(-605889601, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(8), false)

    @JvmField
    val `lambda$1499495749` = ComposableLambdaImpl(1499495749, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(9), false)

    @JvmField
    val `_lambda$_1789161375` = ComposableLambdaImpl(-1789161375, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(10), false)

    @JvmField
    val `_lambda$_558267801` = ComposableLambdaImpl(-558267801, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(11), false)

    @JvmField
    val `_lambda$_474824710` = ComposableLambdaImpl(-474824710, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(12), false)

    @JvmField
    val `lambda$751627642` = ComposableLambdaImpl(751627642, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(13), false)

    @JvmField
    val `lambda$1548923898` = ComposableLambdaImpl(1548923898, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(14), false)

    @JvmField
    val `lambda$826957626` = ComposableLambdaImpl(826957626, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(15), false)

    @JvmField
    val `_lambda$_549765310` = ComposableLambdaImpl(-549765310, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(16), false)

    @JvmField
    val `lambda$1301109754` = ComposableLambdaImpl(1301109754, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(17), false)

    @JvmField
    val `lambda$1973120193` = ComposableLambdaImpl(1973120193, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(18), false)

    @JvmField
    val `lambda$719900967` = ComposableLambdaImpl(719900967, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(19), false)

    @JvmField
    val `lambda$316198859` = ComposableLambdaImpl(316198859, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(20), false)

    @JvmField
    val `lambda$1133725101` = ComposableLambdaImpl(1133725101, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(21), false)

    @JvmField
    val `_lambda$_1476747951` = ComposableLambdaImpl(-1476747951, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(22), false)

    @JvmField
    val `lambda$1639256289` = ComposableLambdaImpl(1639256289, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(23), false)

    @JvmField
    val `_lambda$_971216763` = ComposableLambdaImpl(-971216763, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(24), false)

    @JvmField
    val `_lambda$_757838827` = ComposableLambdaImpl(-757838827, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(25), false)

    @JvmField
    val `_lambda$_78124815` = ComposableLambdaImpl(-78124815, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(26), false)

    @JvmField
    val `lambda$101494906` = ComposableLambdaImpl(101494906, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(27), false)

    @JvmField
    val `_lambda$_655172478` = ComposableLambdaImpl(-655172478, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(28), false)

    @JvmField
    val `_lambda$_487574662` = ComposableLambdaImpl(-487574662, `ComposableSingletons$ListSectionHeaderKt$$ExternalSyntheticLambda0`(29), false)

    // Created but not kept in any field.
    init {
        // Kotlin runs property initializers and init blocks in source order. These two wrappers
        // are therefore built after the field with key -487574662 and before the one with key
        // 1793325764. Their keys, -1093809073 and 97719853, are not stored anywhere in this
        // object.
        ComposableLambdaImpl(-1093809073, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(1), false)
        // The AsyncActionView lambda class comes from another package through the import above. It
        // receives 15 here, then 16, 17 and 18 in later fields, each value once.
        ComposableLambdaImpl(97719853, `AsyncActionViewKt$$ExternalSyntheticLambda4`(15), false)
    }

    /**
     * From here the ScaffoldKt lambda class takes over, with selectors counting up from 2.
     * Counting the 1 in the init block above and the 0 in the later one, every value from 0 to 29
     * is passed to this class exactly once.
     */
    @JvmField
    val `lambda$1793325764` = ComposableLambdaImpl(1793325764, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(2), false)

    @JvmField
    val `_lambda$_201976958` = ComposableLambdaImpl(-201976958, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(3), false)

    @JvmField
    val `lambda$1050277334` = ComposableLambdaImpl(1050277334, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(4), false)

    /**
     * Entries from different lambda classes are interleaved, so one class's selector sequence is
     * not contiguous in the file. When following a class's sequence, skip the entries of the other
     * classes, as this AsyncActionView entry sits between ScaffoldKt selectors 4 and 5.
     */
    @JvmField
    val `lambda$1210655545` = ComposableLambdaImpl(1210655545, `AsyncActionViewKt$$ExternalSyntheticLambda4`(16), false)

    @JvmField
    val `_lambda$_931369411` = ComposableLambdaImpl(-931369411, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(5), false)

    @JvmField
    val `_lambda$_297234144` = ComposableLambdaImpl(-297234144, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(6), false)

    @JvmField
    val `lambda$1539755842` = ComposableLambdaImpl(1539755842, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(7), false)

    @JvmField
    val `_lambda$_374457595` = ComposableLambdaImpl(-374457595, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(8), false)

    @JvmField
    val `_lambda$_1814788289` = ComposableLambdaImpl(-1814788289, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(9), false)

    @JvmField
    val `lambda$443858083` = ComposableLambdaImpl(443858083, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(10), false)

    /**
     * Another AsyncActionView entry, with selector 17, placed between ScaffoldKt selectors 10 and
     * 11.
     */
    @JvmField
    val `_lambda$_1446101323` = ComposableLambdaImpl(-1446101323, `AsyncActionViewKt$$ExternalSyntheticLambda4`(17), false)

    @JvmField
    val `lambda$1746083714` = ComposableLambdaImpl(1746083714, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(11), false)

    @JvmField
    val `_lambda$_1099312727` = ComposableLambdaImpl(-1099312727, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(12), false)

    @JvmField
    val `lambda$1219813126` = ComposableLambdaImpl(1219813126, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(13), false)

    @JvmField
    val `lambda$298550816` = ComposableLambdaImpl(298550816, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(14), false)

    @JvmField
    val `_lambda$_109531075` = ComposableLambdaImpl(-109531075, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(15), false)

    @JvmField
    val `lambda$1225305569` = ComposableLambdaImpl(1225305569, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(16), false)

    @JvmField
    val `lambda$817223678` = ComposableLambdaImpl(817223678, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(17), false)

    /**
     * The last AsyncActionView entry, with selector 18. The ScaffoldKt sequence resumes at 18 on
     * the next field, and the equal numbers are unrelated because they belong to different
     * classes.
     */
    @JvmField
    val `lambda$2053475396` = ComposableLambdaImpl(2053475396, `AsyncActionViewKt$$ExternalSyntheticLambda4`(18), false)

    @JvmField
    val `lambda$1166128797` = ComposableLambdaImpl(1166128797, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(18), false)

    @JvmField
    val `_lambda$_311616032` = ComposableLambdaImpl(-311616032, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(19), false)

    @JvmField
    val `_lambda$_940146272` = ComposableLambdaImpl(-940146272, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(20), false)

    @JvmField
    val `lambda$345888352` = ComposableLambdaImpl(345888352, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(21), false)

    @JvmField
    val `lambda$207390620` = ComposableLambdaImpl(207390620, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(22), false)

    @JvmField
    val `lambda$1944993448` = ComposableLambdaImpl(1944993448, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(23), false)

    @JvmField
    val `_lambda$_1422333600` = ComposableLambdaImpl(-1422333600, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(24), false)

    @JvmField
    val `lambda$1416928733` = ComposableLambdaImpl(1416928733, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(25), false)

    @JvmField
    val `lambda$1775472420` = ComposableLambdaImpl(1775472420, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(26), false)

    // Created but not kept in any field.
    init {
        // This block runs after the field with key 1775472420 and before the one with key
        // -398836767. It is the only place the ScaffoldKt class receives selector 0.
        ComposableLambdaImpl(-126258479, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(0), false)
    }

    @JvmField
    val `_lambda$_398836767` = ComposableLambdaImpl(-398836767, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(27), false)

    @JvmField
    val `lambda$1497090400` = ComposableLambdaImpl(1497090400, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(28), false)

    @JvmField
    val `_lambda$_2099654207` = ComposableLambdaImpl(-2099654207, `ComposableSingletons$ScaffoldKt$$ExternalSyntheticLambda0`(29), false)

    /**
     * The last four fields use the Slider lambda class with selectors 1 to 4. Its selector 0 does
     * not appear in this object.
     */
    @JvmField
    val `_lambda$_1025840310` = ComposableLambdaImpl(-1025840310, `ComposableSingletons$SliderKt$$ExternalSyntheticLambda0`(1), false)

    @JvmField
    val `_lambda$_1516585770` = ComposableLambdaImpl(-1516585770, `ComposableSingletons$SliderKt$$ExternalSyntheticLambda0`(2), false)

    @JvmField
    val `_lambda$_1776144954` = ComposableLambdaImpl(-1776144954, `ComposableSingletons$SliderKt$$ExternalSyntheticLambda0`(3), false)

    /**
     * This is the final initializer, and the object becomes available to outside callers only
     * after it returns. Every field above is therefore already assigned whenever code outside the
     * object reads one.
     */
    @JvmField
    val `_lambda$_92484614` = ComposableLambdaImpl(-92484614, `ComposableSingletons$SliderKt$$ExternalSyntheticLambda0`(4), false)
}
