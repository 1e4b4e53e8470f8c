/*
 * Draws the rows of the nearby-incidents list and the see-all link. HappeningIncidentRow lays out
 * a badge from incidentCategoryIcon, then a column with the title and a meta line, and passes the
 * whole incident to onClick when the row is tapped. SeeAllButton is a text button with the shared
 * see_all label.
 */
package com.dorrino.na.feature.scout.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.feature.scout.ui.screen.state.IncidentCardModel
import com.wnep.localtv.R

/**
 * One row of the "Happening in your area" section: the category badge, the title and when and
 * where it happened. A highlighted row gives a severe incident the severe badge.
 */
@Composable
internal fun HappeningIncidentRow(
    incident: IncidentCardModel,
    highlighted: Boolean,
    onClick: (IncidentCardModel) -> Unit,
) {
    // clickable comes before padding, so taps on the padded area also count.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(incident) }
            .padding(horizontal = AppSpacing.v, vertical = AppSpacing.itemSpacing),
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A highlighted row passes the incident's severityLevel as the index, and any other row
        // passes 0. For example, severityLevel 3 gives index 3 only when the row is highlighted.
        incidentCategoryIcon(category = incident.category, index = if (highlighted) incident.severityLevel else 0)
        // weight(1f) lets the text take the width left after the badge.
        Column(modifier = Modifier.weight(1f)) {
            // Long titles stop at two lines and end with an ellipsis.
            Text(
                text = incident.title,
                style = AppTypography.f,
                color = AppColors.textPrimary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // Null parts are dropped before joining. "2h ago" with no location or city gives "2h
            // ago", and two nulls give an empty line.
            Text(
                text = listOfNotNull(incident.metaText, incident.location?.city).joinToString(" • "),
                style = AppTypography.caption,
                color = AppColors.textSecondary,
            )
        }
    }
}

@Composable
internal fun SeeAllButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(text = stringResource(R.string.see_all), style = AppTypography.f, color = AppColors.b)
    }
}
