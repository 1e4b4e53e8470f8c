/*
 * Renders a full-width header row with a section title on the left and a tappable
 * see-more/see-less toggle on the right. The expanded flag picks both the toggle label and the
 * chevron direction, and taps are only forwarded to onToggleShowMore, so the caller owns the
 * expanded state and must flip it for the header to change.
 */
package com.dorrino.na.feature.onboarding.ui.flows.permission.components.header

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.components.header.SectionHeader
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

@Composable
public fun MoreTopicsHeader(
    expanded: Boolean,
    onToggleShowMore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(
                    start = AppSpacing.r,
                    end = AppSpacing.r,
                ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SectionHeader(stringResource(R.string.more_topics_label))
        // The weighted spacer takes all leftover width, pushing the toggle to the end of the row
        // whatever the title's length.
        Spacer(Modifier.weight(1f))
        // Only this inner row is clickable, so tapping the title does nothing; its vertical
        // padding enlarges the touch area inside the clickable bounds.
        Row(
            modifier =
                Modifier
                    .clickable(onClick = onToggleShowMore)
                    .padding(vertical = AppSpacing.i),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(if (expanded) R.string.see_less else R.string.see_more),
                style = AppTypography.j,
            )
            // Because size is applied before padding, the start padding is taken out of the
            // F-sized box, so the drawn chevron is smaller than F; with no content description,
            // accessibility reads only the label beside it.
            Icon(
                painter = painterResource(if (expanded) R.drawable.ic_chevron_up else R.drawable.ic_chevron_down),
                contentDescription = null,
                modifier =
                    Modifier
                        .size(AppSpacing.F)
                        .padding(start = AppSpacing.i),
                tint = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}
