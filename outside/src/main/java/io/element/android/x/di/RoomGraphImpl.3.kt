/*
 * Builds a read-only map from node classes to the assisted factory objects that create those
 * nodes, for use inside one room's dependency graph. RoomGraphImpl holds room-level providers in
 * its own fields and reaches session-level providers through sessionGraphImpl and app-level ones
 * through sessionGraphImpl.appGraphImpl. getMapOfKClass_out_Node_ToAssistedNodeFactory___ nests
 * these providers in layers: a presenter factory, then a node factory, then an assisted-factory
 * Impl. It stores each result under the node's class. The fields have to be assigned before the
 * map is built, because each entry reads them at the moment it is constructed.
 */
package io.element.android.x.di

import androidx.appcompat.widget.TooltipPopup
import androidx.compose.animation.TransformScopeImpl
import androidx.compose.ui.node.NodeChain

import coil3.ImageLoader
import coil3.util.create

import com.abovevacant.epitaph.core.FD
import com.caverock.androidsvg.SVG
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.gson.GsonBuilder
import com.google.zxing.BinaryBitmap
import com.google.zxing.Result
import com.posthog.`PostHog$$ExternalSyntheticOutline0`
import com.posthog.internal.EndpointSpec

import dev.chrisbanes.haze.Pool
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory

import io.element.android.appnav.DefaultAppUpdateCoordinatorBinding
import io.element.android.appnav.DefaultAppUpdateOwner
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator
import io.element.android.appnav.EncryptedPendingRecoveryKeyStore
import io.element.android.appnav.LoggedInAppScopeFlowNode
import io.element.android.appnav.LoggedInFlowNode
import io.element.android.appnav.NotLoggedInFlowNode
import io.element.android.appnav.RootFlowNode
import io.element.android.appnav.RootFlowNodeAssistedFactory
import io.element.android.appnav.SessionRecoveryFlowNode
import io.element.android.appnav.create
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.LoggedInNode
import io.element.android.appnav.loggedin.LoggedInPresenter
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.room.RoomFlowNode
import io.element.android.appnav.room.joined.JoinedRoomFlowNode
import io.element.android.appnav.room.joined.JoinedRoomLoadedFlowNode
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.session.SyncOrchestrator
import io.element.android.features.analytics.impl.AnalyticsOptInNode
import io.element.android.features.contentscanner.api.ContentScannerService
import io.element.android.features.contentscanner.impl.DefaultEventContentValidationCache
import io.element.android.features.createroom.impl.CreateRoomFlowNode
import io.element.android.features.createroom.impl.CreateRoomFlowNodeAssistedFactory
import io.element.android.features.createroom.impl.addpeople.AddPeopleNode
import io.element.android.features.createroom.impl.configureroom.ConfigureRoomNode
import io.element.android.features.createroom.impl.configureroom.ConfigureRoomPresenter
import io.element.android.features.forward.impl.ForwardMessagesNode
import io.element.android.features.forward.impl.ForwardMessagesPresenter
import io.element.android.features.ftue.impl.FtueFlowNode
import io.element.android.features.ftue.impl.notifications.NotificationsOptInNode
import io.element.android.features.ftue.impl.notifications.NotificationsOptInPresenter
import io.element.android.features.ftue.impl.sessionverification.FtueSessionVerificationFlowNode
import io.element.android.features.ftue.impl.sessionverification.choosemode.ChooseSelfVerificationModeNode
import io.element.android.features.home.impl.HomeFlowNode
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.home.impl.filters.RoomListFiltersPresenter
import io.element.android.features.home.impl.roomlist.RoomListPresenter
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockNode
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockPresenter
import io.element.android.features.invite.impl.declineandblock.DefaultDeclineAndBlockEntryPoint
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter
import io.element.android.features.invitepeople.impl.DefaultInvitePeopleRenderer
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.knockrequests.impl.data.KnockRequestsService
import io.element.android.features.knockrequests.impl.list.DefaultKnockRequestsListEntryPoint
import io.element.android.features.knockrequests.impl.list.KnockRequestsListNode
import io.element.android.features.licenses.impl.DependenciesFlowNode
import io.element.android.features.licenses.impl.DependenciesFlowNodeAssistedFactory
import io.element.android.features.licenses.impl.details.DependenciesDetailsNode
import io.element.android.features.licenses.impl.list.DependencyLicensesListNode
import io.element.android.features.linknewdevice.impl.LinkNewDeviceFlowNode
import io.element.android.features.linknewdevice.impl.screens.confirmation.CodeConfirmationNode
import io.element.android.features.linknewdevice.impl.screens.desktop.DesktopNoticeNode
import io.element.android.features.linknewdevice.impl.screens.error.ErrorNode
import io.element.android.features.linknewdevice.impl.screens.number.EnterNumberNode
import io.element.android.features.linknewdevice.impl.screens.number.EnterNumberPresenter
import io.element.android.features.linknewdevice.impl.screens.qrcode.ShowQrCodeNode
import io.element.android.features.linknewdevice.impl.screens.qrcode.ShowQrCodePresenter
import io.element.android.features.linknewdevice.impl.screens.root.LinkNewDeviceRootNode
import io.element.android.features.linknewdevice.impl.screens.scan.ScanQrCodeNode
import io.element.android.features.location.impl.share.ShareLocationNode
import io.element.android.features.location.impl.share.ShareLocationPresenter
import io.element.android.features.location.impl.show.ShowLocationNode
import io.element.android.features.location.impl.show.ShowLocationPresenter
import io.element.android.features.lockscreen.impl.LockScreenFlowNode
import io.element.android.features.lockscreen.impl.LockScreenFlowNodeAssistedFactory
import io.element.android.features.lockscreen.impl.device.DeviceUnlockNode
import io.element.android.features.lockscreen.impl.settings.LockScreenSettingsFlowNode
import io.element.android.features.lockscreen.impl.settings.LockScreenSettingsNode
import io.element.android.features.lockscreen.impl.setup.LockScreenSetupFlowNode
import io.element.android.features.lockscreen.impl.setup.biometric.SetupBiometricNode
import io.element.android.features.lockscreen.impl.setup.pin.SetupPinNode
import io.element.android.features.lockscreen.impl.unlock.PinUnlockNode
import io.element.android.features.login.impl.LoginFlowNode
import io.element.android.features.login.impl.qrcode.QrCodeLoginFlowNode
import io.element.android.features.login.impl.screens.chooseaccountprovider.ChooseAccountProviderNode
import io.element.android.features.login.impl.screens.classic.ClassicFlowNode
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicNode
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicPresenter
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupNode
import io.element.android.features.login.impl.screens.classic.root.RootNode
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderNode
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderPresenter
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordNode
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordPresenter
import io.element.android.features.login.impl.screens.onboarding.OnBoardingNode
import io.element.android.features.login.impl.screens.onboarding.OnBoardingPresenter
import io.element.android.features.login.impl.screens.register.RegisterNode
import io.element.android.features.login.impl.screens.register.RegisterPresenter
import io.element.android.features.logout.impl.AccountDeactivationNode
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.logout.impl.LogoutNode
import io.element.android.features.logout.impl.LogoutNodeAssistedFactory
import io.element.android.features.messages.impl.DefaultMessagesEntryPoint
import io.element.android.features.messages.impl.MessagesFlowNode
import io.element.android.features.messages.impl.MessagesNode
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewNode
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewPresenter
import io.element.android.features.messages.impl.attachments.video.DefaultMediaOptimizationSelectorPresenter
import io.element.android.features.messages.impl.attachments.video.DefaultVideoMetadataExtractor
import io.element.android.features.messages.impl.messagecomposer.DefaultMessageComposerContext
import io.element.android.features.messages.impl.pinned.DefaultPinnedEventsTimelineProvider
import io.element.android.features.messages.impl.pinned.list.PinnedMessagesListNode
import io.element.android.features.messages.impl.pinned.list.PinnedMessagesListPresenter
import io.element.android.features.messages.impl.report.ReportMessageNode
import io.element.android.features.messages.impl.report.ReportMessagePresenter
import io.element.android.features.messages.impl.threads.ThreadedMessagesNode
import io.element.android.features.messages.impl.threads.list.ThreadsListNode
import io.element.android.features.messages.impl.timeline.DefaultHtmlConverterProvider
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.features.messages.impl.timeline.debug.EventDebugInfoNode
import io.element.android.features.messages.impl.timeline.di.TimelineItemPresenterFactories
import io.element.android.features.poll.impl.create.CreatePollNode
import io.element.android.features.poll.impl.create.CreatePollPresenter
import io.element.android.features.poll.impl.data.PollRepository
import io.element.android.features.poll.impl.history.PollHistoryFlowNode
import io.element.android.features.poll.impl.history.PollHistoryNode
import io.element.android.features.preferences.impl.PreferencesFlowNode
import io.element.android.features.preferences.impl.about.AboutNode
import io.element.android.features.preferences.impl.about.AboutNodeAssistedFactory
import io.element.android.features.preferences.impl.advanced.AdvancedSettingsNode
import io.element.android.features.preferences.impl.analytics.AnalyticsSettingsNode
import io.element.android.features.preferences.impl.blockedusers.BlockedUsersNode
import io.element.android.features.preferences.impl.developer.DeveloperSettingsNode
import io.element.android.features.preferences.impl.developer.DeveloperSettingsPresenter
import io.element.android.features.preferences.impl.developer.NoopExtraDeveloperOptionsRenderer
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsNode
import io.element.android.features.preferences.impl.labs.LabsNode
import io.element.android.features.preferences.impl.labs.LabsNodeAssistedFactory
import io.element.android.features.preferences.impl.notifications.NotificationSettingsNode
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingNode
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingPresenter
import io.element.android.features.preferences.impl.password.PasswordChangeNode
import io.element.android.features.preferences.impl.root.PreferencesRootNode
import io.element.android.features.preferences.impl.root.PreferencesRootPresenter
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfileNode
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfilePresenter
import io.element.android.features.qrscan.impl.QrScanAndUserCardNode
import io.element.android.features.qrscan.impl.QrScanPresenter
import io.element.android.features.rageshake.impl.bugreport.BugReportFlowNode
import io.element.android.features.rageshake.impl.bugreport.BugReportFlowNodeAssistedFactory
import io.element.android.features.rageshake.impl.bugreport.BugReportNode
import io.element.android.features.rageshake.impl.bugreport.DefaultBugReportEntryPoint
import io.element.android.features.reportroom.impl.DefaultReportRoomEntryPoint
import io.element.android.features.reportroom.impl.ReportRoomNode
import io.element.android.features.reportroom.impl.ReportRoomPresenter
import io.element.android.features.rolesandpermissions.impl.DefaultRolesAndPermissionsEntryPoint
import io.element.android.features.rolesandpermissions.impl.RolesAndPermissionsFlowNode
import io.element.android.features.rolesandpermissions.impl.permissions.ChangeRoomPermissionsNode
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesNode
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesPresenter
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRoomMemberRolesRootNode
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint
import io.element.android.features.rolesandpermissions.impl.root.RolesAndPermissionsNode
import io.element.android.features.roomaliasresolver.impl.RoomAliasResolverNode
import io.element.android.features.roomdetails.impl.RoomDetailsFlowNode
import io.element.android.features.roomdetails.impl.RoomDetailsNode
import io.element.android.features.roomdetails.impl.RoomDetailsPresenter
import io.element.android.features.roomdetails.impl.invite.RoomInviteMembersNode
import io.element.android.features.roomdetails.impl.members.RoomMemberListNode
import io.element.android.features.roomdetails.impl.members.details.RoomMemberDetailsNode
import io.element.android.features.roomdetails.impl.notificationsettings.RoomNotificationSettingsNode
import io.element.android.features.roomdetails.impl.notificationsettings.RoomNotificationSettingsPresenter
import io.element.android.features.roomdetailsedit.impl.DefaultRoomDetailsEditEntryPoint
import io.element.android.features.roomdetailsedit.impl.RoomDetailsEditNode
import io.element.android.features.roomdetailsedit.impl.RoomDetailsEditPresenter
import io.element.android.features.roomdirectory.impl.root.RoomDirectoryNode
import io.element.android.features.securebackup.impl.SecureBackupFlowNode
import io.element.android.features.securebackup.impl.SecureBackupFlowNodeAssistedFactory
import io.element.android.features.securebackup.impl.disable.SecureBackupDisableNode
import io.element.android.features.securebackup.impl.enter.SecureBackupEnterRecoveryKeyNode
import io.element.android.features.securebackup.impl.reset.ResetIdentityFlowNode
import io.element.android.features.securebackup.impl.reset.password.ResetIdentityPasswordNode
import io.element.android.features.securebackup.impl.reset.root.ResetIdentityRootNode
import io.element.android.features.securebackup.impl.root.SecureBackupRootNode
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupNode
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupPresenter
import io.element.android.features.securityandprivacy.impl.DefaultSecurityAndPrivacyEntryPoint
import io.element.android.features.securityandprivacy.impl.SecurityAndPrivacyFlowNode
import io.element.android.features.securityandprivacy.impl.editroomaddress.EditRoomAddressNode
import io.element.android.features.securityandprivacy.impl.editroomaddress.EditRoomAddressPresenter
import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.ManageAuthorizedSpacesNode
import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.SpaceSelectionStateHolder
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyNode
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyPresenter
import io.element.android.features.share.impl.ShareNode
import io.element.android.features.share.impl.ShareNodeAssistedFactory
import io.element.android.features.share.impl.SharePresenter
import io.element.android.features.signedout.impl.SignedOutNode
import io.element.android.features.signedout.impl.SignedOutPresenter
import io.element.android.features.space.impl.SpaceFlowNode
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.space.impl.root.SpacePresenter
import io.element.android.features.startchat.impl.StartChatFlowNode
import io.element.android.features.startchat.impl.joinbyaddress.JoinRoomByAddressNode
import io.element.android.features.startchat.impl.joinbyaddress.JoinRoomByAddressPresenter
import io.element.android.features.startchat.impl.root.StartChatNode
import io.element.android.features.startchat.impl.userlist.DefaultUserListPresenter
import io.element.android.features.userprofile.impl.UserProfileFlowNode
import io.element.android.features.userprofile.impl.root.UserProfileNode
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationNode
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationPresenter
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationNode
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationPresenter
import io.element.android.features.viewfolder.impl.file.ViewFileNode
import io.element.android.features.viewfolder.impl.file.ViewFilePresenter
import io.element.android.features.viewfolder.impl.folder.ViewFolderNode
import io.element.android.features.viewfolder.impl.folder.ViewFolderPresenter
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNode
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNodeAssistedFactory
import io.element.android.libraries.accountselect.impl.AccountSelectNode
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.matrix.impl.RustSdkMetadata
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.ui.messages.RoomMemberProfilesCache
import io.element.android.libraries.matrix.ui.messages.RoomNamesCache
import io.element.android.libraries.mediaplayer.impl.DefaultMediaPlayer
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.datasource.MediaItemsPostProcessor
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerNode
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerPresenter
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryNode
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryPresenter
import io.element.android.libraries.mediaviewer.impl.gallery.root.MediaGalleryFlowNode
import io.element.android.libraries.mediaviewer.impl.util.FileExtensionExtractorWithValidation
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerNode
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerPresenter
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser
import io.element.android.libraries.push.impl.push.DefaultPushHandler
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.roomselect.impl.RoomSelectNode
import io.element.android.libraries.roomselect.impl.RoomSelectNodeAssistedFactory
import io.element.android.libraries.roomselect.impl.RoomSelectPresenter
import io.element.android.libraries.roomselect.impl.RoomSelectSearchDataSource
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsNode
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsPresenter
import io.element.android.libraries.troubleshoot.impl.history.PushHistoryNode
import io.element.android.libraries.troubleshoot.impl.history.PushHistoryPresenter
import io.element.android.services.analytics.impl.DefaultScreenTracker
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider
import io.element.android.x.intent.DefaultIntentProvider
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider
import io.sentry.CombinedScopeView
import io.sentry.PropagationContext

