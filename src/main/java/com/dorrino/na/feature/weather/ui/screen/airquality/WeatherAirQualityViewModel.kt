/*
 * Loads air quality and pollen for a "lat,lon" place and exposes them as a UiState plus display
 * flows. A Load action parses the coordinates, cancels any earlier load and collects the
 * repository's flow into state. Each reading becomes an AirQualityModel with a band colour, and a
 * failure becomes an Error. All display flows derive from Success states only, so they emit
 * nothing while the state is Loading or Error.
 */
package com.dorrino.na.feature.weather.ui.screen.airquality

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.common.state.UiSingleEvent
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.data.repository.weather.WeatherRepositoryImpl
import com.dorrino.na.feature.weather.ui.screen.airquality.state.AirQualityModel
import com.dorrino.na.feature.weather.ui.screen.airquality.state.QualityAllergyUiAction
import com.wnep.localtv.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import javax.inject.Inject

/** Air quality and pollen of the weather page's place, for its rows and the two sheets. */
@HiltViewModel
class WeatherAirQualityViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val weatherRepository: WeatherRepositoryImpl,
) : MviViewModel<AirQualityModel, UiState<AirQualityModel>, QualityAllergyUiAction, UiSingleEvent>() {

    override fun createInitialState(): UiState<AirQualityModel> = UiState.Loading

    private val model: Flow<AirQualityModel> = uiState.filterIsInstance<UiState.Success<AirQualityModel>>().map { it.data }
    private val pollen = model.map { it.allergy?.pollenForecast12hour }

    val airQualityIndex: Flow<String?> = model.map { it.index?.toString() }
    val airQualityLevel: Flow<String?> = model.map { it.level }
    val airQualityColor: Flow<String?> = model.map { it.color }
    /**
     * Unlike airQualityColor, this is never null, because colorOf returns NO_DATA_COLOR when the
     * index is missing.
     */
    val summaryColor: Flow<String> = model.map { it.color }

    /** Pollen rings: the index (0 none .. 4 very high) as a share of a full ring. */
    val grassProgress: Flow<Float> = pollen.map { (it?.grassPollenIndex ?: 0) / MAX_POLLEN }
    /**
     * This uses the same scale as the grass ring: a tree index of 3 gives 3 / 4 = 0.75, and a
     * missing forecast or index gives 0.
     */
    val treeProgress: Flow<Float> = pollen.map { (it?.treePollenIndex ?: 0) / MAX_POLLEN }
    val ragweedProgress: Flow<Float> = pollen.map { (it?.ragweedPollenIndex ?: 0) / MAX_POLLEN }

    /** The allergy risk: the level of the highest pollen index. */
    val stateOfAllergy: Flow<String> = pollen.map { p ->
        getPollenStatus(listOfNotNull(p?.grassPollenIndex, p?.treePollenIndex, p?.ragweedPollenIndex).maxOrNull())
    }

    private var loadJob: Job? = null

    override fun onAction(action: QualityAllergyUiAction) {
        when (action) {
            is QualityAllergyUiAction.Load -> {
                // The two appended nulls let the destructuring take two values even when the text
                // has no comma. "40.7, -74.0" gives 40.7 and -74.0 after trimming, while "abc"
                // gives null, so the action is dropped.
                val (lat, lon) = action.location.split(",").map { it.trim().toDoubleOrNull() } + listOf(null, null)
                if (lat == null || lon == null) return
                // Cancelling first means a slower reply for an earlier place can't overwrite the
                // newer place's state.
                loadJob?.cancel()
                // catch turns a thrown error into an Error state carrying its message, or empty
                // text when there is none, and the flow then ends.
                loadJob = viewModelScope.launch {
                    weatherRepository.getAirQuality(lat, lon)
                        .map<_, UiState<AirQualityModel>> { quality ->
                            UiState.Success(
                                AirQualityModel(quality.aqi, quality.category, colorOf(quality.aqi), quality.primaryPollutant, quality.allergy),
                            )
                        }
                        .catch { emit(UiState.Error(it.message.orEmpty())) }
                        .collect { setState(it) }
                }
            }
        }
    }

    /** The level name of a pollen index; "--" when there is none. */
    fun getPollenStatus(index: Int?): String = when (index) {
        // The index is null when all three pollen indices are missing, because listOfNotNull
        // leaves an empty list whose maxOrNull is null. Any index above 3 falls through to very
        // high.
        null -> context.getString(R.string.air_quality_hyphen)
        0 -> context.getString(R.string.none_text)
        1 -> context.getString(R.string.low_text)
        2 -> context.getString(R.string.moderate_text)
        3 -> context.getString(R.string.high_text)
        else -> context.getString(R.string.very_high_text)
    }

    companion object {
        /** The swatch's colour while there is no index. */
        const val NO_DATA_COLOR = "#8A90A0"
        /**
         * MAX_POLLEN is a Float so the integer pollen index divides to a fraction: index 2 gives
         * 0.5.
         */
        private const val MAX_POLLEN = 4f

        /** The colour of the index's band (0-50, 51-100, 101-150, 151-200, 201-300, above). */
        private fun colorOf(aqi: Int?): String = when {
            aqi == null -> NO_DATA_COLOR
            // Each band's upper bound is inclusive. An index of 120 passes the 50 and 100 checks
            // and stops at 150, taking the third band's colour. Anything above 300 takes the last
            // band's colour.
            aqi <= 50 -> "#00E400"
            aqi <= 100 -> "#FFFF00"
            aqi <= 150 -> "#FF7E00"
            aqi <= 200 -> "#FF0000"
            aqi <= 300 -> "#8F3F97"
            else -> "#7E0023"
        }
    }
}
