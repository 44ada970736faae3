package io.element.android.services.analytics.impl

import im.vector.app.features.analytics.plan.MobileScreen
import io.element.android.services.analytics.api.AnalyticsService
import timber.log.Timber

/**
 * The app has no analytics provider: events go to the app's log and no further.
 */
class DefaultAnalyticsService : AnalyticsService {
    override fun screen(screen: MobileScreen) {
        Timber.tag("Analytics").i("Screen %s seen for %d ms", screen.screenName, screen.durationMs)
    }
}
