/*
 * Bundles several single-argument callbacks into one Function1 whose behaviour is picked by
 * classId: the constructor stores three captured values, and invoke casts them, together with its
 * argument, to the types the chosen branch expects. Depending on the branch, it builds a node from
 * a map, adds rows or grid cells to lazy content, or runs a search check. Other branches sync an
 * observable id list, create a video PlayerView, seek a player, read pending push requests for a
 * session, or add two items to a list. A classId that does not match the captured values fails at
 * the first cast.
 */
package io.element.android.libraries.architecture.appyx

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotId_jvmKt
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.cash.sqldelight.`ExecutableQuery$$ExternalSyntheticLambda0`
import com.bumble.appyx.core.integrationpoint.ActivityIntegrationPoint
import com.bumble.appyx.core.node.`Node$Compose$1`
import com.bumble.appyx.utils.customisations.NodeCustomisationDirectoryImpl
import io.element.android.features.home.impl.search.GlobalSearchViewMessageSearchResults3
import io.element.android.features.space.impl.root.SpaceViewLambda29
import io.element.android.libraries.cachestore.CacheDataQueries
import io.element.android.libraries.designsystem.utils.ForceMaxBrightnessLambda0
import io.element.android.libraries.mediaviewer.impl.local.player.MediaPlayerControllerState
import io.element.android.libraries.push.impl.db.PushRequestQueries
import io.element.android.libraries.push.impl.db.PushRequestQueriesSelectAllPendingForSession2
import io.element.android.libraries.push.impl.history.DefaultPushHistoryService
import io.element.android.libraries.qrcode.QrCodeCameraViewLambda0
import io.element.android.libraries.roomselect.impl.RoomSelectViewSelectedRoomsItems3
import io.element.android.libraries.textcomposer.TextComposerLinkDialogLambda8
import io.element.android.x.MainActivityLambda4
import kotlin.jvm.JvmClassMappingKt
import kotlin.reflect.jvm.internal.impl.resolve.`OverridingUtil$7`
import kotlin.time.Instant
import kotlinx.collections.immutable.ImmutableList

/**
 * arg0 to arg2 mean something different in each branch, so the casts inside each branch define
 * what a given classId requires.
 */
