/*
 * Hosts the backstack of one signed-in session, which starts on the readiness screen. onBuilt
 * restores the session's client, builds a SessionReadinessGate around it and copies each gate
 * state into gateState. The readiness screen renders gateState, and the first Ready replaces the
 * whole stack with Home. A second coroutine waits for that first Ready and then pushes a room
 * details screen for every room the pending invite redeemer yields. resolve turns each target into
 * a node; most of them take the client from matrixClientProvider. Logging out drops that client
 * and hands control back to RootFlowNode.
 */
package io.element.android.appnav.loggedin

import android.os.Parcelable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.navmodel.backstack.operation.newRoot
import com.bumble.appyx.navmodel.backstack.operation.pop
import com.bumble.appyx.navmodel.backstack.operation.push
import info.birdchat.app.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import io.element.android.features.home.impl.HomeView
import io.element.android.features.home.impl.contacts.DmContact
import io.element.android.appnav.LoggedInAppScopeCallback
import io.element.android.appnav.RootFlowNode
import io.element.android.appnav.SessionReadinessGate
import io.element.android.appnav.SessionReadinessState
import io.element.android.appnav.SessionReadinessView
import io.element.android.appnav.SessionRecoveryFlowNode
import io.element.android.features.logout.impl.LogoutPresenter
import io.element.android.features.logout.impl.LogoutView
import io.element.android.features.securebackup.impl.DefaultSecureBackupEntryPoint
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
import androidx.compose.runtime.produceState
import io.element.android.x.ElementXApplication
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
        initialElement = NavTarget.Readiness,
        savedStateMap = buildContext.savedStateMap,
    ),
    buildContext = buildContext,
    plugins = plugins,
) {
    /**
     * Parcelable so that the backstack can write its targets into buildContext.savedStateMap and
     * rebuild them after a restore.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Home : NavTarget

        /** The readiness gate's screen, shown until the session is verified and its key escrowed. */
        @Parcelize
        data object Readiness : NavTarget

        /**
         * Pushed over the readiness screen only by setting repairVisible to true.
         */
        @Parcelize
        data object Recovery : NavTarget

        /**
         * A confirmation screen; the logout itself runs in LogoutPresenter.
         */
        @Parcelize
        data object Logout : NavTarget

        /**
         * Pushed only by openQrScanner, after the client has been restored.
         */
        @Parcelize
        data object QrScanner : NavTarget

        /**
         * Holds the raw room id string, which the screen shows as plain text.
         */
        @Parcelize
        data class Room(val roomId: String) : NavTarget

        @Parcelize
        data object PasswordChange : NavTarget

        /**
         * Reached three ways: the joined rooms list, a room picked in the QR scanner, and a
         * redeemed pending invite.
         */
        @Parcelize
        data class RoomDetails(val roomId: RoomId) : NavTarget
    }

    /**
     * A getter, so every use reads the coordinator from the application again instead of keeping a
     * copy.
     */
    private val coordinator get() = app.recoveryKeyEscrowCoordinator
    /**
     * Set only in onBuilt, after the client is restored. Before that point, the readiness screen's
     * session and sync actions have no gate to call.
     */
    internal lateinit var readiness: SessionReadinessGate
    /**
     * Exists before the gate does, so the readiness screen and the invite coroutine can observe it
     * from the first frame. It starts at Preparing and mirrors readiness.state once the gate runs.
     */
    private val gateState = MutableStateFlow<SessionReadinessState>(SessionReadinessState.Preparing)

    /** Whether the repair screen (the session recovery flow) shows; ending the repair shows the gate again. */
    var repairVisible = false
        set(value) {
            // The backing field changes first, so a reader sees the new value while the backstack
            // changes.
            field = value
            // Setting false pops whatever is on top of the stack. That is Recovery only if a prior
            // true pushed it and nothing was pushed after it.
            if (value) backstack.push(NavTarget.Recovery) else backstack.pop()
        }

    override fun onBuilt() {
        // The base flow node finishes its own setup before either coroutine starts.
        super.onBuilt()
        // An opened join link's invite, kept while signed out or opened now, is redeemed once (once the session is ready).
        lifecycleScope.launch {
            // Suspends until the first Ready. Later changes of state don't restart this coroutine.
            gateState.first { it == SessionReadinessState.Ready }
            // Keeps collecting for the node's lifecycle, so an invite kept later in the session
            // also opens its room above Home.
            app.pendingRoomInviteRedeemer.redeemedRooms(sessionId).collect { backstack.push(NavTarget.RoomDetails(it)) }
        }
        lifecycleScope.launch {
            // getOrThrow rethrows a failed restore inside this coroutine, which ends it before the
            // gate is built or started.
            val client = restoredClient()
            // Each lambda closes over the restored client or the coordinator. logout cancels this
            // session's scheduled work, logs out every session, then runs onLoggedOut.
            readiness = SessionReadinessGate(
                verification = client.sessionVerificationService,
                needsAutomaticSetup = { sessionId in coordinator.sessionsSettingUp.value },
                prepare = { coordinator.onSessionReady(sessionId) },
                retryRecovery = { coordinator.retry(sessionId) },
                scope = lifecycleScope,
                needsLoginPreparation = { client.sessionPaths.needsLoginPreparation() },
                onReady = { client.sessionPaths.setNeedsLoginPreparation(false) },
                prepareForLogout = { coordinator.prepareForLogout(sessionId) },
                logout = {
                    app.workManagerScheduler.cancel(sessionId)
                    app.logoutUseCase.logoutAll(false)
                    onLoggedOut()
                },
                actionScope = app.appCoroutineScope,
            )
            // The gate starts before its state is collected; the collector then receives the
            // current value of readiness.state first.
            readiness.start()
            // gateState is written before the Ready check, so the invite coroutine and the
            // readiness screen see the state before Home becomes the root.
            readiness.state.collect {
                gateState.value = it
                // newRoot clears the stack, dropping Readiness and any Recovery on top of it, so
                // Back from Home can't return to the gate. This runs on every Ready the gate
                // emits.
                if (it == SessionReadinessState.Ready) backstack.newRoot(NavTarget.Home)
            }
        }
    }

    /** The session is logged out and cleared: the app goes back to the not-logged-in flow. */
    private suspend fun onLoggedOut() {
        // The provider drops its cached client for this session first. The app switches flows only
        // if the parent is a RootFlowNode; under any other parent, nothing more happens.
        app.matrixClientProvider.remove(sessionId)
        (parent as? RootFlowNode)?.onLoggedOut()
    }

    /** The session's client; the provider keeps it once made, so only a restored screen waits for it here. */
    private fun matrixClient() = runBlocking { restoredClient() }

    /**
     * A failed restore throws the Result's exception, and a client of any other type fails the
     * cast.
     */
    private suspend fun restoredClient() = app.matrixClientProvider.getOrRestore(sessionId).getOrThrow() as RustMatrixClient

    /** Opens the QR screen once the session's client is at hand (its node takes the client). */
    private fun openQrScanner() {
        // If the restore fails, nothing is pushed and no error shows.
        lifecycleScope.launch { app.matrixClientProvider.getOrRestore(sessionId).onSuccess { backstack.push(NavTarget.QrScanner) } }
    }

    /**
     * Builds the node for a target each time the backstack needs one; the targets share only the
     * state held in this class.
     */
    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node {
        return when (navTarget) {
            NavTarget.Home -> node(buildContext) { modifier -> Home(modifier) }
            // Compose state follows gateState, so the screen redraws on every gate state,
            // including Preparing before the gate exists.
            NavTarget.Readiness -> node(buildContext) { modifier ->
                val state by gateState.collectAsState()
                // Back is left to the gate: it has no screen to go back to.
                SessionReadinessView(
                    state = state,
                    onContinue = { repairVisible = true },
                    onBack = {},
                    onExportSupportBundle = {},
                    onSessionAction = { readiness.returnToLogin() },
                    onSyncAction = { readiness.start() },
                    modifier = modifier,
                )
            }
            // showRepair is called right away, so the recovery flow opens on its repair step
            // rather than on its first screen.
            NavTarget.Recovery -> SessionRecoveryFlowNode(
                buildContext,
                listOf(LoggedInAppScopeCallback(this)),
                DefaultSecureBackupEntryPoint(sessionId, coordinator),
            ).also { it.showRepair() }
            // LogoutPresenter gets the client, the coordinator and the work scheduler, plus a
            // callback that switches flows after the logout.
            NavTarget.Logout -> node(buildContext) { modifier ->
                val presenter = remember {
                    // remember keeps one presenter for as long as this node's content stays
                    // composed. matrixClient() blocks until the provider returns the client.
                    LogoutPresenter(matrixClient(), coordinator, app.workManagerScheduler) { lifecycleScope.launch { onLoggedOut() } }
                }
                // Back pops only this screen and leaves the session signed in.
                LogoutView(state = presenter.present(), onBackClick = { backstack.pop() }, modifier = modifier)
            }
            // In UserCard mode, scanning a QR code reports a room through the callback below.
            NavTarget.QrScanner -> DefaultQrScanAndUserCardEntryPoint().createNode(
                buildContext,
                QrScanEntryMode.UserCard,
                object : `QrScanAndUserCardEntryPoint$Callback` {
                    // Done pops the scanner and returns to the screen below it.
                    override fun onDone() = backstack.pop()

                    // The raw string is wrapped as a RoomId before it is pushed.
                    override fun onRoomSelected_iqeR7AE(str: String) = backstack.push(NavTarget.RoomDetails(RoomId(str)))
                },
                matrixClient(),
            )
            is NavTarget.Room -> node(buildContext) { modifier ->
                Column(modifier = modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(text = stringResource(R.string.screen_loggedin_room))
                    Text(text = navTarget.roomId)
                }
            }
            // Each time this target resolves, a new PasswordChangeNode is built with its own
            // presenter and service.
            NavTarget.PasswordChange -> PasswordChangeNode(
                buildContext,
                listOf(object : PasswordChangeNode.Callback {
                    // Done pops the password screen.
                    override fun onDone() = backstack.pop()
                }),
                PasswordChangePresenter(SessionPasswordChangeService(sessionId.value, app.sessionStore, app.coroutineDispatchers)),
            )
            is NavTarget.RoomDetails -> node(buildContext) { modifier ->
                val client by produceState<RustMatrixClient?>(null) { value = app.matrixClientProvider.getOrRestoreClient(sessionId.value) }
                // Nothing is drawn while the client is null: first while produceState loads it,
                // and for good if getOrRestoreClient returns null.
                client?.let { RoomDetailsScreen(it, navTarget.roomId, modifier) }
            }
        }
    }

    /**
     * The home screen's body: session id, actions and joined rooms, passed to HomeView as its
     * trailing content.
     */
    @Composable
    private fun Home(modifier: Modifier) {
        // HomeView loads contacts through loadContacts and opens a contact's room as a Room
        // target.
        HomeView(
            loadContacts = ::loadContacts,
            screenTracker = app.screenTracker,
            // A DM starts from the other user's QR code.
            onStartChat = ::openQrScanner,
            onContactClick = { contact -> backstack.push(NavTarget.Room(contact.roomId.value)) },
            modifier = modifier,
        ) { modifier ->
        Column(
            modifier = modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Shows the raw session id string.
            Text(text = sessionId.value)
            // Opens the Logout confirmation screen rather than logging out at once.
            Button(text = stringResource(R.string.screen_home_sign_out), onClick = { backstack.push(NavTarget.Logout) })
            Button(
                text = stringResource(R.string.screen_loggedin_qr_code),
                onClick = ::openQrScanner,
            )
            // Opens the password change screen for this session.
            Button(text = stringResource(R.string.screen_home_change_password), onClick = { backstack.push(NavTarget.PasswordChange) })
            // The joined room list is drawn in the same column, below the buttons.
            JoinedRooms()
        }
        }
    }

    /** The user's joined rooms by name; each opens its details screen. */
    @Composable
    private fun JoinedRooms() {
        // Three cases: null while loading, a failed Result for an error, or the list of rooms
        // paired with their names.
        val rooms by produceState<Result<List<Pair<RoomId, String?>>>?>(null) {
            // runCatching turns a failed restore or a failed room lookup into the error text
            // instead of an exception.
            value = runCatching {
                val client = restoredClient()
                // The name is null if the room lookup returns null or the room has no name. The
                // row below then shows the room id instead.
                client.getJoinedRoomIds().map { id -> id to client.getJoinedRoom(id)?.baseRoom?.roomInfo()?.name }
            }
        }
        // The title shows in every case, even during loading and on error.
        Text(text = stringResource(R.string.screen_home_rooms_title))
        // On failure only the error text shows; getOrNull below yields null, so no rows are drawn.
        rooms?.onFailure { Text(text = stringResource(R.string.screen_home_rooms_error)) }
        // A room whose name is null, for example "!abc:server" with no name, is labelled
        // "!abc:server".
        rooms?.getOrNull()?.forEach { (roomId, name) ->
            TextButton(text = name ?: roomId.value, onClick = { backstack.push(NavTarget.RoomDetails(roomId)) })
        }
    }

    /**
     * Restores the client if needed and turns each pair of user and room id into a DmContact in
     * the same order.
     */
    private suspend fun loadContacts(): List<DmContact> =
        restoredClient().getDirectChatPartners()
            .map { (user, roomId) -> DmContact(user, roomId) }

    @Composable
    override fun View(modifier: Modifier) {
        // Renders only the top of the backstack; all screens come from resolve.
        BackstackView(modifier = modifier)
    }
}
