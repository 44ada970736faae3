/*
 * Builds the dependency graph for one joined room on top of a session graph, using Metro factory
 * and provider types. The constructor receives the session graph and two JoinedRustRoom objects,
 * and the init block turns them into small factories. Those small factories are passed as
 * arguments to larger ones, ending in presenter factories for messages, the composer, the
 * timeline, action lists and user profiles. App-wide inputs (context, dispatchers, analytics, data
 * stores, feature flags) are read from sessionGraphImpl.appGraphImpl, and session inputs come from
 * sessionGraphImpl.matrixClientInstance. Every assignment depends only on fields assigned above
 * it, so the order of statements in init is the order of dependencies.
 */
package io.element.android.x.di

import androidx.compose.animation.TransformScopeImpl
import coil3.ImageLoader
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.internal.InstanceFactory
import dev.zacsweers.metro.internal.provider
import dev.zacsweers.metro.internal.singleton
import io.element.android.appnav.DefaultAppUpdateCoordinatorBinding
import io.element.android.appnav.DefaultAppUpdateOwner
import io.element.android.appnav.DefaultRecoveryKeyEscrowCoordinator
import io.element.android.appnav.EncryptedPendingRecoveryKeyStore
import io.element.android.appnav.NotLoggedInFlowNode
import io.element.android.appnav.RootFlowNode
import io.element.android.appnav.SessionRecoveryFlowNode
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.features.contentscanner.api.ContentScannerService
import io.element.android.features.contentscanner.impl.DefaultEventContentValidationCache
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.enterprise.impl.remoteconfig.DefaultCustomMapTilerConfigProvider
import io.element.android.features.forward.impl.DefaultForwardEntryPoint
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.home.impl.datasource.RoomListDataSource
import io.element.android.features.home.impl.filters.RoomListFiltersPresenter
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.knockrequests.impl.data.KnockRequestsService
import io.element.android.features.leaveroom.impl.InternalLeaveRoomRenderer
import io.element.android.features.location.impl.DefaultLocationService
import io.element.android.features.location.impl.common.permissions.DefaultPermissionsPresenter
import io.element.android.features.location.impl.common.userlocation.DefaultUserLocationStateFactory
import io.element.android.features.lockscreen.impl.DefaultLockScreenEntryPoint
import io.element.android.features.lockscreen.impl.di.LockScreenConfigBindingContainer
import io.element.android.features.lockscreen.impl.unlock.PinUnlockPresenter
import io.element.android.features.login.impl.login.LoginHomeserverPolicy
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.logout.impl.direct.DefaultDirectLogoutView
import io.element.android.features.messages.impl.MessagesPresenter
import io.element.android.features.messages.impl.actionlist.DefaultActionListPresenter
import io.element.android.features.messages.impl.attachments.video.VideoCompressionPresetSelector
import io.element.android.features.messages.impl.link.LinkPresenter
import io.element.android.features.messages.impl.messagecomposer.DefaultMessageComposerContext
import io.element.android.features.messages.impl.messagecomposer.MessageComposerPresenter
import io.element.android.features.messages.impl.pinned.DefaultPinnedEventsTimelineProvider
import io.element.android.features.messages.impl.timeline.DefaultHtmlConverterProvider
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.features.messages.impl.timeline.TimelinePresenter
import io.element.android.features.messages.impl.timeline.di.TimelineItemPresenterFactories
import io.element.android.features.messages.impl.timeline.factories.TimelineItemsFactory
import io.element.android.features.messages.impl.timeline.factories.event.TimelineItemEventFactory
import io.element.android.features.messages.impl.timeline.groups.TimelineItemGrouper
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemVoiceContent
import io.element.android.features.messages.impl.voicemessages.composer.DefaultVoiceMessageComposerPresenter
import io.element.android.features.messages.impl.voicemessages.timeline.VoiceMessagePresenter
import io.element.android.features.poll.impl.create.DefaultCreatePollEntryPoint
import io.element.android.features.preferences.impl.DefaultCacheService
import io.element.android.features.preferences.impl.tasks.DefaultClearCacheUseCase
import io.element.android.features.qrscan.impl.DefaultQrPayloadParser
import io.element.android.features.qrscan.impl.QrScanPresenter
import io.element.android.features.roomdetails.impl.RoomDetailsNode
import io.element.android.features.roommembermoderation.impl.DefaultRoomMemberModerationRenderer
import io.element.android.features.securebackup.impl.DefaultSecureBackupEntryPoint
import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.SpaceSelectionStateHolder
import io.element.android.features.signedout.impl.SignedOutPresenter
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.userprofile.impl.root.UserProfilePresenter
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.dateformatter.impl.di.DateFormatterBindingContainer
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerPresenter
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.room.alias.DefaultRoomAliasHelper
import io.element.android.libraries.matrix.ui.messages.RoomMemberProfilesCache
import io.element.android.libraries.matrix.ui.messages.RoomNamesCache
import io.element.android.libraries.mediaplayer.impl.DefaultMediaPlayer
import io.element.android.libraries.mediaviewer.impl.datasource.LiveMediaTimeline
import io.element.android.libraries.mediaviewer.impl.datasource.MediaItemsPostProcessor
import io.element.android.libraries.mediaviewer.impl.datasource.TimelineMediaGalleryDataSource
import io.element.android.libraries.mediaviewer.impl.gallery.di.MediaItemPresenterFactories
import io.element.android.libraries.mediaviewer.impl.model.MediaItem
import io.element.android.libraries.mediaviewer.impl.util.FileExtensionExtractorWithValidation
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.push.impl.troubleshoot.IgnoredUsersTest
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.roomselect.impl.DefaultRoomSelectEntryPoint
import io.element.android.libraries.slashcommands.impl.CommandExecutor
import io.element.android.libraries.voiceplayer.impl.DefaultVoiceMessageMediaRepo
import io.element.android.libraries.voicerecorder.impl.DefaultVoiceRecorder
import io.element.android.libraries.voicerecorder.impl.audio.AndroidAudioReader
import io.element.android.libraries.voicerecorder.impl.di.VoiceRecorderBindingContainer
import io.element.android.services.analytics.impl.DefaultScreenTracker
import io.element.android.services.analytics.impl.watchers.DefaultAnalyticsSendMessageWatcher
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock
import io.element.android.x.intent.DefaultIntentProvider
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider
import io.sentry.PropagationContext
import retrofit2.Retrofit

/**
 * Takes the owning session graph plus two room objects of the same type. Nothing here requires
 * joinedRoomInstance and baseRoomInstance to be different objects, but init feeds each into
 * different bindings, so passing the wrong one changes which room those bindings see. The class
 * implements both RoomGraph and SpaceFlowGraph.Factory, so one instance serves as a room graph and
 * as a factory for space flow graphs.
 */
