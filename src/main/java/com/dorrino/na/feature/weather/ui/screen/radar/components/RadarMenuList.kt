/*
 * Draws the radar's layer menu as a fixed-width rounded column while expanded. The current layer
 * is marked by equality with the selected item.
 */
package com.dorrino.na.feature.weather.ui.screen.radar.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorrino.na.core.designsystem.components.menu.MenuListItem
import com.dorrino.na.core.designsystem.tokens.AppColors

/** The radar's layer menu: one row per layer, the selected one checked. Choosing a row closes it. */
@Composable
fun RadarMenuList(
    expanded: Boolean,
    options: State<List<RadarMenuItem>>,
    selectedItem: MutableState<RadarMenuItem>,
    onItemSelected: (RadarMenuItem) -> Unit,
    onDismiss: () -> Unit,
) {
    // Nothing is composed while closed, so the menu takes no space.
    if (!expanded) return
    Column(modifier = Modifier.width(220.dp).background(AppColors.cardBackground, RoundedCornerShape(12.dp))) {
        options.value.forEach { item ->
            MenuListItem(item.iconRes, item.labelRes, item == selectedItem.value) {
                // The choice is reported before dismiss, so the layer has already changed when the
                // menu closes.
                onItemSelected(item)
                onDismiss()
            }
        }
    }
}
