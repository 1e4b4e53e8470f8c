/*
 * Runs place search for the locations sheet. onQueryChange or search starts a prediction request
 * that replaces any running one, and the results flow moves from Idle to Loading to Success or
 * Error. placeIds keeps each shown suggestion's place id so placeOf can later turn the picked text
 * into a UserLocationModel.
 */
package com.dorrino.na.feature.weather.ui.screen.location.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.data.repository.location.GetPlaceDetailsImpl
import com.dorrino.na.core.data.repository.location.GetPlacePredictionsImpl
import com.dorrino.na.feature.weather.ui.screen.location.search.state.SearchResultUiState
import com.dorrino.na.feature.weather.ui.screen.location.user.state.UserLocationModel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/** Place search for the location sheet: what was typed, the places found, the one picked. */
@HiltViewModel
class SearchLocationViewModel @Inject constructor(
    private val getPlacePredictions: GetPlacePredictionsImpl,
    private val getPlaceDetails: GetPlaceDetailsImpl,
) : ViewModel() {
    private val mutableQuery = MutableStateFlow("")
    val query: StateFlow<String> = mutableQuery.asStateFlow()

    private val mutableResults = MutableStateFlow<SearchResultUiState>(SearchResultUiState.Idle)
    val results: StateFlow<SearchResultUiState> = mutableResults.asStateFlow()

    /** Place id of each suggestion shown. */
    private var placeIds: Map<String, String> = emptyMap()
    /**
     * Only the latest search is kept; each new one, a short query or clear cancels it.
     */
    private var searchJob: Job? = null

    /** Searches as the user types, from three characters on. */
    fun onQueryChange(text: String) {
        mutableQuery.value = text
        // Length is checked after trimming, so "ab " goes back to Idle while " abc" searches, with
        // the text passed on untrimmed.
        if (text.trim().length >= 3) search(text) else {
            searchJob?.cancel()
            mutableResults.value = SearchResultUiState.Idle
        }
    }

    fun search(text: String) {
        searchJob?.cancel()
        // Cancelling first stops an older, slower request from writing over the newer query's
        // results.
        mutableResults.value = SearchResultUiState.Loading
        searchJob = viewModelScope.launch {
            // Suggestions keep the predictions' order; two predictions with the same full text
            // collapse to one key, the later place id winning. A cancelled search rethrows and
            // leaves the state alone instead of showing an Error.
            mutableResults.value = runCatching { getPlacePredictions(text) }.fold(
                onSuccess = { predictions ->
                    placeIds = predictions.associate { it.getFullText(null).toString() to it.placeId }
                    SearchResultUiState.Success(placeIds.keys.toList())
                },
                onFailure = {
                    if (it is CancellationException) throw it
                    SearchResultUiState.Error(it.message.orEmpty())
                },
            )
        }
    }

    /** The place behind a suggestion; null when the suggestion is not one of the results. */
    fun placeOf(suggestion: String): UserLocationModel? {
        // Returns null both for text not among the results and when the details lookup fails.
        val info = placeIds[suggestion]?.let { getPlaceDetails(it).getOrNull() } ?: return null
        // Padding with two empty strings lets the destructuring always work: "Springfield, IL
        // 62701" with name Springfield gives state IL and zip 62701, and "IL" alone gives an empty
        // zip.
        val (state, zip) = info.locationQuery.removePrefix("${info.selectedLocation.name}, ").split(" ") + listOf("", "")
        // The id is the coordinates joined by a comma, e.g. "39.8,-89.6".
        return UserLocationModel(
            id = "${info.latitude},${info.longitude}",
            city = info.selectedLocation.name,
            administrativeArea = state,
            postalCode = zip,
            latitude = info.latitude,
            longitude = info.longitude,
        )
    }

    fun clear() {
        searchJob?.cancel()
        mutableQuery.value = ""
        mutableResults.value = SearchResultUiState.Idle
    }
}
