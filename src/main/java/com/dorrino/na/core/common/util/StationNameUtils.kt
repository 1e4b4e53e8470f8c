package com.dorrino.na.core.common.util

/** Call letters of the stations this app can be built for, by station (site) id. */
object StationNameUtils {
    private val callLettersById: Map<Int, String> = mapOf(
        523 to "KDRN",
        524 to "KDRV",
        525 to "WDRX",
    )

    /** Stations whose brand colour group is red; the others are blue. */
    val redStationNames: Set<String> = setOf("KDRN", "WDRX")

    fun getStationName(stationId: Int): String? = callLettersById[stationId]
}
