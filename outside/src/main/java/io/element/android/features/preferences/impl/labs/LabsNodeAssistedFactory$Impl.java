/*
 * Builds one of 30 screen nodes, covering labs, polls, preferences, developer settings, bug
 * reports, roles and permissions, room details, members and QR scanning, from a single factory
 * class, picking the node by an integer id fixed at construction. Each instance pairs that id with
 * one delegate object that holds the node's dependency sources. On each call, create() casts the
 * delegate to the type its case expects and invokes those sources, mostly providers. It
 * null-checks most results and passes them, with the build context and the list argument, to the
 * node's constructor. Nothing changes after construction, and ids outside 0 to 28 fall into the
 * default case.
 */
package io.element.android.features.preferences.impl.labs;

import androidx.collection.internal.Lock;
import androidx.room.TransactionElement$Key;

import coil3.ImageLoader$Builder;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.Node;
import com.caverock.androidsvg.SVG;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.posthog.PostHog$Companion;

import dev.zacsweers.metro.Provider;
import dev.zacsweers.metro.internal.InstanceFactory;

import io.element.android.appnav.DefaultAppUpdateOwner$MetroFactory;
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator$MetroFactory;
import io.element.android.appnav.SessionRecoveryFlowNode$MetroFactory;
import io.element.android.appnav.loggedin.SendQueues$MetroFactory;
import io.element.android.appnav.root.RootNavStateFlowFactory$MetroFactory;
import io.element.android.appnav.root.RootPresenter;
import io.element.android.appnav.root.RootPresenter$MetroFactory;
import io.element.android.features.call.impl.DefaultElementCallEntryPoint;
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter$Factory$Impl;
import io.element.android.features.invitepeople.impl.DefaultInvitePeopleRenderer;
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom;
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom$MetroFactory;
import io.element.android.features.knockrequests.impl.list.DefaultKnockRequestsListEntryPoint;
import io.element.android.features.leaveroom.impl.InternalLeaveRoomRenderer;
import io.element.android.features.licenses.impl.DefaultOpenSourcesLicensesEntryPoint;
import io.element.android.features.lockscreen.impl.DefaultLockScreenEntryPoint;
import io.element.android.features.login.impl.login.LoginModePresenter;
import io.element.android.features.logout.impl.AccountDeactivationPresenter;
import io.element.android.features.logout.impl.DefaultLogoutUseCase$MetroFactory;
import io.element.android.features.logout.impl.LogoutNode$MetroFactory;
import io.element.android.features.logout.impl.direct.DefaultDirectLogoutView;
import io.element.android.features.messages.impl.DefaultMessagesEntryPoint;
import io.element.android.features.poll.impl.create.DefaultCreatePollEntryPoint;
import io.element.android.features.poll.impl.data.PollRepository$MetroFactory;
import io.element.android.features.poll.impl.history.DefaultPollHistoryEntryPoint;
import io.element.android.features.poll.impl.history.PollHistoryFlowNode;
import io.element.android.features.poll.impl.history.PollHistoryNode;
import io.element.android.features.preferences.impl.PreferencesFlowNode;
import io.element.android.features.preferences.impl.advanced.AdvancedSettingsNode;
import io.element.android.features.preferences.impl.analytics.AnalyticsSettingsNode;
import io.element.android.features.preferences.impl.analytics.AnalyticsSettingsPresenter;
import io.element.android.features.preferences.impl.blockedusers.BlockedUsersNode;
import io.element.android.features.preferences.impl.developer.DeveloperSettingsNode;
import io.element.android.features.preferences.impl.developer.DeveloperSettingsPresenter$Factory$Impl;
import io.element.android.features.preferences.impl.developer.NoopExtraDeveloperOptionsRenderer;
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsNode;
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsPresenter;
import io.element.android.features.preferences.impl.notifications.NotificationSettingsNode;
import io.element.android.features.preferences.impl.notifications.NotificationSettingsPresenter;
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingNode;
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingPresenter$Factory$Impl;
import io.element.android.features.preferences.impl.password.PasswordChangeNode;
import io.element.android.features.preferences.impl.root.PreferencesRootNode;
import io.element.android.features.preferences.impl.root.PreferencesRootPresenter$MetroFactory;
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfileNode;
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfilePresenter$Factory$Impl;
import io.element.android.features.qrscan.impl.QrScanAndUserCardNode;
import io.element.android.features.qrscan.impl.QrScanPresenter;
import io.element.android.features.qrscan.impl.QrScanPresenter$MetroFactory;
import io.element.android.features.rageshake.impl.bugreport.BugReportNode;
import io.element.android.features.rageshake.impl.bugreport.BugReportPresenter;
import io.element.android.features.rageshake.impl.reporter.DefaultBugReporter;
import io.element.android.features.reportroom.impl.DefaultReportRoomEntryPoint;
import io.element.android.features.reportroom.impl.ReportRoomNode;
import io.element.android.features.reportroom.impl.ReportRoomPresenter$Factory$Impl;
import io.element.android.features.rolesandpermissions.impl.DefaultRolesAndPermissionsEntryPoint;
import io.element.android.features.rolesandpermissions.impl.RolesAndPermissionsFlowNode;
import io.element.android.features.rolesandpermissions.impl.permissions.ChangeRoomPermissionsNode;
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesNode;
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesPresenter$Factory$Impl;
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRoomMemberRolesRootNode;
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint;
import io.element.android.features.rolesandpermissions.impl.root.RolesAndPermissionsNode;
import io.element.android.features.roomaliasresolver.impl.RoomAliasResolverNode;
import io.element.android.features.roomdetails.impl.RoomDetailsFlowNode;
import io.element.android.features.roomdetails.impl.RoomDetailsFlowNode$MetroFactory;
import io.element.android.features.roomdetails.impl.RoomDetailsNode;
import io.element.android.features.roomdetails.impl.RoomDetailsNode$MetroFactory;
import io.element.android.features.roomdetails.impl.RoomDetailsPresenter;
import io.element.android.features.roomdetails.impl.RoomDetailsPresenter$Factory$Impl;
import io.element.android.features.roomdetails.impl.di.RoomMemberBindingContainer$providesRoomMemberDetailsPresenterFactory$1;
import io.element.android.features.roomdetails.impl.invite.RoomInviteMembersNode;
import io.element.android.features.roomdetails.impl.members.RoomMemberListNode;
import io.element.android.features.roomdetails.impl.members.details.RoomMemberDetailsNode;
import io.element.android.features.roomdetails.impl.notificationsettings.RoomNotificationSettingsNode;
import io.element.android.features.roomdetails.impl.notificationsettings.RoomNotificationSettingsPresenter$Factory$Impl;
import io.element.android.features.roomdetailsedit.impl.DefaultRoomDetailsEditEntryPoint;
import io.element.android.features.roomdetailsedit.impl.RoomDetailsEditNode;
import io.element.android.features.roomdetailsedit.impl.RoomDetailsEditPresenter;
import io.element.android.features.roomdetailsedit.impl.RoomDetailsEditPresenter$MetroFactory;
import io.element.android.features.roommembermoderation.impl.DefaultRoomMemberModerationRenderer;
import io.element.android.features.securityandprivacy.impl.DefaultSecurityAndPrivacyEntryPoint;
import io.element.android.features.share.impl.ShareNode$MetroFactory;
import io.element.android.features.signedout.impl.SignedOutNode$MetroFactory;
import io.element.android.features.signedout.impl.SignedOutPresenter;
import io.element.android.features.signedout.impl.SignedOutPresenter$MetroFactory;
import io.element.android.features.userprofile.impl.root.UserProfileNode$MetroFactory;
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint;
import io.element.android.libraries.architecture.AssistedNodeFactory;
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer;
import io.element.android.libraries.matrix.api.permalink.PermalinkBuilder;
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom;
import io.element.android.libraries.mediaviewer.impl.DefaultMediaGalleryEntryPoint;
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint;
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerPresenter;
import io.element.android.libraries.push.impl.push.DefaultPushHandler$MetroFactory;
import io.element.android.libraries.push.impl.test.DefaultTestPush;
import io.element.android.libraries.push.impl.test.DefaultTestPush$MetroFactory;
import io.element.android.services.analytics.api.AnalyticsService;
import io.element.android.x.di.DefaultRoomGraphFactory;
import io.sentry.util.LoadClass;

