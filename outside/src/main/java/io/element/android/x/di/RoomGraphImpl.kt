/*
 * Keeps the state a room-level dependency graph reads from: the parent session graph, the
 * JoinedRustRoom objects for the room, and one late-initialized slot per binding. Most slots hold
 * a factory class whose name ends in MetroFactory, a Metro Provider of a concrete type, or a Metro
 * InstanceFactory. The class implements RoomGraph and also SpaceFlowGraph's nested Factory,
 * imported under the bare name Factory, so one object can be passed wherever either type is
 * expected. No field has an initializer, so each must be assigned before its first read; reading
 * an unassigned lateinit property throws UninitializedPropertyAccessException. Internal fields can
 * be read by other code in this module, while private ones are reachable only inside this class.
 */
package io.element.android.x.di

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.DefaultAppUpdateCoordinatorBinding
import io.element.android.appnav.DefaultAppUpdateOwner
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator
import io.element.android.appnav.EncryptedPendingRecoveryKeyStore
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.features.contentscanner.api.ContentScannerService
import io.element.android.features.contentscanner.impl.DefaultEventContentValidationCache
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.enterprise.impl.remoteconfig.DefaultCustomMapTilerConfigProvider
import io.element.android.features.forward.impl.DefaultForwardEntryPoint
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView
import io.element.android.features.invite.impl.declineandblock.DefaultDeclineAndBlockEntryPoint
import io.element.android.features.invitepeople.impl.DefaultInvitePeopleRenderer
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.knockrequests.impl.data.KnockRequestsService
import io.element.android.features.knockrequests.impl.list.DefaultKnockRequestsListEntryPoint
import io.element.android.features.leaveroom.impl.InternalLeaveRoomRenderer
import io.element.android.features.location.impl.DefaultLocationService
import io.element.android.features.location.impl.common.userlocation.DefaultUserLocationStateFactory
import io.element.android.features.lockscreen.impl.DefaultLockScreenEntryPoint
import io.element.android.features.lockscreen.impl.di.LockScreenConfigBindingContainer
import io.element.android.features.login.impl.login.LoginHomeserverPolicy
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.logout.impl.direct.DefaultDirectLogoutView
import io.element.android.features.messages.impl.DefaultMessagesEntryPoint
import io.element.android.features.messages.impl.attachments.video.VideoCompressionPresetSelector
import io.element.android.features.messages.impl.link.LinkPresenter
import io.element.android.features.messages.impl.messagecomposer.DefaultMessageComposerContext
import io.element.android.features.messages.impl.pinned.DefaultPinnedEventsTimelineProvider
import io.element.android.features.messages.impl.timeline.DefaultHtmlConverterProvider
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.features.messages.impl.timeline.di.TimelineItemPresenterFactories
import io.element.android.features.messages.impl.timeline.groups.TimelineItemGrouper
import io.element.android.features.poll.impl.create.DefaultCreatePollEntryPoint
import io.element.android.features.preferences.impl.DefaultCacheService
import io.element.android.features.preferences.impl.developer.NoopExtraDeveloperOptionsRenderer
import io.element.android.features.preferences.impl.tasks.DefaultClearCacheUseCase
import io.element.android.features.qrscan.impl.DefaultQrPayloadParser
import io.element.android.features.qrscan.impl.QrScanPresenter
import io.element.android.features.reportroom.impl.DefaultReportRoomEntryPoint
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint
import io.element.android.features.roommembermoderation.impl.DefaultRoomMemberModerationRenderer
import io.element.android.features.securebackup.impl.DefaultSecureBackupEntryPoint
import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.SpaceSelectionStateHolder
import io.element.android.features.space.impl.di.SpaceFlowGraph.Factory
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.room.alias.DefaultRoomAliasHelper
import io.element.android.libraries.matrix.ui.messages.RoomMemberProfilesCache
import io.element.android.libraries.matrix.ui.messages.RoomNamesCache
import io.element.android.libraries.mediaplayer.impl.DefaultMediaPlayer
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.datasource.LiveMediaTimeline
import io.element.android.libraries.mediaviewer.impl.datasource.MediaItemsPostProcessor
import io.element.android.libraries.mediaviewer.impl.datasource.TimelineMediaGalleryDataSource
import io.element.android.libraries.mediaviewer.impl.gallery.di.MediaItemPresenterFactories
import io.element.android.libraries.mediaviewer.impl.util.FileExtensionExtractorWithValidation
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.push.impl.troubleshoot.IgnoredUsersTest
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.roomselect.impl.DefaultRoomSelectEntryPoint
import io.element.android.libraries.voicerecorder.impl.DefaultVoiceRecorder
import io.element.android.libraries.voicerecorder.impl.di.VoiceRecorderBindingContainer
import io.element.android.services.analytics.impl.DefaultScreenTracker
import io.element.android.services.analytics.impl.watchers.DefaultAnalyticsSendMessageWatcher
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock
import io.element.android.x.intent.DefaultIntentProvider

