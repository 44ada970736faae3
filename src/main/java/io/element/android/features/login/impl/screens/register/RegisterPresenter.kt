/*
 * Drives a two-stage account registration screen as a Compose presenter. Form fields, the
 * registration token status and the async actions live in remembered states inside present, and
 * each call rebuilds a RegisterState from them. UI events arrive through handleEvent, which strips
 * line breaks from input and launches the suspend steps on the composition's coroutine scope.
 * Submitting resolves the homeserver, validates the token, registers and imports the created
 * session, then clears the secret fields and moves the stage to DisplayName. The second stage
 * either sets a display name or skips it; both paths save the account provider to history and then
 * mark importExportAction as successful.
 */
package io.element.android.features.login.impl.screens.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.Snapshot
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.login.impl.accountprovider.SaveAccountProviderToHistory
import io.element.android.features.login.impl.login.LoginHomeserverPolicy
import io.element.android.features.login.impl.screens.onboarding.DefaultOnBoardingLogoResIdProvider
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.matrix.api.auth.MatrixAuthenticationService
import io.element.android.libraries.matrix.api.auth.MatrixRegistrationException
import io.element.android.libraries.matrix.api.auth.RegistrationErrorType
import io.element.android.libraries.matrix.api.auth.external.ExternalSession
import io.element.android.libraries.matrix.impl.auth.DefaultMatrixRegistrationService
import kotlinx.coroutines.launch

