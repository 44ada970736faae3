/*
 * Shows the app update flow and a few navigation and session helpers. AppUpdateHost collects the
 * coordinator's state, listens for its events and starts a check. It then draws either a
 * full-screen dialog that cannot be dismissed, for a mandatory candidate, or a state-specific
 * alert through AlertOrContent. candidateOrNull, downloadProgressText and errorText supply the
 * shared pieces that both update layouts read. Separately, safeRoot resets an Appyx backstack,
 * SessionReadinessView wraps the readiness content with back handling, and normalizeAddress
 * reduces an http(s) URI to scheme, host, explicit port and trimmed path.
 */
package io.element.android.appnav

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.text.format.Formatter
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.NewRoot
import info.birdchat.app.R
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.appupdate.api.AppUpdateCoordinator
import io.element.android.libraries.appupdate.api.AppUpdateError
import io.element.android.libraries.appupdate.api.AppUpdateEvent
import io.element.android.libraries.appupdate.api.AppUpdateState
import io.element.android.libraries.appupdate.api.UpdateCandidate
import io.element.android.libraries.appupdate.api.UpdateKind
import io.element.android.libraries.appupdate.runtime.AppUpdateInstallSession
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.designsystem.theme.components.Surface
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.math.RoundingMode
import java.net.URI
import java.text.NumberFormat
import java.util.Locale

/**
 * Replaces the backstack with [root], unless [root] is already part of it.
 */
fun <NavTarget : Any> BackStack<NavTarget>.safeRoot(root: NavTarget) {
    // Matches the root's navTarget anywhere in the stack, not only on top, so any elements pushed
    // above an existing root stay in place.
    if (elements.value.any { it.key.navTarget == root }) {
        // Do not add a new root if the expected one is already present.
        return
    }
    // NewRoot swaps the whole stack for a single element, so every other entry is dropped.
    accept(NewRoot(root))
}

@Composable
fun AppUpdateHost(
    appUpdateCoordinator: AppUpdateCoordinator,
    modifier: Modifier = Modifier,
) {
    // collectAsState recomposes the host on every new coordinator state, which reselects the
    // dialog below.
    val updateState by appUpdateCoordinator.state.collectAsState()
    val context = LocalContext.current
    // getSystemService can return null; the safe call then makes the network count as unmetered,
    // so no metered notice is shown.
    val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    val isUsingMeteredNetwork = connectivityManager?.isActiveNetworkMetered == true
    val scope = rememberCoroutineScope()
    // The settings screen's result code is ignored. Once the user comes back, the permission is
    // checked again through canInstallPackages(context) and the answer is passed to the
    // coordinator.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
        scope.launch {
            appUpdateCoordinator.onInstallPermissionResult(canInstallPackages(context))
        }
    }
    // The installer's result is not used here: the confirmation the installer asks for is launched
    // when the coordinator reports it.
    val installerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
    // Runs once while this host stays in composition: listens for the installer's confirmation
    // before the automatic check begins.
    LaunchedEffect(Unit) {
        // collect keeps suspending while the event flow is active. Running it in a child coroutine
        // lets check() on the next lines start without waiting for it. When pendingUserAction is
        // null, the event launches nothing.
        launch {
            appUpdateCoordinator.events.collect { event ->
                if (event == AppUpdateEvent.InstallUserActionRequired) AppUpdateInstallSession.pendingUserAction?.let { installerLauncher.launch(it) }
            }
        }
        // The Unit key means the check runs once each time the host enters composition, not on
        // every recomposition.
        appUpdateCoordinator.check()
    }
    // A failure with no candidate attached draws nothing at all, so errors from the check itself
    // never reach the user.
    if (updateState is AppUpdateState.Failed && candidateOrNull(updateState) == null) return

    // The MANDATORY test applies in every candidate-bearing state, Failed included, so a mandatory
    // update keeps the blocking dialog through download, permission, install and retry.
    if (candidateOrNull(updateState)?.kind == UpdateKind.MANDATORY) {
        // The no-op dismiss callback, combined with disabled back and outside-tap dismissal, means
        // the user can only leave this dialog by finishing the update. usePlatformDefaultWidth =
        // false lets the content use the full screen width.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            )
        ) {
            // onDismiss is empty, so the mandatory layout offers no way to skip the update.
            AppUpdateContent(
                state = updateState,
                onUpdate = {
                    scope.launch { appUpdateCoordinator.download() }
                },
                onDismiss = {},
                onRetry = {
                    scope.launch { appUpdateCoordinator.retry() }
                },
                onOpenSettings = {
                    permissionLauncher.launch(UnknownSourcesPermissionContract.createIntent(context.packageName))
                },
            )
        }
    } else if (updateState != AppUpdateState.Idle &&
        updateState != AppUpdateState.Checking &&
        updateState != AppUpdateState.UpToDate &&
        updateState != AppUpdateState.Disabled
    ) {
        // This branch is reached only for non-mandatory states other than Idle, Checking, UpToDate
        // and Disabled. A candidate-less Failed has already returned above.
        AlertOrContent(
            state = updateState,
            scope = scope,
            appUpdateCoordinator = appUpdateCoordinator,
            permissionLauncher = permissionLauncher,
            packageName = context.packageName,
            isUsingMeteredNetwork = isUsingMeteredNetwork,
        )
    }
}

