package com.dorrino.na.feature.profile.ui.screen.notification

/** A topic the reader can get notifications for. */
data class InterestedTopicItem(
    val id: String,
    val title: String,
)
