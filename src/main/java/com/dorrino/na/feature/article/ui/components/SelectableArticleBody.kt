package com.dorrino.na.feature.article.ui.components

import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable

/** An article body whose text can be selected and copied. */
@Composable
fun SelectableArticleBody(articleBody: @Composable () -> Unit) {
    SelectionContainer(content = articleBody)
}