// Room-level dependency graph; holds the providers backing the room-scoped bindings.
internal class RoomGraphImpl : RoomGraph, Factory {

    /**
     * AppGraph has no import, so Kotlin resolves it in this same package, io.element.android.x.di.
     * Being internal, the field is readable from other classes in the module, but they cannot
     * guard a read with ::sessionGraphImpl.isInitialized. Kotlin allows that check only where the
     * property is lexically declared, so outside callers must already know the field was assigned.
     */
    internal lateinit var sessionGraphImpl: AppGraph.Impl.SessionGraphImpl

    /**
     * Holds the room object itself rather than a provider, so every read returns the same
     * JoinedRustRoom until the var is reassigned. The type system does not keep this field,
     * joinedRoomInstance, baseRoomInstanceProvider and joinedRoomInstanceProvider pointing at one
     * room, because all four are plain JoinedRustRoom fields; whichever code assigns them decides
     * whether they match.
     */
    internal lateinit var baseRoomInstance: JoinedRustRoom

    /**
     * Same type as baseRoomInstance but a separate slot. Setting one leaves the other unset, and a
     * read of the unset one still throws.
     */
    internal lateinit var joinedRoomInstance: JoinedRustRoom

    /**
     * Only the declared type fixes which factory class may be stored here. The same
     * RetrofitFactory.MetroFactory type also backs defaultDateFormatterDayProvider,
     * customReactionPresenterProvider, acceptDeclineInvitePresenterProvider and
     * defaultAnnouncementServiceProvider. Kotlin would accept any of those instances in any of
     * these fields.
     */
    private lateinit var matrixUserRepositoryProvider: RetrofitFactory.MetroFactory

    /**
     * First of many fields typed DefaultAudioFocus.MetroFactory. Each one is its own lateinit
     * slot, so assigning this one says nothing about whether the others are ready.
     */
    private lateinit var providesSessionIdProvider: DefaultAudioFocus.MetroFactory

    /**
     * The type is nested in AppBindingContainer, which has no import and so also lives in this
     * package. The declaration is split across two lines but is one ordinary field.
     */
    private lateinit var providesCacheDirectoryProvider:
            AppBindingContainer.ProvidesCacheDirectoryMetroFactory

    /**
     * Several later fields share DefaultKnockRoom.MetroFactory as their type, for example
     * defaultMessageSummaryFormatterProvider and defaultPollContentStateFactoryProvider. Since the
     * compiler checks only the type, any of them could be given another's instance; keeping each
     * slot paired with the right object is up to the assigning code.
     */
    private lateinit var androidLocationActionsProvider: DefaultKnockRoom.MetroFactory

    private lateinit var defaultDateFormatterProvider: RootPresenter.MetroFactory

    /**
     * Unlike the MetroFactory fields, this one is typed by what it yields: invoking it returns a
     * LiveMediaTimeline. Whether repeated calls return the same timeline depends on the provider
     * stored here, not on this declaration.
     */
    private lateinit var liveMediaTimelineProvider: Provider<LiveMediaTimeline>

    private lateinit var defaultCreatePollEntryPointProvider: DefaultCreatePollEntryPoint.MetroFactory

    private lateinit var defaultGetRecentEmojisProvider: QrScanPresenter.MetroFactory

    private lateinit var defaultMessageSummaryFormatterProvider: DefaultKnockRoom.MetroFactory