@Composable
fun SessionReadinessView(
    state: SessionReadinessState,
    onContinue: () -> Unit,
    onBack: () -> Unit,
    onExportSupportBundle: () -> Unit,
    onSessionAction: () -> Unit,
    onSyncAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Intercepts the system back gesture while this view is composed and routes it to onBack
    // instead of the default navigation.
    BackHandler(onBack = onBack)
    Surface(
        modifier = modifier.fillMaxSize(),
    ) {
        ReadinessContent(
            state = state,
            onSessionAction = onSessionAction,
            onSyncAction = onSyncAction,
            onContinue = onContinue,
            onExportSupportBundle = onExportSupportBundle,
        )
    }
}

/**
 * Only these five states carry a candidate. Idle, Checking, UpToDate, Disabled and any other state
 * give null, which both layouts use to hide the version details.
 */
fun candidateOrNull(state: AppUpdateState): UpdateCandidate? =
    when (state) {
        is AppUpdateState.Available -> state.candidate
        is AppUpdateState.Downloading -> state.candidate
        is AppUpdateState.AwaitingInstallPermission -> state.candidate
        is AppUpdateState.Installing -> state.candidate
        is AppUpdateState.Failed -> state.candidate
        else -> null
    }

@Composable
fun AlertOrContent(
    state: AppUpdateState,
    scope: CoroutineScope,
    appUpdateCoordinator: AppUpdateCoordinator,
    permissionLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    packageName: String,
    isUsingMeteredNetwork: Boolean,
) {
    // Needed for formatShortFileSize, which formats the byte count with the context's locale and
    // units.
    val context = LocalContext.current
    when (state) {
        is AppUpdateState.Available -> AlertDialog(
            onDismissRequest = AppUpdateDialogClick(0, scope, appUpdateCoordinator, state),
            confirmButton = {
                Button(
                    text = stringResource(R.string.screen_app_update_update),
                    onClick = { scope.launch { appUpdateCoordinator.download() } },
                )
            },
            dismissButton = {
                AppUpdateDialogDismissButton(2, scope, appUpdateCoordinator, state)()
            },
            title = { Text(stringResource(R.string.screen_app_update_available_title)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Shows the version name from the manifest's latest entry, not from the
                    // artifact.
                    Text(stringResource(R.string.screen_app_update_version, state.candidate.manifest.latest.versionName))
                    Text(
                        Formatter.formatShortFileSize(
                            context,
                            state.candidate.artifact.size,
                        ),
                        style = ElementTheme.typography.fontBodySmRegular,
                    )
                    Text(state.candidate.manifest.latest.releaseNotes)
                    // The metered notice is shown only on the Available prompt, before the user
                    // agrees to download.
                    if (isUsingMeteredNetwork) {
                        Text(stringResource(R.string.screen_app_update_metered_notice))
                    }
                }
            },
        )
        is AppUpdateState.Downloading -> AlertDialog(
            onDismissRequest = AppUpdateDialogClick(1, scope, appUpdateCoordinator, state),
            confirmButton = {
                AppUpdateDialogDismissButton(3, scope, appUpdateCoordinator, state)()
            },
            title = { Text(stringResource(R.string.screen_app_update_required_title)) },
            text = {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // When progressFraction is null because the total size is unknown, the
                    // indicator sits at 0 rather than switching to the indeterminate style.
                    CircularProgressIndicator(progress = { state.progressFraction?.toFloat() ?: 0f })
                    // The text label is computed separately from the raw byte counts, so it can
                    // differ from the indicator, which uses progressFraction.
                    Text(downloadProgressText(state.downloadedBytes, state.totalBytes))
                }
            },
        )
        is AppUpdateState.AwaitingInstallPermission -> AlertDialog(
            onDismissRequest = AppUpdateDialogClick(2, scope, appUpdateCoordinator, state),
            confirmButton = {
                Button(
                    text = stringResource(R.string.screen_app_update_open_settings),
                    onClick = { permissionLauncher.launch(UnknownSourcesPermissionContract.createIntent(packageName)) },
                )
            },
            dismissButton = {
                AppUpdateDialogDismissButton(0, scope, appUpdateCoordinator, state)()
            },
            title = { Text(stringResource(R.string.screen_app_update_required_title)) },
        )
        is AppUpdateState.Installing -> AlertDialog(
            onDismissRequest = {},
            confirmButton = {},
            title = { Text(stringResource(R.string.screen_app_update_required_title)) },
            text = {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Installing has no progress value, so the indeterminate spinner is used. The
                    // empty onDismissRequest and confirmButton leave the dialog without any way to
                    // close it.
                    CircularProgressIndicator()
                    Text(stringResource(R.string.screen_app_update_preparing_installer))
                    Text(stringResource(R.string.screen_app_update_waiting_confirmation))
                }
            }
        )
        is AppUpdateState.Failed -> AlertDialog(
            onDismissRequest = AppUpdateDialogClick(7, scope, appUpdateCoordinator, state),
            confirmButton = {
                Button(
                    text = stringResource(R.string.screen_app_update_retry),
                    onClick = { scope.launch { appUpdateCoordinator.retry() } },
                )
            },
            dismissButton = {
                AppUpdateDialogDismissButton(1, scope, appUpdateCoordinator, state)()
            },
            title = { Text(stringResource(R.string.screen_app_update_required_title)) },
            text = { Text(state.error.errorText()) },
        )
        else -> Unit
    }
}

