package com.dorrino.na.core.ui.components.feed.model

/** The kinds of feed module a page can hold, named by the page's moduleName. */
enum class ModuleType {
    HORIZONTAL_VIDEO_CAROUSEL,
    CONTENT_CAROUSEL,
    ARTICLE_CAROUSEL,
    VERTICAL_VIDEO_CAROUSEL,
}

/** "Horizontal Video Carousel", "horizontal-video-carousel" and the like name a [ModuleType]; other names none. */
fun String.toModuleType(): ModuleType? {
    val key = trim().uppercase().replace(Regex("[\\s-]+"), "_")
    return ModuleType.entries.firstOrNull { it.name == key }
}
