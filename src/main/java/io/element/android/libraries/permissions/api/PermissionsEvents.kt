package io.element.android.libraries.permissions.api

sealed interface PermissionsEvents {
    data object RequestPermissions : PermissionsEvents
}
