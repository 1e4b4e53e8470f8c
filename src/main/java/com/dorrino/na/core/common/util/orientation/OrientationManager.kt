package com.dorrino.na.core.common.util.orientation

import android.app.Activity
import android.content.pm.ActivityInfo

/** Asks the activity for a screen orientation: portrait (false), landscape (true) or the user's (null). */
class OrientationManager(private val activity: Activity) {
    fun setRecommendedOrientation(landscape: Boolean?) {
        activity.requestedOrientation = when (landscape) {
            true -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            false -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            null -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }
}
