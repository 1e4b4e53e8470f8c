/*
 * Draws a fixed map centred on the incident, with a pulsing category marker laid over the map's
 * centre. The camera starts at the incident's coordinates, and scroll and rotation gestures are
 * off. Because the marker is an overlay in the surrounding Box rather than a map marker, this
 * keeps it sitting on the incident point. The marker's background, tint and pulse animation all
 * switch on the incident's severity.
 */
package com.dorrino.na.feature.scout.ui.screen.detail

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.feature.scout.ui.components.incidentCategoryIcon
import com.dorrino.na.feature.scout.ui.components.categoryIconRes
import com.dorrino.na.feature.scout.ui.screen.detail.state.IncidentUiModel
import com.wnep.localtv.R

/**
 * Severity 5 is the only value that gets the severe background, icon tint and pulse. Any other
 * value, for example 4, gets a white background, the normal tint and the general pulse.
 */
@Composable
internal fun IncidentMarker(
    uiState: IncidentUiModel,
    modifier: Modifier = Modifier
) {
    val iconList = categoryIconRes(uiState.category)
    val backgroundColor = if (uiState.severity == 5) AppColors.severeIncidentBackground else Color.White
    val iconTint = if (uiState.severity == 5) AppColors.severeIncidentIcon else AppColors.incidentIcon
    val androidLottie = if (uiState.severity == 5) R.raw.severe_incident_pulse else R.raw.general_incident_pulse
    // The pulse composition loads from the chosen raw resource and loops for as long as the marker
    // is in composition.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(androidLottie))
    val progress by animateLottieCompositionAsState(composition, iterations = LottieConstants.IterateForever)

    Box(
        modifier = modifier.size(AppSpacing.incidentMarkerSize),
        contentAlignment = Alignment.Center
    ) {
        // The pulse fills the whole marker box. The smaller circular surface drawn after it sits
        // on top at the centre.
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = Modifier.fillMaxSize()
        )
        val iconShape = CircleShape

        Surface(
            modifier = Modifier
                .size(AppSpacing.incidentMarkerIconSize)
                .border(
                    width = 0.8.dp,
                    color = AppColors.incidentMarkerBorder,
                    shape = iconShape
                ),
            shape = iconShape,
            color = backgroundColor
        ) {

            // The icon composable receives both the category and the severity of the incident.
            incidentCategoryIcon(uiState.category, uiState.severity)
        }
    }
}


@Composable
internal fun MapScreen(uiState: IncidentUiModel) {
    val detailLocation = LatLng(uiState.latitude, uiState.longitude)

    // This initializer runs only when the camera state is first remembered, so a later change to
    // the model's coordinates does not move the camera.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(detailLocation, 27f)
    }
    Box(modifier = Modifier.fillMaxSize()) {
        // Scroll and rotation are disabled so the camera target stays on the incident, keeping the
        // centred overlay aligned with it. Clicks and long clicks on the map go to empty handlers.
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            properties = MapProperties(isMyLocationEnabled = false, mapType = MapType.NORMAL),
            uiSettings = MapUiSettings(
                compassEnabled = false,
                indoorLevelPickerEnabled = false,
                mapToolbarEnabled = false,
                myLocationButtonEnabled = false,
                rotationGesturesEnabled = false,
                scrollGesturesEnabled = false
            ),
            onMapClick = {},
            onMapLongClick = {}
        )
        // Aligned to the centre of the same Box as the map, which matches the camera target set
        // above.
        IncidentMarker(uiState = uiState,modifier = Modifier.align(Alignment.Center))
    }

}
