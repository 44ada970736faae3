/*
 * Shows a password sign-in form as a node whose View holds the user name, the password and the
 * login call's state. Submitting sets that state to loading and starts the login. A success
 * reaches onLoggedIn through an effect, and a failure shows an error dialog whose dismissal resets
 * the state so the user can try again.
 */
package io.element.android.features.login.impl.screens.loginpassword

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import info.birdchat.app.R
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.login.impl.screens.branding.AuthPrimaryButton
import io.element.android.features.login.impl.screens.branding.AuthTopBar
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.components.dialogs.ErrorDialog
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextField
import io.element.android.libraries.matrix.api.auth.AuthenticationException
import io.element.android.libraries.matrix.api.auth.MatrixAuthenticationService
import io.element.android.libraries.matrix.api.core.SessionId
import kotlinx.coroutines.launch

/**
 * Signs in with a user name and password on [homeserverUrl], then hands the session to
 * [onLoggedIn].
 */
class LoginPasswordNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val homeserverUrl: String,
    private val authenticationService: MatrixAuthenticationService,
    private val onLoggedIn: (SessionId) -> Unit,
) : Node(buildContext = buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        // Bound to this composition, so leaving the screen cancels a running login.
        val scope = rememberCoroutineScope()
        var username by remember { mutableStateOf("") }
        var password by remember { mutableStateOf("") }
        // Uninitialized, Loading, Success or Failure of the login call; it drives the fields, the
        // button and the dialog.
        var loginAction by remember { mutableStateOf<AsyncData<SessionId>>(AsyncData.Uninitialized) }

        // Setting Loading before launching disables the fields and shows the button's loading
        // state at once. The result's success or failure is then folded into the state.
        fun submit() {
            loginAction = AsyncData.Loading()
            scope.launch {
                loginAction = authenticationService.login(homeserverUrl, username, password)
                    .fold({ AsyncData.Success(it) }, { AsyncData.Failure(it) })
            }
        }

        // Keyed on the state, so it runs once per new value and calls onLoggedIn only for a
        // Success.
        LaunchedEffect(loginAction) {
            (loginAction as? AsyncData.Success)?.let { onLoggedIn(it.data) }
        }

        Column(
            modifier = modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The back button leaves via navigateUp.
            AuthTopBar(showBackButton = true, onBackClick = ::navigateUp)
            Text(text = stringResource(R.string.screen_login_title), style = ElementTheme.typography.fontHeadingMdBold)
            // Shows which homeserver the credentials are sent to.
            Text(text = homeserverUrl, style = ElementTheme.typography.fontBodyMdRegular, color = ElementTheme.colors.textSecondary)
            // Both fields are locked while the login runs, so the values it sent stay on screen.
            TextField(
                value = username,
                onValueChange = { username = it },
                label = stringResource(R.string.common_username),
                singleLine = true,
                enabled = loginAction !is AsyncData.Loading,
                modifier = Modifier.fillMaxWidth(),
            )
            TextField(
                value = password,
                onValueChange = { password = it },
                label = stringResource(R.string.common_password),
                singleLine = true,
                enabled = loginAction !is AsyncData.Loading,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier.fillMaxWidth(),
            )
            // Needs a user name with a non-space character and a password of any content: "  " as
            // the user name keeps it disabled, but " " as the password does not.
            AuthPrimaryButton(
                text = stringResource(R.string.action_sign_in),
                onClick = ::submit,
                enabled = username.isNotBlank() && password.isNotEmpty(),
                loading = loginAction is AsyncData.Loading,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        (loginAction as? AsyncData.Failure)?.let { failure ->
            val error = failure.error
            // Drawn outside the column so it lies over the form; dismissing it returns the state
            // to Uninitialized, so the dialog goes away.
            ErrorDialog(
                content = if (error is AuthenticationException.Refused && error.errcode == "M_FORBIDDEN") {
                    stringResource(R.string.screen_login_error_invalid_credentials)
                } else {
                    error.message ?: stringResource(R.string.error_unknown)
                },
                onDismiss = { loginAction = AsyncData.Uninitialized },
            )
        }
    }
}
