package io.element.android.appnav.loggedin

import android.os.Parcelable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.pop
import com.bumble.appyx.navmodel.backstack.operation.push
import info.birdchat.app.R
import io.element.android.features.home.impl.HomeView
import io.element.android.features.home.impl.contacts.DmContact
import io.element.android.features.qrscan.api.`QrScanAndUserCardEntryPoint$Callback`
import io.element.android.features.qrscan.api.QrScanEntryMode
import io.element.android.features.qrscan.impl.DefaultQrScanAndUserCardEntryPoint
import io.element.android.features.preferences.impl.password.PasswordChangeNode
import io.element.android.features.preferences.impl.password.PasswordChangePresenter
import io.element.android.libraries.architecture.BackstackView
import io.element.android.libraries.architecture.BaseFlowNode
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.account.SessionPasswordChangeService
import io.element.android.features.roomdetails.impl.RoomDetailsScreen
import io.element.android.libraries.designsystem.theme.components.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.element.android.x.ElementXApplication
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.parcelize.Parcelize

/**
 * The flow of a signed-in session: its home screen, and the screens that the home screen opens.
 */
class LoggedInFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val app: ElementXApplication,
    private val sessionId: SessionId,
) : BaseFlowNode<LoggedInFlowNode.NavTarget>(
    backstack = BackStack(
        initialElement = NavTarget.Home,
        savedStateMap = buildContext.savedStateMap,
    ),
    buildContext = buildContext,
    plugins = plugins,
) {
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Home : NavTarget

        @Parcelize
        data object QrScanner : NavTarget

        @Parcelize
        data class Room(val roomId: String) : NavTarget

        @Parcelize
        data object PasswordChange : NavTarget

        @Parcelize
        data class RoomDetails(val roomId: RoomId) : NavTarget
    }

    override fun onBuilt() {
        super.onBuilt()
        // An opened join link's invite, kept while signed out or opened now, is redeemed once.
        lifecycleScope.launch {
            app.pendingRoomInviteRedeemer.redeemedRooms(sessionId).collect { backstack.push(NavTarget.Room(it.value)) }
        }
    }

    /** The session's client; the provider keeps it once made, so only a restored screen waits for it here. */
    private fun matrixClient() = runBlocking { app.matrixClientProvider.getOrRestore(sessionId).getOrThrow() as RustMatrixClient }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node {
        return when (navTarget) {
            NavTarget.Home -> node(buildContext) { modifier -> Home(modifier) }
            NavTarget.QrScanner -> DefaultQrScanAndUserCardEntryPoint().createNode(
                buildContext,
                QrScanEntryMode.UserCard,
                object : `QrScanAndUserCardEntryPoint$Callback` {
                    override fun onDone() = backstack.pop()

                    override fun onRoomSelected_iqeR7AE(str: String) = backstack.push(NavTarget.Room(str))
                },
                matrixClient(),
            )
            is NavTarget.Room -> node(buildContext) { modifier ->
                Column(modifier = modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(text = stringResource(R.string.screen_loggedin_room))
                    Text(text = navTarget.roomId)
                }
            }
            NavTarget.PasswordChange -> PasswordChangeNode(
                buildContext,
                listOf(object : PasswordChangeNode.Callback {
                    override fun onDone() = backstack.pop()
                }),
                PasswordChangePresenter(SessionPasswordChangeService(sessionId.value, app.sessionStore, app.coroutineDispatchers)),
            )
            is NavTarget.RoomDetails -> node(buildContext) { modifier ->
                val client by produceState<RustMatrixClient?>(null) { value = client() }
                client?.let { RoomDetailsScreen(it, navTarget.roomId, modifier) }
            }
        }
    }

    @Composable
    private fun Home(modifier: Modifier) {
        HomeView(
            loadContacts = ::loadContacts,
            screenTracker = app.screenTracker,
            // A DM starts from the other user's QR code.
            onStartChat = { lifecycleScope.launch { app.matrixClientProvider.getOrRestore(sessionId).onSuccess { backstack.push(NavTarget.QrScanner) } } },
            onContactClick = { contact -> backstack.push(NavTarget.Room(contact.roomId.value)) },
            modifier = modifier,
        ) { modifier ->
        Column(
            modifier = modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(text = sessionId.value)
            Button(
                text = stringResource(R.string.screen_loggedin_qr_code),
                onClick = { lifecycleScope.launch { app.matrixClientProvider.getOrRestore(sessionId).onSuccess { backstack.push(NavTarget.QrScanner) } } },
            )
            Button(text = stringResource(R.string.screen_home_change_password), onClick = { backstack.push(NavTarget.PasswordChange) })
            JoinedRooms()
        }
        }
    }

    private suspend fun client() = withContext(Dispatchers.Main.immediate) {
        app.matrixClientProvider.getOrRestore(sessionId).getOrNull() as? RustMatrixClient
    }

    /** The user's joined rooms by name; each opens its details screen. */
    @Composable
    private fun JoinedRooms() {
        val rooms by produceState<Result<List<Pair<RoomId, String?>>>?>(null) {
            value = withContext(Dispatchers.Main.immediate) {
                runCatching {
                    val client = client() ?: error("No client for $sessionId")
                    client.getJoinedRoomIds().map { id -> id to client.getJoinedRoom(id)?.baseRoom?.roomInfo()?.name }
                }
            }
        }
        Text(text = stringResource(R.string.screen_home_rooms_title))
        rooms?.onFailure { Text(text = stringResource(R.string.screen_home_rooms_error)) }
        rooms?.getOrNull()?.forEach { (roomId, name) ->
            TextButton(text = name ?: roomId.value, onClick = { backstack.push(NavTarget.RoomDetails(roomId)) })
        }
    }

    private suspend fun loadContacts(): List<DmContact> =
        (app.matrixClientProvider.getOrRestore(sessionId).getOrThrow() as RustMatrixClient).getDirectChatPartners()
            .map { (user, roomId) -> DmContact(user, roomId) }

    @Composable
    override fun View(modifier: Modifier) {
        BackstackView(modifier = modifier)
    }
}
