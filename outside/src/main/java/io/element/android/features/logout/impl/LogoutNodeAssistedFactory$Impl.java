/*
 * Builds the navigation Node for one of thirty screens through a single AssistedNodeFactory
 * implementation whose behaviour is fixed when it is constructed. Each instance pairs an integer
 * classId with one delegateFactory object. create switches on classId, casts the delegate to the
 * holder type that branch expects and pulls dependencies from the providers held in that holder's
 * fields. It then passes them, after the caller's BuildContext and list, to one node constructor.
 * The classId and the delegate's runtime type must agree, because every branch casts without
 * checking first.
 */
package io.element.android.features.logout.impl;

import android.content.Context;

import androidx.room.TransactionElement$Key;
import androidx.webkit.internal.AssetHelper;

import coil3.ImageLoader$Builder;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.Node;
import com.google.gson.GsonBuilder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.posthog.PostHog$Companion;

import dev.chrisbanes.haze.Pool;
import dev.zacsweers.metro.Provider;
import dev.zacsweers.metro.internal.InstanceFactory;

import io.element.android.appnav.DefaultAppUpdateCoordinatorBinding$MetroFactory;
import io.element.android.appnav.DefaultAppUpdateOwner$MetroFactory;
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator$MetroFactory;
import io.element.android.appnav.EncryptedPendingRecoveryKeyStore$MetroFactory;
import io.element.android.appnav.SessionRecoveryFlowNode$MetroFactory;
import io.element.android.appnav.intent.IntentResolver$MetroFactory;
import io.element.android.appnav.loggedin.SendQueues$MetroFactory;
import io.element.android.appnav.root.RootNavStateFlowFactory$MetroFactory;
import io.element.android.appnav.root.RootPresenter;
import io.element.android.features.call.impl.DefaultElementCallEntryPoint;
import io.element.android.features.enterprise.impl.DefaultEnterpriseService;
import io.element.android.features.forward.impl.DefaultForwardEntryPoint;
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter$MetroFactory;
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom$MetroFactory;
import io.element.android.features.knockrequests.impl.list.DefaultKnockRequestsListEntryPoint;
import io.element.android.features.location.impl.DefaultLocationService;
import io.element.android.features.lockscreen.impl.biometric.DefaultBiometricAuthenticatorManager;
import io.element.android.features.lockscreen.impl.device.DeviceUnlockNode;
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager;
import io.element.android.features.lockscreen.impl.settings.LockScreenSettingsFlowNode;
import io.element.android.features.lockscreen.impl.settings.LockScreenSettingsNode;
import io.element.android.features.lockscreen.impl.setup.LockScreenSetupFlowNode;
import io.element.android.features.lockscreen.impl.setup.biometric.SetupBiometricNode;
import io.element.android.features.lockscreen.impl.setup.pin.SetupPinNode;
import io.element.android.features.lockscreen.impl.unlock.PinUnlockNode;
import io.element.android.features.lockscreen.impl.unlock.PinUnlockPresenter$Factory$Impl;
import io.element.android.features.login.impl.LoginFlowNode;
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource;
import io.element.android.features.login.impl.classic.DefaultElementClassicConnection;
import io.element.android.features.login.impl.qrcode.QrCodeLoginFlowNode;
import io.element.android.features.login.impl.screens.chooseaccountprovider.ChooseAccountProviderNode;
import io.element.android.features.login.impl.screens.classic.ClassicFlowNode;
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicNode;
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicPresenter$Factory$Impl;
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupNode;
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderNode;
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderPresenter$Factory$Impl;
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordNode;
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordPresenter$Factory$Impl;
import io.element.android.features.login.impl.screens.onboarding.OnBoardingNode;
import io.element.android.features.login.impl.screens.onboarding.OnBoardingPresenter$Factory$Impl;
import io.element.android.features.login.impl.screens.qrcode.error.QrCodeErrorNode;
import io.element.android.features.login.impl.screens.qrcode.intro.QrCodeIntroNode;
import io.element.android.features.login.impl.screens.qrcode.scan.QrCodeScanNode;
import io.element.android.features.login.impl.screens.register.RegisterNode;
import io.element.android.features.login.impl.screens.register.RegisterPresenter$Factory$Impl;
import io.element.android.features.messages.impl.MessagesFlowNode;
import io.element.android.features.messages.impl.MessagesFlowNode$MetroFactory;
import io.element.android.features.messages.impl.MessagesNode;
import io.element.android.features.messages.impl.MessagesNode$MetroFactory;
import io.element.android.features.messages.impl.MessagesPresenter$Factory$Impl;
import io.element.android.features.messages.impl.actionlist.DefaultActionListPresenter$Factory$Impl;
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewNode;
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewPresenter$Factory$Impl;
import io.element.android.features.messages.impl.messagecomposer.MessageComposerPresenter$Factory$Impl;
import io.element.android.features.messages.impl.pinned.DefaultPinnedEventsTimelineProvider;
import io.element.android.features.messages.impl.pinned.list.PinnedMessagesListNode;
import io.element.android.features.messages.impl.pinned.list.PinnedMessagesListPresenter$Factory$Impl;
import io.element.android.features.messages.impl.report.ReportMessageNode;
import io.element.android.features.messages.impl.report.ReportMessagePresenter$Factory$Impl;
import io.element.android.features.messages.impl.threads.ThreadedMessagesNode;
import io.element.android.features.messages.impl.threads.list.ThreadsListNode;
import io.element.android.features.messages.impl.timeline.TimelineController;
import io.element.android.features.messages.impl.timeline.TimelinePresenter$Factory$Impl;
import io.element.android.features.messages.impl.timeline.di.TimelineItemPresenterFactories;
import io.element.android.features.poll.impl.create.CreatePollNode;
import io.element.android.features.poll.impl.create.CreatePollPresenter$Factory$Impl;
import io.element.android.features.poll.impl.create.DefaultCreatePollEntryPoint;
import io.element.android.features.preferences.impl.DefaultPreferencesEntryPoint;
import io.element.android.features.preferences.impl.analytics.AnalyticsSettingsPresenter;
import io.element.android.features.reportroom.impl.ReportRoomPresenter;
import io.element.android.features.roommembermoderation.impl.DefaultRoomMemberModerationRenderer;
import io.element.android.features.share.impl.ShareNode$MetroFactory;
import io.element.android.features.signedout.impl.SignedOutNode$MetroFactory;
import io.element.android.features.signedout.impl.SignedOutPresenter;
import io.element.android.features.signedout.impl.SignedOutPresenter$MetroFactory;
import io.element.android.features.space.impl.leave.LeaveSpacePresenter;
import io.element.android.libraries.architecture.AssistedNodeFactory;
import io.element.android.libraries.core.coroutine.CoroutineDispatchers;
import io.element.android.libraries.core.meta.BuildMeta;
import io.element.android.libraries.dateformatter.impl.DefaultDateFormatter;
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer;
import io.element.android.libraries.matrix.api.core.UserId;
import io.element.android.libraries.matrix.api.room.BaseRoom;
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser;
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom;
import io.element.android.libraries.matrix.impl.roomlist.RustRoomListService;
import io.element.android.libraries.matrix.ui.media.contentvalidation.EventContentValidationCache;
import io.element.android.libraries.matrix.ui.messages.RoomMemberProfilesCache;
import io.element.android.libraries.matrix.ui.messages.RoomNamesCache;
import io.element.android.libraries.mediaplayer.api.MediaPlayer;
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint;
import io.element.android.libraries.oauth.impl.DefaultOAuthActionFlow;
import io.element.android.libraries.push.impl.test.DefaultTestPush$MetroFactory;
import io.element.android.libraries.textcomposer.mentions.MentionSpanTheme;
import io.element.android.libraries.textcomposer.mentions.MentionSpanUpdater;
import io.element.android.services.analytics.api.AnalyticsService;
import io.element.android.services.analytics.impl.DefaultScreenTracker$MetroFactory;
import io.element.android.services.appnavstate.impl.DefaultAppNavigationStateService;
import io.element.android.x.di.AppGraph$Impl;
import io.sentry.PropagationContext;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import retrofit2.OkHttpCall$1;

