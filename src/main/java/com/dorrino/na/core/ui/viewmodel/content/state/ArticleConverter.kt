/*
 * Maps an article load result to the page state. A success carries the full content. An error
 * carries the exception's message, or an empty string when the message is null.
 */
package com.dorrino.na.core.ui.viewmodel.content.state

import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.entity.content.full.FullContentModel
import com.dorrino.na.core.domain.usecase.content.GetArticleUseCase
import javax.inject.Inject

/** An article load's result as the article page's state. */
class ArticleConverter @Inject constructor() {
    fun convert(result: Result<GetArticleUseCase.Response>): UiState<FullContentModel> = when (result) {
        is Result.Success -> UiState.Success(result.data.fullContent)
        is Result.Error -> UiState.Error(result.exception.message.orEmpty())
    }
}
