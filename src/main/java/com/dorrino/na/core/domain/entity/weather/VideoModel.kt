package com.dorrino.na.core.domain.entity.weather

/** A weather video as the vertical video card shows it. */
data class VideoModel(
    val id: String,
    val title: String,
    val publisher: String,
    val location: String,
    val relativeTime: String,
    val thumbnail: String? = null,
    val imagesSizes: List<String>? = null,
    val classificationFriendlyName: String? = null,
)
