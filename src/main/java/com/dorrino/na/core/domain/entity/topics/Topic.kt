package com.dorrino.na.core.domain.entity.topics

/** A news topic a reader can follow. */
data class Topic(
    val id: String,
    val title: String,
)
