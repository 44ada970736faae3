/*
 * Builds the child dependency graph for QR-code login. It holds the parent AppGraph.Impl, derives
 * a pool of provider fields from the parent's providers, and exposes them through two calls. The
 * provider fields are created once, in declaration order, when the graph is constructed. Later
 * fields are built from earlier ones, so every factory the graph hands out draws on the same
 * shared objects. nodeFactories() assembles a fresh map from 32 node classes to assisted factory
 * objects on each call, while qrCodeLoginManager() returns the manager from the one
 * DoubleCheck-wrapped provider, which the QR scan node's factory also receives.
 */
package io.element.android.x.di

import androidx.appcompat.widget.TooltipPopup
import androidx.compose.animation.TransformScopeImpl

import com.google.zxing.Result

import dev.chrisbanes.haze.Pool
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory

import io.element.android.appnav.DefaultAppUpdateCoordinatorBinding.MetroFactory as DefaultAppUpdateCoordinatorBindingMetroFactory
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator.MetroFactory as DefaultRecoveryKeyEscrowCoordinatorMetroFactory
import io.element.android.appnav.EncryptedPendingRecoveryKeyStore.MetroFactory as EncryptedPendingRecoveryKeyStoreMetroFactory
import io.element.android.appnav.LoggedInAppScopeFlowNode
import io.element.android.appnav.NotLoggedInFlowNode
import io.element.android.appnav.NotLoggedInFlowNode.MetroFactory as NotLoggedInFlowNodeMetroFactory
import io.element.android.appnav.RootFlowNode
import io.element.android.appnav.RootFlowNode.MetroFactory as RootFlowNodeMetroFactory
import io.element.android.appnav.RootFlowNodeAssistedFactory.Impl as RootFlowNodeAssistedFactoryImpl
import io.element.android.appnav.SessionRecoveryFlowNode.MetroFactory as SessionRecoveryFlowNodeMetroFactory
import io.element.android.appnav.intent.IntentResolver.MetroFactory as IntentResolverMetroFactory
import io.element.android.appnav.loggedin.SendQueues.MetroFactory as SendQueuesMetroFactory
import io.element.android.appnav.root.RootNavStateFlowFactory.MetroFactory as RootNavStateFlowFactoryMetroFactory
import io.element.android.appnav.root.RootPresenter.MetroFactory as RootPresenterMetroFactory
import io.element.android.appnav.session.SyncOrchestrator.MetroFactory as SyncOrchestratorMetroFactory
import io.element.android.features.analytics.impl.AnalyticsOptInNode
import io.element.android.features.enterprise.impl.DefaultEnterpriseService.MetroFactory as DefaultEnterpriseServiceMetroFactory
import io.element.android.features.ftue.impl.notifications.NotificationsOptInNode
import io.element.android.features.ftue.impl.notifications.NotificationsOptInPresenter.Factory.Impl as NotificationsOptInPresenterFactoryImpl
import io.element.android.features.home.impl.filters.RoomListFiltersPresenter.MetroFactory as RoomListFiltersPresenterMetroFactory
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter.MetroFactory as DefaultInvitePeoplePresenterMetroFactory
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom.MetroFactory as DefaultKnockRoomMetroFactory
import io.element.android.features.licenses.impl.DependenciesFlowNode
import io.element.android.features.licenses.impl.DependenciesFlowNodeAssistedFactory.Impl as DependenciesFlowNodeAssistedFactoryImpl
import io.element.android.features.licenses.impl.details.DependenciesDetailsNode
import io.element.android.features.licenses.impl.list.DependencyLicensesListNode
import io.element.android.features.login.impl.LoginFlowNode
import io.element.android.features.login.impl.di.QrCodeLoginBindings
import io.element.android.features.login.impl.di.QrCodeLoginGraph
import io.element.android.features.login.impl.login.LoginHomeserverPolicy.MetroFactory as LoginHomeserverPolicyMetroFactory
import io.element.android.features.login.impl.qrcode.DefaultQrCodeLoginManager
import io.element.android.features.login.impl.qrcode.QrCodeLoginFlowNode
import io.element.android.features.login.impl.screens.chooseaccountprovider.ChooseAccountProviderNode
import io.element.android.features.login.impl.screens.classic.ClassicFlowNode
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicNode
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicPresenter.Factory.Impl as LoginWithClassicPresenterFactoryImpl
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupNode
import io.element.android.features.login.impl.screens.classic.root.RootNode
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderNode
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderPresenter.Factory.Impl as ConfirmAccountProviderPresenterFactoryImpl
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordNode
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordPresenter.Factory.Impl as LoginPasswordPresenterFactoryImpl
import io.element.android.features.login.impl.screens.onboarding.OnBoardingNode
import io.element.android.features.login.impl.screens.onboarding.OnBoardingPresenter.Factory.Impl as OnBoardingPresenterFactoryImpl
import io.element.android.features.login.impl.screens.qrcode.confirmation.QrCodeConfirmationNode
import io.element.android.features.login.impl.screens.qrcode.error.QrCodeErrorNode
import io.element.android.features.login.impl.screens.qrcode.intro.QrCodeIntroNode
import io.element.android.features.login.impl.screens.qrcode.scan.QrCodeScanNode
import io.element.android.features.login.impl.screens.register.RegisterNode
import io.element.android.features.login.impl.screens.register.RegisterPresenter.Factory.Impl as RegisterPresenterFactoryImpl
import io.element.android.features.logout.impl.DefaultLogoutUseCase.MetroFactory as DefaultLogoutUseCaseMetroFactory
import io.element.android.features.logout.impl.LogoutNode.MetroFactory as LogoutNodeMetroFactory
import io.element.android.features.logout.impl.LogoutNodeAssistedFactory.Impl as LogoutNodeAssistedFactoryImpl
import io.element.android.features.poll.impl.data.PollRepository.MetroFactory as PollRepositoryMetroFactory
import io.element.android.features.preferences.impl.DefaultCacheService.MetroFactory as DefaultCacheServiceMetroFactory
import io.element.android.features.preferences.impl.about.AboutNodeAssistedFactory.Impl as AboutNodeAssistedFactoryImpl
import io.element.android.features.preferences.impl.developer.NoopExtraDeveloperOptionsRenderer.MetroFactory as NoopExtraDeveloperOptionsRendererMetroFactory
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsNode
import io.element.android.features.preferences.impl.labs.LabsNodeAssistedFactory.Impl as LabsNodeAssistedFactoryImpl
import io.element.android.features.qrscan.impl.DefaultQrPayloadParser.MetroFactory as DefaultQrPayloadParserMetroFactory
import io.element.android.features.qrscan.impl.QrScanPresenter.MetroFactory as QrScanPresenterMetroFactory
import io.element.android.features.rageshake.impl.bugreport.BugReportFlowNode
import io.element.android.features.rageshake.impl.bugreport.BugReportFlowNodeAssistedFactory.Impl as BugReportFlowNodeAssistedFactoryImpl
import io.element.android.features.rageshake.impl.bugreport.BugReportNode
import io.element.android.features.rageshake.impl.bugreport.DefaultBugReportEntryPoint
import io.element.android.features.share.impl.ShareNode.MetroFactory as ShareNodeMetroFactory
import io.element.android.features.share.impl.ShareNodeAssistedFactory.Impl as ShareNodeAssistedFactoryImpl
import io.element.android.features.signedout.impl.SignedOutNode
import io.element.android.features.signedout.impl.SignedOutNode.MetroFactory as SignedOutNodeMetroFactory
import io.element.android.features.signedout.impl.SignedOutPresenter.Factory.Impl as SignedOutPresenterFactoryImpl
import io.element.android.features.signedout.impl.SignedOutPresenter.MetroFactory as SignedOutPresenterMetroFactory
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer.MetroFactory as DefaultTextFileViewerMetroFactory
import io.element.android.features.viewfolder.impl.file.ViewFileNode
import io.element.android.features.viewfolder.impl.file.ViewFilePresenter.Factory.Impl as ViewFilePresenterFactoryImpl
import io.element.android.features.viewfolder.impl.folder.ViewFolderNode
import io.element.android.features.viewfolder.impl.folder.ViewFolderPresenter.Factory.Impl as ViewFolderPresenterFactoryImpl
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNode
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNodeAssistedFactory.Impl as ViewFolderFlowNodeAssistedFactoryImpl
import io.element.android.libraries.accountselect.impl.AccountSelectNode
import io.element.android.libraries.audio.impl.DefaultAudioFocus.MetroFactory as DefaultAudioFocusMetroFactory
import io.element.android.libraries.matrix.impl.RustSdkMetadata.MetroFactory as RustSdkMetadataMetroFactory
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser.MetroFactory as DefaultPermalinkParserMetroFactory
import io.element.android.libraries.mediaplayer.impl.DefaultMediaPlayer.MetroFactory as DefaultMediaPlayerMetroFactory
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerNode
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerPresenter.Factory.Impl as FileViewerPresenterFactoryImpl
import io.element.android.libraries.mediaviewer.impl.util.FileExtensionExtractorWithValidation.MetroFactory as FileExtensionExtractorWithValidationMetroFactory
import io.element.android.libraries.network.RetrofitFactory.MetroFactory as RetrofitFactoryMetroFactory
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser.MetroFactory as DefaultOAuthUrlParserMetroFactory
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter.Factory.Impl as DefaultPermissionsPresenterFactoryImpl
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.push.impl.test.DefaultTestPush.MetroFactory as DefaultTestPushMetroFactory
import io.element.android.services.analytics.impl.DefaultScreenTracker.MetroFactory as DefaultScreenTrackerMetroFactory
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider.MetroFactory as DefaultBuildVersionSdkIntProviderMetroFactory
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock.MetroFactory as DefaultSystemClockMetroFactory
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider.MetroFactory as DefaultOAuthRedirectUrlProviderMetroFactory
import io.sentry.CombinedScopeView
import io.sentry.PropagationContext

