package com.dorrino.na.core.navigation

import android.net.Uri

/** The routes of the main NavHost. */
sealed class AppDestination(val route: String) {
    data object Home : AppDestination("home")
    data object Video : AppDestination("video")
    data object Watch : AppDestination("watch")
    data object Weather : AppDestination("weather")
    data object Explore : AppDestination("explore")
    data object Profile : AppDestination("profile/screen")

    /** An explore topic's stories, by the topic's name and path. */
    data object SelectedTopic : AppDestination("explore/topic?name={name}&path={path}") {
        fun createRoute(name: String, path: String) = "explore/topic?name=${Uri.encode(name)}&path=${Uri.encode(path)}"
    }
}
