package com.dorrino.na.core.ui.viewmodel.content.state

import com.dorrino.na.core.common.state.UiAction
import com.dorrino.na.core.common.state.UiSingleEvent
import com.dorrino.na.core.designsystem.util.Suggestions
import com.dorrino.na.core.domain.entity.content.list.ContentListRequest
import com.dorrino.na.core.domain.entity.content.list.ContentListResponse
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.domain.entity.content.pageget.ContentPage
import com.dorrino.na.core.domain.entity.content.pageget.Module
import javax.inject.Inject

sealed class ContentUiAction : UiAction {
    /** The section at path [id], from its first page. */
    data class LoadContent(val id: String) : ContentUiAction()
    data class LoadContentList(val request: ContentListRequest) : ContentUiAction()
    data class LoadInfiniteContent(val id: String) : ContentUiAction()
    data class RefreshContent(val id: String) : ContentUiAction()
    data object LoadSstsPath : ContentUiAction()
    data object LoadExploreContentList : ContentUiAction()
    data object LoadVideoFeed : ContentUiAction()
    data object LoadMoreVideoFeed : ContentUiAction()
    data class SuggestionSelected(val suggestion: Suggestions, val contentId: String) : ContentUiAction()
    data class UpsertSuggestionSelected(val suggestion: Suggestions, val contentId: String, val isSelected: Boolean) : ContentUiAction()
}

/** One-off events of the content screens (errors to show). */
interface ContentUiEvent : UiSingleEvent

/** A section's page as the screens show it: its title and modules, and their content in order. */
data class ContentUiModel(
    val title: String? = null,
    val modules: List<Module> = emptyList(),
    val contents: List<Content> = emptyList(),
)

/** A section page as its UI model. */
class ContentConverter @Inject constructor() {
    fun convert(page: ContentPage, earlier: List<Module> = emptyList()): ContentUiModel {
        val modules = earlier + page.modules
        return ContentUiModel(page.title, modules, modules.flatMap { it.contentList })
    }
}

/** A content list as its items. */
class ContentListConverter @Inject constructor() {
    fun convert(list: ContentListResponse): List<Content> = list.items
}
