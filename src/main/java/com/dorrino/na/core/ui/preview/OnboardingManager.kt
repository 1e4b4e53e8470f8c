package com.dorrino.na.core.ui.preview

import android.content.Context
import android.content.SharedPreferences

/**
 * Remembers whether this install has been through onboarding. Onboarding shows on a first run
 * until it is completed; the splash is not played again right after it.
 */
class OnboardingManager(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("onboarding_prefs", Context.MODE_PRIVATE)
    private var completedThisSession = false

    fun isOnboardingVisible(): Boolean = !prefs.getBoolean(KEY_COMPLETED, false)

    fun completeOnboarding() {
        prefs.edit().putBoolean(KEY_COMPLETED, true).apply()
        completedThisSession = true
    }

    /** The topic picker has been reached on this install. */
    fun onPersonalizationShown() {
        prefs.edit().putBoolean(KEY_PERSONALIZATION_SHOWN, true).apply()
    }

    /** True right after onboarding ends in this session: the splash has been seen already. */
    fun shouldShowSplashAfterOnboarding(): Boolean = completedThisSession

    private companion object {
        const val KEY_COMPLETED = "onboarding_completed"
        const val KEY_PERSONALIZATION_SHOWN = "personalization_shown"
    }
}
