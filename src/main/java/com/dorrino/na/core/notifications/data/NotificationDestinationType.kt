package com.dorrino.na.core.notifications.data

/** Where a push leads, from its "destinationType" extra. */
enum class NotificationDestinationType {
    BREAKING,
    SHOW,
    ARTICLE,
    WEB,
    ;

    companion object {
        /** Case-insensitive; null for an absent or unknown type. */
        fun fromString(value: String?): NotificationDestinationType? =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
