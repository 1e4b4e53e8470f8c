// Stand-in for the pangea map engine (not served): a layer drawn from one source.
package com.weather.pangea.layer.feature

import com.weather.pangea.layer.Layer
import com.weather.pangea.source.Source

class FeatureLayer(id: String, val source: Source) : Layer(id)
