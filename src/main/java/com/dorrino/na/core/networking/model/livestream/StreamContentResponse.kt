/*
 * Holds the video service's livestream and up-next replies as Moshi-decoded data classes. Every
 * field is nullable or has a default, so a reply missing any field still decodes. The id falls
 * back to an empty string and every other field to null. Nested lists decode into the small value
 * types below, which follow the same rule.
 */
package com.dorrino.na.core.networking.model.livestream

/** Livestream record as served by the video (elvis) service. */
data class StreamContentResponse(
    val id: String = "",
    val stationId: Int? = null,
    val title: String? = null,
    val description: String? = null,
    val slug: String? = null,
    val url: String? = null,
    val streamUrl: String? = null,
    val thumbnailUrl: String? = null,
    val imageUrl: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val isLive: Boolean? = null,
    val status: String? = null,
    val type: String? = null,
    val contentType: String? = null,
    val category: String? = null,
    val subcategory: String? = null,
    val source: String? = null,
    val tags: List<String>? = null,
    val author: String? = null,
    val publishedDate: String? = null,
    val updatedDate: String? = null,
    val duration: Long? = null,
    val keywords: List<String>? = null,
    val topics: List<String>? = null,
    val headline: String? = null,
    val isBreaking: Boolean? = null,
    val shareUrl: String? = null,
    val embedUrl: String? = null,
    val isPremium: Boolean? = null,
    val isAdEnabled: Boolean? = null,
    val locations: List<Location>? = null,
    val timezone: String? = null,
    val priority: Int? = null,
    val videoRenditions: List<VideoRendition>? = null,
    val videoUrls: List<VideoUrl>? = null,
    val hasCaptions: Boolean? = null,
    val captions: Captions? = null,
    val adTag: String? = null,
    val autoPlay: Boolean? = null,
    val posterUrl: String? = null,
    val market: String? = null,
    val language: String? = null,
    val relatedContent: List<String>? = null,
    val sponsors: List<String>? = null,
    val callSign: String? = null,
    val network: String? = null,
    val stationName: String? = null,
    val brand: String? = null,
    val externalId: String? = null,
    val genre: String? = null,
    val rating: String? = null,
)

/**
 * One coordinate pair from the livestream's locations list; either half may be missing.
 */
data class Location(val latitude: Double? = null, val longitude: Double? = null)

/**
 * One rendition, with optional width, height and bitrate exactly as the service sends them.
 */
data class VideoRendition(val url: String? = null, val width: Int? = null, val height: Int? = null, val bitrate: Int? = null)

data class VideoUrl(val url: String? = null, val format: String? = null, val mimeType: String? = null, val quality: String? = null)

data class Captions(val url: String? = null, val language: String? = null, val format: String? = null)

/**
 * items stays null rather than empty when the reply has no items field, so readers must handle
 * both cases.
 */
data class UpNextResponse(val items: List<UpNextItem>? = null)

/**
 * One entry of the up-next list; as with the other types here, any of its fields may be null.
 */
data class UpNextItem(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val imageUrl: String? = null,
    val type: String? = null,
    val url: String? = null,
)
