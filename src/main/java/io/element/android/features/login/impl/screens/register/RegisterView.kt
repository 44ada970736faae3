/*
 * Renders the account-creation screen as Compose UI driven by a RegisterState: every edit and
 * button press goes back through state.eventSink as a RegisterEvent, and the view only reads the
 * resulting fields. RegisterView picks one of two stages. In Registration it shows RegisterForm
 * and a create-account button that share one submit lambda; in any other stage it shows
 * DisplayNameForm. A loading flag combined from registrationAction, displayNameAction and
 * importAction disables the inputs in both forms. A Failure in registrationAction during
 * Registration opens RegistrationErrorDialog, which turns the error into a message and sends
 * ClearError when dismissed.
 */
package io.element.android.features.login.impl.screens.register

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import info.birdchat.app.R
import io.element.android.compound.tokens.generated.CompoundIcons
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.login.impl.screens.branding.AuthGradientBackground
import io.element.android.features.login.impl.screens.branding.AuthPrimaryButton
import io.element.android.features.login.impl.screens.branding.AuthScaffoldNoSurface
import io.element.android.features.login.impl.screens.branding.AuthTopBar
import io.element.android.features.login.impl.screens.branding.BrandLogo
import io.element.android.features.login.impl.screens.branding.FrostedAuthCard
import io.element.android.features.login.impl.screens.branding.authErrorDialogModifier
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.components.dialogs.ErrorDialog
import io.element.android.libraries.designsystem.modifiers.bringIntoViewOnImeVisible
import io.element.android.libraries.designsystem.modifiers.onTabOrEnterKeyFocusNext
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconButton
import io.element.android.libraries.designsystem.theme.components.OutlinedButton
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextField
import io.element.android.libraries.designsystem.theme.components.TextFieldValidity
import io.element.android.libraries.matrix.api.auth.MatrixRegistrationException
import io.element.android.libraries.matrix.api.auth.RegistrationErrorType

/**
 * Display-name stage body. Continue and Skip send separate events, and each button shows its own
 * progress: displayNameAction drives the Continue spinner and importAction drives the Skip
 * spinner. Both buttons share one enabled flag.
 */
@Composable
fun DisplayNameForm(
    state: RegisterState,
    loadingState: Boolean,
) {
    val displayNameAction = state.displayNameAction
    val importAction = state.importAction
    // Both buttons stay off while either action is loading. They also stay off once importAction
    // reaches Success, so neither Continue nor Skip can fire again after that point, even though
    // the text field still follows loadingState.
    val buttonsEnabled = displayNameAction !is AsyncData.Loading &&
        importAction !is AsyncData.Loading &&
        importAction !is AsyncData.Success
    val focusManager = LocalFocusManager.current
    val displayName = state.displayName
    val displayNameError = state.displayNameValidationError
    val isError = displayNameError != null
    val label = stringResource(R.string.screen_register_display_name_hint)
    // The when covers null and both DisplayNameValidationError values. Supporting text appears
    // only when a validation error is set, and the same check turns the field Invalid.
    val supportingText = when (displayNameError) {
        null -> null
        DisplayNameValidationError.Empty -> stringResource(R.string.screen_register_display_name_required)
        DisplayNameValidationError.TooLong -> stringResource(R.string.screen_register_display_name_too_long)
    }
    // The keyboard's Done key sends the same event as the Continue button, only while the buttons are
    // enabled.
    TextField(
        value = displayName,
        onValueChange = { state.eventSink(`RegisterEvent$SetDisplayName`(it)) },
        enabled = !loadingState,
        readOnly = false,
        singleLine = true,
        label = label,
        supportingText = supportingText,
        validity = if (isError) TextFieldValidity.Invalid else TextFieldValidity.None,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(onDone = {
            if (buttonsEnabled) state.eventSink(`RegisterEvent$ContinueWithDisplayName`.INSTANCE)
        }),
        modifier = Modifier
            .fillMaxWidth()
            .bringIntoViewOnImeVisible()
            .onTabOrEnterKeyFocusNext(focusManager),
    )

    // One generic error line covers a failure in either action, so the text does not say whether
    // Continue or Skip failed.
    if (displayNameAction is AsyncData.Failure || importAction is AsyncData.Failure) {
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.screen_register_display_name_error),
            style = ElementTheme.typography.fontBodyMdRegular,
            color = ElementTheme.colors.textCriticalPrimary,
        )
    }

    Spacer(Modifier.height(24.dp))

    // Continue needs only buttonsEnabled. It sends ContinueWithDisplayName without reading
    // displayName here, so any checks on the name happen wherever that event is handled.
    Button(
        text = stringResource(R.string.action_continue),
        onClick = { state.eventSink(`RegisterEvent$ContinueWithDisplayName`.INSTANCE) },
        enabled = buttonsEnabled,
        showProgress = displayNameAction is AsyncData.Loading,
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
    )

    Spacer(Modifier.height(12.dp))

    // Skip sends SkipDisplayName. Its spinner tracks importAction rather than displayNameAction.
    OutlinedButton(
        text = stringResource(R.string.screen_register_display_name_skip),
        onClick = { state.eventSink(`RegisterEvent$SkipDisplayName`.INSTANCE) },
        enabled = buttonsEnabled,
        showProgress = importAction is AsyncData.Loading,
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
    )
}