@Composable
fun AppUpdateContent(
    state: AppUpdateState,
    onUpdate: () -> Unit,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    onOpenSettings: () -> Unit,
) {
    // Same metered check as in AppUpdateHost, repeated here because this composable receives no
    // flag.
    val context = LocalContext.current
    val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    val isUsingMeteredNetwork = connectivityManager?.isActiveNetworkMetered == true
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(stringResource(R.string.screen_app_update_required_title))
        // Version and size appear for every candidate-bearing state. Release notes and the metered
        // notice appear only while the update is still Available.
        candidateOrNull(state)?.let { candidate ->
            val latest = candidate.manifest.latest
            Text(stringResource(R.string.screen_app_update_version, latest.versionName))
            Text(Formatter.formatShortFileSize(context, candidate.artifact.size))
            if (state is AppUpdateState.Available) {
                Text(latest.releaseNotes)
                if (isUsingMeteredNetwork) {
                    Text(stringResource(R.string.screen_app_update_metered_notice))
                }
            }
        }
        // Each state gets exactly one action or status line. Downloading shows a percentage with
        // no button, so the mandatory layout offers no way to cancel.
        when (state) {
            is AppUpdateState.Available -> Button(
                text = stringResource(R.string.screen_app_update_update),
                onClick = onUpdate,
                modifier = Modifier.fillMaxWidth(),
            )
            is AppUpdateState.Downloading -> Text(downloadProgressText(state.downloadedBytes, state.totalBytes))
            is AppUpdateState.AwaitingInstallPermission -> Button(
                text = stringResource(R.string.screen_app_update_open_settings),
                onClick = onOpenSettings,
                modifier = Modifier.fillMaxWidth(),
            )
            is AppUpdateState.Installing -> Text(stringResource(R.string.screen_app_update_waiting_confirmation))
            is AppUpdateState.Failed -> {
                // The error text and the Retry button stay together, so retry is always offered
                // alongside the reason.
                Text(state.error.errorText())
                Button(
                    text = stringResource(R.string.screen_app_update_retry),
                    onClick = onRetry,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            else -> Unit
        }
    }
}

/**
 * Looks up a string resource of the app by its resource name.
 */
fun demo(context: Context, name: String): String {
    // getIdentifier searches this app's package for a string resource with that name and returns 0
    // when none exists. getString(0) then throws Resources.NotFoundException.
    val identifier = context.resources.getIdentifier(name, "string", context.packageName)
    return context.resources.getString(identifier)
}

@Composable
fun downloadProgressText(downloadedBytes: Long, totalBytes: Long): String {
    // Uses the first locale of the current configuration, so the digits and the percent sign's
    // position follow the user's language.
    val locale = LocalConfiguration.current.locales[0]
    // A zero or negative total is raised to 1, and the ratio is clamped to [0, 1]. For example, 0
    // of 0 bytes gives 0%, 1500 of 1000 gives 100%, and 999 of 1000 gives 0.999.
    val fraction = (
        downloadedBytes.toDouble() / totalBytes.coerceAtLeast(1L)
        ).coerceIn(0.0, 1.0)
    return NumberFormat.getPercentInstance(locale).apply {
        // A percent format shows no fraction digits by default. Rounding DOWN turns 0.999 into
        // "99%" rather than "100%", so 100% appears only once every byte is downloaded.
        roundingMode = RoundingMode.DOWN
    }.format(fraction)
}

@Composable
fun AppUpdateError.errorText(): String = stringResource(
    when (this) {
        // Each known error maps to its own message. Any value not listed falls back to the general
        // update error string.
        AppUpdateError.NETWORK -> R.string.error_app_update_network
        AppUpdateError.STORAGE -> R.string.error_app_update_storage
        AppUpdateError.VERIFICATION -> R.string.error_app_update_verification
        AppUpdateError.INSTALL -> R.string.error_app_update_install
        AppUpdateError.PERMISSION -> R.string.error_app_update_permission
        else -> R.string.error_app_update_general
    }
)

/**
 * Returns the userId of the session that getLatestSession reports, or null when it reports none.
 */
suspend fun DatabaseSessionStore.getLatestSessionId(): String? = getLatestSession()?.userId

/**
 * Returns null unless [uri] is a plain http(s) address with a host and without user info, query or fragment.
 * The default port of the scheme is filled in and trailing slashes are removed from the path.
 */
fun normalizeAddress(uri: URI): NormalizedAddress? {
    // Lowercasing with Locale.ROOT keeps the device locale's case rules out of the comparison.
    // Without it, an uppercase "HTTPS" could turn into something other than "https" under some
    // locales.
    val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return null
    val host = uri.host?.lowercase(Locale.ROOT)?.takeIf { it.isNotBlank() } ?: return null
    if (scheme !in setOf("http", "https") || uri.userInfo != null || uri.rawQuery != null || uri.rawFragment != null) {
        return null
    }
    val port = if (uri.port == -1) {
        if (scheme == "https") 443 else 80
    } else {
        uri.port
    }
    return NormalizedAddress(scheme, host, port, (uri.rawPath ?: "").trimEnd('/'))
}
