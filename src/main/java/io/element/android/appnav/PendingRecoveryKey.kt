package io.element.android.appnav

import kotlinx.serialization.Serializable

/**
 * A recovery-key operation kept on the device until its key is escrowed: [action] is "setup",
 * "reset", "recover", "identity-reset" or "conflict"; [expectedRevision] is the escrow revision the
 * upload expects (0: none, negative: read it first); [key] is null until a key exists.
 */
@Serializable
data class PendingRecoveryKey(
    val operationId: String,
    val action: String,
    val expectedRevision: Long,
    val key: String? = null,
    val complete: Boolean = false,
)