class DebugNavStateLambda5(
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val classId: Int,
) : Function1<Any?, Any?> {
    /**
     * Branches 0, 5 and 7 return a value and the rest return Unit; any classId other than 0 to 7
     * falls into the final branch.
     */
    override fun invoke(p1: Any?): Any? {
        val unit = Unit
        val arg2 = this.arg2
        val arg1 = this.arg1
        val arg0 = this.arg0
        when (classId) {
            0 -> {
                // p1 must be a Map, which is passed with the three captured values to
                // rememberNode$createNode, whose result is returned.
                val nodeFactory = arg0 as MainActivityLambda4
                val customisations = arg1 as NodeCustomisationDirectoryImpl
                val integrationPoint = arg2 as ActivityIntegrationPoint
                val map = p1 as Map<*, *>
                return JvmClassMappingKt.`rememberNode$createNode`(nodeFactory, customisations, integrationPoint, map)
            }
            1 -> {
                run {
                    val items = arg0 as ImmutableList<*>
                    // The index may be null, so whatever reads it in itemContent has to accept a
                    // missing value.
                    val index = arg1 as Int?
                    val onClick = arg2 as Function1<*, *>
                    val listContent = p1 as LazyListIntervalContent
                    // The count is read once, and the key argument below is null, so lazy list
                    // items are identified by position rather than by a stable key.
                    val size = items.size
                    val contentType = RoomSelectViewSelectedRoomsItems3(12, items)
                    val itemContent = GlobalSearchViewMessageSearchResults3(
                        items,
                        index,
                        onClick,
                        7,
                    )
                    // A single itemContent instance serves every index from 0 to size minus 1.
                    listContent.items(size, null, contentType, ComposableLambdaImpl(2039820996, itemContent, true))
                }
                return unit
            }
            2 -> {
                run {
                    val onSearch = arg0 as (String) -> Boolean
                    val onSearchActiveChanged = arg1 as (String) -> Unit
                    val currentQuery = arg2 as MutableState<TextFieldValue>

                    // onSearchActiveChanged runs only when onSearch returns true for the current
                    // text; on false, nothing else happens.
                    if (onSearch(currentQuery.value.annotatedString.text)) {
                        onSearchActiveChanged(currentQuery.value.annotatedString.text)
                    }
                }
                return unit
            }
            3 -> {
                run {
                    val target = arg0 as SnapshotStateList<Any?>
                    val onSpaceAdminIdsChanged = arg1 as (List<Any?>) -> Unit
                    val onSpaceAdminIdsChanging = arg2 as MutableState<Boolean>
                    val spaceAdminIds = p1 as List<Any?>

                    // Compares p1 by list equality with target's readable snapshot contents: for
                    // target [a, b] and p1 [a, b], nothing is reported or replaced, while p1 [a,
                    // c] triggers the callback, then the replacement.
                    if (spaceAdminIds != SnapshotId_jvmKt.getReadable(target).list) {
                        // The callback runs before target is updated, so a synchronous read of
                        // target inside it still sees the old ids.
                        onSpaceAdminIdsChanged(spaceAdminIds)
                        // Clearing and refilling keeps the same SnapshotStateList instance, so
                        // holders of target see the new ids without a new reference.
                        target.clear()
                        target.addAll(spaceAdminIds)
                    }

                    // Reset even when the ids were equal, so the flag never stays true after this
                    // callback.
                    onSpaceAdminIdsChanging.value = false
                }
                return unit
            }
            4 -> {
                run {
                    val items = arg0 as ImmutableList<*>
                    val onActiveItemChanged = arg1 as Function1<*, *>
                    val onActiveItemChanging = arg2 as Function1<*, *>
                    val gridContent = p1 as LazyGridIntervalContent
                    val keyFactory = QrCodeCameraViewLambda0(4)
                    val spanFactory = ForceMaxBrightnessLambda0(26)
                    val contentTypeFactory = QrCodeCameraViewLambda0(5)
                    // Unlike branch 1, the grid gets key, span and contentType providers, each
                    // built over the same items list captured here.
                    val size = items.size
                    val key = `OverridingUtil$7`(22, keyFactory, items)
                    val span = `Node$Compose$1`(3, spanFactory, items)
                    val contentType = `OverridingUtil$7`(23, contentTypeFactory, items)
                    val itemContent = GlobalSearchViewMessageSearchResults3(
                        items,
                        onActiveItemChanged,
                        onActiveItemChanging,
                        8
                    )
                    gridContent.items(size, key, span, contentType, ComposableLambdaImpl(-1117249557, itemContent, true))
                }
                return unit
            }
            5 -> {
                // A new PlayerView is created on every call, and arg0 must be a Context.
                return PlayerView(arg0 as Context)
                    .apply {
                        this.player = arg1 as ExoPlayer
                        // RESIZE_MODE_FIT keeps the video's aspect ratio within the view's bounds.
                        this.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                        this.layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        )
                        // The built-in playback controls are not shown.
                        this.useController = false
                        // arg2 becomes the text that accessibility services read for this view.
                        this.contentDescription = arg2 as String
                    }
            }
            6 -> {
                run {
                    val player: Player = arg0 as ExoPlayer
                    val position = arg1 as ParcelableSnapshotMutableIntState
                    val state = arg2 as MutableState<MediaPlayerControllerState>
                    val newPosition = p1 as Float
                    // Each call adds one to the int state, so a value of 3 becomes 4.
                    position.intValue = position.intValue + 1
                    // The copied state is updated before the player moves; toLong truncates toward
                    // zero, so 1234.9f becomes 1234.
                    state.value = state.value.copy(
                        position = newPosition.toLong()
                    )
                    // A paused player is started before seeking, so every call leaves it playing.
                    if (!player.isPlaying) {
                        player.play()
                    }
                    // Player.seekTo takes milliseconds, so p1 is treated as a millisecond
                    // position.
                    player.seekTo(newPosition.toLong())
                }
                return unit
            }
            7 -> {
                val since = arg0 as Instant?
                val service = arg1 as DefaultPushHistoryService
                val sessionId = arg2 as String

                // A null since is sent to the query as 0 epoch milliseconds.
                val sinceEpochMillis: Long = since?.toEpochMilliseconds() ?: 0
                val pushRequestQueries: CacheDataQueries = service.pushDatabase.pushRequestQueries
                val mapper = PushRequestQueriesSelectAllPendingForSession2.INSTANCE
                // The query is parameterised by sessionId and the millisecond bound computed
                // above.
                val query = PushRequestQueries.SelectAllPendingForSessionQuery(
                    pushRequestQueries,
                    sessionId,
                    sinceEpochMillis,
                    QrCodeCameraViewLambda0(23),
                )
                // The query runs synchronously, and its result value is returned as a List.
                return query.execute(`ExecutableQuery$$ExternalSyntheticLambda0`(query, 0)).value as List<*>
            }
            else -> {
                // Two unkeyed items are appended in order: first one built from isSearchActive,
                // then one built from onScrollToTop and onBackClick.
                run {
                    val isSearchActive = arg0 as MutableState<*>
                    val onScrollToTop = arg1 as () -> Unit
                    val onBackClick = arg2 as () -> Unit
                    val listContent = p1 as LazyListIntervalContent
                    val header = TextComposerLinkDialogLambda8(
                        isSearchActive,
                        4
                    )
                    listContent.item(content = ComposableLambdaImpl(2072327703, header, true))
                    val actions = SpaceViewLambda29(
                        onScrollToTop,
                        onBackClick,
                        8
                    )
                    listContent.item(content = ComposableLambdaImpl(1388625166, actions, true))
                }
                return unit
            }
        }
    }
}