/**
 * Registration fields in focus order: token, username, password, confirm password, phone. Each
 * field's Next action moves focus down to the following field. The phone field's Done action calls
 * onSubmit. A true loadingState disables every field at once.
 */
@Composable
fun RegisterForm(
    state: RegisterState,
    loadingState: Boolean,
    onSubmit: () -> Unit,
) {
    val password = state.password
    val confirmPassword = state.confirmPassword
    val usernameError = state.usernameError
    val focusManager = LocalFocusManager.current
    // Password visibility lives only in this composable's remembered state, not in RegisterState.
    // It resets to hidden whenever RegisterForm leaves composition.
    var passwordVisible by remember { mutableStateOf(false) }
    var confirmPasswordVisible by remember { mutableStateOf(false) }
    // While loading, both fields are forced back to hidden on every recomposition, so a visibility
    // toggle made during loading does not last.
    if (loadingState) {
        passwordVisible = false
        confirmPasswordVisible = false
    }

    val registrationToken = state.registrationToken
    // The input is cut with take(257) before it reaches the event, so pasting 300 characters sends
    // only the first 257. The TooLong status shown below comes from state, not from this cut.
    TextField(
        value = registrationToken,
        onValueChange = { state.eventSink(`RegisterEvent$SetRegistrationToken`(it.take(257))) },
        enabled = !loadingState,
        readOnly = false,
        singleLine = true,
        label = stringResource(R.string.screen_register_token_hint),
        supportingText = when (state.registrationTokenStatus) {
            // Invalid, TooLong, Closed and Error each get a message here, and they are the same
            // four statuses that mark the field Invalid below. Any other status leaves the field
            // neutral with no supporting text. A new error status has to be added in both places.
            RegistrationTokenStatus.Invalid ->
                stringResource(R.string.screen_register_token_invalid)
            RegistrationTokenStatus.TooLong ->
                stringResource(R.string.screen_register_token_too_long)
            RegistrationTokenStatus.Closed ->
                stringResource(R.string.screen_register_error_disabled)
            RegistrationTokenStatus.Error ->
                stringResource(R.string.screen_register_error_generic)
            else -> null
        },
        validity = if (
            state.registrationTokenStatus in setOf(
                RegistrationTokenStatus.Invalid,
                RegistrationTokenStatus.TooLong,
                RegistrationTokenStatus.Closed,
                RegistrationTokenStatus.Error,
            )
        ) {
            TextFieldValidity.Invalid
        } else {
            TextFieldValidity.None
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next,
        ),
        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
        modifier = Modifier.fillMaxWidth(),
    )

    Spacer(Modifier.height(20.dp))

    val username = state.username
    // Any non-null usernameError shows the same "username in use" text, whatever its value. The
    // Email keyboard type only changes the keyboard layout; it does not validate input.
    TextField(
        value = username,
        onValueChange = { state.eventSink(`RegisterEvent$SetUsername`(it)) },
        enabled = !loadingState,
        readOnly = false,
        singleLine = true,
        label = stringResource(R.string.common_username),
        supportingText = if (usernameError != null) stringResource(R.string.screen_register_error_username_in_use) else null,
        validity = if (usernameError != null) TextFieldValidity.Invalid else TextFieldValidity.None,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Next,
        ),
        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
        modifier = Modifier
            .fillMaxWidth()
            .bringIntoViewOnImeVisible()
            .onTabOrEnterKeyFocusNext(focusManager)
    )

    Spacer(Modifier.height(20.dp))

    // The password text is sent as typed. The trailing icon flips passwordVisible, and the visual
    // transformation masks the text unless that flag is true.
    TextField(
        value = password,
        onValueChange = { state.eventSink(`RegisterEvent$SetPassword`(it)) },
        enabled = !loadingState,
        readOnly = false,
        singleLine = true,
        label = stringResource(R.string.common_password),
        supportingText = stringResource(R.string.screen_register_password_hint, 8),
        trailingIcon = {
            IconButton(onClick = { passwordVisible = !passwordVisible }) {
                Icon(
                    imageVector = if (passwordVisible) CompoundIcons.VisibilityOff() else CompoundIcons.Visibility(),
                    contentDescription = null,
                )
            }
        },
        visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Next,
            keyboardType = KeyboardType.Password,
        ),
        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
        modifier = Modifier
            .fillMaxWidth()
            .bringIntoViewOnImeVisible()
            .onTabOrEnterKeyFocusNext(focusManager)
    )

    Spacer(Modifier.height(20.dp))

    // Works like the password field with its own visibility flag. The only check made here is
    // equality with password.
    TextField(
        value = confirmPassword,
        onValueChange = { state.eventSink(`RegisterEvent$SetConfirmPassword`(it)) },
        enabled = !loadingState,
        readOnly = false,
        singleLine = true,
        label = stringResource(R.string.action_confirm_password),
        supportingText = if (confirmPassword.isNotEmpty() && password != confirmPassword) {
            stringResource(R.string.screen_register_password_mismatch)
        } else null,
        validity = if (confirmPassword.isNotEmpty() && password != confirmPassword) {
            TextFieldValidity.Invalid
        } else {
            TextFieldValidity.None
        },
        trailingIcon = {
            IconButton(onClick = { confirmPasswordVisible = !confirmPasswordVisible }) {
                Icon(
                    imageVector = if (confirmPasswordVisible) CompoundIcons.VisibilityOff() else CompoundIcons.Visibility(),
                    contentDescription = null,
                )
            }
        },
        visualTransformation = if (confirmPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Next,
            keyboardType = KeyboardType.Password,
        ),
        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
        modifier = Modifier
            .fillMaxWidth()
            .bringIntoViewOnImeVisible()
            .onTabOrEnterKeyFocusNext(focusManager)
    )

    Spacer(Modifier.height(20.dp))

    val phone = state.phone
    // The phone field always shows supporting text: the invalid message when state.phoneInvalid is
    // true, otherwise a note. Its Done key calls onSubmit, the same lambda the create-account
    // button uses.
    TextField(
        value = phone,
        onValueChange = { state.eventSink(`RegisterEvent$SetPhone`(it)) },
        enabled = !loadingState,
        readOnly = false,
        singleLine = true,
        label = stringResource(R.string.screen_register_phone_hint),
        supportingText = if (state.phoneInvalid) {
            stringResource(R.string.screen_register_phone_invalid)
        } else {
            stringResource(R.string.screen_register_phone_note)
        },
        validity = if (state.phoneInvalid) {
            TextFieldValidity.Invalid
        } else {
            TextFieldValidity.None
        },
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Done,
            keyboardType = KeyboardType.Phone,
        ),
        keyboardActions = KeyboardActions(onDone = { onSubmit() }),
        modifier = Modifier
            .fillMaxWidth()
            .bringIntoViewOnImeVisible()
    )
}

