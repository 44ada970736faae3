/*
 * Assembles, on each call of nodeFactories, a map from node classes to the assisted factories that
 * create those nodes, so code holding the NodeFactoriesBindings view of the graph can look a
 * factory up by class. Impl receives every shared binding through its constructor and keeps it as
 * a field. nodeFactories then builds new Metro factories from those fields, chaining presenter
 * factories into presenter assisted factories, then into node factories and finally into node
 * assisted factories. Each finished assisted factory is wrapped in an InstanceFactory and invoked
 * at once, so the map stores factory objects rather than providers, and the graph hands itself,
 * through thisGraphInstance, to the factories behind QrCodeLoginFlowNode and
 * LoggedInAppScopeFlowNode.
 */
package io.element.android.x.di

import android.content.Context

import androidx.appcompat.widget.TooltipPopup
import androidx.compose.animation.TransformScopeImpl

import com.google.zxing.Result

import dev.chrisbanes.haze.Pool
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DelegateFactory
import dev.zacsweers.metro.internal.InstanceFactory

import io.element.android.appnav.DefaultAppUpdateCoordinatorBinding.MetroFactory as DefaultAppUpdateCoordinatorBindingMetroFactory
import io.element.android.appnav.DefaultAppUpdateOwner
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator.MetroFactory as DefaultRecoveryKeyEscrowCoordinatorMetroFactory
import io.element.android.appnav.EncryptedPendingRecoveryKeyStore
import io.element.android.appnav.EncryptedPendingRecoveryKeyStore.MetroFactory as EncryptedPendingRecoveryKeyStoreMetroFactory
import io.element.android.appnav.LoggedInAppScopeFlowNode
import io.element.android.appnav.NotLoggedInFlowNode
import io.element.android.appnav.NotLoggedInFlowNode.MetroFactory as NotLoggedInFlowNodeMetroFactory
import io.element.android.appnav.RootFlowNode
import io.element.android.appnav.RootFlowNode.MetroFactory as RootFlowNodeMetroFactory
import io.element.android.appnav.RootFlowNodeAssistedFactory.Impl as RootFlowNodeAssistedFactoryImpl
import io.element.android.appnav.intent.IntentResolver.MetroFactory as IntentResolverMetroFactory
import io.element.android.appnav.loggedin.SendQueues.MetroFactory as SendQueuesMetroFactory
import io.element.android.appnav.root.RootNavStateFlowFactory.MetroFactory as RootNavStateFlowFactoryMetroFactory
import io.element.android.appnav.root.RootPresenter.MetroFactory as RootPresenterMetroFactory
import io.element.android.appnav.session.SyncOrchestrator.MetroFactory as SyncOrchestratorMetroFactory
import io.element.android.features.analytics.impl.AnalyticsOptInNode
import io.element.android.features.enterprise.impl.DefaultEnterpriseService.MetroFactory as DefaultEnterpriseServiceMetroFactory
import io.element.android.features.ftue.impl.notifications.NotificationsOptInNode
import io.element.android.features.ftue.impl.notifications.NotificationsOptInPresenter.Factory.Impl as NotificationsOptInPresenterFactoryImpl
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter.MetroFactory as DefaultInvitePeoplePresenterMetroFactory
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom.MetroFactory as DefaultKnockRoomMetroFactory
import io.element.android.features.licenses.impl.DependenciesFlowNode
import io.element.android.features.licenses.impl.DependenciesFlowNodeAssistedFactory.Impl as DependenciesFlowNodeAssistedFactoryImpl
import io.element.android.features.licenses.impl.details.DependenciesDetailsNode
import io.element.android.features.licenses.impl.list.DependencyLicensesListNode
import io.element.android.features.login.impl.LoginFlowNode
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.login.impl.classic.DefaultElementClassicConnection
import io.element.android.features.login.impl.login.LoginHomeserverPolicy.MetroFactory as LoginHomeserverPolicyMetroFactory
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
import io.element.android.features.login.impl.screens.register.RegisterNode
import io.element.android.features.login.impl.screens.register.RegisterPresenter.Factory.Impl as RegisterPresenterFactoryImpl
import io.element.android.features.logout.impl.DefaultLogoutUseCase.MetroFactory as DefaultLogoutUseCaseMetroFactory
import io.element.android.features.logout.impl.LogoutNode.MetroFactory as LogoutNodeMetroFactory
import io.element.android.features.logout.impl.LogoutNodeAssistedFactory.Impl as LogoutNodeAssistedFactoryImpl
import io.element.android.features.poll.impl.data.PollRepository.MetroFactory as PollRepositoryMetroFactory
import io.element.android.features.preferences.impl.DefaultCacheService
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
import io.element.android.features.rageshake.impl.rageshake.DefaultRageShake
import io.element.android.features.rageshake.impl.reporter.DefaultBugReporter
import io.element.android.features.rageshake.impl.screenshot.DefaultScreenshotHolder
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
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.impl.RustSdkMetadata.MetroFactory as RustSdkMetadataMetroFactory
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser.MetroFactory as DefaultPermalinkParserMetroFactory
import io.element.android.libraries.matrix.ui.media.DefaultImageLoaderHolder
import io.element.android.libraries.mediaplayer.impl.DefaultMediaPlayer.MetroFactory as DefaultMediaPlayerMetroFactory
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerNode
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerPresenter.Factory.Impl as FileViewerPresenterFactoryImpl
import io.element.android.libraries.mediaviewer.impl.util.FileExtensionExtractorWithValidation.MetroFactory as FileExtensionExtractorWithValidationMetroFactory
import io.element.android.libraries.network.RetrofitFactory.MetroFactory as RetrofitFactoryMetroFactory
import io.element.android.libraries.oauth.impl.DefaultOAuthActionFlow
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser.MetroFactory as DefaultOAuthUrlParserMetroFactory
import io.element.android.libraries.permissions.impl.DefaultPermissionStateProvider
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.push.impl.test.DefaultTestPush.MetroFactory as DefaultTestPushMetroFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.analytics.impl.DefaultAnalyticsService
import io.element.android.services.analytics.impl.DefaultScreenTracker.MetroFactory as DefaultScreenTrackerMetroFactory
import io.element.android.services.analytics.impl.watchers.DefaultAnalyticsColdStartWatcher
import io.element.android.services.apperror.impl.DefaultAppErrorStateService
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider.MetroFactory as DefaultBuildVersionSdkIntProviderMetroFactory
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock.MetroFactory as DefaultSystemClockMetroFactory
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider.MetroFactory as DefaultOAuthRedirectUrlProviderMetroFactory
import io.sentry.CombinedScopeView
import io.sentry.PropagationContext

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope

