package com.dorrino.na.core.ui.viewmodel.content

import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.ui.viewmodel.content.state.ContentUiEvent

/** A story or video of a feed. */
typealias Item = Content

/** A named carousel of a feed. */
data class Section(val title: String, val items: List<Item>)

sealed class UiEvent : ContentUiEvent {
    data class ShowError(val message: String) : UiEvent()
}
