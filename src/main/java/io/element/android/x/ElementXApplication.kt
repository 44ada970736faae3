/*
 * Builds the app's shared objects lazily, so each one is created on its first read, together with
 * whatever it depends on. Kotlin's default lazy is synchronized, so each property is created once
 * even under concurrent reads. Several objects share one instance: the session store feeds the
 * client provider, the authentication service, the invite redeemer and the logout use case. The
 * client provider in turn serves the escrow coordinator, the work scheduler, logout and the
 * redeemer.
 */
package io.element.android.x

import android.app.Application
import android.os.Build
import info.birdchat.app.R
import io.element.android.libraries.appupdate.api.AppUpdateSite
import io.element.android.libraries.appupdate.impl.DefaultAppUpdateCoordinator
import io.element.android.libraries.appupdate.runtime.RuntimeAppUpdate
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator
import io.element.android.appnav.EncryptedPendingRecoveryKeyStore
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.login.impl.login.PairedHomeserverSetting
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.matrix.impl.auth.DefaultMatrixRegistrationService
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.intent.PendingRoomInviteRedeemer
import io.element.android.features.qrscan.impl.DataStorePendingRoomInviteStore
import io.element.android.features.qrscan.impl.DefaultQrPayloadParser
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import io.element.android.libraries.matrix.impl.DefaultMatrixClientProvider
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.analytics.impl.DefaultAnalyticsService
import io.element.android.services.analytics.impl.DefaultScreenTracker
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock
import kotlinx.coroutines.MainScope

/**
 * The application: it creates the objects that live as long as the app and that the nodes share.
 */
class ElementXApplication : Application() {
    val coroutineDispatchers by lazy { CoroutineDispatchers() }
    val sessionStore by lazy { DatabaseSessionStore(this, coroutineDispatchers) }
    val matrixClientProvider by lazy { DefaultMatrixClientProvider(sessionStore, coroutineDispatchers) }
    /**
     * Its supervisor job keeps sibling coroutines running when one fails, and nothing here cancels
     * it, so it lasts as long as the process.
     */
    val appCoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Default) }
    val recoveryKeyEscrowCoordinator by lazy {
        DefaultRecoveryKeyEscrowCoordinator(matrixClientProvider, appCoroutineScope, EncryptedPendingRecoveryKeyStore(this), coroutineDispatchers)
    }
    val workManagerScheduler by lazy { DefaultWorkManagerScheduler(matrixClientProvider) }
    val logoutUseCase by lazy { DefaultLogoutUseCase(sessionStore, matrixClientProvider, recoveryKeyEscrowCoordinator) }

    /**
     * The self-hosted update: null when no update site is set (setting `app_update_site` in the
     * `settings` preferences), or when the installed build has no signing certificate.
     */
    val appUpdateCoordinator: DefaultAppUpdateCoordinator? by lazy {
        // The preference is read only once because the lazy caches the result, so a site set later
        // takes effect only in a new process.
        val origin = getSharedPreferences("settings", MODE_PRIVATE).getString("app_update_site", null) ?: return@lazy null
        val site = AppUpdateSite(
            siteId = getString(R.string.demo_deployment_id),
            serverName = getString(R.string.demo_server_name),
            applicationId = packageName,
            applicationName = getString(R.string.app_name),
            downloadName = getString(R.string.demo_download_name),
            httpsOrigin = origin,
        )
        // Any exception from creation yields null, the same result as a missing site.
        runCatching { RuntimeAppUpdate.create(this, MainScope(), site, Build.SUPPORTED_ABIS.toList()) }.getOrNull()
    }
    val buildMeta by lazy { BuildMeta(applicationName = getString(R.string.app_name)) }
    val pairedHomeserverSetting by lazy { PairedHomeserverSetting(this) }
    val registrationService by lazy { DefaultMatrixRegistrationService(coroutineDispatchers) }
    /**
     * The application name becomes the initial device display name sent with a password login.
     */
    val authenticationService by lazy { RustMatrixAuthenticationService(sessionStore, coroutineDispatchers, registrationService, buildMeta.applicationName) }
    val preferencesDataStoreFactory by lazy { DefaultPreferencesDataStoreFactory(this) }
    val intentResolver by lazy { IntentResolver(DefaultQrPayloadParser()) }
    val pendingRoomInviteRedeemer by lazy {
        // The invite store gets its DataStore from the shared factory, which keeps one instance
        // per name.
        PendingRoomInviteRedeemer(sessionStore, DataStorePendingRoomInviteStore(preferencesDataStoreFactory), matrixClientProvider)
    }
    val analyticsService by lazy { DefaultAnalyticsService() }
    /**
     * The lazy creates the clock once, so the tracker holds the same instance for the whole
     * process.
     */
    val screenTracker by lazy { DefaultScreenTracker(analyticsService, DefaultSystemClock()) }
}
