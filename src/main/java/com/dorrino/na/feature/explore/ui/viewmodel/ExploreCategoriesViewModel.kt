package com.dorrino.na.feature.explore.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.common.crypto.SessionManager
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.entity.UseCaseException
import com.dorrino.na.core.domain.entity.content.pageget.ContentPage
import com.dorrino.na.core.domain.entity.content.pageget.Module
import com.dorrino.na.core.domain.usecase.content.GetContentUseCase
import com.dorrino.na.feature.explore.ui.preload.ExplorePagePreloader
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** A topic the Explore screen lists: its title and the path of its stories. */
data class ExploreCategory(val title: String, val path: String)

/** The explore page: its content carousel's module (if any) and the categories. */
data class ExploreCategoriesUiModel(val module: Module?, val contents: List<ExploreCategory>)

/**
 * The Explore screen: the explore page, taken from the preloader when it fetched it ahead, else
 * fetched on demand. isOffline tells a failure to reach the server from any other.
 */
@HiltViewModel
class ExploreCategoriesViewModel @Inject constructor(
    internal val sessionManager: SessionManager,
    internal val deviceIdProvider: DeviceIdProvider,
    internal val getContentUseCase: GetContentUseCase,
    private val explorePagePreloader: ExplorePagePreloader,
) : MviViewModel<ExploreCategoriesUiModel, UiState<ExploreCategoriesUiModel>, Unit, Unit>() {

    private val mutableIsOffline = MutableStateFlow(false)
    val isOffline: StateFlow<Boolean> = mutableIsOffline.asStateFlow()

    override fun createInitialState(): UiState<ExploreCategoriesUiModel> = UiState.Loading

    fun load() {
        val preloaded = explorePagePreloader.preloadedPage
        if (preloaded != null && uiState.value !is UiState.Error) {
            show(preloaded)
            return
        }
        setState(UiState.Loading)
        viewModelScope.launch { ExploreCategoriesFetchOnDemand(this@ExploreCategoriesViewModel)() }
    }

    internal fun onPage(result: Result<GetContentUseCase.Response>) {
        when (result) {
            is Result.Success -> show(result.data.page)
            is Result.Error -> {
                mutableIsOffline.value = result.exception is UseCaseException.NetworkException
                setState(UiState.Error(result.exception.message.orEmpty()))
            }
        }
    }

    /** The module named "Categories" lists the categories; the first other module is the carousel. */
    private fun show(page: ContentPage) {
        val categories = page.modules.firstOrNull { it.moduleName == CATEGORIES_MODULE }
        mutableIsOffline.value = false
        setState(
            UiState.Success(
                ExploreCategoriesUiModel(
                    module = page.modules.firstOrNull { it !== categories },
                    contents = categories?.contentList.orEmpty().map { ExploreCategory(it.title.orEmpty(), it.path.orEmpty()) },
                ),
            ),
        )
    }

    private companion object {
        const val CATEGORIES_MODULE = "Categories"
    }
}

/** Hands each page the fetch emits to the view model. */
internal class ExploreCategoriesFetchOnDemandCollector(
    private val viewModel: ExploreCategoriesViewModel,
) : FlowCollector<Result<GetContentUseCase.Response>> {
    override suspend fun emit(value: Result<GetContentUseCase.Response>) = viewModel.onPage(value)
}
