package com.dorrino.na.core.common.util.constants

/** How a module lays out its list of content. */
enum class ContentListLayoutType {
    CAROUSEL,
    GRID,
    LIST,
}

/** The layout a module's layout name asks for (case ignored); an unknown or missing name is a carousel. */
fun String?.toContentListLayoutType(): ContentListLayoutType =
    ContentListLayoutType.entries.firstOrNull { it.name.equals(this, ignoreCase = true) } ?: ContentListLayoutType.CAROUSEL
