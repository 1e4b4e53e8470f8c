/*
 * Runs MainActivity under Robolectric and drives the "Share with us" form reached from the Profile
 * tab. Before each test, TestMediaProvider is registered under the "test.gallery" authority and
 * answers the form's type and size queries. pick hands a content URI back as the result of the
 * picker activity and registers that URI's bytes with the shadow content resolver. bytes produces
 * the content in both places, so the reported size matches the stream. Onboarding is marked
 * complete during construction and internet capability is set in @Before, so the app opens on its
 * tabs and the form's connectivity check passes.
 */
package com.dorrino.na.feature.ugc

import com.dorrino.na.core.ui.preview.OnboardingManager
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.dorrino.na.android.MainActivity
import com.dorrino.na.core.StubApis
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

private fun bytes(uri: Uri) = "picture of ${uri.lastPathSegment}".toByteArray()

/** A gallery for the photo picker: each file's type comes from its name (its bytes are registered with the resolver). */
class TestMediaProvider : ContentProvider() {
    override fun onCreate() = true
    // Only the path suffix decides the type: ".jpg" gives image/jpeg, and anything else, such as
    // notes.pdf, gives application/pdf; path!! throws for a URI without a path.
    override fun getType(uri: Uri) = if (uri.path!!.endsWith(".jpg")) "image/jpeg" else "application/pdf"
    // Ignores the projection, selection and sort, and returns one row with only the SIZE column,
    // so a query for any other column finds none.
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf(OpenableColumns.SIZE)).apply { addRow(arrayOf<Any>(bytes(uri).size.toLong())) }
    // Writes are refused: insert returns null, and delete and update report zero rows.
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

