/*
 * Draws a map colour key as a rounded card: the title on top, then a 120 dp row that pairs a thin
 * gradient bar with a column of labels. The bar uses the given colour stops as they are, with
 * offset 0 at the top and 1 at the bottom. The labels are spread from the top edge to the bottom
 * edge, so the first label sits beside the top colour and the last beside the bottom one.
 */
package com.dorrino.na.feature.weather.ui.screen.radar.legend

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppTypography

/** The map's colour key: [title], a bar of [gradient] from top to bottom and [labels] beside it, top first. */
@Composable
fun Legend(modifier: Modifier = Modifier, title: String, gradient: Array<Pair<Float, Color>>, labels: List<String>) {
    Column(
        modifier = modifier
            .background(AppColors.cardBackground, RoundedCornerShape(8.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(text = title, style = AppTypography.timeLabelStyle, color = AppColors.titleText)
        Row(modifier = Modifier.height(120.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // An empty column that only serves as a painted 10 dp strip; fillMaxHeight stretches
            // it to the row's 120 dp.
            Column(
                modifier = Modifier
                    .width(10.dp)
                    .fillMaxHeight()
                    .background(Brush.verticalGradient(colorStops = gradient), RoundedCornerShape(4.dp)),
            ) {}
            Column(modifier = Modifier.fillMaxHeight(), verticalArrangement = Arrangement.SpaceBetween) {
                // SpaceBetween pins the first and last labels to the ends and spaces the rest
                // evenly between them; a single label sits at the top.
                labels.forEach { Text(text = it, style = AppTypography.timeLabelStyle, color = AppColors.timeLabelText) }
            }
        }
    }
}