/**
 * The class has thirty branches. classId values 0 to 28 each map to their own node type, and every
 * other value, negative ones included, falls to the default branch that builds CreatePollNode. For
 * example, an instance made with classId 29 or -1 behaves exactly like the default. Both fields
 * are final and no other state exists, so one instance builds a node of the same type on every
 * create call.
 */
public final class LogoutNodeAssistedFactory$Impl implements AssistedNodeFactory {
    /**
     * Set once in the constructor and read as the switch key in create, so this value alone
     * decides which node type the instance produces.
     */
    public final int classId;
    /**
     * Typed Object because the branches expect different holders. Cases 0, 3, 5, 6, 10, 11, 13,
     * 18, 19, 21 and 28 expect LogoutNode$MetroFactory, and cases 12, 14, 15, 16, 20 and 26 expect
     * SignedOutNode$MetroFactory. Cases 2, 7 and 17 expect SessionRecoveryFlowNode$MetroFactory,
     * and case 9 and the default expect ShareNode$MetroFactory. A holder of the wrong type makes
     * create throw ClassCastException instead of returning a node.
     */
    public final Object delegateFactory;

    /**
     * Stores the pair without checking that the delegate suits the id, so a mismatch only shows
     * when create runs. For example, new LogoutNodeAssistedFactory$Impl(12, holder) needs holder
     * to be a SignedOutNode$MetroFactory whose presenterFactory yields a
     * LoginWithClassicPresenter$Factory$Impl. With a LogoutNode$MetroFactory there instead, the
     * cast in case 12 throws on the first create.
     */
    public LogoutNodeAssistedFactory$Impl(
            final int i,
            final Object delegateFactory) {
        // The parameter name i is kept as it stands; its value becomes the switch key.
        this.classId = i;
        // Kept as the raw holder, not its providers, so dependencies are fetched anew on each
        // create rather than once here.
        this.delegateFactory = delegateFactory;
    }

