package io.element.android.libraries.permissions.api.localnetwork

/** Which local-network permission dialog a screen shows. */
enum class LocalNetworkPermissionDialog {
    None,

    /** Explains why the permission is needed, then asks for it. */
    Rationale,

    /** The permission can no longer be asked for; sends the user to the system settings. */
    Settings,
}
