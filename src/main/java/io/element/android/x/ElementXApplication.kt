package io.element.android.x

import android.app.Application
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.DefaultMatrixClientProvider
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.analytics.impl.DefaultAnalyticsService
import io.element.android.services.analytics.impl.DefaultScreenTracker
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock

/**
 * The application: it creates the objects that live as long as the app and that the nodes share.
 */
class ElementXApplication : Application() {
    val coroutineDispatchers by lazy { CoroutineDispatchers() }
    val sessionStore by lazy { DatabaseSessionStore(this, coroutineDispatchers) }
    val matrixClientProvider by lazy { DefaultMatrixClientProvider(sessionStore, coroutineDispatchers) }
    val analyticsService by lazy { DefaultAnalyticsService() }
    val screenTracker by lazy { DefaultScreenTracker(analyticsService, DefaultSystemClock()) }
}
