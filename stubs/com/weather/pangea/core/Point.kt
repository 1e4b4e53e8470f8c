// Stand-in for the pangea map engine (not served): a screen point in pixels.
package com.weather.pangea.core

data class Point(val x: Double, val y: Double)
