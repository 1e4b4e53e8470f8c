/*
 * Holds two singletons. AnalyticsConsent keeps the user's analytics choice in private shared
 * preferences and mirrors it in a StateFlow. AppContextRepository exposes the app's name and
 * version, read once from the package manager.
 */
package com.dorrino.na.core.analytics.consent

import com.dorrino.na.core.common.util.StationNameUtils
import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Whether the user allows analytics and ad personalisation (on until they opt out). */
@Singleton
class AnalyticsConsent @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("analytics_consent", Context.MODE_PRIVATE)
    /**
     * This is read once at construction and defaults to true when nothing has been stored yet.
     */
    private val state = MutableStateFlow(prefs.getBoolean(KEY, true))

    fun consentState(): StateFlow<Boolean> = state

    fun setConsent(granted: Boolean) {
        // apply() writes in the background. The flow is set right after it, so collectors see the
        // new value without waiting for the disk.
        prefs.edit().putBoolean(KEY, granted).apply()
        state.value = granted
    }

    private companion object {
        const val KEY = "granted"
    }
}

/** The app's identity for analytics and ad calls. */
data class AppContextState(val appName: String? = null, val appVersion: String? = null, val stationId: String = "523") {
    /** The station's call letters. */
    val stationName: String get() = StationNameUtils.getStationName(stationId.toInt()).orEmpty()
}

@Singleton
class AppContextRepository @Inject constructor(@ApplicationContext context: Context) {
    /**
     * This is a MutableStateFlow exposed as read-only and never written, so the name and version
     * keep the values read at construction.
     */
    val state: StateFlow<AppContextState> = MutableStateFlow(
        AppContextState(
            appName = context.applicationInfo.loadLabel(context.packageManager).toString(),
            appVersion = runCatching {
                // getPackageInfo throws when the package is not found. runCatching turns that into
                // a null appVersion.
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            }.getOrNull(),
        ),
    )
}
