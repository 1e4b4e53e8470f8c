/*
 * Checks single rules of the video and livestream components on their own, hosting composables in
 * a plain ComponentActivity that the order-0 rule registers. One test calls the toLivestreamItem
 * mapper and reads the ad frame size from the resulting URL. One renders VideoActionSheetContent
 * and records what its two callbacks receive. One hosts LivestreamTopButtons in a NavHost and
 * inspects the share chooser intent it starts.
 */
package com.dorrino.na.feature.video

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.dorrino.na.core.data.mapper.toLivestreamItem
import com.dorrino.na.core.domain.entity.livestream.DomainVideoUrl
import com.dorrino.na.core.domain.entity.livestream.StreamContentResponseDomain
import com.dorrino.na.core.ui.components.livestream.components.LivestreamTopButtons
import com.dorrino.na.core.ui.components.verticalvideo.components.VideoActionSheetContent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules under the Watch and Video tabs and the livestream that were mended. */
@RunWith(RobolectricTestRunner::class)
class VideoRulesTest {
    /**
     * Registers ComponentActivity with the shadow package manager before the compose rule (order
     * 1) tries to launch it.
     */
    @get:Rule(order = 0) val host = object : ExternalResource() {
        override fun before() {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1) val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun aPortraitPlayerAsksTheAdServerForATallFrame() {
        val stream = StreamContentResponseDomain(id = "live-523", title = "News", videoUrls = listOf(DomainVideoUrl("http://127.0.0.1/media/live-523.wav", "serverSideDai")))
        val url = Uri.parse(stream.toLivestreamItem(ApplicationProvider.getApplicationContext(), null, true, true, null, null, null).videoUrl)
        // For these arguments, the mapped URL must ask for a frame 1920 high and 1080 wide, taller
        // than it is wide.
        assertEquals("1920", url.getQueryParameter("ads.player_height"))
        assertEquals("1080", url.getQueryParameter("ads.player_width"))
    }

    @Test
    fun turningCaptionsOrControlsOnDoesNotShare() {
        val toggles = mutableListOf<Int>()
        var shares = 0
        // The first callback records each value it is given and the second counts shares; captions
        // are expected to report 0 and controls 1, while Share reports -1 to the first callback
        // and also calls the second.
        val content = VideoActionSheetContent(false, false, 1f, { toggles += it }, { shares++ }, mutableStateOf(false))
        rule.setContent { Column { content() } }
        rule.onNodeWithText("Show captions").performClick()
        rule.onNodeWithText("Show controls").performClick()
        // Comparing pairs checks the recorded list and the share count in one assertion.
        assertEquals(listOf(0, 1) to 0, toggles.toList() to shares)
        rule.onNodeWithText("Share").performClick()
        assertEquals(listOf(0, 1, -1) to 1, toggles.toList() to shares)
    }

    @Test
    fun theLivestreamIsSharedWithoutAMissingSubtitle() {
        rule.setContent {
            val navController = rememberNavController()
            NavHost(navController, startDestination = "live") {
                // Gets a title and null for the next two arguments; the text shared must then be
                // the title alone.
                composable("live") { LivestreamTopButtons({ _, _, _ -> }, true, "Evening Report", null, null, it, "24/7_stream") }
            }
        }
        // The close button comes first, then share.
        rule.onAllNodes(hasClickAction())[1].performClick()
        // Share starts a chooser, and the intent being shared travels as the chooser's
        // EXTRA_INTENT.
        val chooser = shadowOf(rule.activity).nextStartedActivity
        // The typed getParcelableExtra overload exists only from API 33, so the deprecated one is
        // used here.
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Evening Report", shared.getStringExtra(Intent.EXTRA_TEXT))
    }
}
