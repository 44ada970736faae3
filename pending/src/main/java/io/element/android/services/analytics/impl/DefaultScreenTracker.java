package io.element.android.services.analytics.impl;

import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.ParcelableSnapshotMutableLongState;
import androidx.compose.runtime.RecomposeScopeImpl;

import im.vector.app.features.analytics.plan.MobileScreen$ScreenName;

import io.element.android.services.analytics.api.AnalyticsService;
import io.element.android.services.apperror.api.AppErrorViewKt$$ExternalSyntheticLambda1;
import io.element.android.services.toolbox.api.systemclock.SystemClock;
import io.element.android.x.MainNode$$ExternalSyntheticLambda0;

import kotlin.jvm.functions.Function2;
import kotlin.text.HexFormatKt;

/**
 * Tracks a screen for analytics by registering a lifecycle-event callback from the TrackScreen
 * composable.
 */
public final class DefaultScreenTracker {
    public final AnalyticsService analyticsService;

    public DefaultScreenTracker(AnalyticsService analyticsService, SystemClock systemClock) {
        this.analyticsService = analyticsService;
    }

    /**
     * This is the compiled form of a composable. Bits of i carry the caller's change flags, and
     * this method ORs in its own flag for the tracker instance: 32 when it changed, 16 when it did
     * not.
     */
    public final void TrackScreen(final MobileScreen$ScreenName screenName, GapComposer composer, final int i) {
        // A null screenName throws NullPointerException before any group is opened, so no group is
        // left unbalanced.
        screenName.getClass();
        composer.startRestartGroup(278885971);
        int iChanged = composer.changed(this) ? 32 : 16;
        int i2 = i | iChanged;
        // The body runs on a forced recomposition (bit 1) or when the tracker bits are not 18,
        // meaning "unchanged". Otherwise the whole group is skipped.
        if (composer.shouldExecute(i2 & 1, (i2 & 19) != 18)) {
            Object objRememberedValue = composer.rememberedValue();
            NeverEqualPolicy empty = Composer$Companion.Empty;
            if (objRememberedValue == empty) {
                // The long state starts at 0 and is kept in the slot table, so the same instance
                // survives recompositions and is handed to the callback.
                objRememberedValue = new ParcelableSnapshotMutableLongState(0L);
                composer.updateRememberedValue(objRememberedValue);
            }
            final ParcelableSnapshotMutableLongState parcelableSnapshotMutableLongState = (ParcelableSnapshotMutableLongState) objRememberedValue;
            // The lifecycle callback is recreated when this tracker instance changed
            boolean zDisposableEffect = (i2 & 112) == 32;
            Object objRememberedValue2 = composer.rememberedValue();
            if (zDisposableEffect || objRememberedValue2 == empty) {
                objRememberedValue2 = new AppErrorViewKt$$ExternalSyntheticLambda1(this, screenName, parcelableSnapshotMutableLongState, 18);
                composer.updateRememberedValue(objRememberedValue2);
            }
            HexFormatKt.OnLifecycleEvent((Function2) objRememberedValue2, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScopeImpl recomposeScopeImplEndRestartGroup = composer.endRestartGroup();
        if (recomposeScopeImplEndRestartGroup != null) {
            // The restart block recomposes with the original change bits i, not i2, so the tracker
            // flag is worked out again on each run.
            recomposeScopeImplEndRestartGroup.block = new MainNode$$ExternalSyntheticLambda0(this, screenName, i, 24);
        }
    }
}
