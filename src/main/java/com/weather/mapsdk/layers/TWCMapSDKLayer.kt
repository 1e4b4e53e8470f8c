package com.weather.mapsdk.layers

import android.content.Context
import com.weather.mapsdk.enums.TWCMapSDKFeatureLayerType
import com.weather.mapsdk.styler.TWCMapSDKDefaultStyler
import com.weather.mapsdk.utils.xml.TWCMapSDKAlertStyleXMLParser
import com.weather.pangea.geography.GeoPoint
import com.weather.pangea.layer.Layer
import com.weather.pangea.layer.feature.FeatureLayer
import com.weather.pangea.layer.raster.RasterLayer
import com.weather.pangea.mapbox.MapboxViewport
import com.weather.pangea.source.Source

/** A layer of the map SDK: [buildLayers] makes the map layers it shows, kept in [mapLayers]. */
abstract class TWCMapSDKLayer {
    val mapLayers = mutableListOf<Layer>()
    val layerCache = mutableMapOf<String, Layer>()

    protected abstract fun createLayers(): List<Layer>

    fun buildLayers(): List<Layer> = createLayers().also { layers ->
        mapLayers += layers
        layers.forEach { layerCache[it.id] = it }
    }

    /** Called when the layer leaves the map. */
    open fun detach() {}
}

/** Point features of one kind around [geoPoint], drawn by [layerStylerDecorator]. */
class TWCMapSDKFeatureLayer(val type: TWCMapSDKFeatureLayerType, val geoPoint: GeoPoint) : TWCMapSDKLayer() {
    var layerStylerDecorator: TWCMapSDKDefaultStyler? = null

    override fun createLayers(): List<Layer> = listOf(FeatureLayer("${type.name}_layer", Source("${type.name}_source")))
}

/** Weather alert areas, drawn with the bundled alert styles. */
class TWCMapSDKAlertLayer(context: Context) : TWCMapSDKLayer() {
    val alertStyles by lazy { TWCMapSDKAlertStyleXMLParser(context).loadAlertStyles() }

    override fun createLayers(): List<Layer> = listOf(FeatureLayer("Alerts Layer", Source("Alerts Layer_source")))
}

/** Traffic flow. */
class TWCMapSDKTrafficLayer : TWCMapSDKLayer() {
    override fun createLayers(): List<Layer> = listOf(RasterLayer("traffic", Source("traffic_source")))
}

/** The local radar sites. */
class TWCMapSDKLocalRadarLayer : TWCMapSDKLayer() {
    var mapboxViewport: MapboxViewport? = null

    override fun createLayers(): List<Layer> = emptyList()
}

/** One local radar site's own radar. */
class LocalRadarLayer : TWCMapSDKLayer() {
    var mapboxViewport: MapboxViewport? = null

    override fun createLayers(): List<Layer> = emptyList()
}
