/*
 * Builds one of several unrelated objects on demand, chosen by the integer classId fixed at
 * construction, so one factory class can serve many dependency bindings. Each invoke() pulls one
 * value from each of the three stored providers, casts each to the type its branch expects, and
 * passes them to a constructor, returning the new object typed only as Any. The three field names
 * describe only the classId 0 case; in other branches the same slots carry rooms, contexts,
 * dispatchers, services or files. No state is kept between calls apart from the providers and
 * classId.
 */
package io.element.android.features.qrscan.impl

import android.content.Context

import com.caverock.androidsvg.SVG
import com.google.zxing.Result

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.internal.InstanceFactory

import io.element.android.features.call.impl.utils.DefaultCurrentCallService
import io.element.android.features.enterprise.impl.DefaultSessionEnterpriseService
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.invite.impl.DefaultSeenInvitesStore
import io.element.android.features.leaveroom.impl.LeaveRoomPresenter
import io.element.android.features.messages.impl.pinned.DefaultPinnedEventsTimelineProvider
import io.element.android.features.reportroom.impl.ReportRoomPresenter
import io.element.android.features.signedout.impl.SignedOutPresenter
import io.element.android.features.startchat.impl.DefaultStartDMAction
import io.element.android.libraries.androidutils.filesize.AndroidFileSizeFormatter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.emoji.impl.DefaultEmojibaseProvider
import io.element.android.libraries.emoji.impl.recentemojis.DefaultGetRecentEmojis
import io.element.android.libraries.matrix.api.encryption.RecoveryKeyMaintenanceService
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.sync.RustSyncService
import io.element.android.libraries.mediaviewer.impl.datasource.MediaItemsPostProcessor
import io.element.android.libraries.mediaviewer.impl.datasource.TimelineMediaItemsFactory
import io.element.android.libraries.mediaviewer.impl.local.AndroidLocalMediaActions
import io.element.android.libraries.mediaviewer.impl.local.AndroidLocalMediaFactory
import io.element.android.libraries.mediaviewer.impl.util.FileExtensionExtractorWithValidation
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.push.impl.history.DefaultPushHistoryService
import io.element.android.libraries.push.impl.impl.PushDatabaseImpl
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import io.element.android.libraries.push.impl.notifications.conversations.DefaultNotificationConversationService
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnregisterUnifiedPushUseCase
import io.element.android.libraries.pushproviders.unifiedpush.SharedPreferencesUnifiedPushStore
import io.element.android.libraries.voicerecorder.impl.file.VoiceFileConfig
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.analytics.impl.watchers.DefaultAnalyticsSendMessageWatcher
import io.element.android.services.toolbox.api.systemclock.SystemClock
import io.sentry.CombinedScopeView

import java.io.File

import kotlinx.coroutines.CoroutineScope

