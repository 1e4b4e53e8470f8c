package com.dorrino.na.core.common.engagement

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Raised once the home feed has shown content, so prompts wait until then. */
@Singleton
class HomeLoadedSignal @Inject constructor() {
    private val loaded = MutableStateFlow(false)
    val isLoaded: StateFlow<Boolean> = loaded.asStateFlow()

    fun markLoaded() {
        loaded.value = true
    }
}

/** Remembers which engagement prompts were shown and how the user answered, so they don't repeat. */
@Singleton
class PromptSuppressionManager @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("prompt_suppression", Context.MODE_PRIVATE)

    /** A prompt has been shown in this app session: no other one follows it in the same session. */
    var isPromptShownThisSession = false
        private set

    fun markBetaOptInShown() {
        isPromptShownThisSession = true
        prefs.edit().putLong("beta_opt_in_shown_at", System.currentTimeMillis()).apply()
    }

    fun recordBetaOptInJoined() = prefs.edit().putString("beta_opt_in_answer", "joined").apply()

    fun recordBetaOptInDismissed() = prefs.edit().putString("beta_opt_in_answer", "dismissed").apply()

    fun recordPromptShown() {
        isPromptShownThisSession = true
        prefs.edit().putLong("prompt_shown_at", System.currentTimeMillis()).apply()
    }

    fun recordPromptDismissed() = prefs.edit().putLong("prompt_dismissed_at", System.currentTimeMillis()).apply()

    /** When a prompt was last shown, or null if never. */
    val lastPromptShownAt: Long? get() = prefs.getLong("prompt_shown_at", 0L).takeIf { it > 0L }

    /** Counts one more app session in which content was viewed; returns the count so far. */
    fun recordContentSession(): Int = (prefs.getInt("content_sessions", 0) + 1).also { prefs.edit().putInt("content_sessions", it).apply() }

    /** The last answer to the smart-routing prompt ("yes", "no" or "exit-type"), or null. */
    var smartRoutingResponse: String?
        get() = prefs.getString("smart_routing_response", null)
        set(value) = prefs.edit().putString("smart_routing_response", value).apply()
}

@EntryPoint
@InstallIn(SingletonComponent::class)
interface PromptSuppressionManagerEntryPoint {
    fun promptSuppressionManager(): PromptSuppressionManager

    fun applicationScope(): CoroutineScope
}

@dagger.Module
@InstallIn(SingletonComponent::class)
object ApplicationScopeModule {
    /** Work that outlives a screen (answers the user gave as it closed). */
    @dagger.Provides
    @Singleton
    fun provideApplicationScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