import org.maplibre.android.maps.AnnotationManager

/**
 * Serves only as the outer scope for Impl and declares no members of its own.
 */
class AppGraph {
    /**
     * Impl's constructor parameters are the graph's shared bindings: most are Provider<T> or a
     * generated MetroFactory, contextInstanceProvider is a plain Context,
     * matrixSessionCacheProvider is a DelegateFactory and factoryProvider an InstanceFactory.
     * Arguments are positional and several share a type, so callers must pass them in exactly this
     * order. All are vals, and within this class each one is read only by nodeFactories.
     */
    @Deprecated(message = "This annotation is required to aid in IDEs like Android Studio avoid resolving to this class")
    class Impl(
        private val contextInstanceProvider: Context,
        internal val providesAppCoroutineScopeProvider: Provider<CoroutineScope>,
        internal val providesCoroutineDispatchersProvider: Provider<CoroutineDispatchers>,
        internal val databaseSessionStoreProvider: Provider<DatabaseSessionStore>,
        internal val defaultPreferencesDataStoreFactoryProvider: Provider<DefaultPreferencesDataStoreFactory>,
        internal val providesBuildMetaProvider: Provider<BuildMeta>,
        private val defaultEnterpriseServiceProvider: DefaultEnterpriseServiceMetroFactory,
        internal val defaultFeatureFlagServiceProvider: Provider<DefaultFeatureFlagService>,
        private val rustSdkMetadataProvider: RustSdkMetadataMetroFactory,
        private val defaultSystemClockProvider: DefaultSystemClockMetroFactory,
        private val defaultOAuthRedirectUrlProvider: DefaultOAuthRedirectUrlProviderMetroFactory,
        private val defaultPermalinkParserProvider: DefaultPermalinkParserMetroFactory,
        private val defaultAppPreferencesStoreProvider: DefaultScreenTrackerMetroFactory,
        internal val defaultImageLoaderHolderProvider: Provider<DefaultImageLoaderHolder>,
        private val defaultBuildVersionSdkIntProvider: DefaultBuildVersionSdkIntProviderMetroFactory,
        internal val defaultAnalyticsServiceProvider: Provider<DefaultAnalyticsService>,
        internal val rustMatrixAuthenticationServiceProvider: Provider<RustMatrixAuthenticationService>,
        internal val matrixSessionCacheProvider: DelegateFactory<*>,
        internal val encryptedPendingRecoveryKeyStoreProvider: Provider<EncryptedPendingRecoveryKeyStore>,
        internal val defaultRecoveryKeyEscrowCoordinatorProvider: Provider<DefaultRecoveryKeyEscrowCoordinator>,
        internal val defaultSessionPreferencesStoreFactoryProvider: Provider<DefaultSessionPreferencesStoreFactory>,
        internal val defaultAppUpdateOwnerProvider: Provider<DefaultAppUpdateOwner>,
        private val preferencesCrashDataStoreProvider: DefaultOAuthUrlParserMetroFactory,
        internal val defaultScreenshotHolderProvider: Provider<DefaultScreenshotHolder>,
        internal val defaultBugReporterProvider: Provider<DefaultBugReporter>,
        private val defaultAnnouncementServiceProvider: RetrofitFactoryMetroFactory,
        internal val accountProviderDataSourceProvider: Provider<AccountProviderDataSource>,
        internal val defaultElementClassicConnectionProvider: Provider<DefaultElementClassicConnection>,
        internal val defaultCacheServiceProvider: Provider<DefaultCacheService>,
        internal val defaultRageShakeProvider: Provider<DefaultRageShake>,
        internal val defaultOAuthActionFlowProvider: Provider<DefaultOAuthActionFlow>,
        internal val defaultPermissionStateProvider: Provider<DefaultPermissionStateProvider>,
        internal val defaultAnalyticsColdStartWatcherProvider: Provider<DefaultAnalyticsColdStartWatcher>,
        internal val defaultAppErrorStateServiceProvider: Provider<DefaultAppErrorStateService>,
        private val defaultRageshakeFeatureAvailabilityProvider: DefaultOAuthUrlParserMetroFactory,
        private val defaultRageshakePreferencesPresenterProvider: DefaultMediaPlayerMetroFactory,
        private val defaultAccountProviderAccessControlProvider: EncryptedPendingRecoveryKeyStoreMetroFactory,
        private val androidFileSizeFormatterProvider: SendQueuesMetroFactory,
        private val saveAccountProviderToHistoryProvider: EncryptedPendingRecoveryKeyStoreMetroFactory,
        private val factoryProvider: InstanceFactory<*>,
        private val localNetworkPermissionGateProvider: EncryptedPendingRecoveryKeyStoreMetroFactory,
        private val loginHomeserverPolicyProvider: LoginHomeserverPolicyMetroFactory,
        private val defaultOnBoardingLogoResIdProvider: DefaultKnockRoomMetroFactory,
        private val loginModePresenterProvider: RootNavStateFlowFactoryMetroFactory,
        private val defaultMatrixRegistrationServiceProvider: DefaultOAuthUrlParserMetroFactory,
    ) : NodeFactoriesBindings {
        // Gives the graph a named reference to itself so nodeFactories can wrap it in an
        // InstanceFactory for factories that take the whole graph as a dependency; as a property
        // initialized during construction, it is set before nodeFactories can ever run.
        internal val thisGraphInstance: Impl = this

        /**
         * Builds one assisted node factory per node class, wiring them with the providers held by the graph.
         */
        override fun nodeFactories(): Map<KClass<*>, Any> = buildMap(28) {
            // Shows the pattern most entries follow: a presenter MetroFactory reads its providers,
            // a Factory.Impl adapts it to the presenter's assisted factory, an InstanceFactory
            // turns that into a provider, and a node MetroFactory consumes it. Each step is a
            // local val used by the next one, so the declarations must stay in this order.
            val signedOutPresenterFactory = SignedOutPresenterMetroFactory(databaseSessionStoreProvider, providesBuildMetaProvider)
            val signedOutPresenterInstance = InstanceFactory(SignedOutPresenterFactoryImpl(signedOutPresenterFactory))
            val signedOutNodeFactory = SignedOutNodeMetroFactory(signedOutPresenterInstance)
            // The map receives 28 puts with 28 distinct KClass keys, so the capacity hint passed
            // to buildMap matches the final size exactly; the hint does not cap the map if entries
            // are added.
            put(SignedOutNode::class, InstanceFactory(ShareNodeAssistedFactoryImpl(12, signedOutNodeFactory)).invoke())

            // RootNode, ViewFolderFlowNode, DependenciesFlowNode and DependenciesDetailsNode get
            // assisted factories built from constant values only, so none of them depends on a
            // constructor field of the graph.
            put(RootNode::class, InstanceFactory(AboutNodeAssistedFactoryImpl(false, 4)).invoke())

            // Combines the session store, cache service, session cache, image loader holder and
            // per-session preferences store providers, and is consumed only by
            // rootFlowNodeFactory. matrixSessionCacheProvider is a DelegateFactory, which forwards
            // to a delegate assigned after construction, so that delegate must be set before any
            // value is requested through it.
            val rootNavStateFlowFactory = RootNavStateFlowFactoryMetroFactory(
                databaseSessionStoreProvider,
                defaultCacheServiceProvider,
                matrixSessionCacheProvider,
                defaultImageLoaderHolderProvider,
                defaultSessionPreferencesStoreFactoryProvider,
                0,
            )
            // Two separate DefaultLogoutUseCaseMetroFactory instances are built from different
            // providers: this one from build metadata, preferencesCrashDataStoreProvider and
            // defaultRageshakeFeatureAvailabilityProvider, and the next from the screenshot
            // holder, rageshake and defaultRageshakePreferencesPresenterProvider.
            val crashLogoutUseCaseFactory = DefaultLogoutUseCaseMetroFactory(
                providesBuildMetaProvider,
                preferencesCrashDataStoreProvider,
                defaultRageshakeFeatureAvailabilityProvider,
                7,
            )
            val rageshakeLogoutUseCaseFactory = DefaultLogoutUseCaseMetroFactory(
                defaultScreenshotHolderProvider,
                defaultRageShakeProvider,
                defaultRageshakePreferencesPresenterProvider,
                8,
            )
            // Takes the two logout use case factories first, in that order. Both have the same
            // type, so swapping them would still compile but would give each slot the other's
            // inputs.
            val rootPresenterFactory = RootPresenterMetroFactory(
                crashLogoutUseCaseFactory,
                rageshakeLogoutUseCaseFactory,
                defaultAppErrorStateServiceProvider,
                defaultAnalyticsServiceProvider,
                rustSdkMetadataProvider,
                0,
            )
            // Exists only as the input of testPushFactory, which in turn feeds
            // intentResolverFactory. DefaultOAuthUrlParserMetroFactory is constructed here and
            // three more times below with other providers, and each instance is independent of the
            // others.
            val oAuthUrlParserFactory = DefaultOAuthUrlParserMetroFactory(defaultOAuthRedirectUrlProvider, 0)
            val testPushFactory = DefaultTestPushMetroFactory(oAuthUrlParserFactory, 10)
            // The raw Context is wrapped in a new InstanceFactory at each use so it can be passed
            // where a provider is expected; every such wrapper hands back the same Context object.
            val knockRoomFactory = DefaultKnockRoomMetroFactory(InstanceFactory(contextInstanceProvider), 23)
            // Besides the three factories built above, this takes
            // DefaultQrPayloadParserMetroFactory.INSTANCE, a shared object that is referenced as
            // is rather than constructed with providers.
            val intentResolverFactory = IntentResolverMetroFactory(
                testPushFactory,
                defaultPermalinkParserProvider,
                knockRoomFactory,
                DefaultQrPayloadParserMetroFactory.INSTANCE,
            )
            // This parser reads the preferences data store factory provider and feeds only the
            // second IntentResolverMetroFactory, which RootFlowNodeMetroFactory receives as
            // sessionIntentResolverFactory, separately from intentResolverFactory.
            val preferencesUrlParserFactory = DefaultOAuthUrlParserMetroFactory(defaultPreferencesDataStoreFactoryProvider, 1)
            val sessionIntentResolverFactory = IntentResolverMetroFactory(
                databaseSessionStoreProvider,
                preferencesUrlParserFactory,
                defaultSystemClockProvider,
                matrixSessionCacheProvider,
                1,
            )
            // Takes sixteen positional dependencies, and several of them share a type, such as the
            // two IntentResolverMetroFactory instances. Their positions must therefore match the
            // factory's parameter order, not merely type-check.
            val rootFlowNodeFactory = RootFlowNodeMetroFactory(
                databaseSessionStoreProvider,
                defaultAccountProviderAccessControlProvider,
                rootNavStateFlowFactory,
                matrixSessionCacheProvider,
                rootPresenterFactory,
                intentResolverFactory,
                defaultOAuthActionFlowProvider,
                defaultFeatureFlagServiceProvider,
                defaultAnnouncementServiceProvider,
                defaultAnalyticsServiceProvider,
                defaultAnalyticsColdStartWatcherProvider,
                providesAppCoroutineScopeProvider,
                sessionIntentResolverFactory,
                defaultRecoveryKeyEscrowCoordinatorProvider,
                defaultAppErrorStateServiceProvider,
                defaultAppUpdateOwnerProvider,
            )
            // Wrapping the assisted factory in InstanceFactory and calling invoke() at once yields
            // the factory object itself, so lookups in the map involve no provider indirection.
            put(RootFlowNode::class, InstanceFactory(RootFlowNodeAssistedFactoryImpl(0, rootFlowNodeFactory)).invoke())

            // Used only as the last input of the DefaultInvitePeoplePresenterMetroFactory instance
            // named fileViewerPresenterFactory, next to Context, dispatchers, the file size
            // formatter provider and the shared extension extractor object.
            val qrScanPresenterFactory = QrScanPresenterMetroFactory(
                InstanceFactory(contextInstanceProvider),
                providesCoroutineDispatchersProvider,
                providesBuildMetaProvider,
                13,
            )
            val fileViewerPresenterFactory = DefaultInvitePeoplePresenterMetroFactory(
                InstanceFactory(contextInstanceProvider),
                providesCoroutineDispatchersProvider,
                androidFileSizeFormatterProvider,
                FileExtensionExtractorWithValidationMetroFactory.INSTANCE,
                qrScanPresenterFactory,
            )
            val fileViewerPresenterInstance = InstanceFactory(FileViewerPresenterFactoryImpl(fileViewerPresenterFactory))
            // The node-level factory takes the presenter Factory.Impl as a provider, together with
            // the shared DefaultTextFileViewerMetroFactory.INSTANCE object.
            val fileViewerNodeFactory = PollRepositoryMetroFactory(fileViewerPresenterInstance, DefaultTextFileViewerMetroFactory.INSTANCE)
            // ShareNodeAssistedFactoryImpl wraps five entries in all (SignedOutNode,
            // FileViewerNode, ViewFileNode, AccountSelectNode and ViewFolderNode), each around its
            // own node factory, so the KClass key, not the factory type, decides what an entry
            // builds.
            put(FileViewerNode::class, InstanceFactory(ShareNodeAssistedFactoryImpl(29, fileViewerNodeFactory)).invoke())

            // Wraps only the dispatchers provider and becomes the sixth of the eight positional
            // inputs of the login password presenter factory.
            val dispatchersCoordinatorFactory = DefaultAppUpdateCoordinatorBindingMetroFactory(providesCoroutineDispatchersProvider, 13)
            // The same constructor is called again for LoggedInAppScopeFlowNode with an unrelated
            // argument list, so the two instances are independent and neither is reused across
            // entries.
            val loginPasswordPresenterFactory = TransformScopeImpl(
                rustMatrixAuthenticationServiceProvider,
                accountProviderDataSourceProvider,
                saveAccountProviderToHistoryProvider,
                providesBuildMetaProvider,
                defaultOnBoardingLogoResIdProvider,
                dispatchersCoordinatorFactory,
                loginHomeserverPolicyProvider,
                localNetworkPermissionGateProvider,
            )
            val loginPasswordPresenterInstance = InstanceFactory(LoginPasswordPresenterFactoryImpl(loginPasswordPresenterFactory))
            val loginPasswordNodeFactory = SignedOutNodeMetroFactory(loginPasswordPresenterInstance)
            // LogoutNodeAssistedFactoryImpl backs ten entries in all: LoginPasswordNode,
            // QrCodeLoginFlowNode, ClassicFlowNode, ConfirmAccountProviderNode,
            // MissingKeyBackupNode, OnBoardingNode, LoginWithClassicNode,
            // ChooseAccountProviderNode, RegisterNode and LoginFlowNode.
            put(LoginPasswordNode::class, InstanceFactory(LogoutNodeAssistedFactoryImpl(15, loginPasswordNodeFactory)).invoke())

            // Reads the bug reporter, preferencesCrashDataStoreProvider, screenshot holder and app
            // coroutine scope. The bug reporter provider is also passed directly to the node-level
            // factory on the next line, so both layers share the same provider object.
            val bugReportPresenterFactory = DefaultRecoveryKeyEscrowCoordinatorMetroFactory(
                defaultBugReporterProvider,
                preferencesCrashDataStoreProvider,
                defaultScreenshotHolderProvider,
                providesAppCoroutineScopeProvider,
                3,
            )
            // Here Result takes a constant, the presenter factory and the bug reporter provider
            // and serves as BugReportNode's node-level factory; ViewFolderNode uses Result the
            // same way.
            val bugReportNodeFactory = Result(16, bugReportPresenterFactory, defaultBugReporterProvider)
            // LabsNodeAssistedFactoryImpl is used for two entries, this one and
            // AppDeveloperSettingsNode, each around its own node factory.
            put(BugReportNode::class, InstanceFactory(LabsNodeAssistedFactoryImpl(15, bugReportNodeFactory)).invoke())

            // The QR code login flow receives the graph itself instead of single providers, so its
            // nodes can reach any binding this graph holds; InstanceFactory(thisGraphInstance)
            // always returns the same Impl.
            val qrCodeLoginFlowNodeFactory = ShareNodeMetroFactory(InstanceFactory(thisGraphInstance), providesCoroutineDispatchersProvider)
            put(QrCodeLoginFlowNode::class, InstanceFactory(LogoutNodeAssistedFactoryImpl(9, qrCodeLoginFlowNodeFactory)).invoke())

            val notLoggedInFlowNodeFactory = NotLoggedInFlowNodeMetroFactory(
                defaultImageLoaderHolderProvider,
                defaultAnalyticsColdStartWatcherProvider,
            )
            // RootFlowNodeAssistedFactoryImpl also wraps five other entries: RootFlowNode,
            // DependencyLicensesListNode, AnalyticsOptInNode, NotificationsOptInNode and
            // LoggedInAppScopeFlowNode.
            put(NotLoggedInFlowNode::class, InstanceFactory(RootFlowNodeAssistedFactoryImpl(3, notLoggedInFlowNodeFactory)).invoke())

            // Built from a constant only, so this entry depends on no provider of the graph.
            put(ViewFolderFlowNode::class, InstanceFactory(ViewFolderFlowNodeAssistedFactoryImpl(0)).invoke())

            // Reads the classic connection and session store providers. Unlike the presenter
            // chains above, it goes straight into LogoutNodeMetroFactory with no Factory.Impl or
            // InstanceFactory layer, as do the missing key backup and choose account provider
            // chains below.
            val classicFlowPresenterFactory = EncryptedPendingRecoveryKeyStoreMetroFactory(
                defaultElementClassicConnectionProvider,
                databaseSessionStoreProvider,
                14,
            )
            val classicFlowNodeFactory = LogoutNodeMetroFactory(classicFlowPresenterFactory)
            put(ClassicFlowNode::class, InstanceFactory(LogoutNodeAssistedFactoryImpl(11, classicFlowNodeFactory)).invoke())

            // Combines the authentication service, account provider data source, access control,
            // local network gate and homeserver policy providers, and serves only as the third
            // input of the confirm account provider presenter factory.
            val accountProviderFactory = RootNavStateFlowFactoryMetroFactory(
                rustMatrixAuthenticationServiceProvider,
                accountProviderDataSourceProvider,
                defaultAccountProviderAccessControlProvider,
                localNetworkPermissionGateProvider,
                loginHomeserverPolicyProvider,
                2,
            )
            // PropagationContext is built twice with five inputs each, here and for LoginFlowNode;
            // the two instances share only accountProviderDataSourceProvider and are otherwise
            // independent.
            val confirmAccountProviderPresenterFactory = PropagationContext(
                accountProviderDataSourceProvider,
                loginModePresenterProvider,
                accountProviderFactory,
                defaultAppPreferencesStoreProvider,
                defaultEnterpriseServiceProvider,
            )
            val confirmAccountProviderPresenterInstance =
                InstanceFactory(ConfirmAccountProviderPresenterFactoryImpl(confirmAccountProviderPresenterFactory))
            val confirmAccountProviderNodeFactory = SignedOutNodeMetroFactory(confirmAccountProviderPresenterInstance)
            put(ConfirmAccountProviderNode::class, InstanceFactory(LogoutNodeAssistedFactoryImpl(14, confirmAccountProviderNodeFactory)).invoke())

            // Constructed directly rather than obtained from a provider, so each call of
            // nodeFactories makes a new entry point object.
            val bugReportEntryPoint = DefaultBugReportEntryPoint(0)
            put(BugReportFlowNode::class, InstanceFactory(BugReportFlowNodeAssistedFactoryImpl(bugReportEntryPoint)).invoke())

            put(DependenciesFlowNode::class, InstanceFactory(DependenciesFlowNodeAssistedFactoryImpl(0)).invoke())

            // This DefaultAppUpdateCoordinatorBindingMetroFactory reads only build metadata,
            // unlike the dispatchers-based instance made for the login password screen.
            val missingKeyBackupPresenterFactory = DefaultAppUpdateCoordinatorBindingMetroFactory(providesBuildMetaProvider, 12)
            val missingKeyBackupNodeFactory = LogoutNodeMetroFactory(missingKeyBackupPresenterFactory)
            put(MissingKeyBackupNode::class, InstanceFactory(LogoutNodeAssistedFactoryImpl(13, missingKeyBackupNodeFactory)).invoke())

            // Takes nine providers. loginModePresenterProvider is also read by the confirm account
            // provider, login with classic and choose account provider chains, and
            // defaultMatrixRegistrationServiceProvider by the register chain.
            val onBoardingPresenterFactory = AnnotationManager(
                providesBuildMetaProvider,
                defaultEnterpriseServiceProvider,
                defaultAccountProviderAccessControlProvider,
                defaultRageshakeFeatureAvailabilityProvider,
                loginModePresenterProvider,
                defaultOnBoardingLogoResIdProvider,
                databaseSessionStoreProvider,
                accountProviderDataSourceProvider,
                defaultMatrixRegistrationServiceProvider,
            )
            val onBoardingPresenterInstance = InstanceFactory(OnBoardingPresenterFactoryImpl(onBoardingPresenterFactory))
            val onBoardingNodeFactory = SignedOutNodeMetroFactory(onBoardingPresenterInstance)
            put(OnBoardingNode::class, InstanceFactory(LogoutNodeAssistedFactoryImpl(16, onBoardingNodeFactory)).invoke())

            // Builds three inputs for the view file presenter: a URL parser over the dispatchers
            // provider, a second QrScanPresenterMetroFactory and a SendQueuesMetroFactory. All are
            // new objects, not shared with the file viewer chain even where their providers match.
            val dispatchersUrlParserFactory = DefaultOAuthUrlParserMetroFactory(providesCoroutineDispatchersProvider, 9)
            val viewFileScanFactory = QrScanPresenterMetroFactory(
                InstanceFactory(contextInstanceProvider),
                providesCoroutineDispatchersProvider,
                providesBuildMetaProvider,
                9,
            )
            val viewFileQueuesFactory = SendQueuesMetroFactory(
                InstanceFactory(contextInstanceProvider),
                providesCoroutineDispatchersProvider,
                19,
            )
            // Gathers the three factories above. The view file presenter then goes through the
            // usual Factory.Impl, InstanceFactory and node factory steps.
            val viewFilePresenterFactory = CombinedScopeView(dispatchersUrlParserFactory, viewFileScanFactory, viewFileQueuesFactory, 6)
            val viewFilePresenterInstance = InstanceFactory(ViewFilePresenterFactoryImpl(viewFilePresenterFactory))
            val viewFileNodeFactory = SignedOutNodeMetroFactory(viewFilePresenterInstance)
            put(ViewFileNode::class, InstanceFactory(ShareNodeAssistedFactoryImpl(26, viewFileNodeFactory)).invoke())

            // The licenses list chain nests SendQueuesMetroFactory inside
            // DefaultTestPushMetroFactory and then inside Pool, so the Context and dispatchers
            // providers are reached through three layers.
            val licensesQueuesFactory = SendQueuesMetroFactory(
                InstanceFactory(contextInstanceProvider),
                providesCoroutineDispatchersProvider,
                5,
            )
            val licensesTestPushFactory = DefaultTestPushMetroFactory(licensesQueuesFactory, 3)
            val licensesListPool = Pool(27, licensesTestPushFactory)
            put(DependencyLicensesListNode::class, InstanceFactory(RootFlowNodeAssistedFactoryImpl(21, licensesListPool)).invoke())

            // SyncOrchestratorMetroFactory is built twice with four inputs each, here and for
            // NotificationsOptInNode, and the two share no provider.
            val loginWithClassicPresenterFactory = SyncOrchestratorMetroFactory(
                loginModePresenterProvider,
                defaultElementClassicConnectionProvider,
                accountProviderDataSourceProvider,
                providesBuildMetaProvider,
            )
            val loginWithClassicPresenterInstance = InstanceFactory(LoginWithClassicPresenterFactoryImpl(loginWithClassicPresenterFactory))
            val loginWithClassicNodeFactory = SignedOutNodeMetroFactory(loginWithClassicPresenterInstance)
            put(LoginWithClassicNode::class, InstanceFactory(LogoutNodeAssistedFactoryImpl(12, loginWithClassicNodeFactory)).invoke())

            // AccountSelectNode's node-level object is a DefaultTestPush constructed directly from
            // this URL parser factory, not a MetroFactory.
            val sessionStoreUrlParserFactory = DefaultOAuthUrlParserMetroFactory(databaseSessionStoreProvider, 10)
            val accountSelectPush = DefaultTestPush(sessionStoreUrlParserFactory)
            put(AccountSelectNode::class, InstanceFactory(ShareNodeAssistedFactoryImpl(28, accountSelectPush)).invoke())

            // EncryptedPendingRecoveryKeyStoreMetroFactory is built four times in this method (the
            // classic flow, analytics opt-in, choose account provider and view folder chains),
            // each time with its own inputs.
            val analyticsOptInPresenterFactory = EncryptedPendingRecoveryKeyStoreMetroFactory(
                providesBuildMetaProvider,
                defaultAnalyticsServiceProvider,
                1,
            )
            // Pool wraps the presenter factory as the node-level factory, as it does for the
            // licenses list.
            val analyticsOptInPool = Pool(24, analyticsOptInPresenterFactory)
            put(AnalyticsOptInNode::class, InstanceFactory(RootFlowNodeAssistedFactoryImpl(9, analyticsOptInPool)).invoke())

            // factoryProvider is an InstanceFactory, so this presenter factory always receives the
            // single object it holds; the remaining inputs are the app scope, permission state and
            // SDK version providers.
            val notificationsOptInPresenterFactory = SyncOrchestratorMetroFactory(
                factoryProvider,
                providesAppCoroutineScopeProvider,
                defaultPermissionStateProvider,
                defaultBuildVersionSdkIntProvider,
            )
            val notificationsOptInPresenterInstance =
                InstanceFactory(NotificationsOptInPresenterFactoryImpl(notificationsOptInPresenterFactory))
            val notificationsOptInNodeFactory = SignedOutNodeMetroFactory(notificationsOptInPresenterInstance)
            put(NotificationsOptInNode::class, InstanceFactory(RootFlowNodeAssistedFactoryImpl(14, notificationsOptInNodeFactory)).invoke())

            val chooseAccountProviderPresenterFactory = EncryptedPendingRecoveryKeyStoreMetroFactory(
                defaultEnterpriseServiceProvider,
                loginModePresenterProvider,
                13,
            )
            val chooseAccountProviderNodeFactory = LogoutNodeMetroFactory(chooseAccountProviderPresenterFactory)
            put(ChooseAccountProviderNode::class, InstanceFactory(LogoutNodeAssistedFactoryImpl(10, chooseAccountProviderNodeFactory)).invoke())

            // Reads the feature flag service, defaultRageshakePreferencesPresenterProvider,
            // defaultAppPreferencesStoreProvider and build metadata. The node-level factory then
            // adds the shared NoopExtraDeveloperOptionsRendererMetroFactory.INSTANCE object.
            val appDeveloperSettingsPresenterFactory = DefaultRecoveryKeyEscrowCoordinatorMetroFactory(
                defaultFeatureFlagServiceProvider,
                defaultRageshakePreferencesPresenterProvider,
                defaultAppPreferencesStoreProvider,
                providesBuildMetaProvider,
                2,
            )
            val appDeveloperSettingsNodeFactory = SignedOutPresenterMetroFactory(
                appDeveloperSettingsPresenterFactory,
                NoopExtraDeveloperOptionsRendererMetroFactory.INSTANCE,
            )
            put(AppDeveloperSettingsNode::class, InstanceFactory(LabsNodeAssistedFactoryImpl(8, appDeveloperSettingsNodeFactory)).invoke())

            // The session graph factory receives the graph itself through an InstanceFactory, the
            // second such hand-off after the QR code login flow, and it becomes the first input of
            // the logged-in flow node factory.
            val sessionGraphFactory = DefaultSessionGraphFactory.MetroFactory(InstanceFactory(thisGraphInstance))
            val loggedInAppScopeFlowNodeFactory = TransformScopeImpl(
                sessionGraphFactory,
                defaultImageLoaderHolderProvider,
                defaultRecoveryKeyEscrowCoordinatorProvider,
                defaultRecoveryKeyEscrowCoordinatorProvider,
                encryptedPendingRecoveryKeyStoreProvider,
                defaultRecoveryKeyEscrowCoordinatorProvider,
                providesAppCoroutineScopeProvider,
                providesCoroutineDispatchersProvider,
            )
            put(LoggedInAppScopeFlowNode::class, InstanceFactory(RootFlowNodeAssistedFactoryImpl(1, loggedInAppScopeFlowNodeFactory)).invoke())

            // Reuses AboutNodeAssistedFactoryImpl, already used for RootNode, with different
            // constant values.
            put(DependenciesDetailsNode::class, InstanceFactory(AboutNodeAssistedFactoryImpl(false, 1)).invoke())

            // Shares six inputs with the login password chain (authentication service, account
            // provider data source, history saver, build metadata, logo resource and homeserver
            // policy) and puts defaultMatrixRegistrationServiceProvider first. The shared
            // providers are the same objects, but the factory instances are separate.
            val registerPresenterFactory = TooltipPopup(
                defaultMatrixRegistrationServiceProvider,
                rustMatrixAuthenticationServiceProvider,
                accountProviderDataSourceProvider,
                saveAccountProviderToHistoryProvider,
                providesBuildMetaProvider,
                defaultOnBoardingLogoResIdProvider,
                loginHomeserverPolicyProvider,
                4,
            )
            val registerPresenterInstance = InstanceFactory(RegisterPresenterFactoryImpl(registerPresenterFactory))
            val registerNodeFactory = SignedOutNodeMetroFactory(registerPresenterInstance)
            put(RegisterNode::class, InstanceFactory(LogoutNodeAssistedFactoryImpl(20, registerNodeFactory)).invoke())

            // androidFileSizeFormatterProvider is also read by the file viewer chain; here it
            // feeds a source factory that Result then combines with build metadata to form the
            // presenter factory.
            val viewFolderSourceFactory = EncryptedPendingRecoveryKeyStoreMetroFactory(
                androidFileSizeFormatterProvider,
                providesCoroutineDispatchersProvider,
                28,
            )
            val viewFolderPresenterFactory = Result(18, viewFolderSourceFactory, providesBuildMetaProvider)
            val viewFolderPresenterInstance = InstanceFactory(ViewFolderPresenterFactoryImpl(viewFolderPresenterFactory))
            val viewFolderNodeFactory = SignedOutNodeMetroFactory(viewFolderPresenterInstance)
            put(ViewFolderNode::class, InstanceFactory(ShareNodeAssistedFactoryImpl(27, viewFolderNodeFactory)).invoke())

            // A shared object taken as it is, not constructed, and passed last among the login
            // flow's five inputs.
            val cacheServiceFactory = DefaultCacheServiceMetroFactory.`INSTANCE$1`
            val loginFlowNodeFactory = PropagationContext(
                accountProviderDataSourceProvider,
                defaultOAuthActionFlowProvider,
                providesAppCoroutineScopeProvider,
                defaultElementClassicConnectionProvider,
                cacheServiceFactory,
            )
            // This is the last of the 28 entries. Any new node needs its own put with a KClass key
            // not already used, because putting a key again replaces the earlier factory without
            // any error.
            put(LoginFlowNode::class, InstanceFactory(LogoutNodeAssistedFactoryImpl(8, loginFlowNodeFactory)).invoke())
        }
    }
}
