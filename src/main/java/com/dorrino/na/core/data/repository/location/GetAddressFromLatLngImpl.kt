package com.dorrino.na.core.data.repository.location

import com.dorrino.na.core.domain.entity.location.SelectedPlace
import com.dorrino.na.core.networking.api.WeatherApiService
import com.google.android.gms.maps.model.LatLng
import javax.inject.Inject

/** The address at a point: the nearest place of the place search's service (as [GetPlacePredictionsImpl]); a failure when it knows none. */
class GetAddressFromLatLngImpl @Inject constructor(private val api: WeatherApiService) {
    suspend operator fun invoke(latLng: LatLng): Result<SelectedPlace> = runCatching {
        val place = api.nearestLocations(latLng.latitude, latLng.longitude).first()
        SelectedPlace(place.city, "${place.city}, ${place.stateAbbr} ${place.zipCode}", latLng.latitude, latLng.longitude)
    }
}
