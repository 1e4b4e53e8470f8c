package com.dorrino.na.core.domain.logger

import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

/** [Logger] over Timber. A leading String argument is taken as the tag, a Throwable as the cause. */
@Singleton
class TimberLogger @Inject constructor() : Logger {
    override fun d(message: String, vararg args: Any?) = write(android.util.Log.DEBUG, message, args)

    override fun e(message: String, vararg args: Any?) = write(android.util.Log.ERROR, message, args)

    override fun debug(message: String) = Timber.d(message)

    override fun error(message: String) = Timber.e(message)

    override fun warn(message: String) = Timber.w(message)

    override fun log(message: String) = Timber.i(message)

    private fun write(priority: Int, message: String, args: Array<out Any?>) {
        // Called as (tag, message[, cause]) or (message[, cause]).
        val tagged = args.firstOrNull() is String
        val tree = if (tagged) Timber.tag(message) else Timber
        val text = if (tagged) args[0] as String else message
        val cause = args.firstOrNull { it is Throwable } as Throwable?
        tree.log(priority, cause, text)
    }
}
