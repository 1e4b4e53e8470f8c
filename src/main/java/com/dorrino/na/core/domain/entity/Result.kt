package com.dorrino.na.core.domain.entity

/** Outcome of a use case run: its response, or the failure that ended it. */
sealed class Result<out T : Any> {
    data class Success<out T : Any>(val data: T) : Result<T>()

    data class Error(val exception: UseCaseException) : Result<Nothing>()
}
