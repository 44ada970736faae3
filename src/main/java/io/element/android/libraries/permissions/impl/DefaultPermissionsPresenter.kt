package io.element.android.libraries.permissions.impl

import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.permissions.api.PermissionsEvents
import io.element.android.libraries.permissions.api.PermissionsState

/**
 * Reads whether [permission] is granted and asks the system for it on request.
 */
class DefaultPermissionsPresenter(private val permission: String) : Presenter<PermissionsState> {
    class Factory {
        fun create(permission: String) = DefaultPermissionsPresenter(permission)
    }

    @Composable
    override fun present(): PermissionsState {
        val context = LocalContext.current
        val granted = remember {
            mutableStateOf(ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
        }
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted.value = it }
        return PermissionsState(granted.value) { event ->
            when (event) {
                PermissionsEvents.RequestPermissions -> launcher.launch(permission)
            }
        }
    }
}