import java.util.List;

/**
 * A stateless dispatcher: the two final fields are its only data. The same create() body serves
 * every node kind, so the class id and the delegate's runtime type must be chosen together by
 * whoever constructs the instance.
 */
public final class LabsNodeAssistedFactory$Impl implements AssistedNodeFactory {
    /**
     * Switch key for create(): 0 to 28 each select their own case, and every other value, negative
     * ones included, selects the default case. It is assigned once in the constructor.
     */
    public final int $r8$classId;
    /**
     * Holds the dependency sources for the selected node. Its declared type is Object, so its real
     * type is checked only by the cast in create(). A mismatch surfaces there as a
     * ClassCastException, not here. For example, id 7 needs a ShareNode$MetroFactory, while the
     * default case needs a BinaryBitmap.
     */
    public final Object delegateFactory;

    /**
     * Stores both arguments without checks, so an unknown id or a delegate of the wrong type is
     * accepted here and only fails, or lands in the default case, when create() runs.
     */
    public LabsNodeAssistedFactory$Impl(int classId, Object delegateFactory) {
        $r8$classId = classId;
        this.delegateFactory = delegateFactory;
    }

    // Several node factories share this class; the class id selects which node gets built.
    @Override
    public final Node create(BuildContext context, List list) {
        // Both fields are copied to locals once. Every case below reads only these locals, not the
        // fields.
        int classId = $r8$classId;
        Object delegateFactory = this.delegateFactory;
        // Each case builds one node type and returns it directly, so no case falls through to
        // another. The declared return type is the base Node, so callers must cast to reach
        // node-specific members.
        switch (classId) {
            case 0:
                {
                    // getClass() on a null reference throws NullPointerException. Every case opens
                    // with this call, so a null context fails before any provider is invoked.
                    context.getClass();
                    // Two casts in a row: the delegate as LogoutNode$MetroFactory, then its
                    // presenter field as DefaultLogoutUseCase$MetroFactory. Cases 2, 4, 5, 6, 9
                    // and 11 read the same presenter field but cast it to other factory types. The
                    // runtime type of that field therefore decides which of these ids a given
                    // delegate can serve.
                    SignedOutPresenter presenter = (SignedOutPresenter) ((DefaultLogoutUseCase$MetroFactory) ((LogoutNode$MetroFactory) delegateFactory).presenter)
                            .invoke();
                    // The presenter reaches LabsNode without a getClass check, unlike the entry
                    // point in case 1.
                    return new LabsNode(context, list, presenter);
                }
            case 1:
                {
                    context.getClass();
                    // secureBackupEntryPoint is the provider field also read by cases 3 and 20.
                    // Here its result is taken as the create-poll entry point.
                    DefaultCreatePollEntryPoint point = (DefaultCreatePollEntryPoint) ((SessionRecoveryFlowNode$MetroFactory) delegateFactory).secureBackupEntryPoint
                            .invoke();
                    // Throws NullPointerException if the provider returned null, so
                    // PollHistoryFlowNode is never built with a null entry point.
                    point.getClass();
                    return new PollHistoryFlowNode(context, list, point);
                }
            case 2:
                {
                    context.getClass();
                    // Same LogoutNode$MetroFactory delegate shape as case 0, but the presenter
                    // field is cast to RootPresenter$MetroFactory here.
                    LoginModePresenter presenter = (LoginModePresenter) ((RootPresenter$MetroFactory) ((LogoutNode$MetroFactory) delegateFactory).presenter)
                            .invoke();
                    return new PollHistoryNode(context, list, presenter);
                }
            case 3:
                {
                    context.getClass();
                    // Only this first dependency comes from the delegate. The six objects built on
                    // the following lines are created fresh on every call and do not depend on it.
                    DefaultLockScreenEntryPoint point = (DefaultLockScreenEntryPoint) ((SessionRecoveryFlowNode$MetroFactory) delegateFactory).secureBackupEntryPoint
                            .invoke();
                    // The integer arguments on this and the next lines are passed to the
                    // constructors as given. Two PostHog$Companion instances are built with
                    // different values and passed as separate parameters.
                    TransactionElement$Key key = new TransactionElement$Key(28);
                    PostHog$Companion companion = new PostHog$Companion(28);
                    PostHog$Companion companion1 = new PostHog$Companion(27);
                    Lock lock = new Lock(20);
                    DefaultOpenSourcesLicensesEntryPoint point1 = new DefaultOpenSourcesLicensesEntryPoint();
                    LoadClass loadClass = new LoadClass(20);
                    // This null check runs after the six local objects are built. A null entry
                    // point therefore throws only once that work is done.
                    point.getClass();
                    // Argument order must match the PreferencesFlowNode constructor: context,
                    // list, the provided entry point, then the six locally built objects in
                    // creation order.
                    return new PreferencesFlowNode(context, list, point, key, companion, companion1, lock, point1, loadClass);
                }
            case 4:
                {
                    context.getClass();
                    // Presenter comes from the LogoutNode$MetroFactory presenter field, cast here
                    // to RootNavStateFlowFactory$MetroFactory.
                    LoginModePresenter presenter = (LoginModePresenter) ((RootNavStateFlowFactory$MetroFactory) ((LogoutNode$MetroFactory) delegateFactory).presenter)
                            .invoke();
                    return new AdvancedSettingsNode(context, list, presenter);
                }
            case 5:
                {
                    context.getClass();
                    // Same presenter-field path, with the field cast to
                    // DefaultTestPush$MetroFactory. The result is taken as the analytics settings
                    // presenter.
                    AnalyticsSettingsPresenter presenter = (AnalyticsSettingsPresenter) ((DefaultTestPush$MetroFactory) ((LogoutNode$MetroFactory) delegateFactory).presenter)
                            .invoke();
                    return new AnalyticsSettingsNode(context, list, presenter);
                }
            case 6:
                {
                    context.getClass();
                    // Same presenter-field path, with the field cast to
                    // DefaultAppUpdateOwner$MetroFactory. The resulting RootPresenter goes to
                    // BlockedUsersNode.
                    RootPresenter presenter = (RootPresenter) ((DefaultAppUpdateOwner$MetroFactory) ((LogoutNode$MetroFactory) delegateFactory).presenter)
                            .invoke();
                    return new BlockedUsersNode(context, list, presenter);
                }
            case 7:
                {
                    context.getClass();
                    // The first case that reads two providers from one delegate. Both are invoked
                    // before either is null-checked.
                    ShareNode$MetroFactory factory = (ShareNode$MetroFactory) delegateFactory;
                    DeveloperSettingsPresenter$Factory$Impl impl = (DeveloperSettingsPresenter$Factory$Impl) factory.presenterFactory.invoke();
                    NoopExtraDeveloperOptionsRenderer renderer = (NoopExtraDeveloperOptionsRenderer) factory.roomSelectEntryPoint.invoke();
                    // Both checks run before construction. A null from either provider throws
                    // NullPointerException and no DeveloperSettingsNode is created.
                    impl.getClass();
                    renderer.getClass();
                    return new DeveloperSettingsNode(context, list, impl, renderer);
                }
            case 8:
                {
                    context.getClass();
                    SignedOutPresenter$MetroFactory factory = (SignedOutPresenter$MetroFactory) delegateFactory;
                    // The sessionStore and buildMeta provider fields supply the presenter and the
                    // renderer for this node.
                    AppDeveloperSettingsPresenter presenter = (AppDeveloperSettingsPresenter) factory.sessionStore.invoke();
                    NoopExtraDeveloperOptionsRenderer renderer = (NoopExtraDeveloperOptionsRenderer) factory.buildMeta.invoke();
                    presenter.getClass();
                    renderer.getClass();
                    return new AppDeveloperSettingsNode(context, list, presenter, renderer);
                }
            case 9:
                {
                    context.getClass();
                    // Presenter-field path again, with the field cast to
                    // DefaultPushHandler$MetroFactory.
                    NotificationSettingsPresenter presenter = (NotificationSettingsPresenter) ((DefaultPushHandler$MetroFactory) ((LogoutNode$MetroFactory) delegateFactory).presenter)
                            .invoke();
                    return new NotificationSettingsNode(context, list, presenter);
                }
            case 10:
                {
                    context.getClass();
                    // presenterFactory on a SignedOutNode$MetroFactory delegate. Cases 13, 16, 17
                    // and 19 read the same field and cast its result to their own types.
                    EditDefaultNotificationSettingPresenter$Factory$Impl impl = (EditDefaultNotificationSettingPresenter$Factory$Impl) ((SignedOutNode$MetroFactory) delegateFactory).presenterFactory
                            .invoke();
                    // Null check on the provided factory before it is handed to the node.
                    impl.getClass();
                    return new EditDefaultNotificationSettingNode(context, list, impl);
                }
            case 11:
                {
                    context.getClass();
                    // Presenter-field path, with the field cast to DefaultKnockRoom$MetroFactory.
                    // The result goes to PasswordChangeNode.
                    AccountDeactivationPresenter presenter = (AccountDeactivationPresenter) ((DefaultKnockRoom$MetroFactory) ((LogoutNode$MetroFactory) delegateFactory).presenter)
                            .invoke();
                    return new PasswordChangeNode(context, list, presenter);
                }
            case 12:
                {
                    context.getClass();
                    // Here the delegate is an SVG whose three fields carry the sources.
                    // rootElement is cast to a concrete factory type, while cssRules and
                    // idToElementMap are used as plain Provider instances. Case 26 reads the same
                    // three fields with a different cast for rootElement.
                    SVG svg = (SVG) delegateFactory;
                    RoomDetailsPresenter presenter = (RoomDetailsPresenter) ((PreferencesRootPresenter$MetroFactory) svg.rootElement)
                            .invoke();
                    DefaultDirectLogoutView view = (DefaultDirectLogoutView) ((Provider) svg.cssRules).invoke();
                    DefaultEmojiPickerRenderer renderer = (DefaultEmojiPickerRenderer) ((Provider) svg.idToElementMap)
                            .invoke();
                    // Only the view and the renderer are null-checked. The presenter from
                    // rootElement is passed as returned.
                    view.getClass();
                    renderer.getClass();
                    return new PreferencesRootNode(context, list, presenter, view, renderer);
                }
            case 13:
                {
                    context.getClass();
                    // Same SignedOutNode$MetroFactory path as case 10. The result is cast to the
                    // edit-profile presenter factory.
                    EditUserProfilePresenter$Factory$Impl impl = (EditUserProfilePresenter$Factory$Impl) ((SignedOutNode$MetroFactory) delegateFactory).presenterFactory
                            .invoke();
                    impl.getClass();
                    return new EditUserProfileNode(context, list, impl);
                }
            case 14:
                {
                    context.getClass();
                    // Delegate is a DefaultTestPush, and its pushGatewayNotifyRequest field is
                    // cast to QrScanPresenter$MetroFactory. Cases 18, 21 and 22 read this same
                    // field with their own casts.
                    QrScanPresenter presenter = (QrScanPresenter) ((QrScanPresenter$MetroFactory) ((DefaultTestPush) delegateFactory).pushGatewayNotifyRequest)
                            .invoke();
                    return new QrScanAndUserCardNode(context, list, presenter);
                }
            case 15:
                {
                    context.getClass();
                    // Delegate is a Result. Its text field is the presenter's factory, and its
                    // resultMetadata field is a Provider for the reporter.
                    Result result = (Result) delegateFactory;
                    BugReportPresenter presenter = (BugReportPresenter) ((DefaultRecoveryKeyEscrowCoordinator$MetroFactory) result.text)
                            .invoke();
                    DefaultBugReporter reporter = (DefaultBugReporter) ((Provider) result.resultMetadata).invoke();
                    // Only the reporter is null-checked. The presenter is passed as returned.
                    reporter.getClass();
                    return new BugReportNode(context, list, presenter, reporter);
                }
            case 16:
                {
                    context.getClass();
                    // SignedOutNode$MetroFactory path again. The provided factory is null-checked
                    // on the next statement.
                    ReportRoomPresenter$Factory$Impl impl = (ReportRoomPresenter$Factory$Impl) ((SignedOutNode$MetroFactory) delegateFactory).presenterFactory
                            .invoke();
                    impl.getClass();
                    return new ReportRoomNode(context, list, impl);
                }
            case 17:
                {
                    context.getClass();
                    // The same presenterFactory field here yields a JoinedRustRoom, not a
                    // presenter factory. The cast therefore depends on what the provider behind
                    // this delegate returns.
                    JoinedRustRoom room = (JoinedRustRoom) ((SignedOutNode$MetroFactory) delegateFactory).presenterFactory
                            .invoke();
                    room.getClass();
                    return new RolesAndPermissionsFlowNode(context, list, room);
                }
            case 18:
                {
                    context.getClass();
                    // pushGatewayNotifyRequest cast to SendQueues$MetroFactory. The result is
                    // taken as the presenter passed to ChangeRoomPermissionsNode.
                    FileViewerPresenter presenter = (FileViewerPresenter) ((SendQueues$MetroFactory) ((DefaultTestPush) delegateFactory).pushGatewayNotifyRequest)
                            .invoke();
                    return new ChangeRoomPermissionsNode(context, list, presenter);
                }
            case 19:
                {
                    context.getClass();
                    // SignedOutNode$MetroFactory path, cast to the change-roles presenter factory
                    // and null-checked before use.
                    ChangeRolesPresenter$Factory$Impl impl = (ChangeRolesPresenter$Factory$Impl) ((SignedOutNode$MetroFactory) delegateFactory).presenterFactory
                            .invoke();
                    impl.getClass();
                    return new ChangeRolesNode(context, list, impl);
                }
            case 20:
                {
                    context.getClass();
                    // secureBackupEntryPoint again, as in cases 1 and 3. Here its result is used
                    // as a DefaultRoomGraphFactory.
                    DefaultRoomGraphFactory factory = (DefaultRoomGraphFactory) ((SessionRecoveryFlowNode$MetroFactory) delegateFactory).secureBackupEntryPoint
                            .invoke();
                    factory.getClass();
                    return new ChangeRoomMemberRolesRootNode(context, list, factory);
                }
            case 21:
                {
                    context.getClass();
                    // Same field and cast as case 14, but the invoke result is taken as a
                    // SignedOutPresenter for RolesAndPermissionsNode.
                    SignedOutPresenter presenter = (SignedOutPresenter) ((QrScanPresenter$MetroFactory) ((DefaultTestPush) delegateFactory).pushGatewayNotifyRequest)
                            .invoke();
                    return new RolesAndPermissionsNode(context, list, presenter);
                }
            case 22:
                {
                    context.getClass();
                    // pushGatewayNotifyRequest cast to DefaultKnockRoom$MetroFactory. Its result
                    // is passed on without a null check.
                    DefaultKnockRoom room = (DefaultKnockRoom) ((DefaultKnockRoom$MetroFactory) ((DefaultTestPush) delegateFactory).pushGatewayNotifyRequest)
                            .invoke();
                    return new RoomAliasResolverNode(context, list, room);
                }
            case 23:
                {
                    context.getClass();
                    RoomDetailsFlowNode$MetroFactory factory = (RoomDetailsFlowNode$MetroFactory) delegateFactory;
                    // Two of the fourteen dependencies, this one and the media gallery entry
                    // point, are created with new rather than provided. That is why they are
                    // absent from the null checks below.
                    DefaultPollHistoryEntryPoint point = new DefaultPollHistoryEntryPoint();
                    // The remaining twelve dependencies each come from their own named provider on
                    // the delegate. All twelve are invoked before the first check, so every
                    // provider runs even when an earlier one has returned null.
                    DefaultElementCallEntryPoint point1 = (DefaultElementCallEntryPoint) factory.elementCallEntryPoint.invoke();
                    JoinedRustRoom room = (JoinedRustRoom) factory.room.invoke();
                    AnalyticsService service = (AnalyticsService) factory.analyticsService.invoke();
                    DefaultMessagesEntryPoint point2 = (DefaultMessagesEntryPoint) factory.messagesEntryPoint.invoke();
                    DefaultKnockRequestsListEntryPoint point3 = (DefaultKnockRequestsListEntryPoint) factory.knockRequestsListEntryPoint.invoke();
                    DefaultMediaViewerEntryPoint point4 = (DefaultMediaViewerEntryPoint) factory.mediaViewerEntryPoint.invoke();
                    DefaultMediaGalleryEntryPoint point5 = new DefaultMediaGalleryEntryPoint();
                    DefaultOutgoingVerificationEntryPoint point6 = (DefaultOutgoingVerificationEntryPoint) factory.outgoingVerificationEntryPoint.invoke();
                    DefaultReportRoomEntryPoint point7 = (DefaultReportRoomEntryPoint) factory.reportRoomEntryPoint.invoke();
                    DefaultChangeRoomMemberRolesEntyPoint point8 = (DefaultChangeRoomMemberRolesEntyPoint) factory.changeRoomMemberRolesEntryPoint.invoke();
                    DefaultRolesAndPermissionsEntryPoint point9 = (DefaultRolesAndPermissionsEntryPoint) factory.rolesAndPermissionsEntryPoint.invoke();
                    DefaultSecurityAndPrivacyEntryPoint point10 = (DefaultSecurityAndPrivacyEntryPoint) factory.securityAndPrivacyEntryPoint.invoke();
                    DefaultRoomDetailsEditEntryPoint point11 = (DefaultRoomDetailsEditEntryPoint) factory.roomDetailsEditEntryPoint.invoke();
                    // Twelve checks, one per provided value. The first null among them throws
                    // NullPointerException, so the node is built only when all twelve are present.
                    point1.getClass();
                    room.getClass();
                    service.getClass();
                    point2.getClass();
                    point3.getClass();
                    point4.getClass();
                    point6.getClass();
                    point7.getClass();
                    point8.getClass();
                    point9.getClass();
                    point10.getClass();
                    point11.getClass();
                    // Sixteen constructor arguments, whose order must match RoomDetailsFlowNode's
                    // parameters. The locally created entry points sit third and tenth.
                    return new RoomDetailsFlowNode(context, list, point, point1, room, service, point2, point3, point4,
                            point5, point6, point7, point8, point9, point10, point11);
                }
            case 24:
                {
                    context.getClass();
                    RoomDetailsNode$MetroFactory factory = (RoomDetailsNode$MetroFactory) delegateFactory;
                    // Three providers on one RoomDetailsNode$MetroFactory supply the presenter
                    // factory, the analytics service and the leave-room renderer.
                    RoomDetailsPresenter$Factory$Impl impl = (RoomDetailsPresenter$Factory$Impl) factory.presenterFactory.invoke();
                    AnalyticsService service = (AnalyticsService) factory.analyticsService.invoke();
                    InternalLeaveRoomRenderer renderer = (InternalLeaveRoomRenderer) factory.leaveRoomRenderer.invoke();
                    // All three provided values are null-checked before construction.
                    impl.getClass();
                    service.getClass();
                    renderer.getClass();
                    return new RoomDetailsNode(context, list, impl, service, renderer);
                }
            case 25:
                {
                    context.getClass();
                    // Delegate is an ImageLoader$Builder used as a holder. application, defaults
                    // and extras are read as Provider, while componentRegistry is read as an
                    // InstanceFactory that yields the room.
                    ImageLoader$Builder builder = (ImageLoader$Builder) delegateFactory;
                    AnalyticsService service = (AnalyticsService) ((Provider) builder.application).invoke();
                    DefaultInvitePeopleRenderer renderer = (DefaultInvitePeopleRenderer) ((Provider) builder.defaults)
                            .invoke();
                    JoinedRustRoom room = (JoinedRustRoom) ((InstanceFactory) builder.componentRegistry).invoke();
                    DefaultInvitePeoplePresenter$Factory$Impl impl = (DefaultInvitePeoplePresenter$Factory$Impl) ((Provider) builder.extras)
                            .invoke();
                    // All four values are checked in the same order they are passed to
                    // RoomInviteMembersNode.
                    service.getClass();
                    renderer.getClass();
                    room.getClass();
                    impl.getClass();
                    return new RoomInviteMembersNode(context, list, service, renderer, room, impl);
                }
            case 26:
                {
                    context.getClass();
                    SVG svg = (SVG) delegateFactory;
                    // Same SVG delegate shape as case 12, but rootElement is cast to
                    // DefaultAppUpdateOwner$MetroFactory here and its result is taken as a
                    // LoginModePresenter.
                    LoginModePresenter presenter = (LoginModePresenter) ((DefaultAppUpdateOwner$MetroFactory) svg.rootElement)
                            .invoke();
                    AnalyticsService service = (AnalyticsService) ((Provider) svg.cssRules).invoke();
                    DefaultRoomMemberModerationRenderer renderer = (DefaultRoomMemberModerationRenderer) ((Provider) svg.idToElementMap)
                            .invoke();
                    // The service and the renderer are checked. The presenter is passed as
                    // returned.
                    service.getClass();
                    renderer.getClass();
                    return new RoomMemberListNode(context, list, presenter, service, renderer);
                }
            case 27:
                {
                    context.getClass();
                    // Three providers on a UserProfileNode$MetroFactory supply analytics,
                    // permalink building and the member-details presenter factory.
                    UserProfileNode$MetroFactory factory = (UserProfileNode$MetroFactory) delegateFactory;
                    AnalyticsService service = (AnalyticsService) factory.analyticsService.invoke();
                    PermalinkBuilder builder = (PermalinkBuilder) factory.permalinkBuilder.invoke();
                    RoomMemberBindingContainer$providesRoomMemberDetailsPresenterFactory$1 presenterFactory = (RoomMemberBindingContainer$providesRoomMemberDetailsPresenterFactory$1) factory.presenterFactory.invoke();
                    // All three values are checked before RoomMemberDetailsNode is constructed.
                    service.getClass();
                    builder.getClass();
                    presenterFactory.getClass();
                    return new RoomMemberDetailsNode(context, list, service, builder, presenterFactory);
                }
            case 28:
                {
                    context.getClass();
                    PollRepository$MetroFactory factory = (PollRepository$MetroFactory) delegateFactory;
                    // The room field of this PollRepository$MetroFactory yields the
                    // notification-settings presenter factory, and defaultTimelineProvider yields
                    // the analytics service.
                    RoomNotificationSettingsPresenter$Factory$Impl impl = (RoomNotificationSettingsPresenter$Factory$Impl) factory.room.invoke();
                    AnalyticsService service = (AnalyticsService) factory.defaultTimelineProvider.invoke();
                    impl.getClass();
                    service.getClass();
                    return new RoomNotificationSettingsNode(context, list, impl, service);
                }
            default:
                {
                    // Reached for every id outside 0 to 28, for example 29 or -1. A delegate that
                    // is not a BinaryBitmap then fails on the cast on the next line with
                    // ClassCastException.
                    context.getClass();
                    BinaryBitmap bitmap = (BinaryBitmap) delegateFactory;
                    // binarizer supplies the edit presenter and matrix supplies the analytics
                    // service. Only the service is null-checked before RoomDetailsEditNode is
                    // built.
                    RoomDetailsEditPresenter presenter = (RoomDetailsEditPresenter) ((RoomDetailsEditPresenter$MetroFactory) bitmap.binarizer)
                            .invoke();
                    AnalyticsService service = (AnalyticsService) ((Provider) bitmap.matrix).invoke();
                    service.getClass();
                    return new RoomDetailsEditNode(context, list, presenter, service);
                }
        }
    }
}
