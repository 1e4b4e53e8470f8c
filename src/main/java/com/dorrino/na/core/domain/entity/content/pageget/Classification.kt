package com.dorrino.na.core.domain.entity.content.pageget

/** Where a piece of content sits in the site's sections. */
data class Classification(
    val section: String? = null,
    val subsection: String? = null,
    val topic: String? = null,
    val subtopic: String? = null,
)
