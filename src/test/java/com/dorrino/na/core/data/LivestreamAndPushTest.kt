/*
 * Checks two data paths against the StubApis services. The first is a livestream fetched by
 * LivestreamRepositoryImpl and mapped through toLivestreamItem and toVideoModel into a playable
 * model with ad query parameters. The second is push registration through PushRepositoryImpl,
 * which first registers and then updates topics. Its result is read back from the installation
 * record stored under the station and device id.
 */
package com.dorrino.na.core.data

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.dorrino.na.core.StubApis
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.data.mapper.toLivestreamItem
import com.dorrino.na.core.data.mapper.toVideoModel
import com.dorrino.na.core.data.push.PushTokenProviderImpl
import com.dorrino.na.core.data.remote.LocationProviderImpl
import com.dorrino.na.core.data.remote.PushRemoteDataSourceImpl
import com.dorrino.na.core.data.repository.PushRepositoryImpl
import com.dorrino.na.core.data.repository.livestream.LivestreamRepositoryImpl
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.logger.TimberLogger
import com.dorrino.na.core.domain.logger.RelicAnalyticsLogger
import com.dorrino.na.core.networking.api.ElvisApiService
import com.dorrino.na.core.networking.api.PushApiService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LivestreamAndPushTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val apis = StubApis()

    @Test
    fun livestreamBecomesAPlayableItemWithAdParameters() = runBlocking {
        val repository = LivestreamRepositoryImpl(apis.create(ElvisApiService::class.java))
        val stream = repository.getLivestream().first()

        // The arguments after the context feed the ads.* query parameters checked below. For
        // example, ads.app_name joins the last argument "Valley News" with the station's call
        // letters.
        val video = stream.toLivestreamItem(app, "ad-id-1", true, false, "10.0.0.2", "24/7 Livestream", "Valley News").toVideoModel()
        assertEquals("live-523", video.id)
        assertEquals("523", video.contentSiteId)
        // Captions and the stream path resolve against the server's baseUrl, so expected values
        // are built from it rather than from a fixed host.
        assertEquals(apis.server.baseUrl + "media/live-523.vtt", video.captionsUrl)
        assertEquals("https://img.kdrn.example/live/hero.jpg", video.imageUrl)
        // Parsing the URL lets each query parameter be checked on its own, whatever its order in
        // the string.
        val url = Uri.parse(video.url)
        assertEquals("/media/live-523.wav", url.path)
        assertEquals("KDRN", url.getQueryParameter("ads.channel"))
        assertEquals("Valley News KDRN", url.getQueryParameter("ads.app_name"))
        assertEquals("1YNY", url.getQueryParameter("ads.us_privacy"))
        assertEquals("720", url.getQueryParameter("ads.player_height"))
        assertEquals("News", url.getQueryParameter("ads.genre"))

        // Without a server-side ad stream the raw HLS URL plays as it is.
        val raw = stream.copy(videoUrls = stream.videoUrls?.filter { it.format == "rawHls" })
            .toLivestreamItem(app, null, false, true, null, null, null)
        assertEquals(apis.server.baseUrl + "media/live-523.wav", raw.videoUrl)

        val upNext = repository.getUpNext().first().items
        assertEquals(listOf("prog-1", "prog-2", "prog-3"), upNext.map { it.id })
    }

    @Test
    fun alertTopicsReachTheRegisteredInstallation() = runBlocking {
        val pushApi = apis.create(PushApiService::class.java)
        val deviceIds = DeviceIdProvider(app)
        val repository = PushRepositoryImpl(
            deviceIds, RelicAnalyticsLogger(), LocationProviderImpl(), PushRemoteDataSourceImpl(pushApi),
            PushTokenProviderImpl(app), TimberLogger(), app,
        )
        repository.registerForPushNotifications(listOf("breaking"))
        repository.upsertAlertTopics(listOf("breaking", "weather-PAZ048"))

        // The installation id is the station id "523" joined to the device id with a hyphen; the
        // lookup succeeding shows registration stored it under that id.
        val installation = pushApi.getInstallation("523-${deviceIds.getDeviceId()}")
        assertEquals(listOf("breaking", "weather-PAZ048"), installation["notificationTopic"])
        // The handle comes from PushTokenProviderImpl; only its "local-" prefix is fixed, so only
        // that is checked.
        assertTrue((installation["pnsHandle"] as String).startsWith("local-"))
        // No location permission: coordinates go as empty strings.
        assertEquals(mapOf("latitude" to "", "longitude" to ""), installation["coordinates"])
        assertNull(installation["error"])
    }
}
