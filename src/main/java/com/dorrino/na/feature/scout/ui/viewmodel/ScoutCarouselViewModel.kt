/*
 * Keeps the carousel's cards as a UiState starting at Loading. map turns a content-list result
 * into that state, with each item becoming a card through toCarouselCardModel, or an error
 * carrying the exception's message. collect publishes a state exactly as it is given.
 */
package com.dorrino.na.feature.scout.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.usecase.content.GetContentListUseCase
import com.dorrino.na.core.ui.components.carousel.CarouselCardModel
import com.dorrino.na.core.ui.components.carousel.toCarouselCardModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The "More on crime" carousel: the newest crime stories and videos as cards. */
@HiltViewModel
class ScoutCarouselViewModel @Inject constructor(
    val contentListUseCase: GetContentListUseCase,
) : MviViewModel<List<CarouselCardModel>, UiState<List<CarouselCardModel>>, Unit, Unit>() {

    override fun createInitialState(): UiState<List<CarouselCardModel>> = UiState.Loading

    internal fun map(result: Result<GetContentListUseCase.Response>): UiState<List<CarouselCardModel>> = when (result) {
        is Result.Success -> UiState.Success(result.data.list.items.map { it.toCarouselCardModel() })
        is Result.Error -> UiState.Error(result.exception.message.orEmpty())
    }

    internal fun collect(listRequest: UiState<List<CarouselCardModel>>) = setState(listRequest)

    /** Loads the feed again (the error screen's retry). */
    fun retry() {
        // Loading goes out before the coroutine starts, so the retry shows progress at once;
        // runFeedLoad then runs in viewModelScope.
        setState(UiState.Loading)
        viewModelScope.launch { runFeedLoad() }
    }
}
