/*
 * Wires a room-scoped dependency graph out of Metro factory objects, mainly to produce a set of
 * NotificationTroubleshootTest providers. RoomGraphImpl takes ready-made factories through its
 * constructor. It reaches wider-scoped ones through sessionGraphImpl and its appGraphImpl, such as
 * the Android context instance, the OkHttp client and the JSON providers. The private builder
 * nests these factories into eight providers and gathers them in one SetFactory. Two factory
 * fields start as null and are read with !!, so they must be assigned before that set is built.
 */
package io.element.android.x.di

import dev.zacsweers.metro.internal.InstanceFactory
import dev.zacsweers.metro.internal.SetFactory
import dev.zacsweers.metro.internal.singleton
import io.element.android.appnav.DefaultAppUpdateOwner.MetroFactory as DefaultAppUpdateOwnerMetroFactory
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator.MetroFactory as DefaultRecoveryKeyEscrowCoordinatorMetroFactory
import io.element.android.appnav.intent.IntentResolver.MetroFactory as IntentResolverMetroFactory
import io.element.android.appnav.loggedin.LoggedInPresenter.MetroFactory as LoggedInPresenterMetroFactory
import io.element.android.appnav.root.RootNavStateFlowFactory.MetroFactory as RootNavStateFlowFactoryMetroFactory
import io.element.android.features.enterprise.impl.DefaultEnterpriseService.MetroFactory as DefaultEnterpriseServiceMetroFactory
import io.element.android.features.logout.impl.DefaultLogoutUseCase.MetroFactory as DefaultLogoutUseCaseMetroFactory
import io.element.android.features.qrscan.impl.QrScanPresenter.MetroFactory as QrScanPresenterMetroFactory
import io.element.android.features.space.impl.di.SpaceFlowGraph.Factory as SpaceFlowGraphFactory
import io.element.android.libraries.audio.impl.DefaultAudioFocus.MetroFactory as DefaultAudioFocusMetroFactory
import io.element.android.libraries.mediaplayer.impl.DefaultMediaPlayer.MetroFactory as DefaultMediaPlayerMetroFactory
import io.element.android.libraries.network.RetrofitFactory.MetroFactory as RetrofitFactoryMetroFactory
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser.MetroFactory as DefaultOAuthUrlParserMetroFactory
import io.element.android.libraries.push.impl.test.DefaultTestPush.MetroFactory as DefaultTestPushMetroFactory
import io.element.android.libraries.push.impl.troubleshoot.IgnoredUsersTest.MetroFactory as IgnoredUsersTestMetroFactory
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest.MetroFactory as NotificationTestMetroFactory
import io.element.android.libraries.troubleshoot.api.test.NotificationTroubleshootTest
import io.element.android.services.analytics.impl.DefaultScreenTracker.MetroFactory as DefaultScreenTrackerMetroFactory
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider.MetroFactory as DefaultBuildVersionSdkIntProviderMetroFactory
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock.MetroFactory as DefaultSystemClockMetroFactory
import io.element.android.x.intent.DefaultIntentProvider.MetroFactory as DefaultIntentProviderMetroFactory

/**
 * Constructor factories are shared across the set: androidStringProvider goes into seven of the
 * eight set providers, and providesSessionIdProvider into four. providesSessionIdProvider and
 * androidPermissionActionsProvider have the same type, so swapping them at a call site still
 * compiles. The same holds for any two parameters with a matching factory type. The set builder
 * wraps the app context with InstanceFactory.box_impl again at each use, so every nested factory
 * gets its own wrapper around the same contextInstance. Each call of the builder constructs a new
 * tree of factories, so nothing built there is shared between calls. The builder presizes for
 * eight single providers and zero collection providers, matching its eight addProvider calls.
 */
