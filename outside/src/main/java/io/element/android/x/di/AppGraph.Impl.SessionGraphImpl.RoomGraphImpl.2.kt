/*
 * Assembles a room-level dependency graph: RoomGraphImpl takes providers from its parent
 * sessionGraphImpl and, through it, from appGraphImpl, and combines them into MetroFactory
 * providers for room-scoped services. The public overrides hand out instances by invoking stored
 * providers, and create starts a SpaceFlowGraphImpl bound to this graph. The vals must already
 * hold values when init6 runs. init6 then fills the lateinit and nullable fields and reads some of
 * them again during the same pass, so the order of its assignments matters.
 */
package io.element.android.x.di

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.DefaultAppUpdateOwner
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator
import io.element.android.appnav.EncryptedPendingRecoveryKeyStore
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.features.home.impl.search.RoomListSearchDataSource.Factory.Impl
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView
import io.element.android.features.invite.impl.declineandblock.DefaultDeclineAndBlockEntryPoint
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter
import io.element.android.features.invitepeople.impl.DefaultInvitePeopleRenderer
import io.element.android.features.knockrequests.impl.list.DefaultKnockRequestsListEntryPoint
import io.element.android.features.login.impl.login.LoginHomeserverPolicy
import io.element.android.features.messages.impl.DefaultMessagesEntryPoint
import io.element.android.features.messages.impl.pinned.DefaultPinnedEventsTimelineProvider
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.features.preferences.impl.developer.NoopExtraDeveloperOptionsRenderer
import io.element.android.features.qrscan.impl.QrScanPresenter
import io.element.android.features.reportroom.impl.DefaultReportRoomEntryPoint
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.userprofile.impl.root.UserProfileNode
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.matrix.api.timeline.TimelineProvider
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.mediaplayer.impl.DefaultMediaPlayer
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.push.impl.troubleshoot.IgnoredUsersTest
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.services.analytics.impl.DefaultScreenTracker
import io.element.android.services.analytics.impl.watchers.DefaultAnalyticsSendMessageWatcher
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock
import io.element.android.x.intent.DefaultIntentProvider
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider

/**
 * Serves both as the RoomGraph and as the SpaceFlowGraph factory, so a request for a space flow
 * goes through create below.
 */
