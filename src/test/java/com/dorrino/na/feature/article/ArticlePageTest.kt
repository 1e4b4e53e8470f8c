/*
 * Robolectric tests of the article page that MainActivity opens from an article link, served by
 * StubServer. open launches the activity on a view link and waits for the test article's headline.
 * settleUntil moves the Compose clock in 100 ms steps while polling, since server replies arrive
 * in real time. A ContentPageRepositoryImpl built in the test reads and writes the same server
 * state, so tests check bookmarks and interactions there as well as on screen. events reads the
 * track events that the analytics client recorded. Tests that launch differently set scenario
 * themselves, so close can end any of them.
 */
package com.dorrino.na.feature.article

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorrino.na.android.MainActivity
import com.dorrino.na.core.analytics.di.AnalyticsEntryPoint
import com.dorrino.na.core.analytics.transport.RudderProductAnalytics
import com.dorrino.na.core.StubApis
import com.dorrino.na.core.ui.components.article.ArticleVideoPlayer
import com.dorrino.na.core.ui.viewmodel.video.VideoSharedViewModel
import com.dorrino.na.stubserver.StubServer
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.data.repository.ContentPageRepositoryImpl
import com.dorrino.na.core.domain.entity.bookmarks.Bookmark
import com.dorrino.na.core.networking.api.EngineApiService
import com.rudderstack.sdk.kotlin.core.internals.models.TrackEvent
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The article page as MainActivity opens it from a link, over the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ArticlePageTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Made against the same server as the app, so a test can seed or inspect bookmarks and
     * interactions without going through the UI.
     */
    private val content = ContentPageRepositoryImpl(StubApis().create(EngineApiService::class.java), DeviceIdProvider(app))

    init {
        // Set before any launch, so the activity starts past onboarding. commit writes at once.
        app.getSharedPreferences("onboarding_prefs", Context.MODE_PRIVATE).edit().putBoolean("onboarding_completed", true).commit()
    }

    private var scenario: ActivityScenario<MainActivity>? = null

    /** Closes the page, so that its players stop. */
    @After
    fun close() {
        scenario?.close()
    }

    private fun open(link: String) {
        scenario = ActivityScenario.launch(Intent(app, MainActivity::class.java).setAction(Intent.ACTION_VIEW).setData(Uri.parse(link)))
        // Waits for one fixed headline, so open fits only the article that carries it. Tests on
        // other articles launch by hand.
        settleUntil { rule.onAllNodes(hasText("Bridge reopens after a summer of repairs")).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Lets the clock run while the server answers, until [done] holds (or 30 seconds pass). */
    private fun settleUntil(done: () -> Boolean) {
        // The bound is on wall time: after 30 s the loop just returns, and the assertion that
        // follows reports the failure.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            rule.mainClock.advanceTimeBy(100)
            rule.waitForIdle()
            if (done()) return
            Thread.sleep(100)
        }
    }

    private fun shown(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun events(name: String): List<TrackEvent> {
        // The cast reaches the recording client. It throws if the entry point is bound to another
        // implementation.
        val analytics = EntryPointAccessors.fromApplication(app, AnalyticsEntryPoint::class.java).productAnalytics() as RudderProductAnalytics
        // Only track events are kept, matched on their exact event name.
        return analytics.analytics.recordedEvents.filterIsInstance<TrackEvent>().filter { it.event == name }
    }

    @Test
    fun anArticleLinkOpensTheArticlePageWithTheServersArticle() {
        open("https://www.kdrn.example/article/art-101")
        // The headline, byline and date all come from the server's article.
        rule.onNodeWithText("Bridge reopens after a summer of repairs").assertExists()
        rule.onNodeWithText("Jordan Pike").assertExists()
        rule.onNodeWithText("Dec 15, 2026").assertExists()
    }

    @Test
    @Config(qualifiers = "w411dp-h3000dp")
    fun theBodysImageSlideshowAndVideoShowTheArticlesMedia() {
        open("https://www.kdrn.example/article/art-101")
        rule.onNodeWithText("The new deck on Sunday").assertExists()

        // The slideshow's caption is its page's.
        settleUntil { shown("Paving crews") }
        rule.onNodeWithText("Paving crews").assertExists()

        // The title may already be on screen, so the count is taken before playing and compared
        // afterwards.
        val titles = rule.onAllNodesWithText("Watch: the bridge's first cars").fetchSemanticsNodes().size
        rule.onNodeWithContentDescription("Play video").performClick()
        // The play button goes away once the player takes its place.
        settleUntil { rule.onAllNodesWithContentDescription("Play video").fetchSemanticsNodes().isEmpty() }
        // The player shows the video's title over it.
        rule.onAllNodesWithText("Watch: the bridge's first cars").assertCountEquals(titles + 1)
    }

    @Test
    fun theArticleVideosControlsShowTheVideosLength() {
        scenario = ActivityScenario.launch(Intent(app, MainActivity::class.java))
        // The article's own video host is out of reach here: the player gets the stand-in server's copy (75 s).
        val url = StubServer.ensureStarted().baseUrl + "media/vid-201.wav"
        // The player alone replaces the activity's content, so no article page or its server data
        // is involved.
        scenario!!.onActivity { it.setContent { ArticleVideoPlayer(url, "Watch", Modifier, 0, VideoSharedViewModel(), false) {} } }
        // The player's thread runs on Android's clock, which here only the main looper moves.
        settleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // 75 s is 1 min 15 s, so the controls should end with "/ 1:15". Substring matching
            // ignores the current position before the slash.
            rule.onAllNodes(hasText("/ 1:15", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
        // The controls, up while nothing is played from the article, show the length once it is known.
        rule.onNode(hasText("/ 1:15", substring = true)).assertExists()
    }

    @Test
    @Config(qualifiers = "w411dp-h3000dp")
    fun theSlideshowsFullScreenChipShowsTheSlideAndThePagerStillReportsItsPage() {
        open("https://www.kdrn.example/article/art-101")
        settleUntil { shown("Paving crews") }
        // onFirst picks the first slide's image, and the same node handle is reused for the swipe
        // below.
        val slide = rule.onAllNodesWithContentDescription("Article slideshow image").onFirst()
        // The full-screen chip sits in the slide's top right corner.
        slide.performTouchInput { click(topRight + Offset(-40.dp.toPx(), 48.dp.toPx())) }
        settleUntil { rule.onAllNodesWithContentDescription("Full screen image").fetchSemanticsNodes().isNotEmpty() }
        // Leaves full screen, so the swipe goes to the inline pager.
        rule.onNodeWithContentDescription("Close").performClick()
        slide.performTouchInput { swipeLeft() }
        settleUntil { shown("First cars across") }
        // The page rebuilt opens on the shared page, the one swiped to.
        scenario!!.recreate()
        // 2/2 is the pager's counter: the second page of two.
        settleUntil { shown("2/2") }
        rule.onNodeWithText("First cars across").assertExists()
    }

    @Test
    fun theLeadVideosCastButtonWithNoScreenConnectedOpensTheDevicePicker() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Marks the active network as Wi-Fi before the activity launches.
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) },
        )
        scenario = ActivityScenario.launch(Intent(app, MainActivity::class.java).setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://www.kdrn.example/article/art-103")))
        settleUntil { rule.onAllNodesWithContentDescription("Video play button").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Video play button").performClick()
        settleUntil {
            // Idling the main looper 500 ms each round lets the player's work run, so its
            // controls, the cast button included, can appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            rule.onAllNodesWithContentDescription("Cast livestream").fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithContentDescription("Cast livestream").performClick()
        // Waits for the picker's device entry, found by its name.
        settleUntil { shown("Kitchen Chromecast") }
        rule.onNodeWithText("Kitchen Chromecast").assertExists()
    }

    @Test
    fun theLeadVideosPlayButtonReportsTheClickAndThePlay() {
        scenario = ActivityScenario.launch(Intent(app, MainActivity::class.java).setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://www.kdrn.example/article/art-103")))
        settleUntil { rule.onAllNodesWithContentDescription("Video play button").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Video play button").performClick()
        // Polls until the play event is recorded. single below also fails if either event was sent
        // twice.
        settleUntil { events("Video Played").isNotEmpty() }
        // Property values are JSON elements, so a string prints with its quotes while a number
        // such as 95 prints bare.
        assertEquals("\"Article Featured Video\"", events("Content Clicked").single().properties["source"].toString())
        val played = events("Video Played").single().properties
        // The player knows no duration yet, so the length is the article's own.
        assertEquals(listOf("\"vid-203\"", "95"), listOf(played["content_id"].toString(), played["video_length_secs"].toString()))
    }

    @Test
    fun theLeadVideosOverlayPausesAndMutesItsPlayer() {
        scenario = ActivityScenario.launch(Intent(app, MainActivity::class.java).setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://www.kdrn.example/article/art-103")))
        settleUntil { rule.onAllNodesWithContentDescription("Video play button").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Video play button").performClick()
        // The player's thread runs on Android's clock, which here only the main looper moves.
        settleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            rule.onAllNodesWithContentDescription("Pause").fetchSemanticsNodes().isNotEmpty()
        }
        // Each control changes the player, and the overlay shows the player's new state.
        rule.onNodeWithContentDescription("Pause").performClick()
        // The wait covers the player's change of state reaching the overlay.
        settleUntil { rule.onAllNodesWithContentDescription("Play").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Play").assertExists()
        rule.onNodeWithContentDescription("Mute").performClick()
        settleUntil { rule.onAllNodesWithContentDescription("Unmute").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Unmute").assertExists()
    }

    @Test
    fun bookmarkingTheArticleSavesItOnTheServer() {
        open("https://www.kdrn.example/article/art-101")
        rule.onNodeWithContentDescription("Bookmark").performClick()
        // The snackbar shows first; the server write is polled separately below.
        settleUntil { shown("Story added to bookmarks") }
        rule.onNodeWithText("Story added to bookmarks").assertExists()
        // first() takes the repository's current list on each round, until the list holds the
        // bookmark.
        settleUntil { runBlocking { content.getBookmarks().first() }.isNotEmpty() }
        // The list must be exactly art-101 and nothing else, so the server's list has to start
        // empty for this test.
        assertEquals(listOf("art-101"), runBlocking { content.getBookmarks().first() }.map { it.id })
    }

    @Test
    fun bookmarkingAtTheLimitOfFiveHundredSendsNothing() {
        val server = StubServer.ensureStarted()
        val limitMessage = "You have reached the maximum number of bookmarks"
        // 500 ids, held-1 to held-500, are added straight through the repository, so the limit is
        // reached before the page loads.
        val saved = (1..500).map { "held-$it" }
        saved.forEach { runBlocking { content.addBookmark(Bookmark(id = it, siteId = "523", title = it)).first() } }
        try {
            open("https://www.kdrn.example/article/art-101")
            // Waits until the page has asked the server for the user's bookmarks, the 500 among
            // them.
            settleUntil { server.requests.contains("GET /engine/bookmarks") }
            // A moment more for the page to take in the 500 it was sent.
            val loaded = System.currentTimeMillis() + 1_500
            // Used as a plain wait: the condition turns true 1.5 s later while the clock keeps
            // moving.
            settleUntil { System.currentTimeMillis() > loaded }
            // Cleared so that the check at the end sees only requests made around the two taps.
            server.requests.clear()
            rule.onNodeWithContentDescription("Bookmark").performClick()
            settleUntil { shown(limitMessage) }
            rule.onNodeWithText(limitMessage).assertExists()
            // 11 s of Compose time lets the snackbar's timeout pass.
            rule.mainClock.advanceTimeBy(11_000)
            settleUntil { !shown(limitMessage) }
            assertFalse(shown(limitMessage))
            // The icon went back to not bookmarked, so a second tap asks to bookmark again.
            rule.onNodeWithContentDescription("Bookmark").performClick()
            settleUntil { shown(limitMessage) }
            rule.onNodeWithText(limitMessage).assertExists()
            // Any bookmarks request other than a GET would show up here. Reloads by GET are
            // allowed.
            assertEquals(emptyList<String>(), server.requests.filter { it.contains("/engine/bookmarks") && !it.startsWith("GET") })
        } finally {
            // Removes the seeded 500 even when an assertion failed, so the shared server holds
            // none of them for later tests.
            saved.forEach { runBlocking { content.removeBookmark(it).first() } }
        }
    }

    @Test
    fun suggestingMoreIsStoredAndCanBeUndone() {
        open("https://www.kdrn.example/article/art-101")
        rule.onNodeWithContentDescription("Suggest more or less").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Suggest more").performClick()
        settleUntil { shown("We will suggest more stories like this") }
        // Read from the server: the interaction for art-101 has suggested set to true.
        assertEquals(true, runBlocking { content.getUserInteraction("art-101").first() }?.suggested)

        rule.onNodeWithText("Undo").performClick()
        // Undo removes the stored interaction entirely, so the repository returns null.
        settleUntil { runBlocking { content.getUserInteraction("art-101").first() } == null }
        assertEquals(null, runBlocking { content.getUserInteraction("art-101").first() })
    }

    @Test
    fun sharingOffersTheArticlesAddress() {
        open("https://www.kdrn.example/article/art-101")
        rule.onNodeWithContentDescription("Share").performClick()
        rule.waitForIdle()
        // Share starts a chooser rather than a target app. Robolectric records the start instead
        // of launching anything.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated from API 33 on.
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://www.kdrn.example/article/art-101"))
    }

    @Test
    @Config(qualifiers = "w411dp-h3000dp")
    fun theInjectedCarouselIsShownOnlyInline() {
        open("https://www.kdrn.example/article/art-101")
        settleUntil { shown("More on this story") }
        // The carousel shown after the mid-article ad is not listed again after the body.
        rule.onAllNodesWithText("More on this story").assertCountEquals(1)
    }

    @Test
    fun aLinkedArticleRebuiltWithItsActivityIsLeftWithOneBack() {
        open("https://www.kdrn.example/article/art-101")
        scenario!!.recreate()
        // The byline reappearing shows that the article page survived recreation.
        settleUntil { shown("Jordan Pike") }
        // The restored page stays; the launching link is not routed (and reported) a second time.
        assertEquals(1, events("Deep Link Opened").size)
        // One back press from the restored article leaves it for the feed. A doubled route would
        // leave the article behind again.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        settleUntil { shown("Top Stories") }
        assertFalse(shown("Jordan Pike"))
    }
}
