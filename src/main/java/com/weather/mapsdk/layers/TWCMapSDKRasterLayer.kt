package com.weather.mapsdk.layers

import com.weather.mapsdk.TWCMapSDK
import com.weather.mapsdk.container.AnimatorInfo
import com.weather.mapsdk.enums.AnimatorInfoStateSourceType
import com.weather.mapsdk.enums.TWCOptions
import com.weather.mapsdk.props.MapOptions
import com.weather.pangea.event.Event
import com.weather.pangea.layer.Layer
import com.weather.pangea.layer.raster.RasterLayer
import com.weather.pangea.network.HttpClientOptions
import com.weather.pangea.network.okHttpEngine
import com.weather.pangea.source.Source
import com.weather.pangea.time.Animator
import com.weather.pangea.time.StoryBoard
import com.weather.pangea.time.Track
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * A timed weather layer of [product]: its observed frames ("obs_") of the last [pastMinutes] and
 * its forecast frames ("fut_") of the next [futureMinutes], whose times come from the map
 * services. The map view's animator steps through them; [animatorInfoChanged] reports each change.
 */
class TWCMapSDKRasterLayer(
    val product: String,
    val pastMinutes: Int = 120,
    val futureMinutes: Int = 0,
) : TWCMapSDKLayer() {
    var animator: Animator? = null
    var propertiesLayer: RasterLayer? = null
        private set
    var animatorInfo = AnimatorInfo()
        private set
    val animatorInfoChanged = Event<AnimatorInfo>()
    /** This layer's listeners on the map's shared animator, removed when the layer leaves the map. */
    val animatorSubscriptions = mutableListOf<() -> Unit>()
    private var detached = false

    override fun createLayers(): List<Layer> {
        val observed = RasterLayer("obs_$product", Source("obs_$product"))
        val forecast = RasterLayer("fut_$product", Source("fut_$product")).takeIf { futureMinutes > 0 }
        CoroutineScope(Dispatchers.IO).launch {
            val frames = runCatching { fetchFrames() }.getOrNull() ?: return@launch
            withContext(Dispatchers.Main) {
                if (detached) return@withContext
                observed.source.times = frames.getValue("observed")
                forecast?.source?.times = frames.getValue("forecast")
            }
        }
        return listOfNotNull(observed, forecast)
    }

    private fun fetchFrames(): Map<String, List<Instant>> {
        val key = (TWCMapSDK.options[TWCOptions.MapOptions] as? MapOptions)?.sunApiKey.orEmpty()
        val url = "${TWCMapSDK.serviceBaseUrl}api/v1/layers/frames?key=$key&product=$product&past=$pastMinutes&future=$futureMinutes"
        val json = JSONObject(okHttpEngine(OkHttpClient(), HttpClientOptions()).get(url))
        return listOf("observed", "forecast").associateWith { name ->
            val times = json.optJSONArray(name)
            (0 until (times?.length() ?: 0)).map { Instant.fromEpochMilliseconds(times!!.getLong(it)) }
        }
    }

    /**
     * Puts the frames of both sources on the animator's story board, observed first, and reports
     * the new frame count.
     */
    fun updateFrameLayers(
        propertiesLayer: RasterLayer?,
        currentSource: Source?,
        currentPropertiesLayer: RasterLayer?,
        projectionSource: Source?,
        projectionPropertiesLayer: RasterLayer?,
    ) {
        this.propertiesLayer = currentPropertiesLayer ?: projectionPropertiesLayer ?: propertiesLayer
        val tracks = listOfNotNull(currentSource, projectionSource).map { Track(it.times) }
        val animator = animator ?: return
        if (tracks.none { it.times.isNotEmpty() }) return
        animator.storyBoard = StoryBoard(tracks)
        val frame = animator.playhead.frame()
        updateAnimatorInfo(
            animatorInfo.copy(
                frameCount = getFrameCount(frame, tracks),
                dynamicSourceDuration = getDynamicSourceDuration(frame, tracks),
                sourceType = AnimatorInfoStateSourceType.MODIFY,
            )
        )
    }

    fun updateAnimatorInfo(info: AnimatorInfo) {
        animatorInfo = info
        animatorInfoChanged.raise(info)
    }

    override fun detach() {
        detached = true
        animatorSubscriptions.forEach { it() }
        animatorSubscriptions.clear()
        animator?.stop()
        animator = null
    }

    companion object {
        /** The number of frames on the story board. */
        fun getFrameCount(frame: Int, tracks: List<Track>): Int = tracks.sumOf { it.times.size }

        /** The time, in milliseconds, that the run of frames holding [frame] (1..N) covers. */
        fun getDynamicSourceDuration(frame: Int, tracks: List<Track>): Long {
            var first = 1
            tracks.forEach { track ->
                if (frame in first until first + track.times.size) {
                    return track.times.last().toEpochMilliseconds() - track.times.first().toEpochMilliseconds()
                }
                first += track.times.size
            }
            return 0L
        }
    }
}
