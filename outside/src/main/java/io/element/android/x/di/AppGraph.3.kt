/*
 * Assembles an application-wide dependency graph: Impl holds one provider or factory per shared
 * service and builds each requested object by invoking those providers when a method is called.
 * Simple accessors return whatever their matching provider yields. cacheCleaner,
 * enterpriseService, create and migrationEntryPoint construct a new object on every call.
 * getWorkerProviders packs two worker factories into a class-keyed map, and inject fills the
 * dependency properties of a VectorUnifiedPushMessagingReceiver. Each method reads some lateinit
 * provider fields, so those fields must be assigned first; Kotlin throws
 * UninitializedPropertyAccessException when an unset lateinit is read.
 */
package io.element.android.x.di

import android.content.Context
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DelegateFactory
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator
import io.element.android.features.cachecleaner.impl.DefaultCacheCleaner
import io.element.android.features.call.impl.utils.WidgetMessageSerializer
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.features.login.impl.di.QrCodeLoginGraph
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.logout.impl.LogoutNode
import io.element.android.features.migration.impl.MigrationPresenter
import io.element.android.features.networkmonitor.impl.DefaultNetworkMonitor
import io.element.android.features.qrscan.impl.QrScanPresenter
import io.element.android.features.rageshake.impl.reporter.DefaultBugReporter
import io.element.android.features.roomdetails.impl.RoomDetailsNode
import io.element.android.libraries.androidutils.json.DefaultJsonProvider
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.impl.workmanager.VacuumDatabaseWorker
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.push.impl.notifications.DefaultNotifiableEventResolver
import io.element.android.libraries.push.impl.notifications.DefaultNotificationResultProcessor
import io.element.android.libraries.push.impl.push.DefaultFetchPushForegroundServiceManager
import io.element.android.libraries.push.impl.push.DefaultPushHandler
import io.element.android.libraries.push.impl.pushgateway.DefaultPushGatewayApiFactory
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.push.impl.troubleshoot.IgnoredUsersTest
import io.element.android.libraries.push.impl.workmanager.FetchPendingNotificationsWorker
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnifiedPushGatewayResolver
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnregisterUnifiedPushUseCase
import io.element.android.libraries.pushproviders.unifiedpush.SharedPreferencesUnifiedPushStore
import io.element.android.libraries.pushproviders.unifiedpush.UnifiedPushRemovedGatewayThrottler
import io.element.android.libraries.pushproviders.unifiedpush.VectorUnifiedPushMessagingReceiver
import io.element.android.libraries.pushproviders.unifiedpush.registration.EndpointRegistrationHandler
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.analytics.impl.DefaultAnalyticsService
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock
import io.element.android.x.intent.DefaultIntentProvider
import io.sentry.PropagationContext
import io.sentry.util.LoadClass
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import okio.internal.DefaultSocket
import org.maplibre.android.maps.AnnotationManager

