// Stand-in for the pangea map engine (not served): a data source of a layer. A timed source holds
// the times of its frames; setting them raises [changed].
package com.weather.pangea.source

import com.weather.pangea.event.Event
import kotlinx.datetime.Instant

class Source(val id: String) {
    val changed = Event<Unit>()
    var isActive = false
        private set
    var times: List<Instant> = emptyList()
        set(value) {
            field = value
            changed.raise(Unit)
        }

    fun activate() { isActive = true }

    fun deactivate() { isActive = false }
}
