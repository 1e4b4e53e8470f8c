package com.dorrino.na.core.ui.viewmodel.forecast.state

import com.dorrino.na.core.ui.components.analytics.ContentProps
import com.dorrino.na.core.ui.viewmodel.content.state.ContentUiModel

/** The featured content's id and title, for analytics and sharing. */
fun ContentUiModel?.getContentProps(): ContentProps = ContentProps(title = this?.title)
