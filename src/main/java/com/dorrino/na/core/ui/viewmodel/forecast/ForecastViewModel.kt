package com.dorrino.na.core.ui.viewmodel.forecast

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.common.state.UiAction
import com.dorrino.na.core.common.state.UiSingleEvent
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.data.repository.weather.WeatherRepositoryImpl
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.ForecastModel
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.ForecastOverviewState
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.ForecastSuccessModel
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.HourlyForecast
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.WeatherIconsUtils
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.WeatherWidgetItem
import com.dorrino.na.core.domain.entity.weather.forecast.Forecast
import com.dorrino.na.feature.weather.ui.util.Util
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import javax.inject.Inject

/**
 * The forecast of the weather page's place: the current conditions ([uiState]), the overview the
 * forecast module charts ([overviewState]) and the condition icon ([logoUiState]).
 */
@HiltViewModel
class ForecastViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val weatherRepository: WeatherRepositoryImpl,
) : MviViewModel<ForecastSuccessModel, UiState<ForecastSuccessModel>, UiAction, UiSingleEvent>() {

    override fun createInitialState(): UiState<ForecastSuccessModel> = UiState.Loading

    private val overview = MutableStateFlow(ForecastOverviewState())
    val overviewState: StateFlow<ForecastOverviewState> = overview.asStateFlow()

    private val refreshing = MutableStateFlow(false)

    /** True while a forecast is loading over one already shown. */
    val isRefreshing: StateFlow<Boolean> = refreshing.asStateFlow()

    /** The drawable of the current condition's icon. */
    val logoUiState: StateFlow<UiState<Int>> = uiState.map { state ->
        when (state) {
            is UiState.Success -> UiState.Success(
                WeatherIconsUtils.weatherIconRes(state.data.forecast?.iconCodes?.firstOrNull() ?: -1, state.data.forecast?.dayNightIndicators?.firstOrNull() == "D"),
            )
            is UiState.Loading -> UiState.Loading
            is UiState.Error -> state
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, UiState.Loading)

    /** Loads the forecast of the place the weather page shows; what is shown stays until it comes. */
    fun loadForecast() {
        val latLon = Util.getLatLon(context)
        refreshing.value = uiState.value is UiState.Success
        viewModelScope.launch {
            weatherRepository.getForecast(latLon.lat, latLon.lon)
                .map<Forecast, UiState<ForecastSuccessModel>> { forecast ->
                    overview.update { it.copy(model = forecast.toForecastModel()) }
                    UiState.Success(ForecastSuccessModel(forecast.toHourlyForecast()))
                }
                .catch { emit(UiState.Error(it.message.orEmpty())) }
                .collect {
                    setState(it)
                    refreshing.value = false
                }
        }
    }

    fun selectHour(item: WeatherWidgetItem) = overview.update { it.copy(widgetItem = item) }

    fun selectDay(item: WeatherWidgetItem) = overview.update { it.copy(widgetItem = item) }
}

/** Now first, then the coming hours. */
private fun Forecast.toHourlyForecast() = HourlyForecast(
    temperatures = listOf(temperature) + hourly.map { it.temperature },
    feelsLikeTemperatures = listOf(feelsLike),
    conditionTexts = listOf(condition),
    descriptions = listOf(narrative ?: condition),
    dayNightIndicators = listOf(if (isDay) "D" else "N"),
    iconCodes = listOf(iconCode) + hourly.map { it.iconCode },
)

private fun Forecast.toForecastModel() = ForecastModel(
    hourlyTimes = hourly.map { it.time },
    dayNames = daily.map { day ->
        runCatching { LocalDate.parse(day.date).dayOfWeek.getDisplayName(TextStyle.FULL, Locale.US) }.getOrDefault(day.date)
    },
    hourlyTemperatures = hourly.map { it.temperature?.toFloat() },
    dailyTemperatures = daily.map { it.high?.toFloat() },
    feelsLike = hourly.map { it.feelsLike?.toFloat() },
    precipitationChance = hourly.map { it.precipChance?.toFloat() },
    wind = hourly.map { it.windSpeed?.toFloat() },
    humidity = hourly.map { it.humidity?.toFloat() },
)
