/*
 * Checks the rating prompt that MainActivity shows over the home feed, driven by a session counter
 * in the "prompt_suppression" preferences. init starts the StubServer and completes onboarding.
 * Each test writes content_sessions, then sets up the activity through Robolectric, and the empty
 * compose rule attaches to it. shows polls for text and returns a Boolean, so tests can also check
 * that text stays absent. The cases are: No leads to feedback and an email chooser, Yes opens the
 * store page and finishes the activity, and one session shows no prompt.
 */
package com.dorrino.na.feature.smartrouting

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.dorrino.na.android.MainActivity
import com.dorrino.na.core.ui.preview.OnboardingManager
import com.dorrino.na.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The smart-routing prompt over the home feed, as MainActivity joins it. */
@RunWith(RobolectricTestRunner::class)
class SmartRoutingTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val activity = Robolectric.buildActivity(MainActivity::class.java)

    init {
        StubServer.ensureStarted()
        OnboardingManager(context).completeOnboarding()
    }

    /** A later run after [sessions] earlier ones in which content was viewed. */
    private fun launchAfter(sessions: Int) {
        // commit() writes at once, so the counter is stored before setup creates the activity.
        // With 2 the prompt shows; with 1 it does not.
        context.getSharedPreferences("prompt_suppression", Context.MODE_PRIVATE).edit().putInt("content_sessions", sessions).commit()
        activity.setup()
    }

    private fun shows(text: String): Boolean {
        // At most 60 rounds of 500 ms virtual time and 50 ms real time: 30 s of virtual time and
        // about 3 s of real time.
        repeat(60) {
            if (rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()) return true
            rule.mainClock.advanceTimeBy(500)
            Thread.sleep(50)
        }
        return false
    }

    @After
    fun tearDown() {
        activity.pause().stop().destroy()
        rule.waitForIdle()
    }

    @Test
    fun aNoLeadsToTheFeedbackEmail() {
        launchAfter(2)
        assertTrue(shows("Enjoying KDRN? Would you rate us in the store?"))
        rule.onNodeWithText("No").performClick()
        assertTrue(shows("Sorry to hear that"))
        rule.onNodeWithText("Send feedback").performClick()
        // The feed title appearing shows the feedback dialog closed after Send feedback.
        assertTrue(shows("Bridge reopens after a summer of repairs"))

        // The chooser is taken from the application shadow's queue of started activities.
        val chooser = shadowOf(activity.get().application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated, so the warning is suppressed here.
        @Suppress("DEPRECATION")
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        // The mailto: URI has no address, only the scheme.
        assertEquals("mailto:", email.dataString)
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT)!!.startsWith("KDRN v"))
        rule.onNodeWithText("Sorry to hear that").assertDoesNotExist()
    }

    @Test
    fun aYesOpensTheStorePage() {
        launchAfter(2)
        assertTrue(shows("Yes"))
        rule.onNodeWithText("Yes").performClick()
        val store = shadowOf(activity.get().application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${context.packageName}", store.dataString)
        // Answering Yes also finishes the activity after opening the store page.
        assertTrue(activity.get().isFinishing)
    }

    @Test
    fun theFirstSessionsAreNotAsked() {
        launchAfter(1)
        assertTrue(shows("Bridge reopens after a summer of repairs"))
        // Two more seconds after the feed shows give a delayed prompt time to appear before its
        // absence is checked.
        rule.mainClock.advanceTimeBy(2_000)
        rule.onNodeWithText("Enjoying KDRN? Would you rate us in the store?").assertDoesNotExist()
    }
}
