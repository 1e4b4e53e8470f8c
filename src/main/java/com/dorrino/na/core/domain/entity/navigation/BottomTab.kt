package com.dorrino.na.core.domain.entity.navigation

/** The tabs of the main screen's bottom bar, in the order they show. */
enum class BottomTab {
    HOME,
    VIDEO,
    WATCH,
    WEATHER,
    EXPLORE,
    PROFILE,
}
