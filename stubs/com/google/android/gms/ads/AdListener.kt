// Stand-in for Google Mobile Ads (Ad Manager): the listener an ad view reports to.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdClicked() {}
}

/** Why a load failed; the stand-in has no ad server, so every load ends in "no fill". */
class LoadAdError(val code: Int, val message: String)
