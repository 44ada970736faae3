package io.element.android.services.analytics.impl;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ParcelableSnapshotMutableLongState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.lifecycle.Lifecycle;

import im.vector.app.features.analytics.plan.MobileScreen;

import io.element.android.libraries.designsystem.utils.OnLifecycleEventKt;
import io.element.android.services.analytics.api.AnalyticsService;
import io.element.android.services.toolbox.api.systemclock.SystemClock;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Tracks a screen for analytics by registering a lifecycle-event callback from the TrackScreen
 * composable.
 */
public final class DefaultScreenTracker {
    public final AnalyticsService analyticsService;
    public final SystemClock systemClock;

    public DefaultScreenTracker(AnalyticsService analyticsService, SystemClock systemClock) {
        this.analyticsService = analyticsService;
        this.systemClock = systemClock;
    }

    /**
     * This is the compiled form of a composable. Bits of i carry the caller's change flags, and
     * this method ORs in its own flag for the tracker instance: 32 when it changed, 16 when it did
     * not. Unless the caller already set them, it also ORs in the screen name flag: 4 when it
     * changed, 2 when it did not.
     */
    public final void TrackScreen(final MobileScreen.ScreenName screenName, Composer composer, final int i) {
        // A null screenName throws NullPointerException before any group is opened, so no group is
        // left unbalanced.
        screenName.getClass();
        composer.startRestartGroup(278885971);
        int iChanged = composer.changed(this) ? 32 : 16;
        int i2 = i | iChanged;
        if ((i & 6) == 0) {
            i2 |= composer.changed(screenName) ? 4 : 2;
        }
        // The body runs on a forced recomposition (bit 1) or when the tracker bits are not 18,
        // meaning "unchanged". Otherwise the whole group is skipped.
        if ((i2 & 19) != 18 || !composer.getSkipping()) {
            Object objRememberedValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (objRememberedValue == empty) {
                // The long state starts at 0 and is kept in the slot table, so the same instance
                // survives recompositions and is handed to the callback.
                objRememberedValue = new ParcelableSnapshotMutableLongState(0L);
                composer.updateRememberedValue(objRememberedValue);
            }
            final ParcelableSnapshotMutableLongState parcelableSnapshotMutableLongState = (ParcelableSnapshotMutableLongState) objRememberedValue;
            // The lifecycle callback is recreated when this tracker instance or the screen name changed
            boolean zDisposableEffect = (i2 & 112) == 32 || (i2 & 14) == 4;
            Object objRememberedValue2 = composer.rememberedValue();
            if (zDisposableEffect || objRememberedValue2 == empty) {
                // From resume to pause the screen counts as seen; the time between is its duration.
                objRememberedValue2 = (Function2<Object, Lifecycle.Event, Unit>) (owner, event) -> {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        parcelableSnapshotMutableLongState.setLongValue(systemClock.epochMillis());
                    } else if (event == Lifecycle.Event.ON_PAUSE) {
                        long duration = systemClock.epochMillis() - parcelableSnapshotMutableLongState.getLongValue();
                        analyticsService.screen(new MobileScreen((int) duration, screenName));
                    }
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(objRememberedValue2);
            }
            OnLifecycleEventKt.OnLifecycleEvent((Function2) objRememberedValue2, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScopeImplEndRestartGroup = composer.endRestartGroup();
        if (recomposeScopeImplEndRestartGroup != null) {
            // The restart block recomposes with the original change bits i, not i2, so the tracker
            // flag is worked out again on each run.
            recomposeScopeImplEndRestartGroup.updateScope((c, changed) -> {
                TrackScreen(screenName, c, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
            });
        }
    }
}