/**
 * Screen entry point. It computes the shared loading flag, lays out the branded card, switches
 * content on state.stage and shows the registration error dialog above everything else.
 */
@Composable
fun RegisterView(
    state: RegisterState,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The system back press and the top bar's back button both call onClose directly, without
    // sending any event.
    BackHandler(onBack = onClose)
    val displayNameAction = state.displayNameAction
    val importAction = state.importAction
    val registrationAction = state.registrationAction
    // The derivedStateOf is keyed on the three actions and reads them from state. It is true while
    // any of them is Loading; for example, only importAction Loading is enough to disable the
    // registration fields.
    val hasLoading by remember(registrationAction, displayNameAction, importAction) {
        derivedStateOf {
            state.registrationAction is AsyncData.Loading ||
                state.displayNameAction is AsyncData.Loading ||
                state.importAction is AsyncData.Loading
        }
    }
    val focusManager = LocalFocusManager.current
    AuthGradientBackground {
        // The Column applies the keyboard (IME) inset padding before the scaffold padding,
        // consumes that padding, and only then makes the content scrollable. The inner 20/8/20
        // padding sits inside the scroll area.
        AuthScaffoldNoSurface(
            modifier = modifier,
            topBar = {
                AuthTopBar(
                    showBackButton = true,
                    onBackClick = onClose,
                )
            },
        ) { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.ime)
                    .padding(padding)
                    .consumeWindowInsets(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(start = 20.dp, end = 20.dp, top = 8.dp, bottom = 20.dp),
            ) {
                // This spacer and the matching one below take equal weight above and below the
                // card.
                Spacer(Modifier.weight(1f))
                FrostedAuthCard(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    BrandLogo(brandLogoResId = state.brandLogoResId, size = 64.dp)

                    Spacer(Modifier.height(24.dp))

                    // The title and subtitle switch on the stage. In Registration the subtitle is
                    // state.applicationName; in every other stage both lines come from the
                    // display-name strings.
                    Text(
                        text = if (state.stage == RegisterStage.Registration) {
                            stringResource(R.string.screen_create_account_title)
                        } else {
                            stringResource(R.string.screen_register_display_name_title)
                        },
                        style = ElementTheme.typography.fontHeadingMdBold,
                        color = ElementTheme.colors.textPrimary,
                        textAlign = TextAlign.Center,
                    )

                    Spacer(Modifier.height(8.dp))

                    Text(
                        text = if (state.stage == RegisterStage.Registration) {
                            state.applicationName
                        } else {
                            stringResource(R.string.screen_register_display_name_description)
                        },
                        style = ElementTheme.typography.fontBodyMdRegular,
                        color = ElementTheme.colors.textSecondary,
                        textAlign = TextAlign.Center,
                        maxLines = 2,
                    )

                    Spacer(Modifier.height(28.dp))

                    if (state.stage == RegisterStage.Registration) {
                        val loadingState = hasLoading
                        // The lambda is remembered per focusManager and state. It clears focus
                        // with force, which dismisses the keyboard, before sending Submit. The
                        // form's phone Done key and the create-account button share it, so both
                        // paths behave the same.
                        val submitAction = remember(focusManager, state) {
                            val submit = {
                                focusManager.clearFocus(force = true)
                                state.eventSink(`RegisterEvent$Submit`.INSTANCE)
                            }
                            submit
                        }
                        RegisterForm(
                            state = state,
                            loadingState = loadingState,
                            onSubmit = submitAction,
                        )

                        Spacer(Modifier.height(28.dp))

                        // The button's enabled state comes only from state.submitEnabled, not from
                        // hasLoading. Its spinner tracks registrationAction alone.
                        AuthPrimaryButton(
                            text = stringResource(R.string.screen_register_create_account),
                            onClick = submitAction,
                            loading = state.registrationAction is AsyncData.Loading,
                            enabled = state.submitEnabled,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    } else {
                        val loadingState = hasLoading
                        DisplayNameForm(
                            state = state,
                            loadingState = loadingState,
                        )
                    }
                }

                Spacer(Modifier.weight(1f))
            }
        }
    }
    // The dialog is declared outside AuthGradientBackground. It shows only for a registration
    // Failure in the Registration stage, and dismissing it sends ClearError so state can drop the
    // failure.
    if (state.stage == RegisterStage.Registration && registrationAction is AsyncData.Failure) {
        RegistrationErrorDialog(
            error = registrationAction.error,
            onDismiss = { state.eventSink(`RegisterEvent$ClearError`.INSTANCE) },
        )
    }
}

