package com.dorrino.na.core.domain.entity.content.pageget

/** Where the engine's relative media paths ("/img/…") are served from. */
const val MEDIA_BASE_URL = "https://assets.media-cdn.example"

/** A media path as an absolute URL: absolute URLs stay, relative paths go under [MEDIA_BASE_URL]. */
fun toAbsoluteUrl(path: String?): String? = when {
    path.isNullOrBlank() -> null
    path.startsWith("http://") || path.startsWith("https://") -> path
    else -> MEDIA_BASE_URL + (if (path.startsWith("/")) path else "/$path")
}
