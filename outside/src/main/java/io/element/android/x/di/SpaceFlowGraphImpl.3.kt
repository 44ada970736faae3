/*
 * Wires the dependencies for a space-flow graph that hangs off a room graph and implements
 * SpaceFlowGraph. The constructor takes ready-made factories from the enclosing graph. init5 fills
 * the lateinit provider fields by combining those factories with providers read from
 * roomGraphImpl.sessionGraphImpl.appGraphImpl and with the session's matrixClientInstance. Several
 * fields are built from values set a few lines earlier in the same method, so the order of its
 * assignments matters. nodeFactories hands out the node-factory map that the navigation layer
 * looks up by node class.
 */
package io.element.android.x.di

import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator.MetroFactory as DefaultRecoveryKeyEscrowCoordinatorMetroFactory
import io.element.android.appnav.EncryptedPendingRecoveryKeyStore.MetroFactory as EncryptedPendingRecoveryKeyStoreMetroFactory
import io.element.android.appnav.loggedin.SendQueues.MetroFactory as SendQueuesMetroFactory
import io.element.android.appnav.root.RootNavStateFlowFactory.MetroFactory as RootNavStateFlowFactoryMetroFactory
import io.element.android.appnav.root.RootPresenter.MetroFactory as RootPresenterMetroFactory
import io.element.android.features.home.impl.search.RoomListSearchDataSource.Factory.Impl as RoomListSearchDataSourceFactoryImpl
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter.Factory.Impl as DefaultInvitePeoplePresenterFactoryImpl
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter.MetroFactory as DefaultInvitePeoplePresenterMetroFactory
import io.element.android.features.invitepeople.impl.DefaultInvitePeopleRenderer.MetroFactory as DefaultInvitePeopleRendererMetroFactory
import io.element.android.features.knockrequests.impl.list.DefaultKnockRequestsListEntryPoint.MetroFactory as DefaultKnockRequestsListEntryPointMetroFactory
import io.element.android.features.login.impl.login.LoginHomeserverPolicy.MetroFactory as LoginHomeserverPolicyMetroFactory
import io.element.android.features.messages.impl.DefaultMessagesEntryPoint.MetroFactory as DefaultMessagesEntryPointMetroFactory
import io.element.android.features.preferences.impl.developer.NoopExtraDeveloperOptionsRenderer.MetroFactory as NoopExtraDeveloperOptionsRendererMetroFactory
import io.element.android.features.qrscan.impl.QrScanPresenter.MetroFactory as QrScanPresenterMetroFactory
import io.element.android.features.reportroom.impl.DefaultReportRoomEntryPoint.MetroFactory as DefaultReportRoomEntryPointMetroFactory
import io.element.android.features.rolesandpermissions.impl.DefaultRolesAndPermissionsEntryPoint.MetroFactory as DefaultRolesAndPermissionsEntryPointMetroFactory
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint.MetroFactory as DefaultChangeRoomMemberRolesEntyPointMetroFactory
import io.element.android.features.roomdetailsedit.impl.DefaultRoomDetailsEditEntryPoint.MetroFactory as DefaultRoomDetailsEditEntryPointMetroFactory
import io.element.android.features.securityandprivacy.impl.DefaultSecurityAndPrivacyEntryPoint.MetroFactory as DefaultSecurityAndPrivacyEntryPointMetroFactory
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.userprofile.impl.root.UserProfileNode.MetroFactory as UserProfileNodeMetroFactory
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint.MetroFactory as DefaultOutgoingVerificationEntryPointMetroFactory
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.audio.impl.DefaultAudioFocus.MetroFactory as DefaultAudioFocusMetroFactory
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser.MetroFactory as DefaultPermalinkParserMetroFactory
import io.element.android.libraries.mediaplayer.impl.DefaultMediaPlayer.MetroFactory as DefaultMediaPlayerMetroFactory
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint.MetroFactory as DefaultMediaViewerEntryPointMetroFactory
import io.element.android.libraries.network.RetrofitFactory.MetroFactory as RetrofitFactoryMetroFactory
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser.MetroFactory as DefaultOAuthUrlParserMetroFactory
import io.element.android.libraries.push.impl.test.DefaultTestPush.MetroFactory as DefaultTestPushMetroFactory
import io.element.android.libraries.push.impl.troubleshoot.IgnoredUsersTest.MetroFactory as IgnoredUsersTestMetroFactory
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest.MetroFactory as NotificationTestMetroFactory
import io.element.android.services.analytics.impl.DefaultScreenTracker.MetroFactory as DefaultScreenTrackerMetroFactory
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock.MetroFactory as DefaultSystemClockMetroFactory
import io.element.android.x.intent.DefaultIntentProvider.MetroFactory as DefaultIntentProviderMetroFactory
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider.MetroFactory as DefaultOAuthRedirectUrlProviderMetroFactory
import kotlin.reflect.KClass

