// Stand-in for Google Mobile Ads (Ad Manager), which no registry here serves: a plain ad slot
// that never fills. Only the members the app calls.
package com.google.android.gms.ads

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}