    private lateinit var defaultTextFileViewerProvider: DefaultTextFileViewer.MetroFactory

    private lateinit var reactionSummaryPresenterProvider: DefaultKnockRoom.MetroFactory

    private lateinit var verifiedUserSendFailureFactoryProvider:
            DefaultKnockRoom.MetroFactory

    private lateinit var mentionSpanProvider: DefaultMediaPlayer.MetroFactory

    private lateinit var defaultBuildVersionSdkIntProvider: DefaultBuildVersionSdkIntProvider.MetroFactory

    private lateinit var defaultMentionSpanFormatterProvider: DefaultScreenTracker.MetroFactory

    private lateinit var defaultReportRoomEntryPointProvider: DefaultReportRoomEntryPoint.MetroFactory

    private lateinit var androidLocalMediaFactoryProvider: QrScanPresenter.MetroFactory

    private lateinit var defaultRoomSelectEntryPointProvider: DefaultRoomSelectEntryPoint.MetroFactory

    private lateinit var defaultRoomMemberModerationRendererProvider:
            DefaultRoomMemberModerationRenderer.MetroFactory

    private lateinit var defaultSecureBackupEntryPointProvider: DefaultSecureBackupEntryPoint.MetroFactory

    private lateinit var defaultLockScreenEntryPointProvider: DefaultLockScreenEntryPoint.MetroFactory

    private lateinit var providesLockScreenConfigProvider:
            LockScreenConfigBindingContainer.ProvidesLockScreenConfigMetroFactory

    private lateinit var defaultCreateRoomEntryPointProvider: DefaultCreateRoomEntryPoint.MetroFactory

    private lateinit var defaultAcceptDeclineInviteViewProvider:
            DefaultAcceptDeclineInviteView.MetroFactory

    private lateinit var defaultMessagesEntryPointProvider: DefaultMessagesEntryPoint.MetroFactory

    private lateinit var defaultUserLocationStateFactoryProvider:
            DefaultUserLocationStateFactory.MetroFactory

    private lateinit var defaultForwardEntryPointProvider: DefaultForwardEntryPoint.MetroFactory

    /**
     * InstanceFactory is the type shared by factoryProvider, by factoryProvider2 through
     * factoryProvider11 (declared out of numeric order), and by creatorProvider. In Metro, an
     * InstanceFactory hands back an instance it was built with instead of creating a new one.
     */
    private lateinit var factoryProvider: InstanceFactory

    private lateinit var defaultPermalinkBuilderProvider: DefaultPermalinkParser.MetroFactory

    private lateinit var defaultDeclineInviteProvider: QrScanPresenter.MetroFactory

    /**
     * Shares RootNavStateFlowFactory.MetroFactory with loginModePresenterProvider. The two are
     * independent slots.
     */
    private lateinit var defaultTimelineEventFormatterProvider: RootNavStateFlowFactory.MetroFactory

    private lateinit var providesRoomMemberDetailsPresenterFactoryProvider:
            IntentResolver.MetroFactory

    private lateinit var defaultKnockRequestsListEntryPointProvider:
            DefaultKnockRequestsListEntryPoint.MetroFactory

    /**
     * Although the name ends in Provider, the field holds a JoinedRustRoom directly, so reading it
     * yields the room with no invocation. It is private, while baseRoomInstance, of the same type,
     * is internal.
     */
    private lateinit var baseRoomInstanceProvider: JoinedRustRoom

    private lateinit var notificationActionIdsProvider: DefaultOAuthUrlParser.MetroFactory

    /**
     * Has the same type as defaultEnterpriseServiceProvider further down. Each needs its own
     * assignment before use.
     */
    private lateinit var defaultSessionEnterpriseServiceProvider: DefaultEnterpriseService.MetroFactory

    private lateinit var pinUnlockHelperProvider: EncryptedPendingRecoveryKeyStore.MetroFactory

    private lateinit var defaultMediaOptimizationConfigProvider:
            DefaultScreenTracker.MetroFactory

    private lateinit var defaultDateFormatterDayProvider: RetrofitFactory.MetroFactory

    private lateinit var loginModePresenterProvider: RootNavStateFlowFactory.MetroFactory