/**
 * Maps a registration failure to one user-facing message inside a standard error dialog with a
 * fixed title.
 */
@Composable
fun RegistrationErrorDialog(
    error: Throwable,
    onDismiss: () -> Unit,
) {
    // Any throwable that is not a MatrixRegistrationException becomes null here. Both lookups
    // below then fall through, and the generic message is shown.
    val registrationError = error as? MatrixRegistrationException
    // The typed error is checked first; errcode is read only when the type is null or not one of
    // the four listed. For example, an exception with no matching type and errcode
    // "M_WEAK_PASSWORD" shows the weak-password text. M_FORBIDDEN reuses the registration-disabled
    // message.
    val title = when (registrationError?.type) {
        RegistrationErrorType.TOKEN_INVALID ->
            stringResource(R.string.screen_register_token_invalid)
        RegistrationErrorType.CLOSED ->
            stringResource(R.string.screen_register_error_disabled)
        RegistrationErrorType.USERNAME_IN_USE ->
            stringResource(R.string.screen_register_error_username_in_use)
        RegistrationErrorType.PHONE_IN_USE ->
            stringResource(R.string.screen_register_error_phone_in_use)
        else -> when (registrationError?.errcode) {
            "M_USER_IN_USE" ->
                stringResource(R.string.screen_register_error_username_in_use)
            "M_WEAK_PASSWORD" ->
                stringResource(R.string.screen_register_error_weak_password)
            "M_INVALID_USERNAME" ->
                stringResource(R.string.screen_register_error_invalid_username)
            "M_FORBIDDEN" ->
                stringResource(R.string.screen_register_error_disabled)
            else ->
                stringResource(R.string.screen_register_error_generic)
        }
    }

    // The mapped message is the dialog body under a fixed error title. Its submit action calls
    // onDismiss.
    ErrorDialog(
        modifier = authErrorDialogModifier(),
        content = title,
        title = stringResource(R.string.dialog_title_error),
        onSubmit = onDismiss,
    )
}
