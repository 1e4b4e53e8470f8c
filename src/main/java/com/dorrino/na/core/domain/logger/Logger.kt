package com.dorrino.na.core.domain.logger

/** The app's log. [args] may carry a tag or a Throwable, as the callers pass them. */
interface Logger {
    fun d(message: String, vararg args: Any?)
    fun e(message: String, vararg args: Any?)
    fun debug(message: String)
    fun error(message: String)
    fun warn(message: String)
    fun log(message: String)
}
