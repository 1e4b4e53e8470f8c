/*
 * Builds the LaunchDarkly client through the module's generated provider, with a fixed anonymous
 * id and the app's DeviceIdProvider, then exercises LaunchDarklyManager on top of it. One test
 * reads flag values and the fallback defaults. The other switches the client's context to an
 * identified user and back, checking the key, anonymity and the stationname attribute.
 */
package com.dorrino.na.core.common.featureflags

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dorrino.na.core.common.di.LaunchDarklyModule_ProvideLaunchDarklyClientFactory
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.domain.service.RudderDataLayerService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchDarklyManagerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val client = LaunchDarklyModule_ProvideLaunchDarklyClientFactory.provideLaunchDarklyClient(
        app,
        object : RudderDataLayerService { override val anonymousId = "anon-1" },
        DeviceIdProvider(app),
    )
    /**
     * The second argument matches the data layer's anonymousId, and it is the key resetToAnonymous
     * is checked to restore.
     */
    private val manager = LaunchDarklyManager(client, "anon-1")

    @Test
    fun flagFileTurnsGatedUiOn() {
        assertTrue(manager.getBoolean("scout-android-topnav-boolean-enable", false))
        assertTrue(manager.getBoolean("surge-shareWithUs-boolean-enable", false))
        // A key the flag file doesn't hold falls back to the caller's default.
        assertFalse(manager.getBoolean("no-such-flag", false))
        // getInt and getFeatureFlagJson fall back the same way: 7 comes back unchanged, and a
        // missing JSON flag gives an empty object.
        assertEquals(7, manager.getInt("no-such-flag", 7))
        assertEquals("{}", manager.getFeatureFlagJson("no-such-flag").json)
    }

    @Test
    fun identifyAndResetSwitchTheClientContext() = runBlocking {
        manager.identifyUser("user-1001", "pat.reader@example.com")
        assertEquals("user-1001", client.context.key)
        assertFalse(client.context.isAnonymous)
        assertEquals("KDRN", client.context.getValue("stationname").stringValue())

        manager.resetToAnonymous()
        assertEquals("anon-1", client.context.key)
        assertTrue(client.context.isAnonymous)
    }
}