import kotlin.reflect.KClass

import okio.internal.DefaultSocket

import org.maplibre.android.maps.AnnotationManager

import retrofit2.Retrofit

/**
 * Room graph: holds the room-scoped providers and maps each node class to its assisted factory.
 */
internal class RoomGraphImpl : RoomGraph, SpaceFlowGraph.Factory {
    /**
     * Like every lateinit field here, reading this before it is assigned throws
     * UninitializedPropertyAccessException, so whoever creates the graph must set it before
     * building the map. It feeds the RoomListPresenter.MetroFactory in the HomeFlowNode entry and
     * the SpacePresenter.MetroFactory in the JoinRoomFlowNode entry, so both receive this same
     * factory object.
     */
    private lateinit var acceptDeclineInvitePresenterProvider: RetrofitFactory.MetroFactory
    /**
     * Shared by two entries. It is the first argument of ShapeAppearanceModel.Builder in
     * DeveloperSettingsNode and the first argument of SignedOutPresenter.MetroFactory in
     * AppDeveloperSettingsNode.
     */
    private lateinit var appDeveloperSettingsPresenterProvider: DefaultRecoveryKeyEscrowCoordinator.MetroFactory
    /**
     * Read by the HomeFlowNode entry and the JoinRoomFlowNode entry. In JoinRoomFlowNode it is the
     * second argument of SVG(...), placed after the SpacePresenter factory.
     */
    private lateinit var defaultAcceptDeclineInviteViewProvider: DefaultAcceptDeclineInviteView.MetroFactory
    /**
     * Passed unchanged to three entries: RoomDetailsFlowNode, HomeFlowNode and SpaceFlowNode.
     * Replacing it changes the factory that all three receive the next time the map is built.
     */
    private lateinit var defaultChangeRoomMemberRolesEntyPointProvider: DefaultChangeRoomMemberRolesEntyPoint.MetroFactory
    /**
     * Read by the HomeFlowNode entry and as the third argument of SVG(...) in the JoinRoomFlowNode
     * entry, next to defaultAcceptDeclineInviteViewProvider.
     */
    private lateinit var defaultDeclineAndBlockEntryPointProvider: DefaultDeclineAndBlockEntryPoint.MetroFactory
    /**
     * Given to the RoomDetailsFlowNode.MetroFactory, to the SyncOrchestrator.MetroFactory of the
     * UserProfileFlowNode entry, and to the create(...) call of the MessagesFlowNode entry.
     */
    private lateinit var defaultElementCallEntryPointProvider: SendQueues.MetroFactory
    /**
     * Goes into the outer HomePresenter.MetroFactory of the HomeFlowNode entry and into
     * PreferencesRootPresenter.MetroFactory in the PreferencesRootNode entry, so both trees hold
     * the same object.
     */
    private lateinit var defaultIndicatorServiceProvider: DefaultScreenTracker.MetroFactory
    /**
     * Used by RoomInviteMembersNode and AddPeopleNode. In both entries it sits beside
     * factoryProvider10, which those entries read with !!.
     */
    private lateinit var defaultInvitePeopleRendererProvider: DefaultInvitePeopleRenderer.MetroFactory
    /**
     * Read in the JoinRoomFlowNode entry as the second argument of SpacePresenter.MetroFactory,
     * right after the wrapped matrix client.
     */
    private lateinit var defaultJoinRoomProvider: SendQueues.MetroFactory
    /**
     * Given to RoomDetailsFlowNode.MetroFactory and to the create(...) call of MessagesFlowNode,
     * so the room details flow and the messages flow receive the same factory object.
     */
    private lateinit var defaultKnockRequestsListEntryPointProvider: DefaultKnockRequestsListEntryPoint.MetroFactory
    /**
     * Shared by four entries: RoomDetailsFlowNode, UserProfileFlowNode, MessagesFlowNode and
     * MediaGalleryFlowNode. In MediaGalleryFlowNode it is the only dependency given to
     * SessionRecoveryFlowNode.MetroFactory.
     */
    private lateinit var defaultMediaViewerEntryPointProvider: DefaultMediaViewerEntryPoint.MetroFactory
    /**
     * Read by RoomDetailsFlowNode and by JoinedRoomLoadedFlowNode, where it is the first argument
     * of TransformScopeImpl(...).
     */
    private lateinit var defaultMessagesEntryPointProvider: DefaultMessagesEntryPoint.MetroFactory
    /**
     * Handed to RoomDetailsFlowNode, to SyncOrchestrator.MetroFactory in UserProfileFlowNode, and
     * to UserProfileNode.MetroFactory in FtueSessionVerificationFlowNode.
     */
    private lateinit var defaultOutgoingVerificationEntryPointProvider: DefaultOutgoingVerificationEntryPoint.MetroFactory
    /**
     * Read twice inside HomeFlowNode's DefaultMediaPlayer.MetroFactory. It is passed directly as
     * the first argument, and again wrapped by DefaultOAuthRedirectUrlProvider.MetroFactory with
     * 1, so both paths start from the same object.
     */
    private lateinit var defaultPushDataStoreProvider: DefaultRecoveryKeyEscrowCoordinator.MetroFactory
    /**
     * Passed to the RoomDetailsFlowNode entry and to the EndpointSpec(...) of the HomeFlowNode
     * entry.
     */
    private lateinit var defaultReportRoomEntryPointProvider: DefaultReportRoomEntryPoint.MetroFactory
    /**
     * Read in one place: the inner HomePresenter.MetroFactory nested inside
     * RoomListPresenter.MetroFactory in the HomeFlowNode entry, between the feature flag service
     * and the date formatter.
     */
    private lateinit var defaultRoomLatestEventFormatterProvider: NotificationTest.MetroFactory
    /**
     * In the TroubleshootNotificationsNode entry it is the first argument of
     * ShareNode.MetroFactory. In the PushHistoryNode entry it is the second argument of
     * PollRepository.MetroFactory, after the presenter factory.
     */
    private lateinit var defaultScreenTrackerProvider: DefaultScreenTracker.MetroFactory
    /**
     * Read by the HomeFlowNode entry and the PreferencesRootNode entry. In the
     * ChooseSelfVerificationModeNode entry it is combined with the encryption service through
     * EncryptedPendingRecoveryKeyStore.MetroFactory with 3.
     */
    private lateinit var directLogoutPresenterProvider: QrScanPresenter.MetroFactory
    /**
     * Nullable rather than lateinit, and typed InstanceFactory<*> so it fits any slot that takes a
     * provider. The RoomInviteMembersNode and AddPeopleNode entries read it with !!. If it is
     * still null when the map is built, whichever of those entries runs first throws
     * NullPointerException and the function returns no map.
     */
    private var factoryProvider10: InstanceFactory<*>? = null
    /**
     * Read with !! twice in the HomeFlowNode entry. It goes once into
     * DefaultAppUpdateCoordinatorBinding.MetroFactory with 5, and once as the first argument of
     * the inner HomePresenter.MetroFactory. A null here throws NullPointerException while
     * HomeFlowNode is being built.
     */
    private var factoryProvider11: InstanceFactory<*>? = null
    /**
     * Shared by the ConfirmAccountProviderNode, OnBoardingNode, LoginWithClassicNode and
     * ChooseAccountProviderNode entries, so all four presenter trees hold the same factory object.
     */
    private lateinit var loginModePresenterProvider: RootNavStateFlowFactory.MetroFactory
    /**
     * Read by the StartChatNode entry, as the second argument of
     * DefaultAppUpdateOwner.MetroFactory, next to the user list factory.
     */
    private lateinit var matrixUserRepositoryProvider: RetrofitFactory.MetroFactory
    /**
     * Passed to ShareNode.MetroFactory in the DeveloperSettingsNode entry, and as the second
     * argument of SignedOutPresenter.MetroFactory in the AppDeveloperSettingsNode entry.
     */
    private lateinit var noopExtraDeveloperOptionsRendererProvider: NoopExtraDeveloperOptionsRenderer.MetroFactory
    /**
     * The session-level graph this room graph hangs from. It is internal so other code in the
     * module can assign it. Session-scoped values such as matrixClientInstance and
     * linkNewMobileHandlerProvider are read from it directly, and app-scoped ones through its
     * appGraphImpl. The first map entry already reads it, so no map can be built until it is set.
     */
    internal lateinit var sessionGraphImpl: AppGraph.Impl.SessionGraphImpl
    /**
     * Holds a JoinedRustRoom value, not a provider. Entries wrap it as
     * InstanceFactory(joinedRoomInstanceProvider) at each use. That wrapping captures the room
     * held when the map is built, so assigning a different room later does not change factories
     * already stored in an earlier map.
     */
    private lateinit var joinedRoomInstanceProvider: JoinedRustRoom
    /**
     * Same type as joinedRoomInstanceProvider but a separate field, so assigning one does not
     * assign the other. It is read in ChangeRolesNode (inside SendQueues.MetroFactory with 16), in
     * MessagesFlowNode and in MediaGalleryNode. Every other room-taking entry reads
     * joinedRoomInstanceProvider.
     */
    private lateinit var baseRoomInstanceProvider: JoinedRustRoom
    /**
     * Initialised at construction, unlike the lateinit fields, so it is usable before any
     * assignment. The SpaceFlowNode entry wraps it in an InstanceFactory, which hands that entry
     * this graph; the graph also implements SpaceFlowGraph.Factory.
     */
    private val thisGraphInstance: RoomGraphImpl = this
    /**
     * Read in the ChangeRolesNode entry as the last argument of ImageLoader.Builder. The other
     * entries that take a scope read providesSessionCoroutineScopeProvider2, a distinct field of
     * the same type, so the two can be assigned independently.
     */
    private lateinit var providesSessionCoroutineScopeProvider: DefaultAudioFocus.MetroFactory
    /**
     * Internal Provider field, assignable from elsewhere in the module. It is given to
     * EndpointSpec(...) in the MediaViewerNode entry and to TooltipPopup(...) in the
     * MediaGalleryNode entry.
     */
    internal lateinit var providesContentScannerServiceProvider: Provider<ContentScannerService>
    /**
     * Passed to the MediaViewerNode and MessagesNode entries, so both trees are handed the same
     * Provider instance and therefore whatever cache it supplies.
     */
    internal lateinit var defaultEventContentValidationCacheProvider: Provider<DefaultEventContentValidationCache>
    /**
     * In the MessagesNode entry it is wrapped by EncryptedPendingRecoveryKeyStore.MetroFactory
     * with 5 and then by DefaultTestPush.MetroFactory with 2. In the KnockRequestsListNode entry
     * it goes through DefaultAppUpdateCoordinatorBinding.MetroFactory with 6.
     */
    internal lateinit var providesKnockRequestsServiceProvider: Provider<KnockRequestsService>
    /**
     * Given to LoggedInPresenter.MetroFactory in LoggedInNode, to the outer
     * HomePresenter.MetroFactory in HomeFlowNode, and to the create(...) call of LoggedInFlowNode.
     */
    private lateinit var providesSyncServiceProvider: DefaultAudioFocus.MetroFactory
    /**
     * Read by the PinnedMessagesListNode presenter tree and by the MessagesFlowNode entry, so the
     * pinned list and the messages flow share one provider.
     */
    internal lateinit var defaultPinnedEventsTimelineProvider: Provider<DefaultPinnedEventsTimelineProvider>
    /**
     * Given to RoomDetailsNode.MetroFactory inside the CreatePollNode presenter and to
     * RoomDetailsPresenter.MetroFactory inside the ShareLocationNode presenter.
     */
    internal lateinit var defaultMessageComposerContextProvider: Provider<DefaultMessageComposerContext>
    /**
     * One of the more widely shared room fields. It is read by RootFlowNode (inside the first
     * IntentResolver.MetroFactory), MessagesNode, ThreadedMessagesNode, PinnedMessagesListNode and
     * the inner HomePresenter.MetroFactory of HomeFlowNode.
     */
    private lateinit var defaultPermalinkParserProvider: DefaultPermalinkParser.MetroFactory
    /**
     * Passed twice in the MessagesFlowNode entry: once directly to create(...), and once into
     * DefaultRecoveryKeyEscrowCoordinator.MetroFactory with 11 alongside the mention span
     * providers.
     */
    internal lateinit var roomMemberProfilesCacheProvider: Provider<RoomMemberProfilesCache>
    /**
     * Follows the same two paths as roomMemberProfilesCacheProvider in MessagesFlowNode, always
     * placed right after it, so both consumers receive the same name cache provider.
     */
    internal lateinit var roomNamesCacheProvider: Provider<RoomNamesCache>
    /**
     * Read in the MessagesFlowNode entry as the first argument of
     * DefaultRecoveryKeyEscrowCoordinator.MetroFactory with 11. That call also takes
     * sessionGraphImpl.mentionSpanThemeProvider and the two caches.
     */
    private lateinit var defaultMentionSpanFormatterProvider: DefaultScreenTracker.MetroFactory
    /**
     * Read as the last argument of the RoomDetailsFlowNode.MetroFactory that builds the
     * PinnedMessagesListNode presenter.
     */
    internal lateinit var defaultHtmlConverterProvider: Provider<DefaultHtmlConverterProvider>
    /**
     * Fed to PollRepository.MetroFactory together with the joined room in the CreatePollNode
     * entry, and passed directly to create(...) in MessagesFlowNode.
     */
    internal lateinit var timelineControllerProvider: Provider<TimelineController>
    /**
     * The scope field that most entries read, from MessagesNode and HomeFlowNode down to
     * ShareNode. The ResetIdentityFlowNode entry passes it twice, at two nesting levels.
     */
    private lateinit var providesSessionCoroutineScopeProvider2: DefaultAudioFocus.MetroFactory
    /**
     * Read by EndpointSpec(...) in MediaViewerNode, and by DefaultScreenTracker.MetroFactory with
     * 12 in AttachmentsPreviewNode, next to defaultTextFileViewerProvider in both places.
     */
    private lateinit var defaultAudioFocusProvider: DefaultAudioFocus.MetroFactory
    /**
     * Read by the MessagesNode entry. The DefaultMediaPlayer.MetroFactory inside HomeFlowNode is a
     * separate object built there and does not use this field.
     */
    internal lateinit var defaultMediaPlayerProvider: Provider<DefaultMediaPlayer>
    /**
     * Read by the MediaViewerNode entry and by TooltipPopup(...) in the MediaGalleryNode entry.
     */
    private lateinit var providesMatrixMediaLoaderProvider: DefaultAudioFocus.MetroFactory
    /**
     * Passed to MessagesNode, ThreadedMessagesNode and PinnedMessagesListNode. In each of the
     * three it comes right after the factoryProvider fields and before the permalink parser.
     */
    internal lateinit var timelineItemPresenterFactoriesProvider: Provider<TimelineItemPresenterFactories>
    /**
     * Read in the LoggedInFlowNode entry as the first argument of
     * DefaultLogoutUseCase.MetroFactory with 1, ahead of defaultAppPreferencesStoreProvider.
     */
    private lateinit var providesMediaPreviewServiceProvider: DefaultAudioFocus.MetroFactory
    /**
     * Declared as Provider<RootPresenter>. It is read in the PinnedMessagesListNode presenter tree
     * as the fourth argument of RoomDetailsFlowNode.MetroFactory.
     */
    internal lateinit var timelineProtectionPresenterProvider: Provider<RootPresenter>
    /**
     * Read by SecurityAndPrivacyNode and by ManageAuthorizedSpacesNode, so both presenter trees
     * hold the same provider. The second reads it through DefaultOAuthUrlParser.MetroFactory with
     * 6.
     */
    internal lateinit var spaceSelectionStateHolderProvider: Provider<SpaceSelectionStateHolder>
    /**
     * Read in the MediaViewerNode entry by QrScanPresenter.MetroFactory with 12, after the joined
     * room and timelineMediaItemsFactoryProvider.
     */
    private lateinit var mediaItemsPostProcessorProvider: MediaItemsPostProcessor.MetroFactory
    /**
     * Read by the NotificationsOptInNode entry as the last argument of
     * SyncOrchestrator.MetroFactory.
     */
    private lateinit var defaultBuildVersionSdkIntProvider: DefaultBuildVersionSdkIntProvider.MetroFactory
    /**
     * Read by FileViewerNode, by the inner HomePresenter.MetroFactory of HomeFlowNode and by
     * ViewFolderNode. DeveloperSettingsNode uses it twice: once inside IntentResolver.MetroFactory
     * with 5, and once directly.
     */
    private lateinit var androidFileSizeFormatterProvider: SendQueues.MetroFactory
    /**
     * Read by ShowLocationNode, LabsNode, NotificationSettingsNode and PreferencesRootNode. In
     * RootFlowNode it reaches the intent resolver through
     * DefaultOAuthRedirectUrlProvider.MetroFactory with 0, then DefaultOAuthUrlParser.MetroFactory
     * with 0.
     */
    private lateinit var androidStringProvider: DefaultTestPush.MetroFactory
    /**
     * Read by ShowLocationNode, IncomingVerificationNode, PollHistoryNode, ThreadsListNode,
     * MessagesFlowNode and the inner HomePresenter.MetroFactory of HomeFlowNode.
     */
    private lateinit var defaultDateFormatterProvider: RootPresenter.MetroFactory
    /**
     * Read by the FileViewerNode entry, next to androidFileSizeFormatterProvider in
     * DefaultInvitePeoplePresenter.MetroFactory.
     */
    private lateinit var fileExtensionExtractorWithValidationProvider: FileExtensionExtractorWithValidation.MetroFactory

