package com.dorrino.na.core.domain.logger

import com.newrelic.agent.android.NewRelic
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/** Custom events for New Relic; without a started agent they are only logged. */
@Singleton
open class RelicAnalyticsLogger @Inject constructor() {
    open fun logEvent(name: String, attributes: Map<String, Any> = emptyMap()) {
        Timber.d("relic event %s %s", name, attributes)
        runCatching { NewRelic.recordCustomEvent("MobileEvent", name, attributes) }
    }
}
