/*
 * Authenticates an API key with the map configuration service, turns the reply into MapOptions and
 * hands a Mapbox viewport to the caller. initialize fetches the auth body on IO, and
 * parseAndApplyAuthResponse validates it, sets the provisioning cache lifetime, stores MapOptions,
 * fetches radar status into the same store and then reports success on Main. Any exception goes
 * through AuthFailureHandler. All state lives in the companion: one HTTP client and one map keyed
 * by TWCOptions, shared by every instance, which also decides whether logging is on. A separate
 * helper rebuilds the location puck layer with a caller-supplied bitmap.
 */
package com.weather.mapsdk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.core.content.edit
import com.google.gson.Gson
import com.weather.mapsdk.enums.TWCLogLevel
import com.weather.mapsdk.enums.TWCOptions
import com.weather.mapsdk.exception.TWCMapException
import com.weather.mapsdk.interfaces.OnTWCMapSDKAuthCallback
import com.weather.mapsdk.models.auth.AuthResponse
import com.weather.mapsdk.models.radar.RadarStatusResponse
import com.weather.mapsdk.props.MapOptions
import com.weather.mapsdk.props.MapSdkOptions
import com.weather.mapsdk.utils.SingletonHolder
import com.weather.pangea.layer.Layer
import com.weather.pangea.layer.LayerSlot
import com.weather.pangea.layer.location.LocationLayer
import com.weather.pangea.layer.location.LocationLayerOptions
import com.weather.pangea.map.MapView
import com.weather.pangea.mapbox.MapboxViewport
import com.weather.pangea.network.HttpClient
import com.weather.pangea.network.HttpClientOptions
import com.weather.pangea.network.okHttpEngine
import com.weather.pangea.visual.ImageStyle
import com.weather.pangea.visual.ImageStyleOptions
import com.weather.pangea.visual.addBitmap
import com.wnep.localtv.R
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ProvisioningSecureSharedPrefs
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TWCMapSDK(val context: Context) {
    /**
     * Authenticates the app's key (the [MapSdkOptions] in the options store) with the map
     * services and, once the map options are ready, hands a map viewport to [callback]; a failure
     * reaches [callback] as a [TWCMapException].
     */
    suspend fun initialize(callback: OnTWCMapSDKInitializationCallback) {
        // Precondition: a MapSdkOptions must already be stored under this key; otherwise the cast
        // throws here, before the try, so the error leaves initialize instead of reaching
        // callback.
        val sdkOptions = options[TWCOptions.MapSdkOptions] as MapSdkOptions
        // Adapts the auth callback to the caller's: an error becomes a TWCMapException failure,
        // and ready options become a success carrying the configured style and a new viewport
        // built from a fresh MapView and the Mapbox key.
        val authCallback = object : OnTWCMapSDKAuthCallback {
            override fun onError(message: String) = callback.onSDKInitializationFailure(TWCMapException(message))

            override fun onMapOptionsReady(mapOptions: MapOptions) =
                callback.onSDKInitializationSuccess(sdkOptions.style, MapboxViewport(MapView(context), mapOptions.mapboxKey))
        }
        try {
            // The path is appended straight onto serviceBaseUrl, so an overriding
            // twc.mapsdk.baseUrl must end with a slash just like the default does.
            val url = Uri.parse("${serviceBaseUrl}api/v1/auth").buildUpon()
                .appendQueryParameter("key", sdkOptions.apiKey)
                .appendQueryParameter("app_id", context.packageName)
                .build().toString()
            // Only the blocking HTTP call is moved to IO; parsing and validation below run in the
            // caller's context and switch to Main themselves for each callback.
            val body = withContext(Dispatchers.IO) { httpClient.get(url) }
            parseAndApplyAuthResponse(this, body, authCallback, sdkOptions.serviceId)
        } catch (e: Exception) {
            // Catches every exception, including parse errors and TWCMapException thrown inside
            // parseAndApplyAuthResponse, and reports it on Main so the caller's failure callback
            // runs on the UI thread.
            withContext(Dispatchers.Main) { AuthFailureHandler(e, this@TWCMapSDK, authCallback).handle() }
        }
    }

    companion object : SingletonHolder<TWCMapSDK, Context>(::TWCMapSDK) {
        /**
         * One client shared by all auth calls; fetchRadarStatus opens its own HttpURLConnection
         * instead.
         */
        private val httpClient: HttpClient = okHttpEngine(OkHttpClient(), HttpClientOptions())
        /**
         * Process-wide store keyed by TWCOptions: callers put MapSdkOptions, auth writes
         * MapOptions, and the radar-status fetch writes LocalRadarOptions.
         */
        private val cache = mutableMapOf<Any, Any>()
        /**
         * Returns the same map as cache, not a copy, so writes through options are seen by every
         * reader here.
         */
        val options: MutableMap<Any, Any> get() = cache

        /** Where the map services are: the setting twc.mapsdk.baseUrl, else their public address. */
        val serviceBaseUrl: String get() = System.getProperty("twc.mapsdk.baseUrl") ?: "https://config.media.weather.com/"

        /**
         * Blocks the calling thread for the whole request, with up to 10 seconds each to connect
         * and read per hop. On success the parsed RadarStatusResponse is stored under
         * LocalRadarOptions. Any IOException, such as a non-200 status or a network failure, is
         * only logged and leaves the stored value as it was. A Gson parse error is not caught here
         * and propagates to the caller.
         */
        @SuppressLint("LogNotTimber")
        fun fetchRadarStatus(apiKey: String) {
            var response: String
            val uri =  Uri.parse("${serviceBaseUrl}api/v1/radars/status?")
            val uriBuilder = uri.buildUpon()
            val fullUri = uriBuilder
                .appendQueryParameter("key", apiKey)
                .appendQueryParameter("map_id", "9999")
                .build().toString()

            var connection: HttpURLConnection? = null
            try {
                connection = openConnectionFollowingRedirects(fullUri)
                val responseCode = connection.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val reader = BufferedReader(InputStreamReader(connection.inputStream))
                    val sb = StringBuilder()
                    // Lines are joined without separators; that is harmless for JSON because
                    // newlines are only whitespace.
                    reader.run {
                        var line: String? = readLine()
                        while (line != null) {
                            sb.append(line)
                            line = readLine()
                        }
                    }
                    response = sb.toString()
                } else {
                    // Thrown inside the try so it lands in the IOException handler below: logged,
                    // cache untouched.
                    throw IOException("Failed: $responseCode")
                }

                val gson = Gson()
                val radarStatusResponse = gson.fromJson(response, RadarStatusResponse::class.java)

                // Cache for later retrieval
                cache[TWCOptions.LocalRadarOptions] = radarStatusResponse
            } catch (e: IOException) {
                if (isLogEnabled(TWCLogLevel.Error)) {
                    Log.e("MapSDKv2", "TWCMapSDK: Failed: ${e.message}")
                }
            } finally {
                // Runs on every path, so the connection is closed even after a failed read or
                // parse.
                connection?.disconnect()
            }
        }

        /**
         * Follows only 301, 302 and 303 by hand, opening a fresh connection to each Location
         * header with 10-second timeouts. Any other status, including errors, is returned as-is
         * for the caller to check. The loop has no hop limit.
         */
        private fun openConnectionFollowingRedirects(url: String): HttpURLConnection {
            var currentUrl = url
            var isRedirect: Boolean
            do {
                val connection = (URL(currentUrl).openConnection() as HttpURLConnection).apply {
                    connectTimeout = 10_000
                    readTimeout = 10_000
                }
                val status = connection.responseCode
                isRedirect = status == HttpURLConnection.HTTP_MOVED_PERM
                    || status == HttpURLConnection.HTTP_MOVED_TEMP
                    || status == HttpURLConnection.HTTP_SEE_OTHER

                // Follow redirects
                if (isRedirect) {
                    // The Location value is used as a full URL for the next iteration.
                    currentUrl = connection.getHeaderField("Location")
                    connection.disconnect() // Original connection has been replaced
                } else {
                    return connection
                }
            } while (isRedirect)
            // Won't get here, but required by Kotlin
            throw IOException("Unable to connect to $url")
        }

        /**
         * True only after a successful authentication has stored MapOptions.
         */
        fun hasMapOptions() = cache[TWCOptions.MapOptions] is MapOptions

        /**
         * Nothing is logged until a MapSdkOptions with a log level is stored. After that, a
         * message passes when its level's priority is at least the configured level's priority.
         */
        fun isLogEnabled(level: TWCLogLevel): Boolean {
            val logInSdk = (cache[TWCOptions.MapSdkOptions] as? MapSdkOptions)?.logLevel

            return logInSdk != null && level.priority >= logInSdk.priority
        }

        /**
         * Order matters here. Analytics starts first, so it runs even when access is refused
         * later. Then both data flags equal to "false" end with a no-data-access error. The cache
         * lifetime is set next, even if the Mapbox check that follows fails. Only then is
         * MapOptions built and stored, radar status fetched, and success reported. Each failure
         * path reports through the callback on Main and returns instead of throwing.
         */
        private suspend fun parseAndApplyAuthResponse(
            sdk: TWCMapSDK,
            body: String,
            callback: OnTWCMapSDKAuthCallback,
            serviceId: String
        ) {
            val gson = Gson()
            val response = gson.fromJson(body, AuthResponse::class.java)

            // Only the first feature's first setting is read. Empty lists give null, which skips
            // analytics and falls through to the "Missing MAPBOX API Key" error.
            val gen2Settings = response.features.firstOrNull()
                ?.settings?.firstOrNull()
                ?.gen2Settings

            gen2Settings?.ampKey?.let { ampKey ->
                if (ampKey.isNotEmpty()) {
                    // The service id from the response takes precedence; the id from MapSdkOptions
                    // is used only when the response has none.
                    val serviceId = response?.serviceId?.toString() ?: serviceId
                    val serviceName = response?.serviceName
                    postToAmplitudeAnalytics(
                        sdk, ampKey, serviceId, serviceName,
                        gen2Settings.trafficData, gen2Settings.weatherData
                    )
                }
            }

            // Refused only when both flags are exactly "false"; a null or any other value for
            // either flag lets authentication continue.
            if (gen2Settings?.weatherData == "false"
                && gen2Settings?.trafficData == "false"
            ) {
                withContext(Dispatchers.Main) {
                    callback.onError(sdk.context.getString(R.string.no_data_access))
                }

                val errorMsg = sdk.context.getString(R.string.no_data_access)
                if (isLogEnabled(TWCLogLevel.Error)) {
                    Log.e("MapSDKv2", "TWCMapSDK: $errorMsg")
                }
                return
            }

            // A missing value defaults to 24 hours; for example, 24 gives 24 * 60 * 60 * 1000 =
            // 86,400,000 ms.
            val cacheAge = gen2Settings?.cacheAgeHours?.toInt() ?: 24
            val cacheDuration = cacheAge * 60 * 60 * 1000
            ProvisioningSecureSharedPrefs.cacheDurationMillis = cacheDuration

            val mapboxKey = gen2Settings?.mapboxKey
            // Also covers a null gen2Settings: weatherData is then not "false", so control reaches
            // this check and reports the missing key.
            if (gen2Settings == null || mapboxKey.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    callback.onError("Missing MAPBOX API Key")
                }
                if (isLogEnabled(TWCLogLevel.Error)) {
                    Log.e("MapSDKv2", "TWCMapSDK: MapSDK Authentication Failed: ${"Missing MAPBOX API Key"}")
                }
                return
            }

            // The builder is used only as a scratch holder for the fields; the result is built
            // directly with the MapOptions constructor.
            val mapOptions = MapOptions.Builder().run {
                sunApiKey = gen2Settings.sunAPIKey
                productSet =  gen2Settings.productSet
                weatherData = gen2Settings.weatherData
                trafficData = gen2Settings.trafficData
                if (mapboxKey.isEmpty()) {
                    throw TWCMapException("Missing MAPBOX API Key")
                }
                MapOptions(mapboxKey, sunApiKey, productSet, weatherData, trafficData)
            }

            // Cache for later retrieval
            cache[TWCOptions.MapOptions] = mapOptions

            // The radar fetch finishes, or fails with its error logged, before success is
            // reported, so LocalRadarOptions has been attempted by the time onMapOptionsReady
            // runs. A missing sunApiKey is sent as an empty key.
            coroutineScope {
                fetchRadarStatus(mapOptions.sunApiKey.orEmpty())
            }

            // Success reaches the caller only after MapOptions has been stored, so hasMapOptions()
            // is already true inside the callback.
            withContext(Dispatchers.Main) {
                callback.onMapOptionsReady(mapOptions)
            }

            if (isLogEnabled(TWCLogLevel.Info)) Log.i("MapSDKv2", "TWCMapSDK: MapSDK Authentication Successful")
        }

        /**
         * Launches on a new IO scope that is not tied to the caller and returns at once, so
         * authentication does not wait for the analytics work.
         */
        private fun postToAmplitudeAnalytics(
            sdk: TWCMapSDK,
            serviceApiKey: String?,
            providedServiceId: String?,
            serviceName: String?,
            trafficData: String?,
            weatherData: String?
        ) {
            CoroutineScope(Dispatchers.IO).launch {
                buildAnalyticsPayload(sdk, serviceApiKey, providedServiceId, serviceName, trafficData, weatherData)
            }
        }

        /**
         * Builds a JSON object of the form {api_key, events: [event]} with a single map_load event
         * for this device.
         */
        private fun buildAnalyticsPayload(
            sdk: TWCMapSDK,
            serviceApiKey: String?,
            providedServiceId: String?,
            serviceName: String?,
            trafficData: String?,
            weatherData: String?
        ): String {
            // The device id is kept under this preference key and reused across launches once
            // stored.
            val key = "amp_key"

            // Get or create device id
            var deviceId = ProvisioningSecureSharedPrefs.sharedPreferences.getString(key, "")

            // A new random id is made only when none is stored. The stored value is read again
            // just before writing, so an id saved in between is not overwritten; this event still
            // carries the newly made id in that case.
            if (deviceId.isNullOrEmpty()) {
                deviceId = UUID.randomUUID().toString()
                // Check the stored value again before saving
                val checkDuplicate = ProvisioningSecureSharedPrefs.sharedPreferences.getString(key, "")

                if (checkDuplicate.isNullOrEmpty()) {
                    ProvisioningSecureSharedPrefs.sharedPreferences.edit {
                        putString(key, deviceId)
                    }
                }
            }

            val now = System.currentTimeMillis()
            // Keeps only the first 8 characters of a random UUID as a suffix.
            val uuid = UUID.randomUUID().toString().substring(0, 8)

            // Reads the clock again, so its millisecond part can differ from "time" by a little.
            // Combined with the random suffix, it distinguishes events made in the same
            // millisecond.
            val insertId = "${System.currentTimeMillis()}_${uuid}"

            // Null values such as a missing service name or data flag are dropped by
            // JSONObject.put rather than written as JSON null.
            val eventProperties = JSONObject().apply {
                put("service_id", providedServiceId)
                put("service_name", serviceName)
                put("pangea_version", "5.9.3") // current pangea version
                put("app_id", sdk.context.packageName)
                put("has_weather", weatherData)
                put("has_traffic", trafficData)
            }

            val event = JSONObject().apply {
                put("device_id", deviceId)
                put("event_type", "map_load")
                put("time", now)
                put("app_version", "6.2.4") // app version
                put("platform", "Android")
                put("insert_id", insertId) // unique id per event
                put("event_properties", eventProperties)
            }

            val amplitudePayload = JSONObject().apply {
                put("api_key", serviceApiKey)
                put("events", JSONArray().apply {
                    put(event)
                })
            }

            return amplitudePayload.toString()
        }

        /**
         * Acts only when the stack already holds a LocationLayer with id "LocationLayer" whose
         * puck is enabled; otherwise nothing changes. That layer is removed and replaced by a new
         * one under the same id, drawn at the top slot with the given bitmap as its puck.
         */
        @SuppressLint("LogNotTimber")
        fun addLocationPuck(map: MapboxViewport, resizedBitmap: Bitmap?) {
            val l = map.stack.findLayerById("LocationLayer")

            if (l is LocationLayer && l.puckEnabled) {
                map.stack.removeLayer("LocationLayer")

                val layerOptions = LocationLayerOptions().apply {
                    visible = true
                    bearingSource = LocationLayer.BearingSource.COURSE
                    showHeading = true
                    accuracyColor = 0xFF4A90E2.toInt()
                    accuracyOpacity = 1.0
                    minZoom = Layer.DEFAULT_MIN_ZOOM
                    maxZoom = Layer.DEFAULT_MAX_ZOOM
                    interactive = true
                    slot = LayerSlot.TOP
                    visible = true
                    // Registers the bitmap in the viewport's image cache under the name that the
                    // image style below refers to; both names have to match for the puck to show.
                    addBitmap(
                        map.imageCache,
                        "puckImageName",
                        resizedBitmap!!// Must be non-null Bitmap
                    )
                    // add location puck image
                    imageStyle = ImageStyle(
                        ImageStyleOptions().apply {
                            imageName = "puckImageName"
                        }
                    )
                    // The layer id and the stack key stay "LocationLayer", so the lookup above
                    // finds the replacement on the next call.
                    id = "LocationLayer"
                }

                map.stack.addLayer("LocationLayer", LocationLayer(layerOptions))
            }
        }

    }
}
