package io.element.android.libraries.permissions.api

/** What the user asks of a permission's state. */
sealed interface PermissionsEvents {
    data object RequestPermissions : PermissionsEvents

    data object OpenSystemSettingAndCloseDialog : PermissionsEvents

    data object CloseDialog : PermissionsEvents
}
