/*
 * Builds one of thirty Appyx Node types, one per switch branch, from a single AssistedNodeFactory
 * class. Each instance pairs a fixed classId with a delegateFactory. create switches on classId,
 * casts delegateFactory to the holder type that branch expects, and gets each dependency by
 * invoking that holder's provider fields or by constructing it directly. It null-checks most of
 * the provided values and then passes them, with the caller's BuildContext and plugin list, to the
 * node constructor. Nothing is cached between calls, so every create call invokes the providers
 * again.
 */
package io.element.android.appnav;

import androidx.collection.internal.Lock;
import androidx.compose.animation.TransformScopeImpl;
import androidx.compose.ui.node.RulerTrackingMap;
import androidx.room.TransactionElement$Key;

import com.abovevacant.epitaph.core.FD;
import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.Node;
import com.caverock.androidsvg.SVG;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.posthog.PostHog$Companion;
import com.posthog.internal.EndpointSpec;

import dev.chrisbanes.haze.Pool;
import dev.zacsweers.metro.Provider;
import dev.zacsweers.metro.internal.InstanceFactory;

import io.element.android.appnav.intent.IntentResolver$MetroFactory;
import io.element.android.appnav.loggedin.LoggedInNode;
import io.element.android.appnav.loggedin.LoggedInPresenter$MetroFactory;
import io.element.android.appnav.loggedin.SendQueues;
import io.element.android.appnav.loggedin.SendQueues$MetroFactory;
import io.element.android.appnav.room.RoomFlowNode;
import io.element.android.appnav.room.joined.JoinedRoomFlowNode;
import io.element.android.appnav.room.joined.JoinedRoomLoadedFlowNode;
import io.element.android.appnav.root.RootNavStateFlowFactory$MetroFactory;
import io.element.android.appnav.root.RootPresenter;
import io.element.android.appnav.root.RootPresenter$MetroFactory;
import io.element.android.appnav.session.MatrixSessionCache;
import io.element.android.features.analytics.impl.AnalyticsOptInNode;
import io.element.android.features.analytics.impl.AnalyticsOptInPresenter;
import io.element.android.features.announcement.impl.DefaultAnnouncementService;
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint;
import io.element.android.features.createroom.impl.addpeople.AddPeopleNode;
import io.element.android.features.createroom.impl.configureroom.ConfigureRoomNode;
import io.element.android.features.createroom.impl.configureroom.ConfigureRoomPresenter$Factory$Impl;
import io.element.android.features.enterprise.impl.DefaultEnterpriseService;
import io.element.android.features.enterprise.impl.DefaultSessionEnterpriseService;
import io.element.android.features.enterprise.impl.remoteconfig.DefaultCustomMapTilerConfigProvider;
import io.element.android.features.forward.impl.DefaultForwardEntryPoint;
import io.element.android.features.forward.impl.ForwardMessagesNode;
import io.element.android.features.forward.impl.ForwardMessagesPresenter$Factory$Impl;
import io.element.android.features.ftue.impl.DefaultFtueEntryPoint;
import io.element.android.features.ftue.impl.FtueFlowNode;
import io.element.android.features.ftue.impl.notifications.NotificationsOptInNode;
import io.element.android.features.ftue.impl.notifications.NotificationsOptInPresenter$Factory$Impl;
import io.element.android.features.ftue.impl.sessionverification.FtueSessionVerificationFlowNode;
import io.element.android.features.ftue.impl.sessionverification.choosemode.ChooseSelfVerificationModeNode;
import io.element.android.features.ftue.impl.state.DefaultFtueService;
import io.element.android.features.home.impl.DefaultHomeEntryPoint;
import io.element.android.features.home.impl.HomeFlowNode;
import io.element.android.features.home.impl.HomePresenter;
import io.element.android.features.home.impl.HomePresenter$MetroFactory;
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView;
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockNode;
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockPresenter$Factory$Impl;
import io.element.android.features.invite.impl.declineandblock.DefaultDeclineAndBlockEntryPoint;
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter$Factory$Impl;
import io.element.android.features.invitepeople.impl.DefaultInvitePeopleRenderer;
import io.element.android.features.joinroom.impl.DefaultJoinRoomEntryPoint;
import io.element.android.features.joinroom.impl.JoinRoomFlowNode;
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom;
import io.element.android.features.knockrequests.impl.list.KnockRequestsListNode;
import io.element.android.features.leaveroom.impl.InternalLeaveRoomRenderer;
import io.element.android.features.licenses.impl.list.DependencyLicensesListNode;
import io.element.android.features.linknewdevice.impl.DefaultLinkNewDeviceEntryPoint;
import io.element.android.features.linknewdevice.impl.LinkNewDesktopHandler;
import io.element.android.features.linknewdevice.impl.LinkNewDeviceFlowNode;
import io.element.android.features.linknewdevice.impl.LinkNewMobileHandler;
import io.element.android.features.linknewdevice.impl.screens.desktop.DesktopNoticeNode;
import io.element.android.features.linknewdevice.impl.screens.number.EnterNumberNode;
import io.element.android.features.linknewdevice.impl.screens.number.EnterNumberPresenter$Factory$Impl;
import io.element.android.features.linknewdevice.impl.screens.qrcode.ShowQrCodeNode;
import io.element.android.features.linknewdevice.impl.screens.qrcode.ShowQrCodePresenter$Factory$Impl;
import io.element.android.features.linknewdevice.impl.screens.root.LinkNewDeviceRootNode;
import io.element.android.features.linknewdevice.impl.screens.scan.ScanQrCodeNode;
import io.element.android.features.location.impl.live.DefaultActiveLiveLocationShareManager;
import io.element.android.features.location.impl.share.ShareLocationNode;
import io.element.android.features.location.impl.share.ShareLocationPresenter$Factory$Impl;
import io.element.android.features.location.impl.show.ShowLocationNode;
import io.element.android.features.location.impl.show.ShowLocationPresenter$Factory$Impl;
import io.element.android.features.lockscreen.impl.DefaultLockScreenEntryPoint;
import io.element.android.features.login.api.accesscontrol.AccountProviderAccessControl;
import io.element.android.features.login.impl.DefaultLoginEntryPoint;
import io.element.android.features.logout.impl.LogoutNode$MetroFactory;
import io.element.android.features.logout.impl.direct.DefaultDirectLogoutView;
import io.element.android.features.messages.impl.DefaultMessagesEntryPoint;
import io.element.android.features.networkmonitor.api.NetworkMonitor;
import io.element.android.features.poll.impl.data.PollRepository$MetroFactory;
import io.element.android.features.preferences.impl.DefaultPreferencesEntryPoint;
import io.element.android.features.qrscan.impl.DefaultQrPayloadParser;
import io.element.android.features.qrscan.impl.DefaultQrScanAndUserCardEntryPoint;
import io.element.android.features.rageshake.impl.bugreport.DefaultBugReportEntryPoint;
import io.element.android.features.reportroom.impl.DefaultReportRoomEntryPoint;
import io.element.android.features.reportroom.impl.ReportRoomPresenter;
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint;
import io.element.android.features.roomdetails.impl.DefaultRoomDetailsEntryPoint;
import io.element.android.features.securebackup.impl.DefaultSecureBackupEntryPoint;
import io.element.android.features.share.impl.ShareNode$MetroFactory;
import io.element.android.features.signedout.impl.SignedOutNode$MetroFactory;
import io.element.android.features.space.impl.DefaultSpaceEntryPoint;
import io.element.android.features.space.impl.leave.LeaveSpacePresenter;
import io.element.android.features.space.impl.root.SpacePresenter$MetroFactory;
import io.element.android.features.startchat.impl.DefaultStartChatEntryPoint;
import io.element.android.features.userprofile.impl.DefaultUserProfileEntryPoint;
import io.element.android.features.userprofile.impl.root.UserProfileNode$MetroFactory;
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint;
import io.element.android.libraries.architecture.AssistedNodeFactory;
import io.element.android.libraries.architecture.Presenter;
import io.element.android.libraries.audio.impl.DefaultAudioFocus$MetroFactory;
import io.element.android.libraries.core.coroutine.CoroutineDispatchers;
import io.element.android.libraries.core.meta.BuildMeta;
import io.element.android.libraries.deeplink.impl.usecase.DefaultInviteFriendsUseCase;
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher;
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService;
import io.element.android.libraries.matrix.api.encryption.AutomaticKeyRecoveryState;
import io.element.android.libraries.matrix.api.encryption.RecoveryKeyMaintenanceService;
import io.element.android.libraries.matrix.impl.RustMatrixClient;
import io.element.android.libraries.matrix.impl.sync.RustSyncService;
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService;
import io.element.android.libraries.matrix.ui.media.DefaultImageLoaderHolder;
import io.element.android.libraries.oauth.impl.DefaultOAuthActionFlow;
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore;
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore;
import io.element.android.libraries.push.impl.notifications.conversations.DefaultNotificationConversationService;
import io.element.android.libraries.push.impl.test.DefaultTestPush$MetroFactory;
import io.element.android.libraries.roomselect.impl.DefaultRoomSelectEntryPoint;
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore;
import io.element.android.services.analytics.api.AnalyticsService;
import io.element.android.services.analytics.impl.watchers.DefaultAnalyticsColdStartWatcher;
import io.element.android.services.apperror.impl.DefaultAppErrorStateService;
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder;
import io.element.android.services.appnavstate.impl.DefaultAppNavigationStateService;
import io.element.android.x.di.DefaultRoomGraphFactory;
import io.element.android.x.di.DefaultSessionGraphFactory;
import io.element.android.x.di.DefaultSessionGraphFactory$MetroFactory;
import io.sentry.PropagationContext;
import io.sentry.util.LoadClass;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import retrofit2.Retrofit;

