/*
 * Declares SpaceFlowGraphImpl, an internal implementation of the Metro graph interface
 * SpaceFlowGraph whose body consists only of private lateinit fields. Each field holds one of
 * these: a MetroFactory nested in some class, an InstanceFactory of unstated type, a
 * ProvidesLockScreenConfigMetroFactory from a binding container, the RoomGraphImpl nested in
 * AppGraph.Impl.SessionGraphImpl, or a RustSpaceRoomList object. Because every field is lateinit,
 * each one must be assigned inside this class before its first read, and reading one that is still
 * unassigned throws UninitializedPropertyAccessException. The internal modifier keeps the class
 * visible only within its own module.
 */
package io.element.android.x.di

import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.DefaultAppUpdateCoordinatorBinding
import io.element.android.appnav.DefaultAppUpdateOwner
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator
import io.element.android.appnav.EncryptedPendingRecoveryKeyStore
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.enterprise.impl.remoteconfig.DefaultCustomMapTilerConfigProvider
import io.element.android.features.forward.impl.DefaultForwardEntryPoint
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView
import io.element.android.features.invite.impl.declineandblock.DefaultDeclineAndBlockEntryPoint
import io.element.android.features.invitepeople.impl.DefaultInvitePeopleRenderer
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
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
import io.element.android.features.poll.impl.create.DefaultCreatePollEntryPoint
import io.element.android.features.preferences.impl.DefaultCacheService
import io.element.android.features.preferences.impl.developer.NoopExtraDeveloperOptionsRenderer
import io.element.android.features.preferences.impl.tasks.DefaultClearCacheUseCase
import io.element.android.features.qrscan.impl.DefaultQrPayloadParser
import io.element.android.features.qrscan.impl.QrScanPresenter
import io.element.android.features.reportroom.impl.DefaultReportRoomEntryPoint
import io.element.android.features.rolesandpermissions.impl.DefaultRolesAndPermissionsEntryPoint
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint
import io.element.android.features.roomdetailsedit.impl.DefaultRoomDetailsEditEntryPoint
import io.element.android.features.roommembermoderation.impl.DefaultRoomMemberModerationRenderer
import io.element.android.features.securebackup.impl.DefaultSecureBackupEntryPoint
import io.element.android.features.securityandprivacy.impl.DefaultSecurityAndPrivacyEntryPoint
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.matrix.impl.room.alias.DefaultRoomAliasHelper
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.mediaplayer.impl.DefaultMediaPlayer
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.util.FileExtensionExtractorWithValidation
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.push.impl.troubleshoot.IgnoredUsersTest
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.roomselect.impl.DefaultRoomSelectEntryPoint
import io.element.android.services.analytics.impl.DefaultScreenTracker
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider
import io.element.android.x.intent.DefaultIntentProvider

