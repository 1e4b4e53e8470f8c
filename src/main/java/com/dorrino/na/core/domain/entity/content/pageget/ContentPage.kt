package com.dorrino.na.core.domain.entity.content.pageget

/** The engine's page request; one form for every page the app asks for. */
typealias ContentPageRequest = com.dorrino.na.core.networking.model.content.pageget.ContentPageRequest

/** The engine's build-page request. */
typealias BuildPageRequest = com.dorrino.na.core.networking.model.content.pageget.BuildPageRequest

/** One page of a section: its modules, three to a page. */
data class ContentPage(
    val path: String = "",
    val title: String? = null,
    val pageNumber: Int = 1,
    val totalPages: Int = 1,
    val modules: List<Module> = emptyList(),
)

/** A block of a page (hero, carousel, list...) and the content it lists. */
data class Module(
    val refid: String? = null,
    val moduleName: String? = null,
    val header: String? = null,
    val contentListLayoutType: String? = null,
    val contentListAspectRatio: String? = null,
    val contentList: List<Content> = emptyList(),
)

/** A story or video as cards show it. */
data class Content(
    val id: String = "",
    val siteId: String? = null,
    val contentSiteId: String? = null,
    val type: String? = null,
    val path: String? = null,
    val title: String? = null,
    val shortDescription: String? = null,
    val url: String? = null,
    val desktopUrl: String? = null,
    val imageUrl: String? = null,
    val imageUrls: List<ImageUrl>? = null,
    val primaryImageUrl: String? = null,
    val datePublished: String? = null,
    val credit: String? = null,
    val length: String? = null,
    val isVertical: Boolean = false,
    val section: String? = null,
    val subsection: String? = null,
    val topic: String? = null,
    val subtopic: String? = null,
    var suggestMore: Boolean = false,
    var suggestLess: Boolean = false,
)

data class ImageUrl(val url: String? = null, val aspectRatio: String? = null)

data class Classification(
    val section: String? = null,
    val subsection: String? = null,
    val topic: String? = null,
    val subtopic: String? = null,
)

/** Friendly names of a story's section path (section, subsection, topic, subtopic). */
data class SstsItem(
    val sectionFriendlyName: String? = null,
    val subsectionFriendlyName: String? = null,
    val topicFriendlyName: String? = null,
    val subtopicFriendlyName: String? = null,
)
