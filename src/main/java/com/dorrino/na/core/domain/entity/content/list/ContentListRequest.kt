package com.dorrino.na.core.domain.entity.content.list

/** A list of the newest content under a path, of the given types ("text,video"). */
data class ContentListRequest(
    val siteId: String,
    val size: Int,
    val types: String,
    val path: String,
    val page: Int = 1,
)

/** One page of a content list. */
data class ContentListResponse(
    val path: String = "",
    val page: Int = 1,
    val total: Int = 0,
    val items: List<com.dorrino.na.core.domain.entity.content.pageget.Content> = emptyList(),
)
