package com.dorrino.na.core.analytics.tracker

import com.dorrino.na.core.analytics.api.ProductAnalytics
import javax.inject.Inject
import javax.inject.Singleton

/** Session-level analytics (content views within the app session). */
@Singleton
class SessionEventTracker @Inject constructor(private val analytics: ProductAnalytics) {
    private val viewed = java.util.Collections.synchronizedSet(mutableSetOf<String>())

    /** Counts a content view once per id in this session. */
    fun onContentViewed(contentId: String) {
        if (viewed.add(contentId)) analytics.trackEvent("Session Content Viewed", mapOf("content_id" to contentId, "session_views" to viewed.size))
    }
}
