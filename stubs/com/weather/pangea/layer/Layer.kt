// Stand-in for the pangea map engine (not served): a layer of the map, known by its id.
package com.weather.pangea.layer

abstract class Layer(val id: String) {
    var isActive = false
        private set

    fun activate() { isActive = true }

    fun deactivate() { isActive = false }

    companion object {
        const val DEFAULT_MIN_ZOOM = 0.0
        const val DEFAULT_MAX_ZOOM = 22.0
    }
}

/** Where in the layer stack a layer goes. */
enum class LayerSlot { TOP }
