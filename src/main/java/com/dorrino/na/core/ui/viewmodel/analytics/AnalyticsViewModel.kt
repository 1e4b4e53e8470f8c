package com.dorrino.na.core.ui.viewmodel.analytics

import android.content.Context
import android.content.res.Configuration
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

    /** An interaction on the interactive radar, with the screen's orientation. */
    fun track(context: Context) {
        val landscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        productAnalytics.trackEvent("Interactive Radar Interaction", mapOf("orientation" to if (landscape) "landscape" else "portrait"))
    }

    /** A change of a screen element ([element], [action]) from [oldValue] to [newValue]. */
    fun trackInteraction(element: Pair<String, String>, action: Pair<String, String>, newValue: String, oldValue: String) {
        productAnalytics.trackEvent("Interaction", mapOf(element, action, "new_value" to newValue, "old_value" to oldValue))
    }

    /** The interactive radar was shown with [layers]. */
    fun trackRadarScreen(layers: List<Any>) {
        productAnalytics.trackEvent("Interactive Radar Viewed", mapOf("layers" to layers.joinToString(",")))
    }
}
