package com.dorrino.na.core.ui.viewmodel.content

import com.dorrino.na.core.domain.entity.content.pageget.Content

/** An item of a content list or feed: the engine's content. */
typealias Item = Content

/** A named carousel of items (a video carousel per section name). */
data class Section(val title: String, val items: List<Item>)
