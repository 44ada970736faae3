package io.element.android.x

import android.app.Application
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator
import io.element.android.appnav.EncryptedPendingRecoveryKeyStore
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.paths.SessionPathsFactory
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import io.element.android.libraries.matrix.impl.DefaultMatrixClientProvider
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore

/**
 * The application: it creates the objects that live as long as the app and that the nodes share.
 */
class ElementXApplication : Application() {
    val coroutineDispatchers by lazy { CoroutineDispatchers() }
    val sessionStore by lazy { DatabaseSessionStore(this, coroutineDispatchers) }
    val matrixClientProvider by lazy { DefaultMatrixClientProvider(sessionStore, coroutineDispatchers, SessionPathsFactory(filesDir, cacheDir)) }
    val appCoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Default) }
    val recoveryKeyEscrowCoordinator by lazy {
        DefaultRecoveryKeyEscrowCoordinator(matrixClientProvider, appCoroutineScope, EncryptedPendingRecoveryKeyStore(this), coroutineDispatchers)
    }
    val workManagerScheduler by lazy { DefaultWorkManagerScheduler(matrixClientProvider) }
}
