// Stand-in for the pangea map engine (not served): a span of time.
package com.weather.pangea.time

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

class TimeSpan(val duration: Duration) {
    companion object {
        fun milliseconds(value: Long) = TimeSpan(value.milliseconds)
    }
}
