package io.element.android.libraries.workmanager.impl

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.DefaultMatrixClientProvider
import kotlinx.coroutines.cancelChildren

/**
 * The session's background work runs in its client's session scope; this cancels it (all of it,
 * as no work here carries a [tag]).
 */
class DefaultWorkManagerScheduler(private val matrixClientProvider: DefaultMatrixClientProvider) {
    @JvmName("cancel_a4Af_BQ")
    fun cancel(sessionId: SessionId, tag: String? = null) {
        matrixClientProvider.getOrNull(sessionId)?.sessionCoroutineScope?.coroutineContext?.cancelChildren()
    }
}
