package com.dorrino.na.feature.weather.ui.screen.location.user.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dorrino.na.core.common.state.UiAction
import com.dorrino.na.core.domain.entity.location.LocationLabelMode
import com.dorrino.na.feature.weather.ui.screen.location.user.components.LocationPreferenceEntity

/** A place weather can be shown for; [id] is its "lat,lon". [isSaved] marks a favourite. */
data class UserLocationModel(
    val id: String,
    val city: String? = null,
    val administrativeArea: String? = null,
    val postalCode: String? = null,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val labelMode: LocationLabelMode? = null,
    val customCityName: String? = null,
    val displayName: String? = null,
    val isSaved: Boolean = false,
)

/**
 * The user's locations: the one the weather page shows ([userLocationModel]), the device's own
 * ([currentLocation]), favourites and recent ones, and the picker's rows ([locations]), each a
 * LocationUiModel of its own with a title ([locationContext]) and coordinates.
 */
data class LocationUiModel(
    val userLocationModel: UserLocationModel? = null,
    val currentLocation: UserLocationModel? = null,
    val favorites: List<UserLocationModel> = emptyList(),
    val recents: List<LocationPreferenceEntity> = emptyList(),
    val locations: List<LocationUiModel> = emptyList(),
    val locationContext: String = "",
    val isCurrentLocation: Boolean = false,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
)

sealed class UserLocationUiAction : UiAction {
    data object LoadLocations : UserLocationUiAction()
}

/** The favourite being dragged while favourites are reordered, and how far it has moved (px). */
class DragDropState {
    var draggedIndex by mutableStateOf<Int?>(null)
    var offset by mutableFloatStateOf(0f)
}
