package io.element.android.x

import android.app.Application
import info.birdchat.app.R
import io.element.android.features.login.impl.login.PairedHomeserverSetting
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.matrix.impl.auth.DefaultMatrixRegistrationService
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.intent.PendingRoomInviteRedeemer
import io.element.android.features.qrscan.impl.DataStorePendingRoomInviteStore
import io.element.android.features.qrscan.impl.DefaultQrPayloadParser
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.DefaultMatrixClientProvider
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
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
    val buildMeta by lazy { BuildMeta(applicationName = getString(R.string.app_name)) }
    val pairedHomeserverSetting by lazy { PairedHomeserverSetting(this) }
    val registrationService by lazy { DefaultMatrixRegistrationService(coroutineDispatchers) }
    val authenticationService by lazy { RustMatrixAuthenticationService(sessionStore, coroutineDispatchers, registrationService, buildMeta.applicationName) }
    val preferencesDataStoreFactory by lazy { DefaultPreferencesDataStoreFactory(this) }
    val intentResolver by lazy { IntentResolver(DefaultQrPayloadParser()) }
    val pendingRoomInviteRedeemer by lazy {
        PendingRoomInviteRedeemer(sessionStore, DataStorePendingRoomInviteStore(preferencesDataStoreFactory), matrixClientProvider)
    }
    val analyticsService by lazy { DefaultAnalyticsService() }
    val screenTracker by lazy { DefaultScreenTracker(analyticsService, DefaultSystemClock()) }
}
