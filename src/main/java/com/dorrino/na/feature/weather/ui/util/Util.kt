package com.dorrino.na.feature.weather.ui.util

import android.content.Context
import com.dorrino.na.core.data.remote.LocationProviderImpl
import com.dorrino.na.core.domain.entity.location.DefaultLocation

object Util {
    /** Where the user's weather locations are kept (see UserLocationViewModel). */
    const val LOCATION_PREFS = "weather_locations"
    const val KEY_SELECTED = "selected"

    data class LatLon(val lat: Double, val lon: Double)

    /**
     * The place the weather page shows: the location the user picked, else the device's last
     * known location (when permitted), else the station's home.
     */
    fun getLatLon(context: Context): LatLon {
        val selected = context.getSharedPreferences(LOCATION_PREFS, Context.MODE_PRIVATE).getString(KEY_SELECTED, null)
            ?.split(",")?.mapNotNull { it.toDoubleOrNull() }
        if (selected != null && selected.size == 2) return LatLon(selected[0], selected[1])
        LocationProviderImpl().getLocation(context)?.let { return LatLon(it.latitude, it.longitude) }
        return LatLon(DefaultLocation.DORRINO_HQ.lat, DefaultLocation.DORRINO_HQ.lon)
    }
}
