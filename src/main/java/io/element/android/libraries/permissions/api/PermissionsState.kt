package io.element.android.libraries.permissions.api

/**
 * Whether the app holds one runtime permission, and the sink to ask the user for it.
 */
data class PermissionsState(
    val permissionGranted: Boolean,
    val eventSink: (PermissionsEvents) -> Unit,
)
