package com.dorrino.na.core.data.repository.location

import android.content.Context
import android.location.Geocoder
import com.dorrino.na.core.domain.entity.location.SelectedPlace
import com.google.android.gms.maps.model.LatLng
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The address at a point, from the platform's geocoder; a failure when it knows none. */
class GetAddressFromLatLngImpl @Inject constructor(@ApplicationContext private val context: Context) {
    @Suppress("DEPRECATION")
    suspend operator fun invoke(latLng: LatLng): Result<SelectedPlace> = withContext(Dispatchers.IO) {
        runCatching {
            val found = Geocoder(context).getFromLocation(latLng.latitude, latLng.longitude, 1)?.firstOrNull()
                ?: error("no address at $latLng")
            SelectedPlace(found.locality ?: found.getAddressLine(0), found.getAddressLine(0), latLng.latitude, latLng.longitude)
        }
    }
}
