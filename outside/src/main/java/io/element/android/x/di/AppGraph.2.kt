/*
 * Assembles the application-wide dependency graph: the nested Impl constructor takes an Android
 * Context and, in one init block, creates and wires a provider or factory object for each
 * application-level service. Each step passes earlier providers into a MetroFactory, so
 * dependencies flow from a few roots (the Context wrapped in InstanceFactory, the app coroutine
 * scope, dispatchers, build meta, the preferences datastore factory) through storage, networking,
 * lock screen, notifications, push, calls and migrations. Statement order matters because a step
 * can only reference members assigned above it. Two cycles are broken with DelegateFactory objects
 * whose delegates are set by setDelegate at the very end of init.
 */
package io.element.android.x.di

import android.content.Context
import android.content.SharedPreferences
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DelegateFactory
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory
import dev.zacsweers.metro.internal.SetFactory
import dev.zacsweers.metro.internal.provider
import dev.zacsweers.metro.internal.setDelegate
import dev.zacsweers.metro.internal.singleton

import io.element.android.appnav.DefaultAppUpdateCoordinatorBinding
import io.element.android.appnav.DefaultAppUpdateOwner
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator
import io.element.android.appnav.EncryptedPendingRecoveryKeyStore
import io.element.android.appnav.SessionRecoveryFlowNode
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.LoggedInPresenter
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.session.SyncOrchestrator
import io.element.android.features.call.impl.utils.DefaultCurrentCallService
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.ftue.impl.state.DefaultFtueService
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.home.impl.filters.RoomListFiltersPresenter
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.location.impl.live.DefaultActiveLiveLocationShareManager
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.features.lockscreen.impl.biometric.DefaultBiometricAuthenticatorManager
import io.element.android.features.lockscreen.impl.device.DeviceUnlockCallbackHolder
import io.element.android.features.lockscreen.impl.di.LockScreenConfigBindingContainer
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.login.impl.login.LoginHomeserverPolicy
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.networkmonitor.impl.DefaultNetworkMonitor
import io.element.android.features.preferences.impl.DefaultCacheService
import io.element.android.features.preferences.impl.tasks.DefaultClearCacheUseCase
import io.element.android.features.qrscan.impl.QrScanPresenter
import io.element.android.features.rageshake.impl.reporter.DefaultBugReporter
import io.element.android.features.roomdetailsedit.impl.RoomDetailsEditPresenter
import io.element.android.features.signedout.impl.SignedOutPresenter
import io.element.android.features.space.impl.root.SpacePresenter
import io.element.android.features.userprofile.impl.root.UserProfileNode
import io.element.android.libraries.androidutils.json.DefaultJsonProvider
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.cryptography.impl.KeyStoreSecretKeyRepository
import io.element.android.libraries.dateformatter.impl.DateFormatters
import io.element.android.libraries.dateformatter.impl.DefaultLocaleChangeObserver
import io.element.android.libraries.dateformatter.impl.di.DateFormatterBindingContainer
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.featureflag.impl.DefaultFeaturesProvider
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.matrix.impl.RustSdkMetadata
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.matrix.ui.media.DefaultImageLoaderHolder
import io.element.android.libraries.mediaplayer.impl.DefaultMediaPlayer
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.network.di.NetworkBindingContainer
import io.element.android.libraries.network.interceptors.DynamicHttpLoggingInterceptor
import io.element.android.libraries.network.useragent.DefaultUserAgentProvider
import io.element.android.libraries.oauth.impl.DefaultOAuthActionFlow
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.push.impl.impl.PushDatabaseImpl
import io.element.android.libraries.push.impl.notifications.DefaultMessageCuePlayer
import io.element.android.libraries.push.impl.notifications.DefaultNotificationMediaRepo
import io.element.android.libraries.push.impl.notifications.RecentIncomingMessageAlerts
import io.element.android.libraries.push.impl.notifications.channels.DefaultNotificationChannels
import io.element.android.libraries.push.impl.push.DefaultPushHandler
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.push.impl.troubleshoot.DiagnosticPushHandler
import io.element.android.libraries.push.impl.troubleshoot.IgnoredUsersTest
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.push.impl.workmanager.DefaultSyncPendingNotificationsRequestBuilder
import io.element.android.libraries.pushproviders.unifiedpush.registration.EndpointRegistrationHandler
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler
import io.element.android.services.analytics.impl.DefaultScreenTracker
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.services.appnavstate.impl.DefaultAppNavigationStateService
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock
import io.element.android.x.intent.DefaultIntentProvider
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider

import kotlinx.coroutines.CoroutineScope

import okhttp3.OkHttpClient

/**
 * Holds no members of its own; the graph is the nested Impl, which is constructed from a Context
 * and implements NodeFactoriesBindings.
 */
