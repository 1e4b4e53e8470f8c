package com.dorrino.na.core.common.util

/** Web addresses of the configured station. */
object StationUrls {
    val domain: String? = "kdrn.example"
    val websiteUrl: String? = "https://www.kdrn.example/"
}

/** Stations in the fourth roll-out wave (by site id). */
object Wave4StationConfig {
    val stations: Set<String> = setOf("523")
}

/** Brand colour group of a station. */
enum class StationColorGroup { RED, BLUE }
