package com.dorrino.na.core.domain.entity.location

/** Built-in locations used when no configured or device location is known. */
enum class DefaultLocation(
    val city: String,
    val lat: Double,
    val lon: Double,
    val state: String,
    val stateAbbr: String,
    val zipCode: String,
) {
    DORRINO_HQ("Scranton", 41.4090, -75.6624, "Pennsylvania", "PA", "18503"),
}