/** Share with us from the Profile tab, over the stand-in server's place search and upload. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ShareWithUsTest {
    /**
     * Runs while the test class is constructed, before the activity rule launches MainActivity.
     */
    init {
        // A later run: onboarding was completed on the first one.
        OnboardingManager(ApplicationProvider.getApplicationContext()).completeOnboarding()
    }

    private val apis = StubApis()

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun gallery() {
        Robolectric.setupContentProvider(TestMediaProvider::class.java, "test.gallery")
        // The host's network has internet access (the form checks before it sends).
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Attaches the INTERNET capability to the network that ConnectivityManager reports as
        // active.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun waitFor(text: String): SemanticsNodeInteraction {
        // Waits up to 15 s for a node with exactly this text, then returns the first match, so
        // text that appears twice does not break the lookup.
        rule.waitUntil(15_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        return rule.onAllNodesWithText(text).onFirst()
    }

    /** Scrolls whichever list holds [text] (the profile list, or the sheet's form) to it. */
    private fun scrollTo(text: String) = rule.waitUntil(15_000) {
        val lists = rule.onAllNodes(hasScrollAction())
        lists.fetchSemanticsNodes().indices.reversed().any { runCatching { lists[it].performScrollToNode(hasText(text)) }.isSuccess }
    }

    private fun openShareWithUs() {
        // Advances the test clock ten seconds in one-second steps, with real sleeps between, so
        // startup and server replies on other threads finish before the bottom bar is used.
        repeat(10) {
            rule.mainClock.advanceTimeBy(1_000)
            rule.waitForIdle()
            Thread.sleep(200)
        }
        // onLast clicks the last node reading "Profile", skipping any earlier node with the same
        // text.
        rule.onAllNodesWithText("Profile").onLast().performClick()
        waitFor("Location")
        scrollTo("Seen something newsworthy? Share your photos and videos with us.")
        waitFor("Seen something newsworthy? Share your photos and videos with us.").performClick()
        waitFor("Share with us")
    }

    /** Opens the photo picker from the media menu and answers it with [name] from the gallery. */
    private fun pick(name: String) {
        // The media menu opens first; its "Upload photo" entry then starts the picker for a
        // result.
        waitFor("Add photos or a video").performClick()
        waitFor("Upload photo").performClick()
        rule.waitForIdle()
        val shadow = shadowOf(rule.activity)
        // Takes the intent the app started for a result; receiveResult needs this same intent to
        // route the reply back to the launcher that asked.
        val request = shadow.nextStartedActivityForResult
        val uri = Uri.parse("content://test.gallery/$name")
        // Registered before the result is delivered, so the stream exists as soon as the app opens
        // the URI.
        shadowOf(rule.activity.contentResolver).registerInputStreamSupplier(uri) { bytes(uri).inputStream() }
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        rule.waitForIdle()
    }

    @Test
    fun aPhotoWithItsFormAndPlaceIsSentToTheServer() {
        openShareWithUs()
        pick("storm.jpg")
        // The email field's hint is its own, not the label again.
        waitFor("name@example.com")
        // The indexes follow the order of editable nodes in the form: a name goes into 2, the
        // email into 3 and the place query into 4, so reordering the form's fields breaks these
        // indexes.
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("Flooded street")
        fields[2].performTextInput("Pat Reader")
        // A partial address makes the form show its email error, and Submit stays disabled.
        fields[3].performTextInput("pat@")
        waitFor("Enter a valid email address.")
        rule.onAllNodes(hasText("Submit") and isNotEnabled()).onFirst().assertExists()
        // performTextInput appends to the existing text, so the field now holds the whole address.
        fields[3].performTextInput("example.com")
        // Place suggestions come from the server's place search.
        fields[4].performTextInput("Wilk")
        waitFor("Wilkes-Barre, PA 18701").performClick()
        scrollTo("Submit")
        // Filtering on isEnabled shows the form now accepts every entry.
        rule.onAllNodes(hasText("Submit") and isEnabled()).onFirst().performClick()
        waitFor("Thanks! Your submission was sent.")
    }

    @Test
    fun aFileOfAnotherTypeIsRefusedWithItsMessage() {
        openShareWithUs()
        // The provider types notes.pdf as application/pdf, so the form refuses it.
        pick("notes.pdf")
        waitFor("This file type is not supported.")
        // The photo that follows is taken and clears the message.
        pick("storm.jpg")
        // Polls until the message disappears, because the accepted photo may clear it only after
        // the next recompositions.
        rule.waitUntil(15_000) { rule.onAllNodesWithText("This file type is not supported.").fetchSemanticsNodes().isEmpty() }
        // With one photo attached, the media button reads "Add more photos".
        waitFor("Add more photos")
    }

    @Test
    fun useMyCurrentLocationTakesTheDevicesFix() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Grants both location permissions so the app can read a fix without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // A GPS fix at 41.41, -75.66, stamped with the current time; the card is expected to show
        // it as "41.4100, -75.6600", four decimals each.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 41.41; longitude = -75.66; time = System.currentTimeMillis() },
        )
        openShareWithUs()
        scrollTo("Use my current location")
        waitFor("Use my current location").performClick()
        // The map card centres on the place found there.
        waitFor("41.4100, -75.6600")
    }

    @Test
    fun closingTheDiscardQuestionKeepsTheFormShown() {
        openShareWithUs()
        // Typing into the first field marks the form as started, which makes its close icon ask
        // before discarding.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Flooded street")
        // The form's close icon (it has no label) sits beside its title; a started form asks first.
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasText("Share with us"))).onFirst().performClick()
        waitFor("Discard your submission?")
        // onLast picks the last node described "Close", expected to be the dialog's, which follows
        // the form's own close icon in the tree.
        rule.onAllNodesWithContentDescription("Close").onLast().performClick()
        rule.waitUntil(15_000) { rule.onAllNodesWithText("Discard your submission?").fetchSemanticsNodes().isEmpty() }
        rule.waitForIdle()
        // The typed text still being displayed shows that closing the dialog neither discarded nor
        // dismissed the form.
        waitFor("Flooded street").assertIsDisplayed()
    }
}
