package io.element.android.features.home.impl.contacts;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.Expect_jvmKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.DensityKt;

import com.airbnb.android.showkase.ui.CommonComponentsKt$$ExternalSyntheticLambda0;

import info.birdchat.app.R;

import io.element.android.compound.theme.ElementTheme;
import io.element.android.compound.tokens.generated.TypographyTokens;
import io.element.android.libraries.designsystem.theme.components.IconKt;
import io.element.android.libraries.designsystem.theme.components.TextKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

/**
 * Kind 0: empty-list item with a hint text and, for a blank query, a start-chat button.
 * Kind 1: circular clickable surface showing the given text.
 */
public final class ContactsViewKt$$ExternalSyntheticLambda2 implements Function3 {
    public final int kind;
    public final String text;
    public final Function0 onClick;

    /**
     * The argument order alone selects the kind: (text, onClick) gives kind 0, (onClick, text)
     * gives kind 1.
     */
    public ContactsViewKt$$ExternalSyntheticLambda2(String text, Function0 onClick) {
        this.kind = 0;
        this.text = text;
        this.onClick = onClick;
    }

    public ContactsViewKt$$ExternalSyntheticLambda2(Function0 onClick, String text) {
        this.kind = 1;
        this.onClick = onClick;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Unit unit = Unit.INSTANCE;
        Modifier$Companion companion = Modifier$Companion.$$INSTANCE;
        // For kind 0 text is the search query; for kind 1 it is shown inside the circle.
        String str = this.text;
        switch (this.kind) {
            case 0: {
                GapComposer composer = (GapComposer) obj2;
                int intValue = (Integer) obj3;
                // When shouldExecute is false nothing is recomposed and the previous output is
                // kept by skipping to the group end.
                if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16)) {
                    // A whitespace-only query counts as blank and shows the empty-list text rather
                    // than the no-results text.
                    String stringResource = DensityKt.stringResource(StringsKt.isBlank(str)
                            ? R.string.screen_home_contacts_empty : R.string.screen_home_contacts_no_results, composer);
                    Modifier modifier = OffsetKt.padding_3ABfNKs(companion, 16.0F);
                    TextStyle fontBodyMdRegular = TypographyTokens.fontBodyMdRegular;
                    TextKt.Text_7emL0lc(stringResource, modifier, ElementTheme.getColors(composer).textSecondary, null, null,
                            0, false, 0, 0, null, fontBodyMdRegular, composer, 48, 0, 2040);
                    // Both branches open and close a replace group with its own key, keeping
                    // groups balanced when the query switches between blank and non-blank.
                    if (StringsKt.isBlank(str)) {
                        composer.startReplaceGroup(-789345830);
                        IconKt.Button(DensityKt.stringResource(R.string.action_start_chat, composer), this.onClick,
                                OffsetKt.padding_3ABfNKs(companion, 16.0F), false, null, false, false, null, composer, 384,
                                248);
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(-789071945);
                        composer.end(false);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                GapComposer composer2 = (GapComposer) obj2;
                int intValue2 = (Integer) obj3;
                if (composer2.shouldExecute(intValue2 & 1, (intValue2 & 0x11) != 16)) {
                    // Clipping before clickable keeps the click indication inside the 50 dp
                    // circle.
                    RoundedCornerShape circleShape = RoundedCornerShapeKt.CircleShape;
                    BorderStroke stroke = ImageKt.BorderStroke_cXLIe8U(ElementTheme.getColors(composer2).bgSubtleSecondary,
                            1.0F);
                    // The same circle shape bounds the surface and its 1 dp border, so border and
                    // clip line up.
                    TextKt.Surface_T9BRK9s(ImageKt.clickable_oSLSa3U$default(ClipKt.clip(SizeKt.size_3ABfNKs(companion,
                            50.0F), circleShape), false, null, null, this.onClick, 15), circleShape, 0L, 0L, 0.0F, 0.0F,
                            stroke, Expect_jvmKt.rememberComposableLambda(1098140858, true,
                            new CommonComponentsKt$$ExternalSyntheticLambda0(str, 22), composer2), composer2, 12582912,
                            60);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
