package com.dorrino.na.core.navigation

/** The routes of the main NavHost. */
sealed class AppDestination(val route: String) {
    data object Home : AppDestination("home")
    data object Video : AppDestination("video")
    data object Watch : AppDestination("watch")
    data object Weather : AppDestination("weather")
    data object Explore : AppDestination("explore")
    data object Profile : AppDestination("profile/screen")
}
