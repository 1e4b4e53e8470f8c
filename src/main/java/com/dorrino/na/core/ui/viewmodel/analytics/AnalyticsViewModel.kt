package com.dorrino.na.core.ui.viewmodel.analytics

import androidx.lifecycle.ViewModel
import com.dorrino.na.core.analytics.api.AnalyticsEvent
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.ui.components.carousel.CarouselCardModel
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

    /**
     * Sends a screen's event. The flags name the backends it is meant for; the product analytics
     * is the one backend here, and it gets them with the event.
     */
    fun processEvent(event: AnalyticsEvent, onlyUadmn: Boolean, onlyGoogle: Boolean, onlyComscore: Boolean) {
        productAnalytics.trackEvent(
            event.name,
            event.properties() + mapOf("only_uadmn" to onlyUadmn, "only_google" to onlyGoogle, "only_comscore" to onlyComscore),
        )
    }

    fun trackDetailView(screenClass: String, screenName: String, categoryName: String) {
        productAnalytics.trackEvent("Screen Viewed", mapOf("screen_class" to screenClass, "screen_name" to screenName, "category_name" to categoryName))
    }

    fun trackDetailOpened(categoryName: String, contentType: String, screenName: String) {
        productAnalytics.trackEvent("Detail Opened", mapOf("category_name" to categoryName, "content_type" to contentType, "screen_name" to screenName))
    }

    fun trackCarouselCardEvent(cards: List<CarouselCardModel>, card: CarouselCardModel, position: Int, action: String, title: String, name: String) {
        productAnalytics.trackEvent(
            "Carousel Card Event",
            mapOf("action" to action, "card_id" to card.id, "position" to position, "card_count" to cards.size, "module_title" to title, "module_name" to name),
        )
    }
}
