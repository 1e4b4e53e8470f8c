package com.dorrino.na.core.ui.viewmodel.analytics

import android.content.Context
import androidx.lifecycle.ViewModel
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.domain.util.ScreenName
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

    /** The analytics names of the screens. */
    fun screenNames(): ScreenNames = ScreenNames

    fun sendScreenOpenEvent(screenName: String) {
        productAnalytics.trackEvent("Screen Opened", mapOf("screen_name" to screenName))
    }

    private var watchMiniplayerEnabled = false
    private val miniplayerEligibleScreens = mutableSetOf<String>()

    fun updateWatchMiniplayerFeatureEnabled(enabled: Boolean) {
        watchMiniplayerEnabled = enabled
    }

    /** Whether the livestream may shrink to a miniplayer when [screenName] is left: only while it is in front. */
    fun setScreenMiniplayerEligible(screenName: String, eligible: Boolean) {
        if (eligible && watchMiniplayerEnabled) miniplayerEligibleScreens += screenName else miniplayerEligibleScreens -= screenName
    }

    fun trackScreenVideoList(videoCount: Int) {
        productAnalytics.trackEvent("Video List Viewed", mapOf("screen_name" to ScreenNames.video, "video_count" to videoCount))
    }

    fun trackFullscreenClick(pageName: String?, segmentName: String?) {
        productAnalytics.trackEvent("Fullscreen Clicked", mapOf("page_name" to pageName, "segment_name" to segmentName))
    }

    fun trackCastIconClick(context: Context?, video: VideoModel, positionMs: Long?) {
        productAnalytics.trackEvent("Cast Icon Clicked", mapOf("content_id" to video.id, "video_url" to video.url, "video_position_ms" to positionMs))
    }

    fun trackControlsShown(video: VideoModel) {
        productAnalytics.trackEvent("Video Controls Shown", mapOf("content_id" to video.id))
    }

    fun trackControlsHidden(video: VideoModel) {
        productAnalytics.trackEvent("Video Controls Hidden", mapOf("content_id" to video.id))
    }

    /** Screen names as analytics knows them. */
    object ScreenNames {
        val watch = ScreenName.WATCH_TAB.analyticsValue
        val video = ScreenName.VIDEO_TAB.analyticsValue
    }
}
