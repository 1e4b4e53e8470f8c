/*
 * Renders a favorite-locations settings block: a header row with a title and a clickable edit
 * control, then one toggle card per entry in favoriteLocations. Nothing is changed here. A tap on
 * the edit control goes to onEditClick, and each card's switch change goes to onToggleChanged with
 * that entry and the new checked value, so the caller owns the list and its active states.
 */
package com.dorrino.na.feature.weather.ui.screen.alert.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.dorrino.na.core.designsystem.theme.interFamily
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.contentColor
import com.dorrino.na.feature.weather.ui.screen.alert.settings.state.FavoriteLocationToggle
import com.wnep.localtv.R

import java.util.ArrayList

/**
 * The list is only read, so each card shows item.active as given and changes only when the caller
 * passes an updated list. An empty list leaves just the header.
 */
@Composable
fun favoriteLocationSection(
    favoriteLocations: ArrayList<FavoriteLocationToggle>,
    onEditClick: () -> Unit,
    onToggleChanged: (FavoriteLocationToggle, Boolean) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(AppSpacing.sectionSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The line height equals the font size, so the title takes only its text height.
            Text(
                text = stringResource(R.string.favorite_location_title),
                fontSize = AppFontSize.title,
                color = contentColor,
                lineHeight = AppFontSize.title,
                fontFamily = interFamily,
                fontWeight = FontWeight.SemiBold
            )
            // The clickable modifier sits on the whole icon-and-label row, so a tap on either one
            // fires onEditClick.
            Row(
                modifier = Modifier.clickable(onClick = onEditClick),
                horizontalArrangement = Arrangement.spacedBy(AppSpacing.iconTextSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_edit_pen),
                    contentDescription = stringResource(R.string.edit_label),
                    modifier = Modifier.size(AppSpacing.iconSize),
                    tint = contentColor
                )
                Text(
                    text = stringResource(R.string.edit_label),
                    fontSize = AppFontSize.label,
                    fontFamily = interFamily,
                    color = contentColor,
                    lineHeight = AppFontSize.label,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
        // Each card's lambda captures its own item, so a change reports which entry flipped. For
        // example, the second card forwards onToggleChanged(favoriteLocations[1], isChecked) with
        // the value the card reports.
        favoriteLocations.forEach { item ->
            AlertLocationToggleCard(item.title, item.subtitle, item.active) { isChecked ->
                onToggleChanged(item, isChecked)
            }
        }
    }
}