    /** Maps each node class to the assisted factory that builds it. */
    private fun getMapOfKClass_out_Node_ToAssistedNodeFactory___(): Map<KClass<*>, Any> = buildMap(131) {
        // The puts run top to bottom each time this function is called, so each call constructs
        // the nested factories again and reads the fields' current values. The 131 passed to
        // buildMap only sets the initial capacity, and a second put for an existing class would
        // replace the earlier value. For RoomMemberListNode, LabsNodeAssistedFactory.Impl gets 26
        // and an SVG(...). The first argument of that SVG(...) is a
        // DefaultAppUpdateOwner.MetroFactory over the joined room, the app dispatchers,
        // roomMemberModerationPresenterProvider and providesEncryptionServiceProvider.
        put(
            RoomMemberListNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    26,
                    SVG(
                        DefaultAppUpdateOwner.MetroFactory(
                            InstanceFactory(joinedRoomInstanceProvider),
                            sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                            roomMemberModerationPresenterProvider,
                            providesEncryptionServiceProvider,
                            8,
                        ),
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                        defaultRoomMemberModerationRendererProvider,
                        29,
                    ),
                ),
            ).invoke(),
        )
        // InstanceFactory(x).invoke() returns x, so the value stored is the assisted-factory Impl
        // itself rather than a provider for it. Because the map's value type is Any, readers must
        // cast. Here LogoutNodeAssistedFactory.Impl gets 2 and a
        // SessionRecoveryFlowNode.MetroFactory over the app graph's PIN code manager provider.
        put(
            LockScreenSettingsFlowNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    2,
                    SessionRecoveryFlowNode.MetroFactory(sessionGraphImpl.appGraphImpl.defaultPinCodeManagerProvider),
                ),
            ).invoke(),
        )
        // Three layers, a shape that many entries below repeat. The presenter factory
        // OutgoingVerificationPresenter.Factory.Impl wraps a NotLoggedInFlowNode.MetroFactory over
        // the session-verification and encryption providers. It is then wrapped in InstanceFactory
        // so it can be passed as a provider to SignedOutNode.MetroFactory, which goes into
        // ShareNodeAssistedFactory.Impl with 25.
        put(
            OutgoingVerificationNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    25,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            OutgoingVerificationPresenter.Factory.Impl(
                                NotLoggedInFlowNode.MetroFactory(providesSessionVerificationServiceProvider, providesEncryptionServiceProvider),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // RoomSelectNodeAssistedFactory.Impl with 3 wraps EndpointSpec(...), which gathers the
        // presenter factory and a long list of providers. The joined room is wrapped twice, once
        // for ShareNode.MetroFactory and once for QrScanPresenter.MetroFactory, producing two
        // InstanceFactory objects that return the same room. The last two arguments are the
        // internal content-scanner and validation-cache Provider fields.
        put(
            MediaViewerNode::class,
            InstanceFactory(
                RoomSelectNodeAssistedFactory.Impl(
                    3,
                    EndpointSpec(
                        InstanceFactory(
                            MediaViewerPresenter.Factory.Impl(
                                ShareNode.MetroFactory(InstanceFactory(joinedRoomInstanceProvider), androidLocalMediaActionsProvider),
                            ),
                        ),
                        timelineMediaGalleryDataSourceProvider,
                        QrScanPresenter.MetroFactory(
                            InstanceFactory(joinedRoomInstanceProvider),
                            timelineMediaItemsFactoryProvider,
                            mediaItemsPostProcessorProvider,
                            12,
                        ),
                        providesMatrixMediaLoaderProvider,
                        androidLocalMediaFactoryProvider,
                        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                        defaultSystemClockProvider,
                        defaultTextFileViewerProvider,
                        defaultAudioFocusProvider,
                        providesSessionIdProvider,
                        defaultEnterpriseServiceProvider,
                        providesContentScannerServiceProvider,
                        defaultEventContentValidationCacheProvider,
                    ),
                ),
            ).invoke(),
        )
        // The FTUE service comes from sessionGraphImpl itself, not from appGraphImpl, and is
        // paired with defaultLockScreenEntryPointProvider in NotLoggedInFlowNode.MetroFactory.
        // RootFlowNodeAssistedFactory.Impl receives 13.
        put(
            FtueFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    13,
                    NotLoggedInFlowNode.MetroFactory(sessionGraphImpl.defaultFtueServiceProvider, defaultLockScreenEntryPointProvider),
                ),
            ).invoke(),
        )
        // Four factory levels. PollRepository.Factory.Impl wraps PollRepository.MetroFactory
        // (joined room plus timeline controller). It passes through InstanceFactory into
        // RoomDetailsNode.MetroFactory with analytics and the composer context, then into
        // CreatePollPresenter.Factory.Impl, then into ShareNode.MetroFactory. That last factory
        // receives the same app analytics provider a second time.
        put(
            CreatePollNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    29,
                    ShareNode.MetroFactory(
                        InstanceFactory(
                            CreatePollPresenter.Factory.Impl(
                                RoomDetailsNode.MetroFactory(
                                    InstanceFactory(
                                        PollRepository.Factory.Impl(
                                            PollRepository.MetroFactory(InstanceFactory(joinedRoomInstanceProvider), timelineControllerProvider),
                                        ),
                                    ),
                                    sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                                    defaultMessageComposerContextProvider,
                                ),
                            ),
                        ),
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                    ),
                ),
            ).invoke(),
        )
        // factoryProvider is the only input here. The DeviceUnlockNode entry passes the same field
        // as the third argument of Result(...), so both unlock entries are handed the same
        // provider.
        put(
            PinUnlockNode::class,
            InstanceFactory(LogoutNodeAssistedFactory.Impl(7, SessionRecoveryFlowNode.MetroFactory(factoryProvider))).invoke(),
        )
        // AnnotationManager(...) collects the presenter's inputs: factoryProvider2, location
        // actions, build meta, date and string providers, the joined room, the session's
        // live-location share manager, the user location state factory and the map tiler config.
        // factoryProvider2, defaultUserLocationStateFactoryProvider and
        // defaultCustomMapTilerConfigProvider also feed the ShareLocationNode entry.
        put(
            ShowLocationNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    29,
                    PollRepository.MetroFactory(
                        InstanceFactory(
                            ShowLocationPresenter.Factory.Impl(
                                AnnotationManager(
                                    factoryProvider2,
                                    androidLocationActionsProvider,
                                    sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                                    defaultDateFormatterProvider,
                                    androidStringProvider,
                                    InstanceFactory(joinedRoomInstanceProvider),
                                    sessionGraphImpl.defaultActiveLiveLocationShareManagerProvider,
                                    defaultUserLocationStateFactoryProvider,
                                    defaultCustomMapTilerConfigProvider,
                                ),
                            ),
                        ),
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                    ),
                ),
            ).invoke(),
        )
        // This entry reads only app-graph providers: the database session store and build meta,
        // given to SignedOutPresenter.MetroFactory. So it needs nothing room- or session-scoped
        // beyond the sessionGraphImpl link used to reach appGraphImpl.
        put(
            SignedOutNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    12,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            SignedOutPresenter.Factory.Impl(
                                SignedOutPresenter.MetroFactory(
                                    sessionGraphImpl.appGraphImpl.databaseSessionStoreProvider,
                                    sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                                ),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // Several entries give AboutNodeAssistedFactory.Impl only an integer and no dependencies:
        // this one with 4, EventDebugInfoNode with 6, ResetIdentityRootNode with 7,
        // CodeConfirmationNode with 2, DependenciesDetailsNode with 1 and ErrorNode with 3.
        // AboutNode itself passes FD(21) instead.
        put(RootNode::class, InstanceFactory(AboutNodeAssistedFactory.Impl(4)).invoke())
        // The presenter factory is built from sessionGraphImpl.linkNewMobileHandlerProvider
        // through SessionRecoveryFlowNode.MetroFactory. ShowQrCodeNode has the identical nesting
        // and differs only in its presenter factory class and in using 25 instead of 24.
        put(
            EnterNumberNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    24,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            EnterNumberPresenter.Factory.Impl(
                                SessionRecoveryFlowNode.MetroFactory(sessionGraphImpl.linkNewMobileHandlerProvider),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // The app-level root entry, using 0. Most inputs come from appGraphImpl, and the database
        // session store and session cache are each passed at several nesting levels.
        // IntentResolver.MetroFactory is called twice with different argument lists: one over
        // DefaultTestPush, the permalink parser, DefaultKnockRoom and the QR parser; the other
        // over the session store, an OAuth parser, a clock and the session cache with 1.
        // RustSdkMetadata.MetroFactory is referenced without a call, so the same object is reused
        // on every build.
        put(
            RootFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    0,
                    RootFlowNode.MetroFactory(
                        sessionGraphImpl.appGraphImpl.databaseSessionStoreProvider,
                        defaultAccountProviderAccessControlProvider,
                        RootNavStateFlowFactory.MetroFactory(
                            sessionGraphImpl.appGraphImpl.databaseSessionStoreProvider,
                            sessionGraphImpl.appGraphImpl.defaultCacheServiceProvider,
                            sessionGraphImpl.appGraphImpl.matrixSessionCacheProvider,
                            sessionGraphImpl.appGraphImpl.defaultImageLoaderHolderProvider,
                            sessionGraphImpl.appGraphImpl.defaultSessionPreferencesStoreFactoryProvider,
                            0,
                        ),
                        sessionGraphImpl.appGraphImpl.matrixSessionCacheProvider,
                        RootPresenter.MetroFactory(
                            DefaultLogoutUseCase.MetroFactory(
                                sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                                preferencesCrashDataStoreProvider,
                                defaultRageshakeFeatureAvailabilityProvider,
                                7,
                            ),
                            DefaultLogoutUseCase.MetroFactory(
                                sessionGraphImpl.appGraphImpl.defaultScreenshotHolderProvider,
                                sessionGraphImpl.appGraphImpl.defaultRageShakeProvider,
                                defaultRageshakePreferencesPresenterProvider,
                                8,
                            ),
                            sessionGraphImpl.appGraphImpl.defaultAppErrorStateServiceProvider,
                            sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                            RustSdkMetadata.MetroFactory,
                            0,
                        ),
                        IntentResolver.MetroFactory(
                            DefaultTestPush.MetroFactory(
                                DefaultOAuthUrlParser.MetroFactory(DefaultOAuthRedirectUrlProvider.MetroFactory(androidStringProvider, 0), 0),
                                10,
                            ),
                            defaultPermalinkParserProvider,
                            DefaultKnockRoom.MetroFactory(`PostHog$$ExternalSyntheticOutline0`.m(sessionGraphImpl.appGraphImpl), 23),
                            defaultQrPayloadParserProvider,
                        ),
                        sessionGraphImpl.appGraphImpl.defaultOAuthActionFlowProvider,
                        sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
                        defaultAnnouncementServiceProvider,
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsColdStartWatcherProvider,
                        sessionGraphImpl.appGraphImpl.providesAppCoroutineScopeProvider,
                        IntentResolver.MetroFactory(
                            sessionGraphImpl.appGraphImpl.databaseSessionStoreProvider,
                            DefaultOAuthUrlParser.MetroFactory(sessionGraphImpl.appGraphImpl.defaultPreferencesDataStoreFactoryProvider, 1),
                            defaultSystemClockProvider,
                            sessionGraphImpl.appGraphImpl.matrixSessionCacheProvider,
                            1,
                        ),
                        sessionGraphImpl.appGraphImpl.defaultRecoveryKeyEscrowCoordinatorProvider,
                        sessionGraphImpl.appGraphImpl.defaultAppErrorStateServiceProvider,
                        sessionGraphImpl.appGraphImpl.defaultAppUpdateOwnerProvider,
                    ),
                ),
            ).invoke(),
        )
        // The matrix client comes from sessionGraphImpl.matrixClientInstance and is wrapped in an
        // InstanceFactory at each use, like the room. defaultRoomAliasHelperProvider, paired with
        // it here, is also read by ConfigureRoomNode and EditRoomAddressNode.
        put(
            JoinRoomByAddressNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    20,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            JoinRoomByAddressPresenter.Factory.Impl(
                                ShareNode.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), defaultRoomAliasHelperProvider),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // The presenter takes the notification settings service and the room list service through
        // NotLoggedInFlowNode.MetroFactory. The same notification settings provider also reaches
        // NotificationSettingsNode, RoomDetailsNode, RoomNotificationSettingsNode and
        // DeveloperSettingsNode.
        put(
            EditDefaultNotificationSettingNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    10,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            EditDefaultNotificationSettingPresenter.Factory.Impl(
                                NotLoggedInFlowNode.MetroFactory(providesNotificationSettingsServiceProvider, providesRoomListServiceProvider),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // Uses MessagesNode.MetroFactory directly, with no separate presenter factory layer.
        // factoryProvider7, 8, 5 and 6 are passed in that order, the same order
        // ThreadedMessagesNode uses. The knock requests service reaches it through
        // EncryptedPendingRecoveryKeyStore.MetroFactory with 5, wrapped again by
        // DefaultTestPush.MetroFactory with 2, both using the second session scope.
        put(
            MessagesNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    23,
                    MessagesNode.MetroFactory(
                        `PostHog$$ExternalSyntheticOutline0`.m(sessionGraphImpl.appGraphImpl),
                        providesSessionCoroutineScopeProvider2,
                        InstanceFactory(joinedRoomInstanceProvider),
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                        factoryProvider7,
                        factoryProvider8,
                        factoryProvider5,
                        factoryProvider6,
                        timelineItemPresenterFactoriesProvider,
                        defaultMediaPlayerProvider,
                        defaultPermalinkParserProvider,
                        DefaultTestPush.MetroFactory(
                            EncryptedPendingRecoveryKeyStore.MetroFactory(providesKnockRequestsServiceProvider, providesSessionCoroutineScopeProvider2, 5),
                            2,
                        ),
                        defaultRoomMemberModerationRendererProvider,
                        defaultEventContentValidationCacheProvider,
                        defaultEmojiPickerRendererProvider,
                    ),
                ),
            ).invoke(),
        )
        // Pool(23, ...) wraps LoggedInPresenter.MetroFactory. That factory gathers the matrix
        // client, sync, push, session verification, analytics, encryption, build meta, network
        // monitor, local network permission advisor and factoryProvider3. factoryProvider3 also
        // reaches ConfigureRoomNode, EditUserProfileNode, NotificationsOptInNode,
        // DesktopNoticeNode, RoomDetailsEditNode and QrScanAndUserCardNode.
        put(
            LoggedInNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    5,
                    Pool(
                        23,
                        LoggedInPresenter.MetroFactory(
                            InstanceFactory(sessionGraphImpl.matrixClientInstance),
                            providesSyncServiceProvider,
                            sessionGraphImpl.appGraphImpl.defaultPushServiceProvider,
                            providesSessionVerificationServiceProvider,
                            sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                            providesEncryptionServiceProvider,
                            sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                            sessionGraphImpl.appGraphImpl.defaultNetworkMonitorProvider,
                            defaultLocalNetworkPermissionAdvisorProvider,
                            factoryProvider3,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // The session verification service is passed to DefaultSocket(...) twice, once directly
        // and once through DefaultOAuthUrlParser.MetroFactory with 8. The second session scope and
        // the date formatter complete the presenter's inputs.
        put(
            IncomingVerificationNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    24,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            IncomingVerificationPresenter.Factory.Impl(
                                DefaultSocket(
                                    providesSessionCoroutineScopeProvider2,
                                    providesSessionVerificationServiceProvider,
                                    DefaultOAuthUrlParser.MetroFactory(providesSessionVerificationServiceProvider, 8),
                                    defaultDateFormatterProvider,
                                    2,
                                ),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // The deepest entry. AnnotationManager(...) builds the presenter from the media sender,
        // permalink builder and temporary URI deleter, a SendQueues.MetroFactory with 9, and a
        // media-optimisation selector factory that itself nests a video metadata extractor
        // factory. videoCompressionPresetSelectorProvider and
        // defaultMediaOptimizationConfigProvider are passed both into that selector and directly
        // to AnnotationManager, so both levels read the same providers.
        put(
            AttachmentsPreviewNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    24,
                    ImageLoader.Builder(
                        InstanceFactory(
                            AttachmentsPreviewPresenter.Factory.Impl(
                                AnnotationManager(
                                    defaultMediaSenderFactoryProvider,
                                    defaultPermalinkBuilderProvider,
                                    defaultTemporaryUriDeleterProvider,
                                    SendQueues.MetroFactory(
                                        `PostHog$$ExternalSyntheticOutline0`.m(sessionGraphImpl.appGraphImpl),
                                        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                                        9,
                                    ),
                                    InstanceFactory(
                                        DefaultMediaOptimizationSelectorPresenter.Factory.Impl(
                                            PropagationContext(
                                                DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 25),
                                                sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
                                                defaultMediaOptimizationConfigProvider,
                                                videoCompressionPresetSelectorProvider,
                                                InstanceFactory(
                                                    DefaultVideoMetadataExtractor.Factory.Impl(
                                                        SignedOutNode.MetroFactory(`PostHog$$ExternalSyntheticOutline0`.m(sessionGraphImpl.appGraphImpl)),
                                                    ),
                                                ),
                                            ),
                                        ),
                                    ),
                                    videoCompressionPresetSelectorProvider,
                                    providesSessionCoroutineScopeProvider2,
                                    sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                                    defaultMediaOptimizationConfigProvider,
                                ),
                            ),
                        ),
                        DefaultScreenTracker.MetroFactory(defaultTextFileViewerProvider, defaultAudioFocusProvider, 12),
                        providesSessionIdProvider,
                        defaultEnterpriseServiceProvider,
                    ),
                ),
            ).invoke(),
        )
        // DefaultKnockRoom.MetroFactory over a wrapped matrix client appears in many entries here.
        // This one passes 9, PasswordChangeNode 17, DeveloperSettingsNode 18, ReportRoomNode 21
        // and RoomAliasResolverNode 22. The integer is the only argument that differs between
        // those calls.
        put(
            AccountDeactivationNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    21,
                    LogoutNode.MetroFactory(DefaultKnockRoom.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 9)),
                ),
            ).invoke(),
        )
        // Takes most of MessagesNode's inputs in the same order (joined room, analytics,
        // factoryProvider7, 8, 5, 6, the timeline presenter factories and the permalink parser),
        // built through GsonBuilder(...). It adds the app navigation state service, and unlike
        // MessagesNode it gets no media player, validation cache or session scope.
        put(
            ThreadedMessagesNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    27,
                    GsonBuilder(
                        InstanceFactory(joinedRoomInstanceProvider),
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                        factoryProvider7,
                        factoryProvider8,
                        factoryProvider5,
                        factoryProvider6,
                        timelineItemPresenterFactoriesProvider,
                        defaultPermalinkParserProvider,
                        sessionGraphImpl.appGraphImpl.defaultAppNavigationStateServiceProvider,
                        defaultRoomMemberModerationRendererProvider,
                        defaultEmojiPickerRendererProvider,
                    ),
                ),
            ).invoke(),
        )
        // The presenter is built from DefaultInvitePeoplePresenter.MetroFactory with the app
        // graph's m(...) value, dispatchers, file size formatter, file extension extractor and
        // local media actions. defaultTextFileViewerProvider sits outside the presenter, as the
        // second argument of PollRepository.MetroFactory.
        put(
            FileViewerNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    29,
                    PollRepository.MetroFactory(
                        InstanceFactory(
                            FileViewerPresenter.Factory.Impl(
                                DefaultInvitePeoplePresenter.MetroFactory(
                                    `PostHog$$ExternalSyntheticOutline0`.m(sessionGraphImpl.appGraphImpl),
                                    sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                                    androidFileSizeFormatterProvider,
                                    fileExtensionExtractorWithValidationProvider,
                                    androidLocalMediaActionsProvider,
                                ),
                            ),
                        ),
                        defaultTextFileViewerProvider,
                    ),
                ),
            ).invoke(),
        )
        // DefaultPushHandler.MetroFactory gathers push and notification providers, mostly from
        // appGraphImpl. DefaultIntentProvider.MetroFactory is built twice here over separate
        // m(...) calls, with 4 and then 3, giving two distinct objects that differ only in that
        // integer.
        put(
            NotificationSettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    9,
                    LogoutNode.MetroFactory(
                        DefaultPushHandler.MetroFactory(
                            providesNotificationSettingsServiceProvider,
                            sessionGraphImpl.appGraphImpl.defaultUserPushStoreFactoryProvider,
                            InstanceFactory(sessionGraphImpl.matrixClientInstance),
                            sessionGraphImpl.appGraphImpl.defaultPushServiceProvider,
                            sessionGraphImpl.appGraphImpl.defaultSystemNotificationsEnabledProvider,
                            sessionGraphImpl.appGraphImpl.fullScreenIntentPermissionsPresenterProvider,
                            defaultAppPreferencesStoreProvider,
                            sessionGraphImpl.appGraphImpl.defaultNotificationChannelsProvider,
                            DefaultIntentProvider.MetroFactory(`PostHog$$ExternalSyntheticOutline0`.m(sessionGraphImpl.appGraphImpl), 4),
                            DefaultIntentProvider.MetroFactory(`PostHog$$ExternalSyntheticOutline0`.m(sessionGraphImpl.appGraphImpl), 3),
                            androidStringProvider,
                            providesSessionCoroutineScopeProvider2,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // SignedOutPresenter.MetroFactory here takes the session id and the recovery key escrow
        // coordinator, while the SignedOutNode entry gives the same class the session store and
        // build meta. The snackbar dispatcher is passed outside the presenter, to
        // ShareNode.MetroFactory.
        put(
            SecureBackupSetupNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    7,
                    ShareNode.MetroFactory(
                        InstanceFactory(
                            SecureBackupSetupPresenter.Factory.Impl(
                                SignedOutPresenter.MetroFactory(
                                    providesSessionIdProvider,
                                    sessionGraphImpl.appGraphImpl.defaultRecoveryKeyEscrowCoordinatorProvider,
                                ),
                            ),
                        ),
                        sessionGraphImpl.appGraphImpl.providesSnackbarDispatcherProvider,
                    ),
                ),
            ).invoke(),
        )
        // The matrix client is wrapped twice: once as the first argument of SVG(...), and once
        // inside DefaultAudioFocus.MetroFactory with 14. Other entries pair that class with 25, 5,
        // 10, 22, 12 and 19.
        put(
            RoomFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    6,
                    SVG(
                        InstanceFactory(sessionGraphImpl.matrixClientInstance),
                        DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 14),
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                        19,
                    ),
                ),
            ).invoke(),
        )
        // Pool(29, ...) wraps SendQueues.MetroFactory over the matrix client and the session's
        // linkNewMobileHandlerProvider with 6. Pool's leading integer differs across entries: 23,
        // 26, 27, 24, 28 and 29.
        put(
            LinkNewDeviceRootNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    26,
                    Pool(
                        29,
                        SendQueues.MetroFactory(
                            InstanceFactory(sessionGraphImpl.matrixClientInstance),
                            sessionGraphImpl.linkNewMobileHandlerProvider,
                            6,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // RootNavStateFlowFactory.MetroFactory receives the app and session preference stores, the
        // session's media preview config store, the second scope and feature flags, with 5. The
        // same class is used with other argument lists in RootFlowNode (0),
        // ConfirmAccountProviderNode (2), LockScreenSettingsNode (1) and SecureBackupRootNode (6).
        put(
            AdvancedSettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    4,
                    LogoutNode.MetroFactory(
                        RootNavStateFlowFactory.MetroFactory(
                            defaultAppPreferencesStoreProvider,
                            providesSessionPreferencesStoreProvider,
                            sessionGraphImpl.defaultMediaPreviewConfigStateStoreProvider,
                            providesSessionCoroutineScopeProvider2,
                            sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
                            5,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // TransformScopeImpl(...) gathers the authentication service, account provider data
        // source, save-to-history provider, build meta, onboarding logo, a
        // DefaultAppUpdateCoordinatorBinding with 13 over the dispatchers, the homeserver policy
        // and the local network gate. RegisterNode's TooltipPopup(...) shares most of these
        // providers.
        put(
            LoginPasswordNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    15,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            LoginPasswordPresenter.Factory.Impl(
                                TransformScopeImpl(
                                    sessionGraphImpl.appGraphImpl.rustMatrixAuthenticationServiceProvider,
                                    sessionGraphImpl.appGraphImpl.accountProviderDataSourceProvider,
                                    saveAccountProviderToHistoryProvider,
                                    sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                                    defaultOnBoardingLogoResIdProvider,
                                    DefaultAppUpdateCoordinatorBinding.MetroFactory(sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider, 13),
                                    loginHomeserverPolicyProvider,
                                    localNetworkPermissionGateProvider,
                                ),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // RootPresenter.MetroFactory combines the second scope, the send-response and end-poll
        // actions, a DefaultLogoutUseCase.MetroFactory with 5 (poll content state factory, date
        // formatter, dispatchers) and the joined room.
        put(
            PollHistoryNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    2,
                    LogoutNode.MetroFactory(
                        RootPresenter.MetroFactory(
                            providesSessionCoroutineScopeProvider2,
                            defaultSendPollResponseActionProvider,
                            defaultEndPollActionProvider,
                            DefaultLogoutUseCase.MetroFactory(
                                defaultPollContentStateFactoryProvider,
                                defaultDateFormatterProvider,
                                sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                                5,
                            ),
                            InstanceFactory(joinedRoomInstanceProvider),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // Built like EnterNumberNode over the same linkNewMobileHandlerProvider, so both screens
        // receive presenter factories tied to that one session-level handler provider.
        put(
            ShowQrCodeNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    25,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            ShowQrCodePresenter.Factory.Impl(
                                SessionRecoveryFlowNode.MetroFactory(sessionGraphImpl.linkNewMobileHandlerProvider),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // Reads no field, so this entry by itself would build even before any assignment. The puts
        // run in order, though, so an unset field read by an earlier entry still stops the map
        // before this one.
        put(EventDebugInfoNode::class, InstanceFactory(AboutNodeAssistedFactory.Impl(6)).invoke())
        // Result(14, ...) takes a DefaultRecoveryKeyEscrowCoordinator.MetroFactory with 1 over the
        // PIN unlock helper, biometric manager, device unlock callback holder and PIN code
        // manager. Its third argument is factoryProvider, the same field the PinUnlockNode entry
        // reads.
        put(
            DeviceUnlockNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    1,
                    Result(
                        14,
                        DefaultRecoveryKeyEscrowCoordinator.MetroFactory(
                            pinUnlockHelperProvider,
                            sessionGraphImpl.appGraphImpl.defaultBiometricAuthenticatorManagerProvider,
                            sessionGraphImpl.appGraphImpl.deviceUnlockCallbackHolderProvider,
                            sessionGraphImpl.appGraphImpl.defaultPinCodeManagerProvider,
                            1,
                        ),
                        factoryProvider,
                    ),
                ),
            ).invoke(),
        )
        // RoomDetailsPresenter.MetroFactory receives the location-sharing inputs. It repeats
        // ShowLocationNode's factoryProvider2, location actions, build meta and location
        // providers, and adds the composer context, the matrix client, the duration formatter and
        // the session's live location store.
        put(
            ShareLocationNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    28,
                    ShareNode.MetroFactory(
                        InstanceFactory(
                            ShareLocationPresenter.Factory.Impl(
                                RoomDetailsPresenter.MetroFactory(
                                    factoryProvider2,
                                    InstanceFactory(joinedRoomInstanceProvider),
                                    sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                                    defaultMessageComposerContextProvider,
                                    androidLocationActionsProvider,
                                    sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                                    InstanceFactory(sessionGraphImpl.matrixClientInstance),
                                    sessionGraphImpl.appGraphImpl.defaultDurationFormatterProvider,
                                    sessionGraphImpl.defaultActiveLiveLocationShareManagerProvider,
                                    sessionGraphImpl.liveLocationStoreProvider,
                                    defaultUserLocationStateFactoryProvider,
                                    defaultCustomMapTilerConfigProvider,
                                ),
                            ),
                        ),
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                    ),
                ),
            ).invoke(),
        )
        // DefaultLogoutUseCase.MetroFactory with 6 over the string provider, feature flags and
        // defaultClearCacheUseCaseProvider. DeveloperSettingsNode also reads that clear-cache
        // provider.
        put(
            LabsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    0,
                    LogoutNode.MetroFactory(
                        DefaultLogoutUseCase.MetroFactory(
                            androidStringProvider,
                            sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
                            defaultClearCacheUseCaseProvider,
                            6,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // The bug reporter provider is passed at two levels: inside
        // DefaultRecoveryKeyEscrowCoordinator.MetroFactory with 3 (with the crash data store,
        // screenshot holder and app scope), and again as Result(...)'s third argument.
        put(
            BugReportNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    15,
                    Result(
                        16,
                        DefaultRecoveryKeyEscrowCoordinator.MetroFactory(
                            sessionGraphImpl.appGraphImpl.defaultBugReporterProvider,
                            preferencesCrashDataStoreProvider,
                            sessionGraphImpl.appGraphImpl.defaultScreenshotHolderProvider,
                            sessionGraphImpl.appGraphImpl.providesAppCoroutineScopeProvider,
                            3,
                        ),
                        sessionGraphImpl.appGraphImpl.defaultBugReporterProvider,
                    ),
                ),
            ).invoke(),
        )
        // NodeChain(...) with 6 gathers the room creation inputs. defaultRoomAliasHelperProvider
        // appears twice: wrapped in DefaultAppUpdateCoordinatorBinding.MetroFactory with 4 as the
        // first argument, and again directly later in the list.
        put(
            ConfigureRoomNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    11,
                    PollRepository.MetroFactory(
                        InstanceFactory(
                            ConfigureRoomPresenter.Factory.Impl(
                                NodeChain(
                                    DefaultAppUpdateCoordinatorBinding.MetroFactory(defaultRoomAliasHelperProvider, 4),
                                    InstanceFactory(sessionGraphImpl.matrixClientInstance),
                                    defaultPickerProvider,
                                    androidMediaPreProcessorProvider,
                                    sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                                    factoryProvider3,
                                    sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
                                    defaultRoomAliasHelperProvider,
                                    defaultMediaOptimizationConfigProvider,
                                    defaultSessionEnterpriseServiceProvider,
                                    6,
                                ),
                            ),
                        ),
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                    ),
                ),
            ).invoke(),
        )
        // Uses the app graph's own thisGraphInstance, wrapped in InstanceFactory, so this factory
        // receives the app graph itself rather than this room graph, together with the
        // dispatchers.
        put(
            QrCodeLoginFlowNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    9,
                    ShareNode.MetroFactory(
                        InstanceFactory(sessionGraphImpl.appGraphImpl.thisGraphInstance),
                        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                    ),
                ),
            ).invoke(),
        )
        // RoomDetailsPresenter.MetroFactory receives the client, room, notification settings,
        // member details presenter factory, leave-room and call-state presenters, and further app
        // providers. internalLeaveRoomRendererProvider, passed at the node level, is also read by
        // HomeFlowNode.
        put(
            RoomDetailsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    24,
                    RoomDetailsNode.MetroFactory(
                        InstanceFactory(
                            RoomDetailsPresenter.Factory.Impl(
                                RoomDetailsPresenter.MetroFactory(
                                    InstanceFactory(sessionGraphImpl.matrixClientInstance),
                                    InstanceFactory(joinedRoomInstanceProvider),
                                    providesNotificationSettingsServiceProvider,
                                    providesRoomMemberDetailsPresenterFactoryProvider,
                                    leaveRoomPresenterProvider,
                                    roomCallStatePresenterProvider,
                                    sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                                    sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                                    sessionGraphImpl.appGraphImpl.androidClipboardHelperProvider,
                                    defaultAppPreferencesStoreProvider,
                                    providesSessionPreferencesStoreProvider,
                                    sessionGraphImpl.appGraphImpl.defaultNotificationDrawerManagerProvider,
                                ),
                            ),
                        ),
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                        internalLeaveRoomRendererProvider,
                    ),
                ),
            ).invoke(),
        )
        // DefaultAppUpdateOwner.MetroFactory with 6 gathers the matrix client, feature flags,
        // clipboard helper and snackbar dispatcher.
        put(
            BlockedUsersNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    6,
                    LogoutNode.MetroFactory(
                        DefaultAppUpdateOwner.MetroFactory(
                            InstanceFactory(sessionGraphImpl.matrixClientInstance),
                            sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
                            sessionGraphImpl.appGraphImpl.androidClipboardHelperProvider,
                            sessionGraphImpl.appGraphImpl.providesSnackbarDispatcherProvider,
                            6,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // The knock requests service is the only dependency. It is wrapped by
        // DefaultAppUpdateCoordinatorBinding.MetroFactory with 6 and then Pool(26, ...).
        put(
            KnockRequestsListNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    20,
                    Pool(26, DefaultAppUpdateCoordinatorBinding.MetroFactory(providesKnockRequestsServiceProvider, 6)),
                ),
            ).invoke(),
        )
        // NotLoggedInFlowNode.MetroFactory pairs defaultDeclineInviteProvider with the snackbar
        // dispatcher. The same class also takes two-provider pairs in the
        // OutgoingVerificationNode, FtueFlowNode, EditDefaultNotificationSettingNode,
        // NotLoggedInFlowNode and AddPeopleNode entries.
        put(
            DeclineAndBlockNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    18,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            DeclineAndBlockPresenter.Factory.Impl(
                                NotLoggedInFlowNode.MetroFactory(
                                    defaultDeclineInviteProvider,
                                    sessionGraphImpl.appGraphImpl.providesSnackbarDispatcherProvider,
                                ),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // UserProfileNode.MetroFactory takes analytics, the permalink builder and
        // factoryProvider9. RoomMemberDetailsNode uses the same three-argument shape with the
        // member details presenter factory in place of factoryProvider9.
        put(
            UserProfileNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    23,
                    UserProfileNode.MetroFactory(
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                        defaultPermalinkBuilderProvider,
                        factoryProvider9,
                    ),
                ),
            ).invoke(),
        )
        // DefaultTestPush(...) here is a call on DefaultTestPush itself, separate from the
        // DefaultTestPush.MetroFactory(...) calls elsewhere.
        // getSetOfNotificationTroubleshootTestProvider() is a function call that runs every time
        // the map is built, so its work happens at this point in the build.
        put(
            TroubleshootNotificationsNode::class,
            InstanceFactory(
                RoomSelectNodeAssistedFactory.Impl(
                    4,
                    ShareNode.MetroFactory(
                        defaultScreenTrackerProvider,
                        InstanceFactory(
                            TroubleshootNotificationsPresenter.Factory.Impl(
                                DefaultTestPush(
                                    IntentResolver.MetroFactory(
                                        providesSessionIdProvider,
                                        getSetOfNotificationTroubleshootTestProvider(),
                                        DefaultOAuthUrlParser.MetroFactory(sessionGraphImpl.appGraphImpl.defaultUserPushStoreFactoryProvider, 25),
                                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                                        9,
                                    ),
                                ),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // The presenter gets the joined room and the notification settings service through
        // ShareNode.MetroFactory. Analytics is added at the PollRepository.MetroFactory level.
        put(
            RoomNotificationSettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    28,
                    PollRepository.MetroFactory(
                        InstanceFactory(
                            RoomNotificationSettingsPresenter.Factory.Impl(
                                ShareNode.MetroFactory(InstanceFactory(joinedRoomInstanceProvider), providesNotificationSettingsServiceProvider),
                            ),
                        ),
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                    ),
                ),
            ).invoke(),
        )
        // SecureBackupFlowNode.MetroFactory takes no arguments and reads no field. Like
        // ViewFolderFlowNode, LockScreenFlowNode, DependenciesFlowNode, CreateRoomFlowNode and
        // BugReportFlowNode, it uses its own assisted-factory Impl class instead of a shared one
        // with an integer.
        put(
            SecureBackupFlowNode::class,
            InstanceFactory(SecureBackupFlowNodeAssistedFactory.Impl(SecureBackupFlowNode.MetroFactory())).invoke(),
        )
        // Both inputs, the image loader holder and the cold-start watcher, come from appGraphImpl.
        // Only the link through sessionGraphImpl needs to be set.
        put(
            NotLoggedInFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    3,
                    NotLoggedInFlowNode.MetroFactory(
                        sessionGraphImpl.appGraphImpl.defaultImageLoaderHolderProvider,
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsColdStartWatcherProvider,
                    ),
                ),
            ).invoke(),
        )
        // The roles-and-permissions, security-and-privacy and room-details-edit entry points are
        // referenced without a call, so the same objects go into every map. The other entry points
        // come from lateinit fields and follow whatever is assigned to them.
        put(
            RoomDetailsFlowNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    23,
                    RoomDetailsFlowNode.MetroFactory(
                        defaultElementCallEntryPointProvider,
                        InstanceFactory(joinedRoomInstanceProvider),
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                        defaultMessagesEntryPointProvider,
                        defaultKnockRequestsListEntryPointProvider,
                        defaultMediaViewerEntryPointProvider,
                        defaultOutgoingVerificationEntryPointProvider,
                        defaultReportRoomEntryPointProvider,
                        defaultChangeRoomMemberRolesEntyPointProvider,
                        DefaultRolesAndPermissionsEntryPoint.MetroFactory,
                        DefaultSecurityAndPrivacyEntryPoint.MetroFactory,
                        DefaultRoomDetailsEditEntryPoint.MetroFactory,
                    ),
                ),
            ).invoke(),
        )
        // The joined room goes to ImageLoader.Builder directly, while the base room goes into
        // SendQueues.MetroFactory with 16. This is also the single entry that reads
        // providesSessionCoroutineScopeProvider rather than the second scope field.
        put(
            ChangeRolesNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    19,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            ChangeRolesPresenter.Factory.Impl(
                                ImageLoader.Builder(
                                    InstanceFactory(joinedRoomInstanceProvider),
                                    SendQueues.MetroFactory(
                                        InstanceFactory(baseRoomInstanceProvider),
                                        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                                        16,
                                    ),
                                    sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                                    providesSessionCoroutineScopeProvider,
                                ),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // Reads no field. ViewFolderFlowNodeAssistedFactory.Impl is constructed anew on each call.
        put(ViewFolderFlowNode::class, InstanceFactory(ViewFolderFlowNodeAssistedFactory.Impl()).invoke())
        // EncryptedPendingRecoveryKeyStore.MetroFactory with 14 pairs the classic connection
        // provider with the session store. LoginWithClassicNode and LoginFlowNode also read that
        // classic connection provider.
        put(
            ClassicFlowNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    11,
                    LogoutNode.MetroFactory(
                        EncryptedPendingRecoveryKeyStore.MetroFactory(
                            sessionGraphImpl.appGraphImpl.defaultElementClassicConnectionProvider,
                            sessionGraphImpl.appGraphImpl.databaseSessionStoreProvider,
                            14,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // PropagationContext(...) combines the account provider data source,
        // loginModePresenterProvider and a RootNavStateFlowFactory.MetroFactory with 2, which
        // repeats the data source alongside the auth service, access control, local network gate
        // and homeserver policy.
        put(
            ConfirmAccountProviderNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    14,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            ConfirmAccountProviderPresenter.Factory.Impl(
                                PropagationContext(
                                    sessionGraphImpl.appGraphImpl.accountProviderDataSourceProvider,
                                    loginModePresenterProvider,
                                    RootNavStateFlowFactory.MetroFactory(
                                        sessionGraphImpl.appGraphImpl.rustMatrixAuthenticationServiceProvider,
                                        sessionGraphImpl.appGraphImpl.accountProviderDataSourceProvider,
                                        defaultAccountProviderAccessControlProvider,
                                        localNetworkPermissionGateProvider,
                                        loginHomeserverPolicyProvider,
                                        2,
                                    ),
                                    defaultAppPreferencesStoreProvider,
                                    defaultEnterpriseServiceProvider,
                                ),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // The app dispatchers, through SessionRecoveryFlowNode.MetroFactory, are the only
        // dependency.
        put(
            ResetIdentityPasswordNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    5,
                    SessionRecoveryFlowNode.MetroFactory(sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider),
                ),
            ).invoke(),
        )
        // The last argument is factoryProvider10!!, so building the map throws
        // NullPointerException here if that field is still null. The other three arguments are
        // analytics, the invite renderer and the joined room.
        put(
            RoomInviteMembersNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    25,
                    ImageLoader.Builder(
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                        defaultInvitePeopleRendererProvider,
                        InstanceFactory(joinedRoomInstanceProvider),
                        factoryProvider10!!,
                    ),
                ),
            ).invoke(),
        )
        // Takes both session-level link handlers, mobile and desktop, plus the session enterprise
        // service. The device unlock callback holder is wrapped by
        // DefaultAppUpdateCoordinatorBinding.MetroFactory with 9.
        put(
            LinkNewDeviceFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    22,
                    PropagationContext(
                        providesSessionCoroutineScopeProvider2,
                        sessionGraphImpl.linkNewMobileHandlerProvider,
                        sessionGraphImpl.linkNewDesktopHandlerProvider,
                        defaultSessionEnterpriseServiceProvider,
                        DefaultAppUpdateCoordinatorBinding.MetroFactory(sessionGraphImpl.appGraphImpl.deviceUnlockCallbackHolderProvider, 9),
                    ),
                ),
            ).invoke(),
        )
        // Retrofit(...) receives the matrix client, picker, media pre-processor, temporary URI
        // deleter, optimisation config and factoryProvider3. RoomDetailsEditNode reads all of
        // these except the client, with the joined room in its place.
        put(
            EditUserProfileNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    13,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            EditUserProfilePresenter.Factory.Impl(
                                Retrofit(
                                    InstanceFactory(sessionGraphImpl.matrixClientInstance),
                                    defaultPickerProvider,
                                    androidMediaPreProcessorProvider,
                                    defaultTemporaryUriDeleterProvider,
                                    defaultMediaOptimizationConfigProvider,
                                    factoryProvider3,
                                ),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // Reads no field. LockScreenFlowNodeAssistedFactory.Impl takes no arguments.
        put(LockScreenFlowNode::class, InstanceFactory(LockScreenFlowNodeAssistedFactory.Impl()).invoke())
        // ShapeAppearanceModel.Builder(...) gathers the developer settings inputs. The matrix
        // client is wrapped four times, for DefaultAudioFocus, IntentResolver, DefaultKnockRoom
        // and QrScanPresenter, and androidFileSizeFormatterProvider is passed twice. The
        // extra-options renderer sits outside the presenter, in ShareNode.MetroFactory.
        put(
            DeveloperSettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    7,
                    ShareNode.MetroFactory(
                        InstanceFactory(
                            DeveloperSettingsPresenter.Factory.Impl(
                                ShapeAppearanceModel.Builder(
                                    appDeveloperSettingsPresenterProvider,
                                    providesSessionIdProvider,
                                    DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 5),
                                    IntentResolver.MetroFactory(
                                        `PostHog$$ExternalSyntheticOutline0`.m(sessionGraphImpl.appGraphImpl),
                                        InstanceFactory(sessionGraphImpl.matrixClientInstance),
                                        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                                        androidFileSizeFormatterProvider,
                                        5,
                                    ),
                                    defaultClearCacheUseCaseProvider,
                                    defaultEnterpriseServiceProvider,
                                    DefaultKnockRoom.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 18),
                                    DefaultOAuthUrlParser.MetroFactory(sessionGraphImpl.appGraphImpl.matrixSessionCacheProvider, 15),
                                    androidFileSizeFormatterProvider,
                                    QrScanPresenter.MetroFactory(
                                        InstanceFactory(sessionGraphImpl.matrixClientInstance),
                                        sessionGraphImpl.appGraphImpl.defaultNotificationDrawerManagerProvider,
                                        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                                        5,
                                    ),
                                    sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                                    providesNotificationSettingsServiceProvider,
                                ),
                            ),
                        ),
                        noopExtraDeveloperOptionsRendererProvider,
                    ),
                ),
            ).invoke(),
        )
        // SyncOrchestrator.MetroFactory takes the call, media viewer and outgoing verification
        // entry points plus the session id. The same class receives quite different providers in
        // LoginWithClassicNode and NotificationsOptInNode.
        put(
            UserProfileFlowNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    22,
                    SyncOrchestrator.MetroFactory(
                        defaultElementCallEntryPointProvider,
                        providesSessionIdProvider,
                        defaultMediaViewerEntryPointProvider,
                        defaultOutgoingVerificationEntryPointProvider,
                    ),
                ),
            ).invoke(),
        )
        // DefaultTestPush(...) wraps SendQueues.MetroFactory with 17 over the joined room and
        // analytics.
        put(
            ChangeRoomPermissionsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    18,
                    DefaultTestPush(
                        SendQueues.MetroFactory(
                            InstanceFactory(joinedRoomInstanceProvider),
                            sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                            17,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // DefaultAppUpdateOwner.MetroFactory with 4 gathers the matrix client, recovery key escrow
        // coordinator, encryption service and work manager scheduler. LogoutNode.MetroFactory is
        // also the single-argument wrapper for many of the settings and lock-screen entries.
        put(
            LogoutNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    0,
                    LogoutNode.MetroFactory(
                        DefaultAppUpdateOwner.MetroFactory(
                            InstanceFactory(sessionGraphImpl.matrixClientInstance),
                            sessionGraphImpl.appGraphImpl.defaultRecoveryKeyEscrowCoordinatorProvider,
                            providesEncryptionServiceProvider,
                            sessionGraphImpl.appGraphImpl.defaultWorkManagerSchedulerProvider,
                            4,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // RoomDetailsFlowNode.MetroFactory builds the presenter from the room, pinned timeline,
        // protection, link, reaction and formatting providers. The outer
        // DefaultInvitePeoplePresenter.MetroFactory reuses factoryProvider6, the timeline
        // presenter factories, the permalink parser and the emoji picker renderer, which
        // MessagesNode also reads.
        put(
            PinnedMessagesListNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    25,
                    DefaultInvitePeoplePresenter.MetroFactory(
                        InstanceFactory(
                            PinnedMessagesListPresenter.Factory.Impl(
                                RoomDetailsFlowNode.MetroFactory(
                                    InstanceFactory(joinedRoomInstanceProvider),
                                    creatorProvider,
                                    defaultPinnedEventsTimelineProvider,
                                    timelineProtectionPresenterProvider,
                                    linkPresenterProvider,
                                    sessionGraphImpl.appGraphImpl.providesSnackbarDispatcherProvider,
                                    customReactionPresenterProvider,
                                    reactionSummaryPresenterProvider,
                                    providesSessionCoroutineScopeProvider2,
                                    sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                                    sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
                                    defaultHtmlConverterProvider,
                                ),
                            ),
                        ),
                        factoryProvider6,
                        timelineItemPresenterFactoriesProvider,
                        defaultPermalinkParserProvider,
                        defaultEmojiPickerRendererProvider,
                    ),
                ),
            ).invoke(),
        )
        // Same nesting as AccountDeactivationNode but with 17 and LabsNodeAssistedFactory.Impl in
        // place of 9 and LogoutNodeAssistedFactory.Impl.
        put(
            PasswordChangeNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    11,
                    LogoutNode.MetroFactory(DefaultKnockRoom.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 17)),
                ),
            ).invoke(),
        )
        // The largest entry. Two HomePresenter.MetroFactory calls take different argument lists:
        // the outer one builds the home presenter, and the inner one sits inside
        // RoomListPresenter.MetroFactory. factoryProvider11 is read twice with !!, and
        // defaultPushDataStoreProvider twice, directly and through DefaultOAuthRedirectUrlProvider
        // with 1. RoomListFiltersPresenter.MetroFactory(0) takes only an integer.
        put(
            HomeFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    17,
                    EndpointSpec(
                        InstanceFactory(sessionGraphImpl.matrixClientInstance),
                        HomePresenter.MetroFactory(
                            InstanceFactory(sessionGraphImpl.matrixClientInstance),
                            providesSyncServiceProvider,
                            sessionGraphImpl.appGraphImpl.providesSnackbarDispatcherProvider,
                            defaultIndicatorServiceProvider,
                            RoomListPresenter.MetroFactory(
                                InstanceFactory(sessionGraphImpl.matrixClientInstance),
                                leaveRoomPresenterProvider,
                                sessionGraphImpl.roomListDataSourceProvider,
                                RoomListFiltersPresenter.MetroFactory(0),
                                DefaultAppUpdateCoordinatorBinding.MetroFactory(factoryProvider11!!, 5),
                                sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                                acceptDeclineInvitePresenterProvider,
                                sessionGraphImpl.appGraphImpl.fullScreenIntentPermissionsPresenterProvider,
                                DefaultMediaPlayer.MetroFactory(
                                    defaultPushDataStoreProvider,
                                    DefaultOAuthRedirectUrlProvider.MetroFactory(defaultPushDataStoreProvider, 1),
                                    RetrofitFactory.MetroFactory(
                                        `PostHog$$ExternalSyntheticOutline0`.m(sessionGraphImpl.appGraphImpl),
                                        DefaultIntentProvider.MetroFactory(`PostHog$$ExternalSyntheticOutline0`.m(sessionGraphImpl.appGraphImpl), 13),
                                        11,
                                    ),
                                    10,
                                ),
                                DefaultAppUpdateOwner.MetroFactory(
                                    InstanceFactory(sessionGraphImpl.matrixClientInstance),
                                    sessionGraphImpl.appGraphImpl.defaultNotificationDrawerManagerProvider,
                                    providesSessionPreferencesStoreProvider,
                                    sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                                    7,
                                ),
                                providesSeenInvitesStoreProvider,
                                defaultAnnouncementServiceProvider,
                                sessionGraphImpl.appGraphImpl.defaultAnalyticsColdStartWatcherProvider,
                                DefaultKnockRoom.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 1),
                                HomePresenter.MetroFactory(
                                    factoryProvider11!!,
                                    DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 10),
                                    sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
                                    defaultRoomLatestEventFormatterProvider,
                                    defaultDateFormatterProvider,
                                    androidFileSizeFormatterProvider,
                                    defaultPermalinkParserProvider,
                                    sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                                    InstanceFactory(sessionGraphImpl.matrixClientInstance),
                                ),
                                sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
                                providesSessionPreferencesStoreProvider,
                            ),
                            SendQueues.MetroFactory(
                                InstanceFactory(sessionGraphImpl.matrixClientInstance),
                                providesSeenInvitesStoreProvider,
                                2,
                            ),
                            directLogoutPresenterProvider,
                            defaultRageshakeFeatureAvailabilityProvider,
                            sessionGraphImpl.appGraphImpl.databaseSessionStoreProvider,
                        ),
                        defaultPreferencesEntryPointProvider,
                        defaultInviteFriendsUseCaseProvider,
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                        defaultAcceptDeclineInviteViewProvider,
                        defaultDirectLogoutViewProvider,
                        defaultReportRoomEntryPointProvider,
                        defaultDeclineAndBlockEntryPointProvider,
                        defaultChangeRoomMemberRolesEntyPointProvider,
                        internalLeaveRoomRendererProvider,
                        defaultQrPayloadParserProvider,
                        providesSessionCoroutineScopeProvider2,
                    ),
                ),
            ).invoke(),
        )
        // EncryptedPendingRecoveryKeyStore.MetroFactory with 7 pairs
        // preferencesLockScreenStoreProvider with the biometric manager. LockScreenSettingsNode
        // reads the same lock-screen store provider.
        put(
            SetupBiometricNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    5,
                    LogoutNode.MetroFactory(
                        EncryptedPendingRecoveryKeyStore.MetroFactory(
                            preferencesLockScreenStoreProvider,
                            sessionGraphImpl.appGraphImpl.defaultBiometricAuthenticatorManagerProvider,
                            7,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // Two functions named create are imported, and this call resolves by its arguments. The
        // base room is used here, not the joined room. The caches and
        // sessionGraphImpl.mentionSpanThemeProvider are each passed twice, directly and inside
        // DefaultRecoveryKeyEscrowCoordinator.MetroFactory with 11.
        put(
            MessagesFlowNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    22,
                    create(
                        providesRoomListServiceProvider,
                        providesSessionIdProvider,
                        defaultCreatePollEntryPointProvider,
                        defaultElementCallEntryPointProvider,
                        defaultMediaViewerEntryPointProvider,
                        defaultForwardEntryPointProvider,
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                        defaultLocationServiceProvider,
                        InstanceFactory(baseRoomInstanceProvider),
                        roomMemberProfilesCacheProvider,
                        roomNamesCacheProvider,
                        DefaultRecoveryKeyEscrowCoordinator.MetroFactory(
                            defaultMentionSpanFormatterProvider,
                            sessionGraphImpl.mentionSpanThemeProvider,
                            roomMemberProfilesCacheProvider,
                            roomNamesCacheProvider,
                            11,
                        ),
                        sessionGraphImpl.mentionSpanThemeProvider,
                        defaultPinnedEventsTimelineProvider,
                        timelineControllerProvider,
                        defaultKnockRequestsListEntryPointProvider,
                        defaultDateFormatterProvider,
                        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                        DefaultKnockRoom.MetroFactory(`PostHog$$ExternalSyntheticOutline0`.m(sessionGraphImpl.appGraphImpl), 29),
                    ),
                ),
            ).invoke(),
        )
        // DefaultBugReportEntryPoint() is constructed with no arguments on every call, so each map
        // holds a new instance.
        put(
            BugReportFlowNode::class,
            InstanceFactory(BugReportFlowNodeAssistedFactory.Impl(DefaultBugReportEntryPoint())).invoke(),
        )
        // The second scope is passed twice: inside
        // DefaultRecoveryKeyEscrowCoordinator.MetroFactory with 4 (with encryption, escrow and
        // session id), and again to CombinedScopeView(...) with the session enterprise service and
        // 1.
        put(
            ResetIdentityFlowNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    4,
                    CombinedScopeView(
                        DefaultRecoveryKeyEscrowCoordinator.MetroFactory(
                            providesEncryptionServiceProvider,
                            providesSessionCoroutineScopeProvider2,
                            sessionGraphImpl.appGraphImpl.defaultRecoveryKeyEscrowCoordinatorProvider,
                            providesSessionIdProvider,
                            4,
                        ),
                        providesSessionCoroutineScopeProvider2,
                        defaultSessionEnterpriseServiceProvider,
                        1,
                    ),
                ),
            ).invoke(),
        )
        // Reads no field. DependenciesFlowNodeAssistedFactory.Impl takes no arguments.
        put(DependenciesFlowNode::class, InstanceFactory(DependenciesFlowNodeAssistedFactory.Impl()).invoke())
        // Reads factoryProvider10 with !!, like RoomInviteMembersNode, but needs no room.
        // NotLoggedInFlowNode.MetroFactory pairs it with the invite renderer.
        put(
            AddPeopleNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    10,
                    NotLoggedInFlowNode.MetroFactory(factoryProvider10!!, defaultInvitePeopleRendererProvider),
                ),
            ).invoke(),
        )
        // Build meta, wrapped by DefaultAppUpdateCoordinatorBinding.MetroFactory with 12, is the
        // only dependency.
        put(
            MissingKeyBackupNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    13,
                    LogoutNode.MetroFactory(
                        DefaultAppUpdateCoordinatorBinding.MetroFactory(sessionGraphImpl.appGraphImpl.providesBuildMetaProvider, 12),
                    ),
                ),
            ).invoke(),
        )
        // defaultRoomGraphFactoryProvider is the only dependency. JoinedRoomLoadedFlowNode reads
        // it too.
        put(
            ChangeRoomMemberRolesRootNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(20, SessionRecoveryFlowNode.MetroFactory(defaultRoomGraphFactoryProvider)),
            ).invoke(),
        )
        // The media viewer entry point, through SessionRecoveryFlowNode.MetroFactory, is the only
        // dependency.
        put(
            MediaGalleryFlowNode::class,
            InstanceFactory(
                RoomSelectNodeAssistedFactory.Impl(2, SessionRecoveryFlowNode.MetroFactory(defaultMediaViewerEntryPointProvider)),
            ).invoke(),
        )
        // AnnotationManager(...) gathers the onboarding inputs. It shares
        // loginModePresenterProvider, account provider access control, rageshake availability, the
        // logo provider and the registration service with other login entries.
        put(
            OnBoardingNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    16,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            OnBoardingPresenter.Factory.Impl(
                                AnnotationManager(
                                    sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                                    defaultEnterpriseServiceProvider,
                                    defaultAccountProviderAccessControlProvider,
                                    defaultRageshakeFeatureAvailabilityProvider,
                                    loginModePresenterProvider,
                                    defaultOnBoardingLogoResIdProvider,
                                    sessionGraphImpl.appGraphImpl.databaseSessionStoreProvider,
                                    sessionGraphImpl.appGraphImpl.accountProviderDataSourceProvider,
                                    defaultMatrixRegistrationServiceProvider,
                                ),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // The presenter takes only the second scope. defaultRoomSelectEntryPointProvider is passed
        // outside it; ShareNode also reads that provider.
        put(
            ForwardMessagesNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    12,
                    PollRepository.MetroFactory(
                        InstanceFactory(
                            ForwardMessagesPresenter.Factory.Impl(
                                SessionRecoveryFlowNode.MetroFactory(providesSessionCoroutineScopeProvider2),
                            ),
                        ),
                        defaultRoomSelectEntryPointProvider,
                    ),
                ),
            ).invoke(),
        )
        // BinaryBitmap(15, ...) takes DefaultAudioFocus.MetroFactory with 22 over the matrix
        // client, and analytics. RoomDetailsEditNode uses BinaryBitmap(22, ...) with other inputs.
        put(
            JoinedRoomFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    7,
                    BinaryBitmap(
                        15,
                        DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 22),
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                    ),
                ),
            ).invoke(),
        )
        // providesLockScreenConfigProvider is passed twice: directly, and wrapped by
        // DefaultAppUpdateCoordinatorBinding.MetroFactory with 10. Both go into
        // IntentResolver.MetroFactory with 3.
        put(
            SetupPinNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    6,
                    LogoutNode.MetroFactory(
                        IntentResolver.MetroFactory(
                            providesLockScreenConfigProvider,
                            DefaultAppUpdateCoordinatorBinding.MetroFactory(providesLockScreenConfigProvider, 10),
                            sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                            sessionGraphImpl.appGraphImpl.defaultPinCodeManagerProvider,
                            3,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // UserProfileNode.MetroFactory here receives the outgoing verification and secure backup
        // entry points and the session verification service. This shows that class taking
        // different providers from entry to entry.
        put(
            FtueSessionVerificationFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    15,
                    UserProfileNode.MetroFactory(
                        defaultOutgoingVerificationEntryPointProvider,
                        defaultSecureBackupEntryPointProvider,
                        providesSessionVerificationServiceProvider,
                    ),
                ),
            ).invoke(),
        )
        // defaultLockScreenEntryPointProvider is the only dependency. FtueFlowNode reads it too.
        put(
            PreferencesFlowNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(3, SessionRecoveryFlowNode.MetroFactory(defaultLockScreenEntryPointProvider)),
            ).invoke(),
        )
        // The session's linkNewDesktopHandlerProvider, wrapped by
        // DefaultAppUpdateCoordinatorBinding.MetroFactory with 8, is the only dependency.
        put(
            ScanQrCodeNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    27,
                    LogoutNode.MetroFactory(
                        DefaultAppUpdateCoordinatorBinding.MetroFactory(sessionGraphImpl.linkNewDesktopHandlerProvider, 8),
                    ),
                ),
            ).invoke(),
        )
        // EncryptedPendingRecoveryKeyStore.MetroFactory with 2 takes analytics then build meta.
        // AnalyticsOptInNode passes the same two providers in the opposite order with 1.
        put(
            AnalyticsSettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    5,
                    LogoutNode.MetroFactory(
                        DefaultTestPush.MetroFactory(
                            EncryptedPendingRecoveryKeyStore.MetroFactory(
                                sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                                sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                                2,
                            ),
                            8,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // CombinedScopeView(...) with 6 combines three factories. The app graph's m(...) is called
        // twice here, once for QrScanPresenter.MetroFactory with 9 and once for
        // SendQueues.MetroFactory with 19.
        put(
            ViewFileNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    26,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            ViewFilePresenter.Factory.Impl(
                                CombinedScopeView(
                                    DefaultOAuthUrlParser.MetroFactory(sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider, 9),
                                    QrScanPresenter.MetroFactory(
                                        `PostHog$$ExternalSyntheticOutline0`.m(sessionGraphImpl.appGraphImpl),
                                        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                                        sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                                        9,
                                    ),
                                    SendQueues.MetroFactory(
                                        `PostHog$$ExternalSyntheticOutline0`.m(sessionGraphImpl.appGraphImpl),
                                        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                                        19,
                                    ),
                                    6,
                                ),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // The joined room is the only dependency, wrapped through SignedOutNode.MetroFactory.
        // RolesAndPermissionsFlowNode has the same shape.
        put(
            SecurityAndPrivacyFlowNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(8, SignedOutNode.MetroFactory(InstanceFactory(joinedRoomInstanceProvider))),
            ).invoke(),
        )
        // Pool(27, ...) wraps DefaultTestPush.MetroFactory with 3 over SendQueues.MetroFactory
        // with 5, using the app graph's m(...) value and the dispatchers.
        put(
            DependencyLicensesListNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    21,
                    Pool(
                        27,
                        DefaultTestPush.MetroFactory(
                            SendQueues.MetroFactory(
                                `PostHog$$ExternalSyntheticOutline0`.m(sessionGraphImpl.appGraphImpl),
                                sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                                5,
                            ),
                            3,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // DefaultTestPush(...) wraps RetrofitFactory.MetroFactory with 7 over the dispatchers and
        // DefaultAudioFocus.MetroFactory with 12.
        put(
            RoomDirectoryNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    1,
                    DefaultTestPush(
                        RetrofitFactory.MetroFactory(
                            sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                            DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 12),
                            7,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // SyncOrchestrator.MetroFactory builds the presenter from loginModePresenterProvider, the
        // classic connection, the account provider data source and build meta.
        put(
            LoginWithClassicNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    12,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            LoginWithClassicPresenter.Factory.Impl(
                                SyncOrchestrator.MetroFactory(
                                    loginModePresenterProvider,
                                    sessionGraphImpl.appGraphImpl.defaultElementClassicConnectionProvider,
                                    sessionGraphImpl.appGraphImpl.accountProviderDataSourceProvider,
                                    sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                                ),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // The session store, through DefaultOAuthUrlParser.MetroFactory with 10, is the only
        // dependency.
        put(
            AccountSelectNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    28,
                    DefaultTestPush(DefaultOAuthUrlParser.MetroFactory(sessionGraphImpl.appGraphImpl.databaseSessionStoreProvider, 10)),
                ),
            ).invoke(),
        )
        // PropagationContext(...) gathers spaceSelectionStateHolderProvider, the matrix client,
        // the joined room, feature flags and the session enterprise service.
        // ManageAuthorizedSpacesNode shares that state holder provider.
        put(
            SecurityAndPrivacyNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    11,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            SecurityAndPrivacyPresenter.Factory.Impl(
                                PropagationContext(
                                    spaceSelectionStateHolderProvider,
                                    InstanceFactory(sessionGraphImpl.matrixClientInstance),
                                    InstanceFactory(joinedRoomInstanceProvider),
                                    sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
                                    defaultSessionEnterpriseServiceProvider,
                                ),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // RootNavStateFlowFactory.MetroFactory with 1 gathers the lock-screen config, PIN manager,
        // lock-screen store, biometric manager and app scope.
        put(
            LockScreenSettingsNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    3,
                    LogoutNode.MetroFactory(
                        RootNavStateFlowFactory.MetroFactory(
                            providesLockScreenConfigProvider,
                            sessionGraphImpl.appGraphImpl.defaultPinCodeManagerProvider,
                            preferencesLockScreenStoreProvider,
                            sessionGraphImpl.appGraphImpl.defaultBiometricAuthenticatorManagerProvider,
                            sessionGraphImpl.appGraphImpl.providesAppCoroutineScopeProvider,
                            1,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // Same two providers as AnalyticsSettingsNode, given in the opposite order: build meta
        // first, then analytics, with 1, and wrapped by Pool(24, ...).
        put(
            AnalyticsOptInNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    9,
                    Pool(
                        24,
                        EncryptedPendingRecoveryKeyStore.MetroFactory(
                            sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                            sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                            1,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // SVG(...) with 20 combines EncryptedPendingRecoveryKeyStore.MetroFactory with 3
        // (encryption plus directLogoutPresenterProvider), the direct-logout view and the session
        // preferences store.
        put(
            ChooseSelfVerificationModeNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    16,
                    SVG(
                        EncryptedPendingRecoveryKeyStore.MetroFactory(providesEncryptionServiceProvider, directLogoutPresenterProvider, 3),
                        defaultDirectLogoutViewProvider,
                        providesSessionPreferencesStoreProvider,
                        20,
                    ),
                ),
            ).invoke(),
        )
        // thisGraphInstance is passed here in an InstanceFactory, so this factory receives this
        // RoomGraphImpl. It is given alongside the room, an audio-focus factory with 19, the
        // create-room and member-roles entry points and the second scope.
        put(
            SpaceFlowNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    13,
                    Retrofit(
                        InstanceFactory(joinedRoomInstanceProvider),
                        DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 19),
                        InstanceFactory(thisGraphInstance),
                        defaultCreateRoomEntryPointProvider,
                        defaultChangeRoomMemberRolesEntyPointProvider,
                        providesSessionCoroutineScopeProvider2,
                    ),
                ),
            ).invoke(),
        )
        // Takes only the integer 7 and reads no field.
        put(ResetIdentityRootNode::class, InstanceFactory(AboutNodeAssistedFactory.Impl(7)).invoke())
        // SyncOrchestrator.MetroFactory builds the presenter from factoryProvider3, the app scope,
        // the permission state provider and the build-version SDK provider.
        put(
            NotificationsOptInNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    14,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            NotificationsOptInPresenter.Factory.Impl(
                                SyncOrchestrator.MetroFactory(
                                    factoryProvider3,
                                    sessionGraphImpl.appGraphImpl.providesAppCoroutineScopeProvider,
                                    sessionGraphImpl.appGraphImpl.defaultPermissionStateProvider,
                                    defaultBuildVersionSdkIntProvider,
                                ),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // EncryptedPendingRecoveryKeyStore.MetroFactory with 13 pairs the enterprise service with
        // loginModePresenterProvider.
        put(
            ChooseAccountProviderNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    10,
                    LogoutNode.MetroFactory(
                        EncryptedPendingRecoveryKeyStore.MetroFactory(defaultEnterpriseServiceProvider, loginModePresenterProvider, 13),
                    ),
                ),
            ).invoke(),
        )
        // DefaultTestPush(...) wraps DefaultKnockRoom.MetroFactory with 22 over the matrix client.
        put(
            RoomAliasResolverNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    22,
                    DefaultTestPush(DefaultKnockRoom.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 22)),
                ),
            ).invoke(),
        )
        // FD(21) is constructed afresh on every call and is the only argument to the Impl.
        put(AboutNode::class, InstanceFactory(AboutNodeAssistedFactory.Impl(FD(21))).invoke())
        // Pool(28, ...) wraps factoryProvider3 through
        // DefaultAppUpdateCoordinatorBinding.MetroFactory with 7.
        put(
            DesktopNoticeNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    23,
                    Pool(28, DefaultAppUpdateCoordinatorBinding.MetroFactory(factoryProvider3, 7)),
                ),
            ).invoke(),
        )
        // The presenter gets the push service and the matrix client. defaultScreenTrackerProvider
        // is added outside it, as in TroubleshootNotificationsNode.
        put(
            PushHistoryNode::class,
            InstanceFactory(
                RoomSelectNodeAssistedFactory.Impl(
                    5,
                    PollRepository.MetroFactory(
                        InstanceFactory(
                            PushHistoryPresenter.Factory.Impl(
                                ShareNode.MetroFactory(
                                    sessionGraphImpl.appGraphImpl.defaultPushServiceProvider,
                                    InstanceFactory(sessionGraphImpl.matrixClientInstance),
                                ),
                            ),
                        ),
                        defaultScreenTrackerProvider,
                    ),
                ),
            ).invoke(),
        )
        // defaultCreatePollEntryPointProvider is the only dependency. MessagesFlowNode reads it
        // too.
        put(
            PollHistoryFlowNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(1, SessionRecoveryFlowNode.MetroFactory(defaultCreatePollEntryPointProvider)),
            ).invoke(),
        )
        // The presenter gets the joined room and the snackbar dispatcher through
        // PollRepository.MetroFactory.
        put(
            ReportMessageNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    26,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            ReportMessagePresenter.Factory.Impl(
                                PollRepository.MetroFactory(
                                    InstanceFactory(joinedRoomInstanceProvider),
                                    sessionGraphImpl.appGraphImpl.providesSnackbarDispatcherProvider,
                                ),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // Takes only the integer 2 and reads no field.
        put(CodeConfirmationNode::class, InstanceFactory(AboutNodeAssistedFactory.Impl(2)).invoke())
        // Reads the two developer fields that DeveloperSettingsNode also reads, combined here
        // through SignedOutPresenter.MetroFactory.
        put(
            AppDeveloperSettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    8,
                    SignedOutPresenter.MetroFactory(appDeveloperSettingsPresenterProvider, noopExtraDeveloperOptionsRendererProvider),
                ),
            ).invoke(),
        )
        // Reads no field. CreateRoomFlowNodeAssistedFactory.Impl takes no arguments.
        put(CreateRoomFlowNode::class, InstanceFactory(CreateRoomFlowNodeAssistedFactory.Impl()).invoke())
        // TooltipPopup(...) with 5 uses the base room rather than the joined room, together with
        // the gallery data source, local media providers, media loader, snackbar and content
        // scanner. mediaItemPresenterFactoriesProvider is added at the ShareNode.MetroFactory
        // level.
        put(
            MediaGalleryNode::class,
            InstanceFactory(
                RoomSelectNodeAssistedFactory.Impl(
                    1,
                    ShareNode.MetroFactory(
                        InstanceFactory(
                            MediaGalleryPresenter.Factory.Impl(
                                TooltipPopup(
                                    InstanceFactory(baseRoomInstanceProvider),
                                    timelineMediaGalleryDataSourceProvider,
                                    androidLocalMediaFactoryProvider,
                                    providesMatrixMediaLoaderProvider,
                                    androidLocalMediaActionsProvider,
                                    sessionGraphImpl.appGraphImpl.providesSnackbarDispatcherProvider,
                                    providesContentScannerServiceProvider,
                                    5,
                                ),
                            ),
                        ),
                        mediaItemPresenterFactoriesProvider,
                    ),
                ),
            ).invoke(),
        )
        // DefaultTestPush(...) wraps RootNavStateFlowFactory.MetroFactory with 6 over encryption,
        // session id, escrow, build meta and snackbar.
        put(
            SecureBackupRootNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    6,
                    DefaultTestPush(
                        RootNavStateFlowFactory.MetroFactory(
                            providesEncryptionServiceProvider,
                            providesSessionIdProvider,
                            sessionGraphImpl.appGraphImpl.defaultRecoveryKeyEscrowCoordinatorProvider,
                            sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                            sessionGraphImpl.appGraphImpl.providesSnackbarDispatcherProvider,
                            6,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // Reads only app-graph providers, and passes defaultRecoveryKeyEscrowCoordinatorProvider
        // three times. DefaultSessionGraphFactory.MetroFactory receives the app graph's own
        // thisGraphInstance, so it is handed the app graph rather than this room graph.
        put(
            LoggedInAppScopeFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    1,
                    TransformScopeImpl(
                        DefaultSessionGraphFactory.MetroFactory(InstanceFactory(sessionGraphImpl.appGraphImpl.thisGraphInstance)),
                        sessionGraphImpl.appGraphImpl.defaultImageLoaderHolderProvider,
                        sessionGraphImpl.appGraphImpl.defaultRecoveryKeyEscrowCoordinatorProvider,
                        sessionGraphImpl.appGraphImpl.defaultRecoveryKeyEscrowCoordinatorProvider,
                        sessionGraphImpl.appGraphImpl.encryptedPendingRecoveryKeyStoreProvider,
                        sessionGraphImpl.appGraphImpl.defaultRecoveryKeyEscrowCoordinatorProvider,
                        sessionGraphImpl.appGraphImpl.providesAppCoroutineScopeProvider,
                        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                    ),
                ),
            ).invoke(),
        )
        // TransformScopeImpl(...) gathers the messages and forward entry points, app navigation
        // state, the second scope, the matrix client, active rooms, analytics and
        // defaultRoomGraphFactoryProvider.
        put(
            JoinedRoomLoadedFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    8,
                    TransformScopeImpl(
                        defaultMessagesEntryPointProvider,
                        defaultForwardEntryPointProvider,
                        sessionGraphImpl.appGraphImpl.defaultAppNavigationStateServiceProvider,
                        providesSessionCoroutineScopeProvider2,
                        InstanceFactory(sessionGraphImpl.matrixClientInstance),
                        sessionGraphImpl.appGraphImpl.defaultActiveRoomsHolderProvider,
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                        defaultRoomGraphFactoryProvider,
                    ),
                ),
            ).invoke(),
        )
        // DefaultTestPush(...) wraps EncryptedPendingRecoveryKeyStore.MetroFactory with 26 over
        // encryption and build meta.
        put(
            SecureBackupDisableNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    2,
                    DefaultTestPush(
                        EncryptedPendingRecoveryKeyStore.MetroFactory(
                            providesEncryptionServiceProvider,
                            sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                            26,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // DefaultAppUpdateOwner.MetroFactory with 5 gathers the joined room, the timeline item
        // content factory, the message summary formatter and the date formatter.
        put(
            ThreadsListNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    28,
                    LogoutNode.MetroFactory(
                        DefaultAppUpdateOwner.MetroFactory(
                            InstanceFactory(joinedRoomInstanceProvider),
                            timelineItemContentFactoryProvider,
                            defaultMessageSummaryFormatterProvider,
                            defaultDateFormatterProvider,
                            5,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // Takes only the integer 1 and reads no field.
        put(DependenciesDetailsNode::class, InstanceFactory(AboutNodeAssistedFactory.Impl(1)).invoke())
        // SVG(...) with 26 wraps a presenter factory with many inputs.
        // DefaultAppUpdateCoordinatorBinding.MetroFactory appears twice, with 29 over build meta
        // and with 0 over the app update owner. factoryProvider4 enters through
        // SendQueues.MetroFactory with 15.
        put(
            PreferencesRootNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    12,
                    SVG(
                        PreferencesRootPresenter.MetroFactory(
                            InstanceFactory(sessionGraphImpl.matrixClientInstance),
                            providesSessionVerificationServiceProvider,
                            sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                            EncryptedPendingRecoveryKeyStore.MetroFactory(
                                androidStringProvider,
                                sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                                24,
                            ),
                            sessionGraphImpl.appGraphImpl.providesSnackbarDispatcherProvider,
                            defaultIndicatorServiceProvider,
                            directLogoutPresenterProvider,
                            DefaultAppUpdateCoordinatorBinding.MetroFactory(sessionGraphImpl.appGraphImpl.providesBuildMetaProvider, 29),
                            defaultRageshakeFeatureAvailabilityProvider,
                            sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
                            sessionGraphImpl.appGraphImpl.databaseSessionStoreProvider,
                            defaultSessionEnterpriseServiceProvider,
                            SendQueues.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), factoryProvider4, 15),
                            DefaultAppUpdateCoordinatorBinding.MetroFactory(sessionGraphImpl.appGraphImpl.defaultAppUpdateOwnerProvider, 0),
                        ),
                        defaultDirectLogoutViewProvider,
                        defaultEmojiPickerRendererProvider,
                        26,
                    ),
                ),
            ).invoke(),
        )
        // Same nesting as SecurityAndPrivacyFlowNode, the joined room through
        // SignedOutNode.MetroFactory, but with LabsNodeAssistedFactory.Impl and 17.
        put(
            RolesAndPermissionsFlowNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(17, SignedOutNode.MetroFactory(InstanceFactory(joinedRoomInstanceProvider))),
            ).invoke(),
        )
        // BinaryBitmap(22, ...) wraps RoomDetailsEditPresenter.MetroFactory with 0 over the joined
        // room, picker, pre-processor, URI deleter, factoryProvider3 and optimisation config, plus
        // analytics.
        put(
            RoomDetailsEditNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    29,
                    BinaryBitmap(
                        22,
                        RoomDetailsEditPresenter.MetroFactory(
                            InstanceFactory(joinedRoomInstanceProvider),
                            defaultPickerProvider,
                            androidMediaPreProcessorProvider,
                            defaultTemporaryUriDeleterProvider,
                            factoryProvider3,
                            defaultMediaOptimizationConfigProvider,
                            0,
                        ),
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                    ),
                ),
            ).invoke(),
        )
        // TooltipPopup(...) with 4 gathers the registration and authentication services, data
        // source, save-to-history, build meta, logo and homeserver policy.
        put(
            RegisterNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    20,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            RegisterPresenter.Factory.Impl(
                                TooltipPopup(
                                    defaultMatrixRegistrationServiceProvider,
                                    sessionGraphImpl.appGraphImpl.rustMatrixAuthenticationServiceProvider,
                                    sessionGraphImpl.appGraphImpl.accountProviderDataSourceProvider,
                                    saveAccountProviderToHistoryProvider,
                                    sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                                    defaultOnBoardingLogoResIdProvider,
                                    loginHomeserverPolicyProvider,
                                    4,
                                ),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // DefaultTestPush(...) wraps QrScanPresenter.MetroFactory with 6 over the joined room,
        // dispatchers and analytics.
        put(
            RolesAndPermissionsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    21,
                    DefaultTestPush(
                        QrScanPresenter.MetroFactory(
                            InstanceFactory(joinedRoomInstanceProvider),
                            sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                            sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                            6,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // QrScanPresenter.MetroFactory with 0 gathers the matrix client, factoryProvider3 and
        // defaultQrPayloadParserProvider. RootFlowNode and HomeFlowNode read that parser too.
        put(
            QrScanAndUserCardNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    14,
                    DefaultTestPush(
                        QrScanPresenter.MetroFactory(
                            InstanceFactory(sessionGraphImpl.matrixClientInstance),
                            factoryProvider3,
                            defaultQrPayloadParserProvider,
                            0,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // Resolves to one of the two imported create functions by its arguments. It takes many
        // session inputs, including the session's send queues, a DefaultLogoutUseCase.MetroFactory
        // with 1 and a NotificationTest.MetroFactory with 5 over the foreground state, network,
        // room list, scope and dispatchers.
        put(
            LoggedInFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    2,
                    create(
                        defaultPreferencesEntryPointProvider,
                        sessionGraphImpl.appGraphImpl.defaultAppNavigationStateServiceProvider,
                        defaultSecureBackupEntryPointProvider,
                        providesSessionCoroutineScopeProvider2,
                        sessionGraphImpl.defaultFtueServiceProvider,
                        InstanceFactory(sessionGraphImpl.matrixClientInstance),
                        sessionGraphImpl.sendQueuesProvider,
                        DefaultLogoutUseCase.MetroFactory(
                            providesMediaPreviewServiceProvider,
                            defaultAppPreferencesStoreProvider,
                            providesSessionCoroutineScopeProvider2,
                            1,
                        ),
                        defaultSessionEnterpriseServiceProvider,
                        sessionGraphImpl.appGraphImpl.defaultNetworkMonitorProvider,
                        sessionGraphImpl.appGraphImpl.defaultNotificationConversationServiceProvider,
                        providesSyncServiceProvider,
                        defaultEnterpriseServiceProvider,
                        defaultAppPreferencesStoreProvider,
                        sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
                        sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                        sessionGraphImpl.appGraphImpl.providesSnackbarDispatcherProvider,
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                        NotificationTest.MetroFactory(
                            providesAppForegroundStateServiceProvider,
                            sessionGraphImpl.appGraphImpl.defaultNetworkMonitorProvider,
                            providesRoomListServiceProvider,
                            sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                            providesSessionCoroutineScopeProvider2,
                            sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                            5,
                        ),
                        defaultCreateRoomEntryPointProvider,
                        sessionGraphImpl.defaultActiveLiveLocationShareManagerProvider,
                        defaultCustomMapTilerConfigProvider,
                    ),
                ),
            ).invoke(),
        )
        // DefaultTestPush(...) wraps spaceSelectionStateHolderProvider through
        // DefaultOAuthUrlParser.MetroFactory with 6.
        put(
            ManageAuthorizedSpacesNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    10,
                    DefaultTestPush(DefaultOAuthUrlParser.MetroFactory(spaceSelectionStateHolderProvider, 6)),
                ),
            ).invoke(),
        )
        // CombinedScopeView(...) with 2 gathers the matrix client, the joined room and the room
        // alias helper.
        put(
            EditRoomAddressNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    9,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            EditRoomAddressPresenter.Factory.Impl(
                                CombinedScopeView(
                                    InstanceFactory(sessionGraphImpl.matrixClientInstance),
                                    InstanceFactory(joinedRoomInstanceProvider),
                                    defaultRoomAliasHelperProvider,
                                    2,
                                ),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // SignedOutPresenter.MetroFactory pairs the PIN manager with the biometric manager, both
        // from appGraphImpl.
        put(
            LockScreenSetupFlowNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    4,
                    SignedOutPresenter.MetroFactory(
                        sessionGraphImpl.appGraphImpl.defaultPinCodeManagerProvider,
                        sessionGraphImpl.appGraphImpl.defaultBiometricAuthenticatorManagerProvider,
                    ),
                ),
            ).invoke(),
        )
        // DefaultKnockRoom.MetroFactory is built three times over separately wrapped matrix
        // clients, with 0, 2 and 3. This gives three distinct factory objects that
        // SpacePresenter.MetroFactory takes in that order.
        put(
            JoinRoomFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    19,
                    SVG(
                        SpacePresenter.MetroFactory(
                            InstanceFactory(sessionGraphImpl.matrixClientInstance),
                            defaultJoinRoomProvider,
                            DefaultKnockRoom.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 0),
                            DefaultKnockRoom.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 2),
                            DefaultKnockRoom.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 3),
                            acceptDeclineInvitePresenterProvider,
                            sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                            providesSeenInvitesStoreProvider,
                        ),
                        defaultAcceptDeclineInviteViewProvider,
                        defaultDeclineAndBlockEntryPointProvider,
                        21,
                    ),
                ),
            ).invoke(),
        )
        // Same shape as UserProfileNode, with providesRoomMemberDetailsPresenterFactoryProvider in
        // place of factoryProvider9. RoomDetailsNode also reads that presenter factory provider.
        put(
            RoomMemberDetailsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    27,
                    UserProfileNode.MetroFactory(
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                        defaultPermalinkBuilderProvider,
                        providesRoomMemberDetailsPresenterFactoryProvider,
                    ),
                ),
            ).invoke(),
        )
        // Takes only the integer 3 and reads no field.
        put(ErrorNode::class, InstanceFactory(AboutNodeAssistedFactory.Impl(3)).invoke())
        // defaultCreateRoomEntryPointProvider is the only dependency. SpaceFlowNode and
        // LoggedInFlowNode read it too.
        put(
            StartChatFlowNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(19, SessionRecoveryFlowNode.MetroFactory(defaultCreateRoomEntryPointProvider)),
            ).invoke(),
        )
        // DefaultUserListPresenter.DefaultUserListFactory.Impl wraps a matrix-client factory and
        // goes into DefaultAppUpdateOwner.MetroFactory with 10, alongside the user repository and
        // start-DM action. CombinedScopeView with 4 then adds analytics and the invite-friends use
        // case.
        put(
            StartChatNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    21,
                    CombinedScopeView(
                        DefaultAppUpdateOwner.MetroFactory(
                            InstanceFactory(
                                DefaultUserListPresenter.DefaultUserListFactory.Impl(
                                    SignedOutNode.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance)),
                                ),
                            ),
                            matrixUserRepositoryProvider,
                            defaultStartDMActionProvider,
                            sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                            10,
                        ),
                        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                        defaultInviteFriendsUseCaseProvider,
                        4,
                    ),
                ),
            ).invoke(),
        )
        // defaultSecureBackupEntryPointProvider is the only dependency.
        // FtueSessionVerificationFlowNode and LoggedInFlowNode read it too.
        put(
            SessionRecoveryFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(4, SessionRecoveryFlowNode.MetroFactory(defaultSecureBackupEntryPointProvider)),
            ).invoke(),
        )
        // Result(18, ...) wraps EncryptedPendingRecoveryKeyStore.MetroFactory with 28 over the
        // file size formatter and dispatchers, and adds build meta.
        put(
            ViewFolderNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    27,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            ViewFolderPresenter.Factory.Impl(
                                Result(
                                    18,
                                    EncryptedPendingRecoveryKeyStore.MetroFactory(
                                        androidFileSizeFormatterProvider,
                                        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                                        28,
                                    ),
                                    sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                                ),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // DefaultTestPush(...) wraps DefaultKnockRoom.MetroFactory with 21 over the matrix client.
        put(
            ReportRoomNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    16,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            ReportRoomPresenter.Factory.Impl(
                                DefaultTestPush(DefaultKnockRoom.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 21)),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // SignedOutNode.MetroFactory appears at two levels. The inner one wraps the search data
        // source factory, built over the room list service and dispatchers, and the outer one
        // wraps the presenter factory.
        put(
            RoomSelectNode::class,
            InstanceFactory(
                RoomSelectNodeAssistedFactory.Impl(
                    0,
                    SignedOutNode.MetroFactory(
                        InstanceFactory(
                            RoomSelectPresenter.Factory.Impl(
                                SignedOutNode.MetroFactory(
                                    InstanceFactory(
                                        RoomSelectSearchDataSource.Factory.Impl(
                                            SignedOutPresenter.MetroFactory(
                                                providesRoomListServiceProvider,
                                                sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                                            ),
                                        ),
                                    ),
                                ),
                            ),
                        ),
                    ),
                ),
            ).invoke(),
        )
        // Retrofit(...) builds the presenter from the second scope, the matrix client, a
        // DefaultScreenTracker.MetroFactory with 11, active rooms, optimisation config and
        // SendQueues.MetroFactory with 18. The room select entry point is added at the node level.
        put(
            ShareNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    0,
                    ShareNode.MetroFactory(
                        InstanceFactory(
                            SharePresenter.Factory.Impl(
                                Retrofit(
                                    providesSessionCoroutineScopeProvider2,
                                    InstanceFactory(sessionGraphImpl.matrixClientInstance),
                                    DefaultScreenTracker.MetroFactory(androidMediaPreProcessorProvider, defaultMediaOptimizationConfigProvider, 11),
                                    sessionGraphImpl.appGraphImpl.defaultActiveRoomsHolderProvider,
                                    defaultMediaOptimizationConfigProvider,
                                    SendQueues.MetroFactory(
                                        `PostHog$$ExternalSyntheticOutline0`.m(sessionGraphImpl.appGraphImpl),
                                        sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                                        18,
                                    ),
                                ),
                            ),
                        ),
                        defaultRoomSelectEntryPointProvider,
                    ),
                ),
            ).invoke(),
        )
        // DefaultTestPush(...) wraps EncryptedPendingRecoveryKeyStore.MetroFactory with 27 over
        // the escrow coordinator and session id.
        put(
            SecureBackupEnterRecoveryKeyNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    3,
                    DefaultTestPush(
                        EncryptedPendingRecoveryKeyStore.MetroFactory(
                            sessionGraphImpl.appGraphImpl.defaultRecoveryKeyEscrowCoordinatorProvider,
                            providesSessionIdProvider,
                            27,
                        ),
                    ),
                ),
            ).invoke(),
        )
        // The last put. buildMap returns the finished read-only map after it.
        // PropagationContext(...) gathers the account provider data source, the OAuth action flow,
        // the app scope, the classic connection and the preferences entry point.
        put(
            LoginFlowNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    8,
                    PropagationContext(
                        sessionGraphImpl.appGraphImpl.accountProviderDataSourceProvider,
                        sessionGraphImpl.appGraphImpl.defaultOAuthActionFlowProvider,
                        sessionGraphImpl.appGraphImpl.providesAppCoroutineScopeProvider,
                        sessionGraphImpl.appGraphImpl.defaultElementClassicConnectionProvider,
                        defaultPreferencesEntryPointProvider,
                    ),
                ),
            ).invoke(),
        )
    }
}
