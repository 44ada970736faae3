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
     * This is the compiled form of a composable. Bits of changed carry the caller's change flags,
     * and this method ORs in its own flag for the tracker instance: 32 when it changed, 16 when it
     * did not. Unless the caller already set them, it also ORs in the screen name flag: 4 when it
     * changed, 2 when it did not.
     */
    public final void TrackScreen(final MobileScreen.ScreenName screenName, Composer composer, final int changed) {
        // A null screenName throws NullPointerException before any group is opened, so no group is
        // left unbalanced.
        screenName.getClass();
        composer.startRestartGroup(278885971);
        int trackerBits = composer.changed(this) ? 32 : 16;
        int dirty = changed | trackerBits;
        if ((changed & 6) == 0) {
            dirty |= composer.changed(screenName) ? 4 : 2;
        }
        // The body runs on a forced recomposition (bit 1) or when the tracker bits are not 18,
        // meaning "unchanged". Otherwise the whole group is skipped.
        if ((dirty & 19) != 18 || !composer.getSkipping()) {
            Object resumedAtValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (resumedAtValue == empty) {
                // The long state starts at 0 and is kept in the slot table, so the same instance
                // survives recompositions and is handed to the callback.
                resumedAtValue = new ParcelableSnapshotMutableLongState(0L);
                composer.updateRememberedValue(resumedAtValue);
            }
            final ParcelableSnapshotMutableLongState resumedAt = (ParcelableSnapshotMutableLongState) resumedAtValue;
            // The lifecycle callback is recreated when this tracker instance or the screen name changed
            boolean recreateCallback = (dirty & 112) == 32 || (dirty & 14) == 4;
            Object callback = composer.rememberedValue();
            if (recreateCallback || callback == empty) {
                // From resume to pause the screen counts as seen; the time between is its duration.
                callback = (Function2<Object, Lifecycle.Event, Unit>) (owner, event) -> {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        resumedAt.setLongValue(systemClock.epochMillis());
                    } else if (event == Lifecycle.Event.ON_PAUSE) {
                        long duration = systemClock.epochMillis() - resumedAt.getLongValue();
                        analyticsService.screen(new MobileScreen((int) duration, screenName));
                    }
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(callback);
            }
            OnLifecycleEventKt.OnLifecycleEvent((Function2) callback, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The restart block recomposes with the caller's change bits, not dirty, so the tracker
            // flag is worked out again on each run.
            restartScope.updateScope((c, scopeChanged) -> {
                TrackScreen(screenName, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }
}
