/*
 * Builds one of five object graphs from nine injected providers, with a numeric classId deciding
 * which one. Each public constructor takes its own mix of MetroFactory, InstanceFactory and
 * Provider arguments, fixes classId, and hands everything to the private primary constructor,
 * which stores the nine providers in public fields. Nothing else happens until invoke() is called.
 * invoke() then calls the providers the chosen branch needs, casts each result to the parameter
 * type of the target constructor, and returns a new instance. The small castTo helper covers the
 * parameters whose types are generic.
 */
package io.element.android.features.home.impl

import coil3.ImageLoader
import com.google.zxing.Result
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.DefaultAppUpdateCoordinatorBinding
import io.element.android.appnav.DefaultAppUpdateOwner
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator
import io.element.android.appnav.EncryptedPendingRecoveryKeyStore
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.home.impl.roomlist.RoomListPresenter
import io.element.android.features.home.impl.search.RoomListSearchDataSource
import io.element.android.features.logout.impl.LogoutNode
import io.element.android.features.messages.impl.timeline.factories.event.TimelineItemContentFactory
import io.element.android.features.messages.impl.timeline.factories.event.TimelineItemContentStateFactory
import io.element.android.features.messages.impl.timeline.factories.event.TimelineItemContentUTDFactory
import io.element.android.features.qrscan.impl.QrScanPresenter
import io.element.android.features.rageshake.impl.DefaultRageshakeFeatureAvailability
import io.element.android.features.space.impl.root.SpacePresenter
import io.element.android.libraries.androidutils.filesize.AndroidFileSizeFormatter
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.dateformatter.impl.DefaultDateFormatter
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.eventformatter.impl.DefaultRoomLatestEventFormatter
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.indicator.impl.DefaultIndicatorService
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.matrix.impl.sync.RustSyncService
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.push.impl.history.PushHistoryService
import io.element.android.libraries.push.impl.notifications.DefaultNotificationResultProcessor
import io.element.android.libraries.push.impl.notifications.FallbackNotificationFactory
import io.element.android.libraries.push.impl.notifications.channels.NotificationChannels
import io.element.android.libraries.push.impl.push.DefaultMutableBatteryOptimizationStore
import io.element.android.libraries.push.impl.push.DefaultOnNotifiableEventReceived
import io.element.android.libraries.push.impl.store.DefaultPushDataStore
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.pushstore.impl.clientsecret.DataStorePushClientSecretStore
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.services.analytics.impl.DefaultScreenTracker
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider
import io.sentry.CombinedScopeView
import kotlinx.coroutines.CoroutineScope
import okio.internal.DefaultSocket

// Casts a provided dependency to the generic type the consuming constructor expects.
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.castTo(): T = this as T

