/*
 * Defines the closed set of radar layers, each pairing a label string resource with an icon
 * drawable.
 */
package com.dorrino.na.feature.weather.ui.screen.radar.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.wnep.localtv.R

/**
 * Each subclass exposes one shared instance from its companion. Since equals is not overridden,
 * code comparing items needs these instances, not new ones.
 */
sealed class RadarMenuItem(@StringRes val labelRes: Int, @DrawableRes val iconRes: Int) {
  class Precipitation(labelRes: Int, iconRes: Int) : RadarMenuItem(labelRes, iconRes) {
    companion object {
      val instance = Precipitation(R.string.precipitation, R.drawable.ic_radar_precipitation)
    }
  }

  class Temperature(labelRes: Int, iconRes: Int) : RadarMenuItem(labelRes, iconRes) {
    companion object {
      val instance = Temperature(R.string.temperature, R.drawable.ic_weather_temperature)
    }
  }

  class Wind(labelRes: Int, iconRes: Int) : RadarMenuItem(labelRes, iconRes) {
    companion object {
      val instance = Wind(R.string.wind, R.drawable.ic_weather_wind)
    }
  }
}
