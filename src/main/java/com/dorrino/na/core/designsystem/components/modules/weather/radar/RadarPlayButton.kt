/*
 * Draws a pill-shaped button showing a radar icon and the interactive-radar label, and passes taps
 * to the caller's onClick. It keeps no state. An outer row sets the height, the rounded background
 * and the tap handling. A nested fixed-size row holds the icon in front of the text.
 */
package com.dorrino.na.core.designsystem.components.modules.weather.radar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

@Composable
fun RadarPlayButton(
    onClick: () -> Unit,
) {
    // Modifier order matters here. The background comes before the padding, so the pill fills the
    // full 40dp. The clickable comes after the padding, so the tap and ripple area leaves out the
    // 4dp top, bottom and start margins and the 12dp end margin.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier =
            Modifier
                .height(40.dp)
                .background(AppColors.buttonBackground, RoundedCornerShape(50.dp))
                .padding(
                    top = 4.dp,
                    bottom = 4.dp,
                    start = 4.dp,
                    end = 12.dp,
                )
                .clickable(onClick = { onClick() }),
    ) {
        // The 40dp height minus 4dp top and bottom padding leaves 32dp, which matches this 32dp
        // slot. The slot has one child, so it centres the 24dp icon with 4dp left on each side.
        Row(
            horizontalArrangement =
                Arrangement.spacedBy(
                    10.67.dp,
                    Alignment.CenterHorizontally,
                ),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.size(32.dp),
        ) {
            // Crop scales the drawable to cover the whole 24dp box and trims any overflow.
            Image(
                painter = painterResource(R.drawable.ic_interactive_radar),
                contentDescription = stringResource(R.string.interactive_radar_text),
                modifier =
                    Modifier
                        .size(24.dp),
                contentScale = ContentScale.Crop,
            )
        }
        // The 4dp start padding is the only gap between the icon slot and the label.
        Text(
            text = stringResource(R.string.interactive_radar_text),
            color = AppColors.buttonContent,
            style = AppTypography.label,
            modifier = Modifier.padding(start = 4.dp),
        )
    }
}