    private lateinit var roomCallStatePresenterProvider: QrScanPresenter.MetroFactory

    private lateinit var defaultInvitePeopleRendererProvider: DefaultInvitePeopleRenderer.MetroFactory

    private lateinit var defaultRoomAliasHelperProvider: DefaultRoomAliasHelper.MetroFactory

    private lateinit var appDeveloperSettingsPresenterProvider: DefaultRecoveryKeyEscrowCoordinator.MetroFactory

    private lateinit var defaultCustomMapTilerConfigProvider: DefaultCustomMapTilerConfigProvider.MetroFactory

    private lateinit var mediaItemsPostProcessorProvider:
            MediaItemsPostProcessor.MetroFactory

    /**
     * Typed as this very class. A lateinit var cannot be defaulted to this in its declaration, so
     * it stays unset until an assignment is made, and nothing in the declaration ties it to the
     * enclosing object.
     */
    private lateinit var thisGraphInstance: RoomGraphImpl

    private lateinit var defaultPickerProvider: DefaultAudioFocus.MetroFactory

    private lateinit var localDateTimeProvider: DefaultScreenTracker.MetroFactory

    /**
     * DefaultRoomGraphFactory has no import, so its MetroFactory comes from this same package,
     * unlike the feature factories around it.
     */
    private lateinit var defaultRoomGraphFactoryProvider: DefaultRoomGraphFactory.MetroFactory

    private lateinit var defaultClearCacheUseCaseProvider: DefaultClearCacheUseCase.MetroFactory

    private lateinit var defaultTextPillificationHelperProvider:
            DefaultLogoutUseCase.MetroFactory

    private lateinit var androidStringProvider: DefaultTestPush.MetroFactory

    private lateinit var loginHomeserverPolicyProvider: LoginHomeserverPolicy.MetroFactory

    private lateinit var fileExtensionExtractorWithValidationProvider:
            FileExtensionExtractorWithValidation.MetroFactory

    private lateinit var defaultSystemClockProvider: DefaultSystemClock.MetroFactory

    private lateinit var timelineItemContentFactoryProvider: HomePresenter.MetroFactory

    private lateinit var linkPresenterProvider: LinkPresenter.MetroFactory

    private lateinit var directLogoutPresenterProvider: QrScanPresenter.MetroFactory

    private lateinit var defaultInviteFriendsUseCaseProvider: DefaultAppUpdateOwner.MetroFactory

    private lateinit var defaultOnBoardingLogoResIdProvider: DefaultKnockRoom.MetroFactory

    private lateinit var sharedPreferencesUnifiedPushStoreProvider:
            IgnoredUsersTest.MetroFactory

    /**
     * Same InstanceFactory type as the numbered factoryProvider fields, under a different name.
     */
    private lateinit var creatorProvider: InstanceFactory

    private lateinit var providesEncryptionServiceProvider: DefaultAudioFocus.MetroFactory

    private lateinit var defaultVoiceMessagePresenterFactoryProvider:
            IntentResolver.MetroFactory

    private lateinit var defaultMediaViewerEntryPointProvider: DefaultMediaViewerEntryPoint.MetroFactory

    private lateinit var defaultMarkAsFullyReadProvider: SendQueues.MetroFactory

    private lateinit var providesSessionPreferencesStoreProvider: DefaultLogoutUseCase.MetroFactory

    private lateinit var defaultEnterpriseServiceProvider: DefaultEnterpriseService.MetroFactory

    private lateinit var defaultSlashCommandServiceProvider: NotificationTest.MetroFactory

    private lateinit var factoryProvider7: InstanceFactory

    private lateinit var providesRoomListServiceProvider: DefaultAudioFocus.MetroFactory

    private lateinit var defaultPushClientSecretProvider: DefaultTestPush.MetroFactory

    /**
     * Internal, so module code outside this class can obtain a RoomNamesCache from the graph by
     * invoking this provider once the field has been set.
     */
    internal lateinit var roomNamesCacheProvider: Provider<RoomNamesCache>

    private lateinit var defaultEndPollActionProvider: DefaultAppUpdateCoordinatorBinding.MetroFactory

    private lateinit var factoryProvider8: InstanceFactory

