package com.dorrino.na.core.data.repository.location

import com.dorrino.na.core.domain.entity.location.LocationInfo
import com.dorrino.na.core.domain.entity.location.SelectedPlace
import com.dorrino.na.core.domain.entity.weather.forecast.WeatherLocation
import com.dorrino.na.core.networking.api.WeatherApiService
import com.google.android.libraries.places.api.model.AutocompletePrediction
import javax.inject.Inject

/**
 * Place ids made by this search: "zip|lat|lon|city|ST", so a picked prediction can be resolved
 * without another lookup.
 */
private fun WeatherLocation.placeId() = listOf(zipCode, lat, lon, city, stateAbbr).joinToString("|")

/** Places matching what the user typed (two characters or more). */
class GetPlacePredictionsImpl @Inject constructor(private val api: WeatherApiService) {
    suspend operator fun invoke(params: String): List<AutocompletePrediction> {
        if (params.trim().length < 2) return emptyList()
        return api.searchLocations(params.trim()).map {
            AutocompletePrediction.builder(it.placeId())
                .setPrimaryText(it.city)
                .setSecondaryText("${it.stateAbbr} ${it.zipCode}".trim())
                .build()
        }
    }
}

/** The place behind a prediction's id. */
class GetPlaceDetailsImpl @Inject constructor() {
    operator fun invoke(params: String): Result<LocationInfo> = runCatching {
        val (zip, lat, lon, city, state) = params.split("|").also { require(it.size == 5) { "unknown place id $params" } }
        val address = "$city, $state $zip"
        LocationInfo(address, SelectedPlace(city, address, lat.toDouble(), lon.toDouble()))
    }
}
