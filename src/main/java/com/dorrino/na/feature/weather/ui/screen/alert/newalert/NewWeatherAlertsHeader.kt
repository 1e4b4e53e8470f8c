/*
 * Draws a 24 dp back icon, inset by start and top spacing, that calls onClick when tapped and
 * shows the shared clickIndication as its press feedback.
 */
package com.dorrino.na.feature.weather.ui.screen.alert.newalert

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.clickIndication
import com.wnep.localtv.R

@Composable
fun NewWeatherAlertsHeader(onClick: () -> Unit) {
    // Because padding comes before clickable, only the 24 dp icon responds to taps, not its inset.
    // The remembered MutableInteractionSource stays the same object across recompositions.
    Icon(
        painter = painterResource(id = R.drawable.ic_back_onb2),
        contentDescription = null,
        modifier =
            Modifier
                .padding(start = AppSpacing.v, top = AppSpacing.F)
                .size(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = clickIndication,
                    onClick = onClick,
                ),
        tint = AppColors.F,
    )
}
