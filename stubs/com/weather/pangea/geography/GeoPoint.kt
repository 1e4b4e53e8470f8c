// Stand-in for the pangea map engine (not served): a geographic point, longitude first.
package com.weather.pangea.geography

data class GeoPoint(val longitude: Double, val latitude: Double)
