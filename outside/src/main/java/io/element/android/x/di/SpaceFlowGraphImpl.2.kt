/*
 * Builds the provider graph for a space flow nested under a room graph: the constructor receives
 * the room graph and a space room list, and the init block fills the provider fields one after
 * another. Each provider is either taken straight from the room, session or app graph reached
 * through roomGraphImpl, an instance wrapped by InstanceFactory.box_impl, or a MetroFactory built
 * from providers set earlier in the same block. Many fields share one declared MetroFactory type
 * and differ only in the arguments, including a trailing integer, passed to it in init. Later
 * steps read fields that earlier steps set, so the order of assignments is also the order of
 * dependencies. The block hands off to init5 partway through and then sets the entry-point
 * providers.
 */
package io.element.android.x.di

import androidx.compose.animation.TransformScopeImpl
import coil3.ImageLoader
import coil3.util.create
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.DefaultAppUpdateCoordinatorBinding.MetroFactory as DefaultAppUpdateCoordinatorBindingMetroFactory
import io.element.android.appnav.DefaultAppUpdateOwner.MetroFactory as DefaultAppUpdateOwnerMetroFactory
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator.MetroFactory as DefaultRecoveryKeyEscrowCoordinatorMetroFactory
import io.element.android.appnav.EncryptedPendingRecoveryKeyStore.MetroFactory as EncryptedPendingRecoveryKeyStoreMetroFactory
import io.element.android.appnav.NotLoggedInFlowNode.MetroFactory as NotLoggedInFlowNodeMetroFactory
import io.element.android.appnav.RootFlowNode.MetroFactory as RootFlowNodeMetroFactory
import io.element.android.appnav.intent.IntentResolver.MetroFactory as IntentResolverMetroFactory
import io.element.android.appnav.loggedin.SendQueues.MetroFactory as SendQueuesMetroFactory
import io.element.android.appnav.root.RootNavStateFlowFactory.MetroFactory as RootNavStateFlowFactoryMetroFactory
import io.element.android.appnav.root.RootPresenter.MetroFactory as RootPresenterMetroFactory
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint.MetroFactory as DefaultCreateRoomEntryPointMetroFactory
import io.element.android.features.enterprise.impl.DefaultEnterpriseService.MetroFactory as DefaultEnterpriseServiceMetroFactory
import io.element.android.features.enterprise.impl.remoteconfig.DefaultCustomMapTilerConfigProvider.MetroFactory as DefaultCustomMapTilerConfigProviderMetroFactory
import io.element.android.features.forward.impl.DefaultForwardEntryPoint.MetroFactory as DefaultForwardEntryPointMetroFactory
import io.element.android.features.home.impl.HomePresenter.MetroFactory as HomePresenterMetroFactory
import io.element.android.features.home.impl.filters.RoomListFiltersPresenter.MetroFactory as RoomListFiltersPresenterMetroFactory
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView.MetroFactory as DefaultAcceptDeclineInviteViewMetroFactory
import io.element.android.features.invite.impl.declineandblock.DefaultDeclineAndBlockEntryPoint.MetroFactory as DefaultDeclineAndBlockEntryPointMetroFactory
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter.MetroFactory as DefaultInvitePeoplePresenterMetroFactory
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom.MetroFactory as DefaultKnockRoomMetroFactory
import io.element.android.features.leaveroom.impl.InternalLeaveRoomRenderer.MetroFactory as InternalLeaveRoomRendererMetroFactory
import io.element.android.features.location.impl.DefaultLocationService.MetroFactory as DefaultLocationServiceMetroFactory
import io.element.android.features.location.impl.common.permissions.DefaultPermissionsPresenter.Factory.Impl as DefaultLocationPermissionsPresenterFactoryImpl
import io.element.android.features.location.impl.common.userlocation.DefaultUserLocationStateFactory.MetroFactory as DefaultUserLocationStateFactoryMetroFactory
import io.element.android.features.lockscreen.impl.DefaultLockScreenEntryPoint.MetroFactory as DefaultLockScreenEntryPointMetroFactory
import io.element.android.features.lockscreen.impl.di.LockScreenConfigBindingContainer.ProvidesLockScreenConfigMetroFactory
import io.element.android.features.lockscreen.impl.unlock.PinUnlockPresenter.Factory.Impl as PinUnlockPresenterFactoryImpl
import io.element.android.features.login.impl.login.LoginHomeserverPolicy.MetroFactory as LoginHomeserverPolicyMetroFactory
import io.element.android.features.logout.impl.DefaultLogoutUseCase.MetroFactory as DefaultLogoutUseCaseMetroFactory
import io.element.android.features.logout.impl.direct.DefaultDirectLogoutView.MetroFactory as DefaultDirectLogoutViewMetroFactory
import io.element.android.features.messages.impl.MessagesPresenter.Factory.Impl as MessagesPresenterFactoryImpl
import io.element.android.features.messages.impl.actionlist.DefaultActionListPresenter.Factory.Impl as DefaultActionListPresenterFactoryImpl
import io.element.android.features.messages.impl.attachments.video.VideoCompressionPresetSelector.MetroFactory as VideoCompressionPresetSelectorMetroFactory
import io.element.android.features.messages.impl.link.LinkPresenter.MetroFactory as LinkPresenterMetroFactory
import io.element.android.features.messages.impl.messagecomposer.MessageComposerPresenter.Factory.Impl as MessageComposerPresenterFactoryImpl
import io.element.android.features.messages.impl.messagecomposer.create as createMessageComposer
import io.element.android.features.messages.impl.timeline.TimelinePresenter.Factory.Impl as TimelinePresenterFactoryImpl
import io.element.android.features.messages.impl.timeline.factories.TimelineItemsFactory.Creator.Impl as TimelineItemsFactoryCreatorImpl
import io.element.android.features.messages.impl.timeline.factories.event.TimelineItemEventFactory.Creator.Impl as TimelineItemEventFactoryCreatorImpl
import io.element.android.features.messages.impl.voicemessages.composer.DefaultVoiceMessageComposerPresenter.Factory.Impl as DefaultVoiceMessageComposerPresenterFactoryImpl
import io.element.android.features.poll.impl.create.DefaultCreatePollEntryPoint.MetroFactory as DefaultCreatePollEntryPointMetroFactory
import io.element.android.features.preferences.impl.DefaultCacheService.MetroFactory as DefaultCacheServiceMetroFactory
import io.element.android.features.preferences.impl.tasks.DefaultClearCacheUseCase.MetroFactory as DefaultClearCacheUseCaseMetroFactory
import io.element.android.features.qrscan.impl.DefaultQrPayloadParser.MetroFactory as DefaultQrPayloadParserMetroFactory
import io.element.android.features.qrscan.impl.QrScanPresenter.MetroFactory as QrScanPresenterMetroFactory
import io.element.android.features.roomdetails.impl.RoomDetailsNode.MetroFactory as RoomDetailsNodeMetroFactory
import io.element.android.features.roommembermoderation.impl.DefaultRoomMemberModerationRenderer.MetroFactory as DefaultRoomMemberModerationRendererMetroFactory
import io.element.android.features.securebackup.impl.DefaultSecureBackupEntryPoint.MetroFactory as DefaultSecureBackupEntryPointMetroFactory
import io.element.android.features.signedout.impl.SignedOutPresenter.MetroFactory as SignedOutPresenterMetroFactory
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.userprofile.impl.root.UserProfilePresenter.Factory.Impl as UserProfilePresenterFactoryImpl
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer.MetroFactory as DefaultTextFileViewerMetroFactory
import io.element.android.libraries.audio.impl.DefaultAudioFocus.MetroFactory as DefaultAudioFocusMetroFactory
import io.element.android.libraries.dateformatter.impl.di.DateFormatterBindingContainer.ProvidesClockMetroFactory
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerPresenter.Factory.Impl as DefaultEmojiPickerPresenterFactoryImpl
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer.MetroFactory as DefaultEmojiPickerRendererMetroFactory
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser.MetroFactory as DefaultPermalinkParserMetroFactory
import io.element.android.libraries.matrix.impl.room.alias.DefaultRoomAliasHelper.MetroFactory as DefaultRoomAliasHelperMetroFactory
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.mediaplayer.impl.DefaultMediaPlayer.MetroFactory as DefaultMediaPlayerMetroFactory
import io.element.android.libraries.mediaviewer.impl.util.FileExtensionExtractorWithValidation.MetroFactory as FileExtensionExtractorWithValidationMetroFactory
import io.element.android.libraries.network.RetrofitFactory.MetroFactory as RetrofitFactoryMetroFactory
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser.MetroFactory as DefaultOAuthUrlParserMetroFactory
import io.element.android.libraries.push.impl.test.DefaultTestPush.MetroFactory as DefaultTestPushMetroFactory
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest.MetroFactory as NotificationTestMetroFactory
import io.element.android.libraries.roomselect.impl.DefaultRoomSelectEntryPoint.MetroFactory as DefaultRoomSelectEntryPointMetroFactory
import io.element.android.libraries.slashcommands.impl.CommandExecutor.MetroFactory as CommandExecutorMetroFactory
import io.element.android.services.analytics.impl.DefaultScreenTracker.MetroFactory as DefaultScreenTrackerMetroFactory
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider.MetroFactory as DefaultBuildVersionSdkIntProviderMetroFactory
import io.element.android.x.intent.DefaultIntentProvider.MetroFactory as DefaultIntentProviderMetroFactory
import io.sentry.PropagationContext
import retrofit2.Retrofit