// Shared factory: classId selects which object is built from the three providers.
class QrScanPresenterMetroFactory(
    val permissionsPresenterFactory: Provider<*>,
    val qrPayloadParser: Provider<*>,
    val matrixClient: InstanceFactory<*>,
    val classId: Int
) : Factory<Any> {
    /**
     * Secondary constructor that takes the InstanceFactory first; it only reorders arguments into
     * the primary constructor, so matrixClient, permissionsPresenterFactory and qrPayloadParser
     * end up in the same fields whichever form the caller uses.
     */
    constructor(
        matrixClient: InstanceFactory<*>,
        permissionsPresenterFactory: Provider<*>,
        qrPayloadParser: Provider<*>,
        classId: Int
    ) : this(permissionsPresenterFactory, qrPayloadParser, matrixClient, classId)

    /**
     * Every call invokes each of the three providers once and constructs a new instance, so
     * nothing is cached here; whether the inputs are shared depends on the providers. If a
     * provider returns a type other than the one the branch casts to, the call throws
     * ClassCastException, and a null value also fails the non-null cast.
     */
    override fun invoke(): Any {
        // classId is only read here and the mapping is fixed, e.g. classId 8 yields
        // DefaultStartDMAction from a RustMatrixClient, an AnalyticsService and a
        // DefaultSessionEnterpriseService, while any value outside 0..17 goes to the else branch.
        return when (classId) {
            // The only branch whose inputs match the field names: a client, the permissions
            // presenter factory implementation and the QR payload parser, combined into
            // QrScanPresenter.
            0 -> {
                val client = this.matrixClient.invoke() as RustMatrixClient
                val presenterFactory = (this.permissionsPresenterFactory.invoke() as DefaultPermissionsPresenter.Factory.Impl)
                val parser = (this.qrPayloadParser.invoke() as DefaultQrPayloadParser)
                val presenter = QrScanPresenter(client, presenterFactory, parser)
                presenter
            }

            // From here on the slots carry unrelated types; in this branch the second slot must
            // yield the notification drawer manager and the third the seen-invites store.
            1 -> {
                val client = (this.matrixClient.invoke() as RustMatrixClient)
                val manager = this.permissionsPresenterFactory.invoke() as DefaultNotificationDrawerManager
                val store = (this.qrPayloadParser.invoke() as DefaultSeenInvitesStore)
                val declineInvite = DefaultDeclineInvite(client, manager, store)
                declineInvite
            }

            // Dispatchers arrive through the second slot here but through the third in branches 4
            // and 5, so which slot holds a given type depends on classId.
            2 -> {
                val client = this.matrixClient.invoke() as RustMatrixClient
                val dispatchers = (this.permissionsPresenterFactory.invoke() as CoroutineDispatchers)
                val service = (this.qrPayloadParser.invoke() as DefaultNotificationConversationService)
                val presenter = LeaveRoomPresenter(client, dispatchers, service)
                presenter
            }

            3 -> {
                val client = this.matrixClient.invoke() as RustMatrixClient
                val maintenanceService = (this.permissionsPresenterFactory.invoke() as RecoveryKeyMaintenanceService)
                val encryptionService = (this.qrPayloadParser.invoke() as RustEncryptionService)
                val presenter = SignedOutPresenter(client, maintenanceService, encryptionService, 5)
                presenter
            }

            // Branches 4, 6, 7, 12 and the fallback expect the InstanceFactory to yield a
            // JoinedRustRoom rather than a client, so a binding that uses those classIds must
            // supply a room there.
            4 -> {
                val room = this.matrixClient.invoke() as JoinedRustRoom
                val syncService = (this.permissionsPresenterFactory.invoke() as RustSyncService)
                val dispatchers = (this.qrPayloadParser.invoke() as CoroutineDispatchers)
                val provider = DefaultPinnedEventsTimelineProvider(room, syncService, dispatchers)
                provider
            }

            5 -> {
                val client = this.matrixClient.invoke() as RustMatrixClient
                val manager = (this.permissionsPresenterFactory.invoke() as DefaultNotificationDrawerManager)
                val dispatchers = (this.qrPayloadParser.invoke() as CoroutineDispatchers)
                val svg = SVG(client, manager, dispatchers, 27)
                svg
            }

            6 -> {
                val room = this.matrixClient.invoke() as JoinedRustRoom
                val dispatchers = (this.permissionsPresenterFactory.invoke() as CoroutineDispatchers)
                val analyticsService = (this.qrPayloadParser.invoke() as AnalyticsService)
                val presenter = SignedOutPresenter(room, dispatchers, analyticsService, 10)
                presenter
            }

            7 -> {
                val room = this.matrixClient.invoke() as JoinedRustRoom
                val callService = (this.permissionsPresenterFactory.invoke() as DefaultCurrentCallService)
                val enterpriseService = (this.qrPayloadParser.invoke() as DefaultSessionEnterpriseService)
                val presenter = ReportRoomPresenter(room, callService, enterpriseService, 13)
                presenter
            }

            8 -> {
                val client = this.matrixClient.invoke() as RustMatrixClient
                val analyticsService = (this.permissionsPresenterFactory.invoke() as AnalyticsService)
                val enterpriseService = (this.qrPayloadParser.invoke() as DefaultSessionEnterpriseService)
                val action = DefaultStartDMAction(client, analyticsService, enterpriseService)
                action
            }

            9 -> {
                // Branches 9, 10, 13, 14, 15 and 16 all read an Android Context from the
                // InstanceFactory slot.
                val context = this.matrixClient.invoke() as Context
                val dispatchers = (this.permissionsPresenterFactory.invoke() as CoroutineDispatchers)
                val meta = (this.qrPayloadParser.invoke() as BuildMeta)
                val view = CombinedScopeView(context, dispatchers, meta, 5)
                view
            }

            10 -> {
                val context = this.matrixClient.invoke() as Context
                val dispatchers = (this.permissionsPresenterFactory.invoke() as CoroutineDispatchers)
                val scope = (this.qrPayloadParser.invoke() as CoroutineScope)
                val provider = DefaultEmojibaseProvider(context, dispatchers, scope)
                provider
            }

            11 -> {
                val client = this.matrixClient.invoke() as RustMatrixClient
                val dispatchers = (this.permissionsPresenterFactory.invoke() as CoroutineDispatchers)
                // Expects the same DefaultEmojibaseProvider type that classId 10 returns, so the
                // output of one configuration of this factory can serve as input to another.
                val emojibaseProvider = (this.qrPayloadParser.invoke() as DefaultEmojibaseProvider)
                val recentEmojis = DefaultGetRecentEmojis(client, dispatchers, emojibaseProvider)
                recentEmojis
            }

            12 -> {
                val room = this.matrixClient.invoke() as JoinedRustRoom
                val itemsFactory = (this.permissionsPresenterFactory.invoke() as TimelineMediaItemsFactory)
                val processor = (this.qrPayloadParser.invoke() as MediaItemsPostProcessor)
                val view = CombinedScopeView(room, itemsFactory, processor, 17)
                view
            }

            // Branches 9 and 13 take the same input types (Context, CoroutineDispatchers,
            // BuildMeta) but build different objects, so classId alone decides the result.
            13 -> {
                val context = this.matrixClient.invoke() as Context
                val dispatchers = (this.permissionsPresenterFactory.invoke() as CoroutineDispatchers)
                val meta = (this.qrPayloadParser.invoke() as BuildMeta)
                val actions = AndroidLocalMediaActions(context, dispatchers, meta)
                actions
            }

            14 -> {
                val context = this.matrixClient.invoke() as Context
                val formatter = (this.permissionsPresenterFactory.invoke() as AndroidFileSizeFormatter)
                val extractor = (this.qrPayloadParser.invoke() as FileExtensionExtractorWithValidation)
                val mediaFactory = AndroidLocalMediaFactory(context, formatter, extractor)
                mediaFactory
            }

            15 -> {
                // Branch 15 invokes the providers in a different order, with the second and third
                // slots before the InstanceFactory, while the constructor still gets database,
                // clock and context in that order; this matters only if invoking a provider has
                // side effects.
                val database = this.permissionsPresenterFactory.invoke() as PushDatabaseImpl
                val clock = (this.qrPayloadParser.invoke() as SystemClock)
                val context = (this.matrixClient.invoke() as Context)
                val historyService = DefaultPushHistoryService(database, clock, context)
                historyService
            }

            16 -> {
                val context = this.matrixClient.invoke() as Context
                val store = (this.permissionsPresenterFactory.invoke() as SharedPreferencesUnifiedPushStore)
                val subscriber = (this.qrPayloadParser.invoke() as DefaultPusherSubscriber)
                val useCase = DefaultUnregisterUnifiedPushUseCase(context, store, subscriber)
                useCase
            }

            17 -> {
                // Branch 17 also reads the slots out of the usual order, taking a plain File from
                // the second slot and a BaseRoom, the API-level room type, from the
                // InstanceFactory.
                val file = this.permissionsPresenterFactory.invoke() as File
                val config = (this.qrPayloadParser.invoke() as VoiceFileConfig)
                val room = (this.matrixClient.invoke() as BaseRoom)
                val result = Result(file, config, room)
                result
            }

            else -> {
                // Fallback for every classId not listed above, including negatives and values over
                // 17; e.g. classId 42 builds DefaultAnalyticsSendMessageWatcher from a
                // JoinedRustRoom, an AnalyticsService and a CoroutineScope.
                val room = this.matrixClient.invoke() as JoinedRustRoom
                val analyticsService = this.permissionsPresenterFactory.invoke() as AnalyticsService
                val scope = (this.qrPayloadParser.invoke() as CoroutineScope)
                val watcher = DefaultAnalyticsSendMessageWatcher(room, analyticsService, scope)
                watcher
            }
        }
    }
}
