package com.dorrino.na.feature.weather.ui.screen.location.search.state

/** Where a place search stands; [Success] holds the places found, as "City, ST zip". */
sealed class SearchResultUiState {
    data object Idle : SearchResultUiState()
    data object Loading : SearchResultUiState()
    data class Success(val suggestions: List<String>) : SearchResultUiState()
    data class Error(val message: String) : SearchResultUiState()
}
