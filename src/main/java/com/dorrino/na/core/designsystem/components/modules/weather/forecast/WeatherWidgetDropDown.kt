/*
 * Renders a single-line selector row showing the current item's icon and label, plus an arrow,
 * above a menu listing every entry of items. Tapping the row toggles the local isDropdownOpen
 * state, which drives the arrow icon, the row colours and the menu's visibility. Choosing an entry
 * closes the menu and reports its index and value through onItemSelected. The row's measured width
 * is stored during layout and fed back to give the menu the same width. The expanded flag
 * overrides both colour choices, disables the row's click handling and keeps the menu hidden.
 */
package com.dorrino.na.core.designsystem.components.modules.weather.forecast

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.WeatherWidgetItem
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

/**
 * The caller owns the selection: item is only displayed here and never changed, so after
 * onItemSelected fires the caller must pass the new item back for the row to update. Passing null
 * shows the temperature icon with no label.
 */
@Composable
fun WeatherWidgetDropDown(
    modifier: Modifier,
    items: List<WeatherWidgetItem>,
    item: WeatherWidgetItem?,
    expanded: Boolean = false,
    onItemSelected: (Int, WeatherWidgetItem) -> Unit
) {
    // Remembered so it survives recomposition; the row toggles it, and dismissing the menu or
    // picking an entry clears it.
    var isDropdownOpen by remember { mutableStateOf(false) }
    // Despite the name, this holds the row width in pixels as reported by onGloballyPositioned. It
    // stays 0 until the first layout pass, and while it is 0 the menu keeps its own width.
    var widthDp by remember { mutableStateOf(0) }
    val density = LocalDensity.current

    // expanded is checked first, so when it is true the open state has no effect on colour; with
    // expanded=false and the menu open, the second branch is taken.
    val backgroundColor = when {
        expanded -> AppColors.N
        isDropdownOpen -> AppColors.h
        else -> AppColors.i
    }

    // The closed and expanded branches use the same colours as the background, so only an open
    // menu gives the border its own colour.
    val borderColor = when {
        expanded -> AppColors.N
        isDropdownOpen -> AppColors.C
        else -> AppColors.i
    }

    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned {
                    // This writes state on every placement, but Compose recomposes only when the
                    // stored value actually changes, so a stable width does not cause a loop.
                    widthDp = it.size.width
                }
                .height(AppSpacing.T)
                .border(
                    width = AppSpacing.e,
                    color = borderColor,
                    shape = RoundedCornerShape(AppSpacing.m)
                )
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(AppSpacing.m)
                )
                .clickable(enabled = !expanded) {
                    // The handler toggles rather than sets, so the same tap handler both opens and
                    // closes the menu.
                    isDropdownOpen = !isDropdownOpen
                }
                .padding(vertical = AppSpacing.i),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Item Icon
            Icon(
                painter = painterResource(id = item?.iconRes ?: R.drawable.ic_weather_temperature,),
                contentDescription = null,
                modifier = Modifier.padding(start = AppSpacing.i,end = AppSpacing.m) ,
                tint = if (expanded) AppColors.L else AppColors.I
            )

            // The label falls back to an empty string when no item is given. weight(1f) lets it
            // fill the space between the two icons and ellipsize, so a long label does not push
            // the arrow out.
            Text(
                text = if(item?.labelRes != null) stringResource(id = item.labelRes) else "",
                modifier = Modifier
                    .weight(1f),
                style = AppTypography.j,
                color = if(expanded) AppColors.L else AppColors.c,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )

            // down arrow
            Icon(
                painter = painterResource(
                    id = if (isDropdownOpen)
                        R.drawable.ic_weather_dropup
                    else R.drawable.ic_weather_dropdown
                ),
                contentDescription = null,
                modifier = Modifier.padding(start = AppSpacing.m, end = AppSpacing.i),
                tint = if (expanded) AppColors.L else AppColors.I
            )
        }

        // The menu is visible only while the row is open and expanded is false. Tapping outside
        // calls onDismissRequest, which clears the open state so the arrow and colours revert.
        DropdownMenu(
            expanded = isDropdownOpen && !expanded,
            onDismissRequest = { isDropdownOpen = false },
            offset = DpOffset(x = AppSpacing.b, y = AppSpacing.m),
            shape = RoundedCornerShape(AppSpacing.m),
            containerColor = AppColors.h,
            tonalElevation = AppSpacing.b,
            shadowElevation = AppSpacing.b,
            border = BorderStroke(
                width = AppSpacing.e,
                color = AppColors.C
            ),
            modifier = Modifier
                .graphicsLayer { clip = true }
                .then(
                    // match the menu width to the measured width of the selector row
                    if (widthDp > 0) Modifier.width(with(density) { widthDp.toDp() }) else Modifier
                )
        ) {
            // index is the position in items, not an id, so a caller that maps it back must use
            // the same list. The menu is closed before the callback runs.
            items.forEachIndexed { index, option ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = stringResource(id = option.labelRes),
                            style = AppTypography.j,
                            color = AppColors.c
                        )
                    },
                    onClick = {
                        isDropdownOpen = false
                        onItemSelected(index, option)
                    },
                    modifier = Modifier
                )
            }
        }
    }
}
