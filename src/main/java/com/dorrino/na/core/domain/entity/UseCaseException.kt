/*
 * Wraps any throwable in one of three typed failures, keeping it as the cause and copying its
 * message, which may be null. from sorts a raw exception into a kind.
 */
package com.dorrino.na.core.domain.entity

/** A failure inside a use case or repository, keeping the original cause. */
sealed class UseCaseException(cause: Throwable) : Exception(cause.message, cause) {
    class NetworkException(cause: Throwable) : UseCaseException(cause)

    class ContentException(cause: Throwable) : UseCaseException(cause)

    class UnknownException(cause: Throwable) : UseCaseException(cause)

    /**
     * from never returns ContentException.
     */
    companion object {
        /**
         * A UseCaseException is returned as is, so re-sorting never wraps twice. IOException or
         * Retrofit's HttpException becomes NetworkException, and anything else becomes
         * UnknownException.
         */
        fun from(throwable: Throwable): UseCaseException = when (throwable) {
            is UseCaseException -> throwable
            is java.io.IOException, is retrofit2.HttpException -> NetworkException(throwable)
            else -> UnknownException(throwable)
        }
    }
}
