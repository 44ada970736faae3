/*
 * Builds navigation nodes on request, choosing which one by an integer id fixed at construction.
 * Each instance pairs that id with one delegate object. create casts the delegate to the holder
 * type its case expects, invokes provider fields on it to get dependencies, and passes them with
 * the caller's BuildContext and list to a node constructor. In several cases the delegate is a
 * DefaultTestPush whose pushGatewayNotifyRequest field is itself the provider to invoke. Nothing
 * is mutated after construction, so one instance can be called repeatedly; each call runs the
 * providers again and returns a newly constructed node.
 */
package io.element.android.features.share.impl;

import androidx.compose.ui.node.NodeChain;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.Node;

import dev.zacsweers.metro.Provider;
import dev.zacsweers.metro.internal.InstanceFactory;

import io.element.android.appnav.DefaultAppUpdateOwner$MetroFactory;
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator$MetroFactory;
import io.element.android.appnav.EncryptedPendingRecoveryKeyStore$MetroFactory;
import io.element.android.appnav.SessionRecoveryFlowNode$MetroFactory;
import io.element.android.appnav.root.RootNavStateFlowFactory$MetroFactory;
import io.element.android.appnav.session.SyncOrchestrator$MetroFactory;
import io.element.android.features.call.impl.DefaultElementCallEntryPoint;
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint;
import io.element.android.features.enterprise.impl.DefaultSessionEnterpriseService;
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView;
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom$MetroFactory;
import io.element.android.features.login.impl.login.LoginModePresenter;
import io.element.android.features.poll.impl.data.PollRepository$MetroFactory;
import io.element.android.features.reportroom.impl.ReportRoomPresenter;
import io.element.android.features.rolesandpermissions.impl.DefaultRolesAndPermissionsEntryPoint;
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint;
import io.element.android.features.roomdetailsedit.impl.DefaultRoomDetailsEditEntryPoint;
import io.element.android.features.roomdirectory.impl.root.RoomDirectoryNode;
import io.element.android.features.securebackup.impl.disable.SecureBackupDisableNode;
import io.element.android.features.securebackup.impl.enter.SecureBackupEnterRecoveryKeyNode;
import io.element.android.features.securebackup.impl.reset.ResetIdentityFlowNode;
import io.element.android.features.securebackup.impl.reset.password.ResetIdentityPasswordNode;
import io.element.android.features.securebackup.impl.root.SecureBackupRootNode;
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupNode;
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupPresenter$Factory$Impl;
import io.element.android.features.securityandprivacy.impl.DefaultSecurityAndPrivacyEntryPoint;
import io.element.android.features.securityandprivacy.impl.SecurityAndPrivacyFlowNode;
import io.element.android.features.securityandprivacy.impl.editroomaddress.EditRoomAddressNode;
import io.element.android.features.securityandprivacy.impl.editroomaddress.EditRoomAddressPresenter$Factory$Impl;
import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.ManageAuthorizedSpacesNode;
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyNode;
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyPresenter$Factory$Impl;
import io.element.android.features.signedout.impl.SignedOutNode;
import io.element.android.features.signedout.impl.SignedOutNode$MetroFactory;
import io.element.android.features.signedout.impl.SignedOutPresenter;
import io.element.android.features.signedout.impl.SignedOutPresenter$Factory$Impl;
import io.element.android.features.space.impl.SpaceFlowNode;
import io.element.android.features.space.impl.addroom.AddRoomToSpaceNode;
import io.element.android.features.space.impl.addroom.AddRoomToSpacePresenter;
import io.element.android.features.space.impl.di.SpaceFlowGraph$Factory;
import io.element.android.features.space.impl.leave.LeaveSpaceNode;
import io.element.android.features.space.impl.leave.LeaveSpacePresenter;
import io.element.android.features.space.impl.leave.LeaveSpacePresenter$Factory$Impl;
import io.element.android.features.space.impl.root.SpaceNode;
import io.element.android.features.space.impl.root.SpacePresenter;
import io.element.android.features.space.impl.root.SpacePresenter$MetroFactory;
import io.element.android.features.space.impl.settings.SpaceSettingsFlowNode;
import io.element.android.features.space.impl.settings.SpaceSettingsNode;
import io.element.android.features.space.impl.settings.SpaceSettingsPresenter;
import io.element.android.features.startchat.impl.StartChatFlowNode;
import io.element.android.features.startchat.impl.joinbyaddress.JoinRoomByAddressNode;
import io.element.android.features.startchat.impl.joinbyaddress.JoinRoomByAddressPresenter$Factory$Impl;
import io.element.android.features.startchat.impl.root.StartChatNode;
import io.element.android.features.userprofile.impl.UserProfileFlowNode;
import io.element.android.features.userprofile.impl.root.UserProfileNode;
import io.element.android.features.userprofile.impl.root.UserProfileNode$MetroFactory;
import io.element.android.features.userprofile.impl.root.UserProfilePresenter$Factory$Impl;
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationNode;
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationPresenter$Factory$Impl;
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint;
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationNode;
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationPresenter$Factory$Impl;
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer;
import io.element.android.features.viewfolder.impl.file.ViewFileNode;
import io.element.android.features.viewfolder.impl.file.ViewFilePresenter$Factory$Impl;
import io.element.android.features.viewfolder.impl.folder.ViewFolderNode;
import io.element.android.features.viewfolder.impl.folder.ViewFolderPresenter$Factory$Impl;
import io.element.android.libraries.accountselect.impl.AccountSelectNode;
import io.element.android.libraries.architecture.AssistedNodeFactory;
import io.element.android.libraries.core.coroutine.CoroutineDispatchers;
import io.element.android.libraries.deeplink.impl.usecase.DefaultInviteFriendsUseCase;
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher;
import io.element.android.libraries.matrix.api.core.UserId;
import io.element.android.libraries.matrix.api.permalink.PermalinkBuilder;
import io.element.android.libraries.matrix.impl.RustMatrixClient;
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom;
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList;
import io.element.android.libraries.matrix.impl.spaces.RustSpaceService;
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint;
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerNode;
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerPresenter$Factory$Impl;
import io.element.android.libraries.network.RetrofitFactory$MetroFactory;
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser$MetroFactory;
import io.element.android.libraries.push.impl.test.DefaultTestPush;
import io.element.android.libraries.roomselect.impl.DefaultRoomSelectEntryPoint;
import io.element.android.libraries.slashcommands.impl.CommandExecutor$MetroFactory;
import io.element.android.services.analytics.api.AnalyticsService;
import io.sentry.CombinedScopeView;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import okio.internal.DefaultSocket;

