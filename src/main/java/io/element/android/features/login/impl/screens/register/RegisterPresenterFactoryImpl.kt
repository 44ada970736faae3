/*
 * Groups the dependency providers for a register presenter. `RegisterPresenter$Factory$Impl` only
 * stores a RegisterPresenterProviders in a public JVM field, and that class holds one Provider for
 * each of the seven RegisterPresenter constructor dependencies.
 */
package io.element.android.features.login.impl.screens.register

import dev.zacsweers.metro.Provider
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.login.impl.accountprovider.SaveAccountProviderToHistory
import io.element.android.features.login.impl.login.LoginHomeserverPolicy
import io.element.android.features.login.impl.screens.onboarding.DefaultOnBoardingLogoResIdProvider
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.matrix.api.auth.MatrixAuthenticationService
import io.element.android.libraries.matrix.impl.auth.DefaultMatrixRegistrationService

class `RegisterPresenter$Factory$Impl`(
    @JvmField val delegateFactory: RegisterPresenterProviders,
)

/** The providers of the presenter's dependencies. */
class RegisterPresenterProviders(
    val registrationService: Provider<DefaultMatrixRegistrationService>,
    val authenticationService: Provider<MatrixAuthenticationService>,
    val accountProviderDataSource: Provider<AccountProviderDataSource>,
    val saveAccountProviderToHistory: Provider<SaveAccountProviderToHistory>,
    val buildMeta: Provider<BuildMeta>,
    val logoResIdProvider: Provider<DefaultOnBoardingLogoResIdProvider>,
    val homeserverPolicy: Provider<LoginHomeserverPolicy>,
)
