package com.dorrino.na.core.domain.entity.content.full

import com.dorrino.na.core.domain.entity.content.pageget.Classification

/** Which article or video to open: its id, its site and the station. */
data class FullContentRequest(
    val id: String,
    val siteId: String,
    val stationId: String = "523",
)

/** An article or video with everything its page shows. */
data class FullContentModel(
    val id: String = "",
    val siteId: String? = null,
    val type: String? = null,
    val title: String? = null,
    val url: String? = null,
    val metadata: Metadata? = null,
    val classification: Classification? = null,
)

/** Metadata of an article, a video or a slide; each kind fills the fields it has. */
data class Metadata(
    val title: String? = null,
    val url: ContentUrl? = null,
    val body: List<BodyItem>? = null,
    val shortDescription: String? = null,
    val dateline: String? = null,
    val fullAuthorByline: String? = null,
    val datePublished: String? = null,
    val dateUpdated: String? = null,
    val primaryImageUrl: String? = null,
    val categories: List<String>? = null,
    val length: String? = null,
    val captions: Captions? = null,
    val videos: List<FullContentModel>? = null,
    val videoUrls: List<VideoUrl>? = null,
    val images: List<ImageMetadata>? = null,
    val galleries: List<Slide>? = null,
    val embeds: List<Metadata>? = null,
    val assets: List<Metadata>? = null,
    val layoutType: String? = null,
    val layoutPriority: String? = null,
    val imageUrl: String? = null,
    val imageCaption: String? = null,
    val credit: String? = null,
)

/**
 * One block of an article's body: a paragraph ("text", its HTML in [text]) or a media block
 * ("image", "gallery", "video", "embed") naming by [refId] an entry of the article's images,
 * galleries, videos or embeds (an index into the list, or a video's id).
 */
data class BodyItem(val id: String = "", val type: String = "text", val text: String? = null, val refId: String? = null)

data class ContentUrl(val desktopUrl: String? = null, val mobileUrl: String? = null)

data class Captions(val vtt: String? = null)

data class VideoUrl(val url: String? = null, val format: String? = null, val aspectRatio: String? = null)

/** One picture of a slideshow. */
data class Slide(val metadata: Metadata? = null)

data class ImageMetadata(
    val originalImageUrl: String? = null,
    val caption: String? = null,
    val credit: String? = null,
    val aspectRatios: List<String>? = null,
)
