/*
 * Runs the whole app through MainActivity against a StubHomeserver that each test starts. pairApp
 * points the app at that server, and the activity is recreated before any interaction. Steps are
 * driven by visible texts through clickOn, waitForText and field. Results are checked on screen,
 * in the app's session store and in the state the server recorded. The tests cover password
 * sign-in with a refused attempt, a fresh device on each sign-in, a password change, sign-out when
 * the server answers with an error page, and the local-network permission gate for a homeserver on
 * the local network.
 */
package io.element.android.features.login.impl

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import io.element.android.features.login.impl.login.PairedHomeserverSetting
import io.element.android.libraries.permissions.impl.localnetwork.DefaultLocalNetworkPermissionAdvisor
import io.element.android.stubs.StubHomeserver
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import io.element.android.x.pairApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import io.element.android.x.clickOn
import io.element.android.x.waitForText

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The application instance whose sessionStore the tests read to see what sign-in and sign-out
     * left on the device.
     */
    private val app = ApplicationProvider.getApplicationContext<ElementXApplication>()

    @Test
    fun signingInWithAPasswordEntersTheAppAfterAWrongPasswordIsRefused() {
        // The try/finally stops the server even when an assertion or a wait fails partway through.
        val server = StubHomeserver().start()
        try {
            server.createAccount("erin", "erin's password")
            server.pairApp()
            compose.activityRule.scenario.recreate()
            signIn("not erin's password")
            // The refusal appears as a dialog, and OK must dismiss it before the form can be used
            // again.
            compose.waitForText("Wrong username or password.")
            compose.clickOn("OK")

            // Only the password is replaced; the username that signIn typed stays in the form.
            field("Password").performTextReplacement("erin's password")
            compose.clickOn("Sign in")
            compose.waitForText("@erin:localhost")
            // The !! fails the test at once if sign-in stored no session.
            val first = runBlocking { app.sessionStore.getLatestSession() }!!
            assertEquals("@erin:localhost", first.userId)

            // Signing in again after signing out asks the homeserver again, for a new device.
            signOut()
            signIn("erin's password")
            compose.waitForText("@erin:localhost", 20_000)
            val second = runBlocking { app.sessionStore.getLatestSession() }!!
            // The new device ID differs from the first one and equals the ID the server recorded
            // under the new access token, so it was issued by the server.
            assertNotEquals(first.deviceId, second.deviceId)
            assertEquals(second.deviceId, server.devices[second.accessToken])

            // After a password change only the new password signs in.
            compose.clickOn("Change password")
            field("Current password").performTextReplacement("erin's password")
            field("New password").performTextReplacement("erin's new password")
            field("Confirm new password").performTextReplacement("erin's new password")
            compose.clickOn("Update password")
            // A longer timeout is given because the change must round-trip to the server before
            // Done appears.
            compose.clickOn("Done", 10_000)
            signOut()
            // The old password is now refused and the same dialog appears, which shows the server
            // applied the change.
            signIn("erin's password")
            compose.waitForText("Wrong username or password.")
            compose.clickOn("OK")
            field("Password").performTextReplacement("erin's new password")
            compose.clickOn("Sign in")
            compose.waitForText("@erin:localhost", 20_000)
        } finally {
            server.stop()
        }
    }

    @Test
    fun signingOutAnywayWhenTheHomeserverAnswersWithAnErrorPageSignsOutOnTheDevice() {
        val server = StubHomeserver().start()
        server.createAccount("erin", "erin's password")
        server.pairApp()
        compose.activityRule.scenario.recreate()
        signIn("erin's password")
        compose.waitForText("@erin:localhost")
        // A proxy in the homeserver's place answers every call with a page that is not JSON.
        val address = InetSocketAddress(InetAddress.getLoopbackAddress(), URI(server.baseUrl).port)
        server.stop()
        // A backlog of 0 lets the system pick the default queue length.
        val proxy = HttpServer.create(address, 0)
        proxy.createContext("/") { exchange ->
            val page = "<html>Bad gateway</html>".toByteArray()
            // The body length is declared up front, so the response is sent with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(502, page.size.toLong())
            exchange.responseBody.use { it.write(page) }
        }
        proxy.start()
        try {
            // The same two clicks that signOut makes, but here the server's refusal interrupts the
            // flow.
            compose.clickOn("Sign out", 10_000)
            compose.clickOn("Sign out", 10_000)
            // The homeserver's refusal is shown; signing out anyway clears the session on the device.
            compose.clickOn("Sign out anyway", 10_000)
            compose.waitForText("Create account", 10_000)
            // A null latest session means sign-out removed the session from the device.
            assertEquals(null, runBlocking { app.sessionStore.getLatestSession() })
        } finally {
            // stop(0) closes the proxy without waiting for exchanges still in progress.
            proxy.stop(0)
        }
    }

    /**
     * Starts from the welcome screen and waits for the Username field, so typing does not begin
     * before the form exists.
     */
    private fun signIn(password: String) {
        compose.clickOn("Sign in")
        compose.waitForText("Username")
        field("Username").performTextReplacement("erin")
        field("Password").performTextReplacement(password)
        compose.clickOn("Sign in")
    }

    /**
     * The welcome screen's "Create account" text shows that sign-out finished.
     */
    private fun signOut() {
        compose.clickOn("Sign out", 10_000)
        compose.clickOn("Sign out", 10_000)
        compose.waitForText("Create account", 10_000)
    }

    @Test
    fun aHomeserverOnTheLocalNetworkAsksForThePermissionBeforeItIsUsed() {
        // commit writes the ".local" homeserver address synchronously, so the setting is already
        // stored when the activity is recreated.
        app.getSharedPreferences(PairedHomeserverSetting.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(PairedHomeserverSetting.KEY, "http://chat-home.local:8008")
            .commit()
        // Registers the permission with Robolectric's package manager so the platform reports that
        // it exists.
        shadowOf(app.packageManager).addPermissionInfo(
            PermissionInfo().apply { name = DefaultLocalNetworkPermissionAdvisor.PERMISSION; packageName = "android" }
        )
        compose.activityRule.scenario.recreate()
        compose.clickOn("Sign in")
        compose.waitForText("Local network access")
        // While the prompt is open the sign-in form has not been opened, so the local address has
        // not been used yet.
        assertTrue(compose.onAllNodes(hasText("Username")).fetchSemanticsNodes().isEmpty())
        compose.clickOn("Cancel")

        // The QR-code sign-in passes the same gate: Cancel stays on the welcome screen.
        compose.clickOn("Sign in with QR code")
        compose.waitForText("Local network access")
        compose.clickOn("Cancel")
        compose.waitForIdle()
        // After Cancel, neither the prompt nor the QR-code screen is showing.
        assertTrue(compose.onAllNodes(hasText("Local network access")).fetchSemanticsNodes().isEmpty())
        assertTrue(compose.onAllNodes(hasText("Ready to scan")).fetchSemanticsNodes().isEmpty())

        // Allow asks for the permission; once granted, the QR-code sign-in opens.
        compose.clickOn("Sign in with QR code")
        compose.clickOn("Allow")
        compose.waitForIdle()
        // Checks that exactly the one permission was requested, grants it in the shadow
        // application, and then hands the grant result to the activity as the platform would.
        compose.activityRule.scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(DefaultLocalNetworkPermissionAdvisor.PERMISSION), request.requestedPermissions.toList())
            shadowOf(activity.application).grantPermissions(DefaultLocalNetworkPermissionAdvisor.PERMISSION)
            @Suppress("DEPRECATION")
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        }
        compose.waitForText("Ready to scan")
    }

    /**
     * Matches an editable node whose text or label contains the given text.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
}
