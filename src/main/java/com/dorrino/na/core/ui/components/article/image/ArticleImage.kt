package com.dorrino.na.core.ui.components.article.image

/** An article image as a tap hands it on: its address, caption, credit and title. */
data class ArticleImage(val url: String, val caption: String, val credit: String, val title: String)
