/*
 * Draws the forecast player's range menu as a 220 dp card with one row per option, in list order,
 * and marks the row equal to the selected item. Both states are read during composition, so a new
 * option list or a new selection redraws the rows. A tap passes the item to the caller first, and
 * only then asks for the menu to close.
 */
package com.dorrino.na.feature.weather.ui.screen.radar.forecastPlayer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorrino.na.core.designsystem.components.menu.MenuListItem
import com.dorrino.na.core.designsystem.tokens.AppColors

/** The forecast player's menu: the forecast ranges, the selected one checked. Choosing a row closes it. */
@Composable
fun ForecastPlayerMenuList(
    expanded: Boolean,
    options: State<List<ForecastPlayerMenuItem>>,
    selectedItem: State<ForecastPlayerMenuItem>,
    onItemSelected: (ForecastPlayerMenuItem) -> Unit,
    onDismiss: () -> Unit,
) {
    // A collapsed menu emits nothing, so it takes up no space.
    if (!expanded) return
    Column(modifier = Modifier.width(220.dp).background(AppColors.cardBackground, RoundedCornerShape(12.dp))) {
        options.value.forEach { item ->
            MenuListItem(null, item.labelRes, item == selectedItem.value) {
                onItemSelected(item)
                onDismiss()
            }
        }
    }
}
