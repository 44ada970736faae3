/*
 * Keeps a fixed set of ComposableLambdaImpl instances in static fields, so each reader of a field
 * gets the same shared object. Each instance pairs an integer key with a lambda object built from
 * a small integer argument, and every one passes false as its last constructor argument. The
 * fields take no input and are not reassigned, so callers do not need to call anything in a set
 * order. One static helper reads a MutableState<Boolean> and is the only code here that touches
 * changing state.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import io.element.android.libraries.designsystem.components.async.`AsyncActionViewKt$$ExternalSyntheticLambda4`

/**
 * A Kotlin object is a single lazily created instance, so the nested object's fields exist at most
 * once per class loader.
 */
object ComposableSingletons {

    object IconKt {
        /**
         * Each field name repeats its key, with an underscore in place of the minus sign. For
         * example, key -1863686563 gives the name _lambda$_1863686563, while a positive key such
         * as 1568818108 keeps the plain lambda$ prefix. Renaming a field therefore breaks that
         * match without changing the key.
         */
        @JvmField
        val `_lambda$_1863686563` = ComposableLambdaImpl(-1863686563, `ComposableSingletons$FilledTextFieldKt$$ExternalSyntheticLambda0`(23), false)

        @JvmField
        val `_lambda$_1362069598` = ComposableLambdaImpl(-1362069598, `ComposableSingletons$FilledTextFieldKt$$ExternalSyntheticLambda0`(24), false)

        @JvmField
        val `lambda$1568818108` = ComposableLambdaImpl(1568818108, `ComposableSingletons$FilledTextFieldKt$$ExternalSyntheticLambda0`(25), false)

        @JvmField
        val `_lambda$_225153990` = ComposableLambdaImpl(-225153990, `ComposableSingletons$FilledTextFieldKt$$ExternalSyntheticLambda0`(26), false)

        @JvmField
        val `_lambda$_427873319` = ComposableLambdaImpl(-427873319, `ComposableSingletons$FilledTextFieldKt$$ExternalSyntheticLambda0`(27), false)

        @JvmField
        val `lambda$871303935` = ComposableLambdaImpl(871303935, `ComposableSingletons$FilledTextFieldKt$$ExternalSyntheticLambda0`(28), false)

        /**
         * This is the only field whose lambda object comes from the imported
         * AsyncActionViewKt$$ExternalSyntheticLambda4 class, built with argument 14. The fields
         * around it use a different lambda class.
         */
        @JvmField
        val `lambda$915554314` = ComposableLambdaImpl(915554314, `AsyncActionViewKt$$ExternalSyntheticLambda4`(14), false)

        @JvmField
        val `_lambda$_821582674` = ComposableLambdaImpl(-821582674, `ComposableSingletons$FilledTextFieldKt$$ExternalSyntheticLambda0`(29), false)

        /**
         * From here down to the field at 122, the lambda objects come from
         * ComposableSingletons$IconKt$$ExternalSyntheticLambda0. The integer arguments run upward
         * from 1 through 29, apart from the one at 80.
         */
        @JvmField
        val `lambda$1633535298` = ComposableLambdaImpl(1633535298, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(1), false)

        @JvmField
        val `lambda$356549442` = ComposableLambdaImpl(356549442, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(2), false)

        @JvmField
        val `_lambda$_1698342462` = ComposableLambdaImpl(-1698342462, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(3), false)

        @JvmField
        val `lambda$946746776` = ComposableLambdaImpl(946746776, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(4), false)

        @JvmField
        val `_lambda$_1737004593` = ComposableLambdaImpl(-1737004593, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(5), false)

        @JvmField
        val `_lambda$_1084996201` = ComposableLambdaImpl(-1084996201, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(6), false)

        @JvmField
        val `lambda$837610447` = ComposableLambdaImpl(837610447, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(7), false)

        @JvmField
        val `_lambda$_1267077562` = ComposableLambdaImpl(-1267077562, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(8), false)

        @JvmField
        val `_lambda$_1752238066` = ComposableLambdaImpl(-1752238066, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(9), false)

        @JvmField
        val `_lambda$_899669279` = ComposableLambdaImpl(-899669279, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(10), false)

        @JvmField
        val `lambda$657757744` = ComposableLambdaImpl(657757744, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(11), false)