public final class RootFlowNodeAssistedFactory$Impl implements AssistedNodeFactory {
  // Selects which node this shared factory builds and how delegateFactory is read.
  public final int classId;
  /**
   * Holds the object this branch reads its dependencies from. Its runtime type must match the cast
   * in the branch that classId selects, or create throws ClassCastException. Several branches read
   * the same holder type but cast its fields to different result types. The holder must therefore
   * have been wired for this exact classId, not just be of the right class.
   */
  public final Object delegateFactory;

  /**
   * Stores both values as given and checks neither of them. A wrong classId, or a delegateFactory
   * of the wrong type, shows up only when create runs, as a ClassCastException or as a different
   * node type than expected.
   */
  public RootFlowNodeAssistedFactory$Impl(int classId, Object delegateFactory) {
    this.classId = classId;
    this.delegateFactory = delegateFactory;
  }

  /**
   * Returns a node chosen by classId. buildContext must be non-null, because each branch
   * dereferences it before doing anything else. plugins is passed to the node constructor
   * unchanged and is never inspected here. Within a branch, every provider is invoked first, the
   * null checks run next, and only then is the constructor called.
   */
  @Override
  public final Node create(final BuildContext buildContext, final List plugins) {
    // Only classId chooses the branch; delegateFactory is never examined to decide. Any value
    // without its own case, including negatives, falls to the default branch at the end.
    switch (this.classId) {
      case 0: {
        // Calling getClass on a null buildContext throws NullPointerException before any provider
        // is invoked. Every branch opens with this same guard, so a null context never triggers
        // provider side effects.
        buildContext.getClass();
        // The RootFlowNode branch: sixteen provider fields are read from this holder, three values
        // are built with new, and the constructor receives 21 arguments in total.
        RootFlowNode$MetroFactory factory = ((RootFlowNode$MetroFactory) (delegateFactory));
        // All sixteen providers run before the null checks below. If sessionStore returns null,
        // the other fifteen providers are still invoked before the NullPointerException is thrown.
        DatabaseSessionStore sessionStore = ((DatabaseSessionStore) factory.sessionStore.invoke());
        AccountProviderAccessControl accountProviderAccessControl = ((AccountProviderAccessControl) factory.accountProviderAccessControl.invoke());
        // navStateFlowFactory comes through a cast to RootNavStateFlowFactory$MetroFactory rather
        // than a plain field call, so that field must hold exactly that type. Its result, like
        // presenter, intentResolver and roomInviteRecoveryCoordinator, gets no getClass check
        // below.
        RulerTrackingMap navStateFlowFactory = ((RulerTrackingMap) ((RootNavStateFlowFactory$MetroFactory) (factory.navStateFlowFactory)).invoke());
        MatrixSessionCache matrixSessionCache = ((MatrixSessionCache) factory.matrixSessionCache.invoke());
        RootPresenter presenter = ((RootPresenter) ((RootPresenter$MetroFactory) (factory.presenter)).invoke());
        // These three values come from constructors with fixed arguments, not from the holder, so
        // each create call makes new ones. A constructor cannot yield null, which is why they need
        // no getClass check.
        DefaultBugReportEntryPoint bugReportEntryPoint = new DefaultBugReportEntryPoint(0);
        Lock oidcDeeplinkPendingState = new Lock(21);
        TransactionElement$Key errorReportIssueUrl = new TransactionElement$Key(22);
        // intentResolver here and roomInviteRecoveryCoordinator further down both cast their field
        // to IntentResolver$MetroFactory and type the result as SVG. They are read from two
        // different fields, so they can be distinct objects.
        SVG intentResolver = ((SVG) ((IntentResolver$MetroFactory) (factory.intentResolver)).invoke());
        DefaultOAuthActionFlow oAuthActionFlow = ((DefaultOAuthActionFlow) factory.oAuthActionFlow.invoke());
        DefaultFeatureFlagService featureFlagService = ((DefaultFeatureFlagService) factory.featureFlagService.invoke());
        DefaultAnnouncementService announcementService = ((DefaultAnnouncementService) factory.announcementService.invoke());
        AnalyticsService analyticsService = ((AnalyticsService) factory.analyticsService.invoke());
        DefaultAnalyticsColdStartWatcher analyticsColdStartWatcher = ((DefaultAnalyticsColdStartWatcher) factory.analyticsColdStartWatcher.invoke());
        CoroutineScope appCoroutineScope = ((CoroutineScope) factory.appCoroutineScope.invoke());
        SVG roomInviteRecoveryCoordinator = ((SVG) ((IntentResolver$MetroFactory) (factory.roomInviteRecoveryCoordinator)).invoke());
        RecoveryKeyEscrowCoordinator recoveryKeyEscrowCoordinator = ((RecoveryKeyEscrowCoordinator) factory.recoveryKeyEscrowCoordinator.invoke());
        DefaultAppErrorStateService appErrorStateService = ((DefaultAppErrorStateService) factory.appErrorStateService.invoke());
        DefaultAppUpdateOwner appUpdateOwner = ((DefaultAppUpdateOwner) factory.appUpdateOwner.invoke());
        // Each getClass call in this run is a null check that throws NullPointerException on a
        // null provider result. Twelve values are checked this way, so those twelve constructor
        // arguments are non-null whenever construction is reached.
        sessionStore.getClass();
        accountProviderAccessControl.getClass();
        matrixSessionCache.getClass();
        oAuthActionFlow.getClass();
        featureFlagService.getClass();
        announcementService.getClass();
        analyticsService.getClass();
        analyticsColdStartWatcher.getClass();
        appCoroutineScope.getClass();
        recoveryKeyEscrowCoordinator.getClass();
        appErrorStateService.getClass();
        appUpdateOwner.getClass();
        // The argument order must match the RootFlowNode constructor exactly. buildContext and
        // plugins come first, followed by the nineteen dependencies in the order they were
        // obtained, except that the three constructed values sit between presenter and
        // intentResolver.
        return new RootFlowNode(buildContext, plugins, sessionStore, accountProviderAccessControl, navStateFlowFactory, matrixSessionCache, presenter, bugReportEntryPoint, oidcDeeplinkPendingState, errorReportIssueUrl, intentResolver, oAuthActionFlow, featureFlagService, announcementService, analyticsService, analyticsColdStartWatcher, appCoroutineScope, roomInviteRecoveryCoordinator, recoveryKeyEscrowCoordinator, appErrorStateService, appUpdateOwner);
      }
      case 1: {
        // Builds LoggedInAppScopeFlowNode. The holder is a TransformScopeImpl whose eight fields
        // are each invoked as a provider; case 8 reads the same eight fields but casts them to
        // other types.
        buildContext.getClass();
        TransformScopeImpl scope = ((TransformScopeImpl) (delegateFactory));
        // The first field is cast to DefaultSessionGraphFactory$MetroFactory, while the other
        // seven are cast to Provider. Its result, sessionGraphFactory, is the only value in this
        // branch left out of the null checks.
        DefaultSessionGraphFactory sessionGraphFactory = ((DefaultSessionGraphFactory) ((DefaultSessionGraphFactory$MetroFactory) (scope.isAlphaMutated$delegate)).invoke());
        DefaultImageLoaderHolder imageLoaderHolder = ((DefaultImageLoaderHolder) ((Provider) (scope.isScaleMutated$delegate)).invoke());
        RecoveryKeyEscrowCoordinator recoveryKeyEscrowCoordinator = ((RecoveryKeyEscrowCoordinator) ((Provider) (scope.isTransformOriginMutated$delegate)).invoke());
        AutomaticKeyRecoveryState automaticKeyRecoveryState = ((AutomaticKeyRecoveryState) ((Provider) (scope._transformOrigin)).invoke());
        EncryptedPendingRecoveryKeyStore pendingRecoveryKeyStore = ((EncryptedPendingRecoveryKeyStore) ((Provider) (scope.isVeilMutated$delegate)).invoke());
        RecoveryKeyMaintenanceService recoveryKeyMaintenanceService = ((RecoveryKeyMaintenanceService) ((Provider) (scope._veil)).invoke());
        CoroutineScope appCoroutineScope = ((CoroutineScope) ((Provider) (scope._alpha)).invoke());
        CoroutineDispatchers coroutineDispatchers = ((CoroutineDispatchers) ((Provider) (scope._scale)).invoke());
        // Seven null checks, covering every provided value except sessionGraphFactory. The
        // constructor then gets ten arguments: the context, the plugins and eight dependencies.
        imageLoaderHolder.getClass();
        recoveryKeyEscrowCoordinator.getClass();
        automaticKeyRecoveryState.getClass();
        pendingRecoveryKeyStore.getClass();
        recoveryKeyMaintenanceService.getClass();
        appCoroutineScope.getClass();
        coroutineDispatchers.getClass();
        return new LoggedInAppScopeFlowNode(buildContext, plugins, sessionGraphFactory, imageLoaderHolder, recoveryKeyEscrowCoordinator, automaticKeyRecoveryState, pendingRecoveryKeyStore, recoveryKeyMaintenanceService, appCoroutineScope, coroutineDispatchers);
      }
      case 2: {
        // Builds LoggedInFlowNode, the widest constructor here at 32 arguments. It uses twenty-two
        // provider fields and eight locally constructed values.
        buildContext.getClass();
        LoggedInFlowNode$MetroFactory factory = ((LoggedInFlowNode$MetroFactory) (delegateFactory));
        // The home, start-chat, user-profile, FTUE and link-new-device entry points are built with
        // no-argument constructors. Each create call therefore gives the node its own new
        // instances instead of ones taken from the holder.
        DefaultHomeEntryPoint homeEntryPoint = new DefaultHomeEntryPoint();
        DefaultPreferencesEntryPoint preferencesEntryPoint = ((DefaultPreferencesEntryPoint) factory.preferencesEntryPoint.invoke());
        DefaultStartChatEntryPoint startChatEntryPoint = new DefaultStartChatEntryPoint();
        DefaultAppNavigationStateService appNavigationStateService = ((DefaultAppNavigationStateService) factory.appNavigationStateService.invoke());
        DefaultSecureBackupEntryPoint secureBackupEntryPoint = ((DefaultSecureBackupEntryPoint) factory.secureBackupEntryPoint.invoke());
        DefaultUserProfileEntryPoint userProfileEntryPoint = new DefaultUserProfileEntryPoint();
        DefaultFtueEntryPoint ftueEntryPoint = new DefaultFtueEntryPoint();
        DefaultLinkNewDeviceEntryPoint linkNewDeviceEntryPoint = new DefaultLinkNewDeviceEntryPoint();
        CoroutineScope sessionCoroutineScope = ((CoroutineScope) factory.sessionCoroutineScope.invoke());
        DefaultFtueService ftueService = ((DefaultFtueService) factory.ftueService.invoke());
        // These three values are built with fixed integer arguments, so they are new per call and
        // never null.
        PostHog$Companion posthogAnalyticsTokenProvider = new PostHog$Companion(21);
        LoadClass env = new LoadClass(21);
        RustMatrixClient matrixClient = ((RustMatrixClient) factory.matrixClient.invoke());
        SendQueues sendingQueue = ((SendQueues) factory.sendingQueue.invoke());
        FD sessionPreferencesStore = new FD(22);
        SVG mediaPreviewConfigMigration = ((SVG) factory.mediaPreviewConfigMigration.invoke());
        DefaultSessionEnterpriseService sessionEnterpriseService = ((DefaultSessionEnterpriseService) factory.sessionEnterpriseService.invoke());
        NetworkMonitor networkMonitor = ((NetworkMonitor) factory.networkMonitor.invoke());
        DefaultNotificationConversationService notificationConversationService = ((DefaultNotificationConversationService) factory.notificationConversationService.invoke());
        RustSyncService syncService = ((RustSyncService) factory.syncService.invoke());
        DefaultEnterpriseService enterpriseService = ((DefaultEnterpriseService) factory.enterpriseService.invoke());
        DefaultAppPreferencesStore appPreferencesStore = ((DefaultAppPreferencesStore) factory.appPreferencesStore.invoke());
        DefaultFeatureFlagService featureFlagService = ((DefaultFeatureFlagService) factory.featureFlagService.invoke());
        BuildMeta buildMeta = ((BuildMeta) factory.buildMeta.invoke());
        SnackbarDispatcher snackbarDispatcher = ((SnackbarDispatcher) factory.snackbarDispatcher.invoke());
        AnalyticsService analyticsService = ((AnalyticsService) factory.analyticsService.invoke());
        // posthogFactory is read from the analyticsRoomListStateWatcher field and typed Retrofit.
        // Like mediaPreviewConfigMigration, it is passed to the constructor without a getClass
        // check.
        Retrofit posthogFactory = ((Retrofit) factory.analyticsRoomListStateWatcher.invoke());
        DefaultCreateRoomEntryPoint createRoomEntryPoint = ((DefaultCreateRoomEntryPoint) factory.createRoomEntryPoint.invoke());
        DefaultActiveLiveLocationShareManager activeLiveLocationShareManager = ((DefaultActiveLiveLocationShareManager) factory.activeLiveLocationShareManager.invoke());
        DefaultCustomMapTilerConfigProvider mapTilerConfigProvider = ((DefaultCustomMapTilerConfigProvider) factory.customMapTilerConfigProvider.invoke());
        // Twenty null checks follow, one for each provided value except
        // mediaPreviewConfigMigration and posthogFactory. A null from any checked provider aborts
        // the call after all twenty-two providers have already run.
        preferencesEntryPoint.getClass();
        appNavigationStateService.getClass();
        secureBackupEntryPoint.getClass();
        sessionCoroutineScope.getClass();
        ftueService.getClass();
        matrixClient.getClass();
        sendingQueue.getClass();
        sessionEnterpriseService.getClass();
        networkMonitor.getClass();
        notificationConversationService.getClass();
        syncService.getClass();
        enterpriseService.getClass();
        appPreferencesStore.getClass();
        featureFlagService.getClass();
        buildMeta.getClass();
        snackbarDispatcher.getClass();
        analyticsService.getClass();
        createRoomEntryPoint.getClass();
        activeLiveLocationShareManager.getClass();
        mapTilerConfigProvider.getClass();
        // The argument order interleaves constructed and provided values. For example,
        // posthogAnalyticsTokenProvider and env sit between ftueService and matrixClient, and
        // sessionPreferencesStore sits between sendingQueue and mediaPreviewConfigMigration. Any
        // change to the node's parameter list must be mirrored here.
        return new LoggedInFlowNode(buildContext, plugins, homeEntryPoint, preferencesEntryPoint, startChatEntryPoint, appNavigationStateService, secureBackupEntryPoint, userProfileEntryPoint, ftueEntryPoint, linkNewDeviceEntryPoint, sessionCoroutineScope, ftueService, posthogAnalyticsTokenProvider, env, matrixClient, sendingQueue, sessionPreferencesStore, mediaPreviewConfigMigration, sessionEnterpriseService, networkMonitor, notificationConversationService, syncService, enterpriseService, appPreferencesStore, featureFlagService, buildMeta, snackbarDispatcher, analyticsService, posthogFactory, createRoomEntryPoint, activeLiveLocationShareManager, mapTilerConfigProvider);
      }
      case 3: {
        // Builds NotLoggedInFlowNode. The same holder type serves cases 10 and 13, where its
        // imageLoaderHolder and analyticsColdStartWatcher fields are read in the same order but
        // cast to other types.
        buildContext.getClass();
        NotLoggedInFlowNode$MetroFactory factory = ((NotLoggedInFlowNode$MetroFactory) (delegateFactory));
        DefaultLoginEntryPoint loginEntryPoint = new DefaultLoginEntryPoint();
        // defaultAccountProvider is read from the imageLoaderHolder field and typed
        // DefaultImageLoaderHolder. It is checked for null together with
        // analyticsColdStartWatcher, while loginEntryPoint is freshly constructed.
        DefaultImageLoaderHolder defaultAccountProvider = ((DefaultImageLoaderHolder) factory.imageLoaderHolder.invoke());
        DefaultAnalyticsColdStartWatcher analyticsColdStartWatcher = ((DefaultAnalyticsColdStartWatcher) factory.analyticsColdStartWatcher.invoke());
        defaultAccountProvider.getClass();
        analyticsColdStartWatcher.getClass();
        return new NotLoggedInFlowNode(buildContext, plugins, loginEntryPoint, defaultAccountProvider, analyticsColdStartWatcher);
      }
      case 4: {
        // Builds SessionRecoveryFlowNode from a single provider. A null from
        // secureBackupEntryPoint stops the call before construction.
        buildContext.getClass();
        SessionRecoveryFlowNode$MetroFactory factory = ((SessionRecoveryFlowNode$MetroFactory) (delegateFactory));
        DefaultSecureBackupEntryPoint secureBackupEntryPoint = ((DefaultSecureBackupEntryPoint) factory.secureBackupEntryPoint.invoke());
        secureBackupEntryPoint.getClass();
        return new SessionRecoveryFlowNode(buildContext, plugins, secureBackupEntryPoint);
      }
      case 5: {
        // Builds LoggedInNode. Pool holders are read through their one pool field, here and in
        // cases 9, 20, 21, 23 and 26. Each of those branches casts that field to a different
        // factory type, so one Pool instance fits only one classId.
        buildContext.getClass();
        Pool pool = ((Pool) (delegateFactory));
        // presenter is passed on without a null check. A null result would reach the LoggedInNode
        // constructor unchanged.
        HomePresenter presenter = ((HomePresenter) ((LoggedInPresenter$MetroFactory) (pool.pool)).invoke());
        return new LoggedInNode(buildContext, plugins, presenter);
      }
      case 6: {
        // Builds RoomFlowNode. The holder is an SVG whose rootElement, cssRules and idToElementMap
        // fields are read as three providers; cases 16 and 19 reuse those same three fields with
        // other casts.
        buildContext.getClass();
        SVG factory = ((SVG) (delegateFactory));
        // rootElement is cast to InstanceFactory rather than Provider, so this branch needs that
        // field to hold an InstanceFactory specifically.
        RustMatrixClient matrixClient = ((RustMatrixClient) ((InstanceFactory) (factory.rootElement)).invoke());
        // Both values are constructed on each call, the permalink builder with a fixed argument.
        // The three provided values are null-checked below.
        DefaultJoinRoomEntryPoint joinRoomEntryPoint = new DefaultJoinRoomEntryPoint();
        TransactionElement$Key defaultPermalinkBuilder = new TransactionElement$Key(21);
        Result createRoomUseCase = ((Result) ((DefaultAudioFocus$MetroFactory) (factory.cssRules)).invoke());
        AnalyticsService analyticsService = ((AnalyticsService) ((Provider) (factory.idToElementMap)).invoke());
        matrixClient.getClass();
        createRoomUseCase.getClass();
        analyticsService.getClass();
        return new RoomFlowNode(buildContext, plugins, matrixClient, joinRoomEntryPoint, defaultPermalinkBuilder, createRoomUseCase, analyticsService);
      }
      case 7: {
        // Builds JoinedRoomFlowNode from a BinaryBitmap holder's binarizer and matrix fields. Only
        // analyticsService is null-checked; knockRoom is passed on as returned.
        buildContext.getClass();
        BinaryBitmap binaryBitmap = ((BinaryBitmap) (delegateFactory));
        DefaultKnockRoom knockRoom = ((DefaultKnockRoom) ((DefaultAudioFocus$MetroFactory) (binaryBitmap.binarizer)).invoke());
        AnalyticsService analyticsService = ((AnalyticsService) ((Provider) (binaryBitmap.matrix)).invoke());
        analyticsService.getClass();
        return new JoinedRoomFlowNode(buildContext, plugins, knockRoom, analyticsService);
      }
      case 8: {
        // Builds JoinedRoomLoadedFlowNode. It reads the same eight TransformScopeImpl fields as
        // case 1, but with different result types, and adds two entry points constructed on each
        // call, giving twelve constructor arguments.
        buildContext.getClass();
        TransformScopeImpl scope = ((TransformScopeImpl) (delegateFactory));
        DefaultMessagesEntryPoint messagesEntryPoint = ((DefaultMessagesEntryPoint) ((Provider) (scope.isAlphaMutated$delegate)).invoke());
        DefaultRoomDetailsEntryPoint roomDetailsEntryPoint = new DefaultRoomDetailsEntryPoint();
        DefaultSpaceEntryPoint spaceEntryPoint = new DefaultSpaceEntryPoint();
        DefaultForwardEntryPoint forwardEntryPoint = ((DefaultForwardEntryPoint) ((Provider) (scope.isScaleMutated$delegate)).invoke());
        DefaultAppNavigationStateService appNavigationStateService = ((DefaultAppNavigationStateService) ((Provider) (scope.isTransformOriginMutated$delegate)).invoke());
        CoroutineScope roomCoroutineScope = ((CoroutineScope) ((Provider) (scope._transformOrigin)).invoke());
        // matrixClient comes from an InstanceFactory cast on isVeilMutated$delegate, while the
        // other seven fields are cast to Provider. The field must hold that type or this line
        // throws ClassCastException.
        RustMatrixClient matrixClient = ((RustMatrixClient) ((InstanceFactory) (scope.isVeilMutated$delegate)).invoke());
        DefaultActiveRoomsHolder activeRoomsHolder = ((DefaultActiveRoomsHolder) ((Provider) (scope._veil)).invoke());
        AnalyticsService analyticsService = ((AnalyticsService) ((Provider) (scope._alpha)).invoke());
        DefaultRoomGraphFactory roomGraphFactory = ((DefaultRoomGraphFactory) ((Provider) (scope._scale)).invoke());
        // All eight provided values are null-checked here. The two constructed entry points cannot
        // be null.
        messagesEntryPoint.getClass();
        forwardEntryPoint.getClass();
        appNavigationStateService.getClass();
        roomCoroutineScope.getClass();
        matrixClient.getClass();
        activeRoomsHolder.getClass();
        analyticsService.getClass();
        roomGraphFactory.getClass();
        return new JoinedRoomLoadedFlowNode(buildContext, plugins, messagesEntryPoint, roomDetailsEntryPoint, spaceEntryPoint, forwardEntryPoint, appNavigationStateService, roomCoroutineScope, matrixClient, activeRoomsHolder, analyticsService, roomGraphFactory);
      }
      case 9: {
        // Builds AnalyticsOptInNode. pool.pool is cast to
        // EncryptedPendingRecoveryKeyStore$MetroFactory, which case 16 also uses for its
        // presenter, and the result is not null-checked.
        buildContext.getClass();
        Pool pool = ((Pool) (delegateFactory));
        AnalyticsOptInPresenter presenter = ((AnalyticsOptInPresenter) ((EncryptedPendingRecoveryKeyStore$MetroFactory) (pool.pool)).invoke());
        return new AnalyticsOptInNode(buildContext, plugins, presenter);
      }
      case 10: {
        // Builds AddPeopleNode from the same holder type as case 3. Here imageLoaderHolder yields
        // a presenter factory and analyticsColdStartWatcher yields a renderer stored in a local
        // named presenter; both are null-checked.
        buildContext.getClass();
        NotLoggedInFlowNode$MetroFactory factory = ((NotLoggedInFlowNode$MetroFactory) (delegateFactory));
        DefaultInvitePeoplePresenter$Factory$Impl presenterFactory = ((DefaultInvitePeoplePresenter$Factory$Impl) factory.imageLoaderHolder.invoke());
        DefaultInvitePeopleRenderer presenter = ((DefaultInvitePeopleRenderer) factory.analyticsColdStartWatcher.invoke());
        presenterFactory.getClass();
        presenter.getClass();
        return new AddPeopleNode(buildContext, plugins, presenterFactory, presenter);
      }
      case 11: {
        // Builds ConfigureRoomNode. This holder type's room and defaultTimelineProvider fields are
        // also read by case 12 and the default branch, each time with other casts.
        buildContext.getClass();
        PollRepository$MetroFactory factory = ((PollRepository$MetroFactory) (delegateFactory));
        ConfigureRoomPresenter$Factory$Impl presenterFactory = ((ConfigureRoomPresenter$Factory$Impl) factory.room.invoke());
        AnalyticsService analyticsService = ((AnalyticsService) factory.defaultTimelineProvider.invoke());
        presenterFactory.getClass();
        analyticsService.getClass();
        return new ConfigureRoomNode(buildContext, plugins, presenterFactory, analyticsService);
      }
      case 12: {
        // Builds ForwardMessagesNode. room yields the presenter factory and
        // defaultTimelineProvider yields the room-select entry point; both must be non-null.
        buildContext.getClass();
        PollRepository$MetroFactory factory = ((PollRepository$MetroFactory) (delegateFactory));
        ForwardMessagesPresenter$Factory$Impl presenterFactory = ((ForwardMessagesPresenter$Factory$Impl) factory.room.invoke());
        DefaultRoomSelectEntryPoint entryPoint = ((DefaultRoomSelectEntryPoint) factory.defaultTimelineProvider.invoke());
        presenterFactory.getClass();
        entryPoint.getClass();
        return new ForwardMessagesNode(buildContext, plugins, presenterFactory, entryPoint);
      }
      case 13: {
        // Builds FtueFlowNode from the case 3 holder type. A new Lock built with a fixed argument
        // is slotted between the two provided values, which are both null-checked.
        buildContext.getClass();
        NotLoggedInFlowNode$MetroFactory factory = ((NotLoggedInFlowNode$MetroFactory) (delegateFactory));
        DefaultFtueService ftueService = ((DefaultFtueService) factory.imageLoaderHolder.invoke());
        Lock lock = new Lock(19);
        DefaultLockScreenEntryPoint lockScreenEntryPoint = ((DefaultLockScreenEntryPoint) factory.analyticsColdStartWatcher.invoke());
        ftueService.getClass();
        lockScreenEntryPoint.getClass();
        return new FtueFlowNode(buildContext, plugins, ftueService, lock, lockScreenEntryPoint);
      }
      case 14: {
        // Builds NotificationsOptInNode. Cases 18, 24 and 25 use the same holder and its single
        // presenterFactory field, cast to a different presenter factory each time.
        buildContext.getClass();
        SignedOutNode$MetroFactory factory = ((SignedOutNode$MetroFactory) (delegateFactory));
        NotificationsOptInPresenter$Factory$Impl presenterFactory = ((NotificationsOptInPresenter$Factory$Impl) factory.presenterFactory.invoke());
        presenterFactory.getClass();
        return new NotificationsOptInNode(buildContext, plugins, presenterFactory);
      }
      case 15: {
        // Builds FtueSessionVerificationFlowNode from three fields whose names differ from the
        // types they are cast to. For example, analyticsService yields the outgoing verification
        // entry point. All three results are null-checked.
        buildContext.getClass();
        UserProfileNode$MetroFactory factory = ((UserProfileNode$MetroFactory) (delegateFactory));
        DefaultOutgoingVerificationEntryPoint outgoingVerificationEntryPoint = ((DefaultOutgoingVerificationEntryPoint) factory.analyticsService.invoke());
        DefaultSecureBackupEntryPoint secureBackupEntryPoint = ((DefaultSecureBackupEntryPoint) factory.permalinkBuilder.invoke());
        RustSessionVerificationService sessionVerificationService = ((RustSessionVerificationService) factory.presenterFactory.invoke());
        outgoingVerificationEntryPoint.getClass();
        secureBackupEntryPoint.getClass();
        sessionVerificationService.getClass();
        return new FtueSessionVerificationFlowNode(buildContext, plugins, outgoingVerificationEntryPoint, secureBackupEntryPoint, sessionVerificationService);
      }
      case 16: {
        // Builds ChooseSelfVerificationModeNode. presenter is typed only as the Presenter
        // interface and is not null-checked, while the logout view and the session preferences
        // store are.
        buildContext.getClass();
        SVG factory = ((SVG) (delegateFactory));
        Presenter presenter = ((Presenter) ((EncryptedPendingRecoveryKeyStore$MetroFactory) (factory.rootElement)).invoke());
        DefaultDirectLogoutView directLogoutView = ((DefaultDirectLogoutView) ((Provider) (factory.cssRules)).invoke());
        DefaultSessionPreferencesStore directSessionRepository = ((DefaultSessionPreferencesStore) ((Provider) (factory.idToElementMap)).invoke());
        directLogoutView.getClass();
        directSessionRepository.getClass();
        return new ChooseSelfVerificationModeNode(buildContext, plugins, presenter, directLogoutView, directSessionRepository);
      }
      case 17: {
        // Builds HomeFlowNode. It reads thirteen EndpointSpec fields as providers, most through
        // Provider casts; recordsLabel is cast to InstanceFactory and storagePrefix to
        // HomePresenter$MetroFactory. It also constructs one entry point, for sixteen constructor
        // arguments.
        buildContext.getClass();
        EndpointSpec factory = ((EndpointSpec) (delegateFactory));
        RustMatrixClient matrixClient = ((RustMatrixClient) ((InstanceFactory) (factory.recordsLabel)).invoke());
        HomePresenter presenter = ((HomePresenter) ((HomePresenter$MetroFactory) (factory.storagePrefix)).invoke());
        DefaultPreferencesEntryPoint preferencesEntryPoint = ((DefaultPreferencesEntryPoint) ((Provider) (factory.initialCap)).invoke());
        DefaultInviteFriendsUseCase inviteFriendsUseCase = ((DefaultInviteFriendsUseCase) ((Provider) (factory.initialFlushAt)).invoke());
        AnalyticsService analyticsService = ((AnalyticsService) ((Provider) (factory.maxQueueSize)).invoke());
        DefaultAcceptDeclineInviteView acceptDeclineInviteView = ((DefaultAcceptDeclineInviteView) ((Provider) (factory.flushIntervalSeconds)).invoke());
        DefaultDirectLogoutView directLogoutView = ((DefaultDirectLogoutView) ((Provider) (factory.decode)).invoke());
        DefaultReportRoomEntryPoint reportRoomEntryPoint = ((DefaultReportRoomEntryPoint) ((Provider) (factory.describe)).invoke());
        DefaultDeclineAndBlockEntryPoint declineAndBlockEntryPoint = ((DefaultDeclineAndBlockEntryPoint) ((Provider) (factory.send)).invoke());
        DefaultChangeRoomMemberRolesEntyPoint changeRoomMemberRolesEntyPoint = ((DefaultChangeRoomMemberRolesEntyPoint) ((Provider) (factory.isRetriableStatusCode)).invoke());
        InternalLeaveRoomRenderer internalLeaveRoomPresenter = ((InternalLeaveRoomRenderer) ((Provider) (factory.isFatalRecord)).invoke());
        // The QR-scan entry point is the only value built with new in this branch. It is placed in
        // the constructor call between internalLeaveRoomPresenter and qrPayloadNavigator.
        DefaultQrScanAndUserCardEntryPoint qrscanAndUserCardEntryPoint = new DefaultQrScanAndUserCardEntryPoint();
        DefaultQrPayloadParser qrPayloadNavigator = ((DefaultQrPayloadParser) ((Provider) (factory.recordUuid)).invoke());
        CoroutineScope roomCoroutineScope = ((CoroutineScope) ((Provider) (factory.encode)).invoke());
        // Twelve null checks cover every provided value except presenter, so a null HomePresenter
        // is the one provided value that can reach the constructor.
        matrixClient.getClass();
        preferencesEntryPoint.getClass();
        inviteFriendsUseCase.getClass();
        analyticsService.getClass();
        acceptDeclineInviteView.getClass();
        directLogoutView.getClass();
        reportRoomEntryPoint.getClass();
        declineAndBlockEntryPoint.getClass();
        changeRoomMemberRolesEntyPoint.getClass();
        internalLeaveRoomPresenter.getClass();
        qrPayloadNavigator.getClass();
        roomCoroutineScope.getClass();
        return new HomeFlowNode(buildContext, plugins, matrixClient, presenter, preferencesEntryPoint, inviteFriendsUseCase, analyticsService, acceptDeclineInviteView, directLogoutView, reportRoomEntryPoint, declineAndBlockEntryPoint, changeRoomMemberRolesEntyPoint, internalLeaveRoomPresenter, qrscanAndUserCardEntryPoint, qrPayloadNavigator, roomCoroutineScope);
      }
      case 18: {
        // Builds DeclineAndBlockNode from the presenterFactory field shared with cases 14, 24 and
        // 25. A null factory is rejected before construction.
        buildContext.getClass();
        SignedOutNode$MetroFactory factory = ((SignedOutNode$MetroFactory) (delegateFactory));
        DeclineAndBlockPresenter$Factory$Impl presenterFactory = ((DeclineAndBlockPresenter$Factory$Impl) factory.presenterFactory.invoke());
        presenterFactory.getClass();
        return new DeclineAndBlockNode(buildContext, plugins, presenterFactory);
      }
      case 19: {
        // Builds JoinRoomFlowNode. rootElement is cast to SpacePresenter$MetroFactory and its
        // result, typed TransformScopeImpl, is passed on unchecked; the other two values are
        // null-checked.
        buildContext.getClass();
        SVG factory = ((SVG) (delegateFactory));
        TransformScopeImpl presenter = ((TransformScopeImpl) ((SpacePresenter$MetroFactory) (factory.rootElement)).invoke());
        DefaultAcceptDeclineInviteView acceptDeclineInviteView = ((DefaultAcceptDeclineInviteView) ((Provider) (factory.cssRules)).invoke());
        DefaultDeclineAndBlockEntryPoint declineAndBlockEntryPoint = ((DefaultDeclineAndBlockEntryPoint) ((Provider) (factory.idToElementMap)).invoke());
        acceptDeclineInviteView.getClass();
        declineAndBlockEntryPoint.getClass();
        return new JoinRoomFlowNode(buildContext, plugins, presenter, acceptDeclineInviteView, declineAndBlockEntryPoint);
      }
      case 20: {
        // Builds KnockRequestsListNode. pool.pool goes through
        // DefaultAppUpdateCoordinatorBinding$MetroFactory, the same cast used by cases 23 and 27
        // and for the baggage field in case 22; the presenter is not null-checked.
        buildContext.getClass();
        Pool pool = ((Pool) (delegateFactory));
        LeaveSpacePresenter presenter = ((LeaveSpacePresenter) ((DefaultAppUpdateCoordinatorBinding$MetroFactory) (pool.pool)).invoke());
        return new KnockRequestsListNode(buildContext, plugins, presenter);
      }
      case 21: {
        // Builds DependencyLicensesListNode from a presenter produced by a
        // DefaultTestPush$MetroFactory held in pool.pool.
        buildContext.getClass();
        Pool pool = ((Pool) (delegateFactory));
        LeaveSpacePresenter presenter = ((LeaveSpacePresenter) ((DefaultTestPush$MetroFactory) (pool.pool)).invoke());
        return new DependencyLicensesListNode(buildContext, plugins, presenter);
      }
      case 22: {
        // Builds LinkNewDeviceFlowNode from five PropagationContext fields. Four of them are
        // Provider casts whose results are null-checked.
        buildContext.getClass();
        PropagationContext propagationContext = ((PropagationContext) (delegateFactory));
        CoroutineScope roomCoroutineScope = ((CoroutineScope) ((Provider) (propagationContext.traceId)).invoke());
        LinkNewMobileHandler mobileHandler = ((LinkNewMobileHandler) ((Provider) (propagationContext.spanId)).invoke());
        LinkNewDesktopHandler desktopHandler = ((LinkNewDesktopHandler) ((Provider) (propagationContext.parentSpanId)).invoke());
        DefaultSessionEnterpriseService sessionEnterpriseService = ((DefaultSessionEnterpriseService) ((Provider) (propagationContext.sampled)).invoke());
        // baggage yields a LogoutNode$MetroFactory, which is handed to the node unchecked. The
        // node therefore receives that factory, not a built logout node.
        LogoutNode$MetroFactory logoutNodeFactory = ((LogoutNode$MetroFactory) ((DefaultAppUpdateCoordinatorBinding$MetroFactory) (propagationContext.baggage)).invoke());
        roomCoroutineScope.getClass();
        mobileHandler.getClass();
        desktopHandler.getClass();
        sessionEnterpriseService.getClass();
        return new LinkNewDeviceFlowNode(buildContext, plugins, roomCoroutineScope, mobileHandler, desktopHandler, sessionEnterpriseService, logoutNodeFactory);
      }
      case 23: {
        // Builds DesktopNoticeNode. The presenter comes through the same cast as cases 20 and 27
        // but is typed ReportRoomPresenter here.
        buildContext.getClass();
        Pool pool = ((Pool) (delegateFactory));
        ReportRoomPresenter presenter = ((ReportRoomPresenter) ((DefaultAppUpdateCoordinatorBinding$MetroFactory) (pool.pool)).invoke());
        return new DesktopNoticeNode(buildContext, plugins, presenter);
      }
      case 24: {
        // Builds EnterNumberNode from the shared presenterFactory field, cast to
        // EnterNumberPresenter$Factory$Impl.
        buildContext.getClass();
        SignedOutNode$MetroFactory factory = ((SignedOutNode$MetroFactory) (delegateFactory));
        EnterNumberPresenter$Factory$Impl presenterFactory = ((EnterNumberPresenter$Factory$Impl) factory.presenterFactory.invoke());
        presenterFactory.getClass();
        return new EnterNumberNode(buildContext, plugins, presenterFactory);
      }
      case 25: {
        // Builds ShowQrCodeNode the same way, with the field cast to
        // ShowQrCodePresenter$Factory$Impl.
        buildContext.getClass();
        SignedOutNode$MetroFactory factory = ((SignedOutNode$MetroFactory) (delegateFactory));
        ShowQrCodePresenter$Factory$Impl presenterFactory = ((ShowQrCodePresenter$Factory$Impl) factory.presenterFactory.invoke());
        presenterFactory.getClass();
        return new ShowQrCodeNode(buildContext, plugins, presenterFactory);
      }
      case 26: {
        // Builds LinkNewDeviceRootNode from pool.pool cast to SendQueues$MetroFactory. The
        // presenter is passed on without a null check.
        buildContext.getClass();
        Pool pool = ((Pool) (delegateFactory));
        ReportRoomPresenter presenter = ((ReportRoomPresenter) ((SendQueues$MetroFactory) (pool.pool)).invoke());
        return new LinkNewDeviceRootNode(buildContext, plugins, presenter);
      }
      case 27: {
        // Builds ScanQrCodeNode. Here delegateFactory is itself a LogoutNode$MetroFactory, and its
        // presenter field, read as a factory, yields the presenter.
        buildContext.getClass();
        LogoutNode$MetroFactory presenterFactory = ((LogoutNode$MetroFactory) (delegateFactory));
        LeaveSpacePresenter presenter = ((LeaveSpacePresenter) ((DefaultAppUpdateCoordinatorBinding$MetroFactory) (presenterFactory.presenter)).invoke());
        return new ScanQrCodeNode(buildContext, plugins, presenter);
      }
      case 28: {
        // Builds ShareLocationNode. The roomSelectEntryPoint field is typed AnalyticsService in
        // this branch; it and the presenter factory are both null-checked.
        buildContext.getClass();
        ShareNode$MetroFactory factory = ((ShareNode$MetroFactory) (delegateFactory));
        ShareLocationPresenter$Factory$Impl presenterFactory = ((ShareLocationPresenter$Factory$Impl) factory.presenterFactory.invoke());
        AnalyticsService roomSelectEntryPoint = ((AnalyticsService) factory.roomSelectEntryPoint.invoke());
        presenterFactory.getClass();
        roomSelectEntryPoint.getClass();
        return new ShareLocationNode(buildContext, plugins, presenterFactory, roomSelectEntryPoint);
      }
      default: {
        // Any classId without its own case lands here, so 29, 100 and -1 all build
        // ShowLocationNode. This works only if delegateFactory is a PollRepository$MetroFactory;
        // otherwise the cast on the next line throws ClassCastException.
        buildContext.getClass();
        PollRepository$MetroFactory factory = ((PollRepository$MetroFactory) (delegateFactory));
        // room and defaultTimelineProvider are read exactly as in cases 11 and 12, but cast to the
        // show-location presenter factory and AnalyticsService. Both results must be non-null.
        ShowLocationPresenter$Factory$Impl presenterFactory = ((ShowLocationPresenter$Factory$Impl) factory.room.invoke());
        AnalyticsService analyticsService = ((AnalyticsService) factory.defaultTimelineProvider.invoke());
        presenterFactory.getClass();
        analyticsService.getClass();
        return new ShowLocationNode(buildContext, plugins, presenterFactory, analyticsService);
      }
    }
  }
}
