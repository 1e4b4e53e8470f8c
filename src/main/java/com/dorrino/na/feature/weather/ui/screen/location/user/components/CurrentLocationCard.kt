/*
 * Draws the current-location section: a full-width title row, then a card that wraps a
 * LocationCard for the given model. Both callbacks are handed down unchanged, so the caller owns
 * any state change. The heart state is read from currentLocation.isSaved on each recomposition.
 */
package com.dorrino.na.feature.weather.ui.screen.location.user.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.feature.weather.ui.screen.location.user.state.UserLocationModel
import com.wnep.localtv.R

/**
 * Shows the device's current location under a title. The card has no edit controls; its heart
 * shows whether the place is a favourite.
 */
@Composable
fun CurrentLocationCard(
    currentLocation: UserLocationModel,
    onCardClick: (UserLocationModel) -> Unit,
    onToggleFavorite: (UserLocationModel) -> Unit,
){
    // Stacks the title row above the card, both aligned to the start edge.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // The row's 16 dp bottom padding is the only gap between the title and the card below it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically // 垂直置中
        ){
            Text(
                text = stringResource(R.string.current_location_title),
                style = AppTypography.f
            )
        }


        // The container colour comes from the design tokens, and the corner shape comes from the
        // theme's medium shape.
        Card(
            colors = CardDefaults.cardColors(containerColor = AppColors.h),
            shape = MaterialTheme.shapes.medium){
            // Passing a bare Modifier adds no sizing or padding here. isFavorite is derived from
            // isSaved, so the heart changes only when the caller supplies a model whose isSaved
            // value has changed.
            LocationCard(
                location = currentLocation,
                modifier = Modifier,
                isFavorite = currentLocation.isSaved,
                onCardClick = onCardClick,
                onToggleFavorite = onToggleFavorite
            )
        }
    }
}
