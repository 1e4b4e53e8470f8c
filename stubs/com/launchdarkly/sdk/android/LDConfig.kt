// Stand-in for the LaunchDarkly Android client's configuration (not served here): keeps the
// settings the app makes; the stand-in LDClient reads flags from the local flag file.
package com.launchdarkly.sdk.android

class LDConfig private constructor(
    val mobileKey: String?,
    val offline: Boolean,
    val autoEnvAttributes: Builder.AutoEnvAttributes,
    val privateAttributes: List<String>,
    val backgroundPollIntervalMillis: Int?,
) {
    class Builder(private val autoEnvAttributes: AutoEnvAttributes) {
        enum class AutoEnvAttributes { Enabled, Disabled }

        private var mobileKey: String? = null
        private var offline = false
        private var events: Components.EventsBuilder? = null
        private var dataSource: Components.StreamingDataSourceBuilder? = null

        fun mobileKey(key: String) = apply { mobileKey = key }

        fun offline(offline: Boolean) = apply { this.offline = offline }

        fun events(builder: Components.EventsBuilder) = apply { events = builder }

        fun dataSource(builder: Components.StreamingDataSourceBuilder) = apply { dataSource = builder }

        fun build() = LDConfig(
            mobileKey,
            offline,
            autoEnvAttributes,
            events?.privateAttributes.orEmpty(),
            dataSource?.backgroundPollIntervalMillis,
        )
    }
}
