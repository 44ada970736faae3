package io.element.android.services.analytics.api

import im.vector.app.features.analytics.plan.MobileScreen

/** Receives the app's analytics events. */
interface AnalyticsService {
    fun screen(screen: MobileScreen)
}
