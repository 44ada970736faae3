/*
 * Reasons an update attempt failed, as reported to its caller.
 */
package io.element.android.libraries.appupdate.api

public enum class AppUpdateError {
    NETWORK,
    STORAGE,
    VERIFICATION,
    INSTALL,
    PERMISSION,
    INVALID_MANIFEST,
}
