package io.element.android.libraries.permissions.impl.localnetwork

import android.content.Context
import android.content.pm.PackageManager

/**
 * Says whether reaching the local network needs the runtime permission: only on platforms that
 * define it.
 */
class DefaultLocalNetworkPermissionAdvisor(private val context: Context) {
    fun isPermissionRequired(): Boolean = try {
        context.packageManager.getPermissionInfo(PERMISSION, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    companion object {
        const val PERMISSION = "android.permission.ACCESS_LOCAL_NETWORK"
    }
}