internal class RoomGraphImpl : RoomGraph, SpaceFlowGraph.Factory {
  /**
   * The lateinit providers from here to noopExtraDeveloperOptionsRendererProvider are assigned in
   * init6; reading one before then throws UninitializedPropertyAccessException.
   */
  private lateinit var acceptDeclineInvitePresenterProvider: RetrofitFactory.MetroFactory
  private lateinit var appDeveloperSettingsPresenterProvider: DefaultRecoveryKeyEscrowCoordinator.MetroFactory
  private lateinit var defaultAcceptDeclineInviteViewProvider: DefaultAcceptDeclineInviteView.MetroFactory
  private lateinit var defaultChangeRoomMemberRolesEntyPointProvider: DefaultChangeRoomMemberRolesEntyPoint.MetroFactory
  private lateinit var defaultDeclineAndBlockEntryPointProvider: DefaultDeclineAndBlockEntryPoint.MetroFactory
  /**
   * Two fields share the SendQueues.MetroFactory type, but init6 builds them from different inputs
   * (context plus active call manager, versus matrix client plus analytics service), so they are
   * not interchangeable.
   */
  private lateinit var defaultElementCallEntryPointProvider: SendQueues.MetroFactory
  /**
   * Four fields share DefaultScreenTracker.MetroFactory. The three set in init6 each get their own
   * pair of inputs; for example, defaultScreenTrackerProvider pairs the analytics service with the
   * system clock.
   */
  private lateinit var defaultIndicatorServiceProvider: DefaultScreenTracker.MetroFactory
  private lateinit var defaultInvitePeopleRendererProvider: DefaultInvitePeopleRenderer.MetroFactory
  private lateinit var defaultJoinRoomProvider: SendQueues.MetroFactory
  private lateinit var defaultKnockRequestsListEntryPointProvider: DefaultKnockRequestsListEntryPoint.MetroFactory
  private lateinit var defaultMediaViewerEntryPointProvider: DefaultMediaViewerEntryPoint.MetroFactory
  private lateinit var defaultMessagesEntryPointProvider: DefaultMessagesEntryPoint.MetroFactory
  private lateinit var defaultOutgoingVerificationEntryPointProvider: DefaultOutgoingVerificationEntryPoint.MetroFactory
  private lateinit var defaultPushClientSecretProvider: DefaultTestPush.MetroFactory
  private lateinit var defaultPushDataStoreProvider: DefaultRecoveryKeyEscrowCoordinator.MetroFactory
  private lateinit var defaultReportRoomEntryPointProvider: DefaultReportRoomEntryPoint.MetroFactory
  private lateinit var defaultRoomLatestEventFormatterProvider: NotificationTest.MetroFactory
  private lateinit var defaultScreenTrackerProvider: DefaultScreenTracker.MetroFactory
  private lateinit var defaultUnifiedPushPushConfigProvider: DefaultScreenTracker.MetroFactory
  private lateinit var directLogoutPresenterProvider: QrScanPresenter.MetroFactory
  /**
   * Nullable instead of lateinit, so it reads as null until init6 stores the wrapped invite-people
   * presenter factory here; the star projection means a reader must cast to use the held value.
   */
  private var factoryProvider10: InstanceFactory<*>? = null
  /**
   * Likewise null until init6 stores the imported Impl built around UserProfileNode.MetroFactory.
   */
  private var factoryProvider11: InstanceFactory<*>? = null
  private lateinit var loginModePresenterProvider: RootNavStateFlowFactory.MetroFactory
  private lateinit var matrixUserRepositoryProvider: RetrofitFactory.MetroFactory
  private lateinit var noopExtraDeveloperOptionsRendererProvider: NoopExtraDeveloperOptionsRenderer.MetroFactory
  /**
   * Parent graph; init6 reaches every appGraphImpl provider and matrixClientInstance it uses
   * through this reference.
   */
  internal val sessionGraphImpl: AppGraph.Impl.SessionGraphImpl
  /**
   * Internal rather than private, so code in the same module can share the provider that the
   * pinnedEventsTimelineProvider getter invokes.
   */
  internal val defaultPinnedEventsTimelineProvider: Provider<DefaultPinnedEventsTimelineProvider>
  private val defaultPermalinkParserProvider: DefaultPermalinkParser.MetroFactory
  /**
   * Backs timelineProvider, which hands out the TimelineController wherever a TimelineProvider is
   * expected.
   */
  internal val timelineControllerProvider: Provider<TimelineController>
  /**
   * init6 reads the vals from here down and passes them into new factories, so each must hold its
   * value before init6 runs.
   */
  private val providesSessionCoroutineScopeProvider2: DefaultAudioFocus.MetroFactory
  private val androidStringProvider: DefaultTestPush.MetroFactory
  private val defaultDateFormatterProvider: RootPresenter.MetroFactory
  private val defaultAnalyticsSendMessageWatcherProvider: Provider<DefaultAnalyticsSendMessageWatcher>
  private val defaultSystemClockProvider: DefaultSystemClock.MetroFactory
  private val providesEncryptionServiceProvider: DefaultAudioFocus.MetroFactory
  private val providesSessionVerificationServiceProvider: DefaultAudioFocus.MetroFactory
  private val defaultRageshakePreferencesPresenterProvider: DefaultMediaPlayer.MetroFactory
  private val providesRoomListServiceProvider: DefaultAudioFocus.MetroFactory
  private val defaultAppPreferencesStoreProvider: DefaultScreenTracker.MetroFactory
  private val profileChangeContentFormatterProvider: DefaultOAuthUrlParser.MetroFactory
  private val roomMembershipContentFormatterProvider: SendQueues.MetroFactory
  private val stateContentFormatterProvider: DefaultOAuthUrlParser.MetroFactory
  private val saveAccountProviderToHistoryProvider: EncryptedPendingRecoveryKeyStore.MetroFactory
  private val localNetworkPermissionGateProvider: EncryptedPendingRecoveryKeyStore.MetroFactory
  private val loginHomeserverPolicyProvider: LoginHomeserverPolicy.MetroFactory
  private val providesSeenInvitesStoreProvider: SendQueues.MetroFactory
  private val defaultDeclineInviteProvider: QrScanPresenter.MetroFactory
  private val sharedPreferencesUnifiedPushStoreProvider: IgnoredUsersTest.MetroFactory

  /**
   * Each read invokes the provider again, so whether the same watcher comes back depends on that
   * provider and not on this getter.
   */
  public override val analyticsSendMessageWatcher: DefaultAnalyticsSendMessageWatcher
    get() = this.defaultAnalyticsSendMessageWatcherProvider.invoke()
  public override val pinnedEventsTimelineProvider: DefaultPinnedEventsTimelineProvider
    get() = this.defaultPinnedEventsTimelineProvider.invoke()
  /**
   * Returns the TimelineController typed as TimelineProvider, so callers see only the
   * TimelineProvider members.
   */
  public override val timelineProvider: TimelineProvider
    get() {
    return this.timelineControllerProvider.invoke()
    }