class AppGraph {
    /**
     * Builds the app's providers in its constructor.
     */
    @Deprecated("")
    class Impl(contextInstance: Context) : NodeFactoriesBindings {
        /**
         * The Context given to the constructor. Every InstanceFactory(contextInstance) in init
         * wraps this same object, so all Context-dependent factories receive one shared Context
         * rather than separate ones.
         */
        val contextInstance: Context = contextInstance
        private val contextInstanceProvider: Context = contextInstance
        /**
         * Points at the graph while its constructor is still running. Reading graph members
         * through it during init would see any member not yet assigned as unset, so it is only
         * meaningful once construction has finished.
         */
        internal val thisGraphInstance: Impl = this
        /**
         * Members typed Provider<T> get a provider(...) wrapper in init, while members typed as a
         * concrete MetroFactory hold the bare factory object. The declared type and the assigned
         * expression must stay in step, or init no longer compiles. The app coroutine scope held
         * here is passed to most long-lived services built below.
         */
        internal val providesAppCoroutineScopeProvider: Provider<CoroutineScope>
        internal val providesSharedPreferencesProvider: Provider<SharedPreferences>
        /**
         * Built from the Context with DefaultIntentProvider.MetroFactory. That same class, called
         * with other trailing integers, also produces the factories assigned to
         * sessionDatabaseProvider, workManagerProvider and providesPushDatabaseProvider, so each
         * call yields a separate object. This one is passed to the notification channels, the
         * displayer, active notifications, the active call manager and the full-screen intent
         * presenter.
         */
        private val providesNotificationManagerCompatProvider: DefaultIntentProvider.MetroFactory
        internal val defaultNetworkMonitorProvider: Provider<DefaultNetworkMonitor>
        internal val providesCoroutineDispatchersProvider: Provider<CoroutineDispatchers>
        /**
         * The session store is read by many consumers: the authentication service, the matrix
         * client factory, the notification resolver and renderer, the bug reporter, the test
         * notification factory and five of the migrations.
         */
        internal val databaseSessionStoreProvider: Provider<DatabaseSessionStore>
        /**
         * The session observer combines the session store, the app scope and the dispatchers. It
         * is then passed to the work manager scheduler, the lock screen service, the image loader
         * holder, the analytics service, the drawer manager, the push service and several
         * per-session store factories.
         */
        internal val defaultSessionObserverProvider: Provider<DefaultSessionObserver>
        /**
         * Datastore factory built from the Context. Feature flags, app preferences, push data,
         * lock screen preferences, user push stores, crash data, announcements, migrations,
         * permissions and the rageshake store all create their storage through it.
         */
        internal val defaultPreferencesDataStoreFactoryProvider: Provider<DefaultPreferencesDataStoreFactory>
        private val defaultIsEnterpriseBuildProvider: DefaultEnterpriseService.MetroFactory
        private val providesBuildTypeProvider: Provider<BuildType>
        /**
         * Build meta derived from the Context, the build type and the enterprise-build flag. Many
         * factories below depend on it, including user agent, feature flags, OAuth configuration,
         * notification creation, analytics, the push handler and the bug reporter.
         */
        internal val providesBuildMetaProvider: Provider<BuildMeta>
        private val providesAppForegroundStateServiceProvider: DefaultIntentProvider.MetroFactory
        internal val defaultAppNavigationStateServiceProvider: Provider<DefaultAppNavigationStateService>
        private val defaultEnterpriseServiceProvider: DefaultEnterpriseService.MetroFactory
        internal val defaultFeatureFlagServiceProvider: Provider<DefaultFeatureFlagService>
        /**
         * Cache-directory factory from the Context. It feeds the matrix client factory, the
         * session paths factory, the media repo factory and one of the migrations.
         */
        private val providesCacheDirectoryProvider: AppBindingContainer.ProvidesCacheDirectoryMetroFactory
        private val rustClientBuilderProvider: RustSdkMetadata.MetroFactory
        private val rustSdkMetadataProvider: RustSdkMetadata.MetroFactory
        private val defaultUserAgentProvider: Provider<DefaultUserAgentProvider>
        internal val defaultWorkManagerSchedulerProvider: Provider<DefaultWorkManagerScheduler>
        private val defaultSystemClockProvider: DefaultSystemClock.MetroFactory
        /**
         * Strings come from the Resources factory wrapped by DefaultTestPush.MetroFactory. The
         * OAuth redirect URL, notification channels, date formatters, notification actions and
         * several notification factories all reach Resources through this one chain.
         */
        private val androidStringProvider: DefaultTestPush.MetroFactory
        private val defaultOAuthRedirectUrlProvider: DefaultOAuthRedirectUrlProvider.MetroFactory
        private val providesBaseDirectoryProvider: AppBindingContainer.ProvidesBaseDirectoryMetroFactory
        private val defaultPermalinkParserProvider: DefaultPermalinkParser.MetroFactory
        private val fallbackNotificationFactoryProvider: DefaultOAuthUrlParser.MetroFactory
        /**
         * The push database is shared by the push history service and the push data store, so both
         * read and write the same database provider.
         */
        internal val providesPushDatabaseProvider: Provider<PushDatabaseImpl>
        private val defaultPushHistoryServiceProvider: QrScanPresenter.MetroFactory
        private val defaultAppPreferencesStoreProvider: DefaultScreenTracker.MetroFactory
        internal val defaultNotificationChannelsProvider: Provider<DefaultNotificationChannels>
        private val defaultLocaleChangeObserverProvider: Provider<DefaultLocaleChangeObserver>
        private val providesTimezoneProvider: DateFormatterBindingContainer.ProvidesClockMetroFactory
        private val providesLocaleProvider: DateFormatterBindingContainer.ProvidesClockMetroFactory
        private val providesClockProvider: DateFormatterBindingContainer.ProvidesClockMetroFactory
        /**
         * Date formatting state depends on the locale change observer. It is passed to the day,
         * full, time-or-date, month and relative formatters built below.
         */
        internal val dateFormattersProvider: Provider<DateFormatters>
        private val localDateTimeProvider: DefaultScreenTracker.MetroFactory
        private val defaultDateFormatterDayProvider: RetrofitFactory.MetroFactory
        private val defaultPushDataStoreProvider: DefaultRecoveryKeyEscrowCoordinator.MetroFactory
        private val defaultMutableBatteryOptimizationStoreProvider: DefaultOAuthRedirectUrlProvider.MetroFactory
        private val providesLockScreenConfigProvider: LockScreenConfigBindingContainer.ProvidesLockScreenConfigMetroFactory
        private val preferencesLockScreenStoreProvider: EncryptedPendingRecoveryKeyStore.MetroFactory
        private val aESEncryptionDecryptionServiceProvider: KeyStoreSecretKeyRepository.MetroFactory
        /**
         * One key store repository, shared by the biometric manager, the pin code manager and the
         * encrypted pending recovery key store. All three therefore use the same repository
         * provider together with the same AES object.
         */
        private val keyStoreSecretKeyRepositoryProvider: Provider<KeyStoreSecretKeyRepository>
        internal val defaultBiometricAuthenticatorManagerProvider: Provider<DefaultBiometricAuthenticatorManager>
        internal val defaultPinCodeManagerProvider: Provider<DefaultPinCodeManager>
        internal val defaultLockScreenServiceProvider: Provider<DefaultLockScreenService>
        private val dynamicHttpLoggingInterceptorProvider: Provider<DynamicHttpLoggingInterceptor>
        /**
         * The HTTP client joins the user agent interceptor and the dynamic logging interceptor. It
         * is passed to the image loader factory, to the Retrofit factory through a lazy wrapper,
         * and to the bug reporter.
         */
        internal val providesOkHttpClientProvider: Provider<OkHttpClient>
        internal val defaultImageLoaderHolderProvider: Provider<DefaultImageLoaderHolder>
        private val defaultActiveNotificationsProvider: DefaultOAuthUrlParser.MetroFactory
        private val defaultMessageCuePlayerProvider: Provider<DefaultMessageCuePlayer>
        private val defaultNotificationDisplayerProvider: IgnoredUsersTest.MetroFactory

