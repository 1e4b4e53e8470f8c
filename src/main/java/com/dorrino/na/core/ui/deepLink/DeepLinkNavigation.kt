package com.dorrino.na.core.ui.deepLink

import com.dorrino.na.core.domain.entity.navigation.BottomTab
import com.dorrino.na.core.navigation.NavState
import com.dorrino.na.feature.article.ui.nav.navigateToArticle

/** The bottom tab of each named route a link may give ("live" is the livestream, on Watch). */
private val namedRouteTabs = mapOf(
    "home" to BottomTab.HOME,
    "video" to BottomTab.VIDEO,
    "profile" to BottomTab.PROFILE,
    "weather" to BottomTab.WEATHER,
    "live" to BottomTab.WATCH,
)

/** Opens what a deep link resolved to; a link waiting for onboarding, or naming nothing, stays put. */
fun NavState.navigate(event: DeepLinkNavigationEvent) {
    when (event) {
        is DeepLinkNavigationEvent.Front -> namedRouteTabs[event.route]?.let { coordinator.selectTab(it, reselect = false) }
        is DeepLinkNavigationEvent.Content -> navigateToArticle(event.contentId, "deeplink", event.siteId)
        is DeepLinkNavigationEvent.Video -> navigateToVideoTab(event.contentId, event.content, 0L)
        DeepLinkNavigationEvent.Onboarding, DeepLinkNavigationEvent.Unknown -> Unit
    }
}
