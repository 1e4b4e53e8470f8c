// Stand-in for the pangea map engine (not served): a layer drawn from one source.
package com.weather.pangea.layer.raster

import com.weather.pangea.layer.Layer
import com.weather.pangea.source.Source

class RasterLayer(id: String, val source: Source) : Layer(id)