        init {
            // Root providers with no inputs: the scope comes from a shared INSTANCE object.
            // Everything that needs the app scope must be assigned after this line.
            this.providesAppCoroutineScopeProvider =
                provider(AppBindingContainer.ProvidesAppCoroutineScopeMetroFactory.INSTANCE)
            // SharedPreferences are derived from the Context. Their only consumer in this graph is
            // the unified push store factory further down.
            this.providesSharedPreferencesProvider =
                provider(AppBindingContainer.ProvidesSharedPreferencesMetroFactory(InstanceFactory(contextInstance)))
            this.providesNotificationManagerCompatProvider =
                DefaultIntentProvider.MetroFactory(InstanceFactory(contextInstance), 1)
            // Needs the Context and the app scope, so it must follow the scope assignment. The
            // sync-pending-notifications builder, the app update owner and the sync orchestrator
            // consume it.
            this.defaultNetworkMonitorProvider = provider(
                SendQueues.MetroFactory(InstanceFactory(contextInstance), providesAppCoroutineScopeProvider, 14)
            )
            this.providesCoroutineDispatchersProvider =
                provider(AppBindingContainer.ProvidesCoroutineDispatchersMetroFactory.INSTANCE)
            // Kept as a local because only the session store below uses it. The store also takes
            // dispatchers, so dispatchers must already be assigned.
            val sessionDatabaseProvider =
                provider(DefaultIntentProvider.MetroFactory(InstanceFactory(contextInstance), 8))
            this.databaseSessionStoreProvider = provider(
                DefaultScreenTracker.MetroFactory(sessionDatabaseProvider, providesCoroutineDispatchersProvider, 19)
            )
            // Needs the session store, the scope and the dispatchers. All three are assigned
            // above, and that order cannot change without the init block failing to compile.
            this.defaultSessionObserverProvider = provider(
                DefaultLogoutUseCase.MetroFactory(
                    databaseSessionStoreProvider,
                    providesAppCoroutineScopeProvider,
                    providesCoroutineDispatchersProvider,
                    16
                )
            )
            this.defaultPreferencesDataStoreFactoryProvider =
                provider(DefaultAudioFocus.MetroFactory(InstanceFactory(contextInstance), 29))
            // DefaultEnterpriseService.MetroFactory exposes two objects. INSTANCE$1 feeds build
            // meta and the account provider access control, while INSTANCE becomes
            // defaultEnterpriseServiceProvider. Swapping them would rewire every consumer of
            // either.
            this.defaultIsEnterpriseBuildProvider = DefaultEnterpriseService.MetroFactory.`INSTANCE$1`
            this.providesBuildTypeProvider = provider(AppBindingContainer.ProvidesBuildTypeMetroFactory.INSTANCE)
            // Build meta reads the Context, the build type and the enterprise-build flag. Both of
            // those must be assigned first, which is why it sits right after them.
            this.providesBuildMetaProvider = provider(
                AppBindingContainer.ProvidesBuildMetaMetroFactory(
                    InstanceFactory(contextInstance),
                    providesBuildTypeProvider,
                    defaultIsEnterpriseBuildProvider
                )
            )
            // Foreground-state factory from the Context, held unwrapped. It is reused by the
            // navigation state service, the lock screen service, the call event resolver, the
            // active call manager, the app update owner and the sync orchestrator.
            this.providesAppForegroundStateServiceProvider =
                DefaultIntentProvider.MetroFactory(InstanceFactory(contextInstance), 12)
            this.defaultAppNavigationStateServiceProvider = provider(
                RetrofitFactory.MetroFactory(providesAppForegroundStateServiceProvider, providesAppCoroutineScopeProvider, 13)
            )
            this.defaultEnterpriseServiceProvider = DefaultEnterpriseService.MetroFactory.INSTANCE
            // SetFactory.Builder(0, 1) is sized for zero individual providers and one collection
            // provider. Exactly one addCollectionProvider call follows, so every element of the
            // resulting set comes from the single collection yielded by the wrapped feature-flags
            // factory.
            val featuresBuilder = SetFactory.Builder<Any>(0, 1)
            val featureFlagsFactory =
                DefaultScreenTracker.MetroFactory(providesBuildMetaProvider, defaultPreferencesDataStoreFactoryProvider, 5)
            featuresBuilder.addCollectionProvider(DefaultTestPush.MetroFactory(featureFlagsFactory, 9))
            val featuresFactory = featuresBuilder.build()
            // The features provider is wrapped with singleton(...) rather than provider(...). The
            // feature flag service then combines the feature set, build meta and this provider.
            val featuresProviderFactory = singleton(DefaultFeaturesProvider.MetroFactory.INSTANCE)
            this.defaultFeatureFlagServiceProvider = provider(
                DefaultMediaPlayer.MetroFactory(featuresFactory, providesBuildMetaProvider, featuresProviderFactory, 6)
            )
            this.providesCacheDirectoryProvider =
                AppBindingContainer.ProvidesCacheDirectoryMetroFactory(InstanceFactory(contextInstance))
            // RustSdkMetadata.MetroFactory exposes two objects. INSTANCE$1 goes to the matrix
            // client factory and to rustClientBuilderFactory, while INSTANCE goes only to the bug
            // reporter.
            this.rustClientBuilderProvider = RustSdkMetadata.MetroFactory.`INSTANCE$1`
            this.rustSdkMetadataProvider = RustSdkMetadata.MetroFactory.INSTANCE
            // The user agent is derived from build meta alone. It feeds the OkHttp user agent
            // interceptor, the matrix client factory and the bug reporter.
            this.defaultUserAgentProvider = provider(DefaultOAuthUrlParser.MetroFactory(providesBuildMetaProvider, 23))
            // The scheduler pairs the work manager factory with the session observer. It is later
            // passed to the matrix client factory, the push handler and one migration.
            val workManagerProvider = provider(DefaultIntentProvider.MetroFactory(InstanceFactory(contextInstance), 11))
            this.defaultWorkManagerSchedulerProvider = provider(
                DefaultScreenTracker.MetroFactory(workManagerProvider, defaultSessionObserverProvider, 21)
            )
            this.defaultSystemClockProvider = DefaultSystemClock.MetroFactory.INSTANCE
            // Resources are derived from the Context, then wrapped to form androidStringProvider.
            // Because of this, androidStringProvider cannot be assigned before this line.
            val resourcesFactory = AppBindingContainer.ProvidesResourcesMetroFactory(InstanceFactory(contextInstance))
            this.androidStringProvider = DefaultTestPush.MetroFactory(resourcesFactory, 15)
            this.defaultOAuthRedirectUrlProvider = DefaultOAuthRedirectUrlProvider.MetroFactory(androidStringProvider, 0)
            this.providesBaseDirectoryProvider =
                AppBindingContainer.ProvidesBaseDirectoryMetroFactory(InstanceFactory(contextInstance))
            this.defaultPermalinkParserProvider = DefaultPermalinkParser.MetroFactory(0)
            // Built only from the system clock. It is shared by the notifiable event resolver and
            // the notification result processor.
            this.fallbackNotificationFactoryProvider = DefaultOAuthUrlParser.MetroFactory(defaultSystemClockProvider, 27)
            this.providesPushDatabaseProvider =
                provider(DefaultIntentProvider.MetroFactory(InstanceFactory(contextInstance), 2))
            // Combines the push database, the clock and the Context. The result is passed to the
            // notification result processor and the push handler.
            this.defaultPushHistoryServiceProvider = QrScanPresenter.MetroFactory(
                providesPushDatabaseProvider,
                defaultSystemClockProvider,
                InstanceFactory(contextInstance),
                15
            )
            // App preferences come from build meta and the datastore factory. They feed
            // notification channels, the dynamic HTTP logging interceptor, the account provider
            // data source and saveAccountProviderToHistoryProvider.
            this.defaultAppPreferencesStoreProvider =
                DefaultScreenTracker.MetroFactory(providesBuildMetaProvider, defaultPreferencesDataStoreFactoryProvider, 14)
            // Five inputs: notification manager, strings, Context, enterprise service and app
            // preferences. The message cue player and notification creator below need these
            // channels, so they must come afterwards.
            this.defaultNotificationChannelsProvider = provider(
                DefaultActiveLiveLocationShareManager.MetroFactory(
                    providesNotificationManagerCompatProvider,
                    androidStringProvider,
                    InstanceFactory(contextInstance),
                    defaultEnterpriseServiceProvider,
                    defaultAppPreferencesStoreProvider
                )
            )
            this.defaultLocaleChangeObserverProvider =
                provider(DefaultAudioFocus.MetroFactory(InstanceFactory(contextInstance), 2))
            // Three objects of ProvidesClockMetroFactory are told apart only by suffix. INSTANCE$2
            // becomes the timezone, INSTANCE$1 the locale and INSTANCE the clock. Exchanging
            // suffixes would silently change the inputs of localDateTimeProvider and the duration
            // formatter.
            this.providesTimezoneProvider = DateFormatterBindingContainer.ProvidesClockMetroFactory.`INSTANCE$2`
            this.providesLocaleProvider = DateFormatterBindingContainer.ProvidesClockMetroFactory.`INSTANCE$1`
            this.providesClockProvider = DateFormatterBindingContainer.ProvidesClockMetroFactory.INSTANCE
            this.dateFormattersProvider =
                provider(DefaultOAuthUrlParser.MetroFactory(defaultLocaleChangeObserverProvider, 12))
            // Local date-time uses the clock and the timezone. The day formatter then adds
            // dateFormattersProvider, and all the formatters below share both objects.
            this.localDateTimeProvider =
                DefaultScreenTracker.MetroFactory(providesClockProvider, providesTimezoneProvider, 3)
            this.defaultDateFormatterDayProvider =
                RetrofitFactory.MetroFactory(localDateTimeProvider, dateFormattersProvider, 8)
            // Of the five formatters, only the full formatter also takes the day formatter. The
            // full and time-or-date formatters additionally take strings, while month and relative
            // use just local date-time and dateFormattersProvider.
            val fullDateFormatterFactory = DefaultRecoveryKeyEscrowCoordinator.MetroFactory(
                androidStringProvider,
                localDateTimeProvider,
                dateFormattersProvider,
                defaultDateFormatterDayProvider,
                5
            )
            val timeOrDateFormatterFactory =
                DefaultLogoutUseCase.MetroFactory(androidStringProvider, localDateTimeProvider, dateFormattersProvider, 9)
            val monthFormatterFactory =
                EncryptedPendingRecoveryKeyStore.MetroFactory(localDateTimeProvider, dateFormattersProvider, 29)
            val relativeDateFormatterFactory =
                DefaultScreenTracker.MetroFactory(localDateTimeProvider, dateFormattersProvider, 1)
            // Composes the five formatters above into one factory. Its only consumer is the push
            // data store, so none of the formatter locals are referenced after that.
            val dateFormatterFactory = RootPresenter.MetroFactory(
                fullDateFormatterFactory,
                timeOrDateFormatterFactory,
                defaultDateFormatterDayProvider,
                monthFormatterFactory,
                relativeDateFormatterFactory,
                2
            )
            // The push data store combines the push database, the composed date formatter,
            // dispatchers and the datastore factory. It is reused by the battery optimization
            // store, incrementPushDataStoreFactory and the push service.
            this.defaultPushDataStoreProvider = DefaultRecoveryKeyEscrowCoordinator.MetroFactory(
                providesPushDatabaseProvider,
                dateFormatterFactory,
                providesCoroutineDispatchersProvider,
                defaultPreferencesDataStoreFactoryProvider,
                9
            )
            this.defaultMutableBatteryOptimizationStoreProvider =
                DefaultOAuthRedirectUrlProvider.MetroFactory(defaultPushDataStoreProvider, 1)
            // One lock screen config object is shared by the lock screen preferences store, the
            // biometric manager and the lock screen service. All three therefore read the same
            // configuration.
            this.providesLockScreenConfigProvider =
                LockScreenConfigBindingContainer.ProvidesLockScreenConfigMetroFactory.INSTANCE
            this.preferencesLockScreenStoreProvider = EncryptedPendingRecoveryKeyStore.MetroFactory(
                defaultPreferencesDataStoreFactoryProvider,
                providesLockScreenConfigProvider,
                8
            )
            // The AES object is held bare, while the key store repository is wrapped with
            // provider(...). The biometric manager, the pin code manager and the encrypted
            // recovery key store all take both.
            this.aESEncryptionDecryptionServiceProvider = KeyStoreSecretKeyRepository.MetroFactory.INSTANCE
            this.keyStoreSecretKeyRepositoryProvider = provider(KeyStoreSecretKeyRepository.MetroFactory(0))
            // The biometric manager needs the Context, lock screen preferences, config, AES, the
            // key store and the app scope, so it must come after all of them.
            this.defaultBiometricAuthenticatorManagerProvider = provider(
                RoomDetailsEditPresenter.MetroFactory(
                    InstanceFactory(contextInstance),
                    preferencesLockScreenStoreProvider,
                    providesLockScreenConfigProvider,
                    aESEncryptionDecryptionServiceProvider,
                    keyStoreSecretKeyRepositoryProvider,
                    providesAppCoroutineScopeProvider,
                    1
                )
            )
            // The pin code manager uses the key store, AES and lock screen preferences. It must be
            // assigned before the lock screen service, which takes it as an input.
            this.defaultPinCodeManagerProvider = provider(
                DefaultLogoutUseCase.MetroFactory(
                    keyStoreSecretKeyRepositoryProvider,
                    aESEncryptionDecryptionServiceProvider,
                    preferencesLockScreenStoreProvider,
                    2
                )
            )
            // Aggregates config, preferences, the pin manager, scope, session observer, foreground
            // state and the biometric manager. The drawer manager and the notification
            // conversation service consume the resulting lock screen service.
            this.defaultLockScreenServiceProvider = provider(
                DefaultFtueService.MetroFactory(
                    providesLockScreenConfigProvider,
                    preferencesLockScreenStoreProvider,
                    defaultPinCodeManagerProvider,
                    providesAppCoroutineScopeProvider,
                    defaultSessionObserverProvider,
                    providesAppForegroundStateServiceProvider,
                    defaultBiometricAuthenticatorManagerProvider,
                    1
                )
            )
            // The base HTTP logging interceptor is wrapped and kept local. The dynamic interceptor
            // combines it with app preferences, and only that dynamic interceptor reaches the
            // OkHttp client.
            val httpLoggingInterceptorProvider =
                provider(NetworkBindingContainer.ProvidesHttpLoggingInterceptorMetroFactory.INSTANCE)
            this.dynamicHttpLoggingInterceptorProvider = provider(
                DefaultScreenTracker.MetroFactory(defaultAppPreferencesStoreProvider, httpLoggingInterceptorProvider, 13)
            )
            val userAgentInterceptorFactory = DefaultOAuthUrlParser.MetroFactory(defaultUserAgentProvider, 22)
            // Chain for the client: build meta to user agent, user agent to interceptor, and then
            // the interceptor plus dynamic logging to the client. Adding an interceptor means
            // feeding another provider into this factory.
            this.providesOkHttpClientProvider = provider(
                RetrofitFactory.MetroFactory(userAgentInterceptorFactory, dynamicHttpLoggingInterceptorProvider, 10)
            )
            // The image loader factory uses the Context and the OkHttp client. The holder adds the
            // session observer and is later shared by the drawer manager, call factories and the
            // notification conversation service.
            val imageLoaderFactory =
                SendQueues.MetroFactory(InstanceFactory(contextInstance), providesOkHttpClientProvider, 25)
            this.defaultImageLoaderHolderProvider = provider(
                RetrofitFactory.MetroFactory(imageLoaderFactory, defaultSessionObserverProvider, 9)
            )
            // Active notifications are derived from the notification manager provider. They are
            // shared by notification data, the drawer manager and the call notification displayer.
            this.defaultActiveNotificationsProvider =
                DefaultOAuthUrlParser.MetroFactory(providesNotificationManagerCompatProvider, 26)
            this.defaultMessageCuePlayerProvider = provider(
                IgnoredUsersTest.MetroFactory(InstanceFactory(contextInstance), defaultNotificationChannelsProvider, 1)
            )
            // The displayer combines the Context and the notification manager. It feeds the
            // notification renderer, the drawer manager, call notification display and the test
            // notification factory.
            this.defaultNotificationDisplayerProvider = IgnoredUsersTest.MetroFactory(
                InstanceFactory(contextInstance),
                providesNotificationManagerCompatProvider,
                3
            )
            // SDK-version object. It is read by the bitmap loader, the sync-pending-notifications
            // builder, the full-screen intent presenter, the file size formatter and the local
            // network permission checker.
            this.defaultBuildVersionSdkIntProvider = DefaultBuildVersionSdkIntProvider.MetroFactory.INSTANCE
            this.defaultNotificationBitmapLoaderProvider = IgnoredUsersTest.MetroFactory(
                InstanceFactory(contextInstance),
                defaultBuildVersionSdkIntProvider,
                2
            )
            this.defaultIntentProvider = DefaultIntentProvider.MetroFactory(InstanceFactory(contextInstance), 0)
            this.notificationActionIdsProvider = DefaultOAuthUrlParser.MetroFactory(providesBuildMetaProvider, 28)
            // The pending-intent factory and the four action factories each take the Context, the
            // action ids and the clock, and the four action factories also take strings. They
            // differ in trailing integer and are distinct objects, each filling one positional
            // slot of the notification creator.
            val pendingIntentFactory = DefaultAppUpdateOwner.MetroFactory(
                InstanceFactory(contextInstance),
                defaultIntentProvider,
                defaultSystemClockProvider,
                notificationActionIdsProvider,
                13
            )
            val markAsReadActionFactory = DefaultAppUpdateOwner.MetroFactory(
                InstanceFactory(contextInstance),
                notificationActionIdsProvider,
                androidStringProvider,
                defaultSystemClockProvider,
                15
            )
            val quickReplyActionFactory = DefaultAppUpdateOwner.MetroFactory(
                InstanceFactory(contextInstance),
                notificationActionIdsProvider,
                androidStringProvider,
                defaultSystemClockProvider,
                16
            )
            val acceptInvitationActionFactory = DefaultAppUpdateOwner.MetroFactory(
                InstanceFactory(contextInstance),
                notificationActionIdsProvider,
                androidStringProvider,
                defaultSystemClockProvider,
                14
            )
            val rejectInvitationActionFactory = DefaultAppUpdateOwner.MetroFactory(
                InstanceFactory(contextInstance),
                notificationActionIdsProvider,
                androidStringProvider,
                defaultSystemClockProvider,
                17
            )
            // The notification creator takes ten positional inputs, so argument order decides
            // which action factory fills which parameter. The room group creator, summary creator,
            // notification data and test notification factory all consume it.
            this.defaultNotificationCreatorProvider = LoggedInPresenter.MetroFactory(
                InstanceFactory(contextInstance),
                defaultNotificationChannelsProvider,
                androidStringProvider,
                providesBuildMetaProvider,
                pendingIntentFactory,
                markAsReadActionFactory,
                quickReplyActionFactory,
                defaultNotificationBitmapLoaderProvider,
                acceptInvitationActionFactory,
                rejectInvitationActionFactory
            )
            this.recentIncomingMessageAlertsProvider = provider(RecentIncomingMessageAlerts.MetroFactory.INSTANCE)
            // User push store factory from the Context and the datastore factory. It is reused by
            // the result processor, the push handler, the pusher subscriber, the push providers
            // factory and the push service.
            this.defaultUserPushStoreFactoryProvider = provider(
                IgnoredUsersTest.MetroFactory(InstanceFactory(contextInstance), defaultPreferencesDataStoreFactoryProvider, 6)
            )
            this.defaultCurrentCallServiceProvider = provider(DefaultCurrentCallService.MetroFactory.INSTANCE)
            // This DelegateFactory has no delegate yet and must not be resolved during init. It is
            // needed for a cycle: analytics providers need this use case, whose real factory needs
            // the session cache, whose factory needs defaultAnalyticsServiceProvider. Its delegate
            // is set at the end of init.
            this.defaultGetDatabaseSizesUseCaseProvider = DelegateFactory()
            // Builder(2, 0) is sized for two individual providers and no collection providers. Two
            // addProvider calls follow, so the analytics set holds exactly the two objects
            // produced by those factories.
            val analyticsProvidersBuilder = SetFactory.Builder<Any>(2, 0)
            val analyticsContextFactory = InstanceFactory(contextInstance)
            val analyticsConfigFactory = DefaultOAuthRedirectUrlProvider.MetroFactory(providesBuildMetaProvider, 8)
            val analyticsProviderFactory = DefaultMediaPlayer.MetroFactory(
                analyticsContextFactory,
                providesBuildMetaProvider,
                analyticsConfigFactory,
                14
            )
            analyticsProvidersBuilder.addProvider(DefaultTestPush.MetroFactory(analyticsProviderFactory, 14))
            analyticsProvidersBuilder.addProvider(
                DefaultAppUpdateOwner.MetroFactory(
                    InstanceFactory(contextInstance),
                    providesBuildMetaProvider,
                    defaultGetDatabaseSizesUseCaseProvider,
                    defaultAppNavigationStateServiceProvider,
                    19
                )
            )
            val analyticsProvidersFactory = analyticsProvidersBuilder.build()
            val analyticsStoreFactory =
                DefaultOAuthRedirectUrlProvider.MetroFactory(defaultPreferencesDataStoreFactoryProvider, 7)
            // The analytics service combines the provider set, its store, the app scope and the
            // session observer. It is passed to the matrix client factory, renderer, push handler,
            // cold start watcher, sync orchestrator and the session cache delegate.
            this.defaultAnalyticsServiceProvider = provider(
                IntentResolver.MetroFactory(
                    analyticsProvidersFactory,
                    analyticsStoreFactory,
                    providesAppCoroutineScopeProvider,
                    defaultSessionObserverProvider,
                    11
                )
            )
            // Session paths come from the base and cache directories. The matrix client factory
            // takes eleven inputs, including the feature flag service, the work manager scheduler
            // and analytics, so it can only be built at this point.
            val sessionPathsFactory =
                DefaultScreenTracker.MetroFactory(providesBaseDirectoryProvider, providesCacheDirectoryProvider, 8)
            val proxyProviderFactory = DefaultAudioFocus.MetroFactory(InstanceFactory(contextInstance), 21)
            val matrixClientFactory = RustMatrixClientFactory.MetroFactory(
                providesCacheDirectoryProvider,
                providesAppCoroutineScopeProvider,
                providesCoroutineDispatchersProvider,
                databaseSessionStoreProvider,
                defaultUserAgentProvider,
                proxyProviderFactory,
                defaultSystemClockProvider,
                defaultAnalyticsServiceProvider,
                defaultFeatureFlagServiceProvider,
                rustClientBuilderProvider,
                defaultWorkManagerSchedulerProvider
            )
            val oAuthConfigurationFactory =
                DefaultScreenTracker.MetroFactory(providesBuildMetaProvider, defaultOAuthRedirectUrlProvider, 7)
            // The authentication service combines session paths, the matrix client factory and
            // OAuth configuration with shared services. The session cache delegate, the classic
            // connection and the login mode presenter all take it.
            this.rustMatrixAuthenticationServiceProvider = provider(
                SpacePresenter.MetroFactory(
                    sessionPathsFactory,
                    providesAppCoroutineScopeProvider,
                    providesCoroutineDispatchersProvider,
                    databaseSessionStoreProvider,
                    matrixClientFactory,
                    oAuthConfigurationFactory,
                    defaultEnterpriseServiceProvider,
                    defaultFeatureFlagServiceProvider
                )
            )
            // Second DelegateFactory, for the session cache. It is handed to many factories below
            // before it has a target. The cycle runs from the cache target through the sync
            // notification forwarder and the notifiable event resolver back to this cache.
            this.matrixSessionCacheProvider = DelegateFactory()
            this.defaultCallNotificationEventResolverProvider = DefaultMediaPlayer.MetroFactory(
                androidStringProvider,
                providesAppForegroundStateServiceProvider,
                matrixSessionCacheProvider
            )
            val mediaRepoFactory = SessionRecoveryFlowNode.MetroFactory(providesCacheDirectoryProvider)
            // The media repo factory is wrapped in DefaultNotificationMediaRepo.Factory.Impl and
            // exposed through InstanceFactory. Consumers therefore receive that one Impl object
            // rather than a newly built one.
            val mediaRepoFactoryProvider = InstanceFactory(DefaultNotificationMediaRepo.Factory.Impl(mediaRepoFactory))
            // The notifiable event resolver takes nine inputs, including the session cache
            // delegate. It must precede the sync notification forwarder, which closes the cycle
            // back to the cache.
            this.defaultNotifiableEventResolverProvider = provider(
                DefaultClearCacheUseCase.MetroFactory(
                    androidStringProvider,
                    matrixSessionCacheProvider,
                    mediaRepoFactoryProvider,
                    InstanceFactory(contextInstance),
                    defaultPermalinkParserProvider,
                    defaultCallNotificationEventResolverProvider,
                    fallbackNotificationFactoryProvider,
                    defaultFeatureFlagServiceProvider,
                    databaseSessionStoreProvider
                )
            )
            // The room and summary group creators both reuse the notification creator. The room
            // creator also uses the bitmap loader, and both merge into notification data together
            // with active notifications.
            val roomGroupMessageCreatorFactory = DefaultLogoutUseCase.MetroFactory(
                defaultNotificationBitmapLoaderProvider,
                androidStringProvider,
                defaultNotificationCreatorProvider,
                13
            )
            val summaryGroupMessageCreatorFactory =
                DefaultScreenTracker.MetroFactory(androidStringProvider, defaultNotificationCreatorProvider, 15)
            val notificationDataFactory = IntentResolver.MetroFactory(
                defaultNotificationCreatorProvider,
                roomGroupMessageCreatorFactory,
                summaryGroupMessageCreatorFactory,
                defaultActiveNotificationsProvider,
                7
            )
            // The renderer joins the displayer, notification data, the enterprise service, the
            // session store and analytics. Its only consumer is the drawer manager.
            val notificationRendererFactory = RootPresenter.MetroFactory(
                defaultNotificationDisplayerProvider,
                notificationDataFactory,
                defaultEnterpriseServiceProvider,
                databaseSessionStoreProvider,
                defaultAnalyticsServiceProvider,
                4
            )
            // The drawer manager has eleven inputs spanning notifications, navigation state,
            // scope, session cache, images, lock screen and session observer. The call chain and
            // onNotifiableEventReceived depend on it.
            this.defaultNotificationDrawerManagerProvider = provider(
                RustMatrixClientFactory.MetroFactory(
                    defaultNotificationDisplayerProvider,
                    recentIncomingMessageAlertsProvider,
                    defaultMessageCuePlayerProvider,
                    notificationRendererFactory,
                    defaultAppNavigationStateServiceProvider,
                    providesAppCoroutineScopeProvider,
                    matrixSessionCacheProvider,
                    defaultImageLoaderHolderProvider,
                    defaultActiveNotificationsProvider,
                    defaultLockScreenServiceProvider,
                    defaultSessionObserverProvider
                )
            )
            val callContextFactory = InstanceFactory(contextInstance)
            // The missed-call handler uses the drawer manager and the call event resolver. The
            // ringing-call creator uses images and the bitmap loader, and both feed the active
            // call manager.
            val missedCallNotificationHandlerFactory = DefaultLogoutUseCase.MetroFactory(
                matrixSessionCacheProvider,
                defaultNotificationDrawerManagerProvider,
                defaultCallNotificationEventResolverProvider,
                12
            )
            val ringingCallNotificationCreatorFactory = DefaultAppUpdateOwner.MetroFactory(
                InstanceFactory(contextInstance),
                matrixSessionCacheProvider,
                defaultImageLoaderHolderProvider,
                defaultNotificationBitmapLoaderProvider,
                2
            )
            // The active call manager draws on those two call factories, notifications, the
            // session cache, the current call service, foreground state, images and the clock. Its
            // only consumer is the element call entry point.
            this.defaultActiveCallManagerProvider = provider(
                LoggedInPresenter.MetroFactory(
                    callContextFactory,
                    providesAppCoroutineScopeProvider,
                    missedCallNotificationHandlerFactory,
                    ringingCallNotificationCreatorFactory,
                    providesNotificationManagerCompatProvider,
                    matrixSessionCacheProvider,
                    defaultCurrentCallServiceProvider,
                    providesAppForegroundStateServiceProvider,
                    defaultImageLoaderHolderProvider,
                    defaultSystemClockProvider
                )
            )
            this.defaultElementCallEntryPointProvider =
                SendQueues.MetroFactory(InstanceFactory(contextInstance), defaultActiveCallManagerProvider, 1)
            this.defaultOnNotifiableEventReceivedProvider = DefaultScreenTracker.MetroFactory(
                defaultNotificationDrawerManagerProvider,
                providesAppCoroutineScopeProvider,
                16
            )
            // The call notification displayer reuses active notifications, the displayer, the
            // Context and strings. It is then passed to the notification result processor.
            val callNotificationDisplayerFactory = DefaultAppUpdateOwner.MetroFactory(
                defaultActiveNotificationsProvider,
                defaultNotificationDisplayerProvider,
                InstanceFactory(contextInstance),
                androidStringProvider
            )
            // The result processor gathers push history, battery optimization, fallback
            // notifications, user push stores, call display, event reception, the call entry
            // point, channels and scope. The sync notification forwarder and the push handler use
            // it.
            this.defaultNotificationResultProcessorProvider = provider(
                HomePresenter.MetroFactory(
                    defaultPushHistoryServiceProvider,
                    defaultMutableBatteryOptimizationStoreProvider,
                    fallbackNotificationFactoryProvider,
                    defaultUserPushStoreFactoryProvider,
                    callNotificationDisplayerFactory,
                    defaultOnNotifiableEventReceivedProvider,
                    defaultElementCallEntryPointProvider,
                    defaultNotificationChannelsProvider,
                    providesAppCoroutineScopeProvider
                )
            )
            // The forwarder joins the resolver, the result processor and the clock. Because the
            // resolver depends on the session cache, the forwarder has to come before the final
            // setDelegate for that cache.
            this.defaultSyncNotificationForwarderProvider = provider(
                DefaultLogoutUseCase.MetroFactory(
                    defaultNotifiableEventResolverProvider,
                    defaultNotificationResultProcessorProvider,
                    defaultSystemClockProvider,
                    14
                )
            )
            defaultActiveRoomsHolderProvider = provider(DefaultActiveRoomsHolder.MetroFactory.INSTANCE)
            this.defaultJsonProvider = provider(DefaultJsonProvider.MetroFactory.INSTANCE)
            liveLocationSharingCoordinatorProvider = provider(
                SendQueues.MetroFactory(InstanceFactory(contextInstance), defaultSystemClockProvider, 7)
            )
            // The encrypted recovery key store shares the key store and AES objects with the pin
            // code manager. The escrow coordinator adds the session cache, scope and dispatchers.
            encryptedPendingRecoveryKeyStoreProvider = provider(
                EncryptedPendingRecoveryKeyStore.MetroFactory(
                    keyStoreSecretKeyRepositoryProvider,
                    aESEncryptionDecryptionServiceProvider,
                    0
                )
            )
            defaultRecoveryKeyEscrowCoordinatorProvider = provider(
                DefaultRecoveryKeyEscrowCoordinator.MetroFactory(
                    matrixSessionCacheProvider,
                    providesAppCoroutineScopeProvider,
                    encryptedPendingRecoveryKeyStoreProvider,
                    providesCoroutineDispatchersProvider,
                    0
                )
            )
            // Per-session preferences store factory from the Context and the session observer. Its
            // only consumer here is one migration.
            this.defaultSessionPreferencesStoreFactoryProvider = provider(
                SendQueues.MetroFactory(InstanceFactory(contextInstance), defaultSessionObserverProvider, 29)
            )
            // DiagnosticPushHandler.MetroFactory supplies two objects. INSTANCE$1 becomes
            // notificationClickHandlerProvider and INSTANCE becomes diagnosticPushHandlerProvider,
            // which feeds the push handler.
            notificationClickHandlerProvider = provider(DiagnosticPushHandler.MetroFactory.`INSTANCE$1`)
            defaultFetchPushForegroundServiceManagerProvider =
                provider(DefaultIntentProvider.MetroFactory(InstanceFactory(contextInstance), 5))
            this.diagnosticPushHandlerProvider = provider(DiagnosticPushHandler.MetroFactory.INSTANCE)
            // The client secret store comes from the datastore factory. The secret provider wraps
            // it, and both are reused by the push handler, the pusher subscriber, unified push and
            // the push service.
            this.dataStorePushClientSecretStoreProvider =
                DefaultOAuthRedirectUrlProvider.MetroFactory(defaultPreferencesDataStoreFactoryProvider, 4)
            this.defaultPushClientSecretProvider = DefaultTestPush.MetroFactory(dataStorePushClientSecretStoreProvider, 13)
            val incrementPushDataStoreFactory = DefaultOAuthUrlParser.MetroFactory(defaultPushDataStoreProvider, 29)
            val syncPendingNotificationsRequestBuilderFactory = UserProfileNode.MetroFactory(
                defaultBuildVersionSdkIntProvider,
                defaultNetworkMonitorProvider,
                defaultFeatureFlagServiceProvider
            )
            // The sync-pending-notifications builder factory is wrapped in an Impl and exposed
            // through InstanceFactory. The push handler therefore receives that single Impl
            // object.
            val syncPendingNotificationsRequestBuilderFactoryProvider = InstanceFactory(
                DefaultSyncPendingNotificationsRequestBuilder.Factory.Impl(syncPendingNotificationsRequestBuilderFactory)
            )
            // The push handler takes twelve inputs. These include the push data store, client
            // secret, diagnostics, push history, user push stores, analytics, the clock, the work
            // manager scheduler, the sync request builder, the result processor and dispatchers.
            defaultPushHandlerProvider = provider(
                DefaultPushHandler.MetroFactory(
                    incrementPushDataStoreFactory,
                    defaultPushClientSecretProvider,
                    providesBuildMetaProvider,
                    diagnosticPushHandlerProvider,
                    defaultPushHistoryServiceProvider,
                    defaultUserPushStoreFactoryProvider,
                    defaultAnalyticsServiceProvider,
                    defaultSystemClockProvider,
                    defaultWorkManagerSchedulerProvider,
                    syncPendingNotificationsRequestBuilderFactoryProvider,
                    defaultNotificationResultProcessorProvider,
                    providesCoroutineDispatchersProvider
                )
            )
            // The OkHttp client reaches Retrofit through an extra factory layer. Retrofit also
            // takes defaultJsonProvider and then feeds the push gateway API factory.
            val lazyOkHttpClientFactory = DefaultOAuthUrlParser.MetroFactory(providesOkHttpClientProvider, 21)
            this.retrofitFactoryProvider = RetrofitFactory.MetroFactory(lazyOkHttpClientFactory, defaultJsonProvider, 0)
            // The unified push store uses the Context and SharedPreferences. The unregister use
            // case, the gateway resolver and the unified push provider share it.
            this.sharedPreferencesUnifiedPushStoreProvider = IgnoredUsersTest.MetroFactory(
                InstanceFactory(contextInstance),
                providesSharedPreferencesProvider,
                5
            )
            this.defaultPusherSubscriberProvider = DefaultLogoutUseCase.MetroFactory(
                providesBuildMetaProvider,
                defaultPushClientSecretProvider,
                defaultUserPushStoreFactoryProvider,
                11
            )
            this.endpointRegistrationHandlerProvider = provider(EndpointRegistrationHandler.MetroFactory.INSTANCE)
            this.defaultUnregisterUnifiedPushUseCaseProvider = QrScanPresenter.MetroFactory(
                InstanceFactory(contextInstance),
                sharedPreferencesUnifiedPushStoreProvider,
                defaultPusherSubscriberProvider,
                16
            )
            // Chain for push testing: Retrofit to gateway API, gateway API to notify request, and
            // notify request to test push. Only the last of these reaches the push service.
            val pushGatewayApiFactory = DefaultOAuthRedirectUrlProvider.MetroFactory(retrofitFactoryProvider, 2)
            val pushGatewayNotifyRequestFactory = DefaultTestPush.MetroFactory(pushGatewayApiFactory, 11)
            val testPushFactory = DefaultTestPush.MetroFactory(pushGatewayNotifyRequestFactory, 0)
            val unifiedPushDistributorFactory = DefaultIntentProvider.MetroFactory(InstanceFactory(contextInstance), 6)
            val registerUnifiedPushUseCaseFactory = IgnoredUsersTest.MetroFactory(
                InstanceFactory(contextInstance),
                endpointRegistrationHandlerProvider,
                4
            )
            val unifiedPushGatewayResolverFactory = DefaultScreenTracker.MetroFactory(
                defaultPushClientSecretProvider,
                sharedPreferencesUnifiedPushStoreProvider,
                18
            )
            // The unified push provider is wrapped with singleton(...) and built from the
            // distributor, register/unregister use cases, client secret, store and gateway
            // resolver.
            val unifiedPushProviderFactory = singleton(
                NotificationTest.MetroFactory(
                    unifiedPushDistributorFactory,
                    registerUnifiedPushUseCaseFactory,
                    defaultUnregisterUnifiedPushUseCaseProvider,
                    defaultPushClientSecretProvider,
                    sharedPreferencesUnifiedPushStoreProvider,
                    unifiedPushGatewayResolverFactory
                )
            )
            val pushProvidersFactory = DefaultOAuthUrlParser.MetroFactory(defaultUserPushStoreFactoryProvider, 25)
            val testNotificationFactory = DefaultRecoveryKeyEscrowCoordinator.MetroFactory(
                defaultEnterpriseServiceProvider,
                defaultNotificationCreatorProvider,
                defaultNotificationDisplayerProvider,
                databaseSessionStoreProvider,
                10
            )
            // The push service combines test push, user push stores, the unified push provider,
            // push providers, the session observer, client secret store, push data store, battery
            // optimization store and test notifications.
            defaultPushServiceProvider = provider(
                HomePresenter.MetroFactory(
                    testPushFactory,
                    defaultUserPushStoreFactoryProvider,
                    unifiedPushProviderFactory,
                    pushProvidersFactory,
                    defaultSessionObserverProvider,
                    dataStorePushClientSecretStoreProvider,
                    defaultPushDataStoreProvider,
                    defaultMutableBatteryOptimizationStoreProvider,
                    testNotificationFactory
                )
            )
            unifiedPushRemovedGatewayThrottlerProvider =
                provider(DefaultOAuthRedirectUrlProvider.MetroFactory(providesAppCoroutineScopeProvider, 3))
            // The app update owner needs the Context, scope, foreground state and network monitor.
            // All four are assigned much earlier in init.
            defaultAppUpdateOwnerProvider = provider(
                DefaultAppUpdateOwner.MetroFactory(
                    InstanceFactory(contextInstance),
                    providesAppCoroutineScopeProvider,
                    providesAppForegroundStateServiceProvider,
                    defaultNetworkMonitorProvider,
                    0
                )
            )
            this.preferencesCrashDataStoreProvider =
                DefaultOAuthUrlParser.MetroFactory(defaultPreferencesDataStoreFactoryProvider, 3)
            this.defaultBugReporterUrlProvider = EncryptedPendingRecoveryKeyStore.MetroFactory(
                defaultEnterpriseServiceProvider,
                databaseSessionStoreProvider,
                25
            )
            this.defaultScreenshotHolderProvider =
                provider(DefaultKnockRoom.MetroFactory(InstanceFactory(contextInstance), 20))
            this.rustTracingServiceProvider = DefaultOAuthUrlParser.MetroFactory(providesBuildMetaProvider, 18)
            // The bug reporter takes thirteen inputs, including the OkHttp client, user agent,
            // session store, rust SDK metadata, session cache and tracing. The log files remover
            // and, through it, appMigration01Provider depend on it.
            defaultBugReporterProvider = provider(
                DefaultBugReporter.MetroFactory(
                    InstanceFactory(contextInstance),
                    providesAppCoroutineScopeProvider,
                    defaultScreenshotHolderProvider,
                    preferencesCrashDataStoreProvider,
                    providesCoroutineDispatchersProvider,
                    providesOkHttpClientProvider,
                    defaultUserAgentProvider,
                    databaseSessionStoreProvider,
                    providesBuildMetaProvider,
                    defaultBugReporterUrlProvider,
                    rustSdkMetadataProvider,
                    matrixSessionCacheProvider,
                    rustTracingServiceProvider
                )
            )
            this.defaultLogFilesRemoverProvider = DefaultOAuthUrlParser.MetroFactory(defaultBugReporterProvider, 4)
            this.appMigration01Provider = DefaultTestPush.MetroFactory(defaultLogFilesRemoverProvider, 7)
            // One announcement store factory is shared by the announcement presenter factory and
            // the announcement service. The service is also added to the migrations set.
            val announcementStoreFactory =
                DefaultAppUpdateCoordinatorBinding.MetroFactory(defaultPreferencesDataStoreFactoryProvider, 1)
            val announcementPresenterFactory = DefaultTestPush.MetroFactory(announcementStoreFactory, 1)
            this.defaultAnnouncementServiceProvider =
                RetrofitFactory.MetroFactory(announcementStoreFactory, announcementPresenterFactory, 1)
            val migrationStoreFactory =
                DefaultAppUpdateCoordinatorBinding.MetroFactory(defaultPreferencesDataStoreFactoryProvider, 22)
            // Builder(10, 0) matches the ten addProvider calls that follow. appMigration01Provider
            // appears twice: once wrapped in a DefaultAppUpdateCoordinatorBinding factory and once
            // added as itself.
            val migrationsBuilder = SetFactory.Builder<Any>(10, 0)
            migrationsBuilder.addProvider(DefaultAppUpdateCoordinatorBinding.MetroFactory(appMigration01Provider, 23))
            migrationsBuilder.addProvider(
                EncryptedPendingRecoveryKeyStore.MetroFactory(
                    databaseSessionStoreProvider,
                    defaultSessionPreferencesStoreFactoryProvider,
                    19
                )
            )
            migrationsBuilder.addProvider(
                DefaultAppUpdateCoordinatorBinding.MetroFactory(defaultAnnouncementServiceProvider, 25)
            )
            migrationsBuilder.addProvider(DefaultKnockRoom.MetroFactory(InstanceFactory(contextInstance), 15))
            migrationsBuilder.addProvider(
                EncryptedPendingRecoveryKeyStore.MetroFactory(databaseSessionStoreProvider, matrixSessionCacheProvider, 22)
            )
            migrationsBuilder.addProvider(
                DefaultAppUpdateCoordinatorBinding.MetroFactory(defaultLogFilesRemoverProvider, 24)
            )
            migrationsBuilder.addProvider(
                EncryptedPendingRecoveryKeyStore.MetroFactory(
                    databaseSessionStoreProvider,
                    defaultWorkManagerSchedulerProvider,
                    23
                )
            )
            migrationsBuilder.addProvider(
                EncryptedPendingRecoveryKeyStore.MetroFactory(databaseSessionStoreProvider, providesBaseDirectoryProvider, 20)
            )
            migrationsBuilder.addProvider(
                EncryptedPendingRecoveryKeyStore.MetroFactory(databaseSessionStoreProvider, providesCacheDirectoryProvider, 21)
            )
            migrationsBuilder.addProvider(this.appMigration01Provider)
            val migrationsFactory = migrationsBuilder.build()
            // The migration presenter combines the migration store with the set of ten migration
            // providers built above.
            migrationPresenterProvider = provider(RetrofitFactory.MetroFactory(migrationStoreFactory, migrationsFactory, 6))
            defaultSeenInvitesStoreFactoryProvider = provider(
                SendQueues.MetroFactory(InstanceFactory(contextInstance), defaultSessionObserverProvider, 3)
            )
            deviceUnlockCallbackHolderProvider = provider(DeviceUnlockCallbackHolder.MetroFactory.INSTANCE)
            this.accountProviderDataSourceProvider = provider(
                DefaultLogoutUseCase.MetroFactory(
                    defaultEnterpriseServiceProvider,
                    defaultAppPreferencesStoreProvider,
                    providesAppCoroutineScopeProvider,
                    3
                )
            )
            val elementClassicIntentFactory = DefaultKnockRoom.MetroFactory(InstanceFactory(contextInstance), 27)
            val rustClientBuilderFactory = DefaultOAuthUrlParser.MetroFactory(rustClientBuilderProvider, 17)
            // The classic connection needs the authentication service and a factory wrapping
            // rustClientBuilderProvider. Both are assigned earlier in init.
            defaultElementClassicConnectionProvider = provider(
                IntentResolver.MetroFactory(
                    elementClassicIntentFactory,
                    providesAppCoroutineScopeProvider,
                    rustMatrixAuthenticationServiceProvider,
                    rustClientBuilderFactory
                )
            )
            defaultCacheServiceProvider = provider(DefaultCacheService.MetroFactory.INSTANCE)
            defaultSystemNotificationsEnabledProvider = provider(
                DefaultAppUpdateCoordinatorBinding.MetroFactory(providesNotificationManagerCompatProvider, 28)
            )
            this.defaultRageShakeProvider = provider(DefaultKnockRoom.MetroFactory(InstanceFactory(contextInstance), 19))
            androidClipboardHelperProvider = provider(DefaultKnockRoom.MetroFactory(InstanceFactory(contextInstance), 25))
            defaultDateTimeObserverProvider = provider(DefaultKnockRoom.MetroFactory(InstanceFactory(contextInstance), 28))
            // The cache database is a local used only by databaseCacheStoreProvider. The duration
            // formatter reuses the locale change observer and the locale object.
            val cacheDatabaseProvider = provider(DefaultAudioFocus.MetroFactory(InstanceFactory(contextInstance), 1))
            databaseCacheStoreProvider = provider(DefaultOAuthUrlParser.MetroFactory(cacheDatabaseProvider, 11))
            defaultDurationFormatterProvider = provider(
                DefaultScreenTracker.MetroFactory(defaultLocaleChangeObserverProvider, providesLocaleProvider, 2)
            )
            providesSnackbarDispatcherProvider =
                provider(AppBindingContainer.ProvidesSnackbarDispatcherMetroFactory.INSTANCE)
            defaultEmojibaseProvider = provider(
                QrScanPresenter.MetroFactory(
                    InstanceFactory(contextInstance),
                    providesCoroutineDispatchersProvider,
                    providesAppCoroutineScopeProvider,
                    10
                )
            )
            // Full-screen intent permissions combine SDK version, settings, build meta, the
            // notification manager and the datastore factory.
            val fullScreenIntentSettingsFactory =
                DefaultIntentProvider.MetroFactory(InstanceFactory(contextInstance), 13)
            fullScreenIntentPermissionsPresenterProvider = provider(
                RootPresenter.MetroFactory(
                    defaultBuildVersionSdkIntProvider,
                    fullScreenIntentSettingsFactory,
                    providesBuildMetaProvider,
                    providesNotificationManagerCompatProvider,
                    defaultPreferencesDataStoreFactoryProvider,
                    3
                )
            )
            this.defaultOAuthActionFlowProvider = provider(DefaultOAuthActionFlow.MetroFactory.INSTANCE)
            this.defaultPermissionsStoreProvider =
                DefaultOAuthUrlParser.MetroFactory(defaultPreferencesDataStoreFactoryProvider, 24)
            // The permission state uses the Context and the permissions store. That same store
            // also feeds the permissions presenter factory below.
            this.defaultPermissionStateProvider = provider(
                SendQueues.MetroFactory(InstanceFactory(contextInstance), defaultPermissionsStoreProvider, 28)
            )
            // The notification conversation service needs intents, bitmaps, the session cache,
            // images, the lock screen service, the session observer and the scope.
            defaultNotificationConversationServiceProvider = provider(
                SpacePresenter.MetroFactory(
                    InstanceFactory(contextInstance),
                    defaultIntentProvider,
                    defaultNotificationBitmapLoaderProvider,
                    matrixSessionCacheProvider,
                    defaultImageLoaderHolderProvider,
                    defaultLockScreenServiceProvider,
                    defaultSessionObserverProvider,
                    providesAppCoroutineScopeProvider
                )
            )
            defaultAnalyticsColdStartWatcherProvider = provider(
                DefaultScreenTracker.MetroFactory(defaultAnalyticsServiceProvider, providesAppCoroutineScopeProvider, 22)
            )
            val appErrorStateServiceFactory = DefaultOAuthRedirectUrlProvider.MetroFactory(androidStringProvider, 9)
            // DoubleCheck wraps the factory directly. Its value is created on the first get and
            // reused for later calls, unlike the bare factories held elsewhere.
            defaultAppErrorStateServiceProvider = DoubleCheck(appErrorStateServiceFactory)
            this.defaultRageshakeFeatureAvailabilityProvider =
                DefaultOAuthUrlParser.MetroFactory(defaultBugReporterUrlProvider, 2)
            val rageshakeDataStoreFactory =
                DefaultOAuthUrlParser.MetroFactory(defaultPreferencesDataStoreFactoryProvider, 5)
            // Rageshake preferences combine the rageshake object, its datastore and feature
            // availability. Availability is derived from the bug reporter URL provider.
            defaultRageshakePreferencesPresenterProvider = DefaultMediaPlayer.MetroFactory(
                defaultRageShakeProvider,
                rageshakeDataStoreFactory,
                defaultRageshakeFeatureAvailabilityProvider,
                5
            )
            defaultAccountProviderAccessControlProvider = EncryptedPendingRecoveryKeyStore.MetroFactory(
                defaultIsEnterpriseBuildProvider,
                defaultEnterpriseServiceProvider,
                10
            )
            androidFileSizeFormatterProvider =
                SendQueues.MetroFactory(InstanceFactory(contextInstance), defaultBuildVersionSdkIntProvider, 20)
            this.saveAccountProviderToHistoryProvider = EncryptedPendingRecoveryKeyStore.MetroFactory(
                accountProviderDataSourceProvider,
                defaultAppPreferencesStoreProvider,
                11
            )
            val permissionActionsFactory = DefaultAudioFocus.MetroFactory(InstanceFactory(contextInstance), 28)
            val permissionsPresenterFactory =
                SignedOutPresenter.MetroFactory(defaultPermissionsStoreProvider, permissionActionsFactory)
            // The permissions presenter factory is wrapped in
            // DefaultPermissionsPresenter.Factory.Impl and exposed through InstanceFactory. The
            // local network permission gate receives this object.
            this.factoryProvider = InstanceFactory(DefaultPermissionsPresenter.Factory.Impl(permissionsPresenterFactory))
            val permissionsCheckerFactory = RoomListFiltersPresenter.MetroFactory(1)
            // The local network checker uses the permissions checker, permission state and SDK
            // version. The gate combines the checker with the presenter factory.
            val localNetworkPermissionCheckerFactory = DefaultMediaPlayer.MetroFactory(
                permissionsCheckerFactory,
                defaultPermissionStateProvider,
                defaultBuildVersionSdkIntProvider,
                9
            )
            this.localNetworkPermissionGateProvider =
                EncryptedPendingRecoveryKeyStore.MetroFactory(localNetworkPermissionCheckerFactory, factoryProvider, 12)
            this.loginHomeserverPolicyProvider = LoginHomeserverPolicy.MetroFactory.INSTANCE
            defaultOnBoardingLogoResIdProvider = DefaultKnockRoom.MetroFactory(InstanceFactory(contextInstance), 8)
            // The login mode presenter takes the OAuth action flow, the authentication service,
            // the homeserver policy, the local network gate and
            // saveAccountProviderToHistoryProvider.
            loginModePresenterProvider = RootNavStateFlowFactory.MetroFactory(
                defaultOAuthActionFlowProvider,
                rustMatrixAuthenticationServiceProvider,
                loginHomeserverPolicyProvider,
                localNetworkPermissionGateProvider,
                saveAccountProviderToHistoryProvider,
                3
            )
            defaultMatrixRegistrationServiceProvider =
                DefaultOAuthUrlParser.MetroFactory(providesCoroutineDispatchersProvider, 16)
            // Resolve the providers that were created before their delegates existed.
            setDelegate(
                this.defaultGetDatabaseSizesUseCaseProvider,
                DefaultOAuthUrlParser.MetroFactory(matrixSessionCacheProvider, 15)
            )
            // The sync orchestrator factory is wrapped in an Impl, then the session cache finally
            // gets its delegate. The delegate is built from the authentication service, the
            // orchestrator factory, analytics and the sync notification forwarder. Since this
            // happens last, no earlier step may resolve the cache.
            val syncOrchestratorFactory = SyncOrchestrator.MetroFactory(
                providesAppForegroundStateServiceProvider,
                defaultNetworkMonitorProvider,
                providesCoroutineDispatchersProvider,
                defaultAnalyticsServiceProvider
            )
            val syncOrchestratorFactoryProvider = InstanceFactory(SyncOrchestrator.Factory.Impl(syncOrchestratorFactory))
            setDelegate(
                matrixSessionCacheProvider,
                provider(
                    DefaultAppUpdateOwner.MetroFactory(
                        rustMatrixAuthenticationServiceProvider,
                        syncOrchestratorFactoryProvider,
                        defaultAnalyticsServiceProvider,
                        defaultSyncNotificationForwarderProvider,
                        1
                    )
                )
            )
        }
    }
}
