/*
 * Shows a titled card that lists recent locations, one item per entry, with a divider only between
 * neighbouring items. Each item's click and favourite toggle are forwarded to the caller together
 * with that item's entity, so the card keeps no state of its own. An empty list still draws the
 * title and an empty card.
 */
package com.dorrino.na.feature.weather.ui.screen.location.user.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

@Composable
fun RecentLocationCard(
    recentLocations: List<LocationPreferenceEntity>,
    onCardClick: (LocationPreferenceEntity) -> Unit,
    onToggleFavorite: (LocationPreferenceEntity) -> Unit
) {
    Column {
        // The row uses SpaceBetween but holds only the title, so the title sits at the start.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.recent_location_title),
                style = AppTypography.sectionTitle
            )
        }

        Card(
            shape = MaterialTheme.shapes.medium,
            colors = CardDefaults.cardColors(containerColor = AppColors.surface),
        ) {
                    Column(verticalArrangement = Arrangement.SpaceBetween) {
                        // forEachIndexed supplies the position needed to leave out the divider
                        // after the last item. Items are drawn in list order.
                        recentLocations.forEachIndexed { index, location ->
                            RecentLocationItem(
                                location = location,
                                onClick = {
                                    onCardClick(location)
                                },
                                onToggleFavorite = {
                                    onToggleFavorite(location)
                                }
                            )
                            // The divider is skipped after the final entry. For example, with 3
                            // locations, indices 0 and 1 get a divider and index 2 does not,
                            // giving 2 dividers. With one location there is no divider at all.
                            if (index != recentLocations.size - 1) {
                                HorizontalDivider(
                                    thickness =  AppSpacing.borderWidth,
                                    color = AppColors.border,
                                    modifier = Modifier.padding(horizontal = AppSpacing.itemSpacing)
                                )
                            }
                        }
                    }
        }
    }
}
