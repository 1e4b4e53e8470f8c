package com.dorrino.na.core.ui.util

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Which pages are loading now, by name, across the screens. */
@Singleton
class LoadingTracker @Inject constructor() {
    private val loading = MutableStateFlow<Set<String>>(emptySet())
    val inProgress: StateFlow<Set<String>> = loading.asStateFlow()

    suspend fun <T> track(name: String, block: suspend () -> T): T {
        loading.value = loading.value + name
        try {
            return block()
        } finally {
            loading.value = loading.value - name
        }
    }
}
