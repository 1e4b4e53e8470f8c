/*
 * Drives three subscription composables under Robolectric and checks what each one stores or
 * sends. The beta opt-in and offer sheets are checked through their callbacks and through the keys
 * they write to the "prompt_suppression" shared preferences. The waitlist screen gets a
 * PaintedDoorSignUpViewModel over an EngineApiService. That service comes either from StubApis or
 * from a Retrofit client pointed at a local port. The screen is checked through its submit
 * callback, the server's answer to a repeat sign-up, and its offline message. Every wait goes
 * through until, which polls a condition while the compose rule idles.
 */
package com.dorrino.na.feature.subscription

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.dorrino.na.core.StubApis
import com.dorrino.na.core.networking.api.EngineApiService
import com.dorrino.na.core.networking.di.NetworkModule
import com.dorrino.na.feature.subscription.ui.betaoptin.BetaOptInSheet
import com.dorrino.na.feature.subscription.ui.offer.OfferConfig
import com.dorrino.na.feature.subscription.ui.offer.OfferSheet
import com.dorrino.na.feature.subscription.ui.waitlist.PaintedDoorWaitlistScreen
import com.dorrino.na.feature.subscription.ui.waitlist.viewmodel.PaintedDoorSignUpViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException

/** The beta opt-in and offer sheets and the waitlist sign-up, over the stand-in server. */
@OptIn(ExperimentalMaterial3Api::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SubscriptionSheetsTest {
    /**
     * Has order 0, so it runs before the compose rule (order 1) and registers ComponentActivity
     * with the shadow package manager; without this, the activity that createComposeRule launches
     * cannot be resolved under Robolectric.
     */
    @get:Rule(order = 0) val host = object : ExternalResource() {
        override fun before() {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1) val rule = createComposeRule()

    private val apis = StubApis()
    /**
     * A getter rather than a stored value, so each read fetches the preferences from the current
     * test's application instead of keeping one instance across tests.
     */
    private val prompts get() = RuntimeEnvironment.getApplication().getSharedPreferences("prompt_suppression", Context.MODE_PRIVATE)

    /** Lets the app (and the server's replies) run until [done]. */
    private fun until(done: () -> Boolean) {
        // Polls at most 100 times, idling and then sleeping 50 ms after each failed check, so a
        // condition gets about five seconds of real time plus idle time; the final assertTrue
        // turns a timeout into a failed test instead of a silent return.
        repeat(100) {
            if (done()) return
            rule.waitForIdle()
            Thread.sleep(50)
        }
        assertTrue(done())
    }

    /**
     * Passes once at least one node shows exactly this text, so it serves both as a wait and as
     * the check that the text appeared.
     */
    private fun waitFor(text: String) = until { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun betaOptInJoinIsRemembered() {
        var joined = false
        // skipPartiallyExpanded opens the sheet fully so its button is on screen; onJoin only
        // flips a local flag, which is checked after the stored answer shows up.
        rule.setContent { BetaOptInSheet(rememberModalBottomSheetState(skipPartiallyExpanded = true), "KDRN", onJoin = { joined = true }, onDismiss = {}) }
        waitFor("Try the new KDRN app first")
        rule.onNodeWithText("Join the beta").performClick()
        // The answer may be written after the click returns, so the test polls the preference
        // before it checks the callback.
        until { prompts.getString("beta_opt_in_answer", null) == "joined" }
        assertTrue(joined)
    }

    @Test
    fun offerShowsItsPriceAndNotNowIsRecorded() {
        var dismissed = false
        // Only price is set on OfferConfig, which leaves the other fields blank for the
        // bundled-copy check below.
        rule.setContent { OfferSheet(rememberModalBottomSheetState(skipPartiallyExpanded = true), OfferConfig(price = "$4.99 a month"), onContinue = {}, onDismiss = { dismissed = true }) }
        waitFor("$4.99 a month")
        // Blank fields show the bundled copy.
        rule.onNodeWithText("Go ad-free").assertExists()
        rule.onNodeWithText("Not now").performClick()
        // Any timestamp above zero under prompt_dismissed_at shows the dismissal was stored; 0L is
        // what getLong returns when the key is absent.
        until { prompts.getLong("prompt_dismissed_at", 0L) > 0L }
        assertTrue(dismissed)
    }

    @Test
    fun waitlistSignUpPostsTheAddressOnce() {
        var signedUp: String? = null
        // The model gets one service from StubApis, and the repeat sign-up below creates a second
        // service from the same StubApis, so the refusal shows state kept by the server, not by
        // the model.
        val model = PaintedDoorSignUpViewModel(apis.create(EngineApiService::class.java))
        rule.setContent { PaintedDoorWaitlistScreen(onSubmit = { signedUp = it }, onDismiss = {}, model = model) }
        waitFor("Join the waitlist")
        // With the address field still empty, the submit button is disabled.
        rule.onNodeWithText("Join the waitlist").assertIsNotEnabled()
        rule.onNodeWithText("E-mail address").performTextInput("reader@example.com")
        rule.onNodeWithText("Join the waitlist").performClick()
        until { signedUp != null }
        assertEquals("reader@example.com", signedUp)
        // The server has it: a second sign-up of the same address is refused there.
        val again = runCatching { runBlocking { apis.create(EngineApiService::class.java).joinWaitlist(mapOf("email" to "reader@example.com")) } }
        // runCatching keeps the HttpException; if the call succeeded, exceptionOrNull is null and
        // the cast throws, which fails the test as well.
        assertEquals(409, (again.exceptionOrNull() as HttpException).code())
    }

    @Test
    fun waitlistWithoutAConnectionSaysSoAndStays() {
        // Uses the app's own NetworkModule client and Retrofit setup but a base URL on the
        // loopback address at port 9; the test relies on that request failing so the model shows
        // its no-connection message.
        val offline = NetworkModule.retrofit(NetworkModule.provideOkHttpClient(), "http://127.0.0.1:9/").create(EngineApiService::class.java)
        var signedUp = false
        rule.setContent { PaintedDoorWaitlistScreen(onSubmit = { signedUp = true }, onDismiss = {}, model = PaintedDoorSignUpViewModel(offline)) }
        waitFor("Join the waitlist")
        rule.onNodeWithText("E-mail address").performTextInput("reader@example.com")
        rule.onNodeWithText("Join the waitlist").performClick()
        waitFor("No connection. Check your internet and try again.")
        // onSubmit must not fire when the post fails, so the screen stays on the form.
        assertTrue(!signedUp)
    }
}
