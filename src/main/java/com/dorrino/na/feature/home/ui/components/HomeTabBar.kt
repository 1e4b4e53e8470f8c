/*
 * Renders a horizontally scrolling row of tabs, each with a text label and a bar along its bottom
 * edge whose width follows the label's measured width. HomeTabList lays the tabs out in a LazyRow
 * and marks the one equal to selectedTab. HomeTabItem wraps each tab in a selectable Box and
 * writes the width reported by HomeTabLabel's layout into remembered state, so the bar resizes on
 * the next recomposition. HomeTabLabel picks a text color from the clickable and selected flags
 * and appends a smaller beta badge for the SCOUT tab. In these composables the clickable flag only
 * changes colors; selection still fires when it is false.
 */
package com.dorrino.na.feature.home.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

@Composable
internal fun HomeTabList(
    selectedTab: HomeTab,
    onTabSelected: (HomeTab) -> Unit,
    modifier: Modifier = Modifier,
    tabs: List<HomeTab>,
    paddingValues: PaddingValues,
    showDivider: Boolean,
    height: Dp,
    clickable: Boolean,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
    ) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .selectableGroup(),
            contentPadding = paddingValues
        ) {
            // Keying by ordinal assumes each HomeTab appears at most once in tabs; a duplicate
            // would give the LazyRow two items with the same key, which Compose rejects at
            // runtime.
            itemsIndexed(tabs, key = { _, tab -> tab.ordinal }) { _, tab ->
                HomeTabItem(
                    tab = tab,
                    selected = selectedTab == tab,
                    onTabSelected = onTabSelected,
                    clickable = clickable
                )
            }
        }
        // The divider sits below the fixed-height row, so showing it adds its thickness to the
        // column's total height.
        if (showDivider) {
            HorizontalDivider(color = AppColors.C)
        }
    }
}

@Composable
internal fun HomeTabItem(
    tab: HomeTab,
    selected: Boolean,
    onTabSelected: (HomeTab) -> Unit,
    clickable: Boolean,
) {
    val density = LocalDensity.current
    // The bar starts at AppSpacing.b until the label has been laid out; after that the state write
    // recomposes the item with the measured width.
    val textSize = remember { mutableStateOf(AppSpacing.b) }
    // The selected bar's color depends on clickable; the unselected color is the same in both
    // cases.
    val tabSelectedIndicator = if (clickable) AppColors.J else AppColors.I
    val unselectedTabIndicator = AppColors.S
    Box(
        modifier = Modifier
            .widthIn(min = AppSpacing.D0)
            .fillMaxHeight()
            .selectable(
                selected = selected,
                role = Role.Tab
            ) {
                // This runs whatever clickable is, because clickable only picks colors here.
                onTabSelected(tab)
            }, contentAlignment = Alignment.Center
    ) {
        HomeTabLabel(
            tab = tab,
            selected = selected,
            clickable = clickable,
            onTextMeasured = { textLayoutResult ->
                textSize.value = with(density) { textLayoutResult.size.width.toDp() }
            })
        // Bottom indicator sized to the measured label width
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .width(textSize.value)
                .height(AppSpacing.f)
                .background(
                    color = if (selected) tabSelectedIndicator else unselectedTabIndicator,
                    shape = RectangleShape
                )
        )
    }
}

@Composable
internal fun HomeTabLabel(
    tab: HomeTab,
    selected: Boolean,
    clickable: Boolean,
    onTextMeasured: (TextLayoutResult) -> Unit,
) {
    val activeColor = AppColors.b
    val inactiveColor = AppColors.d
    val clickableActiveColor = AppColors.e
    val clickableInactiveColor = AppColors.g
    // Branch order matters: clickable is tested before selected alone, so clickable=true,
    // selected=false gives clickableInactiveColor, and clickable=false, selected=true gives
    // activeColor.
    val textColor =
        when {
            clickable && selected -> clickableActiveColor
            clickable -> clickableInactiveColor
            selected -> activeColor
            else -> inactiveColor
        }

    val baseLabel = stringResource(tab.labelRes)
    // Only SCOUT gets the badge; every other tab shows just its label resource.
    val betaLabel = if (tab == HomeTab.SCOUT) stringResource(R.string.tab_beta) else null
    val displayText = buildAnnotatedString {
        append(baseLabel)
        if (betaLabel != null) {
            append(" ")
            // The badge keeps the label's color but overrides size and weight, so it reads smaller
            // than the base text, which is styled by AppTypography.h.
            withStyle(
                style = SpanStyle(
                    fontSize = BetaBadgeFontSize,
                    fontWeight = FontWeight.Normal
                )
            ) {
                append(betaLabel)
            }
        }
    }
    Text(
        text = displayText,
        color = textColor,
        onTextLayout = onTextMeasured,
        style = AppTypography.h
    )
}

/**
 * Being in sp, the badge size scales with the user's font scale, like the rest of the text.
 */
private val BetaBadgeFontSize = 10.sp
private const val DefaultIndex = 0
