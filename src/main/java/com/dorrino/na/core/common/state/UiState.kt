package com.dorrino.na.core.common.state

/** What a screen shows: loading, its data, or an error message. */
sealed class UiState<out T> {
    data object Loading : UiState<Nothing>()

    data class Success<out T>(val data: T) : UiState<T>()

    data class Error(val message: String = "") : UiState<Nothing>()
}
