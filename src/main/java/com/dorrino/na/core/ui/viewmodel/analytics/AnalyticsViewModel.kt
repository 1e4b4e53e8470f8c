package com.dorrino.na.core.ui.viewmodel.analytics

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.domain.entity.content.full.Metadata
import com.dorrino.na.core.domain.logger.TimberLogger
import com.dorrino.na.core.ui.util.shareContent
import com.dorrino.na.core.ui.viewmodel.video.SlideshowVideo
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

    var isTaboolaEnabled = false
        private set

    fun setTaboolaEnabled(enabled: Boolean) {
        isTaboolaEnabled = enabled
    }

    fun trackContentClick(
        contentId: String,
        title: String,
        contentType: String,
        source: String,
        screenName: String,
        screenType: String,
    ) {
        productAnalytics.trackEvent(
            "Content Clicked",
            mapOf(
                "content_id" to contentId,
                "title" to title,
                "content_type" to contentType,
                "source" to source,
                "screen_name" to screenName,
                "screen_type" to screenType,
            ),
        )
    }

    fun trackVideoPlay(video: SlideshowVideo) {
        productAnalytics.trackEvent("Video Play", mapOf("video_id" to video.videoId, "title" to video.title, "source" to "article"))
    }

    /** Opens the share chooser with the article's title and web address; a chosen target is tracked. */
    fun shareArticle(context: Context, metadata: Metadata?, contentId: String) {
        shareContent(context, metadata?.title, metadata?.url?.desktopUrl, TimberLogger()) { result ->
            productAnalytics.trackEvent("Content Shared", mapOf("content_id" to contentId, "share_target" to (result?.extras?.get(Intent.EXTRA_CHOSEN_COMPONENT) as? ComponentName)?.packageName))
        }
    }
}
