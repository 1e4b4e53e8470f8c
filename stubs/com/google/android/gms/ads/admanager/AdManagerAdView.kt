// Stand-in for Google Mobile Ads (Ad Manager): an empty ad view. There is no ad server here,
// so each load reports "no fill" to the listener on the main thread, as a real unfilled slot does.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError

class AdManagerAdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    var adListener: AdListener? = null
    var isLoading: Boolean = false
        private set
    private var sizes: List<AdSize> = emptyList()

    fun setAdSizes(vararg adSizes: AdSize) {
        sizes = adSizes.toList()
    }

    fun loadAd(request: AdManagerAdRequest) {
        isLoading = true
        post {
            isLoading = false
            adListener?.onAdFailedToLoad(LoadAdError(NO_FILL, "No fill for $adUnitId"))
        }
    }

    fun destroy() {
        adListener = null
    }

    private companion object {
        const val NO_FILL = 3
    }
}

class AdManagerAdRequest private constructor() {
    class Builder {
        fun build() = AdManagerAdRequest()
    }
}
