/*
 * Assembles a set-valued provider for the space flow graph by combining providers held in its own
 * fields with providers and instances reached through its parent room, session and app graphs.
 * SpaceFlowGraphImpl keeps its per-graph providers in lateinit fields alongside a link to the room
 * graph. getSetOfNotificationTroubleshootTestProvider walks from roomGraphImpl up through
 * sessionGraphImpl to appGraphImpl, wraps plain instances in InstanceFactory, nests factories
 * inside one another and registers eight top-level providers on a SetFactory builder. Every field
 * must be assigned before that method runs, because each one is read while the set is being built.
 */
package io.element.android.x.di

import dev.zacsweers.metro.internal.InstanceFactory
import dev.zacsweers.metro.internal.SetFactory
import dev.zacsweers.metro.internal.singleton
import io.element.android.appnav.DefaultAppUpdateOwner
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.LoggedInPresenter
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.qrscan.impl.QrScanPresenter
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.mediaplayer.impl.DefaultMediaPlayer
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.push.impl.troubleshoot.IgnoredUsersTest
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.services.analytics.impl.DefaultScreenTracker
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock
import io.element.android.x.intent.DefaultIntentProvider

/**
 * Implements SpaceFlowGraph with no constructor parameters, so its state comes only from the
 * lateinit fields below, which this class never assigns itself.
 */
internal class SpaceFlowGraphImpl : SpaceFlowGraph {
  /**
   * Each provider field is lateinit, so reading one before it is assigned throws
   * UninitializedPropertyAccessException; building the set too early therefore fails while the set
   * is being assembled, not later when it is used.
   */
  private lateinit var defaultPushClientSecretProvider: DefaultTestPush.MetroFactory

  private lateinit var defaultUnifiedPushPushConfigProvider: DefaultScreenTracker.MetroFactory

  private lateinit var sharedPreferencesUnifiedPushStoreProvider: IgnoredUsersTest.MetroFactory

  /**
   * This is the only link to the enclosing graphs: every app-level provider, and the
   * contextInstance and matrixClientInstance values, are reached by following
   * roomGraphImpl.sessionGraphImpl and then appGraphImpl.
   */
  private lateinit var roomGraphImpl: AppGraph.Impl.SessionGraphImpl.RoomGraphImpl

  private lateinit var defaultEnterpriseServiceProvider: DefaultEnterpriseService.MetroFactory

  private lateinit var providesSessionIdProvider: DefaultAudioFocus.MetroFactory

  private lateinit var defaultBuildVersionSdkIntProvider: DefaultBuildVersionSdkIntProvider.MetroFactory

  private lateinit var androidStringProvider: DefaultTestPush.MetroFactory

  private lateinit var androidPermissionActionsProvider: DefaultAudioFocus.MetroFactory

  private lateinit var defaultUnifiedPushDistributorProvider: DefaultIntentProvider.MetroFactory

  private lateinit var notificationActionIdsProvider: DefaultOAuthUrlParser.MetroFactory

