/*
 * Keeps the forecast state for the user's saved location. On creation, if no location is saved, it
 * waits for the default-station use case's first value, then reloads the forecast each time the
 * location flow holds a non-null value. Each load collects the weather repository's flow. Every
 * value updates both the raw forecast and the success state, while a use-case exception sets an
 * error state. The icon state is derived from the UI state, using -1 when there is no icon code.
 * The chart model is built from the raw forecast, and the selected period is a separate flow set
 * by both select methods.
 */
package com.dorrino.na.core.ui.viewmodel.forecast

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.data.remote.LocationProviderImpl
import com.dorrino.na.core.data.repository.location.LocationRepositoryImpl
import com.dorrino.na.core.data.repository.weather.WeatherRepositoryImpl
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.ForecastModel
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.ForecastSuccessModel
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.HourlyForecast
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.WeatherIconsUtils
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.WeatherWidgetItem
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.periodItems
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.entity.content.config.ConfigGetType
import com.dorrino.na.core.domain.entity.location.UserLocationEntity
import com.dorrino.na.core.domain.entity.weather.forecast.Forecast
import com.dorrino.na.core.domain.usecase.config.GetDefaultStationLocationUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The forecast for the user's location (the station's until the user has one), from the weather service. */
@HiltViewModel
class ForecastViewModel @Inject constructor(
    private val weatherRepository: WeatherRepositoryImpl,
    private val locationRepository: LocationRepositoryImpl,
    private val locationProvider: LocationProviderImpl,
    private val getDefaultStationLocation: GetDefaultStationLocationUseCase,
) : MviViewModel<ForecastSuccessModel, UiState<ForecastSuccessModel>, Unit, Unit>() {

    /**
     * The state stays loading until the first forecast or error arrives.
     */
    override fun createInitialState(): UiState<ForecastSuccessModel> = UiState.Loading

    /**
     * The repository's flow is exposed directly; it drives both the init collection and refresh.
     */
    val userLocation: StateFlow<UserLocationEntity?> = locationRepository.userLocationFlow

    /**
     * Holds the raw forecast from the last successful load, for forecastModel. It is null until a
     * load succeeds, and an error leaves the previous value in place.
     */
    private val _forecast = MutableStateFlow<Forecast?>(null)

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

    /** The period the overview charts (Hourly or Daily). */
    val selectedPeriod = MutableStateFlow<WeatherWidgetItem>(periodItems.first())

    init {
        viewModelScope.launch {
            // With no saved location, the collection below starts only after this use case emits
            // once; if it never emits, no forecast loads.
            if (userLocation.value == null) getDefaultStationLocation(GetDefaultStationLocationUseCase.Request(ConfigGetType.STATION_APP_CONFIG)).first()
            // loadForecast runs inside collect, so a new location is handled only after the
            // previous load's flow completes.
            userLocation.filterNotNull().collect { loadForecast(it) }
        }
    }

    fun refresh() {
        // Loads once more for the current location, in its own coroutine, and does nothing when no
        // location is set. It can overlap with the init collection.
        viewModelScope.launch { userLocation.value?.let { loadForecast(it) } }
    }

    /** The device's location, when it has one, becomes the user's location (and so the forecast's). */
    fun fetchCurrentLocation(context: Context) {
        // Reads the device location at once, before launching; when none is returned, nothing is
        // saved.
        val location = locationProvider.getLocation(context) ?: return
        viewModelScope.launch {
            // No forecast is loaded here; any reload comes through the init collection of
            // userLocation.
            locationRepository.saveUserLocation(UserLocationEntity(latitude = location.latitude, longitude = location.longitude))
        }
    }

    /**
     * selectHour and selectDay do the same thing: each sets the selected period to the given item.
     */
    fun selectHour(item: WeatherWidgetItem) {
        selectedPeriod.value = item
    }

    fun selectDay(item: WeatherWidgetItem) {
        selectedPeriod.value = item
    }

    private suspend fun loadForecast(location: UserLocationEntity) {
        weatherRepository.getForecast(location.latitude, location.longitude)
            .collectCatching { result ->
                when (result) {
                    is Result.Success -> {
                        // The raw forecast is updated before the state, so both describe the same
                        // load once the state changes.
                        _forecast.value = result.data
                        setState(UiState.Success(result.data.toSuccessModel()))
                    }
                    is Result.Error -> setState(UiState.Error(result.exception.message.orEmpty()))
                }
            }
    }

    internal fun forecastModel(): ForecastModel {
        // Before any forecast has loaded, an empty default model is returned.
        val forecast = _forecast.value ?: return ForecastModel()
        // The hourly lists follow the hourly entries in order, and the daily lists follow the
        // daily ones. A missing temperature or chance stays null in its slot, so each list matches
        // its source in length.
        return ForecastModel(
            hourlyTimes = forecast.hourly.map { it.time },
            dayNames = forecast.daily.map { it.date },
            hourlyTemperatures = forecast.hourly.map { it.temperature?.toFloat() },
            dailyTemperatures = forecast.daily.map { it.high?.toFloat() },
            precipitationChance = forecast.hourly.map { it.precipChance?.toFloat() },
        )
    }

    /**
     * Uses the device's current time and zone, with US English names whatever the device locale.
     */
    companion object {
        /** The current time as the promo banner shows it ("Tuesday, Dec 16"). */
        fun formatCurrentTime(viewModel: ForecastViewModel): String =
            OffsetDateTime.now().format(DateTimeFormatter.ofPattern("EEEE, MMM d", Locale.US))
    }
}

/** Now as the first hour, from the service's current conditions. */
private fun Forecast.toSuccessModel() = ForecastSuccessModel(
    HourlyForecast(
        temperatures = listOf(temperature) + hourly.map { it.temperature },
        feelsLikeTemperatures = listOf(feelsLike),
        conditionTexts = listOf(condition),
        descriptions = listOf(narrative ?: condition),
        dayNightIndicators = listOf(if (isDay) "D" else "N"),
        iconCodes = listOf(iconCode) + hourly.map { it.iconCode },
    ),
)

/**
 * Wraps each emitted value as a success. A UseCaseException thrown by the flow ends collection
 * with one error result, and any other exception propagates to the caller.
 */
private suspend fun <T : Any> kotlinx.coroutines.flow.Flow<T>.collectCatching(block: (Result<T>) -> Unit) =
    try {
        collect { block(Result.Success(it)) }
    } catch (e: com.dorrino.na.core.domain.entity.UseCaseException) {
        block(Result.Error(e))
    }
