package io.element.android.libraries.permissions.api

/**
 * One runtime permission as a screen sees it. [showDialog] is set after a request was refused, so
 * the screen can send the user to the system settings.
 */
data class PermissionsState(
    val permission: String,
    val permissionGranted: Boolean,
    val shouldShowRationale: Boolean,
    val permissionAlreadyAsked: Boolean,
    val showDialog: Boolean,
    val eventSink: (PermissionsEvents) -> Unit,
)
