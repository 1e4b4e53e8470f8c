// Stand-in for Google Maps for Compose (com.google.maps.android:maps-compose, not served here; the
// map renderer and Play services are not rebuilt). GoogleMap draws a plain map surface: a land
// colour with a grid of streets, described by the camera's target for screen readers; taps on it
// are handed to onMapClick and onMapLongClick with the camera's target. Only the members the app
// calls.
package com.google.maps.android.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

enum class MapType { NONE, NORMAL, SATELLITE, TERRAIN, HYBRID }

data class MapProperties(val isMyLocationEnabled: Boolean = false, val mapType: MapType = MapType.NORMAL)

data class MapUiSettings(
    val compassEnabled: Boolean = true,
    val indoorLevelPickerEnabled: Boolean = true,
    val mapToolbarEnabled: Boolean = true,
    val myLocationButtonEnabled: Boolean = true,
    val rotationGesturesEnabled: Boolean = true,
    val scrollGesturesEnabled: Boolean = true,
)

class CameraPositionState(position: CameraPosition = CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 0f)) {
    var position: CameraPosition by mutableStateOf(position)
}

@Composable
fun rememberCameraPositionState(init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    remember { CameraPositionState().apply(init) }

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    properties: MapProperties = MapProperties(),
    uiSettings: MapUiSettings = MapUiSettings(),
    onMapClick: (LatLng) -> Unit = {},
    onMapLongClick: (LatLng) -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    val target = cameraPositionState.position.target
    // Taps hand onMapClick and onMapLongClick the camera's target, not the tapped point as Maps
    // for Compose does; uiSettings and isMyLocationEnabled are ignored here, while the real map
    // applies them.
    Box(
        modifier = modifier
            .background(if (properties.mapType == MapType.NONE) Color.LightGray else LAND)
            .semantics { contentDescription = "Map at %.4f, %.4f".format(target.latitude, target.longitude) }
            .pointerInput(target) { detectTapGestures(onTap = { onMapClick(target) }, onLongPress = { onMapLongClick(target) }) },
    ) {
        // Every map type other than NONE draws the same street grid, whereas the real map renders
        // satellite, terrain and hybrid imagery differently.
        if (properties.mapType != MapType.NONE) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                val step = size.minDimension / 4
                var x = step / 2
                while (x < size.width) {
                    drawLine(STREET, Offset(x, 0f), Offset(x, size.height), strokeWidth = step / 8)
                    x += step
                }
                var y = step / 2
                while (y < size.height) {
                    drawLine(STREET, Offset(0f, y), Offset(size.width, y), strokeWidth = step / 8)
                    y += step
                }
            }
        }
        content()
    }
}

private val LAND = Color(0xFFE5EBDD)
private val STREET = Color(0xFFFFFFFF)
