/*
 * Draws a full-size, centered column with a location pin, a preview label and the marker's
 * coordinates, using design tokens for sizes, colors and text styles. It reads only the marker
 * position and needs no map state.
 */
package com.dorrino.na.core.ui.components.map

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.google.android.gms.maps.model.LatLng
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

/**
 * Shows a location icon and the marker's coordinates in place of a map.
 */
@Composable
fun MapPlaceholder(
    markerPosition: LatLng,
    modifier: Modifier,
) {
    // The caller's modifier comes first, then fillMaxSize and the background, so the column
    // stretches to whatever space it is given and centers its three children in both directions.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.i),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = Icons.Filled.LocationOn,
            contentDescription = stringResource(R.string.cd_map_location),
            modifier = Modifier.size(AppSpacing.a0),
            tint = AppColors.H,
        )
        Spacer(modifier = Modifier.height(AppSpacing.m))
        Text(
            text = stringResource(R.string.map_preview),
            color = AppColors.b,
            style = AppTypography.j,
        )
        Spacer(modifier = Modifier.height(AppSpacing.i))
        // Each coordinate is rounded to four decimals with the default locale, so 41.409175,
        // -74.00601 shows as 41.4092, -74.0060. In locales that use a decimal comma, the decimal
        // separator changes as well.
        Text(
            text = "%.4f, %.4f".format(markerPosition.latitude, markerPosition.longitude),
            color = AppColors.d,
            style = AppTypography.n,
        )
    }
}
