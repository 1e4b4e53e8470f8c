package com.dorrino.na.core.domain.entity.content.config

/** The kinds of configuration the config service serves; sent by name. */
enum class ConfigGetType {
    STATION_APP_CONFIG,
    STATION_COMMON_CONFIG,
    PERSONALIZATION_CONFIG,
}