    private lateinit var customReactionPresenterProvider: RetrofitFactory.MetroFactory

    private lateinit var providesNotificationSettingsServiceProvider:
            DefaultAudioFocus.MetroFactory

    private lateinit var defaultMediaSenderFactoryProvider: DefaultMediaPlayer.MetroFactory

    private lateinit var roomMembershipContentFormatterProvider: SendQueues.MetroFactory

    private lateinit var factoryProvider5: InstanceFactory

    private lateinit var factoryProvider6: InstanceFactory

    private lateinit var providesAppForegroundStateServiceProvider:
            DefaultIntentProvider.MetroFactory

    private lateinit var leaveRoomPresenterProvider: QrScanPresenter.MetroFactory

    private lateinit var defaultSendPollResponseActionProvider: DefaultAppUpdateCoordinatorBinding.MetroFactory

    private lateinit var defaultPreferencesEntryPointProvider: DefaultCacheService.MetroFactory

    /**
     * The type is nested in VoiceRecorderBindingContainer, and providesVoiceFileConfigProvider is
     * declared with the same type.
     */
    private lateinit var providesAudioConfigProvider: VoiceRecorderBindingContainer.ProvidesAudioConfigMetroFactory

    private lateinit var internalLeaveRoomRendererProvider: InternalLeaveRoomRenderer.MetroFactory

    private lateinit var preferencesCrashDataStoreProvider: DefaultOAuthUrlParser.MetroFactory

    private lateinit var defaultJoinRoomProvider: SendQueues.MetroFactory

    private lateinit var profileChangeContentFormatterProvider: DefaultOAuthUrlParser.MetroFactory

    private lateinit var preferencesLockScreenStoreProvider: EncryptedPendingRecoveryKeyStore.MetroFactory

    private lateinit var providesSyncServiceProvider: DefaultAudioFocus.MetroFactory

    private lateinit var stateContentFormatterProvider: DefaultOAuthUrlParser.MetroFactory

    /**
     * Internal Provider yielding DefaultVoiceRecorder. Each invocation asks the stored provider,
     * so the field itself never caches a recorder.
     */
    internal lateinit var defaultVoiceRecorderProvider: Provider<DefaultVoiceRecorder>

    /**
     * Internal Provider of MediaItemPresenterFactories, the counterpart of the private
     * MetroFactory-typed fields, which only this class can reach.
     */
    internal lateinit var mediaItemPresenterFactoriesProvider: Provider<MediaItemPresenterFactories>

    private lateinit var timelineMediaItemsFactoryProvider:
            DefaultMediaPlayer.MetroFactory

    /**
     * The declaration spans two lines; the provider yields a TimelineMediaGalleryDataSource to
     * module code that reads it.
     */
    internal lateinit var timelineMediaGalleryDataSourceProvider:
            Provider<TimelineMediaGalleryDataSource>

    private lateinit var acceptDeclineInvitePresenterProvider:
            RetrofitFactory.MetroFactory

    private lateinit var androidFileSizeFormatterProvider: SendQueues.MetroFactory

    private lateinit var providesSessionVerificationServiceProvider:
            DefaultAudioFocus.MetroFactory

    private lateinit var factoryProvider2: InstanceFactory

    private lateinit var factoryProvider4: InstanceFactory

    private lateinit var providesSeenInvitesStoreProvider: SendQueues.MetroFactory

    private lateinit var roomMemberModerationPresenterProvider:
            DefaultAppUpdateOwner.MetroFactory

    private lateinit var defaultLocalNetworkPermissionAdvisorProvider:
            DefaultMediaPlayer.MetroFactory

    private lateinit var defaultRageshakeFeatureAvailabilityProvider:
            DefaultOAuthUrlParser.MetroFactory

    private lateinit var factoryProvider3: InstanceFactory

    private lateinit var saveAccountProviderToHistoryProvider:
            EncryptedPendingRecoveryKeyStore.MetroFactory

    private lateinit var factoryProvider9: InstanceFactory

    private lateinit var defaultRageshakePreferencesPresenterProvider:
            DefaultMediaPlayer.MetroFactory