  // Builds the set of notification troubleshoot test providers from the graph's shared providers.
  private fun getSetOfNotificationTroubleshootTestProvider(): SetFactory<Any> {
    // The builder is sized for eight individual providers and no collection providers, which
    // matches the eight addProvider calls below, so the first argument tracks how many addProvider
    // calls there are.
    val builder = SetFactory.Builder<Any>(8, 0)
    val defaultPushServiceProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultPushServiceProvider
    builder.addProvider(DefaultLogoutUseCase.MetroFactory(defaultPushServiceProvider, providesSessionIdProvider,
        androidStringProvider, 15))
    // Every InstanceFactory built from contextInstance in this method wraps that same object, so
    // all the context factories hand out one shared value; a fresh wrapper is only made for each
    // consumer.
    val contextFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    val intentProviderFactory = DefaultIntentProvider.MetroFactory(contextFactory, 7)
    builder.addProvider(DefaultMediaPlayer.MetroFactory(defaultUnifiedPushDistributorProvider,
        intentProviderFactory, androidStringProvider, 12))
    val loggedInContextFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    val defaultNotificationChannelsProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultNotificationChannelsProvider
    val providesBuildMetaProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesBuildMetaProvider
    val firstCheckContextFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    val firstCheckIntentContextFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    // The first check factory is built from an intent factory, the system clock and the
    // notification-action provider; the later DefaultAppUpdateOwner factories reuse
    // systemClockFactory and notificationActionIdsProvider, while fourthCheckFactory is built from
    // the SDK version provider instead.
    val firstCheckIntentFactory = DefaultIntentProvider.MetroFactory(firstCheckIntentContextFactory, 0)
    val systemClockFactory = DefaultSystemClock.MetroFactory
    val firstCheckFactory = DefaultAppUpdateOwner.MetroFactory(firstCheckContextFactory, firstCheckIntentFactory,
        systemClockFactory, notificationActionIdsProvider, 13)
    val secondCheckContextFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    val secondCheckFactory = DefaultAppUpdateOwner.MetroFactory(secondCheckContextFactory,
        notificationActionIdsProvider, androidStringProvider, systemClockFactory, 15)
    val thirdCheckContextFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    val thirdCheckFactory = DefaultAppUpdateOwner.MetroFactory(thirdCheckContextFactory,
        notificationActionIdsProvider, androidStringProvider, systemClockFactory, 16)
    val fourthCheckContextFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    val fourthCheckFactory = IgnoredUsersTest.MetroFactory(fourthCheckContextFactory,
        defaultBuildVersionSdkIntProvider, 2)
    val fifthCheckContextFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    val fifthCheckFactory = DefaultAppUpdateOwner.MetroFactory(fifthCheckContextFactory,
        notificationActionIdsProvider, androidStringProvider, systemClockFactory, 14)
    val sixthCheckContextFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    val sixthCheckFactory = DefaultAppUpdateOwner.MetroFactory(sixthCheckContextFactory,
        notificationActionIdsProvider, androidStringProvider, systemClockFactory, 17)
    // The six check factories are never added to the set themselves; they exist only as inputs to
    // loggedInFactory, which is in turn nested inside the NotificationTest provider registered
    // below.
    val loggedInFactory = LoggedInPresenter.MetroFactory(loggedInContextFactory, defaultNotificationChannelsProvider,
        androidStringProvider, providesBuildMetaProvider, firstCheckFactory, secondCheckFactory, thirdCheckFactory,
        fourthCheckFactory, fifthCheckFactory, sixthCheckFactory)
    val clickContextFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    val clickIntentContextFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    val clickIntentFactory = DefaultIntentProvider.MetroFactory(clickIntentContextFactory, 1)
    val clickFactory = IgnoredUsersTest.MetroFactory(clickContextFactory, clickIntentFactory, 3)
    val notificationClickHandlerProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.notificationClickHandlerProvider
    // This third set entry combines the session id, the logged-in factory, the click factory, the
    // app graph's notification click handler and the enterprise service provider.
    builder.addProvider(NotificationTest.MetroFactory(providesSessionIdProvider, loggedInFactory, clickFactory,
        notificationClickHandlerProvider, androidStringProvider, defaultEnterpriseServiceProvider))
    // Unlike the context wrappers, this wraps the session graph's matrixClientInstance, so this
    // entry depends on session-level state rather than on the app context.
    val matrixClientFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    builder.addProvider(IgnoredUsersTest.MetroFactory(matrixClientFactory, androidStringProvider, 0))
    val defaultPermissionStateProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultPermissionStateProvider
    builder.addProvider(DefaultRecoveryKeyEscrowCoordinator.MetroFactory(defaultPermissionStateProvider,
        defaultBuildVersionSdkIntProvider, androidPermissionActionsProvider, androidStringProvider, 7))
    val providesOkHttpClientProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesOkHttpClientProvider
    // Builds a chain from the OkHttp client through Retrofit to a DefaultTestPush factory; none of
    // these is wrapped with singleton(), unlike unifiedPushFactory further down.
    val okHttpFactory = DefaultOAuthUrlParser.MetroFactory(providesOkHttpClientProvider, 21)
    val defaultJsonProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultJsonProvider
    val retrofitFactory = RetrofitFactory.MetroFactory(okHttpFactory, defaultJsonProvider, 0)
    val apiFactory = DefaultTestPush.MetroFactory(retrofitFactory, 12)
    val providesCoroutineDispatchersProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
    builder.addProvider(IntentResolver.MetroFactory(providesSessionIdProvider, apiFactory,
        providesCoroutineDispatchersProvider, defaultUnifiedPushPushConfigProvider, 8))
    // registrationFactory, storeFactory and pushSecretFactory serve only as inputs to
    // unifiedPushFactory; pushSecretFactory, nested in storeFactory, reuses
    // defaultPushClientSecretProvider, which is also passed directly to unifiedPushFactory.
    val registrationContextFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    val endpointRegistrationHandlerProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.endpointRegistrationHandlerProvider
    val registrationFactory = IgnoredUsersTest.MetroFactory(registrationContextFactory,
        endpointRegistrationHandlerProvider, 4)
    val storeContextFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    val buildMetaProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesBuildMetaProvider
    val defaultUserPushStoreFactoryProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultUserPushStoreFactoryProvider
    val pushSecretFactory = DefaultLogoutUseCase.MetroFactory(buildMetaProvider,
        defaultPushClientSecretProvider, defaultUserPushStoreFactoryProvider, 11)
    val storeFactory = QrScanPresenter.MetroFactory(storeContextFactory,
        sharedPreferencesUnifiedPushStoreProvider, pushSecretFactory, 16)
    // singleton() wraps this factory so repeated get() calls return one cached instance; because
    // the wrapper is created inside this method, each call to
    // getSetOfNotificationTroubleshootTestProvider gets its own cache instead of sharing one
    // across calls.
    val unifiedPushFactory = NotificationTest.MetroFactory(defaultUnifiedPushDistributorProvider,
        registrationFactory, storeFactory, defaultPushClientSecretProvider, sharedPreferencesUnifiedPushStoreProvider,
        defaultUnifiedPushPushConfigProvider).singleton()
    // This seventh entry receives the cached unifiedPushFactory, so the instance it sees stays the
    // same for as long as this particular set factory is used.
    builder.addProvider(DefaultScreenTracker.MetroFactory(unifiedPushFactory, androidStringProvider, 17))
    val pushServiceProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultPushServiceProvider
    val diagnosticPushHandlerProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.diagnosticPushHandlerProvider
    // This eighth and last entry reuses systemClockFactory; pushServiceProvider reads the same app
    // graph field that was fetched into defaultPushServiceProvider at the start of the method.
    builder.addProvider(RootNavStateFlowFactory.MetroFactory(providesSessionIdProvider, pushServiceProvider,
        diagnosticPushHandlerProvider, systemClockFactory, androidStringProvider, 8))
    // build() returns the set factory without calling any of the registered providers; their
    // dependencies are resolved only when the set is requested through get().
    return builder.build()
  }
}
