package com.dorrino.na.feature.article

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.dorrino.na.android.MainActivity
import com.dorrino.na.core.StubApis
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.data.repository.ContentPageRepositoryImpl
import com.dorrino.na.core.networking.api.EngineApiService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The article page as MainActivity opens it from a link, over the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ArticlePageTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val content = ContentPageRepositoryImpl(StubApis().create(EngineApiService::class.java), DeviceIdProvider(app))

    init {
        app.getSharedPreferences("onboarding_prefs", Context.MODE_PRIVATE).edit().putBoolean("onboarding_completed", true).commit()
    }

    private fun open(link: String) {
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        settleUntil { rule.onAllNodes(hasText("Bridge reopens after a summer of repairs")).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Lets the clock run while the server answers, until [done] holds (or about ten seconds pass). */
    private fun settleUntil(done: () -> Boolean) {
        repeat(40) {
            rule.mainClock.advanceTimeBy(500)
            rule.waitForIdle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun shown(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun anArticleLinkOpensTheArticlePageWithTheServersArticle() {
        open("https://www.kdrn.example/article/art-101")
        rule.onNodeWithText("Bridge reopens after a summer of repairs").assertExists()
        rule.onNodeWithText("Jordan Pike").assertExists()
        rule.onNodeWithText("Dec 15, 2026").assertExists()
    }

    @Test
    fun theBodysImageSlideshowAndVideoShowTheArticlesMedia() {
        open("https://www.kdrn.example/article/art-101")
        val list = rule.onAllNodes(hasScrollToNodeAction()).onFirst()
        list.performScrollToNode(hasText("The new deck on Sunday"))
        rule.onNodeWithText("Credit: Jordan Pike").assertExists()

        // The slideshow's caption follows its page.
        list.performScrollToNode(hasText("Credit: County roads"))
        settleUntil { shown("Paving crews") }
        rule.onNodeWithText("Paving crews").assertExists()
        rule.onAllNodesWithContentDescription("Article slideshow image").onFirst().performTouchInput { swipeLeft() }
        settleUntil { shown("First cars across") }
        rule.onNodeWithText("First cars across").assertExists()

        list.performScrollToNode(hasText("Watch: the bridge's first cars"))
        rule.onNodeWithContentDescription("Play video").performClick()
        settleUntil { rule.onAllNodesWithContentDescription("Play video").fetchSemanticsNodes().isEmpty() }
        // The player shows the video's title over it, beside the credits.
        rule.onAllNodesWithText("Watch: the bridge's first cars").assertCountEquals(2)
    }

    @Test
    fun bookmarkingTheArticleSavesItOnTheServer() {
        open("https://www.kdrn.example/article/art-101")
        rule.onNodeWithContentDescription("Bookmark").performClick()
        settleUntil { shown("Story added to bookmarks") }
        rule.onNodeWithText("Story added to bookmarks").assertExists()
        settleUntil { runBlocking { content.getBookmarks().first() }.isNotEmpty() }
        assertEquals(listOf("art-101"), runBlocking { content.getBookmarks().first() }.map { it.id })
    }

    @Test
    fun suggestingMoreIsStoredAndCanBeUndone() {
        open("https://www.kdrn.example/article/art-101")
        rule.onNodeWithContentDescription("Suggest more or less").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Suggest more").performClick()
        settleUntil { shown("We will suggest more stories like this") }
        assertEquals(true, runBlocking { content.getUserInteraction("art-101").first() }?.suggested)

        rule.onNodeWithText("Undo").performClick()
        settleUntil { runBlocking { content.getUserInteraction("art-101").first() } == null }
        assertEquals(null, runBlocking { content.getUserInteraction("art-101").first() })
    }

    @Test
    fun sharingOffersTheArticlesAddress() {
        open("https://www.kdrn.example/article/art-101")
        rule.onNodeWithContentDescription("Share").performClick()
        rule.waitForIdle()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://www.kdrn.example/article/art-101"))
    }
}
