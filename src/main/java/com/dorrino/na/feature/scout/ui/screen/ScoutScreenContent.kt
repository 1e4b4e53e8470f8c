/*
 * Renders the scout feed screen from a UiState. While loading it shows an indicator, and on error
 * it shows an error screen whose click retries with the stored coordinates. On success it shows a
 * pull-to-refresh container around a list. All dependencies and callbacks are captured at
 * construction, and invoke is then called with each state to compose. The pull refresh state
 * drives both a top indicator and a downward offset of the list. An empty incident list shows only
 * itemContent; otherwise ArticleTopBarUpdateBlock builds the list content from the model and the
 * callbacks.
 */
package com.dorrino.na.feature.scout.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.designsystem.components.error.ErrorScreen
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.ui.components.LoadingIndicator
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.feature.scout.ui.screen.state.ScoutUiModel
import com.dorrino.na.feature.scout.ui.viewmodel.ScoutViewModel
import com.wnep.localtv.R
import kotlin.math.roundToInt

/**
 * Both list branches share the same listState, so the same scroll state object is used whether the
 * incident list is empty or not.
 */
class ScoutScreenContent(
    private val scoutViewModel: ScoutViewModel,
    private val latitude: Double?,
    private val longitude: Double?,
    private val pullThreshold: Dp,
    private val modifier: Modifier,
    private val density: Density,
    private val listState: LazyListState,
    private val itemContent: @Composable LazyItemScope.() -> Unit,
    private val onItemClick: (String) -> Unit,
    private val onPageAction: (String?, ActionEventData.ActionData.DetailScreenActionData?) -> Unit,
    private val analyticsViewModel: AnalyticsViewModel,
    private val onFilterChange: (String) -> Unit,
    private val onSelectionChange: (ScoutFilterUiState, Boolean) -> Unit
) {
    /**
     * As an operator, invoke lets an instance be called like a function with the current state;
     * the opt-in covers the experimental pull-refresh APIs.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke(currentState: UiState<ScoutUiModel>) {
        when (currentState) {
            is UiState.Loading -> {
                ScoutLoadingIndicator()
            }

            is UiState.Error -> {
                // Each click constructs a fresh ScoutRetryHandler with the possibly null
                // coordinates and invokes it immediately.
                ErrorScreen(
                    title = stringResource(R.string.unable_to_load_page),
                    message = stringResource(R.string.check_internet_connection),
                    icon = R.drawable.ic_no_internet,
                    onClick = {

                        ScoutRetryHandler(
                            scoutViewModel = scoutViewModel,
                            latitude = latitude,
                            longitude = longitude
                        ).invoke()

                    }
                )
            }

            is UiState.Success -> {
                // This one flag feeds the pull state, the indicator and the offset, so all three
                // agree on whether a refresh is running.
                val refreshing = currentState.data.isRefreshing
                // Because refreshThreshold is pullThreshold, progress reaches 1 when the pull
                // covers that distance, and onRefresh runs when the pull is released past it.
                val pullRefreshState = rememberPullRefreshState(
                    refreshing = refreshing,
                    onRefresh = {
                        ScoutRefreshHandler(scoutViewModel = scoutViewModel).invoke()
                    },
                    refreshThreshold = pullThreshold
                )
                // Shift the content down by the pull distance while not refreshing
                val thresholdPx = with(density) { pullThreshold.toPx() }
                // For example, with pullThreshold 80dp at density 2, thresholdPx is 160, and a
                // progress of 0.5 gives an offset of 80px; during a refresh the offset is 0.
                val progressPx = if (refreshing) 0 else (pullRefreshState.progress * thresholdPx).roundToInt()

                // The caller's modifier applies only to this outer box, and pullRefresh here
                // receives the drag gestures from the list inside it.
                Box(
                    modifier = modifier
                        .fillMaxSize()
                        .pullRefresh(pullRefreshState)
                ) {

                    // The same refreshing value is passed as both refreshing and isLoading.
                    LoadingIndicator(
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .offset(y = AppSpacing.indicatorOffset),
                        pullState = pullRefreshState,
                        refreshing = refreshing,
                        isLoading = refreshing
                    )

                    // The lambda form of offset takes pixels, so progressPx is used directly, with
                    // x fixed at 0.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .offset { IntOffset(0, progressPx) }
                    ) {
                        val articles = currentState.data.incidents
                        // With no incidents, the list holds just one item rendered by itemContent.
                        if (articles.isEmpty()) {
                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                state = listState
                            ) {
                                item { itemContent() }
                            }
                        } else {
                            // The result of ArticleTopBarUpdateBlock is passed as the list's
                            // content builder, together with the model, the coordinates and every
                            // callback.
                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                state = listState,
                                content = ArticleTopBarUpdateBlock(
                                    currentState.data,
                                    latitude,
                                    longitude,
                                    analyticsViewModel,
                                    onFilterChange,
                                    onSelectionChange,
                                    scoutViewModel,
                                    itemContent,
                                    onItemClick,
                                    onPageAction
                                )
                            )
                        }
                    }
                }
            }

        }
    }
}
