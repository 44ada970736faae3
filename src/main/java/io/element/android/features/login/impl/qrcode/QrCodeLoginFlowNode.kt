/*
 * Runs the QR sign-in flow as a back stack that starts at the intro screen. The intro pushes the
 * scan screen. The scan screen hands the decoded data to handleScannedCode, which checks the
 * homeserver, logs in through StubQrCodeLogin, imports the session, and then either calls
 * onSessionCreated or sets loginError. View draws the back stack and, while loginError is set, an
 * error dialog whose dismissal pops one screen.
 */
package io.element.android.features.login.impl.qrcode

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.pop
import com.bumble.appyx.navmodel.backstack.operation.push
import info.birdchat.app.R
import io.element.android.features.login.impl.login.LoginHomeserverPolicy
import io.element.android.features.login.impl.screens.qrcode.intro.QrCodeIntroNode
import io.element.android.features.login.impl.screens.qrcode.intro.QrCodeIntroPresenter
import io.element.android.features.login.impl.screens.qrcode.scan.QrCodeScanNode
import io.element.android.features.login.impl.screens.qrcode.scan.QrCodeScanPresenter
import io.element.android.libraries.architecture.BackstackView
import io.element.android.libraries.architecture.BaseFlowNode
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.designsystem.components.dialogs.ErrorDialog
import io.element.android.libraries.matrix.api.auth.MatrixAuthenticationService
import io.element.android.libraries.matrix.api.auth.qrlogin.MatrixQrCodeLoginData
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.stubs.qrlogin.StubQrCodeLogin
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * Signs in by scanning the QR code another signed-in device shows: the intro with its steps and
 * the camera permission, then the scan, then the QR login exchange (a stand-in, stubs/app).
 */
class QrCodeLoginFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val buildMeta: BuildMeta,
    private val homeserverPolicy: LoginHomeserverPolicy,
    private val authenticationService: MatrixAuthenticationService,
    private val onSessionCreated: (SessionId) -> Unit,
) : BaseFlowNode<QrCodeLoginFlowNode.NavTarget>(
    backstack = BackStack(
        initialElement = NavTarget.Intro,
        savedStateMap = buildContext.savedStateMap,
    ),
    buildContext = buildContext,
    plugins = plugins,
) {
    /**
     * Parcelable so the back stack can be saved in the saved state map and restored.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Intro : NavTarget

        @Parcelize
        data object Scan : NavTarget
    }

    /**
     * Compose state, so setting it from the coroutine shows the dialog; null means no dialog.
     */
    private var loginError by mutableStateOf<Throwable?>(null)

    private fun handleScannedCode(data: MatrixQrCodeLoginData) {
        // Tied to the node's lifecycle, so the exchange is cancelled when the node is destroyed.
        lifecycleScope.launch {
            // Each mapCatching runs only after the step before it succeeded, and getOrThrow turns
            // a failed Result into a caught exception. So if the homeserver is rejected, neither
            // login nor import runs, and that error reaches the dialog.
            homeserverPolicy.resolve(data.homeserverUrl)
                .mapCatching { StubQrCodeLogin.login(data, buildMeta.applicationName).getOrThrow() }
                .mapCatching { authenticationService.importCreatedSession(it).getOrThrow() }
                .fold(onSuccess = onSessionCreated, onFailure = { loginError = it })
        }
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node {
        return when (navTarget) {
            NavTarget.Intro -> QrCodeIntroNode(
                buildContext,
                listOf(object : QrCodeIntroNode.Callback {
                    // Cancelling at the intro leaves the whole flow.
                    override fun cancel() = navigateUp()

                    override fun navigateToQrCodeScan() = backstack.push(NavTarget.Scan)
                }),
                QrCodeIntroPresenter(buildMeta, DefaultPermissionsPresenter.Factory()),
            )
            NavTarget.Scan -> QrCodeScanNode(
                buildContext,
                listOf(object : QrCodeScanNode.Callback {
                    // The qualified call reaches the node's method; an unqualified one would call
                    // this callback itself again and again.
                    override fun handleScannedCode(data: MatrixQrCodeLoginData) = this@QrCodeLoginFlowNode.handleScannedCode(data)

                    // Cancelling the scan pops back to the intro.
                    override fun cancel() = backstack.pop()
                }),
                QrCodeScanPresenter(StubQrCodeLogin::parse),
            )
        }
    }

    @Composable
    override fun View(modifier: Modifier) {
        // The dialog comes after the back stack, so it is drawn above it. Errors only arise after
        // a scan, so dismissing usually returns to the intro.
        BackstackView(modifier = modifier)
        loginError?.let { error ->
            ErrorDialog(
                title = stringResource(R.string.screen_qr_code_login_error_title),
                content = error.message ?: stringResource(R.string.error_unknown),
                onDismiss = {
                    loginError = null
                    backstack.pop()
                },
            )
        }
    }
}
