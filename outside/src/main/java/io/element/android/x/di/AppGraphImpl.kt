/*
 * Wires app objects into Android components from the providers and Metro factories passed to the
 * constructor of AppGraph.Impl. Accessor methods each invoke one provider and return its result,
 * cast to a concrete type where the field's declared type differs. Each inject overload takes an
 * activity, receiver, service or the application, pulls values from the providers and assigns them
 * to that component's fields. Some overloads first build nested factories and pass them to a
 * presenter factory, so those dependencies are resolved later. The constructor properties are the
 * only state shared between calls, and a component's injected fields get nothing from this class
 * until its inject overload runs.
 */
package io.element.android.x.di

import android.content.Context
import androidx.compose.ui.autofill.PlatformAutofillManagerImpl
import androidx.compose.ui.node.NodeChain
import androidx.webkit.internal.AssetHelper
import com.posthog.PostHog
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DelegateFactory
import dev.zacsweers.metro.internal.InstanceFactory

import io.element.android.appnav.DefaultAppUpdateCoordinatorBinding
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator
import io.element.android.appnav.EncryptedPendingRecoveryKeyStore
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.call.impl.pip.PictureInPicturePresenter
import io.element.android.features.call.impl.receivers.DeclineCallBroadcastReceiver
import io.element.android.features.call.impl.ui.CallScreenPresenter
import io.element.android.features.call.impl.ui.ElementCallActivity
import io.element.android.features.call.impl.ui.IncomingCallActivity
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.location.impl.live.service.LiveLocationSharingCoordinator
import io.element.android.features.location.impl.live.service.LiveLocationSharingService
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.features.lockscreen.impl.biometric.DefaultBiometricAuthenticatorManager
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.lockscreen.impl.unlock.PinUnlockPresenter
import io.element.android.features.lockscreen.impl.unlock.activity.PinUnlockActivity
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.rageshake.impl.crash.PreferencesCrashDataStore
import io.element.android.libraries.androidutils.json.DefaultJsonProvider
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.impl.RustSdkMetadata
import io.element.android.libraries.matrix.impl.platform.RustInitPlatformService
import io.element.android.libraries.matrix.impl.tracing.RustTracingService
import io.element.android.libraries.network.useragent.DefaultUserAgentProvider
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.push.impl.notifications.AndroidReplyMessageExtractor
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import io.element.android.libraries.push.impl.notifications.NotificationActionIds
import io.element.android.libraries.push.impl.notifications.NotificationBroadcastReceiver
import io.element.android.libraries.push.impl.notifications.TestNotificationReceiver
import io.element.android.libraries.push.impl.push.DefaultOnNotifiableEventReceived
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.push.impl.troubleshoot.NotificationClickHandler
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.analytics.impl.DefaultAnalyticsService
import io.element.android.services.analytics.impl.DefaultScreenTracker
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock
import io.element.android.x.ElementXApplication
import io.element.android.x.intent.DefaultIntentProvider
import io.sentry.PropagationContext

import kotlinx.coroutines.CoroutineScope

import org.maplibre.android.maps.AnnotationManager

/**
 * Its body declares only the nested Impl class, which holds all of the wiring.
 */
interface AppGraph {

