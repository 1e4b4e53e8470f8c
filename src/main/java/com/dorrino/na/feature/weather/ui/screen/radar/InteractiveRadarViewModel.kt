package com.dorrino.na.feature.weather.ui.screen.radar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.dorrino.na.feature.weather.ui.screen.radar.components.RadarMenuItem
import com.weather.mapsdk.utils.WLatLng
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The interactive radar: its layer menu and the chosen layer (kept on the class, so every radar
 * screen shows the same one), the clouds overlay, and where the map is centred.
 */
@HiltViewModel
class InteractiveRadarViewModel @Inject constructor() : ViewModel() {
    val menuOptions = mutableStateOf(listOf(RadarMenuItem.Precipitation.instance, RadarMenuItem.Temperature.instance, RadarMenuItem.Wind.instance))
    val center = mutableStateOf<WLatLng?>(null)

    /** The map services' product of the chosen layer. */
    val product: String
        get() = when (selectedMenuItem.value) {
            is RadarMenuItem.Precipitation -> "radar"
            is RadarMenuItem.Temperature -> "temperature"
            is RadarMenuItem.Wind -> "windSpeed"
        }

    fun selectLayer(item: RadarMenuItem) {
        selectedMenuItem.value = item
    }

    companion object {
        val selectedMenuItem: MutableState<RadarMenuItem> = mutableStateOf(RadarMenuItem.Precipitation.instance)
        val cloudsEnabled: MutableState<Boolean> = mutableStateOf(false)
    }
}