internal class RoomGraphImpl(
    internal val sessionGraphImpl: AppGraph.Impl.SessionGraphImpl,
    internal val joinedRoomInstance: JoinedRustRoom,
    internal val baseRoomInstance: JoinedRustRoom,
) : RoomGraph, SpaceFlowGraph.Factory {
  /**
   * InstanceFactory hands back the wrapped room object itself on every call rather than building a
   * new one, so any binding reading this provider sees the same joined room.
   */
  private val joinedRoomInstanceProvider: InstanceFactory<JoinedRustRoom> = InstanceFactory(joinedRoomInstance)

  /**
   * Same wrapping for the base room. Bindings that take the base room rather than the joined room
   * include the first session scope, timeline protection, the media gallery source, reaction
   * summaries and send-failure handling.
   */
  private val baseRoomInstanceProvider: InstanceFactory<JoinedRustRoom> = InstanceFactory(baseRoomInstance)

  /**
   * Captures this graph during property initialisation, which runs before the init block below.
   * Anything that reads this provider gets the RoomGraphImpl itself, whatever state its other
   * fields are in at that moment.
   */
  private val thisGraphInstance: InstanceFactory<RoomGraphImpl> = InstanceFactory(this)

  /**
   * Several fields below share one factory class, most often DefaultAudioFocus.MetroFactory, yet
   * hold different bindings. What separates them is the source object and the trailing integer
   * passed in init, so a field's declared type does not tell what it yields; go by the field name
   * and its assignment.
   */
  private val providesSessionCoroutineScopeProvider: DefaultAudioFocus.MetroFactory

  private val providesContentScannerProvider: DefaultAudioFocus.MetroFactory

  /**
   * Internal rather than private, so code in the same module outside this class can reach the
   * content scanner service. It is built from providesContentScannerProvider and
   * providesSessionCoroutineScopeProvider, so both must be assigned before it.
   */
  internal val providesContentScannerServiceProvider: Provider<ContentScannerService>

  /**
   * Built from the same content scanner factory object as the service above, so the validation
   * cache and the service read the scanner through one factory instance.
   */
  internal val defaultEventContentValidationCacheProvider: Provider<DefaultEventContentValidationCache>

  /**
   * Derived from the joined room instance, not the base one.
   */
  internal val providesKnockRequestsServiceProvider: Provider<KnockRequestsService>

  private val providesSyncServiceProvider: DefaultAudioFocus.MetroFactory

  /**
   * Combines the joined room, the sync-service factory and the app's coroutine dispatchers; it is
   * later passed inside the messages presenter factory.
   */
  internal val defaultPinnedEventsTimelineProvider: Provider<DefaultPinnedEventsTimelineProvider>

  internal val defaultMessageComposerContextProvider: Provider<DefaultMessageComposerContext>

  /**
   * Constructed with argument 0 and no other inputs, so it depends on nothing in this graph or the
   * session graph. It is shared by the mention span, text pillification, timeline content, event
   * factory, composer and messages presenter factories.
   */
  private val defaultPermalinkParserProvider: DefaultPermalinkParser.MetroFactory

  /**
   * The member-profile cache and the room-name cache are separate providers from the same factory
   * class; the mention span formatter reads both of them.
   */
  internal val roomMemberProfilesCacheProvider: Provider<RoomMemberProfilesCache>

  internal val roomNamesCacheProvider: Provider<RoomNamesCache>

  /**
   * Built from the two caches above with argument 20; mentionSpanProvider then consumes it as a
   * Factory.
   */
  private val defaultMentionSpanFormatterProvider: DefaultScreenTracker.MetroFactory

  /**
   * Joins the permalink parser, the mention span formatter and the session's mention span theme.
   * The HTML converter, the text pillification helper and the composer factory all reuse this one
   * object.
   */
  private val mentionSpanProvider: DefaultMediaPlayer.MetroFactory

  internal val defaultHtmlConverterProvider: Provider<DefaultHtmlConverterProvider>

  /**
   * Holds the timeline controller. The joined room reaches it twice: once directly and once
   * through a DefaultKnockRoom factory built with argument 11.
   */
  internal val timelineControllerProvider: Provider<TimelineController>

  /**
   * Not interchangeable with providesSessionCoroutineScopeProvider. The first is built from the
   * base room with argument 3, this one from the matrix client with argument 15. Most presenters
   * in this graph take this second one.
   */
  private val providesSessionCoroutineScopeProvider2: DefaultAudioFocus.MetroFactory

  /**
   * Built from the application context with argument 0. The media player and the voice message
   * composer both receive this same factory object.
   */
  private val defaultAudioFocusProvider: DefaultAudioFocus.MetroFactory

  /**
   * Internal so the media player binding can be read from outside the class in this module. It is
   * created from a context factory, the second scope factory and the audio focus factory.
   */
  internal val defaultMediaPlayerProvider: Provider<DefaultMediaPlayer>

  /**
   * Derives a cache directory from the application context; the voice message media repository and
   * the voice recorder both read from it.
   */
  private val providesCacheDirectoryProvider: AppBindingContainer.ProvidesCacheDirectoryMetroFactory

  private val providesMatrixMediaLoaderProvider: DefaultAudioFocus.MetroFactory

  /**
   * Shared by two different VoiceMessagePresenter factories, the timeline one and the media
   * gallery one, so a change to its inputs affects voice playback in both places.
   */
  private val defaultVoiceMessagePresenterFactoryProvider: IntentResolver.MetroFactory

  /**
   * A map-style binding with one entry keyed by TimelineItemVoiceContent::class; content types
   * without an entry get no presenter factory from it.
   */
  internal val timelineItemPresenterFactoriesProvider: Provider<TimelineItemPresenterFactories>

  /**
   * Stateless singleton factory; every request goes through the same INSTANCE object.
   */
  internal val timelineItemGrouperProvider: Provider<TimelineItemGrouper>

  private val providesMediaPreviewServiceProvider: DefaultAudioFocus.MetroFactory

  /**
   * Fed by the media preview service, the base room and the content scanner service. Both the
   * messages presenter factory and the timeline presenter factory take this same provider.
   */
  internal val timelineProtectionPresenterProvider: Provider<RootPresenter>

  internal val spaceSelectionStateHolderProvider: Provider<SpaceSelectionStateHolder>

  /**
   * Singleton factory with no inputs, passed to the media gallery data source as its
   * post-processing step.
   */
  private val mediaItemsPostProcessorProvider: MediaItemsPostProcessor.MetroFactory

  /**
   * Built from the joined room with argument 27; only the media gallery data source reads it in
   * this class.
   */
  private val liveMediaTimelineProvider: Provider<LiveMediaTimeline>

  /**
   * Singleton factory with no inputs. It is shared by the file size formatter, the media
   * pre-processor and the local network permission advisor.
   */
  private val defaultBuildVersionSdkIntProvider: DefaultBuildVersionSdkIntProvider.MetroFactory

  /**
   * Built from the application context and the SDK version factory with argument 20. The media
   * items factory, local media factory and timeline content factory reuse it.
   */
  private val androidFileSizeFormatterProvider: SendQueues.MetroFactory

  /**
   * Built from two clock factories of the same class (INSTANCE and INSTANCE$2) with argument 3.
   * Every date formatter in this graph depends on it.
   */
  private val localDateTimeProvider: DefaultScreenTracker.MetroFactory

  /**
   * Combines the local date-time factory with the app's dateFormattersProvider, using argument 8.
   */
  private val defaultDateFormatterDayProvider: RetrofitFactory.MetroFactory

  /**
   * Wraps the Android Resources taken from the application context. Formatters, slash commands,
   * timeline content and the invite-friends use case all read text through it.
   */
  private val androidStringProvider: DefaultTestPush.MetroFactory

  /**
   * Composite date formatter assembled from five sub-factories in init; each part reads
   * localDateTimeProvider, directly or through the day formatter.
   */
  private val defaultDateFormatterProvider: RootPresenter.MetroFactory

  /**
   * Stateless singleton used for file extension checks by the media items, local media and
   * timeline content factories.
   */
  private val fileExtensionExtractorWithValidationProvider: FileExtensionExtractorWithValidation.MetroFactory

  /**
   * Produces gallery media items from dispatchers, the date formatter, the file size formatter,
   * the extension extractor and the event validation cache.
   */
  private val timelineMediaItemsFactoryProvider: DefaultMediaPlayer.MetroFactory

  /**
   * Internal binding for the room's media gallery data source, reachable from elsewhere in this
   * module.
   */
  internal val timelineMediaGalleryDataSourceProvider: Provider<TimelineMediaGalleryDataSource>

  /**
   * A map-style binding with one entry keyed by MediaItem.Voice::class, so only voice items get a
   * presenter factory from it.
   */
  internal val mediaItemPresenterFactoriesProvider: Provider<MediaItemPresenterFactories>

  /**
   * Two separate singleton objects of the same factory class: the audio config uses INSTANCE and
   * the voice file config uses INSTANCE$1. Swapping them swaps the two configs.
   */
  private val providesAudioConfigProvider: VoiceRecorderBindingContainer.ProvidesAudioConfigMetroFactory

  private val providesVoiceFileConfigProvider: VoiceRecorderBindingContainer.ProvidesAudioConfigMetroFactory

  /**
   * Internal voice recorder binding that the voice message composer factory reads.
   */
  internal val defaultVoiceRecorderProvider: Provider<DefaultVoiceRecorder>

  /**
   * Unlike most presenters here, this watcher takes the first scope factory, the one built from
   * the base room, rather than providesSessionCoroutineScopeProvider2.
   */
  private val defaultAnalyticsSendMessageWatcherProvider: Provider<DefaultAnalyticsSendMessageWatcher>

  private val defaultSystemClockProvider: DefaultSystemClock.MetroFactory

  /**
   * Built from the application context with argument 12.
   */
  private val providesAppForegroundStateServiceProvider: DefaultIntentProvider.MetroFactory

  /**
   * Built from the matrix client with argument 18. The moderation presenter and the messages
   * presenter factory both read it.
   */
  private val providesSiteFeatureServiceProvider: DefaultAudioFocus.MetroFactory

  /**
   * Joins the joined room, dispatchers, analytics and the site feature factory, with argument 9.
   */
  private val roomMemberModerationPresenterProvider: DefaultAppUpdateOwner.MetroFactory

  /**
   * Built from the matrix client with argument 6. It is read by the messages presenter factory, by
   * a SendQueues factory over the joined room, and by the room member details presenter factory.
   */
  private val providesEncryptionServiceProvider: DefaultAudioFocus.MetroFactory

  /**
   * Stateless singleton renderer for member moderation.
   */
  private val defaultRoomMemberModerationRendererProvider: DefaultRoomMemberModerationRenderer.MetroFactory

  /**
   * Built from the matrix client with argument 17.
   */
  private val providesSessionVerificationServiceProvider: DefaultAudioFocus.MetroFactory

  /**
   * Holds one prebuilt PinUnlockPresenter.Factory.Impl wrapped in InstanceFactory, so every
   * request returns that same factory object.
   */
  private val factoryProvider: Provider<PinUnlockPresenter.Factory>

  // Wires up the providers for the bindings of a joined room.
  init {
    // This first scope factory reads the base room; later bindings that pass
    // providesSessionCoroutineScopeProvider depend on the base room through it.
    this.providesSessionCoroutineScopeProvider = DefaultAudioFocus.MetroFactory(InstanceFactory(baseRoomInstance), 3)
    // Reads the matrix client held by the session graph; the content scanner service and the
    // validation cache are both built from this object.
    this.providesContentScannerProvider = DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 4)
    // The casts only change the static type the constructor sees, not the object. The scanner goes
    // in as a Factory, the scope as a Provider, followed by the app dispatchers and argument 1.
    this.providesContentScannerServiceProvider = provider(
        DefaultMediaPlayer.MetroFactory(
            providesContentScannerProvider as Factory<*>,
            providesSessionCoroutineScopeProvider as Provider<*>,
            sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
            1,
        )
    )
    // Reuses providesContentScannerProvider from the line above rather than a new factory, so both
    // consumers share it.
    this.defaultEventContentValidationCacheProvider = provider(DefaultAppUpdateCoordinatorBinding.MetroFactory(providesContentScannerProvider, 3))
    // Wrapped with provider(...) so the field has the Provider type it is declared with; the input
    // is the joined room.
    this.providesKnockRequestsServiceProvider = provider(DefaultKnockRoom.MetroFactory(InstanceFactory(joinedRoomInstance), 4))
    // The sync-service factory assigned here has one use in this block, the pinned events timeline
    // just below.
    this.providesSyncServiceProvider = DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 20)
    // The pinned events timeline takes the joined room, the sync service and the app dispatchers;
    // the messages presenter factory later nests it inside another factory.
    this.defaultPinnedEventsTimelineProvider = provider(
        QrScanPresenter.MetroFactory(
            InstanceFactory(joinedRoomInstance),
            providesSyncServiceProvider,
            sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
            4,
        )
    )
    // A singleton context object; the voice message composer and the text composer factories
    // receive this same provider, so both write to the same composer context source.
    this.defaultMessageComposerContextProvider = provider(DefaultMessageComposerContext.MetroFactory.INSTANCE)
    // Created with argument 0 and no dependencies; later assignments pass this same object around
    // rather than making new parsers.
    this.defaultPermalinkParserProvider = DefaultPermalinkParser.MetroFactory(0)
    // Both caches come from RoomNamesCache.MetroFactory: member profiles use INSTANCE$1 and room
    // names use INSTANCE. Mixing these up would swap the two caches.
    this.roomMemberProfilesCacheProvider = provider(RoomNamesCache.MetroFactory.`INSTANCE$1`)
    this.roomNamesCacheProvider = provider(RoomNamesCache.MetroFactory.INSTANCE)
    // The formatter must come after both caches, because it receives them as its first two
    // arguments.
    this.defaultMentionSpanFormatterProvider = DefaultScreenTracker.MetroFactory(roomMemberProfilesCacheProvider, roomNamesCacheProvider, 20)
    // The parser goes in as a Provider and the formatter as a Factory; the third input is the
    // mention span theme owned by the session graph.
    this.mentionSpanProvider = DefaultMediaPlayer.MetroFactory(
        defaultPermalinkParserProvider as Provider<*>,
        defaultMentionSpanFormatterProvider as Factory<*>,
        sessionGraphImpl.mentionSpanThemeProvider,
        13,
    )
    // The HTML converter is built directly on the mention span factory, so mentions in converted
    // HTML depend on the permalink parser and theme set above.
    this.defaultHtmlConverterProvider = provider(DefaultTestPush.MetroFactory(mentionSpanProvider, 5))
    // The joined room is passed twice, first directly as a Factory and then through a
    // DefaultKnockRoom factory with argument 11 as a Provider.
    this.timelineControllerProvider = provider(
        RetrofitFactory.MetroFactory(
            InstanceFactory(joinedRoomInstance) as Factory<*>,
            DefaultKnockRoom.MetroFactory(InstanceFactory(joinedRoomInstance), 11) as Provider<*>,
            4,
        )
    )
    // Most room presenters take this factory, built from the matrix client, not the base-room
    // scope factory built at the start of init.
    this.providesSessionCoroutineScopeProvider2 = DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 15)
    // Uses the application context with argument 0, while the media player below uses the same
    // context with argument 24; the two factories are distinct objects.
    this.defaultAudioFocusProvider = DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance), 0)
    // The media player needs three things: a context factory, the matrix-client scope factory and
    // the audio focus factory. The last two must already be assigned at this point.
    this.defaultMediaPlayerProvider = provider(
        DefaultMediaPlayer.MetroFactory(
            DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance), 24) as Factory<*>,
            providesSessionCoroutineScopeProvider2 as Provider<*>,
            defaultAudioFocusProvider as Provider<*>,
            0,
        )
    )
    // Reads the cache directory from the application context; the voice repo here and the voice
    // recorder below both take this factory.
    this.providesCacheDirectoryProvider = AppBindingContainer.ProvidesCacheDirectoryMetroFactory(InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance))
    this.providesMatrixMediaLoaderProvider = DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 8)
    // A local value, not a field. It builds one DefaultVoiceMessageMediaRepo factory over the
    // cache directory and the media loader, and wraps it so the presenter factory below always
    // receives that same object.
    val voiceMessageMediaRepoFactory = InstanceFactory(
        DefaultVoiceMessageMediaRepo.Factory.Impl(
            SignedOutPresenter.MetroFactory(providesCacheDirectoryProvider, providesMatrixMediaLoaderProvider)
        )
    )
    // The voice message presenter factory combines analytics, the second scope factory, a
    // player-plus-repo factory and a preferences-based factory with argument 5.
    this.defaultVoiceMessagePresenterFactoryProvider = IntentResolver.MetroFactory(
        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
        providesSessionCoroutineScopeProvider2,
        IgnoredUsersTest.MetroFactory(defaultMediaPlayerProvider, voiceMessageMediaRepoFactory),
        DefaultOAuthRedirectUrlProvider.MetroFactory(sessionGraphImpl.appGraphImpl.defaultPreferencesDataStoreFactoryProvider, 5),
        10,
    )
    // Registers the voice presenter factory under TimelineItemVoiceContent::class. Adding another
    // timeline content type with its own presenter means adding another keyed entry here.
    this.timelineItemPresenterFactoriesProvider = provider(
        DefaultAppUpdateCoordinatorBinding.MetroFactory(
            singleton(
                TimelineItemVoiceContent::class,
                InstanceFactory(VoiceMessagePresenter.Factory.Impl(SessionRecoveryFlowNode.MetroFactory(defaultVoiceMessagePresenterFactoryProvider))),
            ),
            16,
        )
    )
    this.timelineItemGrouperProvider = provider(TimelineItemGrouper.MetroFactory.INSTANCE)
    this.providesMediaPreviewServiceProvider = DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 9)
    // The timeline protection binding takes the media preview service, the base room and the
    // content scanner service, so the scanner service must be built first.
    this.timelineProtectionPresenterProvider = provider(
        DefaultMediaPlayer.MetroFactory(
            providesMediaPreviewServiceProvider,
            InstanceFactory(baseRoomInstance),
            providesContentScannerServiceProvider,
            3,
        )
    )
    // Stateless singleton holder for space selection state.
    this.spaceSelectionStateHolderProvider = provider(SpaceSelectionStateHolder.MetroFactory.INSTANCE)
    this.mediaItemsPostProcessorProvider = MediaItemsPostProcessor.MetroFactory.INSTANCE
    // The live media timeline is fed the joined room with argument 27; the gallery data source
    // consumes it.
    this.liveMediaTimelineProvider = provider(DefaultAudioFocus.MetroFactory(InstanceFactory(joinedRoomInstance), 27))
    this.defaultBuildVersionSdkIntProvider = DefaultBuildVersionSdkIntProvider.MetroFactory.INSTANCE
    // The file size formatter needs both the context and the SDK version factory, so the SDK
    // factory is assigned on the line above.
    this.androidFileSizeFormatterProvider = SendQueues.MetroFactory(
        InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance),
        defaultBuildVersionSdkIntProvider,
        20,
    )
    // The two clock factories are distinct singleton objects (INSTANCE and INSTANCE$2) and their
    // argument order is fixed by position.
    this.localDateTimeProvider = DefaultScreenTracker.MetroFactory(
        DateFormatterBindingContainer.ProvidesClockMetroFactory.INSTANCE,
        DateFormatterBindingContainer.ProvidesClockMetroFactory.`INSTANCE$2`,
        3,
    )
    // The day formatter pairs the local date-time factory with the app's date formatters.
    this.defaultDateFormatterDayProvider = RetrofitFactory.MetroFactory(localDateTimeProvider, sessionGraphImpl.appGraphImpl.dateFormattersProvider, 8)
    // Resources are taken from the application context, so the strings follow the app's resources,
    // not any per-room state.
    this.androidStringProvider = DefaultTestPush.MetroFactory(
        AppBindingContainer.ProvidesResourcesMetroFactory(InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance)),
        15,
    )
    // Assembles the composite formatter from five parts. The day formatter appears both inside the
    // first part and as the third argument, so one object serves two roles. localDateTimeProvider
    // reaches all five parts, directly or through the day formatter.
    this.defaultDateFormatterProvider = RootPresenter.MetroFactory(
        DefaultRecoveryKeyEscrowCoordinator.MetroFactory(
            androidStringProvider,
            localDateTimeProvider,
            sessionGraphImpl.appGraphImpl.dateFormattersProvider,
            defaultDateFormatterDayProvider,
            5,
        ),
        DefaultLogoutUseCase.MetroFactory(androidStringProvider, localDateTimeProvider, sessionGraphImpl.appGraphImpl.dateFormattersProvider, 9),
        defaultDateFormatterDayProvider,
        EncryptedPendingRecoveryKeyStore.MetroFactory(localDateTimeProvider, sessionGraphImpl.appGraphImpl.dateFormattersProvider, 29),
        DefaultScreenTracker.MetroFactory(localDateTimeProvider, sessionGraphImpl.appGraphImpl.dateFormattersProvider, 1),
        2,
    )
    // Singleton extractor, assigned here because the media items factory below takes it as an
    // input.
    this.fileExtensionExtractorWithValidationProvider = FileExtensionExtractorWithValidation.MetroFactory.INSTANCE
    // The media items factory gets the dispatchers, a date formatter wrapper with argument 19, and
    // a factory over size formatting, extension extraction, date formatting and the validation
    // cache. That makes the gallery depend on the content scanner through the cache.
    this.timelineMediaItemsFactoryProvider = DefaultMediaPlayer.MetroFactory(
        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
        DefaultOAuthUrlParser.MetroFactory(defaultDateFormatterProvider, 19),
        DefaultRecoveryKeyEscrowCoordinator.MetroFactory(
            androidFileSizeFormatterProvider,
            fileExtensionExtractorWithValidationProvider,
            defaultDateFormatterProvider,
            defaultEventContentValidationCacheProvider,
            6,
        ),
        8,
    )
    // The gallery data source reads the base room, the live media timeline (built from the joined
    // room), the items factory and the post-processor, in that order.
    this.timelineMediaGalleryDataSourceProvider = provider(
        DefaultAppUpdateOwner.MetroFactory(
            InstanceFactory(baseRoomInstance),
            liveMediaTimelineProvider,
            timelineMediaItemsFactoryProvider,
            mediaItemsPostProcessorProvider,
            12,
        )
    )
    // The VoiceMessagePresenter here is the gallery one, named by its full package path, not the
    // timeline class imported at the top. It still wraps the same
    // defaultVoiceMessagePresenterFactoryProvider, so both share playback inputs.
    this.mediaItemPresenterFactoriesProvider = provider(
        DefaultOAuthUrlParser.MetroFactory(
            singleton(
                MediaItem.Voice::class,
                InstanceFactory(
                    io.element.android.libraries.mediaviewer.impl.gallery.voice.VoiceMessagePresenter.Factory.Impl(
                        SessionRecoveryFlowNode.MetroFactory(defaultVoiceMessagePresenterFactoryProvider)
                    )
                ),
            ),
            20,
        )
    )
    // Two singleton objects of one factory class; the voice recorder receives each both directly
    // and wrapped inside other factories.
    this.providesAudioConfigProvider = VoiceRecorderBindingContainer.ProvidesAudioConfigMetroFactory.INSTANCE
    this.providesVoiceFileConfigProvider = VoiceRecorderBindingContainer.ProvidesAudioConfigMetroFactory.`INSTANCE$1`
    // The voice recorder takes the audio config twice, once wrapped with argument 6 and once
    // directly. The voice file config goes in inside a factory with the cache directory and base
    // room, and directly as well. The arguments are positional, so reordering them changes
    // meaning.
    this.defaultVoiceRecorderProvider = provider(
        RoomListDataSource.MetroFactory(
            sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
            InstanceFactory(AndroidAudioReader.Factory),
            DefaultOAuthRedirectUrlProvider.MetroFactory(providesAudioConfigProvider, 6),
            QrScanPresenter.MetroFactory(providesCacheDirectoryProvider, providesVoiceFileConfigProvider, InstanceFactory(baseRoomInstance), 17),
            providesAudioConfigProvider,
            providesVoiceFileConfigProvider,
            providesSessionCoroutineScopeProvider2,
        )
    )
    // The watcher pairs the joined room and analytics with the base-room scope factory, unlike the
    // presenters below, which take the matrix-client scope.
    this.defaultAnalyticsSendMessageWatcherProvider = provider(
        QrScanPresenter.MetroFactory(
            InstanceFactory(joinedRoomInstance),
            sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
            providesSessionCoroutineScopeProvider,
            18,
        )
    )
    // Stateless singleton clock factory.
    this.defaultSystemClockProvider = DefaultSystemClock.MetroFactory.INSTANCE
    // Built from the application context with argument 12.
    this.providesAppForegroundStateServiceProvider = DefaultIntentProvider.MetroFactory(InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance), 12)
    this.providesSiteFeatureServiceProvider = DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 18)
    // The moderation presenter combines the joined room, dispatchers, analytics and the site
    // feature factory assigned on the line above.
    this.roomMemberModerationPresenterProvider = DefaultAppUpdateOwner.MetroFactory(
        InstanceFactory(joinedRoomInstance),
        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
        providesSiteFeatureServiceProvider,
        9,
    )
    // A matrix-client factory with argument 6, assigned before the messages presenter factory and
    // the member details factory that both take it.
    this.providesEncryptionServiceProvider = DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 6)
    this.defaultRoomMemberModerationRendererProvider = DefaultRoomMemberModerationRenderer.MetroFactory.INSTANCE
    this.providesSessionVerificationServiceProvider = DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 17)
    // Enterprise service singleton; the rageshake availability and account-provider access control
    // factories below both read it.
    this.defaultEnterpriseServiceProvider = DefaultEnterpriseService.MetroFactory.INSTANCE
    this.defaultTextFileViewerProvider = DefaultTextFileViewer.MetroFactory.INSTANCE
    // The session id factory is read later by the session preferences store and the timeline
    // content factory.
    this.providesSessionIdProvider = DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 16)
    // Local media creation combines the context, the size formatter and the extension extractor;
    // the composer factory reads it.
    this.androidLocalMediaFactoryProvider = QrScanPresenter.MetroFactory(
        InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance),
        androidFileSizeFormatterProvider,
        fileExtensionExtractorWithValidationProvider,
        14,
    )
    // Local media actions depend on the context, dispatchers and build metadata.
    this.androidLocalMediaActionsProvider = QrScanPresenter.MetroFactory(
        InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance),
        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
        sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
        13,
    )
    this.defaultLockScreenEntryPointProvider = DefaultLockScreenEntryPoint.MetroFactory.INSTANCE
    // The pin unlock helper takes the biometric manager first and the pin code manager second.
    this.pinUnlockHelperProvider = EncryptedPendingRecoveryKeyStore.MetroFactory(
        sessionGraphImpl.appGraphImpl.defaultBiometricAuthenticatorManagerProvider,
        sessionGraphImpl.appGraphImpl.defaultPinCodeManagerProvider,
        9,
    )
    // PropagationContext receives the pin code manager first and the biometric manager second, the
    // reverse of the helper just above. Arguments are matched by position, so each list must keep
    // its own order.
    this.factoryProvider = InstanceFactory(
        PinUnlockPresenter.Factory.Impl(
            PropagationContext(
                sessionGraphImpl.appGraphImpl.defaultPinCodeManagerProvider,
                sessionGraphImpl.appGraphImpl.defaultBiometricAuthenticatorManagerProvider,
                DefaultLogoutUseCase.MetroFactory(
                    sessionGraphImpl.appGraphImpl.databaseSessionStoreProvider,
                    sessionGraphImpl.appGraphImpl.matrixSessionCacheProvider,
                    sessionGraphImpl.appGraphImpl.defaultRecoveryKeyEscrowCoordinatorProvider,
                    0,
                ),
                sessionGraphImpl.appGraphImpl.providesAppCoroutineScopeProvider,
                pinUnlockHelperProvider,
            )
        )
    )
    this.defaultCustomMapTilerConfigProvider = DefaultCustomMapTilerConfigProvider.MetroFactory.INSTANCE
    // A DefaultKnockRoom factory over the application context with argument 7.
    this.androidLocationActionsProvider = DefaultKnockRoom.MetroFactory(InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance), 7)
    // The location permissions presenter factory is created with no inputs; it is a different
    // class from the permissions presenter factory built later into factoryProvider3.
    this.factoryProvider2 = InstanceFactory(DefaultPermissionsPresenter.Factory.Impl())
    this.defaultUserLocationStateFactoryProvider = DefaultUserLocationStateFactory.MetroFactory.INSTANCE
    this.defaultQrPayloadParserProvider = DefaultQrPayloadParser.MetroFactory.INSTANCE
    // Rageshake availability goes through two layers: an inner factory over the enterprise service
    // and the session store, and an outer wrapper with argument 2.
    this.defaultRageshakeFeatureAvailabilityProvider = DefaultOAuthUrlParser.MetroFactory(
        EncryptedPendingRecoveryKeyStore.MetroFactory(defaultEnterpriseServiceProvider, sessionGraphImpl.appGraphImpl.databaseSessionStoreProvider, 25),
        2,
    )
    this.preferencesCrashDataStoreProvider = DefaultOAuthUrlParser.MetroFactory(sessionGraphImpl.appGraphImpl.defaultPreferencesDataStoreFactoryProvider, 3)
    // The rageshake preferences presenter takes the rageshake service, a preferences-store factory
    // with argument 5 and the availability factory above.
    this.defaultRageshakePreferencesPresenterProvider = DefaultMediaPlayer.MetroFactory(
        sessionGraphImpl.appGraphImpl.defaultRageShakeProvider,
        DefaultOAuthUrlParser.MetroFactory(sessionGraphImpl.appGraphImpl.defaultPreferencesDataStoreFactoryProvider, 5),
        defaultRageshakeFeatureAvailabilityProvider,
        5,
    )
    // A local data-store factory used twice in the next statement, so both inputs of the
    // announcement service share one object.
    val dataStoreFactory = DefaultAppUpdateCoordinatorBinding.MetroFactory(sessionGraphImpl.appGraphImpl.defaultPreferencesDataStoreFactoryProvider, 1)
    // The first argument passes the data-store factory as is, and the second wraps it in a
    // DefaultTestPush factory with argument 1.
    this.defaultAnnouncementServiceProvider = RetrofitFactory.MetroFactory(
        dataStoreFactory as Factory<*>,
        DefaultTestPush.MetroFactory(dataStoreFactory, 1) as Provider<*>,
        1,
    )
    // Two enterprise singletons go in here, INSTANCE$1 and the INSTANCE held in
    // defaultEnterpriseServiceProvider, in that order.
    this.defaultAccountProviderAccessControlProvider = EncryptedPendingRecoveryKeyStore.MetroFactory(
        DefaultEnterpriseService.MetroFactory.`INSTANCE$1`,
        defaultEnterpriseServiceProvider,
        10,
    )
    this.defaultRoomAliasHelperProvider = DefaultRoomAliasHelper.MetroFactory.INSTANCE
    // The notification settings and room list factories both read the matrix client, with
    // arguments 11 and 13.
    this.providesNotificationSettingsServiceProvider = DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 11)
    this.providesRoomListServiceProvider = DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 13)
    // Mark-as-fully-read pairs the matrix client with dispatchers; the messages and timeline
    // presenter factories both take it.
    this.defaultMarkAsFullyReadProvider = SendQueues.MetroFactory(
        InstanceFactory(sessionGraphImpl.matrixClientInstance),
        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
        12,
    )
    // The session preferences store needs the session id factory and the matrix-client scope, so
    // both are assigned earlier.
    this.providesSessionPreferencesStoreProvider = DefaultLogoutUseCase.MetroFactory(
        sessionGraphImpl.appGraphImpl.defaultSessionPreferencesStoreFactoryProvider,
        providesSessionIdProvider,
        providesSessionCoroutineScopeProvider2,
        10,
    )
    // Media optimization config reads the session preferences store and feature flags; the media
    // sender and the composer both use it.
    this.defaultMediaOptimizationConfigProvider = DefaultScreenTracker.MetroFactory(
        providesSessionPreferencesStoreProvider,
        sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
        10,
    )
    // The temporary URI deleter comes from the application context with argument 26 and is passed
    // as the last input of the media pre-processor.
    this.defaultTemporaryUriDeleterProvider = DefaultKnockRoom.MetroFactory(InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance), 26)
    // The pre-processor builds three private context-based factories inline, with arguments 27, 26
    // and 26; these are separate objects, not shared with other bindings.
    this.androidMediaPreProcessorProvider = NotificationTest.MetroFactory(
        InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance),
        SendQueues.MetroFactory(InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance), defaultBuildVersionSdkIntProvider, 27),
        SendQueues.MetroFactory(
            InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance),
            sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
            26,
        ),
        DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance), 26),
        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
        defaultTemporaryUriDeleterProvider,
    )
    // The media sender sends through the joined room, after processing by the pre-processor and
    // with the optimization config. Voice and text composers both receive it.
    this.defaultMediaSenderFactoryProvider = DefaultMediaPlayer.MetroFactory(
        androidMediaPreProcessorProvider,
        InstanceFactory(joinedRoomInstance),
        defaultMediaOptimizationConfigProvider,
        7,
    )
    // The permission actions factory is built from the application context with argument 28.
    this.androidPermissionActionsProvider = DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance), 28)
    // This permissions presenter factory reads a preferences-based store with argument 24 and the
    // permission actions. The voice composer, text composer and local network gate all share it.
    this.factoryProvider3 = InstanceFactory(
        io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter.Factory.Impl(
            SignedOutPresenter.MetroFactory(
                DefaultOAuthUrlParser.MetroFactory(sessionGraphImpl.appGraphImpl.defaultPreferencesDataStoreFactoryProvider, 24),
                androidPermissionActionsProvider,
            )
        )
    )
    // Link presenter factory built with argument 0 and no other inputs.
    this.linkPresenterProvider = LinkPresenter.MetroFactory(0)
    // The emoji picker presenter factory is built once around the emojibase and dispatchers;
    // custom reactions reach it through factoryProvider4.
    this.factoryProvider4 = InstanceFactory(
        DefaultEmojiPickerPresenter.Factory.Impl(
            NotLoggedInFlowNode.MetroFactory(
                sessionGraphImpl.appGraphImpl.defaultEmojibaseProvider,
                sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
            )
        )
    )
    // Recent emojis come from the matrix client, dispatchers and the emojibase; the action list
    // presenter reuses this factory.
    this.defaultGetRecentEmojisProvider = QrScanPresenter.MetroFactory(
        InstanceFactory(sessionGraphImpl.matrixClientInstance),
        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
        sessionGraphImpl.appGraphImpl.defaultEmojibaseProvider,
        11,
    )
    // Custom reactions combine the emoji picker factory, passed as a Provider, with recent emojis,
    // passed as a Factory.
    this.customReactionPresenterProvider = RetrofitFactory.MetroFactory(
        factoryProvider4 as Provider<*>,
        defaultGetRecentEmojisProvider as Factory<*>,
        5,
    )
    // Reaction summaries use the base room with argument 13.
    this.reactionSummaryPresenterProvider = DefaultKnockRoom.MetroFactory(InstanceFactory(baseRoomInstance), 13)
    // A third enterprise singleton object, INSTANCE$2, kept in its own field and shared by call
    // state and DM-start bindings.
    this.defaultSessionEnterpriseServiceProvider = DefaultEnterpriseService.MetroFactory.`INSTANCE$2`
    // Room call state takes the joined room, the current call service and the session enterprise
    // service; the messages and timeline presenters share it.
    this.roomCallStatePresenterProvider = QrScanPresenter.MetroFactory(
        InstanceFactory(joinedRoomInstance),
        sessionGraphImpl.appGraphImpl.defaultCurrentCallServiceProvider,
        defaultSessionEnterpriseServiceProvider,
        7,
    )
    // A local voice composer factory built once. It holds the matrix-client scope, recorder,
    // analytics, audio focus, media sender, a player-based factory with argument 17, composer
    // context and permissions, and goes into the messages presenter factory.
    val voiceMessageComposerPresenterFactory = InstanceFactory(
        DefaultVoiceMessageComposerPresenter.Factory.Impl(
            TransformScopeImpl(
                providesSessionCoroutineScopeProvider2,
                defaultVoiceRecorderProvider,
                sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                defaultAudioFocusProvider,
                defaultMediaSenderFactoryProvider,
                EncryptedPendingRecoveryKeyStore.MetroFactory(defaultMediaPlayerProvider, providesSessionCoroutineScopeProvider2, 17),
                defaultMessageComposerContextProvider,
                factoryProvider3,
            )
        )
    )
    // The messages presenter factory gathers every presenter and service built above into one
    // positional argument list; inserting an argument shifts all later positions. The nested
    // factory around the base room combines string and permalink formatting with the pinned events
    // timeline.
    val messagesPresenterFactory = coil3.util.create(
        InstanceFactory(joinedRoomInstance),
        voiceMessageComposerPresenterFactory,
        timelineProtectionPresenterProvider,
        SendQueues.MetroFactory(InstanceFactory(joinedRoomInstance), providesEncryptionServiceProvider, 10),
        linkPresenterProvider,
        customReactionPresenterProvider,
        reactionSummaryPresenterProvider,
        DefaultMediaPlayer.MetroFactory(
            InstanceFactory(baseRoomInstance),
            RetrofitFactory.MetroFactory(
                sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                DefaultScreenTracker.MetroFactory(androidStringProvider, defaultPermalinkParserProvider, 4),
                3,
            ),
            defaultPinnedEventsTimelineProvider,
            2,
        ),
        roomCallStatePresenterProvider,
        roomMemberModerationPresenterProvider,
        sessionGraphImpl.appGraphImpl.providesSnackbarDispatcherProvider,
        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
        sessionGraphImpl.appGraphImpl.androidClipboardHelperProvider,
        defaultHtmlConverterProvider,
        sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
        defaultPermalinkParserProvider,
        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
        providesEncryptionServiceProvider,
        sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
        SendQueues.MetroFactory(
            InstanceFactory(sessionGraphImpl.matrixClientInstance),
            sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
            21,
        ),
        defaultMarkAsFullyReadProvider,
        sessionGraphImpl.defaultActiveLiveLocationShareManagerProvider,
        providesSiteFeatureServiceProvider,
        providesSessionCoroutineScopeProvider2,
    )
    // Wrapped in InstanceFactory, so every request returns the same MessagesPresenter factory
    // object.
    this.factoryProvider5 = InstanceFactory(MessagesPresenter.Factory.Impl(messagesPresenterFactory))
    // Send-failure handling reads the base room with argument 10; the action list presenter and a
    // timeline SendQueues factory both receive it.
    this.verifiedUserSendFailureFactoryProvider = DefaultKnockRoom.MetroFactory(InstanceFactory(baseRoomInstance), 10)
    // The app preferences store combines build metadata with the preferences data-store factory.
    this.defaultAppPreferencesStoreProvider = DefaultScreenTracker.MetroFactory(
        sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
        sessionGraphImpl.appGraphImpl.defaultPreferencesDataStoreFactoryProvider,
        14,
    )
    // The action list presenter factory holds app preferences, the base room, send failures, the
    // date formatter, feature flags and recent emojis.
    this.factoryProvider6 = InstanceFactory(
        DefaultActionListPresenter.Factory.Impl(
            Retrofit(
                defaultAppPreferencesStoreProvider,
                InstanceFactory(baseRoomInstance),
                verifiedUserSendFailureFactoryProvider,
                defaultDateFormatterProvider,
                sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
                defaultGetRecentEmojisProvider,
            )
        )
    )
    // The location service singleton factory is assigned here because the composer factory takes
    // it further down.
    this.defaultLocationServiceProvider = DefaultLocationService.MetroFactory.INSTANCE
    // androidStringProvider appears three times in the slash command service: inside the first
    // sub-factory, inside the command executor, and directly. The executor works on the matrix
    // client and the joined room.
    this.defaultSlashCommandServiceProvider = NotificationTest.MetroFactory(
        DefaultLogoutUseCase.MetroFactory(
            defaultAppPreferencesStoreProvider,
            sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
            androidStringProvider,
            17,
        ),
        CommandExecutor.MetroFactory(
            InstanceFactory(sessionGraphImpl.matrixClientInstance),
            InstanceFactory(joinedRoomInstance),
            androidStringProvider,
        ),
        androidStringProvider,
        defaultAppPreferencesStoreProvider,
        sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
        DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 7),
    )
    this.defaultPermalinkBuilderProvider = DefaultPermalinkParser.MetroFactory.INSTANCE
    // Text pillification needs the mention span, permalink parser and permalink builder, all
    // assigned above.
    this.defaultTextPillificationHelperProvider = DefaultLogoutUseCase.MetroFactory(
        mentionSpanProvider,
        defaultPermalinkParserProvider,
        defaultPermalinkBuilderProvider,
        4,
    )
    // The picker factory uses the application context with argument 23.
    this.defaultPickerProvider = DefaultAudioFocus.MetroFactory(InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance), 23)
    // The composer factory takes the slash command service twice, once wrapped with argument 15
    // and once directly. It also takes the content scanner service and the validation cache, so
    // both must exist first.
    val messageComposerPresenterFactory = io.element.android.features.messages.impl.messagecomposer.create(
        providesSessionCoroutineScopeProvider2,
        InstanceFactory(joinedRoomInstance),
        defaultPickerProvider,
        providesSessionPreferencesStoreProvider,
        androidLocalMediaFactoryProvider,
        defaultMediaSenderFactoryProvider,
        sessionGraphImpl.appGraphImpl.providesSnackbarDispatcherProvider,
        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
        defaultLocationServiceProvider,
        defaultMessageComposerContextProvider,
        DefaultAppUpdateCoordinatorBinding.MetroFactory(providesRoomListServiceProvider, 14),
        defaultPermalinkParserProvider,
        defaultPermalinkBuilderProvider,
        factoryProvider3,
        DefaultTestPush.MetroFactory(DefaultKnockRoom.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 12), 4),
        mentionSpanProvider,
        defaultTextPillificationHelperProvider,
        DefaultAppUpdateCoordinatorBinding.MetroFactory(defaultSlashCommandServiceProvider, 15),
        defaultMediaOptimizationConfigProvider,
        sessionGraphImpl.appGraphImpl.defaultNotificationConversationServiceProvider,
        defaultSlashCommandServiceProvider,
        sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
        providesContentScannerServiceProvider,
        defaultEventContentValidationCacheProvider,
    )
    // Wrapped once, so every request returns the same MessageComposerPresenter factory.
    this.factoryProvider7 = InstanceFactory(MessageComposerPresenter.Factory.Impl(messageComposerPresenterFactory))
    // Poll content state is built from the matrix client with argument 16.
    this.defaultPollContentStateFactoryProvider = DefaultKnockRoom.MetroFactory(InstanceFactory(sessionGraphImpl.matrixClientInstance), 16)
    this.profileChangeContentFormatterProvider = DefaultOAuthUrlParser.MetroFactory(androidStringProvider, 13)
    // Room membership formatting needs the matrix client and the string provider.
    this.roomMembershipContentFormatterProvider = SendQueues.MetroFactory(
        InstanceFactory(sessionGraphImpl.matrixClientInstance),
        androidStringProvider,
        22,
    )
    this.stateContentFormatterProvider = DefaultOAuthUrlParser.MetroFactory(androidStringProvider, 14)
    // The timeline event formatter gathers strings, build metadata and three content formatters
    // built on the lines above.
    this.defaultTimelineEventFormatterProvider = RootNavStateFlowFactory.MetroFactory(
        androidStringProvider,
        sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
        roomMembershipContentFormatterProvider,
        profileChangeContentFormatterProvider,
        stateContentFormatterProvider,
        7,
    )
    // The content factory wraps defaultTimelineEventFormatterProvider three times, with arguments
    // 19, 18 and 20, giving three separate wrapper factories around one formatter.
    this.timelineItemContentFactoryProvider = HomePresenter.MetroFactory(
        RootNavStateFlowFactory.MetroFactory(
            androidFileSizeFormatterProvider,
            fileExtensionExtractorWithValidationProvider,
            defaultHtmlConverterProvider,
            defaultPermalinkParserProvider,
            defaultTextPillificationHelperProvider,
            4,
        ),
        EncryptedPendingRecoveryKeyStore.MetroFactory(androidFileSizeFormatterProvider, fileExtensionExtractorWithValidationProvider, 16),
        DefaultAppUpdateCoordinatorBinding.MetroFactory(defaultPollContentStateFactoryProvider, 17),
        DefaultAppUpdateCoordinatorBinding.MetroFactory(defaultTimelineEventFormatterProvider, 19),
        DefaultAppUpdateCoordinatorBinding.MetroFactory(defaultTimelineEventFormatterProvider, 18),
        DefaultAppUpdateCoordinatorBinding.MetroFactory(defaultTimelineEventFormatterProvider, 20),
        providesSessionIdProvider,
        defaultDateFormatterProvider,
        androidStringProvider,
    )
    // Message summaries are formatted from the application context with argument 14.
    this.defaultMessageSummaryFormatterProvider = DefaultKnockRoom.MetroFactory(InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance), 14)
    // A local creator for single timeline event items, built from the content factory, the matrix
    // client, the date formatter, the permalink parser and the summary formatter.
    val timelineItemEventFactoryCreator = InstanceFactory(
        TimelineItemEventFactory.Creator.Impl(
            DefaultInvitePeoplePresenter.MetroFactory(
                timelineItemContentFactoryProvider,
                InstanceFactory(sessionGraphImpl.matrixClientInstance),
                defaultDateFormatterProvider,
                defaultPermalinkParserProvider,
                defaultMessageSummaryFormatterProvider,
            )
        )
    )
    // The items creator wraps the event factory creator, dispatchers, a double-wrapped date
    // formatter (arguments 21 and then 6) and the item grouper.
    this.creatorProvider = InstanceFactory(
        TimelineItemsFactory.Creator.Impl(
            ImageLoader.Builder(
                timelineItemEventFactoryCreator,
                sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                DefaultTestPush.MetroFactory(DefaultAppUpdateCoordinatorBinding.MetroFactory(defaultDateFormatterProvider, 21), 6),
                timelineItemGrouperProvider,
            )
        )
    )
    // The end-poll and send-poll-response actions both read analytics and differ only in their
    // arguments, 26 and 27.
    this.defaultEndPollActionProvider = DefaultAppUpdateCoordinatorBinding.MetroFactory(sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider, 26)
    this.defaultSendPollResponseActionProvider = DefaultAppUpdateCoordinatorBinding.MetroFactory(sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider, 27)
    // The timeline presenter factory takes the joined room both directly and inside two SendQueues
    // factories. It also takes the matrix-client scope, poll actions, session preferences, call
    // state and timeline protection.
    this.factoryProvider8 = InstanceFactory(
        TimelinePresenter.Factory.Impl(
            RootFlowNode.MetroFactory(
                creatorProvider,
                InstanceFactory(joinedRoomInstance),
                sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                providesSessionCoroutineScopeProvider2,
                EncryptedPendingRecoveryKeyStore.MetroFactory(
                    sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
                    defaultMediaPlayerProvider,
                    18,
                ),
                defaultSendPollResponseActionProvider,
                defaultEndPollActionProvider,
                providesSessionPreferencesStoreProvider,
                SendQueues.MetroFactory(InstanceFactory(joinedRoomInstance), verifiedUserSendFailureFactoryProvider, 11),
                SendQueues.MetroFactory(InstanceFactory(joinedRoomInstance), providesSessionPreferencesStoreProvider, 13),
                roomCallStatePresenterProvider,
                sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
                sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
                sessionGraphImpl.defaultActiveLiveLocationShareManagerProvider,
                defaultMarkAsFullyReadProvider,
                timelineProtectionPresenterProvider,
            )
        )
    )
    this.defaultEmojiPickerRendererProvider = DefaultEmojiPickerRenderer.MetroFactory.INSTANCE
    // The local network advisor reads permission state and the SDK version, plus a factory created
    // with argument 1.
    this.defaultLocalNetworkPermissionAdvisorProvider = DefaultMediaPlayer.MetroFactory(
        RoomListFiltersPresenter.MetroFactory(1),
        sessionGraphImpl.appGraphImpl.defaultPermissionStateProvider,
        defaultBuildVersionSdkIntProvider,
        9,
    )
    this.videoCompressionPresetSelectorProvider = VideoCompressionPresetSelector.MetroFactory.INSTANCE
    // Saving account-provider history uses the account-provider data source and the app
    // preferences store.
    this.saveAccountProviderToHistoryProvider = EncryptedPendingRecoveryKeyStore.MetroFactory(
        sessionGraphImpl.appGraphImpl.accountProviderDataSourceProvider,
        defaultAppPreferencesStoreProvider,
        11,
    )
    // The local network gate pairs the advisor with the shared permissions presenter factory.
    this.localNetworkPermissionGateProvider = EncryptedPendingRecoveryKeyStore.MetroFactory(
        defaultLocalNetworkPermissionAdvisorProvider,
        factoryProvider3,
        12,
    )
    this.loginHomeserverPolicyProvider = LoginHomeserverPolicy.MetroFactory.INSTANCE
    this.defaultOnBoardingLogoResIdProvider = DefaultKnockRoom.MetroFactory(InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance), 8)
    // The seen-invites store combines its factory with the matrix client; cache clearing and
    // invite decline both read it.
    this.providesSeenInvitesStoreProvider = SendQueues.MetroFactory(
        sessionGraphImpl.appGraphImpl.defaultSeenInvitesStoreFactoryProvider,
        InstanceFactory(sessionGraphImpl.matrixClientInstance),
        4,
    )
    // The cache-clearing use case needs the context, matrix client, dispatchers, cache service,
    // HTTP client, push service, seen-invites store, active rooms holder and cache store, in that
    // positional order.
    this.defaultClearCacheUseCaseProvider = DefaultClearCacheUseCase.MetroFactory(
        InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance),
        InstanceFactory(sessionGraphImpl.matrixClientInstance),
        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
        sessionGraphImpl.appGraphImpl.defaultCacheServiceProvider,
        sessionGraphImpl.appGraphImpl.providesOkHttpClientProvider,
        sessionGraphImpl.appGraphImpl.defaultPushServiceProvider,
        providesSeenInvitesStoreProvider,
        sessionGraphImpl.appGraphImpl.defaultActiveRoomsHolderProvider,
        sessionGraphImpl.appGraphImpl.databaseCacheStoreProvider,
    )
    this.internalLeaveRoomRendererProvider = InternalLeaveRoomRenderer.MetroFactory.INSTANCE
    // Starting a DM uses the matrix client, analytics and the session enterprise service.
    this.defaultStartDMActionProvider = QrScanPresenter.MetroFactory(
        InstanceFactory(sessionGraphImpl.matrixClientInstance),
        sessionGraphImpl.appGraphImpl.defaultAnalyticsServiceProvider,
        defaultSessionEnterpriseServiceProvider,
        8,
    )
    // The user profile presenter factory is built once around the matrix client, DM-start action
    // and session enterprise service.
    this.factoryProvider9 = InstanceFactory(
        UserProfilePresenter.Factory.Impl(
            RoomDetailsNode.MetroFactory(
                InstanceFactory(sessionGraphImpl.matrixClientInstance),
                defaultStartDMActionProvider,
                defaultSessionEnterpriseServiceProvider,
            )
        )
    )
    // Member details combine the joined room, the user profile factory wrapped with argument 7,
    // the encryption service and the clipboard helper.
    this.providesRoomMemberDetailsPresenterFactoryProvider = IntentResolver.MetroFactory(
        InstanceFactory(joinedRoomInstance) as Factory<*>,
        DefaultOAuthUrlParser.MetroFactory(factoryProvider9, 7) as Factory<*>,
        providesEncryptionServiceProvider as Provider<*>,
        sessionGraphImpl.appGraphImpl.androidClipboardHelperProvider,
        6,
    )
    // Leaving a room uses the matrix client, dispatchers and the notification conversation
    // service.
    this.leaveRoomPresenterProvider = QrScanPresenter.MetroFactory(
        InstanceFactory(sessionGraphImpl.matrixClientInstance),
        sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
        sessionGraphImpl.appGraphImpl.defaultNotificationConversationServiceProvider,
        2,
    )
    // Declining an invite uses the matrix client, the notification drawer manager and the
    // seen-invites store.
    this.defaultDeclineInviteProvider = QrScanPresenter.MetroFactory(
        InstanceFactory(sessionGraphImpl.matrixClientInstance),
        sessionGraphImpl.appGraphImpl.defaultNotificationDrawerManagerProvider,
        providesSeenInvitesStoreProvider,
        1,
    )
    this.defaultUnifiedPushDistributorProvider = DefaultIntentProvider.MetroFactory(InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance), 6)
    this.notificationActionIdsProvider = DefaultOAuthUrlParser.MetroFactory(sessionGraphImpl.appGraphImpl.providesBuildMetaProvider, 28)
    // The UnifiedPush store reads the application context and the shared preferences provider.
    this.sharedPreferencesUnifiedPushStoreProvider = IgnoredUsersTest.MetroFactory(
        InstanceFactory(sessionGraphImpl.appGraphImpl.contextInstance),
        sessionGraphImpl.appGraphImpl.providesSharedPreferencesProvider,
        5,
    )
    // init6 runs at this point in the sequence. The fields assigned above are already set when it
    // runs, while those assigned below still hold their default values until their lines execute.
    init6()
    this.defaultDirectLogoutViewProvider = DefaultDirectLogoutView.MetroFactory.INSTANCE
    this.defaultPreferencesEntryPointProvider = DefaultCacheService.MetroFactory.`INSTANCE$1`
    this.defaultInviteFriendsUseCaseProvider = DefaultAppUpdateOwner.MetroFactory(
        androidStringProvider,
        InstanceFactory(sessionGraphImpl.matrixClientInstance),
        sessionGraphImpl.appGraphImpl.providesBuildMetaProvider,
        defaultPermalinkBuilderProvider,
        11,
    )
    // The lock screen config singleton must come before the preferences store that takes it.
    this.providesLockScreenConfigProvider = LockScreenConfigBindingContainer.ProvidesLockScreenConfigMetroFactory.INSTANCE
    this.preferencesLockScreenStoreProvider = EncryptedPendingRecoveryKeyStore.MetroFactory(
        sessionGraphImpl.appGraphImpl.defaultPreferencesDataStoreFactoryProvider,
        providesLockScreenConfigProvider,
        8,
    )
    this.defaultForwardEntryPointProvider = DefaultForwardEntryPoint.MetroFactory.INSTANCE
    this.defaultCreatePollEntryPointProvider = DefaultCreatePollEntryPoint.MetroFactory.INSTANCE
    // The room graph factory is built from the session graph, not from this room graph, so graphs
    // it creates depend on the session rather than on this room.
    this.defaultRoomGraphFactoryProvider = DefaultRoomGraphFactory.MetroFactory(InstanceFactory(sessionGraphImpl))
    // Matrix registration reads only the app dispatchers, wrapped with argument 16.
    this.defaultMatrixRegistrationServiceProvider = DefaultOAuthUrlParser.MetroFactory(sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider, 16)
    this.defaultRoomSelectEntryPointProvider = DefaultRoomSelectEntryPoint.MetroFactory.INSTANCE
    this.defaultSecureBackupEntryPointProvider = DefaultSecureBackupEntryPoint.MetroFactory.INSTANCE
    // The last entry points are stateless singletons and take no inputs from this graph.
    this.defaultCreateRoomEntryPointProvider = DefaultCreateRoomEntryPoint.MetroFactory.INSTANCE
  }
}
