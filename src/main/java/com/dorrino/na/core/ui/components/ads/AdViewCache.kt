package com.dorrino.na.core.ui.components.ads

import com.google.android.gms.ads.admanager.AdManagerAdView

enum class AdSlotState { Idle, Loading, Loaded }

/** An ad view kept across compositions; isLoaded turns true once it has an ad. */
class CachedAdView(val view: AdManagerAdView, var isLoaded: Boolean)

/** Ad views by "slotId|adUnitId|adSize", so a slot that leaves and comes back keeps its ad. */
object AdViewCache {
    val views = mutableMapOf<String, CachedAdView>()
    val versions = mutableMapOf<String, Int>()

    fun put(holder: CachedAdView, cacheKey: String) {
        views[cacheKey] = holder
    }
}
