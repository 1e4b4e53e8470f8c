package com.dorrino.na.android.notification

import android.content.Intent
import com.dorrino.na.core.domain.entity.navigation.BottomTab
import com.dorrino.na.core.navigation.NavState
import com.dorrino.na.core.notifications.data.NotificationDestinationType
import javax.inject.Inject
import javax.inject.Singleton

/** The push extras a notification with an action url carries into MainActivity. */
val navigationExtraKeys = listOf("destinationType")

/** Takes MainActivity to where a tapped notification leads. */
@Singleton
class NotificationNavigationHandler @Inject constructor() {

    /**
     * A tapped notification opens the home feed, which refreshes for it ("from_notification",
     * read by HomeScreen). Returns false for an intent that no notification made.
     */
    fun handle(intent: Intent, navState: NavState): Boolean {
        val type = NotificationDestinationType.fromString(intent.getStringExtra("destinationType"))
        if (type == null && !intent.getBooleanExtra("from_notification", false)) return false
        navState.coordinator.selectTab(BottomTab.HOME, reselect = false)
        return true
    }
}