  /**
   * Delegates to getMapOfKClass_out_Node_ToAssistedNodeFactory___ and returns its result
   * unchanged.
   */
  public override fun nodeFactories() = getMapOfKClass_out_Node_ToAssistedNodeFactory___()

  /**
   * Builds a new SpaceFlowGraphImpl on every call from this graph and the list; nothing is cached,
   * so two calls with the same list give two separate graphs.
   */
  public override fun create(list: RustSpaceRoomList): SpaceFlowGraph = SpaceFlowGraphImpl(this, list)

  // Builds the room-scoped factories from the session and app graph providers.
  private fun init6() {
    // Must stay before defaultUnifiedPushPushConfigProvider, which reads this lateinit field;
    // swapping the two would throw. The inner DefaultOAuthRedirectUrlProvider factory is built
    // here from the app-level preferences data store factory and is not stored anywhere.
    this.defaultPushClientSecretProvider =
        DefaultTestPush.MetroFactory(
          DefaultOAuthRedirectUrlProvider.MetroFactory(this.sessionGraphImpl.appGraphImpl.defaultPreferencesDataStoreFactoryProvider, 4),
          13,
        )
    this.defaultUnifiedPushPushConfigProvider =
        DefaultScreenTracker.MetroFactory(
          this.defaultPushClientSecretProvider,
          this.sharedPreferencesUnifiedPushStoreProvider,
          18,
        )
    this.defaultScreenTrackerProvider =
        DefaultScreenTracker.MetroFactory(
          this.sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
          this.defaultSystemClockProvider,
          0,
        )
    // InstanceFactory wraps the already-built application context so it can be passed where a
    // provider is expected.
    this.defaultElementCallEntryPointProvider =
        SendQueues.MetroFactory(
          InstanceFactory(this.sessionGraphImpl.appGraphImpl.contextInstance),
          this.sessionGraphImpl.appGraphImpl.defaultActiveCallManagerProvider,
          1,
        )
    // These entry-point factories are object singletons with no inputs, so each field just points
    // at the shared object.
    this.defaultKnockRequestsListEntryPointProvider = DefaultKnockRequestsListEntryPoint.MetroFactory
    this.defaultMessagesEntryPointProvider = DefaultMessagesEntryPoint.MetroFactory
    this.defaultReportRoomEntryPointProvider = DefaultReportRoomEntryPoint.MetroFactory
    this.defaultChangeRoomMemberRolesEntyPointProvider = DefaultChangeRoomMemberRolesEntyPoint.MetroFactory
    this.defaultOutgoingVerificationEntryPointProvider = DefaultOutgoingVerificationEntryPoint.MetroFactory
    this.defaultMediaViewerEntryPointProvider = DefaultMediaViewerEntryPoint.MetroFactory
    // Combines two app-level providers with three of this graph's vals, so those vals must be set
    // before this line runs.
    this.loginModePresenterProvider =
        RootNavStateFlowFactory.MetroFactory(
          this.sessionGraphImpl.appGraphImpl.defaultOAuthActionFlowProvider,
          this.sessionGraphImpl.appGraphImpl.rustMatrixAuthenticationServiceProvider,
          this.loginHomeserverPolicyProvider,
          this.localNetworkPermissionGateProvider,
          this.saveAccountProviderToHistoryProvider,
          3,
        )
    // Both inputs wrap the same session matrixClientInstance, and the inner DefaultIntentProvider
    // factory is created here for this use alone. This assignment must come before
    // factoryProvider10, which reads this field.
    this.matrixUserRepositoryProvider =
        RetrofitFactory.MetroFactory(
          InstanceFactory(this.sessionGraphImpl.matrixClientInstance),
          DefaultIntentProvider.MetroFactory(InstanceFactory(this.sessionGraphImpl.matrixClientInstance), 10),
          12,
        )
    // Wraps the assisted DefaultInvitePeoplePresenter.Factory.Impl in an InstanceFactory, so the
    // one Impl object is handed out on every request instead of being rebuilt.
    this.factoryProvider10 =
        InstanceFactory(
          DefaultInvitePeoplePresenter.Factory.Impl(
            DefaultInvitePeoplePresenter.MetroFactory(
              this.matrixUserRepositoryProvider,
              this.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
              this.providesSessionCoroutineScopeProvider2,
              this.sessionGraphImpl.appGraphImpl.defaultAppErrorStateServiceProvider,
              InstanceFactory(this.sessionGraphImpl.matrixClientInstance),
            ),
          ),
        )
    this.defaultInvitePeopleRendererProvider = DefaultInvitePeopleRenderer.MetroFactory
    this.noopExtraDeveloperOptionsRendererProvider = NoopExtraDeveloperOptionsRenderer.MetroFactory
    // Mixes app-level providers (feature flags, build meta) with two of this graph's vals.
    this.appDeveloperSettingsPresenterProvider =
        DefaultRecoveryKeyEscrowCoordinator.MetroFactory(
          this.sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
          this.defaultRageshakePreferencesPresenterProvider,
          this.defaultAppPreferencesStoreProvider,
          this.sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
          2,
        )
    // The fifth argument is a SendQueues factory made inline from the matrix client and
    // androidStringProvider, separate from the two stored SendQueues fields. This field must be
    // set before factoryProvider11 reads it.
    this.defaultRoomLatestEventFormatterProvider =
        NotificationTest.MetroFactory(
          this.androidStringProvider,
          this.roomMembershipContentFormatterProvider,
          this.profileChangeContentFormatterProvider,
          this.stateContentFormatterProvider,
          SendQueues.MetroFactory(
            InstanceFactory(this.sessionGraphImpl.matrixClientInstance),
            this.androidStringProvider,
            23,
          ),
          this.defaultPermalinkParserProvider,
          1,
        )
    // Impl here is the one imported from RoomListSearchDataSource.Factory. It wraps
    // UserProfileNode.MetroFactory, whose third input is an inline
    // EncryptedPendingRecoveryKeyStore factory built from the date formatter and
    // defaultRoomLatestEventFormatterProvider.
    this.factoryProvider11 =
        InstanceFactory(
          Impl(
            UserProfileNode.MetroFactory(
              this.providesRoomListServiceProvider,
              this.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
              EncryptedPendingRecoveryKeyStore.MetroFactory(
                this.defaultDateFormatterProvider,
                this.defaultRoomLatestEventFormatterProvider,
                4,
              ),
            ),
          ),
        )
    // Has to come before acceptDeclineInvitePresenterProvider, which nests it inside a
    // DefaultAppUpdateOwner factory.
    this.defaultJoinRoomProvider =
        SendQueues.MetroFactory(
          InstanceFactory(this.sessionGraphImpl.matrixClientInstance),
          this.sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
          24,
        )
    // Two levels deep: the outer RetrofitFactory factory takes the inline DefaultAppUpdateOwner
    // factory plus defaultDeclineInviteProvider.
    this.acceptDeclineInvitePresenterProvider =
        RetrofitFactory.MetroFactory(
          DefaultAppUpdateOwner.MetroFactory(
            InstanceFactory(this.sessionGraphImpl.matrixClientInstance),
            this.defaultJoinRoomProvider,
            this.sessionGraphImpl.appGraphImpl.defaultNotificationDrawerManagerProvider,
            this.providesSeenInvitesStoreProvider,
            3,
          ),
          this.defaultDeclineInviteProvider,
          2,
        )
    // Built only from providers already set: the app-level push database, preferences data store
    // and dispatchers, plus this graph's date formatter val.
    this.defaultPushDataStoreProvider =
        DefaultRecoveryKeyEscrowCoordinator.MetroFactory(
          this.sessionGraphImpl.appGraphImpl.providesPushDatabaseProvider,
          this.defaultDateFormatterProvider,
          this.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
          this.sessionGraphImpl.appGraphImpl.defaultPreferencesDataStoreFactoryProvider,
          9,
        )
    // providesEncryptionServiceProvider feeds both this factory and
    // defaultIndicatorServiceProvider below, so both draw on the same underlying provider.
    this.directLogoutPresenterProvider =
        QrScanPresenter.MetroFactory(
          InstanceFactory(this.sessionGraphImpl.matrixClientInstance),
          this.sessionGraphImpl.appGraphImpl.defaultRecoveryKeyEscrowCoordinatorProvider,
          this.providesEncryptionServiceProvider,
          3,
        )
    this.defaultIndicatorServiceProvider =
        DefaultScreenTracker.MetroFactory(
          this.providesSessionVerificationServiceProvider,
          this.providesEncryptionServiceProvider,
          6,
        )
    // Like the entry points above, these two are object singletons assigned without construction.
    this.defaultAcceptDeclineInviteViewProvider = DefaultAcceptDeclineInviteView.MetroFactory
    this.defaultDeclineAndBlockEntryPointProvider = DefaultDeclineAndBlockEntryPoint.MetroFactory
  }
}
