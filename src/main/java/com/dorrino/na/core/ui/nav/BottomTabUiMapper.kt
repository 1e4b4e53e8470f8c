/*
 * Maps each BottomTab to one fixed BottomTabUiModel with its route, label and unselected and
 * selected drawables. The table is built once, and toUiModel hands back the same instance for a
 * tab on every call.
 */
package com.dorrino.na.core.ui.nav

import com.dorrino.na.core.domain.entity.navigation.BottomTab
import com.dorrino.na.core.navigation.AppDestination
import com.wnep.localtv.R

/**
 * The when is an expression, so it must cover every BottomTab; with all entries iterated, the map
 * gets a model for each tab.
 */
private val tabUiModels = BottomTab.entries.associateWith { tab ->
    when (tab) {
        BottomTab.HOME -> BottomTabUiModel(
            tab = tab,
            route = AppDestination.Home.route,
            label = "Home",
            unselectedIcon = R.drawable.ic_home,
            selectedIcon = R.drawable.ic_home_selected,
        )

        BottomTab.VIDEO -> BottomTabUiModel(
            tab = tab,
            route = AppDestination.Video.route,
            label = "Video",
            unselectedIcon = R.drawable.ic_video,
            selectedIcon = R.drawable.ic_play_selected,
        )

        BottomTab.WATCH -> BottomTabUiModel(
            tab = tab,
            route = AppDestination.Watch.route,
            label = "Watch",
            unselectedIcon = R.drawable.ic_watch,
            selectedIcon = R.drawable.ic_watch_selected,
        )

        // Weather uses one drawable for both states, so its icon does not change on selection.
        BottomTab.WEATHER -> BottomTabUiModel(
            tab = tab,
            route = AppDestination.Weather.route,
            label = "Weather",
            unselectedIcon = R.drawable.ic_weather_lt,
            selectedIcon = R.drawable.ic_weather_lt,
        )

        BottomTab.EXPLORE -> BottomTabUiModel(
            tab = tab,
            route = AppDestination.Explore.route,
            label = "Explore",
            unselectedIcon = R.drawable.ic_explore,
            selectedIcon = R.drawable.ic_explore_selected,
        )

        BottomTab.PROFILE -> BottomTabUiModel(
            tab = tab,
            route = AppDestination.Profile.route,
            label = "Profile",
            unselectedIcon = R.drawable.ic_profile,
            selectedIcon = R.drawable.ic_profile_selected,
        )
    }
}

/**
 * getValue throws for an absent key, but the map holds every entry, so each tab resolves.
 */
internal fun BottomTab.toUiModel(): BottomTabUiModel =
    tabUiModels.getValue(this)