// Shared factory; classId selects which object invoke() builds from the nine providers.
public class HomePresenterMetroFactory private constructor(
  @JvmField public val classId: Int,
  @JvmField public val client: Factory<*>,
  @JvmField public val syncService: Provider<*>,
  @JvmField public val snackbarDispatcher: Provider<*>,
  @JvmField public val indicatorService: Provider<*>,
  @JvmField public val roomListPresenter: Provider<*>,
  @JvmField public val homeSpacesPresenter: Provider<*>,
  @JvmField public val logoutPresenter: Provider<*>,
  @JvmField public val rageshakeFeatureAvailability: Provider<*>,
  @JvmField public val sessionStore: Provider<*>,
) : Factory<Any> {
  /**
   * Pins classId to 1, so invoke() builds a SpacePresenter. Arguments are forwarded by name, so
   * the order of this parameter list does not need to match the primary constructor. This is also
   * true of every other secondary constructor. All five public constructors take nine arguments,
   * and Kotlin tells them apart only by the declared parameter types. Changing one of those types
   * can therefore make a call resolve to a different constructor and a different classId.
   */
  public constructor(
    syncService: InstanceFactory<*>,
    roomListPresenter: DefaultAudioFocus.MetroFactory,
    snackbarDispatcher: Provider<*>,
    indicatorService: NotificationTest.MetroFactory,
    logoutPresenter: RootPresenter.MetroFactory,
    rageshakeFeatureAvailability: SendQueues.MetroFactory,
    sessionStore: DefaultPermalinkParser.MetroFactory,
    homeSpacesPresenter: Provider<*>,
    client: InstanceFactory<*>,
  ) : this(
    classId = 1,
    client = client,
    syncService = syncService,
    snackbarDispatcher = snackbarDispatcher,
    indicatorService = indicatorService,
    roomListPresenter = roomListPresenter,
    homeSpacesPresenter = homeSpacesPresenter,
    logoutPresenter = logoutPresenter,
    rageshakeFeatureAvailability = rageshakeFeatureAvailability,
    sessionStore = sessionStore,
  )

  /**
   * Holds no cache: every call asks the providers again and returns a newly constructed object.
   * Values of 0 to 3 select the matching branch. Any other value reaches the else branch, and
   * classId 4 from its constructor is one such value. A cast written with as throws
   * ClassCastException when a provider returns an unexpected type. castTo does no check inside the
   * helper itself.
   */
  public override operator fun invoke(): Any = when (classId) {
    // Uses named arguments, and each one reads the field of the same name. A reader can match
    // provider to parameter directly. Five of the nine values are cast to concrete implementation
    // classes such as RustMatrixClient and DatabaseSessionStore. The three presenter values pass
    // through castTo.
    0 -> HomePresenter(
      client = client.invoke() as RustMatrixClient,
      syncService = syncService.invoke() as RustSyncService,
      snackbarDispatcher = snackbarDispatcher.invoke() as SnackbarDispatcher,
      indicatorService = indicatorService.invoke() as DefaultIndicatorService,
      roomListPresenter = roomListPresenter.invoke().castTo(),
      homeSpacesPresenter = homeSpacesPresenter.invoke().castTo(),
      logoutPresenter = logoutPresenter.invoke().castTo(),
      rageshakeFeatureAvailability = rageshakeFeatureAvailability.invoke() as DefaultRageshakeFeatureAvailability,
      sessionStore = sessionStore.invoke() as DatabaseSessionStore,
    )
    // Passes its arguments by position, so their order is set by the SpacePresenter constructor
    // and not by the field order. For example, syncService supplies the first argument as
    // RoomListSearchDataSource.Factory.Impl. client supplies the last one as RustMatrixClient.
    // Reordering these lines changes which value each parameter receives.
    1 -> SpacePresenter(
      syncService.invoke() as RoomListSearchDataSource.Factory.Impl,
      roomListPresenter.invoke() as Result,
      snackbarDispatcher.invoke() as DefaultFeatureFlagService,
      indicatorService.invoke() as DefaultRoomLatestEventFormatter,
      logoutPresenter.invoke() as DefaultDateFormatter,
      rageshakeFeatureAvailability.invoke() as AndroidFileSizeFormatter,
      sessionStore.invoke() as DefaultPermalinkParser,
      homeSpacesPresenter.invoke() as CoroutineDispatchers,
      client.invoke() as RustMatrixClient,
    )
    // Mixes all nine providers with four singleton MetroFactory instances, the INSTANCE variants,
    // which are invoked directly rather than read from fields. The syncService result is cast to
    // UserId, and only its value property is passed. The factory therefore receives the unwrapped
    // value, not the UserId wrapper. logoutPresenter and rageshakeFeatureAvailability are both
    // passed as LogoutNode.MetroFactory. Three providers are each passed as
    // TimelineItemContentStateFactory.
    2 -> TimelineItemContentFactory(
      client.invoke() as ImageLoader.Builder,
      TimelineItemContentUTDFactory.MetroFactory.`INSTANCE$3`.invoke() as TimelineItemContentUTDFactory,
      logoutPresenter.invoke() as LogoutNode.MetroFactory,
      rageshakeFeatureAvailability.invoke() as LogoutNode.MetroFactory,
      TimelineItemContentUTDFactory.MetroFactory.INSTANCE.invoke() as TimelineItemContentUTDFactory,
      sessionStore.invoke() as TimelineItemContentStateFactory,
      roomListPresenter.invoke() as TimelineItemContentStateFactory,
      homeSpacesPresenter.invoke() as TimelineItemContentStateFactory,
      TimelineItemContentUTDFactory.MetroFactory.`INSTANCE$1`.invoke() as TimelineItemContentUTDFactory,
      TimelineItemContentUTDFactory.MetroFactory.`INSTANCE$2`.invoke() as TimelineItemContentUTDFactory,
      (syncService.invoke() as UserId).value,
      snackbarDispatcher.invoke() as DefaultDateFormatter,
      indicatorService.invoke() as AndroidStringProvider,
    )
    // Builds DefaultPushService positionally from all nine providers. snackbarDispatcher is the
    // only one routed through castTo, so its type is taken from the matching constructor
    // parameter. client and roomListPresenter are both cast to DefaultTestPush, and
    // homeSpacesPresenter supplies the CombinedScopeView.
    3 -> DefaultPushService(
      client.invoke() as DefaultTestPush,
      syncService.invoke() as DefaultUserPushStoreFactory,
      snackbarDispatcher.invoke().castTo(),
      roomListPresenter.invoke() as DefaultTestPush,
      indicatorService.invoke() as DefaultSessionObserver,
      logoutPresenter.invoke() as DataStorePushClientSecretStore,
      rageshakeFeatureAvailability.invoke() as DefaultPushDataStore,
      sessionStore.invoke() as DefaultMutableBatteryOptimizationStore,
      homeSpacesPresenter.invoke() as CombinedScopeView,
    )
    else -> DefaultNotificationResultProcessor(
      syncService.invoke() as PushHistoryService,
      snackbarDispatcher.invoke() as DefaultMutableBatteryOptimizationStore,
      indicatorService.invoke() as FallbackNotificationFactory,
      logoutPresenter.invoke() as DefaultUserPushStoreFactory,
      client.invoke() as DefaultSocket,
      rageshakeFeatureAvailability.invoke() as DefaultOnNotifiableEventReceived,
      sessionStore.invoke() as DefaultElementCallEntryPoint,
      roomListPresenter.invoke() as NotificationChannels,
      homeSpacesPresenter.invoke() as CoroutineScope,
    )
  }

  /**
   * Pins classId to 0, so invoke() builds HomePresenter. For example, a call whose first argument
   * is an InstanceFactory and whose second is a DefaultAudioFocus.MetroFactory resolves here. The
   * classId 1 constructor has a different type list and is not chosen for that call. Here the
   * DefaultAudioFocus.MetroFactory becomes syncService. In the classId 1 constructor, a
   * DefaultAudioFocus.MetroFactory becomes roomListPresenter instead.
   */
  public constructor(
    client: InstanceFactory<*>,
    syncService: DefaultAudioFocus.MetroFactory,
    snackbarDispatcher: Provider<*>,
    indicatorService: DefaultScreenTracker.MetroFactory,
    roomListPresenter: RoomListPresenter.MetroFactory,
    homeSpacesPresenter: SendQueues.MetroFactory,
    logoutPresenter: QrScanPresenter.MetroFactory,
    rageshakeFeatureAvailability: DefaultOAuthUrlParser.MetroFactory,
    sessionStore: Provider<*>,
  ) : this(
    classId = 0,
    client = client,
    syncService = syncService,
    snackbarDispatcher = snackbarDispatcher,
    indicatorService = indicatorService,
    roomListPresenter = roomListPresenter,
    homeSpacesPresenter = homeSpacesPresenter,
    logoutPresenter = logoutPresenter,
    rageshakeFeatureAvailability = rageshakeFeatureAvailability,
    sessionStore = sessionStore,
  )

  /**
   * Pins classId to 2, so invoke() returns a TimelineItemContentFactory. Four parameters share the
   * type DefaultAppUpdateCoordinatorBinding.MetroFactory, and they are told apart only by position
   * or name at the call site. Swapping two of those arguments compiles without error but feeds
   * different providers into the branch.
   */
  public constructor(
    client: RootNavStateFlowFactory.MetroFactory,
    logoutPresenter: EncryptedPendingRecoveryKeyStore.MetroFactory,
    rageshakeFeatureAvailability: DefaultAppUpdateCoordinatorBinding.MetroFactory,
    sessionStore: DefaultAppUpdateCoordinatorBinding.MetroFactory,
    roomListPresenter: DefaultAppUpdateCoordinatorBinding.MetroFactory,
    homeSpacesPresenter: DefaultAppUpdateCoordinatorBinding.MetroFactory,
    syncService: DefaultAudioFocus.MetroFactory,
    snackbarDispatcher: RootPresenter.MetroFactory,
    indicatorService: DefaultTestPush.MetroFactory,
  ) : this(
    classId = 2,
    client = client,
    syncService = syncService,
    snackbarDispatcher = snackbarDispatcher,
    indicatorService = indicatorService,
    roomListPresenter = roomListPresenter,
    homeSpacesPresenter = homeSpacesPresenter,
    logoutPresenter = logoutPresenter,
    rageshakeFeatureAvailability = rageshakeFeatureAvailability,
    sessionStore = sessionStore,
  )

  /**
   * Pins classId to 4. invoke() has no branch for 4, so it falls to the else case and builds a
   * DefaultNotificationResultProcessor. Here client is a DefaultAppUpdateOwner.MetroFactory, and
   * that branch casts its result to DefaultSocket. Three of the parameters are plain Provider
   * values and accept any provider.
   */
  public constructor(
    syncService: QrScanPresenter.MetroFactory,
    snackbarDispatcher: DefaultOAuthRedirectUrlProvider.MetroFactory,
    indicatorService: DefaultOAuthUrlParser.MetroFactory,
    logoutPresenter: Provider<*>,
    client: DefaultAppUpdateOwner.MetroFactory,
    rageshakeFeatureAvailability: DefaultScreenTracker.MetroFactory,
    sessionStore: SendQueues.MetroFactory,
    roomListPresenter: Provider<*>,
    homeSpacesPresenter: Provider<*>,
  ) : this(
    classId = 4,
    client = client,
    syncService = syncService,
    snackbarDispatcher = snackbarDispatcher,
    indicatorService = indicatorService,
    roomListPresenter = roomListPresenter,
    homeSpacesPresenter = homeSpacesPresenter,
    logoutPresenter = logoutPresenter,
    rageshakeFeatureAvailability = rageshakeFeatureAvailability,
    sessionStore = sessionStore,
  )

  /**
   * Pins classId to 3, so invoke() builds DefaultPushService. The first argument is a
   * DefaultTestPush.MetroFactory stored as client, and that branch casts its result to
   * DefaultTestPush. DefaultOAuthRedirectUrlProvider.MetroFactory appears twice, as
   * logoutPresenter and sessionStore. DefaultRecoveryKeyEscrowCoordinator.MetroFactory also
   * appears twice, as rageshakeFeatureAvailability and homeSpacesPresenter.
   */
  public constructor(
    client: DefaultTestPush.MetroFactory,
    syncService: Provider<*>,
    snackbarDispatcher: Provider<*>,
    roomListPresenter: DefaultOAuthUrlParser.MetroFactory,
    indicatorService: Provider<*>,
    logoutPresenter: DefaultOAuthRedirectUrlProvider.MetroFactory,
    rageshakeFeatureAvailability: DefaultRecoveryKeyEscrowCoordinator.MetroFactory,
    sessionStore: DefaultOAuthRedirectUrlProvider.MetroFactory,
    homeSpacesPresenter: DefaultRecoveryKeyEscrowCoordinator.MetroFactory,
  ) : this(
    classId = 3,
    client = client,
    syncService = syncService,
    snackbarDispatcher = snackbarDispatcher,
    indicatorService = indicatorService,
    roomListPresenter = roomListPresenter,
    homeSpacesPresenter = homeSpacesPresenter,
    logoutPresenter = logoutPresenter,
    rageshakeFeatureAvailability = rageshakeFeatureAvailability,
    sessionStore = sessionStore,
  )
}