    /**
     * Takes exactly one branch per call. Every branch passes buildContext first and list second,
     * both unchanged, and then the branch's dependencies in the constructor's parameter order.
     * Each call invokes the holder's providers again and always constructs a new node. Two calls
     * therefore give two distinct node objects whose dependencies are whatever the providers
     * return at that moment.
     */
    @Override
    public final Node create(final BuildContext buildContext, final List list) {
        // Both fields are copied to locals once, so every branch works from the same pair even
        // though the fields are final anyway.
        final int i = this.classId;
        final Object delegateFactory = this.delegateFactory;
        // Merged factory: classId selects which node type is built.
        switch (i) {
            // The holder's presenter field is cast here to DefaultAppUpdateOwner$MetroFactory
            // before invoke. The same field is cast to other factory types in cases 3, 5, 6, 10,
            // 11, 13, 18, 19 and 21, so for a given classId it must hold exactly the type that
            // branch names.
            case 0:
                final RootPresenter logoutPresenter;
                // The result of getClass is discarded. The call exists to throw
                // NullPointerException when buildContext is null, and it runs before any provider
                // is invoked, so a null context triggers no dependency creation. Every branch
                // begins with this same check.
                buildContext.getClass();
                // The invoked result is cast to RootPresenter. Only buildContext is checked in
                // this branch, so the presenter reaches the constructor exactly as invoke returned
                // it.
                logoutPresenter = (RootPresenter) ((DefaultAppUpdateOwner$MetroFactory)
                        ((LogoutNode$MetroFactory) delegateFactory).presenter).invoke();
                return new LogoutNode(buildContext, list, logoutPresenter);
            // Here the delegate is a com.google.zxing.Result used purely as a holder. Its text
            // field is cast to DefaultRecoveryKeyEscrowCoordinator$MetroFactory and yields the
            // presenter. Its resultMetadata field is a Provider that yields the pin unlock
            // presenter factory.
            case 1:
                final Result result;
                final RootPresenter rootPresenter;
                final PinUnlockPresenter$Factory$Impl pinUnlockPresenterFactory;
                buildContext.getClass();
                // A plain cast with no instanceof test, so any other delegate type throws
                // ClassCastException at this line, before either source is read.
                result = (Result) delegateFactory;
                rootPresenter = (RootPresenter)
                        ((DefaultRecoveryKeyEscrowCoordinator$MetroFactory) result.text).invoke();
                pinUnlockPresenterFactory = (PinUnlockPresenter$Factory$Impl)
                        ((Provider) result.resultMetadata).invoke();
                // Only the presenter factory is null-checked; rootPresenter goes to
                // DeviceUnlockNode as returned.
                pinUnlockPresenterFactory.getClass();
                return new DeviceUnlockNode(buildContext, list, rootPresenter, pinUnlockPresenterFactory);
            // secureBackupEntryPoint is invoked and its result is cast to DefaultPinCodeManager.
            // Case 7 casts the same field to PinUnlockPresenter$Factory$Impl and case 17 casts it
            // to BuildMeta, so what it yields depends on how the holder for that classId was
            // built.
            case 2:
                final DefaultPinCodeManager pinCodeManager;
                buildContext.getClass();
                pinCodeManager = (DefaultPinCodeManager) ((SessionRecoveryFlowNode$MetroFactory)
                        delegateFactory).secureBackupEntryPoint.invoke();
                // The manager must be non-null before LockScreenSettingsFlowNode is constructed;
                // getClass throws otherwise.
                pinCodeManager.getClass();
                return new LockScreenSettingsFlowNode(buildContext, list, pinCodeManager);
            // Same LogoutNode$MetroFactory holder as case 0, but the presenter field is cast to
            // RootNavStateFlowFactory$MetroFactory instead. The result is again treated as a
            // RootPresenter.
            case 3:
                final RootPresenter settingsPresenter;
                buildContext.getClass();
                settingsPresenter = (RootPresenter) ((RootNavStateFlowFactory$MetroFactory)
                        ((LogoutNode$MetroFactory) delegateFactory).presenter).invoke();
                return new LockScreenSettingsNode(buildContext, list, settingsPresenter);
            // Two providers are invoked in order, sessionStore and then buildMeta. Both results
            // are checked only after both calls, so a null from sessionStore is reported after
            // buildMeta has already run.
            case 4:
                final SignedOutPresenter$MetroFactory signedOutPresenter$MetroFactory;
                final DefaultPinCodeManager defaultPinCodeManager;
                final DefaultBiometricAuthenticatorManager defaultBiometricAuthenticatorManager;
                buildContext.getClass();
                // The SignedOutPresenter$MetroFactory holder's sessionStore and buildMeta fields
                // are invoked directly, without the Provider cast used in other branches.
                signedOutPresenter$MetroFactory = (SignedOutPresenter$MetroFactory) delegateFactory;
                defaultPinCodeManager = (DefaultPinCodeManager)
                        signedOutPresenter$MetroFactory.sessionStore.invoke();
                defaultBiometricAuthenticatorManager = (DefaultBiometricAuthenticatorManager)
                        signedOutPresenter$MetroFactory.buildMeta.invoke();
                defaultPinCodeManager.getClass();
                defaultBiometricAuthenticatorManager.getClass();
                return new LockScreenSetupFlowNode(buildContext, list, defaultPinCodeManager, defaultBiometricAuthenticatorManager);
            // Same path as cases 10, 11 and 19: the presenter field is cast to
            // EncryptedPendingRecoveryKeyStore$MetroFactory. Here the result is cast to
            // ReportRoomPresenter and given to SetupBiometricNode.
            case 5:
                final ReportRoomPresenter setupBiometricPresenter;
                buildContext.getClass();
                setupBiometricPresenter = (ReportRoomPresenter) ((EncryptedPendingRecoveryKeyStore$MetroFactory)
                        ((LogoutNode$MetroFactory) delegateFactory).presenter).invoke();
                return new SetupBiometricNode(buildContext, list, setupBiometricPresenter);
            // The presenter field is cast to IntentResolver$MetroFactory, and the result is
            // treated as a SignedOutPresenter; case 18 also ends in SignedOutPresenter but through
            // SendQueues$MetroFactory.
            case 6:
                final SignedOutPresenter setupPinPresenter;
                buildContext.getClass();
                setupPinPresenter = (SignedOutPresenter) ((IntentResolver$MetroFactory)
                        ((LogoutNode$MetroFactory) delegateFactory).presenter).invoke();
                return new SetupPinNode(buildContext, list, setupPinPresenter);
            // Shares the SessionRecoveryFlowNode$MetroFactory holder with cases 2 and 17. The
            // presenter factory is null-checked before PinUnlockNode is built.
            case 7:
                final PinUnlockPresenter$Factory$Impl pinUnlockPresenterFactory2;
                buildContext.getClass();
                pinUnlockPresenterFactory2 = (PinUnlockPresenter$Factory$Impl) ((SessionRecoveryFlowNode$MetroFactory)
                        delegateFactory).secureBackupEntryPoint.invoke();
                pinUnlockPresenterFactory2.getClass();
                return new PinUnlockNode(buildContext, list, pinUnlockPresenterFactory2);
            // The delegate is a PropagationContext whose five fields, traceId, spanId,
            // parentSpanId, sampled and baggage, each hold a Provider. They are invoked in that
            // order, which matches the order of LoginFlowNode's parameters after buildContext and
            // list.
            case 8:
                final PropagationContext propagationContext;
                final AccountProviderDataSource accountProviderDataSource;
                final DefaultOAuthActionFlow defaultOAuthActionFlow;
                final CoroutineScope coroutineScope;
                final DefaultElementClassicConnection defaultElementClassicConnection;
                final DefaultPreferencesEntryPoint defaultPreferencesEntryPoint;
                buildContext.getClass();
                // A single cast serves all five reads below. If it fails, no provider is invoked.
                propagationContext = (PropagationContext) delegateFactory;
                accountProviderDataSource = (AccountProviderDataSource) ((Provider) propagationContext.traceId).invoke();
                defaultOAuthActionFlow = (DefaultOAuthActionFlow) ((Provider) propagationContext.spanId).invoke();
                coroutineScope = (CoroutineScope) ((Provider) propagationContext.parentSpanId).invoke();
                defaultElementClassicConnection = (DefaultElementClassicConnection) ((Provider) propagationContext.sampled)
                        .invoke();
                defaultPreferencesEntryPoint = (DefaultPreferencesEntryPoint) ((Provider) propagationContext.baggage).invoke();
                // All five null checks run after all five invokes, so every provider is called
                // even when an earlier one returned null. The first null in check order raises the
                // NullPointerException.
                accountProviderDataSource.getClass();
                defaultOAuthActionFlow.getClass();
                coroutineScope.getClass();
                defaultElementClassicConnection.getClass();
                defaultPreferencesEntryPoint.getClass();
                return new LoginFlowNode(buildContext, list, accountProviderDataSource, defaultOAuthActionFlow, coroutineScope, defaultElementClassicConnection, defaultPreferencesEntryPoint);
            // ShareNode$MetroFactory also serves the default branch. Here presenterFactory yields
            // an AppGraph$Impl and roomSelectEntryPoint yields CoroutineDispatchers, while the
            // default branch casts the same two fields to CreatePollPresenter$Factory$Impl and
            // AnalyticsService.
            case 9:
                final ShareNode$MetroFactory shareNode$MetroFactory;
                final AppGraph$Impl appGraph;
                final CoroutineDispatchers qrCodeDispatchers;
                buildContext.getClass();
                shareNode$MetroFactory = (ShareNode$MetroFactory) delegateFactory;
                appGraph = (AppGraph$Impl) shareNode$MetroFactory.presenterFactory.invoke();
                qrCodeDispatchers = (CoroutineDispatchers) shareNode$MetroFactory.roomSelectEntryPoint.invoke();
                // Both values are checked in fetch order before QrCodeLoginFlowNode is built.
                appGraph.getClass();
                qrCodeDispatchers.getClass();
                return new QrCodeLoginFlowNode(buildContext, list, appGraph, qrCodeDispatchers);
            // Cases 5, 10, 11 and 19 follow one path, the presenter field cast to
            // EncryptedPendingRecoveryKeyStore$MetroFactory. They differ only in the cast applied
            // to the result and in the node built: ReportRoomPresenter,
            // AnalyticsSettingsPresenter, BinaryBitmap and RootPresenter respectively.
            case 10:
                final AnalyticsSettingsPresenter chooseAccountProviderPresenter;
                buildContext.getClass();
                chooseAccountProviderPresenter = (AnalyticsSettingsPresenter) ((EncryptedPendingRecoveryKeyStore$MetroFactory)
                        ((LogoutNode$MetroFactory) delegateFactory).presenter).invoke();
                return new ChooseAccountProviderNode(buildContext, list, chooseAccountProviderPresenter);
            // The BinaryBitmap goes straight to ClassicFlowNode with no null check beyond
            // buildContext.
            case 11:
                final BinaryBitmap binaryBitmap;
                buildContext.getClass();
                binaryBitmap = (BinaryBitmap) ((EncryptedPendingRecoveryKeyStore$MetroFactory)
                        ((LogoutNode$MetroFactory) delegateFactory).presenter).invoke();
                return new ClassicFlowNode(buildContext, list, binaryBitmap);
            // Cases 12, 14, 15, 16, 20 and 26 follow one pattern. presenterFactory on a
            // SignedOutNode$MetroFactory is invoked, cast to that screen's presenter factory type,
            // null-checked and handed to the node as its only dependency.
            case 12:
                final LoginWithClassicPresenter$Factory$Impl loginWithClassicPresenterFactory;
                buildContext.getClass();
                loginWithClassicPresenterFactory = (LoginWithClassicPresenter$Factory$Impl)
                        ((SignedOutNode$MetroFactory) delegateFactory).presenterFactory.invoke();
                loginWithClassicPresenterFactory.getClass();
                return new LoginWithClassicNode(buildContext, list, loginWithClassicPresenterFactory);
            // The presenter field is cast to DefaultAppUpdateCoordinatorBinding$MetroFactory, and
            // the result is treated as a LeaveSpacePresenter for MissingKeyBackupNode.
            case 13:
                final LeaveSpacePresenter missingKeyBackupPresenter;
                buildContext.getClass();
                missingKeyBackupPresenter = (LeaveSpacePresenter) ((DefaultAppUpdateCoordinatorBinding$MetroFactory)
                        ((LogoutNode$MetroFactory) delegateFactory).presenter).invoke();
                return new MissingKeyBackupNode(buildContext, list, missingKeyBackupPresenter);
            // Same SignedOutNode$MetroFactory pattern as case 12; only the presenter factory type
            // and the node differ.
            case 14:
                final ConfirmAccountProviderPresenter$Factory$Impl confirmAccountProviderPresenterFactory;
                buildContext.getClass();
                confirmAccountProviderPresenterFactory = (ConfirmAccountProviderPresenter$Factory$Impl)
                        ((SignedOutNode$MetroFactory) delegateFactory).presenterFactory.invoke();
                confirmAccountProviderPresenterFactory.getClass();
                return new ConfirmAccountProviderNode(buildContext, list, confirmAccountProviderPresenterFactory);
            // Same pattern again, ending in LoginPasswordNode.
            case 15:
                final LoginPasswordPresenter$Factory$Impl loginPasswordPresenterFactory;
                buildContext.getClass();
                loginPasswordPresenterFactory = (LoginPasswordPresenter$Factory$Impl)
                        ((SignedOutNode$MetroFactory) delegateFactory).presenterFactory.invoke();
                loginPasswordPresenterFactory.getClass();
                return new LoginPasswordNode(buildContext, list, loginPasswordPresenterFactory);
            // Same pattern again, ending in OnBoardingNode.
            case 16:
                final OnBoardingPresenter$Factory$Impl onBoardingPresenterFactory;
                buildContext.getClass();
                onBoardingPresenterFactory = (OnBoardingPresenter$Factory$Impl)
                        ((SignedOutNode$MetroFactory) delegateFactory).presenterFactory.invoke();
                onBoardingPresenterFactory.getClass();
                return new OnBoardingNode(buildContext, list, onBoardingPresenterFactory);
            // The third use of secureBackupEntryPoint. Here its result must be a BuildMeta, and it
            // is null-checked before QrCodeErrorNode is built.
            case 17:
                final BuildMeta buildMeta;
                buildContext.getClass();
                buildMeta = (BuildMeta) ((SessionRecoveryFlowNode$MetroFactory)
                        delegateFactory).secureBackupEntryPoint.invoke();
                buildMeta.getClass();
                return new QrCodeErrorNode(buildContext, list, buildMeta);
            // The presenter field is cast to SendQueues$MetroFactory, and the result is passed as
            // a SignedOutPresenter without a null check.
            case 18:
                final SignedOutPresenter qrCodeIntroPresenter;
                buildContext.getClass();
                qrCodeIntroPresenter = (SignedOutPresenter) ((SendQueues$MetroFactory)
                        ((LogoutNode$MetroFactory) delegateFactory).presenter).invoke();
                return new QrCodeIntroNode(buildContext, list, qrCodeIntroPresenter);
            // The EncryptedPendingRecoveryKeyStore$MetroFactory path again, this time producing a
            // RootPresenter for QrCodeScanNode.
            case 19:
                final RootPresenter qrCodeScanPresenter;
                buildContext.getClass();
                qrCodeScanPresenter = (RootPresenter) ((EncryptedPendingRecoveryKeyStore$MetroFactory)
                        ((LogoutNode$MetroFactory) delegateFactory).presenter).invoke();
                return new QrCodeScanNode(buildContext, list, qrCodeScanPresenter);
            // The last of the SignedOutNode$MetroFactory branches in this range; case 26 uses the
            // same shape for ReportMessageNode.
            case 20:
                final RegisterPresenter$Factory$Impl registerPresenterFactory;
                buildContext.getClass();
                registerPresenterFactory = (RegisterPresenter$Factory$Impl)
                        ((SignedOutNode$MetroFactory) delegateFactory).presenterFactory.invoke();
                registerPresenterFactory.getClass();
                return new RegisterNode(buildContext, list, registerPresenterFactory);
            // AccountDeactivationPresenter and AccountDeactivationNode are resolved from this
            // class's own package, so they appear without imports. The presenter comes through the
            // presenter field cast to DefaultKnockRoom$MetroFactory.
            case 21:
                final AccountDeactivationPresenter accountDeactivationPresenter;
                buildContext.getClass();
                accountDeactivationPresenter = (AccountDeactivationPresenter) ((DefaultKnockRoom$MetroFactory)
                        ((LogoutNode$MetroFactory) delegateFactory).presenter).invoke();
                return new AccountDeactivationNode(buildContext, list, accountDeactivationPresenter);
            // Builds MessagesFlowNode from a MessagesFlowNode$MetroFactory. Twenty-one
            // dependencies are gathered in constructor order: most come from Provider fields, room
            // comes from an InstanceFactory, two objects are constructed on the spot and two come
            // from fields cast to specific factory types.
            case 22:
                final MessagesFlowNode$MetroFactory messagesFlowNode$MetroFactory;
                final RustRoomListService service;
                final String string;
                final TransactionElement$Key transactionElement$Key;
                final PostHog$Companion postHog$Companion;
                final DefaultCreatePollEntryPoint defaultCreatePollEntryPoint;
                final DefaultElementCallEntryPoint defaultElementCallEntryPoint;
                final DefaultMediaViewerEntryPoint defaultMediaViewerEntryPoint;
                final DefaultForwardEntryPoint defaultForwardEntryPoint;
                final AnalyticsService analyticsService;
                final DefaultLocationService defaultLocationService;
                final BaseRoom baseRoom;
                final RoomMemberProfilesCache roomMemberProfilesCache;
                final RoomNamesCache roomNamesCache;
                final MentionSpanUpdater mentionSpanUpdater;
                final MentionSpanTheme mentionSpanTheme;
                final DefaultPinnedEventsTimelineProvider defaultPinnedEventsTimelineProvider;
                final TimelineController timelineController;
                final DefaultKnockRequestsListEntryPoint defaultKnockRequestsListEntryPoint;
                final DefaultDateFormatter defaultDateFormatter;
                final CoroutineDispatchers coroutineDispatchers;
                final AssetHelper assetHelper;
                buildContext.getClass();
                // A single cast; every field read below depends on the delegate being this exact
                // holder type.
                messagesFlowNode$MetroFactory = (MessagesFlowNode$MetroFactory) delegateFactory;
                service = (RustRoomListService) ((Provider) messagesFlowNode$MetroFactory.roomListService).invoke();
                // The session id comes back as a UserId, and only its value string is kept. If the
                // provider returned null, the field access throws here, before the later
                // string.getClass check is reached.
                string = ((UserId) ((Provider) messagesFlowNode$MetroFactory.sessionId).invoke()).value;
                // TransactionElement$Key and PostHog$Companion are constructed directly with the
                // argument 20 rather than fetched from the holder, so each create call gives the
                // node new instances of both. They need no null check because a constructor never
                // returns null.
                transactionElement$Key = new TransactionElement$Key(20);
                postHog$Companion = new PostHog$Companion(20);
                defaultCreatePollEntryPoint = (DefaultCreatePollEntryPoint) ((Provider) messagesFlowNode$MetroFactory.createPollEntryPoint).invoke();
                defaultElementCallEntryPoint = (DefaultElementCallEntryPoint) ((Provider) messagesFlowNode$MetroFactory.elementCallEntryPoint).invoke();
                defaultMediaViewerEntryPoint = (DefaultMediaViewerEntryPoint) ((Provider) messagesFlowNode$MetroFactory.mediaViewerEntryPoint).invoke();
                defaultForwardEntryPoint = (DefaultForwardEntryPoint) ((Provider) messagesFlowNode$MetroFactory.forwardEntryPoint).invoke();
                analyticsService = (AnalyticsService) ((Provider) messagesFlowNode$MetroFactory.analyticsService).invoke();
                defaultLocationService = (DefaultLocationService) ((Provider) messagesFlowNode$MetroFactory.locationService).invoke();
                // room is read through an InstanceFactory cast rather than Provider and is cast to
                // BaseRoom. Case 23 reads its own holder's room field as JoinedRustRoom instead.
                baseRoom = (BaseRoom) ((InstanceFactory) messagesFlowNode$MetroFactory.room).invoke();
                roomMemberProfilesCache = (RoomMemberProfilesCache) ((Provider) messagesFlowNode$MetroFactory.roomMemberProfilesCache).invoke();
                roomNamesCache = (RoomNamesCache) ((Provider) messagesFlowNode$MetroFactory.roomNamesCache).invoke();
                // mentionSpanUpdater comes from a field cast to
                // DefaultRecoveryKeyEscrowCoordinator$MetroFactory, and hasVulkanSupport below is
                // cast to DefaultKnockRoom$MetroFactory. These two values, along with the two
                // constructed objects, are the four left out of the null checks that follow.
                mentionSpanUpdater = (MentionSpanUpdater) ((DefaultRecoveryKeyEscrowCoordinator$MetroFactory) messagesFlowNode$MetroFactory.mentionSpanUpdater)
                        .invoke();
                mentionSpanTheme = (MentionSpanTheme) ((Provider) messagesFlowNode$MetroFactory.mentionSpanTheme).invoke();
                defaultPinnedEventsTimelineProvider = (DefaultPinnedEventsTimelineProvider) ((Provider) messagesFlowNode$MetroFactory.pinnedEventsTimelineProvider).invoke();
                timelineController = (TimelineController) ((Provider) messagesFlowNode$MetroFactory.timelineController).invoke();
                defaultKnockRequestsListEntryPoint = (DefaultKnockRequestsListEntryPoint) ((Provider) messagesFlowNode$MetroFactory.knockRequestsListEntryPoint).invoke();
                defaultDateFormatter = (DefaultDateFormatter) ((Provider) messagesFlowNode$MetroFactory.dateFormatter).invoke();
                coroutineDispatchers = (CoroutineDispatchers) ((Provider) messagesFlowNode$MetroFactory.coroutineDispatchers).invoke();
                assetHelper = (AssetHelper) ((DefaultKnockRoom$MetroFactory) messagesFlowNode$MetroFactory.hasVulkanSupport).invoke();
                // Seventeen null checks run only after every source has been invoked. Each value
                // was already read once above, so a null from an early provider surfaces only
                // after all later providers have been called.
                service.getClass();
                string.getClass();
                defaultCreatePollEntryPoint.getClass();
                defaultElementCallEntryPoint.getClass();
                defaultMediaViewerEntryPoint.getClass();
                defaultForwardEntryPoint.getClass();
                analyticsService.getClass();
                defaultLocationService.getClass();
                baseRoom.getClass();
                roomMemberProfilesCache.getClass();
                roomNamesCache.getClass();
                mentionSpanTheme.getClass();
                defaultPinnedEventsTimelineProvider.getClass();
                timelineController.getClass();
                defaultKnockRequestsListEntryPoint.getClass();
                defaultDateFormatter.getClass();
                coroutineDispatchers.getClass();
                // Arguments follow the same order in which they were fetched, so reordering the
                // fetches above does not change what the constructor receives.
                return new MessagesFlowNode(buildContext, list, service, string, transactionElement$Key, postHog$Companion, defaultCreatePollEntryPoint, defaultElementCallEntryPoint, defaultMediaViewerEntryPoint, defaultForwardEntryPoint, analyticsService, defaultLocationService, baseRoom, roomMemberProfilesCache, roomNamesCache, mentionSpanUpdater, mentionSpanTheme, defaultPinnedEventsTimelineProvider, timelineController, defaultKnockRequestsListEntryPoint, defaultDateFormatter, coroutineDispatchers, assetHelper);
            // MessagesNode gets fifteen dependencies from a MessagesNode$MetroFactory. context and
            // room arrive through InstanceFactory, and the rest arrive through Provider except
            // knockRequestsBannerRenderer, which is cast to DefaultTestPush$MetroFactory and
            // yields a Pool.
            case 23:
                final MessagesNode$MetroFactory messagesNode$MetroFactory;
                final Context context;
                final CoroutineScope coroutineScope2;
                final JoinedRustRoom joinedRustRoom;
                final AnalyticsService analyticsService2;
                final MessageComposerPresenter$Factory$Impl messageComposerPresenter$Factory$Impl;
                final TimelinePresenter$Factory$Impl timelinePresenter$Factory$Impl;
                final MessagesPresenter$Factory$Impl messagesPresenter$Factory$Impl;
                final DefaultActionListPresenter$Factory$Impl defaultActionListPresenter$Factory$Impl;
                final TimelineItemPresenterFactories timelineItemPresenterFactories;
                final MediaPlayer mediaPlayer;
                final DefaultPermalinkParser defaultPermalinkParser;
                final Pool pool;
                final DefaultRoomMemberModerationRenderer defaultRoomMemberModerationRenderer;
                final EventContentValidationCache eventContentValidationCache;
                final DefaultEmojiPickerRenderer defaultEmojiPickerRenderer;
                buildContext.getClass();
                messagesNode$MetroFactory = (MessagesNode$MetroFactory) delegateFactory;
                // The Android Context comes from the holder, not from buildContext, and is cast to
                // Context.
                context = (Context) ((InstanceFactory) messagesNode$MetroFactory.context).invoke();
                coroutineScope2 = (CoroutineScope) ((Provider) messagesNode$MetroFactory.sessionCoroutineScope)
                        .invoke();
                joinedRustRoom = (JoinedRustRoom) ((InstanceFactory) messagesNode$MetroFactory.room).invoke();
                analyticsService2 = (AnalyticsService) ((Provider) messagesNode$MetroFactory.analyticsService).invoke();
                messageComposerPresenter$Factory$Impl = (MessageComposerPresenter$Factory$Impl)
                        ((Provider) messagesNode$MetroFactory.messageComposerPresenterFactory).invoke();
                timelinePresenter$Factory$Impl = (TimelinePresenter$Factory$Impl) ((Provider) messagesNode$MetroFactory.timelinePresenterFactory).invoke();
                messagesPresenter$Factory$Impl = (MessagesPresenter$Factory$Impl) ((Provider) messagesNode$MetroFactory.presenterFactory).invoke();
                defaultActionListPresenter$Factory$Impl = (DefaultActionListPresenter$Factory$Impl)
                        ((Provider) messagesNode$MetroFactory.actionListPresenterFactory).invoke();
                timelineItemPresenterFactories = (TimelineItemPresenterFactories) ((Provider) messagesNode$MetroFactory.timelineItemPresenterFactories).invoke();
                mediaPlayer = (MediaPlayer) ((Provider) messagesNode$MetroFactory.mediaPlayer).invoke();
                defaultPermalinkParser = (DefaultPermalinkParser) ((Provider) messagesNode$MetroFactory.permalinkParser).invoke();
                // Pool is the only value in this branch passed without a null check; the other
                // fourteen are checked below.
                pool = (Pool) ((DefaultTestPush$MetroFactory) messagesNode$MetroFactory.knockRequestsBannerRenderer).invoke();
                defaultRoomMemberModerationRenderer = (DefaultRoomMemberModerationRenderer) ((Provider) messagesNode$MetroFactory.roomMemberModerationRenderer)
                        .invoke();
                eventContentValidationCache = (EventContentValidationCache) ((Provider) messagesNode$MetroFactory.eventContentValidationCache)
                        .invoke();
                defaultEmojiPickerRenderer = (DefaultEmojiPickerRenderer) ((Provider) messagesNode$MetroFactory.emojiPickerRenderer).invoke();
                // Fourteen checks in fetch order, all after every invoke, mirroring case 22.
                context.getClass();
                coroutineScope2.getClass();
                joinedRustRoom.getClass();
                analyticsService2.getClass();
                messageComposerPresenter$Factory$Impl.getClass();
                timelinePresenter$Factory$Impl.getClass();
                messagesPresenter$Factory$Impl.getClass();
                defaultActionListPresenter$Factory$Impl.getClass();
                timelineItemPresenterFactories.getClass();
                mediaPlayer.getClass();
                defaultPermalinkParser.getClass();
                defaultRoomMemberModerationRenderer.getClass();
                eventContentValidationCache.getClass();
                defaultEmojiPickerRenderer.getClass();
                return new MessagesNode(buildContext, list, context, coroutineScope2, joinedRustRoom, analyticsService2, messageComposerPresenter$Factory$Impl, timelinePresenter$Factory$Impl, messagesPresenter$Factory$Impl, defaultActionListPresenter$Factory$Impl, timelineItemPresenterFactories, mediaPlayer, defaultPermalinkParser, pool, defaultRoomMemberModerationRenderer, eventContentValidationCache, defaultEmojiPickerRenderer);
            // The delegate is a coil3 ImageLoader$Builder whose application, defaults,
            // componentRegistry and extras fields hold the sources. application is an
            // InstanceFactory for the presenter factory, and defaults is a
            // DefaultScreenTracker$MetroFactory that yields an OkHttpCall$1. componentRegistry
            // yields the UserId whose string value is kept.
            case 24:
                final ImageLoader$Builder imageLoader$Builder;
                final AttachmentsPreviewPresenter$Factory$Impl attachmentsPreviewPresenter$Factory$Impl;
                final OkHttpCall$1 okHttpCall$1;
                final String string2;
                final DefaultEnterpriseService defaultEnterpriseService;
                buildContext.getClass();
                imageLoader$Builder = (ImageLoader$Builder) delegateFactory;
                attachmentsPreviewPresenter$Factory$Impl = (AttachmentsPreviewPresenter$Factory$Impl) ((InstanceFactory)
                        imageLoader$Builder.application).invoke();
                okHttpCall$1 = (OkHttpCall$1) ((DefaultScreenTracker$MetroFactory) imageLoader$Builder.defaults).invoke();
                // As in case 22, a null UserId fails at the value read rather than at the later
                // string2 check.
                string2 = ((UserId) ((Provider) imageLoader$Builder.componentRegistry).invoke()).value;
                defaultEnterpriseService = (DefaultEnterpriseService) ((Provider) imageLoader$Builder.extras).invoke();
                // okHttpCall$1 is not among the checked values and reaches AttachmentsPreviewNode
                // as returned.
                attachmentsPreviewPresenter$Factory$Impl.getClass();
                string2.getClass();
                defaultEnterpriseService.getClass();
                return new AttachmentsPreviewNode(buildContext, list, attachmentsPreviewPresenter$Factory$Impl, okHttpCall$1, string2, defaultEnterpriseService);
            // The holder's fields are invoked directly here, with no Provider cast. matrixClient,
            // userRepository, coroutineDispatchers, sessionCoroutineScope and appErrorStateService
            // supply, in that order, the five arguments after list.
            case 25:
                final DefaultInvitePeoplePresenter$MetroFactory defaultInvitePeoplePresenter$MetroFactory;
                final PinnedMessagesListPresenter$Factory$Impl pinnedMessagesListPresenter$Factory$Impl;
                final DefaultActionListPresenter$Factory$Impl defaultActionListPresenter$Factory$Impl2;
                final TimelineItemPresenterFactories timelineItemPresenterFactories2;
                final DefaultPermalinkParser defaultPermalinkParser2;
                final DefaultEmojiPickerRenderer defaultEmojiPickerRenderer2;
                buildContext.getClass();
                defaultInvitePeoplePresenter$MetroFactory = (DefaultInvitePeoplePresenter$MetroFactory) delegateFactory;
                pinnedMessagesListPresenter$Factory$Impl = (PinnedMessagesListPresenter$Factory$Impl)
                        defaultInvitePeoplePresenter$MetroFactory.matrixClient.invoke();
                defaultActionListPresenter$Factory$Impl2 = (DefaultActionListPresenter$Factory$Impl)
                        defaultInvitePeoplePresenter$MetroFactory.userRepository.invoke();
                timelineItemPresenterFactories2 = (TimelineItemPresenterFactories) defaultInvitePeoplePresenter$MetroFactory.coroutineDispatchers.invoke();
                defaultPermalinkParser2 = (DefaultPermalinkParser) defaultInvitePeoplePresenter$MetroFactory.sessionCoroutineScope.invoke();
                defaultEmojiPickerRenderer2 = (DefaultEmojiPickerRenderer) defaultInvitePeoplePresenter$MetroFactory.appErrorStateService.invoke();
                // All five values are checked, in fetch order, before PinnedMessagesListNode is
                // built.
                pinnedMessagesListPresenter$Factory$Impl.getClass();
                defaultActionListPresenter$Factory$Impl2.getClass();
                timelineItemPresenterFactories2.getClass();
                defaultPermalinkParser2.getClass();
                defaultEmojiPickerRenderer2.getClass();
                return new PinnedMessagesListNode(buildContext, list, pinnedMessagesListPresenter$Factory$Impl, defaultActionListPresenter$Factory$Impl2, timelineItemPresenterFactories2, defaultPermalinkParser2, defaultEmojiPickerRenderer2);
            // The SignedOutNode$MetroFactory pattern of case 12 once more, producing
            // ReportMessageNode.
            case 26:
                final ReportMessagePresenter$Factory$Impl reportMessagePresenterFactory;
                buildContext.getClass();
                reportMessagePresenterFactory = (ReportMessagePresenter$Factory$Impl)
                        ((SignedOutNode$MetroFactory) delegateFactory).presenterFactory.invoke();
                reportMessagePresenterFactory.getClass();
                return new ReportMessageNode(buildContext, list, reportMessagePresenterFactory);
            // ThreadedMessagesNode takes eleven dependencies from a GsonBuilder delegate. excluder
            // is an InstanceFactory for the room, and ten further fields, from
            // longSerializationPolicy through reflectionFilters, each hold a Provider read in
            // constructor order.
            case 27:
                final GsonBuilder gsonBuilder;
                final JoinedRustRoom joinedRustRoom2;
                final AnalyticsService analyticsService3;
                final MessageComposerPresenter$Factory$Impl messageComposerPresenter$Factory$Impl2;
                final TimelinePresenter$Factory$Impl timelinePresenter$Factory$Impl2;
                final MessagesPresenter$Factory$Impl messagesPresenter$Factory$Impl2;
                final DefaultActionListPresenter$Factory$Impl defaultActionListPresenter$Factory$Impl3;
                final TimelineItemPresenterFactories timelineItemPresenterFactories3;
                final DefaultPermalinkParser defaultPermalinkParser3;
                final DefaultAppNavigationStateService defaultAppNavigationStateService;
                final DefaultRoomMemberModerationRenderer defaultRoomMemberModerationRenderer2;
                final DefaultEmojiPickerRenderer defaultEmojiPickerRenderer3;
                buildContext.getClass();
                gsonBuilder = (GsonBuilder) delegateFactory;
                // The room is cast to JoinedRustRoom, as in case 23.
                joinedRustRoom2 = (JoinedRustRoom) ((InstanceFactory) gsonBuilder.excluder).invoke();
                analyticsService3 = (AnalyticsService) ((Provider) gsonBuilder.longSerializationPolicy).invoke();
                messageComposerPresenter$Factory$Impl2 = (MessageComposerPresenter$Factory$Impl)
                        ((Provider) gsonBuilder.fieldNamingPolicy).invoke();
                timelinePresenter$Factory$Impl2 = (TimelinePresenter$Factory$Impl)
                        ((Provider) gsonBuilder.instanceCreators).invoke();
                messagesPresenter$Factory$Impl2 = (MessagesPresenter$Factory$Impl)
                        ((Provider) gsonBuilder.factories).invoke();
                defaultActionListPresenter$Factory$Impl3 = (DefaultActionListPresenter$Factory$Impl)
                        ((Provider) gsonBuilder.hierarchyFactories).invoke();
                timelineItemPresenterFactories3 = (TimelineItemPresenterFactories) ((Provider) gsonBuilder.formattingStyle).invoke();
                defaultPermalinkParser3 = (DefaultPermalinkParser) ((Provider) gsonBuilder.strictness).invoke();
                defaultAppNavigationStateService = (DefaultAppNavigationStateService) ((Provider) gsonBuilder.objectToNumberStrategy).invoke();
                defaultRoomMemberModerationRenderer2 = (DefaultRoomMemberModerationRenderer) ((Provider) gsonBuilder.numberToNumberStrategy).invoke();
                defaultEmojiPickerRenderer3 = (DefaultEmojiPickerRenderer) ((Provider) gsonBuilder.reflectionFilters).invoke();
                // Every one of the eleven values is null-checked, in fetch order, after all eleven
                // invokes, so nothing here reaches the constructor unchecked.
                joinedRustRoom2.getClass();
                analyticsService3.getClass();
                messageComposerPresenter$Factory$Impl2.getClass();
                timelinePresenter$Factory$Impl2.getClass();
                messagesPresenter$Factory$Impl2.getClass();
                defaultActionListPresenter$Factory$Impl3.getClass();
                timelineItemPresenterFactories3.getClass();
                defaultPermalinkParser3.getClass();
                defaultAppNavigationStateService.getClass();
                defaultRoomMemberModerationRenderer2.getClass();
                defaultEmojiPickerRenderer3.getClass();
                return new ThreadedMessagesNode(buildContext, list, joinedRustRoom2, analyticsService3, messageComposerPresenter$Factory$Impl2, timelinePresenter$Factory$Impl2, messagesPresenter$Factory$Impl2, defaultActionListPresenter$Factory$Impl3, timelineItemPresenterFactories3, defaultPermalinkParser3, defaultAppNavigationStateService, defaultRoomMemberModerationRenderer2, defaultEmojiPickerRenderer3);
            // Uses the same DefaultAppUpdateOwner$MetroFactory path as case 0; only the node built
            // differs, so both classIds need a holder of the same shape.
            case 28:
                final RootPresenter threadsListPresenter;
                buildContext.getClass();
                threadsListPresenter = (RootPresenter) ((DefaultAppUpdateOwner$MetroFactory)
                        ((LogoutNode$MetroFactory) delegateFactory).presenter).invoke();
                return new ThreadsListNode(buildContext, list, threadsListPresenter);
            // Reached for any classId outside 0 to 28, for example 29, 100 or -1. The delegate
            // must then be a ShareNode$MetroFactory whose presenterFactory yields a
            // CreatePollPresenter$Factory$Impl and whose roomSelectEntryPoint yields an
            // AnalyticsService; otherwise a ClassCastException is thrown.
            default:
                final ShareNode$MetroFactory createPollNodeFactory;
                final CreatePollPresenter$Factory$Impl createPollPresenter$Factory$Impl;
                final AnalyticsService analyticsService4;
                buildContext.getClass();
                createPollNodeFactory = (ShareNode$MetroFactory) delegateFactory;
                createPollPresenter$Factory$Impl = (CreatePollPresenter$Factory$Impl) createPollNodeFactory.presenterFactory.invoke();
                analyticsService4 = (AnalyticsService) createPollNodeFactory.roomSelectEntryPoint.invoke();
                // Both values are checked before CreatePollNode is built, so a null from either
                // provider throws instead of producing a node.
                createPollPresenter$Factory$Impl.getClass();
                analyticsService4.getClass();
                return new CreatePollNode(buildContext, list, createPollPresenter$Factory$Impl, analyticsService4);
        }
    }
}
