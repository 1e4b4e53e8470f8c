package com.dorrino.na.core.ui.viewmodel.analytics

import androidx.lifecycle.ViewModel
import com.dorrino.na.core.analytics.api.ProductAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The screens' analytics: each track call sends one product-analytics event. */
@HiltViewModel
class AnalyticsViewModel @Inject constructor(
    val productAnalytics: ProductAnalytics,
) : ViewModel() {

    fun trackAdImpression(adUnitId: String, adSize: String) {
        productAnalytics.trackEvent("Ad Impression", mapOf("ad_unit_id" to adUnitId, "ad_size" to adSize))
    }

    fun trackAdLoadStatus(isAdLoaded: Boolean, adUnitId: String) {
        productAnalytics.trackEvent("Ad Load Status", mapOf("ad_unit_id" to adUnitId, "is_loaded" to isAdLoaded))
    }

    /** The screens reach these events through the names below as well. */
    val analyticsTracker: AnalyticsViewModel get() = this
    val analyticsManager: AnalyticsViewModel get() = this
    val analytics: AnalyticsViewModel get() = this

    fun trackEvent(properties: Map<String, Any?>) = productAnalytics.trackEvent("CTA Clicked", properties)

    fun track(properties: Map<String, Any?>) = productAnalytics.trackEvent("Prompt Responded", properties)

    fun logAnalyticsEvent(properties: Map<String, Any?>) = productAnalytics.trackEvent("Screen Viewed", properties)

    fun logAlertInteraction(properties: Map<String, Any?>) = productAnalytics.trackEvent("Alert Interaction", properties)

    fun trackScrollDepth(percent: Int) = productAnalytics.trackEvent("Scroll Depth", mapOf("scroll_depth" to percent))

    fun trackLocationClick() = productAnalytics.trackEvent("Location Clicked")

    fun logShareEvent(title: String?, link: String?, sourceScreen: String?) =
        productAnalytics.trackEvent("Content Shared", mapOf("content_title" to title, "content_url" to link, "screen_name" to sourceScreen))
}
