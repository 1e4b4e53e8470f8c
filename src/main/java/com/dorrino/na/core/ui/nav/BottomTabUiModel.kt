package com.dorrino.na.core.ui.nav

import androidx.annotation.DrawableRes
import com.dorrino.na.core.domain.entity.navigation.BottomTab

/** What the bottom bar shows for one tab, and where it leads. */
data class BottomTabUiModel(
    val tab: BottomTab,
    val route: String,
    val label: String,
    @DrawableRes val unselectedIcon: Int,
    @DrawableRes val selectedIcon: Int,
)
