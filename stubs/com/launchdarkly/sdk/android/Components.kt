// Stand-in for the LaunchDarkly Android client's configuration builders (not served here).
package com.launchdarkly.sdk.android

object Components {
    @JvmStatic
    fun sendEvents() = EventsBuilder()

    @JvmStatic
    fun streamingDataSource() = StreamingDataSourceBuilder()

    class EventsBuilder {
        var privateAttributes: List<String> = emptyList()
            private set

        fun privateAttributes(vararg names: String) = apply { privateAttributes = names.toList() }
    }

    class StreamingDataSourceBuilder {
        var backgroundPollIntervalMillis: Int? = null
            private set

        /**
         * Stored as given, while the real builder raises values below its fifteen-minute minimum.
         */
        fun backgroundPollIntervalMillis(millis: Int) = apply { backgroundPollIntervalMillis = millis }
    }
}
