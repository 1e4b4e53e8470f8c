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

    fun trackProfileScreenView() = logScreenView("Profile")

    fun trackProfileItemClick(item: Any) {
        productAnalytics.trackEvent("Profile Item Clicked", mapOf("item" to item.toString()))
    }

    fun onLocationPermissionRequested() {
        productAnalytics.trackEvent("Location Permission Requested")
    }

    fun onLocationPermissionResult(granted: Boolean) {
        productAnalytics.trackEvent("Location Permission Result", mapOf("granted" to granted))
    }

    fun logScreenView(screenName: String) {
        productAnalytics.trackEvent("Screen Viewed", mapOf("screen_name" to screenName))
    }
}
