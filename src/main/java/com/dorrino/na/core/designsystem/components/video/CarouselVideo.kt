package com.dorrino.na.core.designsystem.components.video

/** A video as a carousel card shows it: thumbnail, description and publish time (ISO-8601). */
data class CarouselVideo(
    val thumbnailUrl: String? = null,
    val description: String? = null,
    val publishedAt: String? = null,
)
