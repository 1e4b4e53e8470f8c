/*
 * Robolectric tests of the Explore tab in MainActivity against StubServer, with the rule launching
 * the activity for each test after onboarding is marked done. waitForText polls for a substring
 * for up to 30 s of real time and throws if the text never shows. Each test opens Explore and
 * follows one path: the carousel and categories, a topic's paged stories, a video card on a topic,
 * or a suggest-more post counted in the server's request log.
 */
package com.dorrino.na.feature.explore

import com.dorrino.na.core.ui.preview.OnboardingManager
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.dorrino.na.android.MainActivity
import com.dorrino.na.stubserver.StubServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ExploreTabTest {
    /**
     * Runs at construction, before the rule launches the activity, so the app starts past
     * onboarding.
     */
    init {
        // A later run: onboarding was completed on the first one.
        OnboardingManager(ApplicationProvider.getApplicationContext()).completeOnboarding()
    }

    private val server = StubServer.ensureStarted()

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun waitForText(text: String) =
        rule.waitUntil(30_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun exploreTabShowsTheServersCarouselAndCategories() {
        waitForText("Explore")
        // More than one node reads Explore, and the last one is clicked.
        rule.onAllNodesWithText("Explore").onLast().performClick()
        waitForText("Crime")
        listOf("Latest mobile shorts", "Snow squall over the valley", "Local News", "Weather", "Sports").forEach {
            // The assert message names the text that was missing.
            rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty().let { shown -> assert(shown) { "$it not shown" } }
        }
    }

    @Test
    fun aCategoryOpensItsTopicWhoseStoriesPageInAtTheEnd() {
        waitForText("Explore")
        rule.onAllNodesWithText("Explore").onLast().performClick()
        waitForText("Sports")
        rule.onNodeWithText("Sports").performClick()
        waitForText("Scranton wins the district title")
        // Three stories to a page: the fourth comes with the second page, asked for once the end
        // of the first shows.
        val feed = rule.onNode(hasScrollToIndexAction())
        feed.performScrollToNode(hasText("Penguins rally late in Wilkes-Barre"))
        // Retried until the fourth story exists to scroll to, which happens only after the second
        // page arrives.
        rule.waitUntil(30_000) { runCatching { feed.performScrollToNode(hasText("Ski season opens at Montage")) }.isSuccess }
    }

    @Test
    fun aVideoCardOnATopicOpensItsPage() {
        waitForText("Explore")
        rule.onAllNodesWithText("Explore").onLast().performClick()
        waitForText("Local News")
        rule.onNodeWithText("Local News").performClick()
        waitForText("Watch: the bridge's first cars")
        rule.onNodeWithText("Watch: the bridge's first cars").performClick()
        // The article page's bar: the video opened as Explore and Home open one.
        rule.waitUntil(30_000) { rule.onAllNodesWithContentDescription("Suggest more or less").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun suggestMoreOnATopicIsStored() {
        waitForText("Explore")
        rule.onAllNodesWithText("Explore").onLast().performClick()
        waitForText("Sports")
        rule.onNodeWithText("Sports").performClick()
        waitForText("Scranton wins the district title")
        // Recounts the request log on each call, matching only exact POSTs to user-interactions.
        val posts = { server.requests.count { it == "POST /engine/user-interactions" } }
        // A baseline, so that earlier posts made while loading do not count.
        val before = posts()
        rule.onAllNodesWithContentDescription("More options button").onFirst().performClick()
        rule.onNodeWithText("Suggest more stories like this").performClick()
        // waitForIdle inside the condition lets the click's work run before each count.
        rule.waitUntil(30_000) { rule.waitForIdle(); posts() > before }
    }
}
