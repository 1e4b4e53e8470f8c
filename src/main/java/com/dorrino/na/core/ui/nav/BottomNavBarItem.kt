/*
 * Draws one bottom-bar item: the style enum carries the bar's colours, and the item picks the
 * selected or unselected icon and applies those colours to both icon and label.
 */
package com.dorrino.na.core.ui.nav

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.dorrino.na.core.designsystem.theme.interFamily
import com.dorrino.na.core.designsystem.tokens.AppColors

/** Default sits on the light bar; Video on the dark bar that the video tab shows. */
enum class BottomBarStyle(val selected: Color, val unselected: Color, val background: Color) {
    /**
     * Selected items take the accent colour, and unselected ones the primary text colour, on the
     * surface colour.
     */
    Default(AppColors.Accent, AppColors.TextPrimary, AppColors.Surface),
    /**
     * White when selected and light grey when not, on black.
     */
    Video(Color.White, Color(0xFFB0B0B0), Color.Black),
}

@Composable
fun RowScope.BottomNavBarItem(
    model: BottomTabUiModel,
    isSelected: Boolean,
    style: BottomBarStyle,
    onClick: () -> Unit,
) {
    // The indicator takes the bar's background colour, so the selection pill blends into the bar;
    // selection shows only through the icon swap and the colours. The icon has no content
    // description because the label gives the text.
    NavigationBarItem(
        selected = isSelected,
        onClick = onClick,
        icon = {
            Icon(
                painter = painterResource(if (isSelected) model.selectedIcon else model.unselectedIcon),
                contentDescription = null,
            )
        },
        label = { Text(model.label, fontFamily = interFamily) },
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = style.selected,
            selectedTextColor = style.selected,
            unselectedIconColor = style.unselected,
            unselectedTextColor = style.unselected,
            indicatorColor = style.background,
        ),
    )
}
