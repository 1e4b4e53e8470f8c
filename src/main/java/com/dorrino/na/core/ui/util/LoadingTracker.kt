package com.dorrino.na.core.ui.util

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import javax.inject.Inject
import javax.inject.Singleton

/** The loads under way, by key. */
@Singleton
class LoadingTracker @Inject constructor() {
    private val active = MutableStateFlow(emptySet<String>())
    val loads: StateFlow<Set<String>> = active.asStateFlow()

    suspend fun <T> track(key: String, block: suspend () -> T): T {
        active.update { it + key }
        try {
            return block()
        } finally {
            active.update { it - key }
        }
    }
}
