// Stand-in for the Kochava measurement SDK's deep-link types (not served here).
package com.kochava.measurement.base.deeplinks

/** A processed deep link: where it leads, and the raw link it came from. */
class DeeplinkApi(val destination: String, val rawPath: String)

fun interface ProcessedDeeplinkListener {
    fun onProcessedDeeplink(deeplink: DeeplinkApi)
}