    /**
     * Holds every dependency source as a constructor property; internal ones can be read from
     * elsewhere in the module, private ones only here. The providers are stored without being
     * invoked, so constructing Impl creates nothing, and objects appear only when an accessor or
     * inject method calls a provider. matrixSessionCacheProvider is a DelegateFactory, which
     * forwards each call to the delegate provider assigned to it, so what it yields comes from
     * that delegate.
     */
    @Deprecated("")
    class Impl(
        val contextInstance: Context,
        internal val providesAppCoroutineScopeProvider: Provider<CoroutineScope>,
        internal val providesCoroutineDispatchersProvider: Provider<CoroutineDispatchers>,
        internal val databaseSessionStoreProvider: Provider<DatabaseSessionStore>,
        internal val providesBuildMetaProvider: Provider<BuildMeta>,
        private val providesAppForegroundStateServiceProvider: DefaultIntentProvider.MetroFactory,
        private val defaultEnterpriseServiceProvider: DefaultEnterpriseService.MetroFactory,
        internal val defaultFeatureFlagServiceProvider: Provider<DefaultFeatureFlagService>,
        private val rustSdkMetadataProvider: RustSdkMetadata.MetroFactory,
        private val defaultUserAgentProvider: Provider<DefaultUserAgentProvider>,
        private val defaultSystemClockProvider: DefaultSystemClock.MetroFactory,
        private val androidStringProvider: DefaultTestPush.MetroFactory,
        private val defaultAppPreferencesStoreProvider: DefaultScreenTracker.MetroFactory,
        internal val defaultBiometricAuthenticatorManagerProvider: Provider<DefaultBiometricAuthenticatorManager>,
        internal val defaultPinCodeManagerProvider: Provider<DefaultPinCodeManager>,
        internal val defaultLockScreenServiceProvider: Provider<DefaultLockScreenService>,
        private val notificationActionIdsProvider: DefaultOAuthUrlParser.MetroFactory,
        internal val defaultAnalyticsServiceProvider: Provider<DefaultAnalyticsService>,
        internal val matrixSessionCacheProvider: DelegateFactory<*>,
        internal val defaultNotificationDrawerManagerProvider: Provider<DefaultNotificationDrawerManager>,
        internal val defaultActiveCallManagerProvider: Provider<DefaultActiveCallManager>,
        private val defaultElementCallEntryPointProvider: SendQueues.MetroFactory,
        private val defaultOnNotifiableEventReceivedProvider: DefaultScreenTracker.MetroFactory,
        internal val defaultActiveRoomsHolderProvider: Provider<DefaultActiveRoomsHolder>,
        internal val defaultJsonProvider: Provider<DefaultJsonProvider>,
        internal val liveLocationSharingCoordinatorProvider: Provider<LiveLocationSharingCoordinator>,
        internal val defaultRecoveryKeyEscrowCoordinatorProvider: Provider<DefaultRecoveryKeyEscrowCoordinator>,
        internal val defaultSessionPreferencesStoreFactoryProvider: Provider<DefaultSessionPreferencesStoreFactory>,
        internal val notificationClickHandlerProvider: Provider<NotificationClickHandler>,
        private val preferencesCrashDataStoreProvider: DefaultOAuthUrlParser.MetroFactory,
        private val rustTracingServiceProvider: DefaultOAuthUrlParser.MetroFactory,
        internal val providesSnackbarDispatcherProvider: Provider<SnackbarDispatcher>,
    ) : NodeFactoriesBindings {

        // Builds a new RustInitPlatformService on every call, using the build meta the provider
        // returns at that moment; nothing is cached here.
        fun platformService(): RustInitPlatformService {
            return RustInitPlatformService(providesBuildMetaProvider(), 0)
        }

        // The factory's result is converted with as, which is checked at run time, so a
        // ClassCastException is raised if the object is not a PreferencesCrashDataStore; the other
        // cast accessors follow the same rule.
        fun preferencesCrashDataStore(): PreferencesCrashDataStore {
            return preferencesCrashDataStoreProvider() as PreferencesCrashDataStore
        }

        // Uses the same factory the inject overloads use for appPreferencesStore, so whether
        // callers share one instance depends on that factory.
        fun preferencesStore(): DefaultAppPreferencesStore {
            return defaultAppPreferencesStoreProvider() as DefaultAppPreferencesStore
        }

        // No cast is needed here because the provider's declared type already matches the return
        // type.
        fun snackbarDispatcher(): SnackbarDispatcher {
            return providesSnackbarDispatcherProvider()
        }

        fun tracingService(): RustTracingService {
            return rustTracingServiceProvider() as RustTracingService
        }

        // The logout and pending-key factories are built around providers and passed uninvoked
        // into the PropagationContext. The session store, session cache and recovery key
        // coordinator are therefore reached only when the presenter factory's code calls them.
        // Lock screen service, preferences, feature flags and build meta, by contrast, are
        // resolved immediately and assigned as values.
        fun inject(activity: PinUnlockActivity) {
            val logoutFactory = DefaultLogoutUseCase.MetroFactory(
                databaseSessionStoreProvider,
                matrixSessionCacheProvider,
                defaultRecoveryKeyEscrowCoordinatorProvider,
                0
            )
            val pinFactory = EncryptedPendingRecoveryKeyStore.MetroFactory(
                defaultBiometricAuthenticatorManagerProvider,
                defaultPinCodeManagerProvider,
                9
            )
            val context = PropagationContext(
                defaultPinCodeManagerProvider,
                defaultBiometricAuthenticatorManagerProvider,
                logoutFactory,
                providesAppCoroutineScopeProvider,
                pinFactory
            )
            // Wrapping the Impl in InstanceFactory and invoking it at once returns that same Impl,
            // so each inject call gives the activity its own presenter factory.
            activity.presenterFactory = InstanceFactory(PinUnlockPresenter.Factory.Impl(context))()
            activity.lockScreenService = defaultLockScreenServiceProvider()
            activity.appPreferencesStore = defaultAppPreferencesStoreProvider() as DefaultAppPreferencesStore
            activity.featureFlagService = defaultFeatureFlagServiceProvider()
            // Each injection constructs its own DefaultEnterpriseService instead of calling a
            // provider, so two activities injected here never receive the same instance.
            activity.enterpriseService = DefaultEnterpriseService()
            activity.buildMeta = providesBuildMetaProvider()
        }

        // Both values are read from their providers at injection time and stored on the receiver.
        fun inject(receiver: DeclineCallBroadcastReceiver) {
            receiver.activeCallManager = defaultActiveCallManagerProvider()
            receiver.appCoroutineScope = providesAppCoroutineScopeProvider()
        }

        // Of the activities injected in this class, only this one also receives the app coroutine
        // scope directly as a field.
        fun inject(activity: IncomingCallActivity) {
            activity.elementCallEntryPoint = defaultElementCallEntryPointProvider() as DefaultElementCallEntryPoint
            activity.activeCallManager = defaultActiveCallManagerProvider()
            activity.appPreferencesStore = defaultAppPreferencesStoreProvider() as DefaultAppPreferencesStore
            activity.featureFlagService = defaultFeatureFlagServiceProvider()
            activity.enterpriseService = DefaultEnterpriseService()
            activity.buildMeta = providesBuildMetaProvider()
            activity.appCoroutineScope = providesAppCoroutineScopeProvider()
        }

        // Build meta is read once into meta and passed, together with contextInstance, to the
        // notificationCreator constructor. The other four fields come directly from providers, and
        // two of them go through run-time casts.
        fun inject(service: LiveLocationSharingService) {
            service.coordinator = liveLocationSharingCoordinatorProvider()
            val meta = providesBuildMetaProvider()
            service.notificationCreator = PlatformAutofillManagerImpl(contextInstance, meta, 1)
            service.appPreferencesStore = defaultAppPreferencesStoreProvider() as DefaultAppPreferencesStore
            service.appForegroundStateService = providesAppForegroundStateServiceProvider() as DefaultAppForegroundStateService
            service.appCoroutineScope = providesAppCoroutineScopeProvider()
        }

        // Every dependency of the handler is resolved eagerly here and passed as a value, unlike
        // inject(ElementCallActivity), which passes providers. The outputs for the session cache,
        // action ids, event receiver and string provider are cast and throw ClassCastException on
        // a type mismatch. The clock and reply extractor are constructed anew for each receiver.
        fun inject(receiver: NotificationBroadcastReceiver) {
            val scope = providesAppCoroutineScopeProvider()
            val clientProvider = matrixSessionCacheProvider() as MatrixClientProvider
            val storeFactory = defaultSessionPreferencesStoreFactoryProvider()
            val drawerManager = defaultNotificationDrawerManagerProvider()
            val actionIds = notificationActionIdsProvider() as NotificationActionIds
            val clock = DefaultSystemClock()
            val eventReceived = defaultOnNotifiableEventReceivedProvider() as DefaultOnNotifiableEventReceived
            val stringProvider = androidStringProvider() as AndroidStringProvider
            val extractor = AndroidReplyMessageExtractor()
            val roomsHolder = defaultActiveRoomsHolderProvider()
            receiver.notificationBroadcastReceiverHandler = AnnotationManager(
                scope,
                clientProvider,
                storeFactory,
                drawerManager,
                actionIds,
                clock,
                eventReceived,
                stringProvider,
                extractor,
                roomsHolder
            )
        }

        // Only the click handler is set; it is taken from its provider at injection time.
        fun inject(receiver: TestNotificationReceiver) {
            receiver.notificationClickHandler = notificationClickHandlerProvider()
        }

        // Builds a nested factory graph for the call screen. trackerFactory feeds resolverFactory,
        // and then resolverFactory, analyticsFactory and jsonFactory join a set of raw providers
        // in the NodeChain. Nothing in the chain is invoked here, so the objects behind it are
        // created only when the code of CallScreenPresenter.Factory.Impl asks for them.
        fun inject(activity: ElementCallActivity) {
            val trackerFactory = DefaultScreenTracker.MetroFactory(
                providesBuildMetaProvider,
                defaultAnalyticsServiceProvider,
                9
            )
            val resolverFactory = IntentResolver.MetroFactory(
                matrixSessionCacheProvider,
                defaultAppPreferencesStoreProvider,
                trackerFactory,
                defaultActiveRoomsHolderProvider,
                2
            )
            // A second DefaultScreenTracker.MetroFactory, separate from trackerFactory: it takes
            // analytics and clock providers and goes straight into the chain, while trackerFactory
            // goes only into resolverFactory.
            val analyticsFactory = DefaultScreenTracker.MetroFactory(
                defaultAnalyticsServiceProvider,
                defaultSystemClockProvider,
                0
            )
            val jsonFactory = DefaultAppUpdateCoordinatorBinding.MetroFactory(defaultJsonProvider, 2)
            val chain = NodeChain(
                resolverFactory,
                defaultUserAgentProvider,
                defaultSystemClockProvider,
                providesCoroutineDispatchersProvider,
                matrixSessionCacheProvider,
                analyticsFactory,
                defaultActiveCallManagerProvider,
                providesAppForegroundStateServiceProvider,
                providesAppCoroutineScopeProvider,
                jsonFactory,
                5
            )
            // As in inject(PinUnlockActivity), the InstanceFactory round trip returns the freshly
            // built Impl itself.
            activity.presenterFactory = InstanceFactory(CallScreenPresenter.Factory.Impl(chain))()
            activity.appPreferencesStore = defaultAppPreferencesStoreProvider() as DefaultAppPreferencesStore
            activity.featureFlagService = defaultFeatureFlagServiceProvider()
            activity.enterpriseService = DefaultEnterpriseService()
            // PictureInPicturePresenter and DefaultAudioFocus are constructed here around
            // contextInstance, so each injected activity gets its own instances.
            activity.pictureInPicturePresenter = PictureInPicturePresenter(AssetHelper(contextInstance, '\u0000'))
            activity.buildMeta = providesBuildMetaProvider()
            activity.audioFocus = DefaultAudioFocus(contextInstance)
            activity.consoleMessageLogger = PostHog.Companion(22)
        }

        // Each call assigns a newly constructed RustSdkMetadata, replacing any value the field
        // already held.
        fun inject(application: ElementXApplication) {
            application.sdkMetadata = RustSdkMetadata()
        }
    }
}
