// Stand-in for the Kochava measurement SDK (com.kochava.measurement, not served here). Deep links
// are not sent to an attribution service: a link resolves to itself, after the configured
// rewrites (none by default), and the listener is told on the calling thread.
package com.kochava.measurement.base

import com.kochava.measurement.base.deeplinks.DeeplinkApi
import com.kochava.measurement.base.deeplinks.ProcessedDeeplinkListener

class Measurement private constructor() {
    /** Short links (such as campaign links) and the destinations they stand for. */
    val rewrites: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    fun processDeeplink(path: String, listener: ProcessedDeeplinkListener) {
        listener.onProcessedDeeplink(DeeplinkApi(rewrites[path] ?: path, path))
    }

    companion object {
        private val instance = Measurement()

        @JvmStatic
        fun getInstance(): Measurement = instance
    }
}
