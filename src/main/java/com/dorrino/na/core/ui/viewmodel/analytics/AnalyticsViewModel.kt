/*
 * Turns screen interactions into named product-analytics events. Each track method builds a
 * property map from its arguments and sends it under a fixed event name. Apart from the events, it
 * holds two pieces of state: a Taboola flag, and a set of screen names where the miniplayer is
 * allowed. Each changes only through its own setters. The miniplayer set depends on call order: a
 * screen marked eligible while the feature flag is off is removed, not added. Three properties
 * return this same instance under other names, so calls made through them send the same events.
 */
package com.dorrino.na.core.ui.viewmodel.analytics

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.lifecycle.ViewModel
import com.dorrino.na.core.analytics.api.AnalyticsEvent
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.domain.entity.content.full.Metadata
import com.dorrino.na.core.domain.logger.TimberLogger
import com.dorrino.na.core.ui.util.shareContent
import com.dorrino.na.core.ui.viewmodel.video.SlideshowVideo
import com.dorrino.na.core.ui.components.carousel.CarouselCardModel
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.domain.util.ScreenName
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.ForecastOverviewState
import com.dorrino.na.core.domain.entity.content.pageget.Module
import com.dorrino.na.core.domain.util.analyticsScreenName
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The screens' analytics: each track call sends one product-analytics event. */
@HiltViewModel
class AnalyticsViewModel @Inject constructor(
    val productAnalytics: ProductAnalytics,
) : ViewModel() {

    /**
     * Sends the ad unit id and the size string exactly as the caller gives them.
     */
    fun trackAdImpression(adUnitId: String, adSize: String) {
        productAnalytics.trackEvent("Ad Impression", mapOf("ad_unit_id" to adUnitId, "ad_size" to adSize))
    }

    fun trackAdLoadStatus(isAdLoaded: Boolean, adUnitId: String) {
        productAnalytics.trackEvent("Ad Load Status", mapOf("ad_unit_id" to adUnitId, "is_loaded" to isAdLoaded))
    }

    /**
     * Starts false and changes only through setTaboolaEnabled.
     */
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
        // All six arguments go out unchanged. The screen name and type come from the caller, not
        // from ScreenNames.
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
        // The source is always "article", whatever screen plays the video.
        productAnalytics.trackEvent("Video Play", mapOf("video_id" to video.videoId, "title" to video.title, "source" to "article"))
    }

    /** Opens the share chooser with the article's title and web address; a chosen target is tracked. */
    fun shareArticle(context: Context, metadata: Metadata?, contentId: String) {
        // The share target is the package of the component the user picked, read from the result's
        // extras. It is null when the result or that extra is missing, and the event is still
        // sent.
        shareContent(context, metadata?.title, metadata?.url?.desktopUrl, TimberLogger()) { result ->
            productAnalytics.trackEvent("Content Shared", mapOf("content_id" to contentId, "share_target" to (result?.extras?.get(Intent.EXTRA_CHOSEN_COMPONENT) as? ComponentName)?.packageName))
        }
    }
    /**
     * Sends a screen's event. The flags name the backends it is meant for; the product analytics
     * is the one backend here, and it gets them with the event.
     */
    fun processEvent(event: AnalyticsEvent, onlyUadmn: Boolean, onlyGoogle: Boolean, onlyComscore: Boolean) {
        // The flag entries are added after the event's own properties, so an event property with
        // the same key, such as "only_google", is replaced by the flag value.
        productAnalytics.trackEvent(
            event.name,
            event.properties() + mapOf("only_uadmn" to onlyUadmn, "only_google" to onlyGoogle, "only_comscore" to onlyComscore),
        )
    }

    fun trackDetailView(screenClass: String, screenName: String, categoryName: String) {
        // Uses the event name "Screen Viewed", as do logScreenView, trackHomeScreenView and
        // logAnalyticsEvent. These differ only in their properties.
        productAnalytics.trackEvent("Screen Viewed", mapOf("screen_class" to screenClass, "screen_name" to screenName, "category_name" to categoryName))
    }

    fun trackDetailOpened(categoryName: String, contentType: String, screenName: String) {
        productAnalytics.trackEvent("Detail Opened", mapOf("category_name" to categoryName, "content_type" to contentType, "screen_name" to screenName))
    }

    /**
     * Only the card's id is read from the card, and the list supplies only its size. For example,
     * position 2 in a list of 5 cards sends position 2 and card_count 5.
     */
    fun trackCarouselCardEvent(cards: List<CarouselCardModel>, card: CarouselCardModel, position: Int, action: String, title: String, name: String) {
        productAnalytics.trackEvent(
            "Carousel Card Event",
            mapOf("action" to action, "card_id" to card.id, "position" to position, "card_count" to cards.size, "module_title" to title, "module_name" to name),
        )
    }

    /** The analytics names of the screens. */
    fun screenNames(): ScreenNames = ScreenNames

    fun sendScreenOpenEvent(screenName: String) {
        productAnalytics.trackEvent("Screen Opened", mapOf("screen_name" to screenName))
    }

    /**
     * The set holds the names of screens currently allowed to shrink the livestream. It changes
     * only in setScreenMiniplayerEligible.
     */
    private var watchMiniplayerEnabled = false
    private val miniplayerEligibleScreens = mutableSetOf<String>()

    fun updateWatchMiniplayerFeatureEnabled(enabled: Boolean) {
        watchMiniplayerEnabled = enabled
    }

    /** Whether the livestream may shrink to a miniplayer when [screenName] is left: only while it is in front. */
    fun setScreenMiniplayerEligible(screenName: String, eligible: Boolean) {
        // A screen is added only when it is eligible and the feature is on; any other call removes
        // it. Turning the feature on later does not restore screens that were marked while it was
        // off.
        if (eligible && watchMiniplayerEnabled) miniplayerEligibleScreens += screenName else miniplayerEligibleScreens -= screenName
    }

    fun trackScreenVideoList(videoCount: Int) {
        // Always reports the video tab's analytics name as the screen, whichever screen calls it.
        productAnalytics.trackEvent("Video List Viewed", mapOf("screen_name" to ScreenNames.video, "video_count" to videoCount))
    }

    fun trackFullscreenClick(pageName: String?, segmentName: String?) {
        productAnalytics.trackEvent("Fullscreen Clicked", mapOf("page_name" to pageName, "segment_name" to segmentName))
    }

    fun trackCastIconClick(context: Context?, video: VideoModel, positionMs: Long?) {
        // The playback position in milliseconds is sent as given, including null.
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
        /**
         * These names are resolved once, when ScreenNames is first accessed.
         */
        val watch = ScreenName.WATCH_TAB.analyticsValue
        val video = ScreenName.VIDEO_TAB.analyticsValue
    }

    fun trackTabClick(tab: String, enabledFlags: List<String>) {
        // The list of enabled flags is sent whole, as one property.
        productAnalytics.trackEvent("Home Tab Clicked", mapOf("tab" to tab, "feature_flags" to enabledFlags))
    }

    fun trackScoutTabShown(enabledFlags: List<String>) {
        productAnalytics.trackEvent("Scout Tab Shown", mapOf("feature_flags" to enabledFlags))
    }

    /**
     * load_time_ms is the current time minus resumedAt. For example, resumed at 1000 and sent at
     * 1750 gives 750. It is null when resumedAt is null.
     */
    fun trackHomeScreenView(modules: List<Module>, resumedAt: Long?) {
        productAnalytics.trackEvent(
            "Screen Viewed",
            mapOf("screen_name" to "home", "module_count" to modules.size, "load_time_ms" to resumedAt?.let { System.currentTimeMillis() - it }),
        )
    }

    /**
     * Sends one event per call; the flags are not stored here.
     */
    fun setActiveFeatureFlags(enabledFlags: List<String>) {
        productAnalytics.trackEvent("Feature Flags Active", mapOf("feature_flags" to enabledFlags))
    }

    fun trackFeatureFlagExposure(followTalent: Boolean, navDiscovery: Boolean, exploreTopNav: Boolean) {
        productAnalytics.trackEvent(
            "Feature Flag Exposure",
            mapOf("follow_talent" to followTalent, "nav_discovery" to navDiscovery, "explore_top_nav" to exploreTopNav),
        )
    }

    fun trackForecastOverviewClick(state: ForecastOverviewState, checkedLocations: List<String>) {
        // Metric and period are sent as the simple class names of the state's selected items, so
        // renaming those classes changes the reported values.
        productAnalytics.trackEvent(
            "Forecast Overview Clicked",
            mapOf("metric" to state.metricItem::class.simpleName, "period" to state.widgetItem::class.simpleName, "locations" to checkedLocations),
        )
    }

    fun trackWeatherPromoClick(currentState: String?) {
        productAnalytics.trackEvent("Weather Promo Clicked", mapOf("state" to currentState))
    }

    fun sendElectionsClickEvent(topicName: String, pageLoadId: String) {
        productAnalytics.trackEvent("Elections Card Clicked", mapOf("topic_name" to topicName, "page_load_id" to pageLoadId))
    }

    fun sendElectionsViewEvent(topicName: String, pageLoadId: String) {
        productAnalytics.trackEvent("Elections Card Viewed", mapOf("topic_name" to topicName, "page_load_id" to pageLoadId))
    }

    fun logShareEvent(title: String?, link: String?, sourceScreen: String?) {
        productAnalytics.trackEvent("Content Shared", mapOf("title" to title, "url" to link, "source_screen" to sourceScreen))
    }

    /**
     * Delegates to logScreenView, which sends "Screen Viewed" with only the screen name.
     */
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

    fun logWelcomeScreenSeen() = logScreenView(analyticsScreenName(ScreenName.WELCOME))

    fun logScreenView(screenName: String) {
        productAnalytics.trackEvent("Screen Viewed", mapOf("screen_name" to screenName))
    }

    /** The screens reach these events through the names below as well. */
    val analyticsTracker: AnalyticsViewModel get() = this
    val analyticsManager: AnalyticsViewModel get() = this
    val analytics: AnalyticsViewModel get() = this

    /**
     * These methods send a property map built by the caller under a fixed event name, and the
     * method called picks the name. For example, track(map) sends "Prompt Responded".
     */
    fun trackEvent(properties: Map<String, Any?>) = productAnalytics.trackEvent("CTA Clicked", properties)

    /**
     * track(Map) and track(Context) are overloads that send different events; the argument type
     * decides which one runs.
     */
    fun track(properties: Map<String, Any?>) = productAnalytics.trackEvent("Prompt Responded", properties)

    fun logAnalyticsEvent(properties: Map<String, Any?>) = productAnalytics.trackEvent("Screen Viewed", properties)

    fun logAlertInteraction(properties: Map<String, Any?>) = productAnalytics.trackEvent("Alert Interaction", properties)

    fun trackScrollDepth(percent: Int) = productAnalytics.trackEvent("Scroll Depth", mapOf("scroll_depth" to percent))

    fun trackLocationClick() = productAnalytics.trackEvent("Location Clicked")

    /** An interaction on the interactive radar, with the screen's orientation. */
    fun track(context: Context) {
        // Any orientation other than landscape, including an undefined one, is reported as
        // portrait.
        val landscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        productAnalytics.trackEvent("Interactive Radar Interaction", mapOf("orientation" to if (landscape) "landscape" else "portrait"))
    }

    /** A change of a screen element ([element], [action]) from [oldValue] to [newValue]. */
    fun trackInteraction(element: Pair<String, String>, action: Pair<String, String>, newValue: String, oldValue: String) {
        // The element and action pairs become entries as given, so their first values are the
        // property keys. If either key equals "new_value" or "old_value", the later entry wins.
        productAnalytics.trackEvent("Interaction", mapOf(element, action, "new_value" to newValue, "old_value" to oldValue))
    }

    /** The interactive radar was shown with [layers]. */
    fun trackRadarScreen(layers: List<Any>) {
        // Each layer's toString is joined with commas, so two layers give something like "a,b". An
        // empty list sends an empty string.
        productAnalytics.trackEvent("Interactive Radar Viewed", mapOf("layers" to layers.joinToString(",")))
    }

    fun trackSearchClick() = productAnalytics.trackEvent("Location Search Clicked")
}
