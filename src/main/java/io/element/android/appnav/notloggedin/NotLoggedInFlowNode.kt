/*
 * Holds the backstack shown while no session exists; it starts on the welcome screen. The paired
 * homeserver URL is read once when the node is built and shared by the account provider source and
 * the homeserver policy. Each welcome button records its target, resolves the URL through the
 * policy, classifies it as local or not, and submits it to the local network permission gate. When
 * the gate continues, registration and QR sign-in are pushed directly. Password sign-in first
 * checks the server's login modes and shows LoginModeView, which pushes the password screen. Every
 * path reports the new session through onSessionCreated.
 */
package io.element.android.appnav.notloggedin

import android.os.Parcelable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.push
import dev.zacsweers.metro.Provider
import info.birdchat.app.R
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.login.impl.accountprovider.SaveAccountProviderToHistory
import io.element.android.features.login.impl.error.ChangeServerError
import io.element.android.features.login.impl.localnetwork.LocalNetworkPermissionGate
import io.element.android.features.login.impl.login.LoginHomeserverPolicy
import io.element.android.features.login.impl.qrcode.QrCodeLoginFlowNode
import io.element.android.features.login.impl.login.LoginMode
import io.element.android.features.login.impl.login.LoginModeView
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordNode
import io.element.android.features.login.impl.screens.onboarding.DefaultOnBoardingLogoResIdProvider
import io.element.android.features.login.impl.screens.register.RegisterCallback
import io.element.android.features.login.impl.screens.register.RegisterNode
import io.element.android.features.login.impl.screens.register.RegisterPresenterProviders
import io.element.android.features.login.impl.screens.register.`RegisterPresenter$Factory$Impl`
import io.element.android.libraries.androidutils.network.DefaultLocalNetworkAddressClassifier
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.BackstackView
import io.element.android.libraries.designsystem.components.dialogs.ConfirmationDialog
import io.element.android.libraries.architecture.BaseFlowNode
import io.element.android.libraries.designsystem.theme.LocalBuildMeta
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.OutlinedButton
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.permissions.api.localnetwork.LocalNetworkPermissionDialog
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.libraries.permissions.impl.localnetwork.DefaultLocalNetworkPermissionAdvisor
import io.element.android.x.ElementXApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * The flow shown while no session is stored: a welcome screen that leads to registration, password
 * sign-in or QR-code sign-in on the homeserver the build is paired with.
 */
class NotLoggedInFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val app: ElementXApplication,
    private val onSessionCreated: (SessionId) -> Unit,
) : BaseFlowNode<NotLoggedInFlowNode.NavTarget>(
    backstack = BackStack(
        initialElement = NavTarget.Start,
        savedStateMap = buildContext.savedStateMap,
    ),
    buildContext = buildContext,
    plugins = plugins,
) {
    /**
     * Parcelable so that the backstack can save its targets in buildContext.savedStateMap.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Start : NavTarget

        @Parcelize
        data object Register : NavTarget

        /**
         * The URL is used only when this target is pushed from LoginModeView; the welcome button's
         * copy only selects the target.
         */
        @Parcelize
        data class PasswordLogin(val homeserverUrl: String) : NavTarget

        /**
         * Needs no URL of its own, because QrCodeLoginFlowNode gets the shared homeserver policy.
         */
        @Parcelize
        data object QrCodeLogin : NavTarget
    }

    /**
     * A val read once when the node is built, so a later change to the setting doesn't reach this
     * node.
     */
    private val homeserverUrl = app.pairedHomeserverSetting.get()
    /**
     * One instance, shared by the welcome screen's submit and by the registration presenter's
     * providers.
     */
    private val accountProviderDataSource = AccountProviderDataSource(homeserverUrl)
    /**
     * Shared by submit, registration and QR sign-in, so all three accept or reject a server by the
     * same policy.
     */
    private val homeserverPolicy = LoginHomeserverPolicy(homeserverUrl)
    private val classifier = DefaultLocalNetworkAddressClassifier(app.coroutineDispatchers)
    /**
     * Built with a permissions presenter factory; the Start screen's call to present gives it the
     * local network check and the dialog state.
     */
    private val localNetworkGate = LocalNetworkPermissionGate(
        DefaultLocalNetworkPermissionAdvisor(app),
        DefaultPermissionsPresenter.Factory(),
    )

    /**
     * Called back by registration once it signs in.
     */
    private fun onAuthenticated() {
        lifecycleScope.launch {
            // If no latest session id comes back, onSessionCreated isn't called and the flow
            // doesn't change.
            app.authenticationService.getLatestSessionId()?.let(onSessionCreated)
        }
    }

    /**
     * Each target gets a fresh node; only the URL-derived fields above are shared between them.
     */
    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node {
        return when (navTarget) {
            NavTarget.Start -> node(buildContext) { modifier -> Start(modifier) }
            // Each Provider returns the node's existing instances, except
            // SaveAccountProviderToHistory, which is built fresh on every get.
            NavTarget.Register -> RegisterNode(
                buildContext,
                listOf(RegisterCallback(::onAuthenticated)),
                `RegisterPresenter$Factory$Impl`(
                    RegisterPresenterProviders(
                        registrationService = Provider { app.registrationService },
                        authenticationService = Provider { app.authenticationService },
                        accountProviderDataSource = Provider { accountProviderDataSource },
                        saveAccountProviderToHistory = Provider { SaveAccountProviderToHistory(app, accountProviderDataSource) },
                        buildMeta = Provider { app.buildMeta },
                        logoResIdProvider = Provider { DefaultOnBoardingLogoResIdProvider() },
                        homeserverPolicy = Provider { homeserverPolicy },
                    )
                ),
            )
            is NavTarget.PasswordLogin -> LoginPasswordNode(
                buildContext,
                emptyList(),
                navTarget.homeserverUrl,
                app.authenticationService,
                onLoggedIn = onSessionCreated,
            )
            // Gets the build metadata and the shared policy, and reports its session straight to
            // onSessionCreated.
            NavTarget.QrCodeLogin -> QrCodeLoginFlowNode(
                buildContext,
                emptyList(),
                app.buildMeta,
                homeserverPolicy,
                app.authenticationService,
                onSessionCreated,
            )
        }
    }

    /**
     * The welcome screen. The homeserver passes the build's pairing policy and the local-network
     * gate before it is used: registration or QR-code sign-in opens, or its sign-in methods are checked.
     */
    @Composable
    private fun Start(modifier: Modifier) {
        // Tied to this composition, so a classify or gate submit still running stops when Start
        // leaves the composition.
        val scope = rememberCoroutineScope()
        // Starts Uninitialized and changes to Loading, Success or Failure as the server check and
        // submit run.
        var loginMode by remember { mutableStateOf<AsyncData<LoginMode>>(AsyncData.Uninitialized) }
        // The last target the user picked. onContinue reads it after the gate, so a second tap
        // before the gate finishes changes where the first tap ends up.
        var next by remember { mutableStateOf<NavTarget>(NavTarget.Register) }
        // Filled by submit before gate.submit, so that isLocalHomeserver finds the answer. A URL
        // that isn't in the map counts as not local.
        val localHomeservers = remember { mutableMapOf<String, Boolean>() }
        // Remembers which URL the login modes were checked for, so the password screen signs in to
        // that same server.
        var checkedUrl by remember { mutableStateOf("") }
        // onContinue runs only after the gate passes the URL, either directly or after its
        // permission dialog.
        val gate = localNetworkGate.present(
            isLocalHomeserver = { localHomeservers[it] == true },
            onContinue = { url ->
                if (next == NavTarget.Register || next == NavTarget.QrCodeLogin) {
                    // The gate continues in the composition's coroutine; appyx must see the push on
                    // the main looper, before a frame renders the new child.
                    withContext(Dispatchers.Main) { backstack.push(next) }
                } else {
                    // Saved before the check, so the password target gets this URL whichever way
                    // the check ends.
                    checkedUrl = url
                    // Loading shows while the suspended check below runs; its result then replaces
                    // it.
                    loginMode = AsyncData.Loading()
                    loginMode = checkLoginMode(url)
                }
            },
        )

        // Shared by the three buttons; only the target differs.
        fun submit(target: NavTarget) {
            // Must be set before the gate can call onContinue, which reads it.
            next = target
            // The URL is the account provider's current value, passed through the policy. A URL
            // the policy rejects never reaches the gate or the network check.
            homeserverPolicy.resolve(accountProviderDataSource.flow.value.url).fold(
                onSuccess = { url ->
                    scope.launch {
                        // Classification suspends, and the gate is submitted only after the map
                        // holds its answer.
                        localHomeservers[url] = classifier.classify(url)
                        gate.submit(url)
                    }
                },
                onFailure = {
                    loginMode = AsyncData.Failure(ChangeServerError.UnauthorizedAccountProvider(accountProviderDataSource.flow.value.url))
                },
            )
        }

        // The welcome screen's title and three buttons, centred vertically.
        Column(
            modifier = modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(text = stringResource(R.string.screen_not_logged_in_title), style = ElementTheme.typography.fontHeadingMdBold)
            Button(
                text = stringResource(R.string.action_create_account),
                onClick = { submit(NavTarget.Register) },
                modifier = Modifier.fillMaxWidth(),
            )
            // Takes the else branch in onContinue, which checks the login modes instead of pushing
            // at once.
            OutlinedButton(
                text = stringResource(R.string.action_sign_in),
                onClick = { submit(NavTarget.PasswordLogin("")) },
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedButton(
                text = stringResource(R.string.action_sign_in_with_qr_code),
                onClick = { submit(NavTarget.QrCodeLogin) },
                modifier = Modifier.fillMaxWidth(),
            )
        }

        // The dialog shows while the gate reports one. The Settings variant sends the user to
        // system settings; otherwise it asks for the permission.
        if (gate.dialog != LocalNetworkPermissionDialog.None) {
            ConfirmationDialog(
                title = stringResource(R.string.screen_local_network_permission_title),
                content = if (gate.dialog == LocalNetworkPermissionDialog.Settings) {
                    stringResource(R.string.screen_local_network_permission_settings)
                } else {
                    stringResource(R.string.screen_local_network_permission_rationale)
                },
                submitText = if (gate.dialog == LocalNetworkPermissionDialog.Settings) {
                    stringResource(R.string.action_open_settings)
                } else {
                    stringResource(R.string.action_allow)
                },
                onSubmitClick = gate.confirmDialog,
                onCancelClick = gate.abort,
            )
        }
        // Always composed. Its state is loginMode: it shows the check's progress and errors and,
        // on Success, the password option.
        LoginModeView(
            signInWithPasswordState = loginMode,
            onRegisterOauth = { loginMode = AsyncData.Uninitialized },
            onLoginOauth = {},
            onContinueWithOidc = {},
            onUsePasswordLogin = { backstack.push(NavTarget.PasswordLogin(checkedUrl)) },
        )
    }

    /** Asks the homeserver how users sign in; only password sign-in is offered by this app. */
    private suspend fun checkLoginMode(homeserverUrl: String): AsyncData<LoginMode> =
        app.authenticationService.getHomeserverLoginDetails(homeserverUrl).fold(
            onSuccess = { details ->
                if (details.supportsPasswordLogin) {
                    // Password login is the only success; a server without it fails as
                    // unsupported.
                    AsyncData.Success(LoginMode.PasswordLogin)
                } else {
                    // The server answered but doesn't allow password sign-in.
                    AsyncData.Failure(ChangeServerError.UnsupportedServer)
                }
            },
            onFailure = { AsyncData.Failure(ChangeServerError.Error(it.message)) },
        )

    /**
     * Renders the backstack inside a CompositionLocal provider.
     */
    @Composable
    override fun View(modifier: Modifier) {
        // Every child screen, including the nodes from resolve, can read the build metadata
        // through LocalBuildMeta.
        CompositionLocalProvider(LocalBuildMeta provides app.buildMeta) {
            // Renders only the top of the backstack.
            BackstackView(modifier = modifier)
        }
    }
}
