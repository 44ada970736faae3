/*
 * Turns the result of resolving the login mode into UI. A failure is mapped by error type to an
 * error or confirmation dialog. A success navigates once, to either the OAuth flow or the password
 * flow. Loading and Uninitialized render nothing. onRegisterOauth serves as the closing step of
 * every path: every dialog's dismiss or cancel calls it, and so does the end of a successful
 * navigation.
 */
package io.element.android.features.login.impl.login

import android.content.Intent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.net.toUri

import info.birdchat.app.R

import io.element.android.features.login.impl.error.ChangeServerError
import io.element.android.features.login.impl.screens.createaccount.AccountCreationNotSupported
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.components.dialogs.ConfirmationDialog
import io.element.android.libraries.designsystem.components.dialogs.ErrorDialog
import io.element.android.libraries.designsystem.theme.LocalBuildMeta
import io.element.android.libraries.matrix.api.auth.AuthenticationException
import io.element.android.libraries.matrix.api.auth.OidcDetails

/**
 * The state is received as a parameter, and the callbacks are expected to move it out of Failure
 * or Success; otherwise the dialog keeps being shown on each composition.
 */
@Composable
fun LoginModeView(
    signInWithPasswordState: AsyncData<LoginMode>,
    onRegisterOauth: () -> Unit,
    onLoginOauth: () -> Unit,
    onContinueWithOidc: (OidcDetails) -> Unit,
    onUsePasswordLogin: () -> Unit,
) {
    // Needed only to launch an ACTION_VIEW intent for the deeplink in the NeedElementPro branch.
    val context = LocalContext.current
    when (signInWithPasswordState) {
        is AsyncData.Failure -> {
            when (val err = signInWithPasswordState.error) {
                is ChangeServerError -> {
                    // For ChangeServerError, Error shows its own message, falling back to a
                    // generic one when it has none. NeedElementPro's submit opens the deeplink
                    // before calling onRegisterOauth. SlidingSyncAlert's continue calls
                    // onLoginOauth and then onRegisterOauth. UnauthorizedAccountProvider formats
                    // the application name and the provider title into its message.
                    when (err) {
                        is ChangeServerError.Error -> ErrorDialog(
                            content = err.messageStr ?: stringResource(R.string.error_unknown),
                            onDismiss = onRegisterOauth,
                        )
                        // InvalidServer is matched by value, not by type check, because it carries
                        // no data.
                        ChangeServerError.InvalidServer -> ErrorDialog(
                            content = stringResource(R.string.screen_change_server_error_invalid_homeserver),
                            onDismiss = onRegisterOauth,
                        )
                        is ChangeServerError.NeedElementPro -> ConfirmationDialog(
                            content = stringResource(
                                R.string.screen_change_server_error_element_pro_required_message,
                                err.unauthorisedAccountProviderTitle,
                            ),
                            title = stringResource(R.string.screen_change_server_error_element_pro_required_title),
                            submitText = stringResource(R.string.screen_change_server_error_element_pro_required_action_android),
                            onCancelClick = onRegisterOauth,
                            onSubmitClick = {
                                context.startActivity(
                                    Intent(Intent.ACTION_VIEW, err.deeplinkUrl.toUri()),
                                )
                                onRegisterOauth()
                            },
                        )
                        is ChangeServerError.UnsupportedServer -> ErrorDialog(
                            content = stringResource(R.string.screen_login_error_unsupported_authentication),
                            onDismiss = onRegisterOauth,
                        )
                        is ChangeServerError.SlidingSyncAlert -> SlidingSyncNotSupportedDialog(
                            onContinue = {
                                onLoginOauth()
                                onRegisterOauth()
                            },
                            onDismiss = onRegisterOauth,
                        )
                        is ChangeServerError.UnauthorizedAccountProvider -> ErrorDialog(
                            content = stringResource(
                                R.string.screen_change_server_error_unauthorized_homeserver,
                                LocalBuildMeta.current.applicationName,
                                err.unauthorisedAccountProviderTitle,
                            ),
                            onDismiss = onRegisterOauth,
                        )
                    }
                }
                is AccountCreationNotSupported -> ErrorDialog(
                    content = stringResource(R.string.error_account_creation_not_possible),
                    onDismiss = onRegisterOauth,
                )
                is AuthenticationException.AccountAlreadyLoggedIn -> ErrorDialog(
                    content = stringResource(R.string.error_account_already_logged_in, err.userId.value),
                    onDismiss = onRegisterOauth,
                )
                else -> ErrorDialog(
                    content = stringResource(R.string.error_unknown),
                    onDismiss = onRegisterOauth,
                )
            }
        }
        is AsyncData.Loading -> Unit
        is AsyncData.Success -> LaunchedEffect(signInWithPasswordState) {
            // Navigation runs as an effect, once per success, not in the composition body.
            when (val loginMode = signInWithPasswordState.data) {
                is LoginMode.OAuth -> {
                    // The OIDC details from the resolved mode are passed on to start the OAuth
                    // flow.
                    onContinueWithOidc(loginMode.oAuthDetails)
                }
                LoginMode.PasswordLogin -> {
                    // The password mode carries no data, so only the callback is invoked.
                    onUsePasswordLogin()
                }
            }
            // Runs after either navigation branch. The effect is keyed on the success state, so it
            // fires again only when a different key arrives, not on every recomposition.
            onRegisterOauth()
        }
        AsyncData.Uninitialized -> Unit
    }
}