class AppGraph {
    /**
     * Graph implementation whose only constructor input is the application Context; every other
     * dependency reaches it through the provider fields below.
     */
    @Deprecated("")
    class Impl(
        private val contextInstanceProvider: Context,
    ) : NodeFactoriesBindings {
        /**
         * Returns the graph itself, so getSessionGraphFactory can hand a reference to this parent
         * graph to the child factory.
         */
        internal val thisGraphInstance: Impl
            get() = this

        /**
         * Internal provider fields can be read from elsewhere in the same module, while private
         * ones are used only inside Impl.
         */
        internal lateinit var providesAppCoroutineScopeProvider: Provider<CoroutineScope>

        internal lateinit var defaultNetworkMonitorProvider: Provider<DefaultNetworkMonitor>

        internal lateinit var providesCoroutineDispatchersProvider: Provider<CoroutineDispatchers>

        internal lateinit var providesBuildMetaProvider: Provider<BuildMeta>

        /**
         * Read only in getWorkerProviders, where it is passed as a constructor argument to the
         * recovery-key escrow coordinator factory.
         */
        private lateinit var providesAppForegroundStateServiceProvider: DefaultIntentProvider.MetroFactory

        private lateinit var defaultEnterpriseServiceProvider: DefaultEnterpriseService.MetroFactory

        internal lateinit var defaultFeatureFlagServiceProvider: Provider<DefaultFeatureFlagService>

        /**
         * Supplies the third argument of every DefaultCacheCleaner built by cacheCleaner.
         */
        private lateinit var providesCacheDirectoryProvider: AppBindingContainer.ProvidesCacheDirectoryMetroFactory

        private lateinit var defaultSystemClockProvider: DefaultSystemClock.MetroFactory

        /**
         * Passed unresolved into the fetch-pending-notifications worker factory in
         * getWorkerProviders.
         */
        private lateinit var defaultPushHistoryServiceProvider: QrScanPresenter.MetroFactory

        internal lateinit var defaultLockScreenServiceProvider: Provider<DefaultLockScreenService>

        internal lateinit var defaultUserPushStoreFactoryProvider: Provider<DefaultUserPushStoreFactory>

        internal lateinit var defaultAnalyticsServiceProvider: Provider<DefaultAnalyticsService>

        /**
         * Typed as a DelegateFactory, which can be handed to other factories before its underlying
         * provider is set; both getWorkerProviders and inject read it.
         */
        internal lateinit var matrixSessionCacheProvider: DelegateFactory<MatrixClientProvider>

        private lateinit var defaultNotifiableEventResolverProvider: Provider<DefaultNotifiableEventResolver>

        private lateinit var defaultNotificationResultProcessorProvider: Provider<DefaultNotificationResultProcessor>

        internal lateinit var defaultJsonProvider: Provider<DefaultJsonProvider>

        private lateinit var defaultFetchPushForegroundServiceManagerProvider: Provider<DefaultFetchPushForegroundServiceManager>

        /**
         * inject casts this factory's output to DefaultPushClientSecret twice, once for the
         * new-gateway handler and once for the removed-gateway handler.
         */
        private lateinit var defaultPushClientSecretProvider: DefaultTestPush.MetroFactory

        private lateinit var defaultPushHandlerProvider: Provider<DefaultPushHandler>

        /**
         * inject casts its output to RetrofitFactory before wrapping it in a
         * DefaultPushGatewayApiFactory.
         */
        private lateinit var retrofitFactoryProvider: RetrofitFactory.MetroFactory

        /**
         * Output is cast to SharedPreferencesUnifiedPushStore; inject reads it twice, for the
         * receiver's store and for the gateway URL resolver.
         */
        private lateinit var sharedPreferencesUnifiedPushStoreProvider: IgnoredUsersTest.MetroFactory

        /**
         * Output is cast to DefaultPusherSubscriber and becomes the first argument of the
         * new-gateway handler.
         */
        private lateinit var defaultPusherSubscriberProvider: DefaultLogoutUseCase.MetroFactory

        internal lateinit var endpointRegistrationHandlerProvider: Provider<EndpointRegistrationHandler>

        /**
         * Output is cast to DefaultUnregisterUnifiedPushUseCase for the removed-gateway handler.
         */
        private lateinit var defaultUnregisterUnifiedPushUseCaseProvider: QrScanPresenter.MetroFactory

        internal lateinit var defaultPushServiceProvider: Provider<DefaultPushService>

        private lateinit var unifiedPushRemovedGatewayThrottlerProvider: Provider<UnifiedPushRemovedGatewayThrottler>

        internal lateinit var defaultBugReporterProvider: Provider<DefaultBugReporter>

        private lateinit var migrationPresenterProvider: Provider<MigrationPresenter>

        /**
         * Exposes the analytics service through the AnalyticsService interface, so callers never
         * see the concrete DefaultAnalyticsService type.
         */
        fun analyticsService(): AnalyticsService =
            defaultAnalyticsServiceProvider()

        fun bugReporter(): DefaultBugReporter =
            defaultBugReporterProvider()

        fun buildMeta(): BuildMeta =
            providesBuildMetaProvider()

        /**
         * Builds a new cleaner per call, invoking the scope, dispatchers and cache-directory
         * providers in that order.
         */
        fun cacheCleaner(): DefaultCacheCleaner =
            DefaultCacheCleaner(
                providesAppCoroutineScopeProvider(),
                providesCoroutineDispatchersProvider(),
                providesCacheDirectoryProvider(),
            )

        /**
         * Each call creates a separate child graph holding this graph as its parent.
         */
        fun create(): QrCodeLoginGraph =
            QrCodeLoginGraphImpl(this)

        /**
         * Constructed directly with no arguments, so every call returns a new instance and
         * defaultEnterpriseServiceProvider is not consulted.
         */
        fun enterpriseService(): DefaultEnterpriseService =
            DefaultEnterpriseService()

        fun featureFlagService(): DefaultFeatureFlagService =
            defaultFeatureFlagServiceProvider()

        /**
         * A new factory per call, each holding this graph as its parent.
         */
        fun getSessionGraphFactory(): DefaultSessionGraphFactory =
            DefaultSessionGraphFactory(thisGraphInstance, 1)

        /**
         * Maps each worker class to its factory; buildMap(2) sizes the map for the two entries put
         * below. The factories receive providers themselves rather than resolved values.
         */
        fun getWorkerProviders(): Map<KClass<*>, VacuumDatabaseWorker.Factory.Impl> =
            buildMap(2) {
                // Wraps the constructor Context in an InstanceFactory so it fits the
                // provider-typed parameter of the worker factory.
                val contextFactory = InstanceFactory(contextInstanceProvider)
                // Built here only to be fed as one of the inputs to the
                // fetch-pending-notifications factory that follows.
                val recoveryKeyEscrowCoordinatorFactory = DefaultRecoveryKeyEscrowCoordinator.MetroFactory(
                    matrixSessionCacheProvider,
                    defaultFeatureFlagServiceProvider,
                    providesAppForegroundStateServiceProvider,
                    providesCoroutineDispatchersProvider,
                    8,
                )
                // Combines nine providers, including the coordinator factory above, into the
                // factory for FetchPendingNotificationsWorker.
                val fetchPendingNotificationsWorkerFactory = AnnotationManager(
                    contextFactory,
                    defaultPushHistoryServiceProvider,
                    defaultNetworkMonitorProvider,
                    defaultNotifiableEventResolverProvider,
                    recoveryKeyEscrowCoordinatorFactory,
                    defaultNotificationResultProcessorProvider,
                    defaultAnalyticsServiceProvider,
                    defaultSystemClockProvider,
                    defaultFetchPushForegroundServiceManagerProvider,
                )
                // InstanceFactory(x).invoke() returns x itself, so the stored value is the
                // Factory.Impl object just built.
                put(
                    FetchPendingNotificationsWorker::class,
                    InstanceFactory(VacuumDatabaseWorker.Factory.Impl(1, fetchPendingNotificationsWorkerFactory)).invoke(),
                )
                // A second wrapper around the same Context, used only by the vacuum worker
                // factory.
                val vacuumContextFactory = InstanceFactory(contextInstanceProvider)
                // The vacuum worker factory needs only the Context, the session cache provider and
                // analytics.
                val vacuumDatabaseWorkerFactory = RoomDetailsNode.MetroFactory(
                    vacuumContextFactory,
                    matrixSessionCacheProvider,
                    defaultAnalyticsServiceProvider,
                )
                put(
                    VacuumDatabaseWorker::class,
                    InstanceFactory(VacuumDatabaseWorker.Factory.Impl(0, vacuumDatabaseWorkerFactory)).invoke(),
                )
            }

        /**
         * Field-injects the receiver, building fresh helper objects on each call and assigning
         * them to the receiver's properties one by one.
         */
        fun inject(receiver: VectorUnifiedPushMessagingReceiver) {
            // The receiver's parser is a WidgetMessageSerializer over the shared JSON provider.
            receiver.pushParser = WidgetMessageSerializer(defaultJsonProvider(), 1)
            receiver.pushHandler = defaultPushHandlerProvider()
            // The cast throws ClassCastException if the provider yields an object of another type;
            // the same applies to the later casts in this method.
            receiver.unifiedPushStore = sharedPreferencesUnifiedPushStoreProvider() as SharedPreferencesUnifiedPushStore
            DefaultUnifiedPushGatewayResolver.NoMatrixGatewayResp
            // The gateway resolver is built by wrapping the Retrofit factory in a push-gateway API
            // factory and pairing that with the dispatchers.
            val retrofitFactory = retrofitFactoryProvider() as RetrofitFactory
            val pushGatewayApiFactory = DefaultPushGatewayApiFactory(retrofitFactory, 1)
            val dispatchers = providesCoroutineDispatchersProvider()
            receiver.unifiedPushGatewayResolver = DefaultUnifiedPushGatewayResolver(pushGatewayApiFactory, dispatchers)
            // The store is fetched again here; whether it is the same object assigned above
            // depends on the provider.
            val unifiedPushStore = sharedPreferencesUnifiedPushStoreProvider() as SharedPreferencesUnifiedPushStore
            LoadClass(27, DefaultEnterpriseService())
            // The URL resolver is a DefaultTestPush whose pushGatewayNotifyRequest property holds
            // the unified-push store.
            val gatewayUrlResolver = DefaultTestPush()
            gatewayUrlResolver.pushGatewayNotifyRequest = unifiedPushStore
            receiver.unifiedPushGatewayUrlResolver = gatewayUrlResolver
            // The new-gateway handler is a DefaultSocket built from the pusher subscriber, the
            // user push-store factory, the client secret and the Matrix client provider.
            val pusherSubscriber = defaultPusherSubscriberProvider() as DefaultPusherSubscriber
            val userPushStoreFactory = defaultUserPushStoreFactoryProvider()
            val pushClientSecret = defaultPushClientSecretProvider() as DefaultPushClientSecret
            val clientProvider = matrixSessionCacheProvider()
            receiver.newGatewayHandler = DefaultSocket(pusherSubscriber, userPushStoreFactory, pushClientSecret, clientProvider)
            // These five values are resolved fresh and then stored on a PropagationContext that
            // becomes the receiver's removed-gateway handler.
            val unregisterUnifiedPushUseCase = defaultUnregisterUnifiedPushUseCaseProvider() as DefaultUnregisterUnifiedPushUseCase
            val removedGatewayPushClientSecret = defaultPushClientSecretProvider() as DefaultPushClientSecret
            val removedGatewayClientProvider = matrixSessionCacheProvider()
            val pushService = defaultPushServiceProvider()
            val removedGatewayThrottler = unifiedPushRemovedGatewayThrottlerProvider()
            // Its traceId, spanId, parentSpanId, sampled and baggage properties receive the
            // unregister use case, the client secret, the client provider, the push service and
            // the throttler.
            val removedGatewayHandler = PropagationContext()
            removedGatewayHandler.traceId = unregisterUnifiedPushUseCase
            removedGatewayHandler.spanId = removedGatewayPushClientSecret
            removedGatewayHandler.parentSpanId = removedGatewayClientProvider
            removedGatewayHandler.sampled = pushService
            removedGatewayHandler.baggage = removedGatewayThrottler
            receiver.removedGatewayHandler = removedGatewayHandler
            // The last three receiver properties come straight from their providers with no
            // wrapping.
            receiver.endpointRegistrationHandler = endpointRegistrationHandlerProvider()
            receiver.fetchPushForegroundServiceManager = defaultFetchPushForegroundServiceManagerProvider()
            receiver.coroutineScope = providesAppCoroutineScopeProvider()
        }

        /**
         * Returns whatever defaultLockScreenServiceProvider yields.
         */
        fun lockScreenService(): DefaultLockScreenService =
            defaultLockScreenServiceProvider()

        /**
         * Resolves the migration presenter once at call time and wraps it in a new factory on
         * every call.
         */
        fun migrationEntryPoint(): LogoutNode.MetroFactory =
            LogoutNode.MetroFactory(migrationPresenterProvider())
    }
}
