/*
 * ApkInstaller's immediate answer to an install request, before any session result.
 */
package io.element.android.libraries.appupdate.api

public enum class InstallRequestResult { Submitted, AlreadyPending, OutOfStorage, Unsupported }
