package com.dorrino.na.core.ui.components.map

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.google.android.gms.maps.model.LatLng

/** Where the map is centred; [moveTo] re-centres it. */
@Stable
class MapComponentState(initialPosition: LatLng) {
    var position: LatLng by mutableStateOf(initialPosition)
        private set

    fun moveTo(target: LatLng) {
        position = target
    }
}

/**
 * The app's map card. The map renderer is not run here: the card shows [MapPlaceholder] at the
 * state's position (the flags and the marker art are the renderer's).
 */
@Composable
fun DorrinoMapComponent(
    mapState: MapComponentState,
    modifier: Modifier,
    zoomControlsEnabled: Boolean,
    scrollGesturesEnabled: Boolean,
    myLocationEnabled: Boolean,
    markerIconRes: Int,
    markerSize: Dp,
) {
    MapPlaceholder(mapState.position, modifier)
}
