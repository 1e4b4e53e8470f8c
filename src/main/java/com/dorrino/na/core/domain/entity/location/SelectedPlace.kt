package com.dorrino.na.core.domain.entity.location

/** A place the user picked: its name, address line and coordinates. */
data class SelectedPlace(
    val name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
)

/** A picked place, with the text to put back into the search field. */
data class LocationInfo(
    val locationQuery: String,
    val selectedLocation: SelectedPlace,
) {
    val latitude: Double get() = selectedLocation.latitude
    val longitude: Double get() = selectedLocation.longitude
}