private class RoomGraphImpl(
    val sessionGraphImpl: SessionGraphImpl,
    private val defaultBuildVersionSdkIntProvider: DefaultBuildVersionSdkIntProviderMetroFactory,
    private val androidStringProvider: DefaultTestPushMetroFactory,
    private val defaultSystemClockProvider: DefaultSystemClockMetroFactory,
    private val defaultEnterpriseServiceProvider: DefaultEnterpriseServiceMetroFactory,
    private val providesSessionIdProvider: DefaultAudioFocusMetroFactory,
    private val androidPermissionActionsProvider: DefaultAudioFocusMetroFactory,
    private val defaultUnifiedPushDistributorProvider: DefaultIntentProviderMetroFactory,
    private val notificationActionIdsProvider: DefaultOAuthUrlParserMetroFactory,
    private val sharedPreferencesUnifiedPushStoreProvider: IgnoredUsersTestMetroFactory,
) : RoomGraph,
    SpaceFlowGraphFactory {
    /**
     * Starts as null and is only read in the set builder, where it is passed twice into the
     * NotificationTestMetroFactory chain that is wrapped in singleton: once directly and once
     * inside the DefaultLogoutUseCaseMetroFactory nested in QrScanPresenterMetroFactory.
     * Constructor arguments are evaluated when the set is built, not when a test runs. If this
     * field is still null at that point, the !! throws NullPointerException and no set is
     * returned.
     */
    private var defaultPushClientSecretProvider: DefaultTestPushMetroFactory? = null

    /**
     * Starts as null and is read with !! in two places in the set builder: first by the sixth
     * provider, IntentResolverMetroFactory, then as the last argument of the singleton-wrapped
     * NotificationTestMetroFactory in the seventh. Because the sixth provider is evaluated first,
     * a null value makes building fail there with NullPointerException. The singleton chain is
     * never reached in that case.
     */
    private var defaultUnifiedPushPushConfigProvider: DefaultScreenTrackerMetroFactory? = null

    // Builds the set of notification troubleshoot test providers.
    private fun getSetOfNotificationTroubleshootTestProvider(): SetFactory<NotificationTroubleshootTest> =
        SetFactory
            .Builder<NotificationTroubleshootTest>(8, 0)
            .addProvider(
                DefaultLogoutUseCaseMetroFactory(
                    sessionGraphImpl.appGraphImpl.defaultPushServiceProvider,
                    providesSessionIdProvider,
                    androidStringProvider,
                    15,
                ),
            ).addProvider(
                DefaultMediaPlayerMetroFactory(
                    defaultUnifiedPushDistributorProvider,
                    DefaultIntentProviderMetroFactory(
                        InstanceFactory.box_impl(
                            sessionGraphImpl.appGraphImpl.contextInstance,
                        ),
                        7,
                    ),
                    androidStringProvider,
                    12,
                ),
            ).addProvider(
                NotificationTestMetroFactory(
                    providesSessionIdProvider,
                    LoggedInPresenterMetroFactory(
                        InstanceFactory.box_impl(
                            sessionGraphImpl.appGraphImpl.contextInstance,
                        ),
                        sessionGraphImpl.appGraphImpl.defaultNotificationChannelsProvider,
                        androidStringProvider,
                        sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                        DefaultAppUpdateOwnerMetroFactory(
                            InstanceFactory.box_impl(
                                sessionGraphImpl.appGraphImpl.contextInstance,
                            ),
                            DefaultIntentProviderMetroFactory(
                                InstanceFactory.box_impl(
                                    sessionGraphImpl.appGraphImpl.contextInstance,
                                ),
                                0,
                            ),
                            defaultSystemClockProvider,
                            notificationActionIdsProvider,
                            13,
                        ),
                        DefaultAppUpdateOwnerMetroFactory(
                            InstanceFactory.box_impl(
                                sessionGraphImpl.appGraphImpl.contextInstance,
                            ),
                            notificationActionIdsProvider,
                            androidStringProvider,
                            defaultSystemClockProvider,
                            15,
                        ),
                        DefaultAppUpdateOwnerMetroFactory(
                            InstanceFactory.box_impl(
                                sessionGraphImpl.appGraphImpl.contextInstance,
                            ),
                            notificationActionIdsProvider,
                            androidStringProvider,
                            defaultSystemClockProvider,
                            16,
                        ),
                        IgnoredUsersTestMetroFactory(
                            InstanceFactory.box_impl(
                                sessionGraphImpl.appGraphImpl.contextInstance,
                            ),
                            defaultBuildVersionSdkIntProvider,
                            2,
                        ),
                        DefaultAppUpdateOwnerMetroFactory(
                            InstanceFactory.box_impl(
                                sessionGraphImpl.appGraphImpl.contextInstance,
                            ),
                            notificationActionIdsProvider,
                            androidStringProvider,
                            defaultSystemClockProvider,
                            14,
                        ),
                        DefaultAppUpdateOwnerMetroFactory(
                            InstanceFactory.box_impl(
                                sessionGraphImpl.appGraphImpl.contextInstance,
                            ),
                            notificationActionIdsProvider,
                            androidStringProvider,
                            defaultSystemClockProvider,
                            17,
                        ),
                    ),
                    IgnoredUsersTestMetroFactory(
                        InstanceFactory.box_impl(
                            sessionGraphImpl.appGraphImpl.contextInstance,
                        ),
                        DefaultIntentProviderMetroFactory(
                            InstanceFactory.box_impl(
                                sessionGraphImpl.appGraphImpl.contextInstance,
                            ),
                            1,
                        ),
                        3,
                    ),
                    sessionGraphImpl.appGraphImpl.notificationClickHandlerProvider,
                    androidStringProvider,
                    defaultEnterpriseServiceProvider,
                ),
            ).addProvider(
                IgnoredUsersTestMetroFactory(
                    InstanceFactory.box_impl(sessionGraphImpl.matrixClientInstance),
                    androidStringProvider,
                    0,
                ),
            ).addProvider(
                DefaultRecoveryKeyEscrowCoordinatorMetroFactory(
                    sessionGraphImpl.appGraphImpl.defaultPermissionStateProvider,
                    defaultBuildVersionSdkIntProvider,
                    androidPermissionActionsProvider,
                    androidStringProvider,
                    7,
                ),
            ).addProvider(
                IntentResolverMetroFactory(
                    providesSessionIdProvider,
                    DefaultTestPushMetroFactory(
                        RetrofitFactoryMetroFactory(
                            DefaultOAuthUrlParserMetroFactory(
                                sessionGraphImpl.appGraphImpl.providesOkHttpClientProvider,
                                21,
                            ),
                            sessionGraphImpl.appGraphImpl.defaultJsonProvider,
                            0,
                        ),
                        12,
                    ),
                    sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                    defaultUnifiedPushPushConfigProvider!!,
                    8,
                ),
            ).addProvider(
                DefaultScreenTrackerMetroFactory(
                    singleton(
                        NotificationTestMetroFactory(
                            defaultUnifiedPushDistributorProvider,
                            IgnoredUsersTestMetroFactory(
                                InstanceFactory.box_impl(
                                    sessionGraphImpl.appGraphImpl.contextInstance,
                                ),
                                sessionGraphImpl.appGraphImpl.endpointRegistrationHandlerProvider,
                                4,
                            ),
                            QrScanPresenterMetroFactory(
                                InstanceFactory.box_impl(sessionGraphImpl.appGraphImpl.contextInstance),
                                sharedPreferencesUnifiedPushStoreProvider,
                                DefaultLogoutUseCaseMetroFactory(
                                    sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
                                    defaultPushClientSecretProvider!!,
                                    sessionGraphImpl.appGraphImpl.defaultUserPushStoreFactoryProvider,
                                    11,
                                ),
                                16,
                            ),
                            defaultPushClientSecretProvider!!,
                            sharedPreferencesUnifiedPushStoreProvider,
                            defaultUnifiedPushPushConfigProvider!!,
                        ),
                    ),
                    androidStringProvider,
                    17,
                ),
            ).addProvider(
                RootNavStateFlowFactoryMetroFactory(
                    providesSessionIdProvider,
                    sessionGraphImpl.appGraphImpl.defaultPushServiceProvider,
                    sessionGraphImpl.appGraphImpl.diagnosticPushHandlerProvider,
                    defaultSystemClockProvider,
                    androidStringProvider,
                    8,
                ),
            ).build()
}
