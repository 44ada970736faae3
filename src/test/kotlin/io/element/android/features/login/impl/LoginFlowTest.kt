package io.element.android.features.login.impl

import android.content.Context
import android.content.pm.PermissionInfo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import io.element.android.features.login.impl.login.PairedHomeserverSetting
import io.element.android.libraries.permissions.impl.localnetwork.DefaultLocalNetworkPermissionAdvisor
import io.element.android.stubs.StubHomeserver
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import io.element.android.x.pairApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val app = ApplicationProvider.getApplicationContext<ElementXApplication>()

    @Test
    fun signingInWithAPasswordEntersTheAppAfterAWrongPasswordIsRefused() {
        val server = StubHomeserver().start()
        try {
            server.createAccount("erin", "erin's password")
            server.pairApp()
            compose.activityRule.scenario.recreate()
            clickOn("Sign in")
            waitFor("Username")
            field("Username").performTextReplacement("erin")
            field("Password").performTextReplacement("not erin's password")
            clickOn("Sign in")
            waitFor("Wrong username or password.")
            clickOn("OK")

            field("Password").performTextReplacement("erin's password")
            clickOn("Sign in")
            waitFor("@erin:localhost")
            assertEquals("@erin:localhost", runBlocking { app.sessionStore.getLatestSession() }?.userId)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aHomeserverOnTheLocalNetworkAsksForThePermissionBeforeItIsUsed() {
        app.getSharedPreferences(PairedHomeserverSetting.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(PairedHomeserverSetting.KEY, "http://birdchat-home.local:8008")
            .commit()
        shadowOf(app.packageManager).addPermissionInfo(
            PermissionInfo().apply { name = DefaultLocalNetworkPermissionAdvisor.PERMISSION; packageName = "android" }
        )
        compose.activityRule.scenario.recreate()
        clickOn("Sign in")
        waitFor("Local network access")
        assertTrue(compose.onAllNodes(hasText("Username")).fetchSemanticsNodes().isEmpty())

        clickOn("Allow")
        compose.waitForIdle()
        compose.activityRule.scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(DefaultLocalNetworkPermissionAdvisor.PERMISSION), request.requestedPermissions.toList())
        }
    }

    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    private fun clickOn(text: String) {
        compose.waitUntil(5_000) { compose.onAllNodes(hasClickAction() and hasText(text)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasClickAction() and hasText(text)).performClick()
    }

    private fun waitFor(text: String) {
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    }
}
