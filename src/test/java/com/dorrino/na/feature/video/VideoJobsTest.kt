/*
 * Runs MainActivity against StubServer and checks the Watch tab, the Video tab, the livestream
 * player and casting by inspecting the media3 players. players walks the whole window view tree
 * and collects the Player of each PlayerView. served reads the URI of a player's current item, and
 * playerOf selects the player whose URI path matches, so tests identify players by the media the
 * server sent. settle and openTab advance the compose clock one second at a time with short real
 * sleeps, so server replies on other threads arrive between frames. The last test calls
 * VideoPlayerPool directly.
 */
package com.dorrino.na.feature.video

import com.dorrino.na.core.ui.preview.OnboardingManager
import androidx.test.core.app.ApplicationProvider
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.lifecycle.ViewModelProvider
import androidx.media3.ui.PlayerView
import com.dorrino.na.android.MainActivity
import com.dorrino.na.core.ui.components.verticalvideo.components.VideoPlayerPool
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import tv.vizbee.api.VizbeeContext

/** The Watch and Video tabs, the livestream and casting as MainActivity shows them, over the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class VideoJobsTest {
    init {
        // A later run: onboarding was completed on the first one.
        OnboardingManager(ApplicationProvider.getApplicationContext()).completeOnboarding()
    }

    /**
     * Its baseUrl is compared with player URIs, and its requests list, holding entries such as
     * "GET /engine/articles/vid-201", is checked for calls the app made.
     */
    private val server = StubServer.ensureStarted()

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    // A second at a time; the stand-in server answers on its own threads meanwhile.
    private fun settle(seconds: Int = 2) = repeat(seconds) {
        rule.mainClock.advanceTimeBy(1_000)
        rule.waitForIdle()
        Thread.sleep(100)
    }

    private fun openTab(label: String) {
        // Eight seconds of clock let the app get past startup before the bottom bar is clicked.
        settle(8)
        rule.onNodeWithText(label).performClick()
        // Each poll advances one more second; the tab counts as open once at least one PlayerView
        // has a player attached.
        rule.waitUntil(10_000) {
            settle(1)
            players().isNotEmpty()
        }
        settle()
    }

    private fun players(): List<Player> {
        // Depth first: a view, then every descendant of each child in order; a view that is not a
        // ViewGroup contributes only itself.
        fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())
        // mapNotNull drops PlayerViews that have no player attached yet.
        return rule.activity.window.decorView.all().filterIsInstance<PlayerView>().mapNotNull { it.player }
    }

    /**
     * Throws if the player has no current item or the item has no local configuration; the result
     * is reparsed as android.net.Uri for access to its path and query.
     */
    private fun Player.served(): Uri = Uri.parse(currentMediaItem!!.localConfiguration!!.uri.toString())

    /**
     * first throws NoSuchElementException when no player serves that path, which the runCatching
     * polls below turn into "not yet".
     */
    private fun playerOf(path: String): Player = players().first { it.served().path == path }

    @Test
    fun watchTabShowsTheLivestreamAndTheVideoCarouselsAndPlaysACardInTheVideoTab() {
        openTab("Watch")
        // The carousels come with the /watch page, the livestream card with its own reply.
        rule.waitUntil(10_000) {
            settle(1)
            rule.onAllNodesWithText("News Video").fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithText("KDRN News 24/7").assertExists()
        rule.onNodeWithText("Shorts").assertExists()
        rule.onNodeWithText("News Video").assertExists()

        // Clicking a video card on the Watch tab is expected to switch to the Video tab and play
        // that card's video.
        rule.onNodeWithContentDescription("Watch: the bridge's first cars").performClick()
        // The Video tab's feed comes with its own request.
        rule.waitUntil(10_000) {
            settle(1)
            runCatching { playerOf("/media/vid-201.wav") }.isSuccess
        }
        rule.onNodeWithText("Video").assertIsSelected()
        // playWhenReady shows the card's video was started, not just loaded.
        assertTrue(playerOf("/media/vid-201.wav").playWhenReady)
    }

    @Test
    fun videoTabPlaysTheServedFeedWithMuteAndTheSpeedPicked() {
        openTab("Video")
        val player = playerOf("/media/vid-201.wav")
        // With the path removed, the served URI must equal the server's base URL, ignoring
        // trailing slashes, so the feed's media is loaded from this server.
        assertEquals(server.baseUrl.trimEnd('/'), player.served().buildUpon().path(null).build().toString().trimEnd('/'))
        assertTrue(player.playWhenReady)

        rule.onNodeWithContentDescription("Mute").performClick()
        // The volume is set once the player has its media, which the server sends.
        rule.waitUntil(10_000) {
            settle(1)
            player.volume == 0f
        }
        assertEquals(0f, player.volume)

        rule.onNodeWithContentDescription("Menu").performClick()
        settle(1)
        rule.onNodeWithText("Playback speed").performClick()
        settle(1)
        rule.onNodeWithText("1.5x").performClick()
        settle(1)
        // The speed is read back from the player's playbackParameters after the menu choice.
        assertEquals(1.5f, player.playbackParameters.speed)
        // The options sheet reads the speed back.
        rule.onNodeWithText("1.5x").assertExists()
    }

    @Test
    fun watchTabLivestreamPlaysTheServedStreamWithItsControls() {
        openTab("Watch")
        val player = playerOf("/media/live-523.wav")
        // The livestream URI carries the channel as its ads.channel query parameter.
        assertEquals("KDRN", player.served().getQueryParameter("ads.channel"))

        rule.onNodeWithContentDescription("Mute").performClick()
        rule.onNodeWithContentDescription("Turn captions on").performClick()
        settle(1)
        assertEquals(0f, player.volume)
        // Captions count as on when text tracks are no longer in the player's disabled track
        // types.
        assertFalse(C.TRACK_TYPE_TEXT in player.trackSelectionParameters.disabledTrackTypes)

        rule.onNodeWithContentDescription("Enter full screen").performClick()
        settle()
        // Full screen requests sensor landscape and hides the rest of the Watch page, such as
        // Shorts; leaving it requests user portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, rule.activity.requestedOrientation)
        rule.onNodeWithText("Shorts").assertDoesNotExist()
        rule.onNodeWithContentDescription("Exit full screen").performClick()
        settle()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, rule.activity.requestedOrientation)
    }

    @Test
    fun castingPicksAScreenPlaysTheVideoThereAndShowsTheRemote() {
        val connectivity = rule.activity.getSystemService(ConnectivityManager::class.java)!!
        // Gives the active network Wi-Fi transport before the tab opens; the test expects the
        // "Watch on your TV" prompt with it.
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) },
        )
        openTab("Video")
        rule.onNodeWithText("Watch on your TV").assertExists()

        rule.onNodeWithContentDescription("Cast to tv").performClick()
        settle(1)
        rule.onNodeWithText("Kitchen Chromecast").performClick()
        rule.waitUntil(10_000) {
            settle(1)
            // Polls until the casting session reports a video status, the sign that the chosen
            // screen took the video.
            VizbeeContext.getInstance().sessionManager.currentSession?.videoClient?.videoStatus != null
        }
        settle(1)
        // The screen picked plays the video, resolved by its GUID through the app's adapter.
        assertTrue("GET /engine/articles/vid-201" in server.requests)
        rule.onNodeWithText("Kitchen Chromecast").assertExists()
        rule.onNodeWithText("Disconnect").assertExists()

        rule.onNodeWithContentDescription("Pause").performClick()
        settle(1)
        assertEquals(3, VizbeeContext.getInstance().sessionManager.currentSession!!.videoClient!!.videoStatus!!.playerState)
        rule.onNodeWithText("Disconnect").performClick()
        settle(1)
        // After Disconnect, the session manager reports no connection.
        assertFalse(VizbeeContext.getInstance().sessionManager.isConnected)
    }

    @Test
    fun aPageAcquiredAgainForAnotherVideoPlaysTheNewOne() {
        // As after a feed refresh: the first page now holds another video.
        val pool = VideoPlayerPool(rule.activity, ViewModelProvider(rule.activity)[AnalyticsViewModel::class.java])
        val first = "${server.baseUrl.trimEnd('/')}/media/vid-201.wav"
        val second = "${server.baseUrl.trimEnd('/')}/media/vid-202.wav"
        // Acquires slot 0 for the first URL, then again for the second; the player returned the
        // second time must hold the new URL as its mediaId, not the old one.
        pool.acquire(0, first, null)
        assertEquals(second, pool.acquire(0, second, null).currentMediaItem!!.mediaId)
        // Releases the pool's players at the end of the test.
        pool.release()
    }
}
