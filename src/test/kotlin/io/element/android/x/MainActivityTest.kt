/*
 * Launches MainActivity under Robolectric and waits up to five seconds for a screen that shows
 * whether a session is stored. With a stored session the user ID appears, and without one the
 * welcome text does.
 */
package io.element.android.x

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import io.element.android.stubs.StubHomeserver
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun withStoredSessionTheLoggedInFlowShows() {
        val server = StubHomeserver().start()
        try {
            server.storeSignedInSession("alice")
            // The activity is recreated so that it starts again and picks up the session stored
            // after launch.
            compose.activityRule.scenario.recreate()
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("@alice:localhost")).fetchSemanticsNodes().isNotEmpty() }
        } finally {
            server.stop()
        }
    }

    @Test
    fun withoutStoredSessionTheNotLoggedInFlowShows() {
        // No session is stored, so the welcome screen should appear without recreating the
        // activity.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Welcome")).fetchSemanticsNodes().isNotEmpty() }
    }
}
