/*
 * Holds back a homeserver submit until the local-network permission is granted, but only when the
 * server is local and the advisor reports the permission as required. present() is called during
 * composition. A gated submit stores the URL as pending, and from that pending URL plus the
 * permission state it derives which dialog to show: none, a rationale, or a settings prompt.
 * Confirming the dialog either requests the permission or opens system settings, and an effect
 * keyed on grant and pending state resumes the stored submit once the permission is granted.
 * Aborting clears the pending URL, which hides the dialog.
 */
package io.element.android.features.login.impl.localnetwork

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue

import io.element.android.libraries.permissions.api.PermissionsEvents
import io.element.android.libraries.permissions.api.localnetwork.LocalNetworkPermissionDialog
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.libraries.permissions.impl.localnetwork.DefaultLocalNetworkPermissionAdvisor

import kotlinx.coroutines.launch

internal class LocalNetworkPermissionGate(
    private val advisor: DefaultLocalNetworkPermissionAdvisor,
    permissionsPresenterFactory: DefaultPermissionsPresenter.Factory,
) {
    /**
     * Created once per gate instance, so every present() call shares one presenter bound to this
     * single permission name.
     */
    private val permissionsPresenter: DefaultPermissionsPresenter =
        permissionsPresenterFactory.create("android.permission.ACCESS_LOCAL_NETWORK")

    @Composable
    fun present(
        isLocalHomeserver: (String) -> Boolean,
        onContinue: suspend (String) -> Unit,
        onPermissionRequired: (String) -> Unit = {},
    ): LocalNetworkPermissionGateState {
        val coroutineScope = rememberCoroutineScope()
        val permissionState = permissionsPresenter.present()
        val isPermissionAllowed = permissionState.permissionGranted
        // URL of a submit that is waiting for the permission; null means nothing is waiting and no
        // dialog is shown.
        var pendingSubmit by remember {
            mutableStateOf<String?>(null)
        }
        // Wrapping the callbacks lets submit and the effect call the newest lambdas without being
        // recreated or restarted when the caller passes new ones.
        val currentIsLocalHomeserver = rememberUpdatedState(isLocalHomeserver)
        val currentOnContinue = rememberUpdatedState(onContinue)
        val currentOnPermissionRequired = rememberUpdatedState(onPermissionRequired)
        // Resumes a submit that was waiting for the permission once it has been granted.
        LaunchedEffect(isPermissionAllowed, pendingSubmit) {
            // The effect reruns whenever either key changes, so both guards are needed: there may
            // be nothing pending, or the permission may still be denied.
            val requestedSubmit = pendingSubmit ?: return@LaunchedEffect
            if (!permissionState.permissionGranted) return@LaunchedEffect
            // Clearing first changes a key of this effect, which cancels its own coroutine.
            pendingSubmit = null
            // The launch goes to the composition scope, so onContinue keeps running after the
            // effect is cancelled, and the same URL cannot be continued twice.
            coroutineScope.launch {
                currentOnContinue.value(requestedSubmit)
            }
        }
        val localNetworkPermissionDialog = rememberUpdatedState(
            when {
                pendingSubmit == null -> LocalNetworkPermissionDialog.None
                isPermissionAllowed -> LocalNetworkPermissionDialog.None
                // Example: on the first request, permissionAlreadyAsked is false, so Rationale is
                // shown. After a denial where the system no longer offers a rationale, both
                // conditions hold and the user is sent to Settings.
                !permissionState.shouldShowRationale && permissionState.permissionAlreadyAsked -> LocalNetworkPermissionDialog.Settings
                else -> LocalNetworkPermissionDialog.Rationale
            }
        )
        fun submit(homeserverUrl: String) {
            // A non-local server, or a device where the advisor says the permission is not
            // required, continues at once and never becomes pending.
            if (!currentIsLocalHomeserver.value(homeserverUrl) || !advisor.isPermissionRequired()) {
                coroutineScope.launch {
                    currentOnContinue.value(homeserverUrl)
                }
                return
            }
            // The caller is notified before the URL is stored as pending, and so before the dialog
            // can appear.
            currentOnPermissionRequired.value(homeserverUrl)
            pendingSubmit = homeserverUrl
        }
        fun confirmDialog() {
            // Reads the dialog at click time. Only Settings opens system settings; Rationale, and
            // even None, request the permission.
            when (localNetworkPermissionDialog.value) {
                LocalNetworkPermissionDialog.Settings -> permissionState.eventSink(PermissionsEvents.OpenSystemSettingAndCloseDialog)
                else -> permissionState.eventSink(PermissionsEvents.RequestPermissions)
            }
        }
        fun abort() {
            pendingSubmit = null
        }
        // The keys stay stable across recompositions, so the same callback reference is handed out
        // and consumers are not recomposed needlessly.
        val onSubmit = remember(
            coroutineScope,
            this,
            currentIsLocalHomeserver,
            currentOnContinue,
            currentOnPermissionRequired,
        ) {
            ::submit
        }
        val onConfirmDialog = remember(localNetworkPermissionDialog, permissionState) {
            ::confirmDialog
        }
        // No keys are needed because abort only writes pendingSubmit, whose state holder is itself
        // remembered.
        val onAbort = remember {
            ::abort
        }
        return LocalNetworkPermissionGateState(
            localNetworkPermissionDialog.value,
            onSubmit,
            onConfirmDialog,
            onAbort,
        )
    }
}
