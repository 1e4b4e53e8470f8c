/*
 * Robolectric tests that MainActivity routes view links and replayed notification taps to the
 * screen they name, against StubServer started in init. launch builds and sets up the activity,
 * stops the Compose clock from advancing by itself and waits for Home. settleUntil then moves the
 * clock by hand while polling a condition. tap posts a notification through
 * NotificationServiceImpl, finds the one new entry and passes its content intent to newIntent, as
 * a user's tap would. close tears down whichever activity the test launched.
 */
package com.dorrino.na.core.ui.deepLink

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.dorrino.na.android.MainActivity
import com.dorrino.na.android.notification.NotificationNavigationHandler
import com.dorrino.na.core.domain.logger.TimberLogger
import com.dorrino.na.core.notifications.data.NotificationServiceImpl
import com.dorrino.na.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Links and tapped notifications reaching MainActivity, routed to what they name. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    init {
        StubServer.ensureStarted()
    }

    /**
     * commit writes synchronously, so the flag is stored before the activity reads it.
     */
    private fun completeOnboarding() =
        app.getSharedPreferences("onboarding_prefs", Context.MODE_PRIVATE).edit().putBoolean("onboarding_completed", true).commit()

    private var controller: ActivityController<MainActivity>? = null

    /** Closes the activity, so that nothing of it runs on into the next test. */
    @After
    fun close() {
        // The safe calls make this do nothing when the test never launched an activity.
        controller?.pause()?.stop()?.destroy()
    }

    /** The Video and Watch tabs play videos whose frames never stop, so the clock goes on by hand. */
    private fun launch(intent: Intent = Intent(app, MainActivity::class.java)): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also {
            rule.mainClock.autoAdvance = false
            controller = it
            settleUntil { shown("Home") }
        }

    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    /**
     * Each round advances 500 ms of Compose time, waits for idle, checks done, then sleeps 100 ms
     * of real time while the server replies. After 30 s of wall time it returns without failing,
     * leaving the next assertion to report.
     */
    private fun settleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            rule.mainClock.advanceTimeBy(500)
            rule.waitForIdle()
            if (done()) return
            Thread.sleep(100)
        }
    }

    /**
     * fetchSemanticsNodes returns an empty list rather than throwing, so this works as a poll
     * condition.
     */
    private fun shown(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun namedRoutesAndVideoLinksOpenTheirTabs() {
        completeOnboarding()
        // The link is a bare route name, with no scheme or host.
        val controller = launch(link("weather"))
        rule.onNodeWithText("Weather").assertIsSelected()

        controller.newIntent(link("https://www.kdrn.example/video/vid-201"))
        // runCatching turns a failed selection check into false, so the loop retries until the tab
        // switch lands.
        settleUntil { runCatching { rule.onNodeWithText("Video").assertIsSelected() }.isSuccess }
        rule.onNodeWithText("Video").assertIsSelected()
    }

    private fun tap(controller: ActivityController<MainActivity>, extras: Map<String, String>, actionUrl: String?) {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = NotificationServiceImpl(app, NotificationNavigationHandler(), TimberLogger())
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // A snapshot of the notifications already posted, including those from an earlier tap in
        // the same test.
        val earlier = notifications.allNotifications.toSet()
        runBlocking { service.showNotification("News", "Tap to read", null, LinkedHashMap(extras), actionUrl) }
        // The list keeps no posting order, so the new one is the one not there before.
        val posted = (notifications.allNotifications - earlier).single()
        // single above throws unless exactly one notification is new. Its saved intent then
        // reaches the running activity as a new intent.
        controller.newIntent(shadowOf(posted.contentIntent).savedIntent)
    }

    @Test
    fun aTappedNotificationOpensTheArticleOrScreenItNames() {
        completeOnboarding()
        val controller = launch()
        tap(controller, mapOf("destinationType" to "article"), "https://www.kdrn.example/article/art-102")
        // The story's byline, which only its article page shows (the feed may list its headline).
        settleUntil { shown("Casey Moore") }
        rule.onNodeWithText("Casey Moore").assertExists()

        // There is no action URL here, so the routing rests on the destination type alone.
        tap(controller, mapOf("destinationType" to "show"), null)
        settleUntil { runCatching { rule.onNodeWithText("Watch").assertIsSelected() }.isSuccess }
        rule.onNodeWithText("Watch").assertIsSelected()
    }
}
