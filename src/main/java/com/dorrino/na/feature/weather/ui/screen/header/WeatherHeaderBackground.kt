package com.dorrino.na.feature.weather.ui.screen.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.wnep.localtv.R

// ── WeatherHeaderBackground ───────────────────────────────────────────────────

/**
 * Background layer of the weather header: either an image or a solid color.
 *
 * 1. [resId] >= 0 → the drawable is drawn as an [Image] inside a [Box].
 * 2. [resId] < 0 → the [Box] is filled with [color].
 *
 * @param resId  drawable id, or a negative value for a color-backed background.
 */
@Composable
fun WeatherHeaderBackground(resId: Int, color: Color, modifier: Modifier) {
    // Only a negative id selects the color branch. Zero is never a valid Android resource id, and
    // passing it sends it to painterResource in the image branch.
    if (resId < 0) {
        // Color-backed background.
        Box(
            modifier = modifier.background(
                color = color,
                shape = RectangleShape
            )
        )
    } else {
        // Image-backed background.
        Box(modifier = modifier) {
            // Crop fills while keeping the aspect ratio and trims the overflow. Centering makes
            // that trim equal on opposite edges.
            Image(
                painter            = painterResource(id = resId),
                contentDescription = stringResource(R.string.background_image_cd),
                modifier           = Modifier.align(Alignment.Center),
                contentScale       = ContentScale.Crop
            )
        }
    }
}
