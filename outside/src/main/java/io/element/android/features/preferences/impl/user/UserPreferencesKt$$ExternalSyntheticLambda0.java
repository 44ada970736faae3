/*
 * Function object that, when invoked with a composer, calls one of two composables with the user
 * and modifier it captured. classId selects which: 0 calls UriKt.UserPreferences, and any other
 * value calls LifecyclesKt.VerificationUserProfileContent.
 */
package io.element.android.features.preferences.impl.user;

import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.Modifier;
import androidx.core.net.UriKt;

import coil3.util.LifecyclesKt;

import io.element.android.libraries.matrix.api.user.MatrixUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class UserPreferencesKt$$ExternalSyntheticLambda0 implements Function2 {
    public final /* synthetic */ int classId;
    public final /* synthetic */ MatrixUser user;
    public final /* synthetic */ Modifier modifier;

    /**
     * Only classId, user and modifier are kept. The flags handed on later are built inside invoke.
     */
    public UserPreferencesKt$$ExternalSyntheticLambda0(MatrixUser matrixUser, Modifier modifier, int changed, int classId) {
        this.classId = classId;
        this.user = matrixUser;
        this.modifier = modifier;
    }

    public final Object invoke(Object composer, Object changed) {
        MatrixUser matrixUser = this.user;
        // The first argument must be a GapComposer, or the cast throws ClassCastException.
        GapComposer gapComposer = (GapComposer) composer;
        // The same lambda class serves two composables, selected by classId
        switch (this.classId) {
            case 0:
                // 1 | 1 evaluates to 1, so both branches pass the same flag value through
                // updateChangedFlags.
                UriKt.UserPreferences(matrixUser, this.modifier, gapComposer, EffectsKt.updateChangedFlags(1 | 1));
                return Unit.INSTANCE;
            default:
                LifecyclesKt.VerificationUserProfileContent(matrixUser, this.modifier, gapComposer, EffectsKt.updateChangedFlags(1 | 1));
                // Both branches return Unit.INSTANCE, so the call always yields a value, as
                // Function2 requires.
                return Unit.INSTANCE;
        }
    }
}
