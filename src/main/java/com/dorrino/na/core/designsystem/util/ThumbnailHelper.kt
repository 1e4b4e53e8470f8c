package com.dorrino.na.core.designsystem.util

/** The image address to load for a thumbnail: trimmed, and fetched over https. */
fun String.toThumbnailUrl(): String = trim().replaceFirst(Regex("^http://", RegexOption.IGNORE_CASE), "https://")

/** The Coil model for a thumbnail address. */
fun thumbnailModel(url: String): String = url.toThumbnailUrl()
