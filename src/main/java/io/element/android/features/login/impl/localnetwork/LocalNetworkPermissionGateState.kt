package io.element.android.features.login.impl.localnetwork

import io.element.android.libraries.permissions.api.localnetwork.LocalNetworkPermissionDialog

/**
 * The gate a homeserver URL passes before it is used: [submit] it, and answer the [dialog] with
 * [confirmDialog] or [abort].
 */
data class LocalNetworkPermissionGateState(
    val dialog: LocalNetworkPermissionDialog,
    val submit: (String) -> Unit,
    val confirmDialog: () -> Unit,
    val abort: () -> Unit,
)
