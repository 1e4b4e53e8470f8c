package com.dorrino.na.core.domain.logger

/** Records a named monitoring event with its attributes. */
interface RelicAnalyticsLogger {
    fun logEvent(name: String, attributes: Map<String, Any?> = emptyMap())
}
