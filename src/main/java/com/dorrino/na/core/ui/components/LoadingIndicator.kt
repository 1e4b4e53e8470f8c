/*
 * Draws the pull-to-refresh indicator for a list and merges two loading flags into one.
 */
package com.dorrino.na.core.ui.components

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The pull-to-refresh spinner: follows the pull, and spins while refreshing or loading. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LoadingIndicator(
    modifier: Modifier = Modifier,
    pullState: PullRefreshState,
    refreshing: Boolean,
    isLoading: Boolean,
) {
    // Either flag keeps it spinning: refreshing false with isLoading true still spins, and the
    // indicator rests only when both flags are false.
    PullRefreshIndicator(refreshing = refreshing || isLoading, state = pullState, modifier = modifier)
}