class RegisterPresenter(
    private val registrationService: DefaultMatrixRegistrationService,
    private val authenticationService: MatrixAuthenticationService,
    private val accountProviderDataSource: AccountProviderDataSource,
    private val saveAccountProviderToHistory: SaveAccountProviderToHistory,
    private val buildMeta: BuildMeta,
    private val brandLogoResIdProvider: DefaultOnBoardingLogoResIdProvider,
    private val homeserverPolicy: LoginHomeserverPolicy,
) : Presenter<RegisterState> {

    @Composable
    override fun present(): RegisterState {
        // This scope is tied to the composition, so launched registration work is cancelled when
        // present leaves the composition.
        val coroutineScope = rememberCoroutineScope()

        // Every form value is held with remember, so it survives recomposition but is lost when
        // present leaves the composition.
        val username = remember { mutableStateOf("") }
        val password = remember { mutableStateOf("") }
        val confirmPassword = remember { mutableStateOf("") }
        val phone = remember { mutableStateOf("") }
        val token = remember { mutableStateOf("") }
        // tokenStatus drives the token field's feedback. It is set by every token edit, by
        // validateToken and by submission failures.
        val tokenStatus = remember { mutableStateOf(RegistrationTokenStatus.Unchecked) }
        val usernameError = remember { mutableStateOf<RegistrationErrorType?>(null) }
        // registerAction also guards against double submission, because Loading and Success both
        // make submitRegistration return early.
        val registerAction = remember { mutableStateOf<AsyncData<Unit>>(AsyncData.Uninitialized) }
        val stage = remember { mutableStateOf(RegisterStage.Registration) }
        // Holds the session returned by a successful registration; both display-name steps refuse
        // to run while it is null.
        val pendingSession = remember { mutableStateOf<ExternalSession?>(null) }
        val displayName = remember { mutableStateOf("") }
        val displayNameValidationError = remember { mutableStateOf<DisplayNameValidationError?>(null) }
        val displayNameAction = remember { mutableStateOf<AsyncData<Unit>>(AsyncData.Uninitialized) }
        val importExportAction = remember { mutableStateOf<AsyncData<Unit>>(AsyncData.Uninitialized) }

        // Reads the current account provider's url at call time and lets the homeserver policy
        // turn it into a homeserver url or a failure.
        fun resolveHomeserver(): Result<String> {
            val accountProvider = accountProviderDataSource.flow.value
            return homeserverPolicy.resolve(accountProvider.url)
        }

        // Checks the current registration token against the homeserver, resolving it first when not given.
        suspend fun validateToken(
            homeserverUrl: String?,
        ): Boolean {
            // The trimmed length and the stored status are both checked. For example, 257
            // characters with trailing spaces were marked TooLong when entered, so they are still
            // rejected here even though trimming brings them under 256.
            val trimmed = token.value.trim()
            if (trimmed.length > 256 || tokenStatus.value == RegistrationTokenStatus.TooLong) {
                tokenStatus.value = RegistrationTokenStatus.TooLong
                return false
            }
            // Whitespace-only tokens count as empty and are marked Invalid without any network
            // call.
            if (trimmed.isEmpty()) {
                tokenStatus.value = RegistrationTokenStatus.Invalid
                return false
            }
            // Loading is set before the homeserver is resolved, so a resolution failure replaces
            // it with Error instead of leaving the field loading.
            tokenStatus.value = RegistrationTokenStatus.Loading
            // submitRegistration passes a homeserver it has already resolved; a null argument
            // makes this function resolve one itself.
            val homeserver = homeserverUrl ?: resolveHomeserver().getOrElse {
                tokenStatus.value = RegistrationTokenStatus.Error
                return false
            }
            // On success the Result carries whether the token is valid, and the returned Boolean
            // matches the status written.
            return registrationService.validateRegistrationToken(homeserver, trimmed)
                .fold(
                    onSuccess = { isValid ->
                        tokenStatus.value =
                            if (isValid) RegistrationTokenStatus.Valid else RegistrationTokenStatus.Invalid
                        isValid
                    },
                    onFailure = { error ->
                        tokenStatus.value = when ((error as? MatrixRegistrationException)?.type) {
                            // Only CLOSED and TOKEN_INVALID registration errors map to specific
                            // statuses; any other failure, including exceptions that are not
                            // MatrixRegistrationException, becomes Error.
                            RegistrationErrorType.CLOSED -> RegistrationTokenStatus.Closed
                            RegistrationErrorType.TOKEN_INVALID -> RegistrationTokenStatus.Invalid
                            else -> RegistrationTokenStatus.Error
                        }
                        false
                    },
                )
        }

        suspend fun submitRegistration() {
            // Once registration has succeeded, further submits are ignored because the stage has
            // already moved to DisplayName.
            if (registerAction.value is AsyncData.Loading || registerAction.value is AsyncData.Success) {
                return
            }
            registerAction.value = AsyncData.Loading()

            // Unlike validateToken, this check uses the untrimmed token, so surrounding spaces
            // count toward the 256 limit. The action is reset to Uninitialized because this is
            // reported as a field error, not as an action failure.
            if (token.value.length > 256 ||
                tokenStatus.value == RegistrationTokenStatus.TooLong
            ) {
                tokenStatus.value = RegistrationTokenStatus.TooLong
                registerAction.value = AsyncData.Uninitialized
                return
            }

            // A homeserver resolution failure is shown as a failed action, and the return inside
            // getOrElse exits submitRegistration.
            val homeserver = resolveHomeserver()
                .onFailure { registerAction.value = AsyncData.Failure(it) }
                .getOrElse { return }

            // validateToken has already written the reason into tokenStatus, so the action goes
            // back to Uninitialized instead of Failure.
            if (!validateToken(homeserver)) {
                registerAction.value = AsyncData.Uninitialized
                return
            }

            val passwordValue = password.value
            // The token, username and phone are trimmed, a blank phone is sent as null, and the
            // password is sent as typed. mapCatching imports the created session and rethrows an
            // import failure, so that error reaches the same onFailure as a registration error.
            registrationService.register(
                homeserverUrl = homeserver,
                token = token.value.trim(),
                username = username.value.trim(),
                password = passwordValue,
                developerName = buildMeta.applicationName,
                phone = phone.value.trim().ifBlank { null },
            ).mapCatching { session -> session.also { authenticationService.importCreatedSession(it).getOrThrow() } }.fold(
                onSuccess = { session ->
                    pendingSession.value = session
                    phone.value = ""
                    password.value = ""
                    confirmPassword.value = ""
                    token.value = ""
                    tokenStatus.value = RegistrationTokenStatus.Unchecked
                    stage.value = RegisterStage.DisplayName
                    registerAction.value = AsyncData.Success(Unit)
                },
                onFailure = { error ->
                    val registrationException = error as? MatrixRegistrationException
                    usernameError.value = registrationException?.type
                        ?.takeIf { it == RegistrationErrorType.USERNAME_IN_USE }
                    // Update token status so the token field reflects any token error
                    tokenStatus.value = when (registrationException?.type) {
                        // Only CLOSED and TOKEN_INVALID overwrite the token status; every other
                        // error type keeps the status it already had.
                        RegistrationErrorType.CLOSED -> RegistrationTokenStatus.Closed
                        RegistrationErrorType.TOKEN_INVALID -> RegistrationTokenStatus.Invalid
                        else -> tokenStatus.value
                    }
                    if (registrationException?.type in setOf(
                            RegistrationErrorType.CLOSED,
                            RegistrationErrorType.TOKEN_INVALID,
                        )
                    ) {
                        // Token failures are already shown on the token field, so the action is
                        // reset. USERNAME_IN_USE is shown through usernameError and, like every
                        // other error, is still stored as a Failure.
                        registerAction.value = AsyncData.Uninitialized
                    } else {
                        registerAction.value = AsyncData.Failure(error)
                    }
                },
            )
        }

        suspend fun skipDisplayName() {
            if (importExportAction.value is AsyncData.Loading) {
                return
            }
            // Both the pending session and a latest session id from the authentication service are
            // required; if either is missing, the failure is reported on importExportAction.
            if (pendingSession.value == null || authenticationService.getLatestSessionId() == null) {
                importExportAction.value = AsyncData.Failure(IllegalStateException("Missing authentication session"))
                return
            }
            importExportAction.value = AsyncData.Loading()
            // Skipping sets no display name; it only saves the account provider to history before
            // reporting success.
            saveAccountProviderToHistory.execute()
            importExportAction.value = AsyncData.Success(Unit)
        }

        suspend fun continueWithDisplayName() {
            if (displayNameAction.value is AsyncData.Loading) {
                return
            }

            // Validation uses the trimmed name. Any error is shown on the field and stops the step
            // before any network call.
            val validationError = validateDisplayName(displayName.value.trim())
            if (validationError != null) {
                displayNameValidationError.value = validationError
                return
            }

            if (pendingSession.value == null || authenticationService.getLatestSessionId() == null) {
                displayNameAction.value = AsyncData.Failure(IllegalStateException("Missing authentication session"))
                return
            }

            displayNameAction.value = AsyncData.Loading()
            // The trimmed name is set on the latest session. Success is reported through
            // importExportAction, the same field skipDisplayName sets, while a failure lands on
            // displayNameAction.
            authenticationService.setLatestDisplayName(displayName.value.trim())
                .fold(
                    onSuccess = {
                        saveAccountProviderToHistory.execute()
                        importExportAction.value = AsyncData.Success(Unit)
                    },
                    onFailure = { error ->
                        displayNameAction.value = AsyncData.Failure(error)
                    },
                )
        }

        fun handleEvent(event: RegisterEvent) {
            when (event) {
                is `RegisterEvent$SetRegistrationToken` -> {
                    // Line breaks are removed, then the text is capped at 257 characters, one more
                    // than allowed, so an over-long paste still shows as too long. For example,
                    // 400 pasted characters become 257 and the status becomes TooLong.
                    val sanitized = event.token.sanitize().take(257)
                    // The token and its status are written in one mutable snapshot, so no reader
                    // sees the new token paired with the old status.
                    Snapshot.withMutableSnapshot {
                        token.value = sanitized
                        tokenStatus.value = if (sanitized.length > 256) {
                            RegistrationTokenStatus.TooLong
                        } else {
                            RegistrationTokenStatus.Unchecked
                        }
                    }
                }
                is `RegisterEvent$SetUsername` -> {
                    // Editing the username clears any USERNAME_IN_USE error left from the last
                    // attempt.
                    username.value = event.username.sanitize()
                    usernameError.value = null
                }
                is `RegisterEvent$SetPassword` -> password.value = event.password.sanitize()
                is `RegisterEvent$SetConfirmPassword` -> confirmPassword.value = event.password.sanitize()
                is `RegisterEvent$SetPhone` -> phone.value = event.phone.sanitize().take(11)
                // Submission and the two display-name steps are launched on the composition scope.
                // Duplicate taps are stopped only by the Loading checks inside those functions.
                `RegisterEvent$Submit`.INSTANCE -> coroutineScope.launch { submitRegistration() }
                is `RegisterEvent$SetDisplayName` -> {
                    displayName.value = event.displayName.sanitize()
                    displayNameValidationError.value = null
                    // Editing the name dismisses a previous failure, but a Loading or Success
                    // action is left unchanged.
                    if (displayNameAction.value is AsyncData.Failure) {
                        displayNameAction.value = AsyncData.Uninitialized
                    }
                }
                `RegisterEvent$ContinueWithDisplayName`.INSTANCE -> coroutineScope.launch { continueWithDisplayName() }
                `RegisterEvent$SkipDisplayName`.INSTANCE -> coroutineScope.launch { skipDisplayName() }
                `RegisterEvent$ClearError`.INSTANCE -> {
                    // ClearError resets all three actions to Uninitialized. Field feedback such as
                    // tokenStatus, usernameError and displayNameValidationError is left as it is.
                    registerAction.value = AsyncData.Uninitialized
                    displayNameAction.value = AsyncData.Uninitialized
                    importExportAction.value = AsyncData.Uninitialized
                }
            }
        }

        // The state is rebuilt from the current values on every recomposition, and eventSink
        // points at handleEvent, which closes over the remembered states.
        return RegisterState(
            applicationName = buildMeta.applicationName,
            brandLogoResId = brandLogoResIdProvider.get(),
            stage = stage.value,
            username = username.value,
            password = password.value,
            confirmPassword = confirmPassword.value,
            phone = phone.value,
            registrationToken = token.value,
            registrationTokenStatus = tokenStatus.value,
            usernameError = usernameError.value,
            registrationAction = registerAction.value,
            displayName = displayName.value,
            displayNameValidationError = displayNameValidationError.value,
            displayNameAction = displayNameAction.value,
            importAction = importExportAction.value,
            eventSink = ::handleEvent,
        )
    }

    companion object {
        /**
         * Only '\n' and '\r' are removed. Tabs and other whitespace pass through, and trimming is
         * done separately where values are submitted or validated.
         */
        private fun String.sanitize(): String = filterNot { it == '\n' || it == '\r' }
    }
}