import kotlin.reflect.KClass

import org.maplibre.android.maps.AnnotationManager

/**
 * Keeps only a reference to the parent graph. Every provider read through appGraphImpl is owned
 * and wired by the parent, not by this class. One instance acts as both QrCodeLoginGraph and
 * QrCodeLoginBindings, and nodeFactories and qrCodeLoginManager are the two members it overrides.
 */
internal class QrCodeLoginGraphImpl(
    private val appGraphImpl: AppGraph.Impl,
) : QrCodeLoginGraph,
    QrCodeLoginBindings {
    /**
     * The only field wrapped in DoubleCheck.provider, so the first invocation builds the manager
     * and later invocations return that instance. Both qrCodeLoginManager() and the QrCodeScanNode
     * factory receive this same provider object, so removing the wrapper could let them end up
     * with different managers. Its input is the parent's rustMatrixAuthenticationServiceProvider.
     */
    private val defaultQrCodeLoginManagerProvider: Provider<DefaultQrCodeLoginManager> = DoubleCheck.provider(DefaultAppUpdateCoordinatorBindingMetroFactory(appGraphImpl.rustMatrixAuthenticationServiceProvider, 11))

    /**
     * Built from a nested factory over DefaultEnterpriseServiceMetroFactory.INSTANCE and the
     * parent's databaseSessionStoreProvider. It must stay above
     * defaultRageshakePreferencesPresenterProvider, which reads it during construction. It is also
     * passed to the RootFlowNode presenter wiring and to the OnBoardingNode presenter factory.
     */
    private val defaultRageshakeFeatureAvailabilityProvider = DefaultOAuthUrlParserMetroFactory(EncryptedPendingRecoveryKeyStoreMetroFactory(DefaultEnterpriseServiceMetroFactory.INSTANCE, appGraphImpl.databaseSessionStoreProvider, 25), 2)

    /**
     * Wraps the parent's defaultPreferencesDataStoreFactoryProvider. The RootFlowNode presenter
     * wiring and the BugReportNode data factory both receive this one provider object.
     */
    private val preferencesCrashDataStoreProvider = DefaultOAuthUrlParserMetroFactory(appGraphImpl.defaultPreferencesDataStoreFactoryProvider, 3)

    /**
     * Combines the parent's defaultRageShakeProvider, a second wrapper over the preferences
     * data-store factory, and defaultRageshakeFeatureAvailabilityProvider. Kotlin runs property
     * initializers top to bottom, so moving this line above the field it reads would hand null to
     * the factory at construction. Used later by the RootFlowNode presenter wiring and by
     * AppDeveloperSettingsNode.
     */
    private val defaultRageshakePreferencesPresenterProvider = DefaultMediaPlayerMetroFactory(appGraphImpl.defaultRageShakeProvider, DefaultOAuthUrlParserMetroFactory(appGraphImpl.defaultPreferencesDataStoreFactoryProvider, 5), defaultRageshakeFeatureAvailabilityProvider, 5)

    /**
     * Built from the preferences data-store factory alone. Only retrofitFactory in the
     * RootFlowNode entry reads it, once directly and once wrapped in DefaultTestPushMetroFactory.
     */
    private val defaultAnnouncementStoreProvider = DefaultAppUpdateCoordinatorBindingMetroFactory(appGraphImpl.defaultPreferencesDataStoreFactoryProvider, 1)

    /**
     * Depends only on two singleton objects of DefaultEnterpriseServiceMetroFactory and takes
     * nothing from the parent graph. RootFlowNode, ConfirmAccountProviderNode and OnBoardingNode
     * share it.
     */
    private val defaultAccountProviderAccessControlProvider = EncryptedPendingRecoveryKeyStoreMetroFactory(DefaultEnterpriseServiceMetroFactory.`INSTANCE$1`, DefaultEnterpriseServiceMetroFactory.INSTANCE, 10)

    /**
     * Wraps the application context instance and the SDK-int provider singleton. FileViewerNode
     * and ViewFolderNode both build their presenter factories on this same field.
     */
    private val androidFileSizeFormatterProvider = SendQueuesMetroFactory(InstanceFactory(appGraphImpl.contextInstance), DefaultBuildVersionSdkIntProviderMetroFactory.INSTANCE, 20)

    /**
     * Unlike the other fields, this is an InstanceFactory around an already built
     * DefaultPermissionsPresenterFactoryImpl, so invoking it hands back that one object each time.
     * The inner SignedOutPresenterMetroFactory pairs a preferences data-store wrapper with an
     * audio-focus factory over the context. It must be declared before
     * localNetworkPermissionGateProvider, which reads it, and it is reused by QrCodeIntroNode and
     * NotificationsOptInNode.
     */
    private val factoryProvider = InstanceFactory(DefaultPermissionsPresenterFactoryImpl(SignedOutPresenterMetroFactory(DefaultOAuthUrlParserMetroFactory(appGraphImpl.defaultPreferencesDataStoreFactoryProvider, 24), DefaultAudioFocusMetroFactory(InstanceFactory(appGraphImpl.contextInstance), 28))))

    /**
     * Pairs the parent's build-meta provider with the preferences data-store factory. It must be
     * declared ahead of saveAccountProviderToHistoryProvider, whose initializer reads it.
     * ConfirmAccountProviderNode and AppDeveloperSettingsNode read it later, from nodeFactories.
     */
    private val defaultAppPreferencesStoreProvider = DefaultScreenTrackerMetroFactory(appGraphImpl.providesBuildMetaProvider, appGraphImpl.defaultPreferencesDataStoreFactoryProvider, 14)

    /**
     * Combines the parent's account-provider data source with defaultAppPreferencesStoreProvider.
     * It feeds loginModePresenterProvider at construction, and the LoginPasswordNode and
     * RegisterNode presenter factories when the map is built.
     */
    private val saveAccountProviderToHistoryProvider = EncryptedPendingRecoveryKeyStoreMetroFactory(appGraphImpl.accountProviderDataSourceProvider, defaultAppPreferencesStoreProvider, 11)

    /**
     * Nests a DefaultMediaPlayerMetroFactory, built from
     * RoomListFiltersPresenterMetroFactory(false), the parent's permission-state provider and the
     * SDK-int singleton, then pairs it with factoryProvider. Because it reads factoryProvider, it
     * has to stay below that field's declaration. loginModePresenterProvider, LoginPasswordNode
     * and ConfirmAccountProviderNode consume it.
     */
    private val localNetworkPermissionGateProvider = EncryptedPendingRecoveryKeyStoreMetroFactory(DefaultMediaPlayerMetroFactory(RoomListFiltersPresenterMetroFactory(false), appGraphImpl.defaultPermissionStateProvider, DefaultBuildVersionSdkIntProviderMetroFactory.INSTANCE, 9), factoryProvider, 12)

    /**
     * Wraps only the application context. The LoginPasswordNode, OnBoardingNode and RegisterNode
     * presenter factories all take this same field.
     */
    private val defaultOnBoardingLogoResIdProvider = DefaultKnockRoomMetroFactory(InstanceFactory(appGraphImpl.contextInstance), 8)

    /**
     * The last field that depends on other fields: it needs localNetworkPermissionGateProvider and
     * saveAccountProviderToHistoryProvider already set, and declaration order guarantees that. Its
     * other inputs come from the parent graph, plus the LoginHomeserverPolicyMetroFactory
     * singleton. ConfirmAccountProviderNode, OnBoardingNode, LoginWithClassicNode and
     * ChooseAccountProviderNode all receive this one provider object.
     */
    private val loginModePresenterProvider = RootNavStateFlowFactoryMetroFactory(appGraphImpl.defaultOAuthActionFlowProvider, appGraphImpl.rustMatrixAuthenticationServiceProvider, LoginHomeserverPolicyMetroFactory.INSTANCE, localNetworkPermissionGateProvider, saveAccountProviderToHistoryProvider, 3)

    /**
     * Wraps only the parent's coroutine-dispatchers provider. No field reads it, so its place at
     * the end is free. Its readers are the OnBoardingNode and RegisterNode entries in
     * nodeFactories, which runs after construction has finished.
     */
    private val defaultMatrixRegistrationServiceProvider = DefaultOAuthUrlParserMetroFactory(appGraphImpl.providesCoroutineDispatchersProvider, 16)

    // Maps each node class of this graph to its assisted node factory.
    override fun nodeFactories(): Map<KClass<*>, Any> {
        // Held in a local so that the same singleton object reaches the
        // ConfirmAccountProviderNode, OnBoardingNode and ChooseAccountProviderNode factories.
        val enterpriseServiceFactory = DefaultEnterpriseServiceMetroFactory.INSTANCE
        // A new map is built on every call. The capacity of 32 equals the number of distinct node
        // classes set below, so it is sized for exactly these entries, and setting a key twice
        // would keep only the later factory. Each value is InstanceFactory(x).invoke(), which
        // returns x itself, so the map stores the assisted factory objects. Those objects are
        // rebuilt per call, while the provider fields they wrap are shared across calls. Values
        // are typed Any, so a caller must cast what it looks up by class.
        return buildMap<KClass<*>, Any>(capacity = 32) {
            // The node factory wraps an InstanceFactory around a ready-made presenter factory
            // built from the parent's session store and build-meta providers. This nesting of node
            // factory, InstanceFactory and presenter factory recurs in most entries below.
            this[SignedOutNode::class] = InstanceFactory(ShareNodeAssistedFactoryImpl(12, SignedOutNodeMetroFactory(InstanceFactory(SignedOutPresenterFactoryImpl(SignedOutPresenterMetroFactory(appGraphImpl.databaseSessionStoreProvider, appGraphImpl.providesBuildMetaProvider)))))).invoke()
            // Gets only constant arguments and no provider from either graph.
            this[RootNode::class] = InstanceFactory(AboutNodeAssistedFactoryImpl(false, 4)).invoke()
            // Builds five local factories and passes them to RootFlowNodeMetroFactory together
            // with ten parent providers and one field, 16 arguments in all. They are matched by
            // position against the constructor's parameters, so reordering them would mis-wire the
            // node.
            this[RootFlowNode::class] = run {
                val navStateFlowFactory = RootNavStateFlowFactoryMetroFactory(appGraphImpl.databaseSessionStoreProvider, appGraphImpl.defaultCacheServiceProvider, appGraphImpl.matrixSessionCacheProvider, appGraphImpl.defaultImageLoaderHolderProvider, appGraphImpl.defaultSessionPreferencesStoreFactoryProvider, 0)
                // Brings together two DefaultLogoutUseCaseMetroFactory instances with the parent's
                // error-state and analytics providers and the RustSdkMetadata singleton. The first
                // wraps build meta, preferencesCrashDataStoreProvider and
                // defaultRageshakeFeatureAvailabilityProvider. The second wraps the screenshot
                // holder, the rage-shake provider and
                // defaultRageshakePreferencesPresenterProvider.
                val rootPresenterFactory = RootPresenterMetroFactory(
                    DefaultLogoutUseCaseMetroFactory(appGraphImpl.providesBuildMetaProvider, preferencesCrashDataStoreProvider, defaultRageshakeFeatureAvailabilityProvider, 7),
                    DefaultLogoutUseCaseMetroFactory(appGraphImpl.defaultScreenshotHolderProvider, appGraphImpl.defaultRageShakeProvider, defaultRageshakePreferencesPresenterProvider, 8),
                    appGraphImpl.defaultAppErrorStateServiceProvider,
                    appGraphImpl.defaultAnalyticsServiceProvider,
                    RustSdkMetadataMetroFactory.INSTANCE,
                    0,
                )
                // Derived from the context instance. It is used only inside the first argument of
                // intentResolverFactory, wrapped four levels deep.
                val resourcesFactory = AppBindingContainer.ProvidesResourcesMetroFactory(InstanceFactory(appGraphImpl.contextInstance))
                // Takes four inputs: the nested wrapper around resourcesFactory, a permalink
                // parser factory built with false, a factory over the context, and the QR payload
                // parser singleton. None of this class's fields is involved.
                val intentResolverFactory = IntentResolverMetroFactory(
                    DefaultTestPushMetroFactory(DefaultOAuthUrlParserMetroFactory(DefaultOAuthRedirectUrlProviderMetroFactory(DefaultTestPushMetroFactory(resourcesFactory, 15), 0), 0), 10),
                    DefaultPermalinkParserMetroFactory(false),
                    DefaultKnockRoomMetroFactory(InstanceFactory(appGraphImpl.contextInstance), 23),
                    DefaultQrPayloadParserMetroFactory.INSTANCE,
                )
                // defaultAnnouncementStoreProvider appears twice, once as is and once inside
                // DefaultTestPushMetroFactory, so both arguments lead back to the same provider
                // object.
                val retrofitFactory = RetrofitFactoryMetroFactory(defaultAnnouncementStoreProvider, DefaultTestPushMetroFactory(defaultAnnouncementStoreProvider, 1), 1)
                // Uses another constructor of the same factory class as intentResolverFactory,
                // this one with five arguments. It draws on the session store, a preferences
                // data-store wrapper, the system clock singleton and the session cache.
                val sessionStateFactory = IntentResolverMetroFactory(appGraphImpl.databaseSessionStoreProvider, DefaultOAuthUrlParserMetroFactory(appGraphImpl.defaultPreferencesDataStoreFactoryProvider, 1), DefaultSystemClockMetroFactory.INSTANCE, appGraphImpl.matrixSessionCacheProvider, 1)
                val rootFlowNodeFactory = RootFlowNodeMetroFactory(
                    appGraphImpl.databaseSessionStoreProvider,
                    defaultAccountProviderAccessControlProvider,
                    navStateFlowFactory,
                    appGraphImpl.matrixSessionCacheProvider,
                    rootPresenterFactory,
                    intentResolverFactory,
                    appGraphImpl.defaultOAuthActionFlowProvider,
                    appGraphImpl.defaultFeatureFlagServiceProvider,
                    retrofitFactory,
                    appGraphImpl.defaultAnalyticsServiceProvider,
                    appGraphImpl.defaultAnalyticsColdStartWatcherProvider,
                    appGraphImpl.providesAppCoroutineScopeProvider,
                    sessionStateFactory,
                    appGraphImpl.defaultRecoveryKeyEscrowCoordinatorProvider,
                    appGraphImpl.defaultAppErrorStateServiceProvider,
                    appGraphImpl.defaultAppUpdateOwnerProvider,
                )
                // The run block's last expression becomes the map value, so the five locals above
                // exist only for this entry.
                InstanceFactory(RootFlowNodeAssistedFactoryImpl(0, rootFlowNodeFactory)).invoke()
            }
            // Passes defaultQrCodeLoginManagerProvider, the DoubleCheck-backed field, so the scan
            // node path and qrCodeLoginManager() draw the same manager instance.
            this[QrCodeScanNode::class] = InstanceFactory(LogoutNodeAssistedFactoryImpl(19, LogoutNodeMetroFactory(EncryptedPendingRecoveryKeyStoreMetroFactory(defaultQrCodeLoginManagerProvider, appGraphImpl.providesCoroutineDispatchersProvider, 15)))).invoke()
            this[FileViewerNode::class] = run {
                // Reads androidFileSizeFormatterProvider alongside new factories over context,
                // dispatchers and build meta, plus the file-extension extractor singleton.
                val fileViewerPresenterFactory = DefaultInvitePeoplePresenterMetroFactory(
                    InstanceFactory(appGraphImpl.contextInstance),
                    appGraphImpl.providesCoroutineDispatchersProvider,
                    androidFileSizeFormatterProvider,
                    FileExtensionExtractorWithValidationMetroFactory.INSTANCE,
                    QrScanPresenterMetroFactory(InstanceFactory(appGraphImpl.contextInstance), appGraphImpl.providesCoroutineDispatchersProvider, appGraphImpl.providesBuildMetaProvider, 13),
                )
                // Joins the InstanceFactory-wrapped presenter factory with the text-file viewer
                // singleton before the assisted factory takes it.
                val fileViewerNodeFactory = PollRepositoryMetroFactory(InstanceFactory(FileViewerPresenterFactoryImpl(fileViewerPresenterFactory)), DefaultTextFileViewerMetroFactory.INSTANCE)
                InstanceFactory(ShareNodeAssistedFactoryImpl(29, fileViewerNodeFactory)).invoke()
            }
            // Reuses factoryProvider, so this node, NotificationsOptInNode and
            // localNetworkPermissionGateProvider share one DefaultPermissionsPresenterFactoryImpl
            // object.
            this[QrCodeIntroNode::class] = InstanceFactory(LogoutNodeAssistedFactoryImpl(18, LogoutNodeMetroFactory(SendQueuesMetroFactory(appGraphImpl.providesBuildMetaProvider, factoryProvider, 8)))).invoke()
            this[LoginPasswordNode::class] = run {
                // Takes eight positional inputs: three fields
                // (saveAccountProviderToHistoryProvider, defaultOnBoardingLogoResIdProvider,
                // localNetworkPermissionGateProvider), three parent providers, a new factory over
                // dispatchers, and the homeserver policy singleton.
                val loginPasswordPresenterFactory = TransformScopeImpl(
                    appGraphImpl.rustMatrixAuthenticationServiceProvider,
                    appGraphImpl.accountProviderDataSourceProvider,
                    saveAccountProviderToHistoryProvider,
                    appGraphImpl.providesBuildMetaProvider,
                    defaultOnBoardingLogoResIdProvider,
                    DefaultAppUpdateCoordinatorBindingMetroFactory(appGraphImpl.providesCoroutineDispatchersProvider, 13),
                    LoginHomeserverPolicyMetroFactory.INSTANCE,
                    localNetworkPermissionGateProvider,
                )
                // Follows the shared pattern: the presenter factory goes into an InstanceFactory,
                // inside a node factory, inside the assisted factory that becomes the map value.
                InstanceFactory(LogoutNodeAssistedFactoryImpl(15, SignedOutNodeMetroFactory(InstanceFactory(LoginPasswordPresenterFactoryImpl(loginPasswordPresenterFactory))))).invoke()
            }
            this[BugReportNode::class] = run {
                // Combines the parent's bug reporter, preferencesCrashDataStoreProvider, the
                // screenshot holder and the app coroutine scope. The bug reporter is passed again
                // as the third argument of bugReportNodeFactory.
                val bugReportDataFactory = DefaultRecoveryKeyEscrowCoordinatorMetroFactory(appGraphImpl.defaultBugReporterProvider, preferencesCrashDataStoreProvider, appGraphImpl.defaultScreenshotHolderProvider, appGraphImpl.providesAppCoroutineScopeProvider, 3)
                val bugReportNodeFactory = Result(16, bugReportDataFactory, appGraphImpl.defaultBugReporterProvider)
                InstanceFactory(LabsNodeAssistedFactoryImpl(15, bugReportNodeFactory)).invoke()
            }
            // Receives the whole parent graph through InstanceFactory(appGraphImpl), not a fixed
            // list of providers. The dispatchers provider is its only other input.
            this[QrCodeLoginFlowNode::class] = InstanceFactory(LogoutNodeAssistedFactoryImpl(9, ShareNodeMetroFactory(InstanceFactory(appGraphImpl), appGraphImpl.providesCoroutineDispatchersProvider))).invoke()
            // Built only from two parent providers, the image-loader holder and the cold-start
            // watcher.
            this[NotLoggedInFlowNode::class] = InstanceFactory(RootFlowNodeAssistedFactoryImpl(3, NotLoggedInFlowNodeMetroFactory(appGraphImpl.defaultImageLoaderHolderProvider, appGraphImpl.defaultAnalyticsColdStartWatcherProvider))).invoke()
            // Only a constant reaches this assisted factory.
            this[ViewFolderFlowNode::class] = InstanceFactory(ViewFolderFlowNodeAssistedFactoryImpl(0)).invoke()
            // Pairs the parent's classic-connection provider with its session store.
            // LoginWithClassicNode and LoginFlowNode read the same classic-connection provider.
            this[ClassicFlowNode::class] = InstanceFactory(LogoutNodeAssistedFactoryImpl(11, LogoutNodeMetroFactory(EncryptedPendingRecoveryKeyStoreMetroFactory(appGraphImpl.defaultElementClassicConnectionProvider, appGraphImpl.databaseSessionStoreProvider, 14)))).invoke()
            this[ConfirmAccountProviderNode::class] = run {
                // A separate object from the loginModePresenterProvider field, although both come
                // from RootNavStateFlowFactoryMetroFactory. The presenter factory on the next line
                // receives both.
                val loginModeFactory = RootNavStateFlowFactoryMetroFactory(appGraphImpl.rustMatrixAuthenticationServiceProvider, appGraphImpl.accountProviderDataSourceProvider, defaultAccountProviderAccessControlProvider, localNetworkPermissionGateProvider, LoginHomeserverPolicyMetroFactory.INSTANCE, 2)
                // Also takes the account-provider data source, defaultAppPreferencesStoreProvider,
                // and the enterprise singleton held in enterpriseServiceFactory.
                val confirmAccountProviderPresenterFactory = PropagationContext(appGraphImpl.accountProviderDataSourceProvider, loginModePresenterProvider, loginModeFactory, defaultAppPreferencesStoreProvider, enterpriseServiceFactory)
                InstanceFactory(LogoutNodeAssistedFactoryImpl(14, SignedOutNodeMetroFactory(InstanceFactory(ConfirmAccountProviderPresenterFactoryImpl(confirmAccountProviderPresenterFactory))))).invoke()
            }
            // Built from a DefaultBugReportEntryPoint that gets a constant and no provider, so
            // nothing from either graph flows into this entry.
            this[BugReportFlowNode::class] = InstanceFactory(BugReportFlowNodeAssistedFactoryImpl(DefaultBugReportEntryPoint(0))).invoke()
            // Only a constant reaches this assisted factory.
            this[DependenciesFlowNode::class] = InstanceFactory(DependenciesFlowNodeAssistedFactoryImpl(0)).invoke()
            // Depends on build meta alone.
            this[MissingKeyBackupNode::class] = InstanceFactory(LogoutNodeAssistedFactoryImpl(13, LogoutNodeMetroFactory(DefaultAppUpdateCoordinatorBindingMetroFactory(appGraphImpl.providesBuildMetaProvider, 12)))).invoke()
            this[OnBoardingNode::class] = run {
                // Takes nine positional inputs: five fields, three parent providers and the
                // enterprise local. This makes it the entry with the most dependencies on this
                // class's own fields.
                val onBoardingPresenterFactory = AnnotationManager(
                    appGraphImpl.providesBuildMetaProvider,
                    enterpriseServiceFactory,
                    defaultAccountProviderAccessControlProvider,
                    defaultRageshakeFeatureAvailabilityProvider,
                    loginModePresenterProvider,
                    defaultOnBoardingLogoResIdProvider,
                    appGraphImpl.databaseSessionStoreProvider,
                    appGraphImpl.accountProviderDataSourceProvider,
                    defaultMatrixRegistrationServiceProvider,
                )
                InstanceFactory(LogoutNodeAssistedFactoryImpl(16, SignedOutNodeMetroFactory(InstanceFactory(OnBoardingPresenterFactoryImpl(onBoardingPresenterFactory))))).invoke()
            }
            this[ViewFileNode::class] = run {
                // Takes three new factories, over dispatchers, context with build meta, and
                // context with dispatchers, plus a constant. None of this class's fields is
                // involved.
                val viewFilePresenterFactory = CombinedScopeView(
                    DefaultOAuthUrlParserMetroFactory(appGraphImpl.providesCoroutineDispatchersProvider, 9),
                    QrScanPresenterMetroFactory(InstanceFactory(appGraphImpl.contextInstance), appGraphImpl.providesCoroutineDispatchersProvider, appGraphImpl.providesBuildMetaProvider, 9),
                    SendQueuesMetroFactory(InstanceFactory(appGraphImpl.contextInstance), appGraphImpl.providesCoroutineDispatchersProvider, 19),
                    6,
                )
                InstanceFactory(ShareNodeAssistedFactoryImpl(26, SignedOutNodeMetroFactory(InstanceFactory(ViewFilePresenterFactoryImpl(viewFilePresenterFactory))))).invoke()
            }
            this[DependencyLicensesListNode::class] = run {
                // The list node factory wraps a context-and-dispatchers factory in
                // DefaultTestPushMetroFactory before the assisted factory receives it.
                val licensesNodeFactory = Pool(27, DefaultTestPushMetroFactory(SendQueuesMetroFactory(InstanceFactory(appGraphImpl.contextInstance), appGraphImpl.providesCoroutineDispatchersProvider, 5), 3))
                InstanceFactory(RootFlowNodeAssistedFactoryImpl(21, licensesNodeFactory)).invoke()
            }
            this[LoginWithClassicNode::class] = run {
                // Reuses loginModePresenterProvider and the parent's classic-connection provider,
                // together with the account-provider data source and build meta.
                val loginWithClassicPresenterFactory = SyncOrchestratorMetroFactory(loginModePresenterProvider, appGraphImpl.defaultElementClassicConnectionProvider, appGraphImpl.accountProviderDataSourceProvider, appGraphImpl.providesBuildMetaProvider)
                InstanceFactory(LogoutNodeAssistedFactoryImpl(12, SignedOutNodeMetroFactory(InstanceFactory(LoginWithClassicPresenterFactoryImpl(loginWithClassicPresenterFactory))))).invoke()
            }
            // Depends only on a wrapper around the parent's session store.
            this[AccountSelectNode::class] = InstanceFactory(ShareNodeAssistedFactoryImpl(28, DefaultTestPush(DefaultOAuthUrlParserMetroFactory(appGraphImpl.databaseSessionStoreProvider, 10)))).invoke()
            // Build meta and the analytics service are its only inputs.
            this[AnalyticsOptInNode::class] = InstanceFactory(RootFlowNodeAssistedFactoryImpl(9, Pool(24, EncryptedPendingRecoveryKeyStoreMetroFactory(appGraphImpl.providesBuildMetaProvider, appGraphImpl.defaultAnalyticsServiceProvider, 1)))).invoke()
            this[NotificationsOptInNode::class] = run {
                // Shares factoryProvider with QrCodeIntroNode, and adds the app coroutine scope,
                // the permission state and the SDK-int singleton.
                val notificationsOptInPresenterFactory = SyncOrchestratorMetroFactory(factoryProvider, appGraphImpl.providesAppCoroutineScopeProvider, appGraphImpl.defaultPermissionStateProvider, DefaultBuildVersionSdkIntProviderMetroFactory.INSTANCE)
                InstanceFactory(RootFlowNodeAssistedFactoryImpl(14, SignedOutNodeMetroFactory(InstanceFactory(NotificationsOptInPresenterFactoryImpl(notificationsOptInPresenterFactory))))).invoke()
            }
            // Combines the enterprise singleton with loginModePresenterProvider.
            this[ChooseAccountProviderNode::class] = InstanceFactory(LogoutNodeAssistedFactoryImpl(10, LogoutNodeMetroFactory(EncryptedPendingRecoveryKeyStoreMetroFactory(enterpriseServiceFactory, loginModePresenterProvider, 13)))).invoke()
            // Only a constant reaches this assisted factory.
            this[QrCodeConfirmationNode::class] = InstanceFactory(AboutNodeAssistedFactoryImpl(5)).invoke()
            // Depends on build meta alone.
            this[QrCodeErrorNode::class] = InstanceFactory(LogoutNodeAssistedFactoryImpl(17, SessionRecoveryFlowNodeMetroFactory(appGraphImpl.providesBuildMetaProvider))).invoke()
            this[AppDeveloperSettingsNode::class] = run {
                // Reads the parent's feature-flag service together with
                // defaultRageshakePreferencesPresenterProvider and
                // defaultAppPreferencesStoreProvider. The node factory then adds the no-op
                // developer options renderer singleton.
                val developerSettingsFactory = DefaultRecoveryKeyEscrowCoordinatorMetroFactory(appGraphImpl.defaultFeatureFlagServiceProvider, defaultRageshakePreferencesPresenterProvider, defaultAppPreferencesStoreProvider, appGraphImpl.providesBuildMetaProvider, 2)
                InstanceFactory(LabsNodeAssistedFactoryImpl(8, SignedOutPresenterMetroFactory(developerSettingsFactory, NoopExtraDeveloperOptionsRendererMetroFactory.INSTANCE))).invoke()
            }
            this[LoggedInAppScopeFlowNode::class] = run {
                // The session graph factory gets the parent graph, not this QR-code login graph,
                // as its only input.
                val sessionGraphFactory = DefaultSessionGraphFactory.MetroFactory(InstanceFactory(appGraphImpl))
                // The parent's defaultRecoveryKeyEscrowCoordinatorProvider fills three of the
                // eight positions. The constructor's parameter order decides where each argument
                // lands.
                val loggedInNodeFactory = TransformScopeImpl(
                    sessionGraphFactory,
                    appGraphImpl.defaultImageLoaderHolderProvider,
                    appGraphImpl.defaultRecoveryKeyEscrowCoordinatorProvider,
                    appGraphImpl.defaultRecoveryKeyEscrowCoordinatorProvider,
                    appGraphImpl.encryptedPendingRecoveryKeyStoreProvider,
                    appGraphImpl.defaultRecoveryKeyEscrowCoordinatorProvider,
                    appGraphImpl.providesAppCoroutineScopeProvider,
                    appGraphImpl.providesCoroutineDispatchersProvider,
                )
                InstanceFactory(RootFlowNodeAssistedFactoryImpl(1, loggedInNodeFactory)).invoke()
            }
            // Gets a boolean and a constant and nothing else.
            this[DependenciesDetailsNode::class] = InstanceFactory(AboutNodeAssistedFactoryImpl(false, 1)).invoke()
            this[RegisterNode::class] = run {
                // Besides the registration field and a trailing constant, the other six inputs are
                // the same objects that LoginPasswordNode's presenter factory receives.
                val registerPresenterFactory = TooltipPopup(
                    defaultMatrixRegistrationServiceProvider,
                    appGraphImpl.rustMatrixAuthenticationServiceProvider,
                    appGraphImpl.accountProviderDataSourceProvider,
                    saveAccountProviderToHistoryProvider,
                    appGraphImpl.providesBuildMetaProvider,
                    defaultOnBoardingLogoResIdProvider,
                    LoginHomeserverPolicyMetroFactory.INSTANCE,
                    4,
                )
                InstanceFactory(LogoutNodeAssistedFactoryImpl(20, SignedOutNodeMetroFactory(InstanceFactory(RegisterPresenterFactoryImpl(registerPresenterFactory))))).invoke()
            }
            this[ViewFolderNode::class] = run {
                // Reuses androidFileSizeFormatterProvider, the field that FileViewerNode's
                // presenter factory also reads, wrapped together with the dispatchers provider.
                // Build meta is the third input.
                val viewFolderPresenterFactory = Result(18, EncryptedPendingRecoveryKeyStoreMetroFactory(androidFileSizeFormatterProvider, appGraphImpl.providesCoroutineDispatchersProvider, 28), appGraphImpl.providesBuildMetaProvider)
                InstanceFactory(ShareNodeAssistedFactoryImpl(27, SignedOutNodeMetroFactory(InstanceFactory(ViewFolderPresenterFactoryImpl(viewFolderPresenterFactory))))).invoke()
            }
            this[LoginFlowNode::class] = run {
                // Takes the account-provider data source, the OAuth action flow, the app coroutine
                // scope, the classic-connection provider and a DefaultCacheServiceMetroFactory
                // singleton. The assisted factory takes it directly, with no presenter layer in
                // between.
                val loginFlowNodeFactory = PropagationContext(appGraphImpl.accountProviderDataSourceProvider, appGraphImpl.defaultOAuthActionFlowProvider, appGraphImpl.providesAppCoroutineScopeProvider, appGraphImpl.defaultElementClassicConnectionProvider, DefaultCacheServiceMetroFactory.`INSTANCE$1`)
                InstanceFactory(LogoutNodeAssistedFactoryImpl(8, loginFlowNodeFactory)).invoke()
            }
        }
    }

    /**
     * Invokes the DoubleCheck-wrapped provider, so repeated calls return the same
     * DefaultQrCodeLoginManager that the QrCodeScanNode factory also draws from.
     */
    override fun qrCodeLoginManager(): DefaultQrCodeLoginManager = defaultQrCodeLoginManagerProvider()
}
