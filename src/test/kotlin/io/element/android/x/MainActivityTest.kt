package io.element.android.x

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun withoutStoredSessionTheNotLoggedInFlowShows() {
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Welcome")).fetchSemanticsNodes().isNotEmpty() }
    }
}
