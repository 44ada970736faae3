package io.element.android.libraries.matrix.api

import io.element.android.libraries.matrix.api.core.SessionId

/**
 * The client of one signed-in session.
 */
interface MatrixClient {
    val sessionId: SessionId
}
