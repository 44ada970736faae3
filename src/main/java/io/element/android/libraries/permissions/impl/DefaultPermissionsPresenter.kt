/*
 * Turns one runtime permission into a PermissionsState for Compose. The granted flag comes from
 * the platform's permission check and is read again on each resume. The asked flag lives in a
 * shared-preferences file, and the dialog flag is held in memory. A request event launches the
 * system request, and its result updates all three. The settings event hides the dialog and opens
 * the app's details page in the system settings.
 */
package io.element.android.libraries.permissions.impl

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LifecycleResumeEffect
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.permissions.api.PermissionsEvents
import io.element.android.libraries.permissions.api.PermissionsState

/**
 * Presents one runtime permission: whether it is granted, whether it was asked for before (kept
 * in preferences, as the platform does not say), and requests it through the activity.
 */
class DefaultPermissionsPresenter(private val permission: String) : Presenter<PermissionsState> {
    class Factory {
        fun create(permission: String) = DefaultPermissionsPresenter(permission)
    }

    @Composable
    override fun present(): PermissionsState {
        val context = LocalContext.current
        val activity = context.findActivity()
        // One file serves every permission, with a boolean per permission name; remember keeps the
        // lookup from running on each recomposition.
        val askedPreferences = remember { context.getSharedPreferences("permissions_asked", Context.MODE_PRIVATE) }
        fun isGranted() = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        // Starts from the platform and the file; remember carries the values across
        // recompositions, and the callbacks below update them.
        var granted by remember { mutableStateOf(isGranted()) }
        var alreadyAsked by remember { mutableStateOf(askedPreferences.getBoolean(permission, false)) }
        var showDialog by remember { mutableStateOf(false) }
        // Every result, granted or refused, marks the permission as asked, both in state and in
        // the file, and a refusal raises the dialog.
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
            granted = result
            alreadyAsked = true
            // apply writes the file in the background and does not block the result callback.
            askedPreferences.edit().putBoolean(permission, true).apply()
            showDialog = !result
        }
        // The user may grant the permission in the system settings and come back.
        LifecycleResumeEffect(Unit) {
            granted = isGranted()
            // The effect has to return a pause-or-dispose callback, and nothing here needs
            // undoing.
            onPauseOrDispose {}
        }

        fun handleEvent(event: PermissionsEvents) {
            when (event) {
                PermissionsEvents.RequestPermissions -> launcher.launch(permission)
                PermissionsEvents.OpenSystemSettingAndCloseDialog -> {
                    showDialog = false
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not an
                    // activity.
                    context.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
                PermissionsEvents.CloseDialog -> showDialog = false
            }
        }

        // shouldShowRationale is asked afresh on every composition, and it is false when no
        // activity wraps the context.
        return PermissionsState(
            permission = permission,
            permissionGranted = granted,
            shouldShowRationale = activity?.shouldShowRequestPermissionRationale(permission) ?: false,
            permissionAlreadyAsked = alreadyAsked,
            showDialog = showDialog,
            eventSink = ::handleEvent,
        )
    }

    /**
     * Peels ContextWrapper layers until it reaches an Activity, and returns null when the chain
     * ends at a context that is neither.
     */
    private tailrec fun Context.findActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
