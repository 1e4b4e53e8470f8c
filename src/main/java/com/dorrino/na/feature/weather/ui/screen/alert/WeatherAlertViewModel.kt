package com.dorrino.na.feature.weather.ui.screen.alert

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.common.state.UiSingleEvent
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.usecase.weather.alert.GetWeatherAlertsUseCase
import com.dorrino.na.feature.weather.ui.screen.alert.state.WeatherAlertUiAction
import com.dorrino.na.feature.weather.ui.screen.alert.state.WeatherAlertUiModel
import com.dorrino.na.feature.weather.ui.screen.alert.state.toWeatherAlertUiModel
import com.dorrino.na.feature.weather.ui.util.Util
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The weather alerts of a place: [uiState] for the banner on the weather page, [alertLiveData] for
 * the alert list screen.
 */
@HiltViewModel
class WeatherAlertViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val getWeatherAlertsUseCase: GetWeatherAlertsUseCase,
) : MviViewModel<WeatherAlertUiModel, UiState<WeatherAlertUiModel>, WeatherAlertUiAction, UiSingleEvent>() {

    override fun createInitialState(): UiState<WeatherAlertUiModel> = UiState.Loading

    private val listState = MutableStateFlow<UiState<WeatherAlertUiModel>>(UiState.Loading)
    val alertLiveData: StateFlow<UiState<WeatherAlertUiModel>> = listState.asStateFlow()

    // A new load for another place cancels the one still in flight, so a late reply can't overwrite it.
    private var loadJob: Job? = null
    private var listJob: Job? = null

    override fun onAction(action: WeatherAlertUiAction) {
        if (action is WeatherAlertUiAction.Load) {
            loadJob?.cancel()
            loadJob = viewModelScope.launch { setState(load(action.lat, action.lon)) }
        }
    }

    /** Loads the alert list for the weather page's place. */
    fun fetchAlers() {
        val latLon = Util.getLatLon(context)
        listJob?.cancel()
        listJob = viewModelScope.launch { listState.value = load(latLon.lat, latLon.lon) }
    }

    /**
     * Loads the alert list for the place [locationkey] names ("lat,lon"); without one, for the
     * weather page's place.
     */
    fun fetchAlert(locationkey: String?, locationName: String?, state: String) {
        val key = locationkey?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() }?.takeIf { it.size == 2 }
        val latLon = Util.getLatLon(context)
        listJob?.cancel()
        listJob = viewModelScope.launch { listState.value = load(key?.get(0) ?: latLon.lat, key?.get(1) ?: latLon.lon) }
    }

    private suspend fun load(lat: Double?, lon: Double?): UiState<WeatherAlertUiModel> =
        when (val result = getWeatherAlertsUseCase(GetWeatherAlertsUseCase.Request(lat, lon)).first()) {
            is Result.Success -> UiState.Success(result.data.weatherAlerts.toWeatherAlertUiModel())
            is Result.Error -> UiState.Error(result.exception.message.orEmpty())
        }
}
