// Stand-in for the Vizbee casting SDK's analytics manager (not served here): keeps listeners.
package tv.vizbee.api.analytics

import java.util.concurrent.CopyOnWriteArrayList

interface VizbeeAnalyticsListener {
    fun onAnalyticsEvent(event: String, properties: Map<String, Any?>)
}

class VizbeeAnalyticsManager {
    val listeners = CopyOnWriteArrayList<VizbeeAnalyticsListener>()

    fun addAnalyticsListener(listener: VizbeeAnalyticsListener) {
        listeners += listener
    }
}
