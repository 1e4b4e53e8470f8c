package com.dorrino.na.core.navigation

import android.net.Uri

/** The routes of the main NavHost. */
sealed class AppDestination(val route: String) {
    data object Home : AppDestination("home")
    data object Video : AppDestination("video") {
        /** The Video tab's route with its optional arguments, as the NavHost declares it. */
        val routeWithArguments = "$route?contentId={contentId}&content={content}&startPosition={startPosition}&autoPlay={autoPlay}&isVizbeeContent={isVizbeeContent}"

        fun withArguments(contentId: String?, content: String?, startPosition: Long?): String =
            route + "?" + listOfNotNull(
                contentId?.let { "contentId=" + Uri.encode(it) },
                content?.let { "content=" + Uri.encode(it) },
                startPosition?.let { "startPosition=$it" },
            ).joinToString("&")
    }
    data object Watch : AppDestination("watch")
    data object Weather : AppDestination("weather")
    data object Explore : AppDestination("explore")
    data object Profile : AppDestination("profile/screen")
}
