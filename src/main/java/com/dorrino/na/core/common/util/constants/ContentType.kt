package com.dorrino.na.core.common.util.constants

/** Kinds of content an item's layout type names. */
enum class ContentType(val id: String) {
    ARTICLE_TYPE("article"),
    VIDEO_TYPE("video");
}

/** The content kind for a layout type id (case ignored); an unknown or missing id is an article. */
fun getContentType(layoutTypeId: String?): ContentType =
    ContentType.entries.firstOrNull { it.id.equals(layoutTypeId, ignoreCase = true) } ?: ContentType.ARTICLE_TYPE
