/*
 * Defines the content screens' model, the requests they can make, an error event, and converters
 * from domain pages, lists and videos into that model. ContentConverter turns one page into a
 * model with one section, holding one cell per module and one item per content entry in that
 * module. Video content becomes player models that autoplay, with the aspect ratio taken from the
 * vertical flag. The list converter passes response items through unchanged.
 */
package com.dorrino.na.core.ui.viewmodel.content.state

import com.dorrino.na.core.designsystem.util.Suggestions
import com.dorrino.na.core.domain.entity.content.list.ContentListRequest
import com.dorrino.na.core.domain.entity.content.list.ContentListResponse
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.domain.entity.content.pageget.ContentPage
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.ui.components.carousel.toCarouselCardModel
import com.dorrino.na.core.ui.components.carousel.toVideoModel
import javax.inject.Inject

/** A content page as the screens show it: its sections, their cells (one per module) and items. */
data class ContentUiModel(
    val path: String = "",
    val title: String? = null,
    val sections: List<Section> = emptyList(),
) {
    /**
     * Each section carries the page number it came from; the converter here makes exactly one
     * section per page.
     */
    data class Section(val pageNumber: Int, val cells: List<Cell>)

    /**
     * Module name and header are copied as they are, and may be null.
     */
    data class Cell(val moduleName: String?, val header: String?, val modules: List<ModuleItem>)

    /** One story or video of a module, with where it sits. */
    data class ModuleItem(
        val id: String,
        val siteId: String? = null,
        val type: String? = null,
        val title: String? = null,
        val url: String? = null,
        val moduleName: String? = null,
    )
}

sealed class ContentUiAction {
    data class LoadContent(val id: String) : ContentUiAction()
    data class LoadContentList(val request: ContentListRequest) : ContentUiAction()
    data class LoadInfiniteContent(val id: String) : ContentUiAction()
    data class RefreshContent(val id: String) : ContentUiAction()
    data object LoadSstsPath : ContentUiAction()
    data object LoadExploreContentList : ContentUiAction()
    data object LoadVideoFeed : ContentUiAction()
    data object LoadMoreVideoFeed : ContentUiAction()
    /**
     * SuggestionSelected only names the suggestion, while UpsertSuggestionSelected also says
     * whether it is now selected.
     */
    data class SuggestionSelected(val contentId: String, val suggestion: Suggestions) : ContentUiAction()
    data class UpsertSuggestionSelected(val contentId: String, val suggestion: Suggestions, val isSelected: Boolean) :
        ContentUiAction()
}

sealed class ContentUiEvent {
    data class ShowError(val message: String) : ContentUiEvent()
}

/** A page's modules as sections, cells and items. */
class ContentConverter @Inject constructor() {
    /** Videos as the players take them; they play when shown, vertical ones at 9:16. */
    fun convertToVideoModels(items: List<Content>): List<VideoModel> = items.map { content ->
        content.toCarouselCardModel().toVideoModel().copy(
            isVertical = content.isVertical,
            aspectRatio = if (content.isVertical) "9:16" else "16:9",
            autoPlay = true,
            publishedDate = content.datePublished,
        )
    }

    /**
     * Each page yields a single section, so a page with 3 modules gives one section with 3 cells,
     * in module order.
     */
    fun convert(page: ContentPage): ContentUiModel = ContentUiModel(
        path = page.path,
        title = page.title,
        sections = listOf(
            ContentUiModel.Section(
                page.pageNumber,
                page.modules.map { module ->
                    ContentUiModel.Cell(module.moduleName, module.header, module.contentList.map { it.toModuleItem(module.moduleName) })
                },
            ),
        ),
    )
}

/**
 * The content's own site id is used when present; the general site id is used only when it is
 * null. The item's url is the desktop url.
 */
fun Content.toModuleItem(moduleName: String?) =
    ContentUiModel.ModuleItem(id, contentSiteId ?: siteId, type, title, desktopUrl, moduleName)

/** A content list's items. */
class ContentListConverter @Inject constructor() {
    // Returns the response items as they are, with no filtering or reordering.
    fun convert(response: ContentListResponse): List<Content> = response.items
}
