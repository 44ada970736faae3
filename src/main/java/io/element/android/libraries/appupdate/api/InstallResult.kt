package io.element.android.libraries.appupdate.api

/** The PackageInstaller session's outcome, as InstallResultReceiver stores it by name. */
public enum class InstallResult { SUCCESS, CONFLICT, STORAGE_FULL, INVALID_PACKAGE, FAILURE, TIMEOUT, USER_ACTION_REQUIRED }
