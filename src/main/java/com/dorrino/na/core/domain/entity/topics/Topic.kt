package com.dorrino.na.core.domain.entity.topics

/** A topic a user can follow. */
data class Topic(val id: String = "", val title: String = "", val optedIn: Boolean = false, val alertsOptedIn: Boolean = false)
