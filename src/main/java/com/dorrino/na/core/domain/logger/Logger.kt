package com.dorrino.na.core.domain.logger

import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/** The app's log, written through Timber. (Smallest form the data layer needs.) */
@Singleton
open class Logger @Inject constructor() {
    open fun d(message: String) = Timber.d(message)

    open fun d(tag: String, message: String) = Timber.tag(tag).d(message)

    open fun e(message: String, throwable: Throwable? = null) = Timber.e(throwable, message)

    open fun e(tag: String, message: String, throwable: Throwable?) = Timber.tag(tag).e(throwable, message)

    open fun debug(message: String) = Timber.d(message)

    open fun error(message: String, throwable: Throwable? = null) = Timber.e(throwable, message)

    open fun warn(message: String) = Timber.w(message)

    open fun log(message: String) = Timber.i(message)
}