// Wires up the space flow's providers from the room graph.
internal class SpaceFlowGraphImpl(
    private val roomGraphImpl: AppGraph.Impl.SessionGraphImpl.RoomGraphImpl,
    private val spaceRoomListInstanceProvider: RustSpaceRoomList,
) : SpaceFlowGraph {
    /**
     * Built in init from the boxed app context. Its declared type,
     * DefaultIntentProviderMetroFactory, is reused for defaultUnifiedPushDistributorProvider, so
     * the arguments given in init tell the two apart, not the type.
     */
    private val providesAppForegroundStateServiceProvider: DefaultIntentProviderMetroFactory
    /**
     * Built from the boxed session matrix client. It is read twice: by
     * roomMemberModerationPresenterProvider and again as the second-to-last argument of the
     * messages presenter create call. It must therefore be assigned before both.
     */
    private val providesSiteFeatureServiceProvider: DefaultAudioFocusMetroFactory
    /**
     * Combines the joined room, coroutine dispatchers, analytics and
     * providesSiteFeatureServiceProvider, so it can only be built after that field. The messages
     * presenter factory receives it as one of its positional arguments.
     */
    private val roomMemberModerationPresenterProvider: DefaultAppUpdateOwnerMetroFactory
    /**
     * One of many fields typed DefaultAudioFocusMetroFactory. Each wraps either the boxed matrix
     * client or the boxed app context, with its own integer argument. The field name is what
     * identifies which one is meant.
     */
    private val providesEncryptionServiceProvider: DefaultAudioFocusMetroFactory
    /**
     * Holds the MetroFactory object itself. It is assigned with no arguments and nothing else in
     * init reads it.
     */
    private val defaultRoomMemberModerationRendererProvider: DefaultRoomMemberModerationRendererMetroFactory
    private val providesSessionVerificationServiceProvider: DefaultAudioFocusMetroFactory
    /**
     * The same object is read twice: once for the rageshake availability chain and once for the
     * account provider access control provider.
     */
    private val defaultEnterpriseServiceProvider: DefaultEnterpriseServiceMetroFactory
    private val defaultTextFileViewerProvider: DefaultTextFileViewerMetroFactory
    /**
     * Built from the boxed app context, and used only as one of the voice message composer's
     * dependencies inside the TransformScopeImpl bundle.
     */
    private val defaultAudioFocusProvider: DefaultAudioFocusMetroFactory
    /**
     * Wraps the matrix client. It feeds providesSessionPreferencesStoreProvider and, separately,
     * the timeline item content factory, so both must come after it.
     */
    private val providesSessionIdProvider: DefaultAudioFocusMetroFactory
    private val providesMatrixMediaLoaderProvider: DefaultAudioFocusMetroFactory
    /**
     * A no-argument object. It is read three times: by the file size formatter, the media
     * pre-processor chain and the local network permission advisor.
     */
    private val defaultBuildVersionSdkIntProvider: DefaultBuildVersionSdkIntProviderMetroFactory
    /**
     * Combines the app context with defaultBuildVersionSdkIntProvider. It is read by the local
     * media factory and by two factories inside the timeline item content chain.
     */
    private val androidFileSizeFormatterProvider: SendQueuesMetroFactory
    /**
     * A no-argument object. It is always paired with androidFileSizeFormatterProvider wherever
     * either one is passed.
     */
    private val fileExtensionExtractorWithValidationProvider: FileExtensionExtractorWithValidationMetroFactory
    private val androidLocalMediaFactoryProvider: QrScanPresenterMetroFactory
    /**
     * Built from the two clock factories, and the root of the date formatting chain. The day
     * formatter, the four sub-factories of defaultDateFormatterProvider and that provider itself
     * all read it.
     */
    private val localDateTimeProvider: DefaultScreenTrackerMetroFactory
    /**
     * Combines localDateTimeProvider with the app graph's dateFormattersProvider. For that reason
     * it has to be assigned after localDateTimeProvider.
     */
    private val defaultDateFormatterDayProvider: RetrofitFactoryMetroFactory
    /**
     * Wraps a resources factory derived from the app context. It is the most widely shared
     * provider in init: date formatting, permalink handling, slash commands, every timeline
     * content formatter and the invite-friends use case all read it.
     */
    private val androidStringProvider: DefaultTestPushMetroFactory
    /**
     * Assembled from four sub-factories plus defaultDateFormatterDayProvider. It is later read by
     * the action list bundle, the timeline item content factory, the invite people factory and the
     * timeline items grouping step.
     */
    private val defaultDateFormatterProvider: RootPresenterMetroFactory
    private val androidLocalMediaActionsProvider: QrScanPresenterMetroFactory
    private val providesRoomListServiceProvider: DefaultAudioFocusMetroFactory
    private val providesSpaceServiceProvider: DefaultAudioFocusMetroFactory
    private val defaultLockScreenEntryPointProvider: DefaultLockScreenEntryPointMetroFactory
    /**
     * Combines the biometric authenticator manager with the pin code manager. The
     * PropagationContext bundle for the pin unlock presenter factory picks it up as its last
     * argument.
     */
    private val pinUnlockHelperProvider: EncryptedPendingRecoveryKeyStoreMetroFactory
    /**
     * Holds a PinUnlockPresenterFactoryImpl instance boxed in an InstanceFactory, so the presenter
     * factory is stored as a provider of one fixed object.
     */
    private val factoryProvider: InstanceFactory
    private val defaultCustomMapTilerConfigProvider: DefaultCustomMapTilerConfigProviderMetroFactory
    private val androidLocationActionsProvider: DefaultKnockRoomMetroFactory
    /**
     * Boxes a location permissions presenter factory that is constructed with no arguments.
     */
    private val factoryProvider2: InstanceFactory
    private val defaultUserLocationStateFactoryProvider: DefaultUserLocationStateFactoryMetroFactory
    private val defaultQrPayloadParserProvider: DefaultQrPayloadParserMetroFactory
    private val defaultPermalinkParserProvider: DefaultPermalinkParserMetroFactory
    /**
     * Built over a factory that combines the enterprise service with the session store.
     * defaultRageshakePreferencesPresenterProvider reads it, so it has to be set before that
     * provider.
     */
    private val defaultRageshakeFeatureAvailabilityProvider: DefaultOAuthUrlParserMetroFactory
    private val preferencesCrashDataStoreProvider: DefaultOAuthUrlParserMetroFactory
    private val defaultRageshakePreferencesPresenterProvider: DefaultMediaPlayerMetroFactory
    private val defaultAnnouncementServiceProvider: RetrofitFactoryMetroFactory
    /**
     * Combines DefaultEnterpriseServiceMetroFactory.instance1 with the enterprise service object
     * itself.
     */
    private val defaultAccountProviderAccessControlProvider: EncryptedPendingRecoveryKeyStoreMetroFactory
    private val defaultRoomAliasHelperProvider: DefaultRoomAliasHelperMetroFactory
    private val providesNotificationSettingsServiceProvider: DefaultAudioFocusMetroFactory
    /**
     * Wraps the matrix client. It is read by the session preferences store, the voice composer
     * bundle, the messages presenter, the message composer and the timeline presenter, so it has
     * to be set early.
     */
    private val providesSessionCoroutineScopeProvider: DefaultAudioFocusMetroFactory
    /**
     * Combines the matrix client with coroutine dispatchers. Both the messages presenter and the
     * timeline presenter receive it.
     */
    private val defaultMarkAsFullyReadProvider: SendQueuesMetroFactory
    /**
     * Built from the app graph's session preferences store factory plus providesSessionIdProvider
     * and providesSessionCoroutineScopeProvider. Because it reads both, it must follow them.
     */
    private val providesSessionPreferencesStoreProvider: DefaultLogoutUseCaseMetroFactory
    /**
     * Combines providesSessionPreferencesStoreProvider with the feature flag service. Its results
     * go to the media sender factory and, directly, to the message composer.
     */
    private val defaultMediaOptimizationConfigProvider: DefaultScreenTrackerMetroFactory
    private val defaultTemporaryUriDeleterProvider: DefaultKnockRoomMetroFactory
    private val androidMediaPreProcessorProvider: NotificationTestMetroFactory
    /**
     * Combines the media pre-processor, the joined room and the media optimization config. Both
     * the voice message composer bundle and the message composer read it.
     */
    private val defaultMediaSenderFactoryProvider: DefaultMediaPlayerMetroFactory
    private val androidPermissionActionsProvider: DefaultAudioFocusMetroFactory
    /**
     * Holds a boxed permissions presenter factory whose single argument combines a
     * preferences-backed factory with androidPermissionActionsProvider. It is shared by the voice
     * composer, the message composer and the local network permission gate.
     */
    private val factoryProvider3: InstanceFactory
    private val linkPresenterProvider: LinkPresenterMetroFactory
    /**
     * Holds a boxed emoji picker presenter factory. It is cast to Provider when
     * customReactionPresenterProvider is built.
     */
    private val factoryProvider4: InstanceFactory
    /**
     * Combines the matrix client, coroutine dispatchers and the emojibase provider. It is read by
     * customReactionPresenterProvider and by the action list bundle.
     */
    private val defaultGetRecentEmojisProvider: QrScanPresenterMetroFactory
    private val customReactionPresenterProvider: RetrofitFactoryMetroFactory
    private val reactionSummaryPresenterProvider: DefaultKnockRoomMetroFactory
    private val defaultSessionEnterpriseServiceProvider: DefaultEnterpriseServiceMetroFactory
    /**
     * Combines the joined room, the current call service and
     * defaultSessionEnterpriseServiceProvider. For that reason it is built after that enterprise
     * provider is assigned.
     */
    private val roomCallStatePresenterProvider: QrScanPresenterMetroFactory

    init {
        // Wraps the app context in an InstanceFactory so it can be passed where a provider is
        // expected. Each later use boxes the context again instead of reusing this wrapper.
        val contextFactory = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        providesAppForegroundStateServiceProvider = DefaultIntentProviderMetroFactory(contextFactory, 12)
        val matrixClientFactory = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        // Has to be assigned here, ahead of roomMemberModerationPresenterProvider, which reads it
        // through the local siteFeatureService just below.
        this.providesSiteFeatureServiceProvider = DefaultAudioFocusMetroFactory(matrixClientFactory, 18)
        val room = roomGraphImpl.joinedRoomInstance
        // joinedRoomInstance may be null, and this expression passes it through unchanged. If
        // there is no joined room, the wrapper holds null, and every later step that boxes the
        // room the same way gets the same null.
        val roomFactory = InstanceFactory.box_impl(if (room == null) null else room)
        val coroutineDispatchers = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        val analyticsService = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider
        val siteFeatureService = this.providesSiteFeatureServiceProvider
        // The final argument, 9, is passed to the factory constructor along with the four
        // providers. All four providers are resolved from fields or graphs that are already set at
        // this point.
        roomMemberModerationPresenterProvider = DefaultAppUpdateOwnerMetroFactory(roomFactory, coroutineDispatchers, analyticsService, siteFeatureService, 9)
        val matrixClientFactory2 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        this.providesEncryptionServiceProvider = DefaultAudioFocusMetroFactory(matrixClientFactory2, 6)
        // Assigned the factory object directly because it takes no constructor arguments here. The
        // other object-valued factories further down follow the same pattern.
        defaultRoomMemberModerationRendererProvider = DefaultRoomMemberModerationRendererMetroFactory
        val matrixClientFactory3 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        providesSessionVerificationServiceProvider = DefaultAudioFocusMetroFactory(matrixClientFactory3, 17)
        this.defaultEnterpriseServiceProvider = DefaultEnterpriseServiceMetroFactory
        defaultTextFileViewerProvider = DefaultTextFileViewerMetroFactory
        val contextFactory2 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        // Built from a fresh context box. The voice message composer bundle reads it later.
        this.defaultAudioFocusProvider = DefaultAudioFocusMetroFactory(contextFactory2, 0)
        val matrixClientFactory4 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        this.providesSessionIdProvider = DefaultAudioFocusMetroFactory(matrixClientFactory4, 16)
        val matrixClientFactory5 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        providesMatrixMediaLoaderProvider = DefaultAudioFocusMetroFactory(matrixClientFactory5, 8)
        this.defaultBuildVersionSdkIntProvider = DefaultBuildVersionSdkIntProviderMetroFactory
        val contextFactory3 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        val buildVersionSdkIntProvider = this.defaultBuildVersionSdkIntProvider
        // Reads defaultBuildVersionSdkIntProvider, which must already be assigned. Swapping the
        // order of the two assignments would read an uninitialized property.
        this.androidFileSizeFormatterProvider = SendQueuesMetroFactory(contextFactory3, buildVersionSdkIntProvider, 20)
        this.fileExtensionExtractorWithValidationProvider = FileExtensionExtractorWithValidationMetroFactory
        val contextFactory4 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        val androidFileSizeFormatter = this.androidFileSizeFormatterProvider
        val fileExtensionExtractor = this.fileExtensionExtractorWithValidationProvider
        // Wraps the context together with the file size formatter and the extension extractor just
        // set. The message composer later receives it as a positional argument.
        androidLocalMediaFactoryProvider = QrScanPresenterMetroFactory(contextFactory4, androidFileSizeFormatter, fileExtensionExtractor, 14)
        val clockFactory = ProvidesClockMetroFactory
        val clockFactorySecond = ProvidesClockMetroFactory.instance2
        // The first argument is the ProvidesClockMetroFactory object and the second is its
        // instance2 member, so both clock sources are fed into localDateTimeProvider.
        this.localDateTimeProvider = DefaultScreenTrackerMetroFactory(clockFactory, clockFactorySecond, 3)
        val dateFormattersProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.dateFormattersProvider
        // Needs localDateTimeProvider to be set first. Besides that, it adds only the app graph's
        // dateFormattersProvider.
        this.defaultDateFormatterDayProvider = RetrofitFactoryMetroFactory(this.localDateTimeProvider, dateFormattersProvider, 8)
        val contextFactory5 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        val resourcesFactory = AppBindingContainer.ProvidesResourcesMetroFactory(contextFactory5)
        // The resources factory comes from the app context, which is boxed a fifth time for this
        // purpose.
        this.androidStringProvider = DefaultTestPushMetroFactory(resourcesFactory, 15)
        val localDateTime = this.localDateTimeProvider
        val dateFormatters = roomGraphImpl.sessionGraphImpl.appGraphImpl.dateFormattersProvider
        val defaultDateFormatterDay = this.defaultDateFormatterDayProvider
        // First of four sub-factories for defaultDateFormatterProvider. localDateTimeProvider
        // reaches it directly and also indirectly through defaultDateFormatterDayProvider.
        val escrowFactory = DefaultRecoveryKeyEscrowCoordinatorMetroFactory(this.androidStringProvider, localDateTime, dateFormatters, defaultDateFormatterDay, 5)
        val androidString = this.androidStringProvider
        val localDateTime2 = this.localDateTimeProvider
        val dateFormatters2 = roomGraphImpl.sessionGraphImpl.appGraphImpl.dateFormattersProvider
        val logoutFactory = DefaultLogoutUseCaseMetroFactory(androidString, localDateTime2, dateFormatters2, 9)
        val defaultDateFormatterDay2 = this.defaultDateFormatterDayProvider
        val localDateTime3 = this.localDateTimeProvider
        val dateFormatters3 = roomGraphImpl.sessionGraphImpl.appGraphImpl.dateFormattersProvider
        val pendingKeyStoreFactory = EncryptedPendingRecoveryKeyStoreMetroFactory(localDateTime3, dateFormatters3, 29)
        val localDateTime4 = this.localDateTimeProvider
        val dateFormatters4 = roomGraphImpl.sessionGraphImpl.appGraphImpl.dateFormattersProvider
        val screenTrackerFactory = DefaultScreenTrackerMetroFactory(localDateTime4, dateFormatters4, 1)
        // For example, localDateTimeProvider enters the escrow, logout, pending key store and
        // screen tracker factories built just above, and defaultDateFormatterDayProvider enters
        // both the escrow factory and this call. Changing any of them changes every date formatted
        // through this provider.
        this.defaultDateFormatterProvider = RootPresenterMetroFactory(escrowFactory, logoutFactory, defaultDateFormatterDay2, pendingKeyStoreFactory, screenTrackerFactory, 2)
        val contextFactory6 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        val coroutineDispatchers2 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        val buildMeta = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesBuildMetaProvider
        // Combines the context with coroutine dispatchers and build metadata. It is stored here,
        // but no later step in this init reads it.
        androidLocalMediaActionsProvider = QrScanPresenterMetroFactory(contextFactory6, coroutineDispatchers2, buildMeta, 13)
        val matrixClientFactory6 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        this.providesRoomListServiceProvider = DefaultAudioFocusMetroFactory(matrixClientFactory6, 13)
        val matrixClientFactory7 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        providesSpaceServiceProvider = DefaultAudioFocusMetroFactory(matrixClientFactory7, 19)
        defaultLockScreenEntryPointProvider = DefaultLockScreenEntryPointMetroFactory
        val biometricAuthenticatorManager = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultBiometricAuthenticatorManagerProvider
        val pinCodeManager = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultPinCodeManagerProvider
        // Assigned to a field before the PropagationContext below is built, because that bundle
        // reads it back through pinUnlockHelper.
        this.pinUnlockHelperProvider = EncryptedPendingRecoveryKeyStoreMetroFactory(biometricAuthenticatorManager, pinCodeManager, 9)
        val pinCodeManager2 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultPinCodeManagerProvider
        val biometricAuthenticatorManager2 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultBiometricAuthenticatorManagerProvider
        val databaseSessionStore = roomGraphImpl.sessionGraphImpl.appGraphImpl.databaseSessionStoreProvider
        val matrixSessionCache = roomGraphImpl.sessionGraphImpl.appGraphImpl.matrixSessionCacheProvider
        val recoveryKeyEscrowCoordinator = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultRecoveryKeyEscrowCoordinatorProvider
        // Built from the session store, the matrix session cache and the recovery key escrow
        // coordinator. It is passed into the pin unlock presenter's PropagationContext.
        val logoutFactory2 = DefaultLogoutUseCaseMetroFactory(databaseSessionStore, matrixSessionCache, recoveryKeyEscrowCoordinator, 0)
        val appCoroutineScope = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesAppCoroutineScopeProvider
        val pinUnlockHelper = this.pinUnlockHelperProvider
        // Bundles five providers, in positional order, for PinUnlockPresenterFactoryImpl: pin code
        // manager, biometric manager, logout, app coroutine scope and pin unlock helper.
        val context = PropagationContext(pinCodeManager2, biometricAuthenticatorManager2, logoutFactory2, appCoroutineScope, pinUnlockHelper)
        factoryProvider = InstanceFactory.box_impl(PinUnlockPresenterFactoryImpl(context))
        defaultCustomMapTilerConfigProvider = DefaultCustomMapTilerConfigProviderMetroFactory
        val contextFactory7 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        androidLocationActionsProvider = DefaultKnockRoomMetroFactory(contextFactory7, 7)
        // The location permissions presenter factory is created with no arguments, so it is the
        // same for every room.
        factoryProvider2 = InstanceFactory.box_impl(DefaultLocationPermissionsPresenterFactoryImpl())
        defaultUserLocationStateFactoryProvider = DefaultUserLocationStateFactoryMetroFactory
        defaultQrPayloadParserProvider = DefaultQrPayloadParserMetroFactory
        // Constructed with the argument 0. It is read by the screen tracker chain, the messages
        // presenter, mention spans, text pillification, the message composer, the content
        // factories and the invite people factory.
        this.defaultPermalinkParserProvider = DefaultPermalinkParserMetroFactory(0)
        val enterpriseService = this.defaultEnterpriseServiceProvider
        val databaseSessionStore2 = roomGraphImpl.sessionGraphImpl.appGraphImpl.databaseSessionStoreProvider
        val enterpriseFactory = EncryptedPendingRecoveryKeyStoreMetroFactory(enterpriseService, databaseSessionStore2, 25)
        // Two levels: the enterprise service and session store first make an
        // EncryptedPendingRecoveryKeyStoreMetroFactory, and that factory is then wrapped together
        // with the value 2.
        this.defaultRageshakeFeatureAvailabilityProvider = DefaultOAuthUrlParserMetroFactory(enterpriseFactory, 2)
        val preferencesDataStoreFactory = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultPreferencesDataStoreFactoryProvider
        preferencesCrashDataStoreProvider = DefaultOAuthUrlParserMetroFactory(preferencesDataStoreFactory, 3)
        val rageShake = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultRageShakeProvider
        val preferencesDataStoreFactory2 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultPreferencesDataStoreFactoryProvider
        val preferencesOAuthFactory = DefaultOAuthUrlParserMetroFactory(preferencesDataStoreFactory2, 5)
        val rageshakeFeatureAvailability = this.defaultRageshakeFeatureAvailabilityProvider
        // Combines the app graph's rage shake provider, a preferences-backed factory and the
        // rageshake availability field assigned just above.
        defaultRageshakePreferencesPresenterProvider = DefaultMediaPlayerMetroFactory(rageShake, preferencesOAuthFactory, rageshakeFeatureAvailability, 5)
        val preferencesDataStoreFactory3 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultPreferencesDataStoreFactoryProvider
        val appUpdateCoordinatorFactory = DefaultAppUpdateCoordinatorBindingMetroFactory(preferencesDataStoreFactory3, 1)
        val testPushFactory = DefaultTestPushMetroFactory(appUpdateCoordinatorFactory, 1)
        // appUpdateCoordinatorFactory is used twice: wrapped in testPushFactory, and passed on its
        // own. The casts to Factory and Provider give the constructor the parameter types it
        // expects.
        defaultAnnouncementServiceProvider = RetrofitFactoryMetroFactory(appUpdateCoordinatorFactory as Factory, testPushFactory as Provider, 1)
        val enterpriseInstance = DefaultEnterpriseServiceMetroFactory.instance1
        val enterpriseService2 = this.defaultEnterpriseServiceProvider
        // Combines DefaultEnterpriseServiceMetroFactory.instance1 with the enterprise service
        // object itself.
        defaultAccountProviderAccessControlProvider = EncryptedPendingRecoveryKeyStoreMetroFactory(enterpriseInstance, enterpriseService2, 10)
        defaultRoomAliasHelperProvider = DefaultRoomAliasHelperMetroFactory
        val matrixClientFactory8 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        providesNotificationSettingsServiceProvider = DefaultAudioFocusMetroFactory(matrixClientFactory8, 11)
        val matrixClientFactory9 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        this.providesSessionCoroutineScopeProvider = DefaultAudioFocusMetroFactory(matrixClientFactory9, 15)
        val matrixClientFactory10 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        val coroutineDispatchers3 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        // Built from a fresh matrix client box together with the app's coroutine dispatchers.
        this.defaultMarkAsFullyReadProvider = SendQueuesMetroFactory(matrixClientFactory10, coroutineDispatchers3, 12)
        val sessionPreferencesStoreFactory = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultSessionPreferencesStoreFactoryProvider
        val providesSessionId = this.providesSessionIdProvider
        val providesSessionCoroutineScope = this.providesSessionCoroutineScopeProvider
        // Order chain: providesSessionIdProvider and providesSessionCoroutineScopeProvider feed
        // this store. The store then feeds the media optimization config, which feeds the media
        // sender factory, which feeds both the voice composer bundle and the message composer.
        this.providesSessionPreferencesStoreProvider = DefaultLogoutUseCaseMetroFactory(sessionPreferencesStoreFactory, providesSessionId, providesSessionCoroutineScope, 10)
        val featureFlagService = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider
        // Reads the field assigned on the previous line, plus the feature flag service.
        this.defaultMediaOptimizationConfigProvider = DefaultScreenTrackerMetroFactory(this.providesSessionPreferencesStoreProvider, featureFlagService, 10)
        val contextFactory8 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        this.defaultTemporaryUriDeleterProvider = DefaultKnockRoomMetroFactory(contextFactory8, 26)
        val contextFactory9 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        val contextFactory10 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        val buildVersionSdkIntProvider2 = this.defaultBuildVersionSdkIntProvider
        // First of three helper factories for the media pre-processor. It uses the SDK-version
        // provider, while the second one uses coroutine dispatchers.
        val sendQueuesFactory = SendQueuesMetroFactory(contextFactory10, buildVersionSdkIntProvider2, 27)
        val contextFactory11 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        val coroutineDispatchers4 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        val sendQueuesFactory2 = SendQueuesMetroFactory(contextFactory11, coroutineDispatchers4, 26)
        val contextFactory12 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        val audioFocusFactory = DefaultAudioFocusMetroFactory(contextFactory12, 26)
        val coroutineDispatchers5 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        val temporaryUriDeleter = this.defaultTemporaryUriDeleterProvider
        // Takes six inputs: a context box, the two SendQueues factories, an audio-focus-typed
        // factory over the context, coroutine dispatchers and the temporary URI deleter assigned
        // above.
        androidMediaPreProcessorProvider = NotificationTestMetroFactory(contextFactory9, sendQueuesFactory, sendQueuesFactory2, audioFocusFactory, coroutineDispatchers5, temporaryUriDeleter)
        val room1 = roomGraphImpl.joinedRoomInstance
        // Boxes the joined room again, under the same null pass-through as before, for the media
        // sender factory.
        val roomFactory2 = InstanceFactory.box_impl(if (room1 == null) null else room1)
        val mediaOptimizationConfig = this.defaultMediaOptimizationConfigProvider
        // Reads androidMediaPreProcessorProvider through the bare property name. It is already
        // assigned, just like the this-qualified fields.
        this.defaultMediaSenderFactoryProvider = DefaultMediaPlayerMetroFactory(androidMediaPreProcessorProvider, roomFactory2, mediaOptimizationConfig, 7)
        val contextFactory13 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        this.androidPermissionActionsProvider = DefaultAudioFocusMetroFactory(contextFactory13, 28)
        val preferencesDataStoreFactory4 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultPreferencesDataStoreFactoryProvider
        val preferencesOAuthFactory2 = DefaultOAuthUrlParserMetroFactory(preferencesDataStoreFactory4, 24)
        val androidPermissionActions = this.androidPermissionActionsProvider
        val signedOutFactory = SignedOutPresenterMetroFactory(preferencesOAuthFactory2, androidPermissionActions)
        // Written with its full package because the location feature's
        // DefaultPermissionsPresenter.Factory.Impl is imported under an alias. Both simple names
        // would otherwise refer to the same path.
        this.factoryProvider3 = InstanceFactory.box_impl(io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter.Factory.Impl(signedOutFactory))
        this.linkPresenterProvider = LinkPresenterMetroFactory(0)
        val emojibase = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultEmojibaseProvider
        val coroutineDispatchers6 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        val notLoggedInFactory = NotLoggedInFlowNodeMetroFactory(emojibase, coroutineDispatchers6)
        // The emoji picker presenter factory gets the emojibase provider and coroutine dispatchers
        // through the NotLoggedInFlowNode-typed factory built just above.
        this.factoryProvider4 = InstanceFactory.box_impl(DefaultEmojiPickerPresenterFactoryImpl(notLoggedInFactory))
        val matrixClientFactory11 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        val coroutineDispatchers7 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        val emojibase2 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultEmojibaseProvider
        this.defaultGetRecentEmojisProvider = QrScanPresenterMetroFactory(matrixClientFactory11, coroutineDispatchers7, emojibase2, 11)
        val factoryProvider4Local = this.factoryProvider4
        // The emoji picker factory box is cast to Provider and the recent-emoji factory to
        // Factory, to match the constructor's parameter types.
        this.customReactionPresenterProvider = RetrofitFactoryMetroFactory(factoryProvider4Local as Provider, this.defaultGetRecentEmojisProvider as Factory, 5)
        val baseRoomFactory = InstanceFactory.box_impl(roomGraphImpl.baseRoomInstance)
        // Unlike most room-scoped providers here, this one wraps baseRoomInstance rather than
        // joinedRoomInstance.
        this.reactionSummaryPresenterProvider = DefaultKnockRoomMetroFactory(baseRoomFactory, 13)
        this.defaultSessionEnterpriseServiceProvider = DefaultEnterpriseServiceMetroFactory.instance2
        val room2 = roomGraphImpl.joinedRoomInstance
        val roomFactory3 = InstanceFactory.box_impl(if (room2 == null) null else room2)
        val currentCallService = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultCurrentCallServiceProvider
        val sessionEnterpriseService = this.defaultSessionEnterpriseServiceProvider
        this.roomCallStatePresenterProvider = QrScanPresenterMetroFactory(roomFactory3, currentCallService, sessionEnterpriseService, 7)
        val room3 = roomGraphImpl.joinedRoomInstance
        val roomFactory4 = InstanceFactory.box_impl(if (room3 == null) null else room3)
        val providesSessionCoroutineScope2 = this.providesSessionCoroutineScopeProvider
        val voiceRecorder = roomGraphImpl.defaultVoiceRecorderProvider
        val analyticsService2 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider
        val defaultAudioFocus = this.defaultAudioFocusProvider
        val defaultMediaSenderFactory = this.defaultMediaSenderFactoryProvider
        val mediaPlayer = roomGraphImpl.defaultMediaPlayerProvider
        val providesSessionCoroutineScope3 = this.providesSessionCoroutineScopeProvider
        val mediaPlayerFactory = EncryptedPendingRecoveryKeyStoreMetroFactory(mediaPlayer, providesSessionCoroutineScope3, 17)
        val messageComposerContext = roomGraphImpl.defaultMessageComposerContextProvider
        val factoryProvider3Local = this.factoryProvider3
        // TransformScopeImpl bundles eight voice message composer dependencies in positional
        // order: session scope, voice recorder, analytics, audio focus, media sender, a media
        // player wrapper, message composer context and the permissions presenter factory.
        val transformScope = TransformScopeImpl(providesSessionCoroutineScope2, voiceRecorder, analyticsService2, defaultAudioFocus, defaultMediaSenderFactory, mediaPlayerFactory, messageComposerContext, factoryProvider3Local)
        // The voice composer factory is boxed so the messages presenter receives it as a provider.
        val voiceComposerFactory = InstanceFactory.box_impl(DefaultVoiceMessageComposerPresenterFactoryImpl(transformScope))
        val timelineProtectionPresenter = roomGraphImpl.timelineProtectionPresenterProvider
        val room4 = roomGraphImpl.joinedRoomInstance
        val roomFactory5 = InstanceFactory.box_impl(if (room4 == null) null else room4)
        val providesEncryptionService = this.providesEncryptionServiceProvider
        // Combines the joined room with the encryption service for the messages presenter.
        val sendQueuesFactory3 = SendQueuesMetroFactory(roomFactory5, providesEncryptionService, 10)
        val linkPresenter = this.linkPresenterProvider
        val customReactionPresenter = this.customReactionPresenterProvider
        val reactionSummaryPresenter = this.reactionSummaryPresenterProvider
        val baseRoomFactory2 = InstanceFactory.box_impl(roomGraphImpl.baseRoomInstance)
        val coroutineDispatchers8 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        val androidString2 = this.androidStringProvider
        val defaultPermalinkParser = this.defaultPermalinkParserProvider
        val screenTrackerFactory2 = DefaultScreenTrackerMetroFactory(androidString2, defaultPermalinkParser, 4)
        val retrofitFactory2 = RetrofitFactoryMetroFactory(coroutineDispatchers8, screenTrackerFactory2, 3)
        val pinnedEventsTimeline = roomGraphImpl.defaultPinnedEventsTimelineProvider
        // Combines the base room, a dispatcher-backed factory and the pinned events timeline. The
        // dispatcher-backed factory itself wraps the string provider and the permalink parser.
        val mediaPlayerFactory2 = DefaultMediaPlayerMetroFactory(baseRoomFactory2, retrofitFactory2, pinnedEventsTimeline, 2)
        val snackbarDispatcher = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesSnackbarDispatcherProvider
        val coroutineDispatchers9 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        val clipboardHelper = roomGraphImpl.sessionGraphImpl.appGraphImpl.androidClipboardHelperProvider
        val htmlConverter = roomGraphImpl.defaultHtmlConverterProvider
        val buildMeta2 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesBuildMetaProvider
        val analyticsService3 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider
        val featureFlagService2 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider
        val matrixClientFactory12 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        val coroutineDispatchers10 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        val messagesSendQueuesFactory = SendQueuesMetroFactory(matrixClientFactory12, coroutineDispatchers10, 21)
        // create is the unaliased imported function. The message composer's create is imported as
        // createMessageComposer, so the two names cannot clash. Its arguments are positional, so
        // their order must match the function's parameter list exactly.
        val messagesPresenter = create(roomFactory4, voiceComposerFactory, timelineProtectionPresenter, sendQueuesFactory3, linkPresenter, customReactionPresenter, reactionSummaryPresenter, mediaPlayerFactory2, this.roomCallStatePresenterProvider, roomMemberModerationPresenterProvider, snackbarDispatcher, coroutineDispatchers9, clipboardHelper, htmlConverter, buildMeta2, this.defaultPermalinkParserProvider, analyticsService3, this.providesEncryptionServiceProvider, featureFlagService2, messagesSendQueuesFactory, this.defaultMarkAsFullyReadProvider, roomGraphImpl.sessionGraphImpl.defaultActiveLiveLocationShareManagerProvider, this.providesSiteFeatureServiceProvider, this.providesSessionCoroutineScopeProvider)
        // The messages presenter factory impl is boxed into factoryProvider5, so callers get the
        // same factory object each time.
        factoryProvider5 = InstanceFactory.box_impl(MessagesPresenterFactoryImpl(messagesPresenter))
        val baseRoomFactory3 = InstanceFactory.box_impl(roomGraphImpl.baseRoomInstance)
        // Wraps the base room. It is read by the action list bundle and by a SendQueues factory
        // inside the timeline presenter.
        this.verifiedUserSendFailureFactoryProvider = DefaultKnockRoomMetroFactory(baseRoomFactory3, 10)
        val buildMeta3 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesBuildMetaProvider
        val preferencesDataStoreFactory5 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultPreferencesDataStoreFactoryProvider
        // Combines build metadata with the preferences data store factory. It is read by the
        // action list bundle, the slash command chain and saveAccountProviderToHistoryProvider.
        this.defaultAppPreferencesStoreProvider = DefaultScreenTrackerMetroFactory(buildMeta3, preferencesDataStoreFactory5, 14)
        val baseRoomFactory4 = InstanceFactory.box_impl(roomGraphImpl.baseRoomInstance)
        val verifiedUserSendFailureFactory = this.verifiedUserSendFailureFactoryProvider
        val defaultDateFormatter = this.defaultDateFormatterProvider
        val featureFlagService3 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider
        val defaultGetRecentEmojis = this.defaultGetRecentEmojisProvider
        // The Retrofit value built here bundles six action list dependencies and is handed to
        // DefaultActionListPresenterFactoryImpl on the next line.
        val retrofit = Retrofit(this.defaultAppPreferencesStoreProvider, baseRoomFactory4, verifiedUserSendFailureFactory, defaultDateFormatter, featureFlagService3, defaultGetRecentEmojis)
        factoryProvider6 = InstanceFactory.box_impl(DefaultActionListPresenterFactoryImpl(retrofit))
        defaultLocationServiceProvider = DefaultLocationServiceMetroFactory
        val defaultAppPreferencesStore = this.defaultAppPreferencesStoreProvider
        val featureFlagService4 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider
        val androidString3 = this.androidStringProvider
        // First of the slash command dependencies: app preferences, feature flags and strings.
        val logoutFactory3 = DefaultLogoutUseCaseMetroFactory(defaultAppPreferencesStore, featureFlagService4, androidString3, 17)
        val matrixClientFactory13 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        val room5 = roomGraphImpl.joinedRoomInstance
        val roomFactory6 = InstanceFactory.box_impl(if (room5 == null) null else room5)
        val androidString4 = this.androidStringProvider
        val commandExecutorFactory = CommandExecutorMetroFactory(matrixClientFactory13, roomFactory6, androidString4)
        val androidString5 = this.androidStringProvider
        val defaultAppPreferencesStore2 = this.defaultAppPreferencesStoreProvider
        val featureFlagService5 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider
        val matrixClientFactory14 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        val audioFocusFactory2 = DefaultAudioFocusMetroFactory(matrixClientFactory14, 7)
        // Combines the preferences-based factory, the command executor over the matrix client and
        // joined room, strings, app preferences, feature flags and an audio-focus-typed factory
        // over the matrix client.
        this.defaultSlashCommandServiceProvider = NotificationTestMetroFactory(logoutFactory3, commandExecutorFactory, androidString5, defaultAppPreferencesStore2, featureFlagService5, audioFocusFactory2)
        // Takes the INSTANCE member of DefaultPermalinkParserMetroFactory. That differs from the
        // instance constructed with 0 for defaultPermalinkParserProvider.
        this.defaultPermalinkBuilderProvider = DefaultPermalinkParserMetroFactory.INSTANCE
        val roomMemberProfilesCache = roomGraphImpl.roomMemberProfilesCacheProvider
        val roomNamesCache = roomGraphImpl.roomNamesCacheProvider
        defaultMentionSpanFormatterProvider = DefaultScreenTrackerMetroFactory(roomMemberProfilesCache, roomNamesCache, 20)
        val defaultPermalinkParser2 = this.defaultPermalinkParserProvider
        val mentionSpanTheme = roomGraphImpl.sessionGraphImpl.mentionSpanThemeProvider
        // The permalink parser is cast to Provider and the mention span formatter to Factory, to
        // fit the constructor. The mention span theme comes from the session graph.
        mentionSpanProvider = DefaultMediaPlayerMetroFactory(defaultPermalinkParser2 as Provider, defaultMentionSpanFormatterProvider as Factory, mentionSpanTheme, 13)
        val defaultPermalinkParser3 = this.defaultPermalinkParserProvider
        val defaultPermalinkBuilder = this.defaultPermalinkBuilderProvider
        // Combines mention spans, the permalink parser and the permalink builder. The message
        // composer and the timeline content factory chain both receive it.
        this.defaultTextPillificationHelperProvider = DefaultLogoutUseCaseMetroFactory(mentionSpanProvider, defaultPermalinkParser3, defaultPermalinkBuilder, 4)
        val contextFactory14 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        defaultPickerProvider = DefaultAudioFocusMetroFactory(contextFactory14, 23)
        val providesSessionCoroutineScope4 = this.providesSessionCoroutineScopeProvider
        val room6 = roomGraphImpl.joinedRoomInstance
        val roomFactory7 = InstanceFactory.box_impl(if (room6 == null) null else room6)
        val snackbarDispatcher2 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesSnackbarDispatcherProvider
        val analyticsService4 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider
        val messageComposerContext2 = roomGraphImpl.defaultMessageComposerContextProvider
        val providesRoomListService = this.providesRoomListServiceProvider
        val appUpdateCoordinatorFactory2 = DefaultAppUpdateCoordinatorBindingMetroFactory(providesRoomListService, 14)
        val matrixClientFactory15 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        val knockRoomFactory = DefaultKnockRoomMetroFactory(matrixClientFactory15, 12)
        val testPushFactory2 = DefaultTestPushMetroFactory(knockRoomFactory, 4)
        val slashCommandService = this.defaultSlashCommandServiceProvider
        // The message composer takes a long positional list. Several of its arguments are fields
        // set much earlier, such as defaultPickerProvider, androidLocalMediaFactoryProvider,
        // factoryProvider3 and mentionSpanProvider, so all of them must be assigned before this
        // point.
        val messageComposer = createMessageComposer(providesSessionCoroutineScope4, roomFactory7, defaultPickerProvider, this.providesSessionPreferencesStoreProvider, androidLocalMediaFactoryProvider, this.defaultMediaSenderFactoryProvider, snackbarDispatcher2, analyticsService4, defaultLocationServiceProvider, messageComposerContext2, appUpdateCoordinatorFactory2, this.defaultPermalinkParserProvider, this.defaultPermalinkBuilderProvider, this.factoryProvider3, testPushFactory2, mentionSpanProvider, this.defaultTextPillificationHelperProvider, DefaultAppUpdateCoordinatorBindingMetroFactory(slashCommandService, 15), this.defaultMediaOptimizationConfigProvider, roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultNotificationConversationServiceProvider, this.defaultSlashCommandServiceProvider, roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider, roomGraphImpl.providesContentScannerServiceProvider, roomGraphImpl.defaultEventContentValidationCacheProvider)
        // Boxes the composer presenter factory as factoryProvider7, the same way the messages and
        // action list factories are boxed.
        factoryProvider7 = InstanceFactory.box_impl(MessageComposerPresenterFactoryImpl(messageComposer))
        val matrixClientFactory16 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        this.defaultPollContentStateFactoryProvider = DefaultKnockRoomMetroFactory(matrixClientFactory16, 16)
        val androidString6 = this.androidStringProvider
        this.profileChangeContentFormatterProvider = DefaultOAuthUrlParserMetroFactory(androidString6, 13)
        val matrixClientFactory17 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        val androidString7 = this.androidStringProvider
        this.roomMembershipContentFormatterProvider = SendQueuesMetroFactory(matrixClientFactory17, androidString7, 22)
        val androidString8 = this.androidStringProvider
        this.stateContentFormatterProvider = DefaultOAuthUrlParserMetroFactory(androidString8, 14)
        val androidString9 = this.androidStringProvider
        val buildMeta4 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesBuildMetaProvider
        val roomMembershipContentFormatter = this.roomMembershipContentFormatterProvider
        val profileChangeContentFormatter = this.profileChangeContentFormatterProvider
        val stateContentFormatter = this.stateContentFormatterProvider
        // Combines the string provider, build metadata and the three content formatters assigned
        // just above. All three have to be set before this line.
        this.defaultTimelineEventFormatterProvider = RootNavStateFlowFactoryMetroFactory(androidString9, buildMeta4, roomMembershipContentFormatter, profileChangeContentFormatter, stateContentFormatter, 7)
        val androidFileSizeFormatter1 = this.androidFileSizeFormatterProvider
        val fileExtensionExtractor1 = this.fileExtensionExtractorWithValidationProvider
        val htmlConverter2 = roomGraphImpl.defaultHtmlConverterProvider
        val defaultPermalinkParser4 = this.defaultPermalinkParserProvider
        val defaultTextPillificationHelper = this.defaultTextPillificationHelperProvider
        // Groups file size formatting, extension extraction, HTML conversion, permalink parsing
        // and text pillification for the timeline item content factory.
        val rootNavStateFlowFactory = RootNavStateFlowFactoryMetroFactory(androidFileSizeFormatter1, fileExtensionExtractor1, htmlConverter2, defaultPermalinkParser4, defaultTextPillificationHelper, 4)
        val androidFileSizeFormatter2 = this.androidFileSizeFormatterProvider
        val fileExtensionExtractor2 = this.fileExtensionExtractorWithValidationProvider
        val extractorFactory = EncryptedPendingRecoveryKeyStoreMetroFactory(androidFileSizeFormatter2, fileExtensionExtractor2, 16)
        val pollContentStateFactory = this.defaultPollContentStateFactoryProvider
        val appUpdateCoordinatorFactory3 = DefaultAppUpdateCoordinatorBindingMetroFactory(pollContentStateFactory, 17)
        val timelineEventFormatter = this.defaultTimelineEventFormatterProvider
        val appUpdateCoordinatorFactory4 = DefaultAppUpdateCoordinatorBindingMetroFactory(timelineEventFormatter, 19)
        val timelineEventFormatter1 = this.defaultTimelineEventFormatterProvider
        val appUpdateCoordinatorFactory5 = DefaultAppUpdateCoordinatorBindingMetroFactory(timelineEventFormatter1, 18)
        val timelineEventFormatter2 = this.defaultTimelineEventFormatterProvider
        // defaultTimelineEventFormatterProvider is wrapped three times, with the integers 19, 18
        // and 20. The three wrappers are passed as separate positional arguments.
        val appUpdateCoordinatorFactory6 = DefaultAppUpdateCoordinatorBindingMetroFactory(timelineEventFormatter2, 20)
        val providesSessionId1 = this.providesSessionIdProvider
        val defaultDateFormatter1 = this.defaultDateFormatterProvider
        val androidString10 = this.androidStringProvider
        // Built from nine inputs, including the six sub-factories above,
        // providesSessionIdProvider, the date formatter and the string provider.
        this.timelineItemContentFactoryProvider = HomePresenterMetroFactory(rootNavStateFlowFactory, extractorFactory, appUpdateCoordinatorFactory3, appUpdateCoordinatorFactory4, appUpdateCoordinatorFactory5, appUpdateCoordinatorFactory6, providesSessionId1, defaultDateFormatter1, androidString10)
        val contextFactory15 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        this.defaultMessageSummaryFormatterProvider = DefaultKnockRoomMetroFactory(contextFactory15, 14)
        val timelineItemContentFactory = this.timelineItemContentFactoryProvider
        val matrixClientFactory18 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        val defaultDateFormatter2 = this.defaultDateFormatterProvider
        val defaultPermalinkParser5 = this.defaultPermalinkParserProvider
        val defaultMessageSummaryFormatter = this.defaultMessageSummaryFormatterProvider
        val invitePeopleFactory = DefaultInvitePeoplePresenterMetroFactory(timelineItemContentFactory, matrixClientFactory18, defaultDateFormatter2, defaultPermalinkParser5, defaultMessageSummaryFormatter)
        // The event factory creator is boxed for the ImageLoader.Builder call below. It receives
        // the invite-people-typed factory that wraps the timeline item content factory.
        val timelineItemEventFactory = InstanceFactory.box_impl(TimelineItemEventFactoryCreatorImpl(invitePeopleFactory))
        val coroutineDispatchers11 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        val defaultDateFormatter3 = this.defaultDateFormatterProvider
        val appUpdateCoordinatorFactory7 = DefaultAppUpdateCoordinatorBindingMetroFactory(defaultDateFormatter3, 21)
        val testPushFactory3 = DefaultTestPushMetroFactory(appUpdateCoordinatorFactory7, 6)
        val timelineItemGrouper = roomGraphImpl.timelineItemGrouperProvider
        // ImageLoader.Builder is given the timeline item event factory, dispatchers, a
        // date-formatter-backed factory and the room's timeline item grouper. The result then
        // feeds the timeline items factory creator.
        val imageLoaderBuilder = ImageLoader.Builder(timelineItemEventFactory, coroutineDispatchers11, testPushFactory3, timelineItemGrouper)
        this.creatorProvider = InstanceFactory.box_impl(TimelineItemsFactoryCreatorImpl(imageLoaderBuilder))
        val analyticsService5 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider
        this.defaultEndPollActionProvider = DefaultAppUpdateCoordinatorBindingMetroFactory(analyticsService5, 26)
        val analyticsService6 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider
        // Built from analytics, like defaultEndPollActionProvider. The two differ only in the
        // integer argument, 27 versus 26.
        this.defaultSendPollResponseActionProvider = DefaultAppUpdateCoordinatorBindingMetroFactory(analyticsService6, 27)
        val creatorFactory = this.creatorProvider
        val room7 = roomGraphImpl.joinedRoomInstance
        val roomFactory8 = InstanceFactory.box_impl(if (room7 == null) null else room7)
        val coroutineDispatchers12 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        val providesSessionCoroutineScope5 = this.providesSessionCoroutineScopeProvider
        val coroutineDispatchers13 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        val mediaPlayer2 = roomGraphImpl.defaultMediaPlayerProvider
        val mediaPlayerFactory3 = EncryptedPendingRecoveryKeyStoreMetroFactory(coroutineDispatchers13, mediaPlayer2, 18)
        val defaultSendPollResponseAction = this.defaultSendPollResponseActionProvider
        val defaultEndPollAction = this.defaultEndPollActionProvider
        val providesSessionPreferencesStore = this.providesSessionPreferencesStoreProvider
        val room8 = roomGraphImpl.joinedRoomInstance
        val roomFactory9 = InstanceFactory.box_impl(if (room8 == null) null else room8)
        val verifiedUserSendFailureFactory1 = this.verifiedUserSendFailureFactoryProvider
        val sendQueuesFactory4 = SendQueuesMetroFactory(roomFactory9, verifiedUserSendFailureFactory1, 11)
        val room9 = roomGraphImpl.joinedRoomInstance
        val roomFactory10 = InstanceFactory.box_impl(if (room9 == null) null else room9)
        val providesSessionPreferencesStore1 = this.providesSessionPreferencesStoreProvider
        val sendQueuesFactory5 = SendQueuesMetroFactory(roomFactory10, providesSessionPreferencesStore1, 13)
        val roomCallStatePresenter = this.roomCallStatePresenterProvider
        val featureFlagService6 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider
        val analyticsService7 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider
        val activeLiveLocationShareManager = roomGraphImpl.sessionGraphImpl.defaultActiveLiveLocationShareManagerProvider
        val defaultMarkAsFullyRead = this.defaultMarkAsFullyReadProvider
        val timelineProtectionPresenter2 = roomGraphImpl.timelineProtectionPresenterProvider
        // The timeline presenter receives sixteen positional inputs, covering creator, room,
        // dispatchers, scope, polls, preferences, send-failure handling, calls, feature flags,
        // analytics, live location, read marking and timeline protection.
        val timelinePresenterFlowNode = RootFlowNodeMetroFactory(creatorFactory, roomFactory8, coroutineDispatchers12, providesSessionCoroutineScope5, mediaPlayerFactory3, defaultSendPollResponseAction, defaultEndPollAction, providesSessionPreferencesStore, sendQueuesFactory4, sendQueuesFactory5, roomCallStatePresenter, featureFlagService6, analyticsService7, activeLiveLocationShareManager, defaultMarkAsFullyRead, timelineProtectionPresenter2)
        factoryProvider8 = InstanceFactory.box_impl(TimelinePresenterFactoryImpl(timelinePresenterFlowNode))
        defaultEmojiPickerRendererProvider = DefaultEmojiPickerRendererMetroFactory
        val matrixClientFactory19 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        providesSyncServiceProvider = DefaultAudioFocusMetroFactory(matrixClientFactory19, 20)
        val roomListFiltersPresenter = RoomListFiltersPresenterMetroFactory(1)
        val permissionState = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultPermissionStateProvider
        val buildVersionSdkIntProvider3 = this.defaultBuildVersionSdkIntProvider
        // Combines a RoomListFilters factory constructed with 1, the app permission state and the
        // SDK-version provider.
        this.defaultLocalNetworkPermissionAdvisorProvider = DefaultMediaPlayerMetroFactory(roomListFiltersPresenter, permissionState, buildVersionSdkIntProvider3, 9)
        videoCompressionPresetSelectorProvider = VideoCompressionPresetSelectorMetroFactory
        val accountProviderDataSource = roomGraphImpl.sessionGraphImpl.appGraphImpl.accountProviderDataSourceProvider
        val defaultAppPreferencesStore3 = this.defaultAppPreferencesStoreProvider
        saveAccountProviderToHistoryProvider = EncryptedPendingRecoveryKeyStoreMetroFactory(accountProviderDataSource, defaultAppPreferencesStore3, 11)
        val localNetworkPermissionAdvisor = this.defaultLocalNetworkPermissionAdvisorProvider
        val factoryProvider3Second = this.factoryProvider3
        // Reuses factoryProvider3, the permissions presenter factory, together with the local
        // network permission advisor assigned above.
        localNetworkPermissionGateProvider = EncryptedPendingRecoveryKeyStoreMetroFactory(localNetworkPermissionAdvisor, factoryProvider3Second, 12)
        loginHomeserverPolicyProvider = LoginHomeserverPolicyMetroFactory
        val contextFactory16 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        defaultOnBoardingLogoResIdProvider = DefaultKnockRoomMetroFactory(contextFactory16, 8)
        val seenInvitesStoreFactory = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultSeenInvitesStoreFactoryProvider
        val matrixClientFactory20 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        // Combines the app graph's seen-invites store factory with the matrix client. It is read
        // by the clear-cache use case, invite declining and the accept flow.
        this.providesSeenInvitesStoreProvider = SendQueuesMetroFactory(seenInvitesStoreFactory, matrixClientFactory20, 4)
        val contextFactory17 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        val matrixClientFactory21 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        val coroutineDispatchers14 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        val cacheService = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultCacheServiceProvider
        val okHttpClient = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesOkHttpClientProvider
        val pushService = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultPushServiceProvider
        val providesSeenInvitesStore = this.providesSeenInvitesStoreProvider
        val activeRoomsHolder = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultActiveRoomsHolderProvider
        val databaseCacheStore = roomGraphImpl.sessionGraphImpl.appGraphImpl.databaseCacheStoreProvider
        // The clear-cache use case gathers nine inputs, including the context, matrix client, HTTP
        // client, push service, seen-invites store and the cache store.
        defaultClearCacheUseCaseProvider = DefaultClearCacheUseCaseMetroFactory(contextFactory17, matrixClientFactory21, coroutineDispatchers14, cacheService, okHttpClient, pushService, providesSeenInvitesStore, activeRoomsHolder, databaseCacheStore)
        defaultAcceptDeclineInviteViewProvider = DefaultAcceptDeclineInviteViewMetroFactory
        val matrixClientFactory22 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        val analyticsService8 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider
        this.defaultJoinRoomProvider = SendQueuesMetroFactory(matrixClientFactory22, analyticsService8, 24)
        val matrixClientFactory23 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        val notificationDrawerManager = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultNotificationDrawerManagerProvider
        val providesSeenInvitesStore1 = this.providesSeenInvitesStoreProvider
        this.defaultDeclineInviteProvider = QrScanPresenterMetroFactory(matrixClientFactory23, notificationDrawerManager, providesSeenInvitesStore1, 1)
        val matrixClientFactory24 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        val defaultJoinRoom = this.defaultJoinRoomProvider
        val notificationDrawerManager2 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultNotificationDrawerManagerProvider
        val providesSeenInvitesStore2 = this.providesSeenInvitesStoreProvider
        val appUpdateOwnerFactory = DefaultAppUpdateOwnerMetroFactory(matrixClientFactory24, defaultJoinRoom, notificationDrawerManager2, providesSeenInvitesStore2, 3)
        val defaultDeclineInvite = this.defaultDeclineInviteProvider
        // The accept factory is cast to Factory and the decline provider to Provider, to fit the
        // constructor, as with the other cast pairs in this block.
        acceptDeclineInvitePresenterProvider = RetrofitFactoryMetroFactory(appUpdateOwnerFactory as Factory, defaultDeclineInvite as Provider, 2)
        internalLeaveRoomRendererProvider = InternalLeaveRoomRendererMetroFactory
        val matrixClientFactory25 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        val analyticsService9 = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider
        val defaultSessionEnterpriseService1 = this.defaultSessionEnterpriseServiceProvider
        this.defaultStartDMActionProvider = QrScanPresenterMetroFactory(matrixClientFactory25, analyticsService9, defaultSessionEnterpriseService1, 8)
        val matrixClientFactory26 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        val defaultStartDMAction = this.defaultStartDMActionProvider
        val defaultSessionEnterpriseService2 = this.defaultSessionEnterpriseServiceProvider
        val roomDetailsNodeFactory = RoomDetailsNodeMetroFactory(matrixClientFactory26, defaultStartDMAction, defaultSessionEnterpriseService2)
        // The user profile presenter factory receives a factory that combines the matrix client,
        // the start-DM action and the session enterprise service.
        this.factoryProvider9 = InstanceFactory.box_impl(UserProfilePresenterFactoryImpl(roomDetailsNodeFactory))
        val room10 = roomGraphImpl.joinedRoomInstance
        val roomFactory11 = InstanceFactory.box_impl(if (room10 == null) null else room10)
        val factoryProvider9Local = this.factoryProvider9
        val oAuthUrlParserFactory = DefaultOAuthUrlParserMetroFactory(factoryProvider9Local, 7)
        val providesEncryptionService1 = this.providesEncryptionServiceProvider
        val clipboardHelper2 = roomGraphImpl.sessionGraphImpl.appGraphImpl.androidClipboardHelperProvider
        // The joined room, the user profile factory wrapper and the encryption service are cast to
        // the parameter types the constructor takes. The clipboard helper is passed as-is.
        providesRoomMemberDetailsPresenterFactoryProvider = IntentResolverMetroFactory(roomFactory11 as Factory, oAuthUrlParserFactory as Factory, providesEncryptionService1 as Provider, clipboardHelper2, 6)
        val matrixClientFactory27 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        val coroutineDispatchers15 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        val notificationConversationService = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultNotificationConversationServiceProvider
        leaveRoomPresenterProvider = QrScanPresenterMetroFactory(matrixClientFactory27, coroutineDispatchers15, notificationConversationService, 2)
        val contextFactory18 = InstanceFactory.box_impl(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        defaultUnifiedPushDistributorProvider = DefaultIntentProviderMetroFactory(contextFactory18, 6)
        val buildMeta5 = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesBuildMetaProvider
        notificationActionIdsProvider = DefaultOAuthUrlParserMetroFactory(buildMeta5, 28)
        // Every field assigned above this call is already set when init5 runs. The entry-point
        // fields below it are not yet set.
        init5()
        defaultDeclineAndBlockEntryPointProvider = DefaultDeclineAndBlockEntryPointMetroFactory
        defaultDirectLogoutViewProvider = DefaultDirectLogoutViewMetroFactory
        defaultPreferencesEntryPointProvider = DefaultCacheServiceMetroFactory.instance1
        val androidString11 = this.androidStringProvider
        // A local alias for this.roomGraphImpl. The remaining session and app lookups go through
        // it.
        val roomGraphImpl1 = this.roomGraphImpl
        val matrixClientFactory28 = InstanceFactory.box_impl(roomGraphImpl1.sessionGraphImpl.matrixClientInstance)
        val buildMeta6 = roomGraphImpl1.sessionGraphImpl.appGraphImpl.providesBuildMetaProvider
        val defaultPermalinkBuilder1 = this.defaultPermalinkBuilderProvider
        // Combines the string provider, matrix client, build metadata and the permalink builder
        // for the invite-friends use case.
        defaultInviteFriendsUseCaseProvider = DefaultAppUpdateOwnerMetroFactory(androidString11, matrixClientFactory28, buildMeta6, defaultPermalinkBuilder1, 11)
        this.providesLockScreenConfigProvider = ProvidesLockScreenConfigMetroFactory
        val preferencesDataStoreFactory6 = roomGraphImpl1.sessionGraphImpl.appGraphImpl.defaultPreferencesDataStoreFactoryProvider
        val providesLockScreenConfig = this.providesLockScreenConfigProvider
        // Reads providesLockScreenConfigProvider, which is assigned just above, together with the
        // preferences data store factory.
        preferencesLockScreenStoreProvider = EncryptedPendingRecoveryKeyStoreMetroFactory(preferencesDataStoreFactory6, providesLockScreenConfig, 8)
        defaultForwardEntryPointProvider = DefaultForwardEntryPointMetroFactory
        defaultCreatePollEntryPointProvider = DefaultCreatePollEntryPointMetroFactory
        val sessionGraphImpl1 = roomGraphImpl1.sessionGraphImpl
        // The session graph is passed through the same null pass-through as the joined room before
        // being boxed for the room graph factory.
        val sessionGraphFactory = InstanceFactory.box_impl(if (sessionGraphImpl1 == null) null else sessionGraphImpl1)
        defaultRoomGraphFactoryProvider = DefaultRoomGraphFactory.MetroFactory(sessionGraphFactory)
        val coroutineDispatchers16 = roomGraphImpl1.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        // Wraps the app's coroutine dispatchers with the value 16.
        defaultMatrixRegistrationServiceProvider = DefaultOAuthUrlParserMetroFactory(coroutineDispatchers16, 16)
        defaultRoomSelectEntryPointProvider = DefaultRoomSelectEntryPointMetroFactory
        defaultSecureBackupEntryPointProvider = DefaultSecureBackupEntryPointMetroFactory
        // The last assignment in init. From here on, every provider this block sets is available.
        defaultCreateRoomEntryPointProvider = DefaultCreateRoomEntryPointMetroFactory
    }
}
