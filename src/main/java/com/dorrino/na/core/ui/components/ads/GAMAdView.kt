/*
 * Renders Google Ad Manager banner slots in Compose and keeps their AdManagerAdView instances in
 * AdViewCache, so a slot that leaves and re-enters composition reuses an already loaded view
 * instead of requesting a new ad. GAMAdSlot picks an ad unit for a list position and wraps
 * GAMAdView in a labelled, fixed-size AdFrame. GAMAdView tracks Idle, Loading and Loaded per cache
 * key and starts loads through requestAdLoad, which waits for attachment and layout, and then
 * loadAdThrottled, which allows at most one request per second. preloadGAMAdView fills the cache
 * under the same key format ahead of time, and the remaining helpers build analytics parameters,
 * ad paths, ad unit ids and cache keys.
 */
package com.dorrino.na.core.ui.components.ads

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.domain.entity.content.pageget.Classification
import com.wnep.localtv.R
import java.util.Locale

/**
 * Fixed-size frame centered horizontally that hosts an ad view.
 */
@Composable
fun AdFrame(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The outer box takes the full width and centers the fixed ad-sized box inside it, so the ad
    // sits in the middle however wide the parent is.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier.width(AppSpacing.adWidth).height(AppSpacing.adHeight),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

/**
 * Generic GAM (Google Ad Manager) AndroidView wrapper.
 *
 * Handles:
 * - Caching to prevent view reuse errors
 * - Throttled load requests
 * - Size parsing and listener attachment
 */
@Composable
fun GAMAdView(
    adUnitId: String,
    adSize: String?,
    slotId: String,
    refreshKey: Long = 0L,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    onLoaded: (String, String) -> Unit,
    onLoadFailed: (String, String) -> Unit
) {
    // A null adSize becomes the text "null" here, so it gets a key separate from any real size.
    val cacheKey = slotId + "|" + adUnitId + "|" + adSize
    // The version is part of the key block below, so a changed version for this key makes Compose
    // drop the AndroidView and run its factory again.
    val version = AdViewCache.versions[cacheKey] ?: 0
    // This lookup happens during composition, and factory and onRelease both use the captured
    // value.
    val cachedView = AdViewCache.views[cacheKey]
    // A slot whose cached view already loaded starts as Loaded, and one whose cached view is still
    // loading starts as Loading, so no new request is made for it.
    val adSlotState = remember(cacheKey) {
        mutableStateOf(
            if (cachedView != null && cachedView.isLoaded) AdSlotState.Loaded
            else if (cachedView != null && cachedView.view.isLoading) AdSlotState.Loading
            else AdSlotState.Idle
        )
    }
    // All three counters are keyed on cacheKey, so a slot showing a different ad unit or size
    // starts with fresh throttling state.
    val loadAttempts = remember(cacheKey) { mutableIntStateOf(0) }
    val lastLoadAt = remember(cacheKey) { mutableLongStateOf(0L) }
    val lastRefreshKey = remember(cacheKey) { mutableLongStateOf(refreshKey) }
    // Only a slot that is enabled and neither Loading nor Loaded asks for a load, which keeps
    // update from sending a request on every recomposition.
    val shouldLoadAd = enabled &&
        (adSlotState.value != AdSlotState.Loading && adSlotState.value != AdSlotState.Loaded)

    LaunchedEffect(enabled) {
        // A load interrupted by disabling the slot is retried once it is enabled again
        if (!enabled && adSlotState.value == AdSlotState.Loading) {
            adSlotState.value = AdSlotState.Idle
            loadAttempts.intValue = 0
        }
    }

    // The attempt count is cleared once a load succeeds.
    LaunchedEffect(cacheKey, adSlotState.value) {
        if (adSlotState.value == AdSlotState.Loaded) {
            loadAttempts.intValue = 0
        }
    }

    // This slot's listener: a load marks [holder] loaded and moves the slot's state.
    fun slotListener(holder: CachedAdView) = object : AdListener() {
        override fun onAdLoaded() {
            holder.isLoaded = true
            adSlotState.value = AdSlotState.Loaded
            onLoaded(slotId, adUnitId)
        }

        // Going back to Idle makes shouldLoadAd true again, so a later update may retry, still
        // limited by the one-second throttle.
        override fun onAdFailedToLoad(error: LoadAdError) {
            adSlotState.value = AdSlotState.Idle
            onLoadFailed(slotId, error.message)
        }

        override fun onAdClicked() {
            onClick()
        }
    }

    // Reaching a view through the key block keeps one AndroidView per cache key and version.
    key("$cacheKey:$version") {
        AndroidView(
            factory = { context ->
                if (cachedView != null) {
                    (cachedView.view.parent as? ViewGroup)?.removeView(cachedView.view)
                    // The listener is attached again so that callbacks reach this slot.
                    cachedView.view.adListener = slotListener(cachedView)
                    // An unloaded cached view that is not loading stays Idle, so update requests a
                    // load for it.
                    if (cachedView.isLoaded) {
                        adSlotState.value = AdSlotState.Loaded
                    } else if (cachedView.view.isLoading) {
                        adSlotState.value = AdSlotState.Loading
                    }
                    cachedView.view
                } else {
                    val view = AdManagerAdView(context)
                    view.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Only "300x250", "320x50" and "265x60" get their own sizes, and any other
                    // text, including the empty string from a null adSize, gives a banner.
                    view.setAdSizes(parseAdSize(adSize.orEmpty()))
                    view.adUnitId = adUnitId
                    val holder = CachedAdView(view, false)
                    view.adListener = slotListener(holder)
                    // The view is cached before any load, so preloadGAMAdView and later
                    // compositions see it while its request is still in flight.
                    AdViewCache.put(holder, cacheKey)
                    // A view created just now is not attached to a window, so this call returns at
                    // its first check and the request is left to update.
                    requestAdLoad(loadAttempts, lastLoadAt, adSlotState, view, shouldLoadAd, enabled)
                    view
                }
            },
            modifier = Modifier.fillMaxSize(),
            onRelease = { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                if (cachedView == null && adSlotState.value != AdSlotState.Loaded) {
                    AdViewCache.views.remove(cacheKey)
                    view.destroy()
                }
            },
            update = { view ->
                if (lastRefreshKey.longValue != refreshKey) {
                    lastRefreshKey.longValue = refreshKey
                    if (enabled) {
                        loadAdThrottled(lastLoadAt, adSlotState, loadAttempts, view)
                    }
                } else {
                    requestAdLoad(loadAttempts, lastLoadAt, adSlotState, view, shouldLoadAd, enabled)
                }
            }
        )
    }
}

/**
 * Loads the ad once the view is attached; waits for layout if it has no size yet.
 */
fun requestAdLoad(
    loadAttempts: MutableIntState,
    lastLoadAt: MutableLongState,
    adSlotState: MutableState<AdSlotState>,
    view: AdManagerAdView,
    shouldLoadAd: Boolean,
    enabled: Boolean
) {
    // Both checks come first, so a detached view or a slot that is busy or disabled never
    // requests.
    if (!view.isAttachedToWindow || !shouldLoadAd) return
    if (view.width > 0 && view.height > 0) {
        loadAdThrottled(lastLoadAt, adSlotState, loadAttempts, view)
        return
    }
    // A view with no size yet gets its load posted to the view's queue, which runs after pending
    // layout, and it re-checks enabled and attachment at that point.
    view.post {
        if (enabled && view.isAttachedToWindow) {
            loadAdThrottled(lastLoadAt, adSlotState, loadAttempts, view)
        }
    }
}

/**
 * Issues an ad request unless one was made less than a second ago.
 */
fun loadAdThrottled(
    lastLoadAt: MutableLongState,
    adSlotState: MutableState<AdSlotState>,
    loadAttempts: MutableIntState,
    view: AdManagerAdView
) {
    val now = SystemClock.elapsedRealtime()
    // With a last load at 5000 ms, a call at 5600 ms returns, since 600 is below 1000, while a
    // call at 6000 ms loads.
    if (now - lastLoadAt.longValue < 1000L) return
    // The state becomes Loading before loadAd, so shouldLoadAd is false during the request and the
    // listener settles it to Loaded or Idle.
    adSlotState.value = AdSlotState.Loading
    loadAttempts.intValue = loadAttempts.intValue + 1
    lastLoadAt.longValue = now
    view.loadAd(AdManagerAdRequest.Builder().build())
}

/**
 * Ad slot with an "Advertisement" label; picks the ad unit for the given position.
 */
@Composable
fun GAMAdSlot(
    position: Int,
    adFrequency: Int,
    adIds: List<String>,
    slotId: String,
    enabled: Boolean,
    onLoaded: (String, String) -> Unit,
    onLoadFailed: (String, String) -> Unit,
    isTablet: Boolean = false
) {
    if (adIds.isEmpty()) return
    // Integer division turns the position into an index into adIds: with adFrequency 5, position 4
    // gives 5 / 5 - 1 = 0 and position 9 gives 1, while position 0 gives -1 and is raised to 0,
    // and indexes past the end fall to the last id.
    val adUnitId = adIds[((position + 1) / adFrequency - 1).coerceIn(0, adIds.lastIndex)]
    val containerModifier = if (isTablet) Modifier.width(AppSpacing.tabletAdWidth) else Modifier.fillMaxWidth()
    // Including the ad unit in the key makes Compose replace the whole slot when the chosen unit
    // changes.
    key("ad_" + slotId + "_" + adUnitId) {
        val spacing = AppSpacing.adVerticalSpacing
        Spacer(Modifier.height(spacing))
        Column(
            modifier = containerModifier
                .background(AppColors.adBackground, RectangleShape)
                .padding(vertical = spacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(if (isTablet) R.string.tablet_advertisement else R.string.advertisement),
                modifier = Modifier.padding(bottom = AppSpacing.adLabelBottomSpacing),
                color = AppColors.adLabelText,
                letterSpacing = AppFontSize.adLabelLetterSpacing,
                style = AppTypography.adLabel
            )
            AdFrame {
                // The size is always "300x250", the same one preloadGAMAdView uses, so a preloaded
                // view for this slot and unit is found in the cache.
                GAMAdView(
                    adUnitId = adUnitId,
                    adSize = "300x250",
                    slotId = slotId,
                    enabled = enabled,
                    onLoaded = onLoaded,
                    onLoadFailed = onLoadFailed
                )
            }
        }
    }
}

/**
 * Maps a slot to analytics parameters, reporting the ad unit id as campaign_name with a fixed
 * ad_type of "Track".
 */
fun adAnalyticsParams(
    slotId: String,
    adUnitId: String,
    screenName: String,
    screenType: String
): Map<String, String> = mapOf(
    "slot_id" to slotId,
    "campaign_name" to adUnitId,
    "ad_type" to "Track",
    "screen_name" to screenName,
    "screen_type" to screenType
)

/**
 * Builds "/section/subsection/topic/subtopic" from the non-blank parts, or "" if there are none.
 */
fun classificationAdPath(classification: Classification?): String {
    // Missing and blank parts are skipped, so section "news", a blank subsection and topic "local"
    // give "/news/local".
    val parts = arrayOf(
        classification?.section,
        classification?.subsection,
        classification?.topic,
        classification?.subtopic
    ).filterNotNull().filter { it.isNotBlank() }
    if (parts.isEmpty()) return ""
    return "/" + parts.joinToString("/")
}

/**
 * Produces ids numbered from 1 to count, so count 3, prefix "a" and suffix "_b" give "a1_b",
 * "a2_b" and "a3_b", and a count of zero or less gives an empty list.
 */
fun buildAdIds(count: Int, prefix: String?, ssts: String): ArrayList<String> {
    val ids = ArrayList<String>()
    for (index in 1..count) {
        ids.add("$prefix$index$ssts")
    }
    return ids
}

fun parseAdSize(sizeString: String): AdSize {
    return when (sizeString) {
        "300x250" -> AdSize.MEDIUM_RECTANGLE
        "320x50" -> AdSize.BANNER
        "265x60" -> {
            // For "265x60", the text is split at the x into AdSize(265, 60).
            if (sizeString.isNotBlank() && sizeString.contains("x", ignoreCase = true)) {
                val parts = sizeString.lowercase(Locale.ROOT).split("x")
                if (parts.size == 2) {
                    val width = parts[0].toIntOrNull()
                    val height = parts[1].toIntOrNull()
                    if (width != null && height != null) {
                        AdSize(width, height)
                    } else {
                        AdSize.BANNER
                    }
                } else {
                    AdSize.BANNER
                }
            } else {
                AdSize.BANNER
            }
        }
        else -> AdSize.BANNER
    }
}

/**
 * Creates and starts loading a 300x250 ad view ahead of time, unless one is already cached.
 */
fun preloadGAMAdView(context: Context, adUnitId: String, slotId: String) {
    // This key is built the same way as cacheKey in GAMAdView for size "300x250", so GAMAdSlot
    // finds this view as its cached view.
    val cacheKey = "$slotId|$adUnitId|300x250"
    if (AdViewCache.views[cacheKey] != null) return
    val view = AdManagerAdView(context)
    view.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
    view.setAdSizes(parseAdSize("300x250"))
    view.adUnitId = adUnitId
    val holder = CachedAdView(view, false)
    view.adListener = object : AdListener() {
        override fun onAdLoaded() {
            // Marking the holder lets GAMAdView start this slot as Loaded and skip another
            // request.
            holder.isLoaded = true
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            // A failed preload is removed from the cache and destroyed, so the next GAMAdView for
            // this key creates a new view and loads it itself.
            AdViewCache.views.remove(cacheKey)?.view?.destroy()
        }
    }
    AdViewCache.put(holder, cacheKey)
    // Unlike GAMAdView, the preload requests at once, with no attachment check or throttle.
    view.loadAd(AdManagerAdRequest.Builder().build())
}

fun buildCacheKey(vararg parts: Any?): String {
    // Null parts become empty text, so buildCacheKey("a", null) gives "a|".
    val joined = parts.joinToString("|") { it?.toString() ?: "" }
    // The hash fallback applies only when the joined text is blank, such as one null or blank part
    // or no parts at all, since two nulls already give "|".
    return if (joined.isBlank()) "key_" + parts.contentHashCode() else joined
}
