// Stand-in for the pangea map engine (not served): a layer drawn from one source.
package com.weather.pangea.layer.vector

import com.weather.pangea.layer.Layer
import com.weather.pangea.source.Source

class VectorLayer(id: String, val source: Source) : Layer(id)
