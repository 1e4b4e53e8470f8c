package com.dorrino.na.core.domain.entity.bookmarks

/** A saved story. */
data class Bookmark(
    val id: String = "",
    val siteId: String? = null,
    val title: String? = null,
    val fullAuthorByline: String? = null,
    val datePublished: String? = null,
    val primaryImageUrl: String? = null,
    val primaryImageSizes: String? = null,
)
