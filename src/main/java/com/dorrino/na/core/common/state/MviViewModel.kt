package com.dorrino.na.core.common.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Base of the screens' ViewModels: one state flow [uiState] starting at [createInitialState], actions
 * in through [onAction] / [handleAction], one-off events out through [singleEvent].
 * [M] is the screen's model, [S] its state, [A] its actions, [E] its one-off events.
 */
abstract class MviViewModel<M, S, A, E> : ViewModel() {
    protected abstract fun createInitialState(): S

    private val _uiState: MutableStateFlow<S> by lazy { MutableStateFlow(createInitialState()) }
    val uiState: StateFlow<S> get() = _uiState.asStateFlow()

    private val events = Channel<E>(Channel.BUFFERED)
    val singleEvent: Flow<E> = events.receiveAsFlow()

    open fun onAction(action: A) = handleAction(action)

    open fun handleAction(action: A) {}

    protected fun setState(state: S) {
        _uiState.value = state
    }

    fun sendEvent(event: E) {
        viewModelScope.launch { events.send(event) }
    }
}