    private lateinit var androidLocalMediaActionsProvider: QrScanPresenter.MetroFactory

    private lateinit var defaultAnnouncementServiceProvider: RetrofitFactory.MetroFactory

    private lateinit var defaultTemporaryUriDeleterProvider:
            DefaultKnockRoom.MetroFactory

    private lateinit var defaultLocationServiceProvider: DefaultLocationService.MetroFactory

    private lateinit var defaultElementCallEntryPointProvider:
            SendQueues.MetroFactory

    private lateinit var factoryProvider10: InstanceFactory

    private lateinit var factoryProvider11: InstanceFactory

    private lateinit var defaultEmojiPickerRendererProvider: DefaultEmojiPickerRenderer.MetroFactory

    /**
     * Typed Provider<DefaultMediaPlayer>, whereas mentionSpanProvider and several other fields
     * hold DefaultMediaPlayer.MetroFactory. These are different types, so neither kind of field
     * can be assigned to the other.
     */
    internal lateinit var defaultMediaPlayerProvider: Provider<DefaultMediaPlayer>

    /**
     * Yields a DefaultPinnedEventsTimelineProvider when invoked. The outer value is the Metro
     * Provider, not the pinned-events type itself.
     */
    internal lateinit var defaultPinnedEventsTimelineProvider: Provider<DefaultPinnedEventsTimelineProvider>

    private lateinit var defaultUnifiedPushDistributorProvider:
            DefaultIntentProvider.MetroFactory

    internal lateinit var defaultMessageComposerContextProvider:
            Provider<DefaultMessageComposerContext>

    private lateinit var videoCompressionPresetSelectorProvider:
            VideoCompressionPresetSelector.MetroFactory

    /**
     * Same DefaultPermalinkParser.MetroFactory type as defaultPermalinkBuilderProvider. The
     * compiler does not tell the two slots apart.
     */
    private lateinit var defaultPermalinkParserProvider: DefaultPermalinkParser.MetroFactory

    private lateinit var defaultChangeRoomMemberRolesEntyPointProvider:
            DefaultChangeRoomMemberRolesEntyPoint.MetroFactory

    /**
     * Like baseRoomInstanceProvider, this holds a JoinedRustRoom directly despite the Provider
     * suffix. It is private, while joinedRoomInstance is internal.
     */
    private lateinit var joinedRoomInstanceProvider: JoinedRustRoom

    /**
     * Per its type, invoking this provider yields a RootPresenter; the name does not change what
     * it returns.
     */
    internal lateinit var timelineProtectionPresenterProvider:
            Provider<RootPresenter>

    /**
     * Internal Provider of SpaceSelectionStateHolder, readable by module code once assigned.
     */
    internal lateinit var spaceSelectionStateHolderProvider:
            Provider<SpaceSelectionStateHolder>

    private lateinit var defaultDeclineAndBlockEntryPointProvider:
            DefaultDeclineAndBlockEntryPoint.MetroFactory

    /**
     * This field and providesSessionCoroutineScopeProvider2 have the same type and names that
     * differ only by the trailing 2, so a swap between them would still compile.
     */
    private lateinit var providesSessionCoroutineScopeProvider:
            DefaultAudioFocus.MetroFactory

    private lateinit var providesSessionCoroutineScopeProvider2:
            DefaultAudioFocus.MetroFactory

    private lateinit var defaultAppPreferencesStoreProvider: DefaultScreenTracker.MetroFactory

    private lateinit var defaultPollContentStateFactoryProvider:
            DefaultKnockRoom.MetroFactory

    private lateinit var androidMediaPreProcessorProvider:
            NotificationTest.MetroFactory

    private lateinit var defaultRoomLatestEventFormatterProvider:
            NotificationTest.MetroFactory

    /**
     * Shares VoiceRecorderBindingContainer.ProvidesAudioConfigMetroFactory with
     * providesAudioConfigProvider. The two are separate slots, and nothing here makes them refer
     * to the same object.
     */
    private lateinit var providesVoiceFileConfigProvider: VoiceRecorderBindingContainer.ProvidesAudioConfigMetroFactory

    private lateinit var defaultIndicatorServiceProvider: DefaultScreenTracker.MetroFactory