        @JvmField
        val `_lambda$_2012477191` = ComposableLambdaImpl(-2012477191, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(12), false)

        @JvmField
        val `_lambda$_1605791210` = ComposableLambdaImpl(-1605791210, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(13), false)

        @JvmField
        val `_lambda$_228807294` = ComposableLambdaImpl(-228807294, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(14), false)

        @JvmField
        val `_lambda$_501317266` = ComposableLambdaImpl(-501317266, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(15), false)

        /**
         * This field breaks the upward run by passing 0 to the same lambda class. The arguments
         * follow the order of the lambda class, not the order of the fields, so moving fields does
         * not change which argument each one passes.
         */
        @JvmField
        val `lambda$634258355` = ComposableLambdaImpl(634258355, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(0), false)

        @JvmField
        val `lambda$835398401` = ComposableLambdaImpl(835398401, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(16), false)

        @JvmField
        val `lambda$601066873` = ComposableLambdaImpl(601066873, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(17), false)

        @JvmField
        val `_lambda$_1415052484` = ComposableLambdaImpl(-1415052484, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(18), false)

        @JvmField
        val `_lambda$_949838115` = ComposableLambdaImpl(-949838115, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(19), false)

        @JvmField
        val `lambda$419271298` = ComposableLambdaImpl(419271298, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(20), false)

        @JvmField
        val `_lambda$_574627162` = ComposableLambdaImpl(-574627162, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(21), false)

        @JvmField
        val `_lambda$_1730664432` = ComposableLambdaImpl(-1730664432, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(22), false)

        @JvmField
        val `lambda$940238476` = ComposableLambdaImpl(940238476, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(23), false)

        @JvmField
        val `lambda$1631836450` = ComposableLambdaImpl(1631836450, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(24), false)

        @JvmField
        val `lambda$1064140300` = ComposableLambdaImpl(1064140300, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(25), false)

        @JvmField
        val `_lambda$_184774196` = ComposableLambdaImpl(-184774196, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(26), false)

        @JvmField
        val `_lambda$_2007761676` = ComposableLambdaImpl(-2007761676, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(27), false)

        @JvmField
        val `_lambda$_145118328` = ComposableLambdaImpl(-145118328, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(28), false)

        @JvmField
        val `_lambda$_2126151544` = ComposableLambdaImpl(-2126151544, `ComposableSingletons$IconKt$$ExternalSyntheticLambda0`(29), false)

        /**
         * The last five fields switch to a third lambda class and pass arguments 1 through 5. The
         * same integer used with different lambda classes gives separate, unrelated objects.
         */
        @JvmField
        val `_lambda$_1009788088` = ComposableLambdaImpl(-1009788088, `ComposableSingletons$ListItemTwoLinesSimplePreviewListitemsListitem2linesSimpleKt$$ExternalSyntheticLambda0`(1), false)

        @JvmField
        val `lambda$353850696` = ComposableLambdaImpl(353850696, `ComposableSingletons$ListItemTwoLinesSimplePreviewListitemsListitem2linesSimpleKt$$ExternalSyntheticLambda0`(2), false)

        @JvmField
        val `lambda$923526152` = ComposableLambdaImpl(923526152, `ComposableSingletons$ListItemTwoLinesSimplePreviewListitemsListitem2linesSimpleKt$$ExternalSyntheticLambda0`(3), false)

        @JvmField
        val `lambda$2075548204` = ComposableLambdaImpl(2075548204, `ComposableSingletons$ListItemTwoLinesSimplePreviewListitemsListitem2linesSimpleKt$$ExternalSyntheticLambda0`(4), false)

        @JvmField
        val `_lambda$_1443214648` = ComposableLambdaImpl(-1443214648, `ComposableSingletons$ListItemTwoLinesSimplePreviewListitemsListitem2linesSimpleKt$$ExternalSyntheticLambda0`(5), false)

        // Reads the boolean state used by the lambda keyed 601066873.
        @JvmStatic
        fun `lambda_601066873$lambda$0$1`(state: MutableState<Boolean>): Boolean {
            // Reading value through MutableState during composition records the read. A later
            // write to the same state then marks the reading scope for recomposition. Reading it
            // outside composition returns the current value without subscribing.
            return state.value
        }
    }
}