/**
 * Every constructor argument is a factory object that the enclosing graph has already built, held
 * as-is and only read inside init5. roomGraphImpl is the single path to parent state: app-wide
 * providers are reached through roomGraphImpl.sessionGraphImpl.appGraphImpl, and the session's
 * client through roomGraphImpl.sessionGraphImpl.matrixClientInstance.
 */
internal class SpaceFlowGraphImpl(
    private val roomGraphImpl: AppGraph.Impl.SessionGraphImpl.RoomGraphImpl,
    private val providesEncryptionServiceProvider: DefaultAudioFocusMetroFactory,
    private val providesSessionVerificationServiceProvider: DefaultAudioFocusMetroFactory,
    private val androidStringProvider: DefaultTestPushMetroFactory,
    private val defaultDateFormatterProvider: RootPresenterMetroFactory,
    private val providesRoomListServiceProvider: DefaultAudioFocusMetroFactory,
    private val defaultPermalinkParserProvider: DefaultPermalinkParserMetroFactory,
    private val defaultRageshakePreferencesPresenterProvider: DefaultMediaPlayerMetroFactory,
    private val providesSessionCoroutineScopeProvider: DefaultAudioFocusMetroFactory,
    private val defaultAppPreferencesStoreProvider: DefaultScreenTrackerMetroFactory,
    private val profileChangeContentFormatterProvider: DefaultOAuthUrlParserMetroFactory,
    private val roomMembershipContentFormatterProvider: SendQueuesMetroFactory,
    private val stateContentFormatterProvider: DefaultOAuthUrlParserMetroFactory,
    private val saveAccountProviderToHistoryProvider: EncryptedPendingRecoveryKeyStoreMetroFactory,
    private val localNetworkPermissionGateProvider: EncryptedPendingRecoveryKeyStoreMetroFactory,
    private val loginHomeserverPolicyProvider: LoginHomeserverPolicyMetroFactory,
) : SpaceFlowGraph {
    /**
     * These lateinit fields have no value until init5 assigns them, and reading one earlier throws
     * UninitializedPropertyAccessException. init5 assigns every one of them exactly once, so all
     * of them are usable once it has returned.
     */
    private lateinit var appDeveloperSettingsPresenterProvider: DefaultRecoveryKeyEscrowCoordinatorMetroFactory
    private lateinit var defaultChangeRoomMemberRolesEntyPointProvider: DefaultChangeRoomMemberRolesEntyPointMetroFactory
    private lateinit var defaultElementCallEntryPointProvider: SendQueuesMetroFactory
    private lateinit var defaultIndicatorServiceProvider: DefaultScreenTrackerMetroFactory
    private lateinit var defaultInvitePeopleRendererProvider: DefaultInvitePeopleRendererMetroFactory
    private lateinit var defaultKnockRequestsListEntryPointProvider: DefaultKnockRequestsListEntryPointMetroFactory
    private lateinit var defaultMediaViewerEntryPointProvider: DefaultMediaViewerEntryPointMetroFactory
    private lateinit var defaultMessagesEntryPointProvider: DefaultMessagesEntryPointMetroFactory
    private lateinit var defaultOutgoingVerificationEntryPointProvider: DefaultOutgoingVerificationEntryPointMetroFactory
    private lateinit var defaultPushClientSecretProvider: DefaultTestPushMetroFactory
    private lateinit var defaultPushDataStoreProvider: DefaultRecoveryKeyEscrowCoordinatorMetroFactory
    private lateinit var defaultReportRoomEntryPointProvider: DefaultReportRoomEntryPointMetroFactory
    private lateinit var defaultRolesAndPermissionsEntryPointProvider: DefaultRolesAndPermissionsEntryPointMetroFactory
    private lateinit var defaultRoomDetailsEditEntryPointProvider: DefaultRoomDetailsEditEntryPointMetroFactory
    private lateinit var defaultRoomLatestEventFormatterProvider: NotificationTestMetroFactory
    private lateinit var defaultScreenTrackerProvider: DefaultScreenTrackerMetroFactory
    private lateinit var defaultSecurityAndPrivacyEntryPointProvider: DefaultSecurityAndPrivacyEntryPointMetroFactory
    private lateinit var defaultUnifiedPushPushConfigProvider: DefaultScreenTrackerMetroFactory
    private lateinit var directLogoutPresenterProvider: QrScanPresenterMetroFactory
    /**
     * Unlike most fields, this one and factoryProvider11 are typed as Provider over an
     * assisted-factory Impl rather than as a concrete factory class, because init5 wraps a single
     * Impl instance in an InstanceFactory for each.
     */
    private lateinit var factoryProvider10: Provider<DefaultInvitePeoplePresenterFactoryImpl>
    private lateinit var factoryProvider11: Provider<RoomListSearchDataSourceFactoryImpl>
    private lateinit var loginModePresenterProvider: RootNavStateFlowFactoryMetroFactory
    private lateinit var matrixUserRepositoryProvider: RetrofitFactoryMetroFactory
    private lateinit var noopExtraDeveloperOptionsRendererProvider: NoopExtraDeveloperOptionsRendererMetroFactory
    private lateinit var sharedPreferencesUnifiedPushStoreProvider: IgnoredUsersTestMetroFactory

    // Fifth step of wiring the graph's providers; the earlier steps live with the constructor.
    private fun init5() {
        // The context instance from the app graph is wrapped so it can be passed where a provider
        // is expected, and the wrapper returns that same context on each request.
        val contextFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        val sharedPreferencesProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesSharedPreferencesProvider
        // This must be assigned before defaultUnifiedPushPushConfigProvider is built below,
        // because that factory reads this field rather than a local copy.
        sharedPreferencesUnifiedPushStoreProvider = IgnoredUsersTestMetroFactory(contextFactory, sharedPreferencesProvider, 5)
        val preferencesDataStoreFactoryProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultPreferencesDataStoreFactoryProvider
        // The next three steps form a chain. The app graph's preferences data-store factory feeds
        // clientSecretStoreFactory, that feeds pushClientSecretFactory, and the last one is both
        // stored as defaultPushClientSecretProvider and passed into the unified-push config
        // factory. The same factory object is therefore shared by the field and the config.
        val clientSecretStoreFactory = DefaultOAuthRedirectUrlProviderMetroFactory(preferencesDataStoreFactoryProvider, 4)
        val pushClientSecretFactory = DefaultTestPushMetroFactory(clientSecretStoreFactory, 13)
        defaultPushClientSecretProvider = pushClientSecretFactory
        // The config factory combines the push-client-secret factory from the step above with the
        // push-store field set at the top of this method.
        defaultUnifiedPushPushConfigProvider = DefaultScreenTrackerMetroFactory(
            pushClientSecretFactory,
            sharedPreferencesUnifiedPushStoreProvider,
            18,
        )
        val analyticsServiceProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider
        // The screen tracker gets the app graph's analytics provider plus
        // DefaultSystemClockMetroFactory, which is passed as an object reference rather than
        // constructed with arguments.
        defaultScreenTrackerProvider = DefaultScreenTrackerMetroFactory(analyticsServiceProvider, DefaultSystemClockMetroFactory, 0)
        // This is a second, separate wrapper around the same app-graph context instance, used only
        // for the call entry point built next.
        val callContextFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
        val activeCallManagerProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultActiveCallManagerProvider
        // The call entry-point field is built from that context wrapper and the app graph's
        // active-call manager provider.
        defaultElementCallEntryPointProvider = SendQueuesMetroFactory(callContextFactory, activeCallManagerProvider, 1)
        // Each of these nine entry-point fields is given the factory object itself, with no
        // arguments. None of them depends on any other provider in this graph, so their relative
        // order does not matter.
        defaultKnockRequestsListEntryPointProvider = DefaultKnockRequestsListEntryPointMetroFactory
        defaultMessagesEntryPointProvider = DefaultMessagesEntryPointMetroFactory
        defaultReportRoomEntryPointProvider = DefaultReportRoomEntryPointMetroFactory
        defaultChangeRoomMemberRolesEntyPointProvider = DefaultChangeRoomMemberRolesEntyPointMetroFactory
        defaultRolesAndPermissionsEntryPointProvider = DefaultRolesAndPermissionsEntryPointMetroFactory
        defaultRoomDetailsEditEntryPointProvider = DefaultRoomDetailsEditEntryPointMetroFactory
        defaultSecurityAndPrivacyEntryPointProvider = DefaultSecurityAndPrivacyEntryPointMetroFactory
        defaultOutgoingVerificationEntryPointProvider = DefaultOutgoingVerificationEntryPointMetroFactory
        defaultMediaViewerEntryPointProvider = DefaultMediaViewerEntryPointMetroFactory
        val oAuthActionFlowProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultOAuthActionFlowProvider
        val authenticationServiceProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.rustMatrixAuthenticationServiceProvider
        // The login-mode presenter factory mixes two app-graph providers, the OAuth action flow
        // and the authentication service, with three factories received through the constructor:
        // the homeserver policy, the local-network permission gate and save-account-to-history.
        loginModePresenterProvider = RootNavStateFlowFactoryMetroFactory(
            oAuthActionFlowProvider,
            authenticationServiceProvider,
            loginHomeserverPolicyProvider,
            localNetworkPermissionGateProvider,
            saveAccountProviderToHistoryProvider,
            3,
        )
        // The session's matrixClientInstance is wrapped several times in this method, here and for
        // the intent step, the invite presenter, the formatter and logout. Each wrapper returns
        // the same client object, so these consumers all see one client.
        val matrixClientFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        val intentMatrixClientFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        // The user repository is built in two steps. A data-source factory is made over one client
        // wrapper, and then the repository factory is made over another client wrapper plus that
        // data source.
        val userDataSourceFactory = DefaultIntentProviderMetroFactory(intentMatrixClientFactory, 10)
        val matrixUserRepositoryFactory = RetrofitFactoryMetroFactory(matrixClientFactory, userDataSourceFactory, 12)
        // The repository factory is also kept in the local matrixUserRepositoryFactory, because
        // the invite-people presenter factory below takes the same object.
        matrixUserRepositoryProvider = matrixUserRepositoryFactory
        val coroutineDispatchersProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        val appErrorStateServiceProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultAppErrorStateServiceProvider
        val invitePeopleMatrixClientFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        // The invite-people presenter factory combines the user repository from above, the app
        // graph's dispatchers and error-state service, the session coroutine scope received
        // through the constructor, and a fresh client wrapper.
        val invitePeoplePresenterFactory = DefaultInvitePeoplePresenterMetroFactory(
            matrixUserRepositoryFactory,
            coroutineDispatchersProvider,
            providesSessionCoroutineScopeProvider,
            appErrorStateServiceProvider,
            invitePeopleMatrixClientFactory,
        )
        // One Impl object is created here around the presenter factory and stored in an
        // InstanceFactory, so every read of factoryProvider10 yields that same Impl.
        factoryProvider10 = InstanceFactory(DefaultInvitePeoplePresenterFactoryImpl(invitePeoplePresenterFactory))
        // The invite renderer and the no-op developer-options renderer are likewise given their
        // factory objects directly, with no dependencies.
        defaultInvitePeopleRendererProvider = DefaultInvitePeopleRendererMetroFactory
        noopExtraDeveloperOptionsRendererProvider = NoopExtraDeveloperOptionsRendererMetroFactory
        val featureFlagServiceProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider
        val buildMetaProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesBuildMetaProvider
        // The developer-settings presenter field draws the feature-flag service and build metadata
        // from the app graph, and the rageshake-preferences and app-preferences-store factories
        // from the constructor.
        appDeveloperSettingsPresenterProvider = DefaultRecoveryKeyEscrowCoordinatorMetroFactory(
            featureFlagServiceProvider,
            defaultRageshakePreferencesPresenterProvider,
            defaultAppPreferencesStoreProvider,
            buildMetaProvider,
            2,
        )
        // formatterFactory combines a client wrapper with the string provider received through the
        // constructor. It is used only as one input to the latest-event formatter below.
        val formatterMatrixClientFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        val formatterFactory = SendQueuesMetroFactory(formatterMatrixClientFactory, androidStringProvider, 23)
        // The latest-event formatter gathers the string provider, the membership, profile-change
        // and state formatters, formatterFactory and the permalink parser. It must be assigned
        // before roomSummaryFactory, which reads this field.
        defaultRoomLatestEventFormatterProvider = NotificationTestMetroFactory(
            androidStringProvider,
            roomMembershipContentFormatterProvider,
            profileChangeContentFormatterProvider,
            stateContentFormatterProvider,
            formatterFactory,
            defaultPermalinkParserProvider,
            1,
        )
        val searchCoroutineDispatchersProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        // This starts the chain that ends in factoryProvider11. The date formatter and
        // latest-event formatter feed roomSummaryFactory, which then joins the room-list service
        // and dispatchers in searchDataSourceFactory. Finally one Impl wraps that factory.
        val roomSummaryFactory = EncryptedPendingRecoveryKeyStoreMetroFactory(
            defaultDateFormatterProvider,
            defaultRoomLatestEventFormatterProvider,
            4,
        )
        // The search data-source factory is built with the room-list service provider received
        // through the constructor and the app graph's coroutine dispatchers, together with the
        // room-summary factory just made.
        val searchDataSourceFactory = UserProfileNodeMetroFactory(
            providesRoomListServiceProvider,
            searchCoroutineDispatchersProvider,
            roomSummaryFactory,
        )
        // As with factoryProvider10, one Impl instance is created here, and each read of
        // factoryProvider11 returns that same object.
        factoryProvider11 = InstanceFactory(RoomListSearchDataSourceFactoryImpl(searchDataSourceFactory))
        val pushDatabaseProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesPushDatabaseProvider
        val pushCoroutineDispatchersProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
        val pushPreferencesDataStoreFactoryProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultPreferencesDataStoreFactoryProvider
        // The push data-store field is built from the app graph's push database, dispatchers and
        // preferences data-store factory, together with the date formatter received through the
        // constructor.
        defaultPushDataStoreProvider = DefaultRecoveryKeyEscrowCoordinatorMetroFactory(
            pushDatabaseProvider,
            defaultDateFormatterProvider,
            pushCoroutineDispatchersProvider,
            pushPreferencesDataStoreFactoryProvider,
            9,
        )
        // The direct-logout presenter factory combines a client wrapper, the app graph's
        // recovery-key escrow coordinator provider and the encryption-service factory from the
        // constructor.
        val logoutMatrixClientFactory = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
        val recoveryKeyEscrowCoordinatorProvider = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultRecoveryKeyEscrowCoordinatorProvider
        directLogoutPresenterProvider = QrScanPresenterMetroFactory(
            logoutMatrixClientFactory,
            recoveryKeyEscrowCoordinatorProvider,
            providesEncryptionServiceProvider,
            3,
        )
        // The indicator service factory takes the session-verification and encryption-service
        // factories from the constructor. The encryption factory is the same object already given
        // to the logout presenter above.
        defaultIndicatorServiceProvider = DefaultScreenTrackerMetroFactory(
            providesSessionVerificationServiceProvider,
            providesEncryptionServiceProvider,
            6,
        )
    }

    /**
     * The map comes from a helper call on each invocation, so this method keeps no cached map of
     * its own. Callers that look up a node class get whatever the helper returns at that moment.
     */
    override fun nodeFactories(): Map<KClass<out Node>, AssistedNodeFactory<*>> {
        return getMapOfKClass_out_Node_ToAssistedNodeFactory___()
    }
}
