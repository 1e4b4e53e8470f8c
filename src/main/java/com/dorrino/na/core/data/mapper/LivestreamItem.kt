package com.dorrino.na.core.data.mapper

/** The livestream as a playable item, before it becomes a [com.dorrino.na.core.domain.entity.video.VideoModel]. */
data class LivestreamItem(
    val id: String?,
    val captionsUrl: String?,
    val categories: List<String>?,
    val type: String?,
    val source: String,
    val shortDescription: String?,
    val desktopUrl: String,
    val location: String,
    val videoCategory: String?,
    val primaryImageUrl: String?,
    val videoThumbnail: String?,
    val section: String?,
    val subsection: String?,
    val topic: String?,
    val subtopic: String?,
    val siteId: String?,
    val title: String,
    val videoUrl: String?,
    val date: String?,
    val language: String?,
    val genre: String?,
    val rating: String?,
)
