/*
 * Exercises the Profile tab of MainActivity under Robolectric and checks each result both on
 * screen and on the server behind StubApis. The init block marks onboarding complete while the
 * test class is constructed, before the compose rule launches the activity, so the app opens past
 * onboarding. Each test starts with openProfile, which lets ten seconds pass, taps the last
 * "Profile" node and waits for the list. The helpers tapInList and scrollTo take the first
 * scrollable node to be the profile list. Server effects are read back through the service
 * interfaces or with a raw POST to auth/web-login.
 */
package com.dorrino.na.feature.profile

import com.dorrino.na.core.ui.preview.OnboardingManager
import android.content.Context
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.auth0.android.provider.SignInPage
import com.dorrino.na.android.MainActivity
import com.dorrino.na.core.StubApis
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.networking.ApiSettings
import com.dorrino.na.core.networking.api.AccountApiService
import com.dorrino.na.core.networking.api.EngineApiService
import com.dorrino.na.core.networking.api.PushApiService
import com.launchdarkly.sdk.android.LDClient
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The profile screens through MainActivity's Profile tab, over the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ProfileJobsTest {
    private val apis = StubApis()
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * JUnit constructs the test class before it applies rules, so this runs before the activity
     * from the rule below is launched.
     */
    init {
        // A later run: onboarding was completed on the first one.
        OnboardingManager(ApplicationProvider.getApplicationContext()).completeOnboarding()
    }

    /**
     * Launches MainActivity before every test body, so the test has no say in when the activity is
     * created.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Each second advances the compose clock 1000 ms, waits for idle and sleeps 200 ms. So
     * settle(10) is 10 s of virtual time and about 2 s of real time.
     */
    private fun settle(seconds: Int) = repeat(seconds) {
        rule.mainClock.advanceTimeBy(1_000)
        rule.waitForIdle()
        Thread.sleep(200)
    }

    private fun waitFor(text: String): SemanticsNodeInteraction {
        // Polls for up to 15 s. The first match is returned because labels such as "Crime" or
        // "Confirm" can match more than one node.
        rule.waitUntil(15_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        return rule.onAllNodesWithText(text).onFirst()
    }

    /** Scrolls the profile list to the row with [text] and taps it. */
    private fun tapInList(text: String) {
        // performScrollToNode fails if no child with the text exists yet; scrollTo below retries
        // that case.
        rule.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(text))
        waitFor(text).performClick()
    }

    private fun scrollTo(text: String) =
        rule.waitUntil(15_000) { runCatching { rule.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(text)) }.isSuccess }

    private fun openProfile() {
        settle(10)
        // Several nodes carry the text "Profile", and the last one is clicked.
        rule.onAllNodesWithText("Profile").onLast().performClick()
        waitFor("Location")
    }

    private fun signIn(email: String, password: String) {
        SignInPage.email = email
        SignInPage.password = password
        waitFor("Sign up or log in").performClick()
        // Waiting for Log out confirms the sign-in finished before the caller goes on.
        scrollTo("Log out")
    }

    private fun webLogin(email: String, password: String): Int {
        // Posts straight to the server, outside the app, so the tests can check credentials. It
        // returns the HTTP status: 200 when the server accepts them, and 401 for a deleted account
        // in deleteAccountSignsOutAndTheAccountIsGone.
        val connection = URL(ApiSettings.baseUrl + "auth/web-login").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("client_id=test&email=$email&password=$password".toByteArray()) }
        return connection.responseCode
    }

    /**
     * getOrCreate gives a device id even if the app has not stored one yet. Registrations,
     * installations and bookmarks are looked up by this id.
     */
    private val deviceId get() = DeviceIdProvider(context).getOrCreate()

    @Test
    fun profileShowsItsSectionsAndOpensTheStationLinks() {
        openProfile()
        listOf("Personalize your experience", "Notifications", "Saved stories", "Sign up or log in").forEach { waitFor(it) }
        // The links come with the station's config; until then a tap only says the link can't open.
        var opened: android.content.Intent? = null
        // The tap is repeated inside the wait because a tap before the station config arrives
        // starts no activity. Each round takes the next started activity from the shadow queue.
        rule.waitUntil(15_000) {
            tapInList("Terms and conditions")
            opened = org.robolectric.Shadows.shadowOf(rule.activity.application).nextStartedActivity
            opened != null
        }
        assertEquals("https://www.kdrn.example/terms", opened?.dataString)
    }

    @Test
    fun signInThroughTheWebLoginThenSignOut() {
        openProfile()
        signIn("pat.reader@example.com", "Valley-Mornings-7")
        val store = context.getSharedPreferences("com.auth0.authentication.storage", Context.MODE_PRIVATE)
        assertNotNull(store.getString("access_token", null))
        // The flag client now evaluates for the signed-in user's app-wide id.
        assertTrue(LDClient.get().context.key.startsWith("dorrino-"))

        waitFor("Log out").performClick()
        waitFor("Confirm").performClick()
        // Scrolling back to the sign-up row shows that the signed-out state is on screen again.
        scrollTo("Sign up or log in")
        waitFor("Sign up or log in")
        assertNull(store.getString("access_token", null))
    }

    @Test
    fun changePasswordChecksTheCurrentOneOnTheServer() {
        openProfile()
        signIn("casey.local@example.com", "sunnyday2024")
        tapInList("Edit")
        waitFor("Change your password")
        // The fields are taken in the order they are composed: index 0 is the current password and
        // index 1 the new one.
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("not-my-password")
        fields[1].performTextInput("Brighter-Days-9")
        waitFor("Change password").performClick()
        waitFor("Password is incorrect")

        // A current password that would not meet the new-password rules is still the account's.
        fields[0].performTextReplacement("sunnyday2024")
        waitFor("Change password").performClick()
        waitFor("Your password has been changed.")
        // A 200 from a direct login with the new password shows the change reached the server.
        assertEquals(200, webLogin("casey.local@example.com", "Brighter-Days-9"))
    }

    @Test
    fun forgotPasswordSendsTheTypedEmail() {
        openProfile()
        signIn("pat.reader@example.com", "Valley-Mornings-7")
        tapInList("Edit")
        waitFor("Forgot password?").performClick()
        waitFor("Forgot your password?")
        // The last text field on the screen takes the email.
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("pat.reader@example.com")
        waitFor("Continue").performClick()
        waitFor("Email sent. Please check your inbox.")
    }

    @Test
    fun deleteAccountSignsOutAndTheAccountIsGone() {
        openProfile()
        signIn("jo.leaving@example.com", "Quiet-Evenings-5")
        tapInList("Delete account")
        waitFor("Confirm").performClick()
        scrollTo("Sign up or log in")
        // The server now answers 401 for the deleted account's old credentials.
        assertEquals(401, webLogin("jo.leaving@example.com", "Quiet-Evenings-5"))
    }

    @Test
    fun notificationTopicIsSavedOnTheDeviceRegistration() {
        openProfile()
        waitFor("Notifications").performClick()
        waitFor("Crime")
        waitFor("Crime").performClick()
        settle(3)
        rule.waitUntil(10_000) {
            // Polls the device registration for up to 10 s until its topics are exactly
            // listOf("crime"), because saving the tapped topic takes time.
            runBlocking { apis.create(AccountApiService::class.java).getDeviceRegistration("523", deviceId, null).topics } == listOf("crime")
        }
    }

    @Test
    fun bookmarksOpenFromTheProfileAndCanBeDeleted() {
        // Seeded on the server after the rule has launched the activity, but before openProfile
        // waits, so the Saved stories section can load it. userId is this device's id.
        runBlocking {
            apis.create(EngineApiService::class.java).addBookmark(
                mapOf("userId" to deviceId, "id" to "story-42", "siteId" to "523", "title" to "Bridge reopens after repairs", "fullAuthorByline" to "Jordan Pike"),
            )
        }
        openProfile()
        waitFor("Bridge reopens after repairs")
        waitFor("View bookmarks").performClick()
        waitFor("Edit").performClick()
        waitFor("Done")
        rule.waitUntil(15_000) { rule.onAllNodesWithContentDescription("Delete").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription("Delete").onFirst().performClick()
        waitFor("No saved stories yet")
        // The server's list being empty shows the delete went through the API, not just off the
        // screen.
        assertTrue(runBlocking { apis.create(EngineApiService::class.java).getBookmarks(deviceId).items.isEmpty() })
    }

    @Test
    fun personalizeOpensTheTopicPickerWithTheSavedTopicsAndReturns() {
        openProfile()
        waitFor("Notifications").performClick()
        waitFor("Crime").performClick()
        settle(3)
        // onBackPressed must run on the UI thread; it leaves the Notifications screen and returns
        // to the profile list.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        tapInList("Personalize your experience")
        // The saved topic comes picked: Continue saves it, then the push prompt; the stay-connected sheet's Sign up ends it and signs in.
        waitFor("Continue").performClick()
        waitFor("No thanks").performClick()
        SignInPage.email = "pat.reader@example.com"
        SignInPage.password = "Valley-Mornings-7"
        waitFor("Sign up").performClick()
        // Waits until the topic picker's Local News entry is gone, which shows the sign-up step
        // left the picker.
        rule.waitUntil(15_000) { rule.onAllNodesWithText("Local News").fetchSemanticsNodes().isEmpty() }
        scrollTo("Log out")
        // The topic saved earlier comes back picked. Continue stores it together with
        // weather-alerts in the installation record.
        assertEquals(listOf("crime", "weather-alerts"), runBlocking { apis.create(PushApiService::class.java).getInstallation("523-$deviceId")["notificationTopic"] })
    }
}
