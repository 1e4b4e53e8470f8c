package com.dorrino.na.core.domain.entity.navigation

/** The main screen's bottom tabs, in order. */
enum class BottomTab { HOME, VIDEO, WATCH, WEATHER, EXPLORE, PROFILE }
