// Stand-in for the pangea map engine (not served): a layer drawn from one source.
package com.weather.pangea.layer.overlay

import com.weather.pangea.layer.Layer
import com.weather.pangea.source.Source

class OverlayLayer(id: String, val source: Source) : Layer(id)
