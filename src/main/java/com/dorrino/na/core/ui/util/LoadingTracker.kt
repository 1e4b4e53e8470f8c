/*
 * Counts the running blocks under each name and publishes the set of names that have at least one
 * block running. Overlapping calls with the same name keep that name listed until the last of them
 * ends, whether it returns or throws.
 */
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
    private val counts = mutableMapOf<String, Int>()
    val inProgress: StateFlow<Set<String>> = loading.asStateFlow()

    suspend fun <T> track(name: String, block: suspend () -> T): T {
        synchronized(counts) {
            counts[name] = (counts[name] ?: 0) + 1
            loading.value = counts.keys.toSet()
        }
        try {
            return block()
        } finally {
            synchronized(counts) {
                // A missing entry counts as 1, so it drops to 0 and is removed instead of going
                // negative.
                val left = (counts[name] ?: 1) - 1
                if (left <= 0) counts.remove(name) else counts[name] = left
                loading.value = counts.keys.toSet()
            }
        }
    }
}
