package com.weather.mapsdk.models

/** An offset in pixels. */
data class Offset(val xPosition: Int, val yPosition: Int)
