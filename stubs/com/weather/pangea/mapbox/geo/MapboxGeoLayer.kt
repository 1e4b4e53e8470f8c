// Stand-in for the pangea map engine's Mapbox binding (not served): a named group of the base
// map's own layers, used as a place in the layer stack.
package com.weather.pangea.mapbox.geo

import com.weather.pangea.layer.Layer

class MapboxGeoLayer(val layers: List<Any>, name: String) : Layer(name)
