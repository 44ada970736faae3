package io.element.android.x

import android.app.Application
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.DefaultMatrixClientProvider
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore

/**
 * The application: it creates the objects that live as long as the app and that the nodes share.
 */
class ElementXApplication : Application() {
    val coroutineDispatchers by lazy { CoroutineDispatchers() }
    val sessionStore by lazy { DatabaseSessionStore(this, coroutineDispatchers) }
    val matrixClientProvider by lazy { DefaultMatrixClientProvider(sessionStore, coroutineDispatchers) }
}
