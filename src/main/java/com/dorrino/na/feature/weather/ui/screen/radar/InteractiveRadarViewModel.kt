package com.dorrino.na.feature.weather.ui.screen.radar

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.data.repository.weather.WeatherRepositoryImpl
import com.dorrino.na.feature.weather.ui.screen.location.user.state.LocationUiModel
import com.dorrino.na.feature.weather.ui.screen.radar.components.RadarMenuItem
import com.weather.mapsdk.utils.WLatLng
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * The interactive radar: its layer menu and the chosen layer (kept on the class, so every radar
 * screen shows the same one), the clouds overlay, where the map is centred, and the marker's
 * values for that place: temperature and condition icon code, wind speed and direction.
 */
@HiltViewModel
class InteractiveRadarViewModel @Inject constructor(
    private val weatherRepository: WeatherRepositoryImpl,
) : ViewModel() {
    val menuOptions = mutableStateOf(listOf(RadarMenuItem.Precipitation.instance, RadarMenuItem.Temperature.instance, RadarMenuItem.Wind.instance))
    val center = mutableStateOf<WLatLng?>(null)
    val markerPoint = mutableStateOf<Pair<String, String>?>(null)
    val markerWind = mutableStateOf<Pair<String, String>?>(null)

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

    private var markerJob: Job? = null

    /** Centres the map on [location] and loads the marker's values there; a newer call cancels an older load. */
    fun centerOnLocation(context: Context, location: LocationUiModel, query: String, region: String) {
        val place = location.userLocationModel
        val latitude = place?.latitude ?: location.latitude
        val longitude = place?.longitude ?: location.longitude
        center.value = WLatLng(latitude, longitude)
        markerJob?.cancel()
        markerJob = viewModelScope.launch {
            val forecast = weatherRepository.getForecast(latitude, longitude).catch { }.firstOrNull() ?: run {
                markerPoint.value = null
                markerWind.value = null
                return@launch
            }
            markerPoint.value = forecast.temperature?.let { "$it°" }?.let { it to (forecast.iconCode ?: 0).toString() }
            markerWind.value = forecast.windSpeed?.let { it.toString() to forecast.windDirection.orEmpty() }
        }
    }

    companion object {
        val selectedMenuItem: MutableState<RadarMenuItem> = mutableStateOf(RadarMenuItem.Precipitation.instance)
        val cloudsEnabled: MutableState<Boolean> = mutableStateOf(false)
    }
}
