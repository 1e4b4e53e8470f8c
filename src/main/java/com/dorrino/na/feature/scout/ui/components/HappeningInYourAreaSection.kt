package com.dorrino.na.feature.scout.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.feature.scout.ui.screen.state.IncidentCardModel
import com.wnep.localtv.R

/**
 * Caps the rows in the section; the header, dividers and see-all button do not count toward it.
 */
private const val MAX_INCIDENTS_IN_SECTION = 3

/**
 * The "Happening in your area" section. Shows up to three incident rows with
 * dividers between them, followed by the see-all button.
 *
 * @param incidents Incidents to list; only the first three are shown.
 * @param highlighted Passed through to each incident row.
 */
@Composable
fun HappeningInYourAreaSection(
    incidents: List<IncidentCardModel>,
    highlighted: Boolean,
    onIncidentClick: (IncidentCardModel) -> Unit,
    onSeeAllClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColors.h, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.happening_in_your_area),
            modifier = Modifier.padding(horizontal = AppSpacing.v, vertical = AppSpacing.v),
            color = AppColors.b,
            style = AppTypography.f,
        )

        // take never fails on short lists: an empty list shows only the header and see-all button,
        // and two incidents show two rows.
        val shown = incidents.take(MAX_INCIDENTS_IN_SECTION)
        // lastIndex is read from shown, not incidents, so with five incidents no divider trails
        // the third row.
        shown.forEachIndexed { index, incident ->
            HappeningIncidentRow(
                incident = incident,
                highlighted = highlighted,
                onClick = onIncidentClick,
            )
            // Dividers only between rows, not after the last one.
            if (index < shown.lastIndex) {
                Divider(
                    modifier = Modifier.padding(horizontal = AppSpacing.v),
                    thickness = AppSpacing.c,
                    color = AppColors.C,
                )
            }
        }

        // "See All" sits directly under the last row, left-aligned in the panel.
        SeeAllButton(
            modifier = Modifier.padding(AppSpacing.v),
            onClick = onSeeAllClick,
        )
        // Unlike the inset row dividers, this one spans the full width to close the section.
        Divider(
            thickness = AppSpacing.c,
            color = AppColors.C,
        )
    }
}
