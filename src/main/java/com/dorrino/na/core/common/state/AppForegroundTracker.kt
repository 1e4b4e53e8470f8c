package com.dorrino.na.core.common.state

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Follows the app process: [isInitialized] once it first came to the foreground, and
 * [isFromBackground] when it came back after being in the background (the reader clears it).
 */
@Singleton
class AppForegroundTracker @Inject constructor() : DefaultLifecycleObserver {
    var isInitialized: Boolean = false
        private set
    var isFromBackground: Boolean = false
    private var wentToBackground = false

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        if (wentToBackground) isFromBackground = true
        isInitialized = true
    }

    override fun onStop(owner: LifecycleOwner) {
        wentToBackground = true
    }
}
