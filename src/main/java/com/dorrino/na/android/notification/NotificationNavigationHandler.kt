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
     * Opens what the notification's "destinationType" names: a web page (WEB) in the browser, a
     * show (SHOW) on the Watch tab, breaking news and anything else on the home feed, which
     * refreshes for it ("from_notification", read by HomeScreen). An article (ARTICLE) is opened
     * from the notification's link, which the caller routes like any deep link.
     * Returns false when the intent's link is left to the caller: an article notification's, or
     * any intent that no notification made.
     */
    fun handle(intent: Intent, navState: NavState): Boolean {
        val type = NotificationDestinationType.fromString(intent.getStringExtra("destinationType"))
        if (type == null && !intent.getBooleanExtra("from_notification", false)) return false
        val link = intent.data
        when {
            type == NotificationDestinationType.ARTICLE && link != null -> return false
            type == NotificationDestinationType.WEB && link != null ->
                navState.navController.context.startActivity(Intent(Intent.ACTION_VIEW, link).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            type == NotificationDestinationType.SHOW -> navState.coordinator.selectTab(BottomTab.WATCH, reselect = false)
            else -> navState.coordinator.selectTab(BottomTab.HOME, reselect = false)
        }
        return true
    }
}
