// Stand-in for the pangea map engine (not served): an event its objects raise; listeners run
// through the dispatcher they were added with (the caller's choice of thread).
package com.weather.pangea.event

class Event<T> {
    private val listeners = mutableListOf<Pair<(() -> Unit) -> Unit, (T) -> Unit>>()

    fun subscribe(listener: (T) -> Unit) = subscribe({ it() }, listener)

    /** Adds [listener]; the function returned removes it again. */
    fun subscribe(dispatcher: (() -> Unit) -> Unit, listener: (T) -> Unit): () -> Unit {
        val entry = dispatcher to listener
        listeners += entry
        return { listeners -= entry }
    }

    fun raise(value: T) = listeners.toList().forEach { (dispatch, listener) -> dispatch { listener(value) } }
}
