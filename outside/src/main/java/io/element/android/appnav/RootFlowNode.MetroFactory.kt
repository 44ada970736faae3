/*
 * Holds sixteen dependency sources, each typed as a Metro Provider or Factory that callers read to
 * obtain instances. The class does no work of its own. Either constructor copies each argument
 * into the read-only field of the same name. Nothing here invokes a provider, so any instance is
 * created only when code reading a field asks for it. The two constructors accept different
 * concrete factory types for the same fields, so one holder shape serves two different wirings.
 */
package io.element.android.appnav

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DelegateFactory
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.qrscan.impl.QrScanPresenter
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.network.RetrofitFactory

public class MetroFactory {
  @JvmField public val sessionStore: Provider<*>
  @JvmField public val accountProviderAccessControl: Provider<*>
  /**
   * navStateFlowFactory, presenter, intentResolver and roomInviteRecoveryCoordinator are typed
   * Factory rather than Provider, so every constructor argument for them must itself be a Factory.
   */
  @JvmField public val navStateFlowFactory: Factory<*>
  @JvmField public val matrixSessionCache: Provider<*>
  @JvmField public val presenter: Factory<*>
  @JvmField public val intentResolver: Factory<*>
  @JvmField public val oAuthActionFlow: Provider<*>
  @JvmField public val featureFlagService: Provider<*>
  @JvmField public val announcementService: Provider<*>
  @JvmField public val analyticsService: Provider<*>
  @JvmField public val analyticsColdStartWatcher: Provider<*>
  @JvmField public val appCoroutineScope: Provider<*>
  @JvmField public val roomInviteRecoveryCoordinator: Factory<*>
  @JvmField public val recoveryKeyEscrowCoordinator: Provider<*>
  @JvmField public val appErrorStateService: Provider<*>
  @JvmField public val appUpdateOwner: Provider<*>

  /**
   * Assigns its parameters in field order; its arguments mix plain Providers with specific
   * MetroFactory classes, each accepted because it fits the field's Provider or Factory type.
   */
  public constructor (
    sessionStore: Provider<*>,
    accountProviderAccessControl: EncryptedPendingRecoveryKeyStore.MetroFactory,
    navStateFlowFactory: RootNavStateFlowFactory.MetroFactory,
    matrixSessionCache: DelegateFactory<*>,
    presenter: RootPresenter.MetroFactory,
    intentResolver: IntentResolver.MetroFactory,
    oAuthActionFlow: Provider<*>,
    featureFlagService: Provider<*>,
    announcementService: RetrofitFactory.MetroFactory,
    analyticsService: Provider<*>,
    analyticsColdStartWatcher: Provider<*>,
    appCoroutineScope: Provider<*>,
    roomInviteRecoveryCoordinator: IntentResolver.MetroFactory,
    recoveryKeyEscrowCoordinator: Provider<*>,
    appErrorStateService: Provider<*>,
    appUpdateOwner: Provider<*>,
  ) {
    this.sessionStore = sessionStore
    this.accountProviderAccessControl = accountProviderAccessControl
    this.navStateFlowFactory = navStateFlowFactory
    // The DelegateFactory is stored as a plain Provider, so the field type alone does not show
    // that it is a delegate.
    this.matrixSessionCache = matrixSessionCache
    this.presenter = presenter
    this.intentResolver = intentResolver
    this.oAuthActionFlow = oAuthActionFlow
    this.featureFlagService = featureFlagService
    this.announcementService = announcementService
    this.analyticsService = analyticsService
    this.analyticsColdStartWatcher = analyticsColdStartWatcher
    this.appCoroutineScope = appCoroutineScope
    this.roomInviteRecoveryCoordinator = roomInviteRecoveryCoordinator
    this.recoveryKeyEscrowCoordinator = recoveryKeyEscrowCoordinator
    this.appErrorStateService = appErrorStateService
    this.appUpdateOwner = appUpdateOwner
  }

  /**
   * Parameter order differs from field order (navStateFlowFactory comes second and intentResolver
   * ninth), so positional callers must follow this list, not the field declarations.
   */
  public constructor (
    sessionStore: InstanceFactory<*>,
    navStateFlowFactory: InstanceFactory<*>,
    accountProviderAccessControl: Provider<*>,
    matrixSessionCache: DefaultAudioFocus.MetroFactory,
    presenter: EncryptedPendingRecoveryKeyStore.MetroFactory,
    oAuthActionFlow: DefaultAppUpdateCoordinatorBinding.MetroFactory,
    featureFlagService: DefaultAppUpdateCoordinatorBinding.MetroFactory,
    announcementService: DefaultLogoutUseCase.MetroFactory,
    intentResolver: SendQueues.MetroFactory,
    roomInviteRecoveryCoordinator: SendQueues.MetroFactory,
    analyticsService: QrScanPresenter.MetroFactory,
    analyticsColdStartWatcher: Provider<*>,
    appCoroutineScope: Provider<*>,
    recoveryKeyEscrowCoordinator: Provider<*>,
    appErrorStateService: SendQueues.MetroFactory,
    appUpdateOwner: Provider<*>,
  ) {
    // InstanceFactory wraps an already-built value, so on this path reading sessionStore or
    // navStateFlowFactory returns that same instance rather than creating a new one.
    this.sessionStore = sessionStore
    this.navStateFlowFactory = navStateFlowFactory
    this.accountProviderAccessControl = accountProviderAccessControl
    this.matrixSessionCache = matrixSessionCache
    this.presenter = presenter
    this.oAuthActionFlow = oAuthActionFlow
    this.featureFlagService = featureFlagService
    this.announcementService = announcementService
    this.intentResolver = intentResolver
    this.roomInviteRecoveryCoordinator = roomInviteRecoveryCoordinator
    this.analyticsService = analyticsService
    this.analyticsColdStartWatcher = analyticsColdStartWatcher
    this.appCoroutineScope = appCoroutineScope
    this.recoveryKeyEscrowCoordinator = recoveryKeyEscrowCoordinator
    this.appErrorStateService = appErrorStateService
    this.appUpdateOwner = appUpdateOwner
  }
}
