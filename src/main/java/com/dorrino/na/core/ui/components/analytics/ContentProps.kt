package com.dorrino.na.core.ui.components.analytics

/** The content a screen features, as analytics and sharing name it. */
data class ContentProps(
    val id: String? = null,
    val title: String? = null,
)
