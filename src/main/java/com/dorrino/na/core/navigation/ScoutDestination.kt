package com.dorrino.na.core.navigation

import android.net.Uri

/** Scout's routes in the main NavHost. */
sealed class ScoutDestination(val route: String) {
    /** One incident: its id, its category, and the user's coordinates when known. */
    data object DetailScreen : ScoutDestination("scout/detail/{incidentId}?category={category}&lat={lat}&lon={lon}") {
        fun createRoute(incidentId: String, category: String, latitude: Double?, longitude: Double?): String =
            "scout/detail/${Uri.encode(incidentId)}?category=${Uri.encode(category)}" +
                (latitude?.let { "&lat=$it" } ?: "") + (longitude?.let { "&lon=$it" } ?: "")
    }
}
