/*
 * Drives MainActivity through its first-run onboarding under Robolectric and checks the Compose
 * screens and what the server behind StubApis stores. Each test calls launch to create the
 * activity, then moves from screen to screen with tap, which first calls waitFor so the splash
 * clock and network answers can catch up before it clicks. The empty compose rule attaches to the
 * activity that the Robolectric controller creates, and tearDown winds down that same controller.
 * savedTopics reads the push installation record back from the server, so a test can compare the
 * topics saved after each step.
 */
package com.dorrino.na.feature.onboarding

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.auth0.android.provider.SignInPage
import com.dorrino.na.android.MainActivity
import com.dorrino.na.core.StubApis
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.networking.ApiSettings
import com.dorrino.na.core.networking.api.PushApiService
import com.dorrino.na.core.ui.preview.OnboardingManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A first run through MainActivity: welcome, topic picker, permission step, over the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class OnboardingFlowTest {
    /**
     * An empty rule launches nothing itself; it finds the Compose content of the activity that
     * launch creates from the controller below.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val apis = StubApis()

    /**
     * The controller is only built here; setup() in launch creates, starts and resumes it, so a
     * test can first set state such as the base URL property or the sign-in fields.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java)

    private fun launch() {
        activity.setup()
    }

    /** Lets the clock run (the splash) and the server answer until [text] shows. */
    private fun waitFor(text: String) {
        // Runs at most 100 rounds. Each round advances the compose clock by 500 ms and sleeps 50
        // ms, so the wait gives up after 50 s of virtual time and about 5 s of real time.
        repeat(100) {
            if (rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()) return
            rule.mainClock.advanceTimeBy(500)
            // Advancing the virtual clock does not move work on other threads such as HTTP
            // responses, so a short real sleep gives that work time to land.
            Thread.sleep(50)
        }
        // Reached only when the text never appeared, so this assertion fails and names the missing
        // text.
        rule.onNodeWithText(text).assertExists()
    }

    private fun tap(text: String) {
        waitFor(text)
        rule.onNodeWithText(text).performClick()
        // Lets the recomposition after the click settle, so the next lookup sees the new screen
        // and not the old one.
        rule.waitForIdle()
    }

    /**
     * runBlocking wraps the suspend call. The installation id is "523-" plus this device's id, and
     * only the notificationTopic field is returned, for example listOf("crime", "weather-alerts")
     * after Crime is picked.
     */
    private fun savedTopics(): Any? = runBlocking {
        apis.create(PushApiService::class.java).getInstallation("523-${DeviceIdProvider(context).getDeviceId()}")["notificationTopic"]
    }

    @After
    fun tearDown() {
        // Winds the same controller through pause, stop and destroy, so no activity carries over
        // into the next test.
        activity.pause().stop().destroy()
        // The snapshot changes the teardown made are applied before the next test.
        rule.waitForIdle()
        // Puts the base URL back to the running server, which undoes the unreachable address that
        // anUnreachableServerShowsTheNoConnectionError sets for the rest of the JVM.
        System.setProperty(ApiSettings.BASE_URL_PROPERTY, apis.server.baseUrl)
    }

    @Test
    fun welcomeLeadsAGuestToTheStationsTopics() {
        launch()
        waitFor("Welcome to Local TV")
        rule.onNodeWithText("Sign in").assertExists()
        rule.onNodeWithText("Create account").assertExists()

        tap("Continue as guest")
        waitFor("Local News")
        rule.onNodeWithText("Weather").assertExists()
        rule.onNodeWithText("Crime").assertExists()
        // Offered on the web only.
        rule.onNodeWithText("High School Sports").assertDoesNotExist()
        // Continue waits for a pick.
        rule.onNodeWithText("Continue").assertIsNotEnabled()
        tap("Crime")
        rule.onNodeWithText("Continue").assertIsEnabled()
    }

    @Test
    fun signingInFromTheWelcomeGoesOnToThePermissionStep() {
        // The static sign-in fields are set before launch, so they are in place when Sign in is
        // tapped.
        SignInPage.email = "pat.reader@example.com"
        SignInPage.password = "Valley-Mornings-7"
        launch()
        tap("Sign in")
        waitFor("Allow location access")
        // A stored access_token in the auth storage preferences shows that sign-in completed, not
        // just that the screen moved on.
        assertNotNull(context.getSharedPreferences("com.auth0.authentication.storage", Context.MODE_PRIVATE).getString("access_token", null))
    }

    @Test
    fun pickedTopicsAreSavedAndARefusedLocationDropsWeatherAlerts() {
        launch()
        tap("Continue as guest")
        tap("Crime")
        tap("Continue")
        // Saved with the weather alerts, then the push prompt.
        waitFor("Stay in the know")
        assertEquals(listOf("crime", "weather-alerts"), savedTopics())
        tap("No thanks")
        tap("Maybe later")

        // The permission step: location first.
        waitFor("Allow location access")
        // The first No thanks here refuses location.
        tap("No thanks")
        tap("Continue")
        waitFor("Home")
        rule.onNodeWithText("Home").assertIsSelected()
        assertEquals(listOf("crime"), savedTopics())
        // Reaching Home must also clear the onboarding flag, so the next start skips it.
        assertFalse(OnboardingManager(context).isOnboardingVisible())
    }

    @Test
    fun locationRefusedForGoodIsGrantedInTheAppsSettings() {
        launch()
        tap("Continue as guest")
        // With nothing picked, Skip goes straight on without asking.
        tap("Skip")
        tap("No thanks")
        tap("Maybe later")
        tap("Allow")
        // The system request is answered: refused, with no rationale left, so refused for good.
        val shadow = shadowOf(activity.get())
        // The Allow tap made a real permission request; its request code and permissions are
        // needed to answer it.
        val request = shadow.lastRequestedPermission
        // Every requested permission is answered DENIED, with the array sized to match the
        // request.
        activity.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        tap("Go to settings")
        val settings = shadow.nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${context.packageName}", settings.dataString)
        // Continue stays disabled as long as location is neither granted nor refused in a way the
        // step accepts.
        rule.onNodeWithText("Continue").assertIsNotEnabled()

        // Granted there; back in the app the step moves on to the topics.
        shadowOf(activity.get().application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Pausing and resuming stands for coming back from the settings screen; the step has to
        // check the permission again on resume to enable Continue.
        activity.pause().resume()
        rule.waitForIdle()
        rule.onNodeWithText("Go to settings").assertDoesNotExist()
        rule.onNodeWithText("Continue").assertIsEnabled()
    }

    @Test
    fun skippingPickedTopicsAsksFirst() {
        launch()
        tap("Continue as guest")
        tap("Crime")
        // With a pick, Skip asks first; Go back closes the prompt and keeps the picker.
        tap("Skip")
        tap("Go back")
        rule.onNodeWithText("Unsaved changes").assertDoesNotExist()
        // Tapping Crime again unpicks it, so the next Skip goes on without the Unsaved changes
        // prompt.
        tap("Crime")
        tap("Skip")
        waitFor("Stay in the know")
    }

    @Test
    fun anUnreachableServerShowsTheNoConnectionError() {
        // Set before launch so the app's first requests use this address; tearDown restores the
        // server URL.
        System.setProperty(ApiSettings.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        launch()
        tap("Continue as guest")
        waitFor("Unable to load page")
        rule.onNodeWithText("Check your internet connection and try again.").assertExists()
        rule.onNodeWithText("Try again").assertExists()
    }
}