import retrofit2.Retrofit;

/**
 * Callers going through AssistedNodeFactory.create get a Node back without seeing which concrete
 * node class or holder type this instance was paired with.
 */
public final class ShareNodeAssistedFactory$Impl implements AssistedNodeFactory {
    /**
     * Selects the branch in create. Values 0 to 28 map to specific node classes, and any other
     * value, negative ones included, falls to the default FileViewerNode branch.
     */
    public final int classId;
    /**
     * Holds the dependency providers. Its runtime type must match the cast in the case that
     * classId selects, otherwise create throws ClassCastException before any node is built.
     */
    public final Object delegateFactory;

    /**
     * Stores both values as given, with no checks, so a mismatched id and delegate only shows up
     * later, when create runs.
     */
    public ShareNodeAssistedFactory$Impl(int i, Object obj) {
        this.classId = i;
        this.delegateFactory = obj;
    }

    /**
     * Both arguments go unchanged to whichever node constructor runs, always as its first two
     * parameters; the list is not read here.
     */
    @Override
    public final Node create(BuildContext buildContext, List list) {
        int i = this.classId;
        Object obj = this.delegateFactory;
        // Example: an instance built with classId 12 and a SignedOutNode$MetroFactory delegate
        // reaches case 12, invokes presenterFactory and returns a SignedOutNode. The same delegate
        // with classId 9 would build an EditRoomAddressNode instead, because several cases share
        // one holder type and only the id tells them apart.
        switch (i) {
            case 0:
                // Case 0 invokes two providers on the same holder, presenterFactory then
                // roomSelectEntryPoint. Java evaluates constructor arguments left to right, so
                // that is also the order in which the providers run.
                ShareNode$MetroFactory shareNode$MetroFactory = (ShareNode$MetroFactory) obj;
                return new ShareNode(buildContext, list, (SharePresenter$Factory$Impl) shareNode$MetroFactory.presenterFactory.invoke(), (DefaultRoomSelectEntryPoint) shareNode$MetroFactory.roomSelectEntryPoint.invoke());
            case 1:
                // Cases 1, 2, 3, 6, 10, 14, 18 and 28 share one pattern. The delegate is a
                // DefaultTestPush, its pushGatewayNotifyRequest field is cast to a specific
                // factory type and invoked, and that single result becomes the node's only extra
                // argument.
                return new RoomDirectoryNode(buildContext, list, (ReportRoomPresenter) ((RetrofitFactory$MetroFactory) ((DefaultTestPush) obj).pushGatewayNotifyRequest).invoke());
            case 2:
                // Cases 2 and 3 expect the same factory type in that field, so a delegate built
                // for either id passes the casts of both.
                return new SecureBackupDisableNode(buildContext, list, (ReportRoomPresenter) ((EncryptedPendingRecoveryKeyStore$MetroFactory) ((DefaultTestPush) obj).pushGatewayNotifyRequest).invoke());
            case 3:
                return new SecureBackupEnterRecoveryKeyNode(buildContext, list, (ReportRoomPresenter) ((EncryptedPendingRecoveryKeyStore$MetroFactory) ((DefaultTestPush) obj).pushGatewayNotifyRequest).invoke());
            case 4:
                // Cases 4, 15 and 21 read the globalScope, isolationScope and scope fields of a
                // CombinedScopeView, in that order, each as the source of one constructor
                // argument.
                CombinedScopeView combinedScopeView = (CombinedScopeView) obj;
                return new ResetIdentityFlowNode(buildContext, list, (NodeChain) ((DefaultRecoveryKeyEscrowCoordinator$MetroFactory) combinedScopeView.globalScope).invoke(), (CoroutineScope) ((Provider) combinedScopeView.isolationScope).invoke(), (DefaultSessionEnterpriseService) ((Provider) combinedScopeView.scope).invoke());
            case 5:
                // Only secureBackupEntryPoint is invoked; no other field of this holder is read
                // here.
                SessionRecoveryFlowNode$MetroFactory sessionRecoveryFlowNode$MetroFactory = (SessionRecoveryFlowNode$MetroFactory) obj;
                return new ResetIdentityPasswordNode(buildContext, list, (CoroutineDispatchers) sessionRecoveryFlowNode$MetroFactory.secureBackupEntryPoint.invoke());
            case 6:
                return new SecureBackupRootNode(buildContext, list, (LoginModePresenter) ((RootNavStateFlowFactory$MetroFactory) ((DefaultTestPush) obj).pushGatewayNotifyRequest).invoke());
            case 7:
                ShareNode$MetroFactory shareNode$MetroFactory2 = (ShareNode$MetroFactory) obj;
                // Uses the same holder type and the same two fields as case 0, but casts the
                // results to different types. What the providers return at runtime therefore
                // decides whether a given delegate can serve case 0 or case 7.
                return new SecureBackupSetupNode(buildContext, list, (SecureBackupSetupPresenter$Factory$Impl) shareNode$MetroFactory2.presenterFactory.invoke(), (SnackbarDispatcher) shareNode$MetroFactory2.roomSelectEntryPoint.invoke());
            case 8:
                // Cases 8, 9, 11, 12, 20, 24, 25, 26 and 27 all invoke presenterFactory on a
                // SignedOutNode$MetroFactory. Only the cast on the result and the node class
                // differ between them.
                return new SecurityAndPrivacyFlowNode(buildContext, list, (JoinedRustRoom) ((SignedOutNode$MetroFactory) obj).presenterFactory.invoke());
            case 9:
                return new EditRoomAddressNode(buildContext, list, (EditRoomAddressPresenter$Factory$Impl) ((SignedOutNode$MetroFactory) obj).presenterFactory.invoke());
            case 10:
                return new ManageAuthorizedSpacesNode(buildContext, list, (LeaveSpacePresenter) ((DefaultOAuthUrlParser$MetroFactory) ((DefaultTestPush) obj).pushGatewayNotifyRequest).invoke());
            case 11:
                return new SecurityAndPrivacyNode(buildContext, list, (SecurityAndPrivacyPresenter$Factory$Impl) ((SignedOutNode$MetroFactory) obj).presenterFactory.invoke());
            case 12:
                return new SignedOutNode(buildContext, list, (SignedOutPresenter$Factory$Impl) ((SignedOutNode$MetroFactory) obj).presenterFactory.invoke());
            case 13:
                // Case 13 gathers six dependencies from six Retrofit fields before constructing
                // anything. If any cast or invoke fails, the exception leaves create and no
                // SpaceFlowNode is created.
                Retrofit retrofit = (Retrofit) obj;
                // serviceMethodCache and baseUrl are cast to InstanceFactory, and the other four
                // fields to Provider. Each cast must match that field's actual runtime type.
                JoinedRustRoom joinedRustRoom = (JoinedRustRoom) ((InstanceFactory) retrofit.serviceMethodCache).invoke();
                RustSpaceService rustSpaceService = (RustSpaceService) ((Provider) retrofit.callFactory).invoke();
                SpaceFlowGraph$Factory spaceFlowGraph$Factory = (SpaceFlowGraph$Factory) ((InstanceFactory) retrofit.baseUrl).invoke();
                DefaultCreateRoomEntryPoint defaultCreateRoomEntryPoint = (DefaultCreateRoomEntryPoint) ((Provider) retrofit.converterFactories).invoke();
                DefaultChangeRoomMemberRolesEntyPoint defaultChangeRoomMemberRolesEntyPoint = (DefaultChangeRoomMemberRolesEntyPoint) ((Provider) retrofit.callAdapterFactories).invoke();
                CoroutineScope coroutineScope = (CoroutineScope) ((Provider) retrofit.callbackExecutor).invoke();
                // The locals are passed in the order they were fetched, which is also the order of
                // the SpaceFlowNode constructor parameters.
                return new SpaceFlowNode(buildContext, list, joinedRustRoom, rustSpaceService, spaceFlowGraph$Factory, defaultCreateRoomEntryPoint, defaultChangeRoomMemberRolesEntyPoint, coroutineScope);
            case 14:
                return new AddRoomToSpaceNode(buildContext, list, (AddRoomToSpacePresenter) ((CommandExecutor$MetroFactory) ((DefaultTestPush) obj).pushGatewayNotifyRequest).invoke());
            case 15:
                CombinedScopeView combinedScopeView2 = (CombinedScopeView) obj;
                // Unlike cases 4 and 21, case 15 casts all three scope fields to InstanceFactory,
                // so a CombinedScopeView built for those cases may fail here.
                return new LeaveSpaceNode(buildContext, list, (RustMatrixClient) ((InstanceFactory) combinedScopeView2.globalScope).invoke(), (JoinedRustRoom) ((InstanceFactory) combinedScopeView2.isolationScope).invoke(), (LeaveSpacePresenter$Factory$Impl) ((InstanceFactory) combinedScopeView2.scope).invoke());
            case 16:
                // Case 16 reads four DefaultSocket fields in order: socket, closeBits, source and
                // sink. Each holds the factory for one SpaceNode argument.
                DefaultSocket defaultSocket = (DefaultSocket) obj;
                return new SpaceNode(buildContext, list, (SpacePresenter) ((SpacePresenter$MetroFactory) defaultSocket.socket).invoke(), (RustMatrixClient) ((InstanceFactory) defaultSocket.closeBits).invoke(), (RustSpaceRoomList) ((InstanceFactory) defaultSocket.source).invoke(), (DefaultAcceptDeclineInviteView) ((Provider) defaultSocket.sink).invoke());
            case 17:
                // Cases 17 and 23 share this holder and its analyticsService, permalinkBuilder and
                // presenterFactory fields. They cast the results to different types for different
                // nodes.
                UserProfileNode$MetroFactory userProfileNode$MetroFactory = (UserProfileNode$MetroFactory) obj;
                return new SpaceSettingsFlowNode(buildContext, list, (DefaultSecurityAndPrivacyEntryPoint) userProfileNode$MetroFactory.analyticsService.invoke(), (DefaultRolesAndPermissionsEntryPoint) userProfileNode$MetroFactory.permalinkBuilder.invoke(), (DefaultRoomDetailsEditEntryPoint) userProfileNode$MetroFactory.presenterFactory.invoke());
            case 18:
                return new SpaceSettingsNode(buildContext, list, (SpaceSettingsPresenter) ((DefaultKnockRoom$MetroFactory) ((DefaultTestPush) obj).pushGatewayNotifyRequest).invoke());
            case 19:
                // Case 19 reuses the holder type and field of case 5, but casts the result to a
                // different type.
                return new StartChatFlowNode(buildContext, list, (DefaultCreateRoomEntryPoint) ((SessionRecoveryFlowNode$MetroFactory) obj).secureBackupEntryPoint.invoke());
            case 20:
                return new JoinRoomByAddressNode(buildContext, list, (JoinRoomByAddressPresenter$Factory$Impl) ((SignedOutNode$MetroFactory) obj).presenterFactory.invoke());
            case 21:
                CombinedScopeView combinedScopeView3 = (CombinedScopeView) obj;
                // The first factory is cast to DefaultAppUpdateOwner$MetroFactory, while the other
                // two fields are read as plain Provider instances.
                return new StartChatNode(buildContext, list, (SignedOutPresenter) ((DefaultAppUpdateOwner$MetroFactory) combinedScopeView3.globalScope).invoke(), (AnalyticsService) ((Provider) combinedScopeView3.isolationScope).invoke(), (DefaultInviteFriendsUseCase) ((Provider) combinedScopeView3.scope).invoke());
            case 22:
                SyncOrchestrator$MetroFactory syncOrchestrator$MetroFactory = (SyncOrchestrator$MetroFactory) obj;
                // Unlike the other branches, this one unwraps the networkMonitor result and passes
                // the UserId's value rather than the UserId. A provider that returns null here
                // therefore causes a NullPointerException on the field access.
                return new UserProfileFlowNode(buildContext, list, (DefaultElementCallEntryPoint) syncOrchestrator$MetroFactory.appForegroundStateService.invoke(), ((UserId) syncOrchestrator$MetroFactory.networkMonitor.invoke()).value, (DefaultMediaViewerEntryPoint) syncOrchestrator$MetroFactory.dispatchers.invoke(), (DefaultOutgoingVerificationEntryPoint) syncOrchestrator$MetroFactory.analyticsService.invoke());
            case 23:
                UserProfileNode$MetroFactory userProfileNode$MetroFactory2 = (UserProfileNode$MetroFactory) obj;
                // Four providers run in a fixed order: analyticsService, permalinkBuilder, then
                // presenterFactory, matching the UserProfileNode constructor.
                return new UserProfileNode(buildContext, list, (AnalyticsService) userProfileNode$MetroFactory2.analyticsService.invoke(), (PermalinkBuilder) userProfileNode$MetroFactory2.permalinkBuilder.invoke(), (UserProfilePresenter$Factory$Impl) userProfileNode$MetroFactory2.presenterFactory.invoke());
            case 24:
                return new IncomingVerificationNode(buildContext, list, (IncomingVerificationPresenter$Factory$Impl) ((SignedOutNode$MetroFactory) obj).presenterFactory.invoke());
            case 25:
                return new OutgoingVerificationNode(buildContext, list, (OutgoingVerificationPresenter$Factory$Impl) ((SignedOutNode$MetroFactory) obj).presenterFactory.invoke());
            case 26:
                return new ViewFileNode(buildContext, list, (ViewFilePresenter$Factory$Impl) ((SignedOutNode$MetroFactory) obj).presenterFactory.invoke());
            case 27:
                return new ViewFolderNode(buildContext, list, (ViewFolderPresenter$Factory$Impl) ((SignedOutNode$MetroFactory) obj).presenterFactory.invoke());
            case 28:
                // Case 28 has the same shape as case 10, with the same holder field and factory
                // cast, but it builds an AccountSelectNode.
                return new AccountSelectNode(buildContext, list, (LeaveSpacePresenter) ((DefaultOAuthUrlParser$MetroFactory) ((DefaultTestPush) obj).pushGatewayNotifyRequest).invoke());
            // Catches every classId outside 0 to 28. No id is rejected up front, so an unexpected
            // id ends up here and fails on the cast unless the delegate is a
            // PollRepository$MetroFactory.
            default:
                PollRepository$MetroFactory pollRepository$MetroFactory = (PollRepository$MetroFactory) obj;
                // room is invoked before defaultTimelineProvider, matching the order of
                // FileViewerNode's parameters.
                return new FileViewerNode(buildContext, list, (FileViewerPresenter$Factory$Impl) pollRepository$MetroFactory.room.invoke(), (DefaultTextFileViewer) pollRepository$MetroFactory.defaultTimelineProvider.invoke());
        }
    }
}