    private lateinit var defaultOutgoingVerificationEntryPointProvider:
            DefaultOutgoingVerificationEntryPoint.MetroFactory

    private lateinit var defaultPushDataStoreProvider: DefaultRecoveryKeyEscrowCoordinator.MetroFactory

    private lateinit var defaultScreenTrackerProvider: DefaultScreenTracker.MetroFactory

    private lateinit var defaultUnifiedPushPushConfigProvider: DefaultScreenTracker.MetroFactory

    private lateinit var noopExtraDeveloperOptionsRendererProvider:
            NoopExtraDeveloperOptionsRenderer.MetroFactory

    /**
     * Holds a DefaultAudioFocus.MetroFactory, while providesContentScannerServiceProvider two
     * fields below is a Provider<ContentScannerService>. The similar names do not give them the
     * same type.
     */
    private lateinit var providesContentScannerProvider: DefaultAudioFocus.MetroFactory

    /**
     * Internal, so callers in the module invoke it to get a ContentScannerService without reaching
     * into the private factory fields.
     */
    internal lateinit var providesContentScannerServiceProvider: Provider<ContentScannerService>

    internal lateinit var defaultEventContentValidationCacheProvider:
            Provider<DefaultEventContentValidationCache>

    internal lateinit var providesKnockRequestsServiceProvider: Provider<KnockRequestsService>

    internal lateinit var roomMemberProfilesCacheProvider: Provider<RoomMemberProfilesCache>

    internal lateinit var defaultHtmlConverterProvider: Provider<DefaultHtmlConverterProvider>

    /**
     * Internal Provider of TimelineController. A read before assignment throws
     * UninitializedPropertyAccessException at the caller.
     */
    internal lateinit var timelineControllerProvider: Provider<TimelineController>

    private lateinit var defaultAudioFocusProvider: DefaultAudioFocus.MetroFactory

    private lateinit var providesMatrixMediaLoaderProvider: DefaultAudioFocus.MetroFactory

    internal lateinit var timelineItemPresenterFactoriesProvider:
            Provider<TimelineItemPresenterFactories>

    internal lateinit var timelineItemGrouperProvider: Provider<TimelineItemGrouper>

    private lateinit var providesMediaPreviewServiceProvider: DefaultAudioFocus.MetroFactory

    /**
     * The only private Provider<...> field besides liveMediaTimelineProvider, so only this class
     * can invoke it for a DefaultAnalyticsSendMessageWatcher.
     */
    private lateinit var defaultAnalyticsSendMessageWatcherProvider:
            Provider<DefaultAnalyticsSendMessageWatcher>

    private lateinit var providesSiteFeatureServiceProvider: DefaultAudioFocus.MetroFactory

    private lateinit var defaultQrPayloadParserProvider: DefaultQrPayloadParser.MetroFactory

    private lateinit var defaultAccountProviderAccessControlProvider:
            EncryptedPendingRecoveryKeyStore.MetroFactory

    /**
     * Another DefaultAudioFocus.MetroFactory slot, independent of the many other fields of that
     * type.
     */
    private lateinit var androidPermissionActionsProvider: DefaultAudioFocus.MetroFactory

    /**
     * Same EncryptedPendingRecoveryKeyStore.MetroFactory type as pinUnlockHelperProvider,
     * preferencesLockScreenStoreProvider, saveAccountProviderToHistoryProvider and
     * defaultAccountProviderAccessControlProvider.
     */
    private lateinit var localNetworkPermissionGateProvider:
            EncryptedPendingRecoveryKeyStore.MetroFactory

    private lateinit var defaultStartDMActionProvider: QrScanPresenter.MetroFactory

    private lateinit var defaultDirectLogoutViewProvider: DefaultDirectLogoutView.MetroFactory

    /**
     * Last slot; it shares DefaultOAuthUrlParser.MetroFactory with notificationActionIdsProvider,
     * preferencesCrashDataStoreProvider, profileChangeContentFormatterProvider,
     * stateContentFormatterProvider and defaultRageshakeFeatureAvailabilityProvider.
     */
    private lateinit var defaultMatrixRegistrationServiceProvider: DefaultOAuthUrlParser.MetroFactory
}
