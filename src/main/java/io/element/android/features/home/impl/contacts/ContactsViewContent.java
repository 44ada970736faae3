/*
 * Renders two small pieces of the contacts screen as Compose content lambdas that take a scope,
 * the Composer and a changed bitmask, so a caller invokes one directly inside composition, as
 * ContactsView does for its empty item. The constructor chosen fixes the kind, and invoke branches
 * on it. Both branches run their body unless Compose reports the inputs unchanged and is skipping.
 */
package io.element.android.features.home.impl.contacts;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.res.StringResources_androidKt;

import info.birdchat.app.R;

import io.element.android.compound.theme.ElementTheme;
import io.element.android.libraries.designsystem.modifiers.JavaModifiers;
import io.element.android.libraries.designsystem.theme.components.ButtonKt;
import io.element.android.libraries.designsystem.theme.components.SurfaceKt;
import io.element.android.libraries.designsystem.theme.components.TextKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

/**
 * Kind 0: empty-list item with a hint text and, for a blank query, a start-chat button.
 * Kind 1: circular clickable surface showing the given text.
 */
public final class ContactsViewContent implements Function3 {
    /**
     * Set only by the constructors: 0 for (String, Function0) and 1 for (Function0, String), so
     * swapping the arguments silently builds the other kind.
     */
    public final int kind;
    /** For kind 0 the search query; for kind 1 the text shown inside the circle. */
    public final String text;
    /**
     * For kind 0 it is wired to the start-chat button, which appears only when text is blank; for
     * kind 1 it handles clicks on the circle.
     */
    public final Function0 onClick;

    public ContactsViewContent(String text, Function0 onClick) {
        this.kind = 0;
        this.text = text;
        this.onClick = onClick;
    }

    public ContactsViewContent(Function0 onClick, String text) {
        this.kind = 1;
        this.onClick = onClick;
        this.text = text;
    }

    @Override
    public final Object invoke(Object scope, Object composerObject, Object changedObject) {
        Modifier companion = Modifier.Companion;
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerObject;
                int changed = (Integer) changedObject;
                // When the body is skipped nothing is recomposed and the previous output is
                // kept by skipping to the group end.
                if ((changed & 0x11) != 16 || !composer.getSkipping()) {
                    // A blank query such as "" picks the empty-contacts text; a query like "bob"
                    // with no matches picks the no-results text.
                    String stringResource = StringResources_androidKt.stringResource(StringsKt.isBlank(text)
                            ? R.string.screen_home_contacts_empty : R.string.screen_home_contacts_no_results, composer, 0);
                    Modifier modifier = JavaModifiers.padding(companion, 16.0F);
                    TextStyle fontBodyMdRegular = ElementTheme.INSTANCE.getTypography().getFontBodyMdRegular();
                    TextKt.Text(stringResource, modifier, ElementTheme.INSTANCE.getColors(composer, 6).getTextSecondary(),
                            fontBodyMdRegular, null, 0, 0, composer, 48, 112);
                    if (StringsKt.isBlank(text)) {
                        // Each branch opens a replace group with its own key, the else branch an
                        // empty one, so when the query flips between blank and non-blank the
                        // composer swaps the button slot instead of misaligning later content.
                        composer.startReplaceGroup(-789345830);
                        ButtonKt.Button(StringResources_androidKt.stringResource(R.string.action_start_chat, composer, 0), this.onClick,
                                JavaModifiers.padding(companion, 16.0F), false, false, composer, 384,
                                24);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-789071945);
                        composer.endReplaceGroup();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerObject;
                int changed = (Integer) changedObject;
                if ((changed & 0x11) != 16 || !composer.getSkipping()) {
                    RoundedCornerShape circleShape = RoundedCornerShapeKt.getCircleShape();
                    BorderStroke stroke = JavaModifiers.borderStroke(1.0F, ElementTheme.INSTANCE.getColors(composer, 6).getBgSubtleSecondary());
                    // Clip comes before clickable so the click indication stays inside the 50dp
                    // circle; the 1dp border uses the subtle secondary background colour.
                    SurfaceKt.Surface(JavaModifiers.clickable(ClipKt.clip(JavaModifiers.size(companion,
                            50.0F), circleShape), this.onClick), 0L, circleShape,
                            stroke, (Function2) ComposableLambdaKt.rememberComposableLambda(1098140858, true,
                            ContactRowKt.avatarText(text), composer, 54), composer, 0,
                            2);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
