/*
 * Groups rows on a cardBackground fill clipped to the card corner radius, full width, with no
 * inner padding or spacing.
 */
package com.dorrino.na.core.designsystem.components.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing

/** A rounded card that groups a section's rows. */
@Composable
fun SectionContainer(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // clip comes before background, so the fill is rounded and any child drawn past the corners is
    // cut off; the rows sit flush against each other and the edges.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppSpacing.cardCornerRadius))
            .background(AppColors.cardBackground),
        content = content,
    )
}
