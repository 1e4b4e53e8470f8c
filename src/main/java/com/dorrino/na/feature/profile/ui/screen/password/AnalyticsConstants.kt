package com.dorrino.na.feature.profile.ui.screen.password

/** Screen names the password sheets report. */
object AnalyticsConstants {
    object ScreenName {
        const val CHANGE_PASSWORD = "Change Password"
    }
}
