/*
 * Robolectric tests of what a tapped notification does to MainActivity. The helper post builds a
 * NotificationServiceImpl and posts one notification through it. It then returns the Intent held
 * by that notification's content PendingIntent, so a test can replay a tap by handing that Intent
 * to the running activity through the controller. The first test posts two notifications, checks
 * that each keeps its own extras, and checks that replaying one switches to Home. The second test
 * points the image at a local socket that never answers and checks that the notification is still
 * posted.
 */
package com.dorrino.na.core.notifications

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dorrino.na.android.MainActivity
import com.dorrino.na.android.notification.NotificationNavigationHandler
import com.dorrino.na.core.domain.logger.TimberLogger
import com.dorrino.na.core.notifications.data.NotificationServiceImpl
import com.dorrino.na.core.ui.preview.OnboardingManager
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationTapTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * The activity is built but not created here. The first test creates it with setup(), while
     * post only needs its application and context.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private val activity get() = controller.get()

    private fun post(extras: Map<String, String>): Intent {
        val context = activity.applicationContext
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = NotificationServiceImpl(context, NotificationNavigationHandler(), TimberLogger())
        runBlocking { service.showNotification("Storm", "Warning issued", null, LinkedHashMap(extras), null) }
        val manager = context.getSystemService(NotificationManager::class.java)
        val posted = shadowOf(manager).allNotifications.last()
        // savedIntent is the Intent that the PendingIntent wraps, which newIntent can deliver as
        // if the user had tapped the notification.
        return shadowOf(posted.contentIntent).savedIntent
    }

    @Test
    fun tappingANotificationOpensTheHomeFeedWithItsOwnExtras() {
        // Onboarding was completed on an earlier run, so the app opens on the main screen.
        OnboardingManager(activity.applicationContext).completeOnboarding()
        controller.setup()
        rule.mainClock.advanceTimeBy(5_000)
        // Weather is selected first, so that Home being selected afterwards shows that the tap
        // switched tabs.
        rule.onNodeWithText("Weather").performClick()
        rule.onNodeWithText("Weather").assertIsSelected()

        val first = post(mapOf("destinationType" to "breaking", "id" to "1"))
        post(mapOf("destinationType" to "breaking", "id" to "2"))
        // A later notification leaves the earlier one's extras alone.
        assertEquals("1", first.getStringExtra("id"))
        // The default of false makes this check fail when the service did not add the flag.
        assertTrue(first.getBooleanExtra("from_notification", false))

        controller.newIntent(first)
        rule.waitForIdle()
        rule.onNodeWithText("Home").assertIsSelected()
        // The launch intent carried no id, so a value of 1 here shows that the activity took up
        // the replayed intent.
        assertEquals("1", activity.intent.getStringExtra("id"))
    }

    @Test
    fun aRichNotificationWhoseImageHostNeverAnswersIsStillPosted() {
        // The image host takes the connection and then says nothing.
        val host = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        val held = mutableListOf<Socket>()
        thread(isDaemon = true) { held += host.accept() }
        val context = activity.applicationContext
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = NotificationServiceImpl(context, NotificationNavigationHandler(), TimberLogger())
        val image = "http://127.0.0.1:${host.localPort}/storm.jpg"
        // The post runs on its own daemon thread, joined for at most 30 s, so a hung image load
        // cannot stall the test. The count below is read either way.
        thread(isDaemon = true) {
            runBlocking { service.showNotification("Storm", "Warning issued", image, linkedMapOf("destinationType" to "breaking"), null) }
        }.join(30_000)
        host.close()
        // The alert goes out without its image.
        assertEquals(1, shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }
}
