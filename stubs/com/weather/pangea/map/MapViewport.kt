// Stand-in for the pangea map engine (not served): the map's viewport (camera, style, layers,
// sources, images, animator) over a plain MapView that draws no map tiles.
package com.weather.pangea.map

import com.weather.pangea.event.Event
import com.weather.pangea.geography.GeoPoint
import com.weather.pangea.layer.Layer
import com.weather.pangea.source.Source
import com.weather.pangea.time.Animator
import com.weather.pangea.time.TimeSpan
import com.weather.pangea.visual.ImageManager

class ViewOptions(val center: GeoPoint? = null, val zoom: Double? = null)

class AnimationOptions(val duration: TimeSpan?, val animate: Boolean) {
    companion object {
        val NONE = AnimationOptions(null, false)
    }
}

class MapBehaviors {
    var rotateEnabled = true
    var pitchEnabled = true
}

open class AbstractMapTouch {
    /** Raised with true when the map comes to rest and false when it starts moving. */
    val idleChanged = Event<Boolean>()
}

/** The map's layers in drawing order, bottom first. */
class LayerStack {
    private val layers = mutableListOf<Layer>()
    val layerIds: List<String> get() = layers.map { it.id }
    val changed = Event<Unit>()

    fun findLayerById(id: String): Layer? = layers.firstOrNull { it.id == id }

    fun addLayer(id: String, layer: Layer): Boolean = insertLayer(id, layer, layers.size)

    /** Inserts below the layer at [index]; an index outside the stack puts it on top. */
    fun insertLayer(id: String, layer: Layer, index: Int): Boolean {
        if (findLayerById(id) != null) return false
        layers.add(if (index in layers.indices) index else layers.size, layer)
        changed.raise(Unit)
        return true
    }

    fun removeLayer(id: String): Boolean = layers.removeAll { it.id == id }.also { if (it) changed.raise(Unit) }

    fun all(): List<Layer> = layers.toList()
}

class SourceRegistry {
    private val sources = linkedMapOf<String, Source>()

    fun add(id: String, source: Source) { sources[id] = source }

    fun remove(ids: List<String>) { ids.forEach { sources.remove(it) } }

    operator fun get(id: String): Source? = sources[id]
}

open class MapViewport(val mapView: MapView) {
    var styleUrl: String? = null
        private set
    val stack = LayerStack()
    val sources = SourceRegistry()
    val animator = Animator()
    val behaviors = MapBehaviors()
    val touch = AbstractMapTouch()
    val firstLoad = Event<Boolean>()
    private val images = ImageManager()
    var center = GeoPoint(0.0, 0.0)
        private set
    var zoom = 0.0
        private set

    init {
        mapView.viewport = this
    }

    fun getImageManager(): ImageManager = images

    val imageCache: ImageManager get() = images

    fun loadStyle(url: String, onLoaded: () -> Unit) {
        val first = styleUrl == null
        styleUrl = url
        onLoaded()
        mapView.invalidate()
        if (first) firstLoad.raise(true)
    }

    fun setView(options: ViewOptions, animation: AnimationOptions, onDone: () -> Unit) {
        options.center?.let { center = it }
        options.zoom?.let { zoom = it }
        mapView.invalidate()
        touch.idleChanged.raise(true)
        onDone()
    }

    fun setCenter(point: GeoPoint, animation: AnimationOptions, onDone: () -> Unit) =
        setView(ViewOptions(center = point), animation, onDone)
}
