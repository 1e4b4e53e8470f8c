/*
 * Shows a fixed map image as a radar preview. It fills all the space its parent gives and clips it
 * to 8dp rounded corners. It takes no input.
 */
package com.dorrino.na.core.designsystem.components.modules.weather.radar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.wnep.localtv.R

@Composable
fun RadarThumbnail() {
    // Crop covers the whole filled area and cuts off any overflow, and the clip then rounds the
    // corners of what stays visible.
    Image(
        painter = painterResource(R.drawable.img_map),
        contentDescription = stringResource(R.string.interactive_radar_text),
        modifier =
            Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp)),
        contentScale = ContentScale.Crop,
    )
}
