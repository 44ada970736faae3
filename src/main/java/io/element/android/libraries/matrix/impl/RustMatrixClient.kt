package io.element.android.libraries.matrix.impl

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The client of one stored session. The native SDK can't run here, so it works over the
 * homeserver's HTTP API with the session's access token.
 */
class RustMatrixClient(
    override val sessionId: SessionId,
    private val sessionStore: DatabaseSessionStore,
    private val dispatchers: CoroutineDispatchers,
) : MatrixClient {
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()
}