// Space flow graph: holds the provider fields that the graph's factories and entry points are built from.
internal class SpaceFlowGraphImpl : SpaceFlowGraph {
    /**
     * What this field can build follows from its type,
     * DefaultRecoveryKeyEscrowCoordinator.MetroFactory. A second field further down has the same
     * type. As separate vars, the two may hold one shared factory object or two distinct ones,
     * depending on how they are assigned, and reassigning one leaves the other untouched.
     */
    private lateinit var appDeveloperSettingsPresenterProvider: DefaultRecoveryKeyEscrowCoordinator.MetroFactory
    private lateinit var defaultChangeRoomMemberRolesEntyPointProvider: DefaultChangeRoomMemberRolesEntyPoint.MetroFactory
    /**
     * This is the first of six fields typed SendQueues.MetroFactory. The compiler accepts any of
     * them wherever that factory type is expected, so mixing up two of them in an assignment or a
     * read still compiles. Any mistake of that kind can only be found by tracing which object each
     * field was given.
     */
    private lateinit var defaultElementCallEntryPointProvider: SendQueues.MetroFactory
    /**
     * This is one of seven fields typed DefaultScreenTracker.MetroFactory, counting this one and
     * those further down. As with every lateinit field here, a missing assignment is not caught at
     * compile time. It fails only when the field is read, so adding a read of this field requires
     * an assignment that runs before it.
     */
    private lateinit var defaultIndicatorServiceProvider: DefaultScreenTracker.MetroFactory
    private lateinit var defaultInvitePeopleRendererProvider: DefaultInvitePeopleRenderer.MetroFactory
    private lateinit var defaultKnockRequestsListEntryPointProvider: DefaultKnockRequestsListEntryPoint.MetroFactory
    private lateinit var defaultMediaViewerEntryPointProvider: DefaultMediaViewerEntryPoint.MetroFactory
    private lateinit var defaultMessagesEntryPointProvider: DefaultMessagesEntryPoint.MetroFactory
    private lateinit var defaultOutgoingVerificationEntryPointProvider: DefaultOutgoingVerificationEntryPoint.MetroFactory
    /**
     * This is one of two fields typed DefaultTestPush.MetroFactory. Being private, it can be read
     * or written only by code inside SpaceFlowGraphImpl, so every assignment and use of it must
     * live in this class.
     */
    private lateinit var defaultPushClientSecretProvider: DefaultTestPush.MetroFactory
    private lateinit var defaultPushDataStoreProvider: DefaultRecoveryKeyEscrowCoordinator.MetroFactory
    private lateinit var defaultReportRoomEntryPointProvider: DefaultReportRoomEntryPoint.MetroFactory
    private lateinit var defaultRolesAndPermissionsEntryPointProvider: DefaultRolesAndPermissionsEntryPoint.MetroFactory
    private lateinit var defaultRoomDetailsEditEntryPointProvider: DefaultRoomDetailsEditEntryPoint.MetroFactory
    private lateinit var defaultRoomLatestEventFormatterProvider: NotificationTest.MetroFactory
    private lateinit var defaultScreenTrackerProvider: DefaultScreenTracker.MetroFactory
    private lateinit var defaultSecurityAndPrivacyEntryPointProvider: DefaultSecurityAndPrivacyEntryPoint.MetroFactory
    private lateinit var defaultUnifiedPushPushConfigProvider: DefaultScreenTracker.MetroFactory
    /**
     * This is one of eight fields typed QrScanPresenter.MetroFactory, the second largest group
     * after the DefaultAudioFocus factories. Inside this class, calling
     * ::directLogoutPresenterProvider.isInitialized tells whether it has been assigned yet,
     * without risking UninitializedPropertyAccessException.
     */
    private lateinit var directLogoutPresenterProvider: QrScanPresenter.MetroFactory
    /**
     * This is one of twelve fields typed with the star projection InstanceFactory<*>, which hides
     * the produced type. Anything read out of it through its type parameter comes back as Any?.
     * Code using the result must therefore know, from where the field was assigned, what it really
     * holds and cast accordingly.
     */
    private lateinit var factoryProvider10: InstanceFactory<*>
    private lateinit var factoryProvider11: InstanceFactory<*>
    private lateinit var loginModePresenterProvider: RootNavStateFlowFactory.MetroFactory
    /**
     * This is one of five fields typed RetrofitFactory.MetroFactory. It is lateinit rather than
     * nullable, so reads need no null check. The trade-off is that the only guard against a
     * premature read is the runtime exception.
     */
    private lateinit var matrixUserRepositoryProvider: RetrofitFactory.MetroFactory
    private lateinit var noopExtraDeveloperOptionsRendererProvider: NoopExtraDeveloperOptionsRenderer.MetroFactory
    private lateinit var sharedPreferencesUnifiedPushStoreProvider: IgnoredUsersTest.MetroFactory
    /**
     * This holds a direct reference to a RoomGraphImpl, nested in AppGraph.Impl.SessionGraphImpl,
     * rather than a factory. AppGraph is not imported, so it resolves from this same
     * io.element.android.x.di package.
     */
    private lateinit var roomGraphImpl: AppGraph.Impl.SessionGraphImpl.RoomGraphImpl
    /**
     * This holds a RustSpaceRoomList object itself, not a factory. Its value is therefore used
     * directly rather than invoked to produce something, and it stays the same object until the
     * field is reassigned.
     */
    private lateinit var spaceRoomListInstanceProvider: RustSpaceRoomList
    private lateinit var providesAppForegroundStateServiceProvider: DefaultIntentProvider.MetroFactory
    /**
     * This is the first of thirteen fields typed DefaultAudioFocus.MetroFactory, the largest group
     * of one factory type in this class. Since all thirteen are interchangeable to the compiler,
     * only their field names tell them apart at the points where they are assigned and read.
     */
    private lateinit var providesSiteFeatureServiceProvider: DefaultAudioFocus.MetroFactory
    private lateinit var roomMemberModerationPresenterProvider: DefaultAppUpdateOwner.MetroFactory
    private lateinit var providesEncryptionServiceProvider: DefaultAudioFocus.MetroFactory
    private lateinit var defaultRoomMemberModerationRendererProvider: DefaultRoomMemberModerationRenderer.MetroFactory
    private lateinit var providesSessionVerificationServiceProvider: DefaultAudioFocus.MetroFactory
    private lateinit var defaultEnterpriseServiceProvider: DefaultEnterpriseService.MetroFactory
    private lateinit var defaultTextFileViewerProvider: DefaultTextFileViewer.MetroFactory
    private lateinit var defaultAudioFocusProvider: DefaultAudioFocus.MetroFactory
    private lateinit var providesSessionIdProvider: DefaultAudioFocus.MetroFactory
    private lateinit var providesMatrixMediaLoaderProvider: DefaultAudioFocus.MetroFactory
    /**
     * This is the only field typed DefaultBuildVersionSdkIntProvider.MetroFactory, so no other
     * field here can stand in for it if it is left unassigned.
     */
    private lateinit var defaultBuildVersionSdkIntProvider: DefaultBuildVersionSdkIntProvider.MetroFactory
    private lateinit var androidFileSizeFormatterProvider: SendQueues.MetroFactory
    private lateinit var fileExtensionExtractorWithValidationProvider: FileExtensionExtractorWithValidation.MetroFactory
    private lateinit var androidLocalMediaFactoryProvider: QrScanPresenter.MetroFactory
    private lateinit var localDateTimeProvider: DefaultScreenTracker.MetroFactory
    private lateinit var defaultDateFormatterDayProvider: RetrofitFactory.MetroFactory
    private lateinit var androidStringProvider: DefaultTestPush.MetroFactory
    private lateinit var defaultDateFormatterProvider: RootPresenter.MetroFactory
    private lateinit var androidLocalMediaActionsProvider: QrScanPresenter.MetroFactory
    private lateinit var providesRoomListServiceProvider: DefaultAudioFocus.MetroFactory
    private lateinit var providesSpaceServiceProvider: DefaultAudioFocus.MetroFactory
    private lateinit var defaultLockScreenEntryPointProvider: DefaultLockScreenEntryPoint.MetroFactory
    /**
     * This is one of five fields typed EncryptedPendingRecoveryKeyStore.MetroFactory. It is a var,
     * so it can be reassigned after its first assignment, and any later reads then see the new
     * factory.
     */
    private lateinit var pinUnlockHelperProvider: EncryptedPendingRecoveryKeyStore.MetroFactory
    private lateinit var factoryProvider: InstanceFactory<*>
    private lateinit var defaultCustomMapTilerConfigProvider: DefaultCustomMapTilerConfigProvider.MetroFactory
    /**
     * This is one of seven fields typed DefaultKnockRoom.MetroFactory. Like the other lateinit
     * fields, its type is non-null, so Kotlin refuses a null assignment; a lateinit field can only
     * be unassigned or hold an object.
     */
    private lateinit var androidLocationActionsProvider: DefaultKnockRoom.MetroFactory
    private lateinit var factoryProvider2: InstanceFactory<*>
    private lateinit var defaultUserLocationStateFactoryProvider: DefaultUserLocationStateFactory.MetroFactory
    private lateinit var defaultQrPayloadParserProvider: DefaultQrPayloadParser.MetroFactory
    private lateinit var defaultPermalinkParserProvider: DefaultPermalinkParser.MetroFactory
    /**
     * This is one of six fields typed DefaultOAuthUrlParser.MetroFactory, alongside the one on the
     * next line.
     */
    private lateinit var defaultRageshakeFeatureAvailabilityProvider: DefaultOAuthUrlParser.MetroFactory
    private lateinit var preferencesCrashDataStoreProvider: DefaultOAuthUrlParser.MetroFactory
    /**
     * This is one of four fields typed DefaultMediaPlayer.MetroFactory.
     */
    private lateinit var defaultRageshakePreferencesPresenterProvider: DefaultMediaPlayer.MetroFactory
    private lateinit var defaultAnnouncementServiceProvider: RetrofitFactory.MetroFactory
    private lateinit var defaultAccountProviderAccessControlProvider: EncryptedPendingRecoveryKeyStore.MetroFactory
    private lateinit var defaultRoomAliasHelperProvider: DefaultRoomAliasHelper.MetroFactory
    private lateinit var providesNotificationSettingsServiceProvider: DefaultAudioFocus.MetroFactory
    private lateinit var providesSessionCoroutineScopeProvider: DefaultAudioFocus.MetroFactory
    private lateinit var defaultMarkAsFullyReadProvider: SendQueues.MetroFactory
    private lateinit var providesSessionPreferencesStoreProvider: DefaultLogoutUseCase.MetroFactory
    private lateinit var defaultMediaOptimizationConfigProvider: DefaultScreenTracker.MetroFactory
    private lateinit var defaultTemporaryUriDeleterProvider: DefaultKnockRoom.MetroFactory
    private lateinit var androidMediaPreProcessorProvider: NotificationTest.MetroFactory
    private lateinit var defaultMediaSenderFactoryProvider: DefaultMediaPlayer.MetroFactory
    private lateinit var androidPermissionActionsProvider: DefaultAudioFocus.MetroFactory
    private lateinit var factoryProvider3: InstanceFactory<*>
    private lateinit var linkPresenterProvider: LinkPresenter.MetroFactory
    private lateinit var factoryProvider4: InstanceFactory<*>
    private lateinit var defaultGetRecentEmojisProvider: QrScanPresenter.MetroFactory
    private lateinit var customReactionPresenterProvider: RetrofitFactory.MetroFactory
    private lateinit var reactionSummaryPresenterProvider: DefaultKnockRoom.MetroFactory
    private lateinit var defaultSessionEnterpriseServiceProvider: DefaultEnterpriseService.MetroFactory
    private lateinit var roomCallStatePresenterProvider: QrScanPresenter.MetroFactory
    private lateinit var factoryProvider5: InstanceFactory<*>
    private lateinit var verifiedUserSendFailureFactoryProvider: DefaultKnockRoom.MetroFactory
    private lateinit var defaultAppPreferencesStoreProvider: DefaultScreenTracker.MetroFactory
    private lateinit var factoryProvider6: InstanceFactory<*>
    private lateinit var defaultLocationServiceProvider: DefaultLocationService.MetroFactory
    private lateinit var defaultSlashCommandServiceProvider: NotificationTest.MetroFactory
    private lateinit var defaultPermalinkBuilderProvider: DefaultPermalinkParser.MetroFactory
    private lateinit var defaultMentionSpanFormatterProvider: DefaultScreenTracker.MetroFactory
    private lateinit var mentionSpanProvider: DefaultMediaPlayer.MetroFactory
    private lateinit var defaultTextPillificationHelperProvider: DefaultLogoutUseCase.MetroFactory
    private lateinit var defaultPickerProvider: DefaultAudioFocus.MetroFactory
    private lateinit var factoryProvider7: InstanceFactory<*>
    private lateinit var defaultPollContentStateFactoryProvider: DefaultKnockRoom.MetroFactory
    private lateinit var profileChangeContentFormatterProvider: DefaultOAuthUrlParser.MetroFactory
    private lateinit var roomMembershipContentFormatterProvider: SendQueues.MetroFactory
    private lateinit var stateContentFormatterProvider: DefaultOAuthUrlParser.MetroFactory
    private lateinit var defaultTimelineEventFormatterProvider: RootNavStateFlowFactory.MetroFactory
    private lateinit var timelineItemContentFactoryProvider: HomePresenter.MetroFactory
    private lateinit var defaultMessageSummaryFormatterProvider: DefaultKnockRoom.MetroFactory
    /**
     * This is the only InstanceFactory<*> field not numbered in the factoryProvider series. It has
     * the same star-projected type as the other eleven, so its produced type is equally hidden
     * from readers of the field.
     */
    private lateinit var creatorProvider: InstanceFactory<*>
    private lateinit var defaultEndPollActionProvider: DefaultAppUpdateCoordinatorBinding.MetroFactory
    private lateinit var defaultSendPollResponseActionProvider: DefaultAppUpdateCoordinatorBinding.MetroFactory
    private lateinit var factoryProvider8: InstanceFactory<*>
    private lateinit var defaultEmojiPickerRendererProvider: DefaultEmojiPickerRenderer.MetroFactory
    private lateinit var providesSyncServiceProvider: DefaultAudioFocus.MetroFactory
    private lateinit var defaultLocalNetworkPermissionAdvisorProvider: DefaultMediaPlayer.MetroFactory
    private lateinit var videoCompressionPresetSelectorProvider: VideoCompressionPresetSelector.MetroFactory
    private lateinit var saveAccountProviderToHistoryProvider: EncryptedPendingRecoveryKeyStore.MetroFactory
    private lateinit var localNetworkPermissionGateProvider: EncryptedPendingRecoveryKeyStore.MetroFactory
    private lateinit var loginHomeserverPolicyProvider: LoginHomeserverPolicy.MetroFactory
    private lateinit var defaultOnBoardingLogoResIdProvider: DefaultKnockRoom.MetroFactory
    private lateinit var providesSeenInvitesStoreProvider: SendQueues.MetroFactory
    private lateinit var defaultClearCacheUseCaseProvider: DefaultClearCacheUseCase.MetroFactory
    private lateinit var defaultAcceptDeclineInviteViewProvider: DefaultAcceptDeclineInviteView.MetroFactory
    private lateinit var defaultJoinRoomProvider: SendQueues.MetroFactory
    private lateinit var defaultDeclineInviteProvider: QrScanPresenter.MetroFactory
    private lateinit var acceptDeclineInvitePresenterProvider: RetrofitFactory.MetroFactory
    private lateinit var internalLeaveRoomRendererProvider: InternalLeaveRoomRenderer.MetroFactory
    private lateinit var defaultStartDMActionProvider: QrScanPresenter.MetroFactory
    private lateinit var factoryProvider9: InstanceFactory<*>
    private lateinit var providesRoomMemberDetailsPresenterFactoryProvider: IntentResolver.MetroFactory
    private lateinit var leaveRoomPresenterProvider: QrScanPresenter.MetroFactory
    private lateinit var defaultUnifiedPushDistributorProvider: DefaultIntentProvider.MetroFactory
    private lateinit var notificationActionIdsProvider: DefaultOAuthUrlParser.MetroFactory
    private lateinit var defaultDeclineAndBlockEntryPointProvider: DefaultDeclineAndBlockEntryPoint.MetroFactory
    private lateinit var defaultDirectLogoutViewProvider: DefaultDirectLogoutView.MetroFactory
    private lateinit var defaultPreferencesEntryPointProvider: DefaultCacheService.MetroFactory
    private lateinit var defaultInviteFriendsUseCaseProvider: DefaultAppUpdateOwner.MetroFactory
    /**
     * Unlike most fields, which hold a MetroFactory nested directly in a class, this one holds
     * ProvidesLockScreenConfigMetroFactory, nested in the binding container
     * LockScreenConfigBindingContainer. No other field shares this type.
     */
    private lateinit var providesLockScreenConfigProvider: LockScreenConfigBindingContainer.ProvidesLockScreenConfigMetroFactory
    private lateinit var preferencesLockScreenStoreProvider: EncryptedPendingRecoveryKeyStore.MetroFactory
    private lateinit var defaultForwardEntryPointProvider: DefaultForwardEntryPoint.MetroFactory
    private lateinit var defaultCreatePollEntryPointProvider: DefaultCreatePollEntryPoint.MetroFactory
    /**
     * DefaultRoomGraphFactory is not imported, so, like AppGraph, it resolves from this same
     * io.element.android.x.di package.
     */
    private lateinit var defaultRoomGraphFactoryProvider: DefaultRoomGraphFactory.MetroFactory
    private lateinit var defaultMatrixRegistrationServiceProvider: DefaultOAuthUrlParser.MetroFactory
    private lateinit var defaultRoomSelectEntryPointProvider: DefaultRoomSelectEntryPoint.MetroFactory
    private lateinit var defaultSecureBackupEntryPointProvider: DefaultSecureBackupEntryPoint.MetroFactory
    /**
     * This is the last of the fields. Each field in this class stays unassigned from construction
     * until some code inside SpaceFlowGraphImpl sets it, and any read before then throws.
     */
    private lateinit var defaultCreateRoomEntryPointProvider: DefaultCreateRoomEntryPoint.MetroFactory
}
