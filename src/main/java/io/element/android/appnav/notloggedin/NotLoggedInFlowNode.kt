package io.element.android.appnav.notloggedin

import android.os.Parcelable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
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
import io.element.android.features.login.impl.login.LoginHomeserverPolicy
import io.element.android.features.login.impl.screens.onboarding.DefaultOnBoardingLogoResIdProvider
import io.element.android.features.login.impl.screens.register.RegisterCallback
import io.element.android.features.login.impl.screens.register.RegisterNode
import io.element.android.features.login.impl.screens.register.RegisterPresenterProviders
import io.element.android.features.login.impl.screens.register.`RegisterPresenter$Factory$Impl`
import io.element.android.libraries.architecture.BackstackView
import io.element.android.libraries.architecture.BaseFlowNode
import io.element.android.libraries.designsystem.theme.LocalBuildMeta
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.OutlinedButton
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.x.ElementXApplication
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
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Start : NavTarget

        @Parcelize
        data object Register : NavTarget
    }

    private val homeserverUrl = app.pairedHomeserverSetting.get()
    private val accountProviderDataSource = AccountProviderDataSource(homeserverUrl)

    private fun onAuthenticated() {
        lifecycleScope.launch {
            app.authenticationService.getLatestSessionId()?.let(onSessionCreated)
        }
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node {
        return when (navTarget) {
            NavTarget.Start -> node(buildContext) { modifier -> Start(modifier) }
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
                        homeserverPolicy = Provider { LoginHomeserverPolicy(homeserverUrl) },
                    )
                ),
            )
        }
    }

    @Composable
    private fun Start(modifier: Modifier) {
        Column(
            modifier = modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(text = stringResource(R.string.screen_not_logged_in_title), style = ElementTheme.typography.fontHeadingMdBold)
            Button(
                text = stringResource(R.string.action_create_account),
                onClick = { backstack.push(NavTarget.Register) },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }

    @Composable
    override fun View(modifier: Modifier) {
        CompositionLocalProvider(LocalBuildMeta provides app.buildMeta) {
            BackstackView(modifier = modifier)
        }
    }
}
