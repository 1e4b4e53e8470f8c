/*
 * Station configuration as plain data with defaults on every field. A partly filled document
 * therefore still builds, giving empty strings, an empty location list and null external links.
 */
package com.dorrino.na.core.domain.entity.content.config.station

/** A station configuration document as the config service returns it. */
data class StationConfig(
    val siteId: String = "",
    val siteName: String = "",
    val type: String = "",
    val metadata: StationMetadata = StationMetadata(),
    val externalLinks: List<ExternalLink>? = null,
)

/**
 * location defaults to an empty list rather than null, so it can be iterated without a null check.
 */
data class StationMetadata(
    val stationFriendlyName: String? = null,
    val weatherPromoBannerImageUrl: String? = null,
    val location: List<Location> = emptyList(),
)

/**
 * Coordinates are strings and must be parsed before use. Empty strings are the default.
 */
data class Location(
    val city: String = "",
    val lat: String = "",
    val `long`: String = "",
    val state: String = "",
    val stateAbbr: String = "",
    val zipCode: String = "",
)

/**
 * A named external link; both fields default to empty strings.
 */
data class ExternalLink(
    val name: String = "",
    val link: String = "",
)
