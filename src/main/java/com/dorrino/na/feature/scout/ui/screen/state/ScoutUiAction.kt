package com.dorrino.na.feature.scout.ui.screen.state

/** What the Scout parts ask of the Scout view model; it hands each on as a one-off event. */
sealed interface ScoutUiAction {
    /** "See All": the full incident list. */
    data object NavigateToFullList : ScoutUiAction
}
