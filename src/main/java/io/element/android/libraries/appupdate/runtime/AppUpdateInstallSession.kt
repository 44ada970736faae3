package io.element.android.libraries.appupdate.runtime

import android.content.Intent
import io.element.android.libraries.appupdate.api.InstallResult

/** Where InstallResultReceiver hands a session's result, and the confirmation the installer asks for. */
object AppUpdateInstallSession {
    @JvmField
    var handler: @JvmSuppressWildcards ((InstallResult) -> Unit)? = null

    @JvmField
    var pendingUserAction: Intent? = null
}
