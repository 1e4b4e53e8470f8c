// Stand-in for the RudderStack Kotlin Android SDK's Analytics (not served here). Besides the
// core pipeline it tracks the application lifecycle events itself ("Application Installed",
// "Application Updated", "Application Opened", "Application Backgrounded") and records every
// event locally. Lifecycle tracking starts with the first activity, after plugins are added.
package com.rudderstack.sdk.kotlin.android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class Analytics(val configuration: Configuration) : com.rudderstack.sdk.kotlin.core.Analytics() {
    private var startedActivities = 0
    private var installChecked = false

    init {
        if (configuration.trackApplicationLifecycleEvents) {
            configuration.application.registerActivityLifecycleCallbacks(LifecycleCallbacks())
        }
    }

    private fun trackInstallOrUpdate() {
        val app = configuration.application
        val prefs = app.getSharedPreferences("rudder_standin", Context.MODE_PRIVATE)
        @Suppress("DEPRECATION")
        val version = runCatching { app.packageManager.getPackageInfo(app.packageName, 0).versionName }.getOrNull() ?: ""
        val previous = prefs.getString("version", null)
        when {
            // Only versionName is sent, whereas RudderStack's Installed and Updated events also
            // carry the build (and the previous build on update).
            previous == null -> track("Application Installed", JsonObject(mapOf("version" to JsonPrimitive(version))))
            previous != version -> track("Application Updated", JsonObject(mapOf("previous_version" to JsonPrimitive(previous), "version" to JsonPrimitive(version))))
        }
        prefs.edit().putString("version", version).apply()
    }

    private inner class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            if (!installChecked) {
                installChecked = true
                trackInstallOrUpdate()
            }
            // Opened is tracked with no properties, whereas RudderStack adds from_background and,
            // on a cold start, the version.
            if (startedActivities++ == 0) track("Application Opened")
        }

        override fun onActivityStopped(activity: Activity) {
            if (--startedActivities == 0) track("Application Backgrounded")
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}

class Configuration(
    val writeKey: String,
    val application: Application,
    val trackApplicationLifecycleEvents: Boolean = true,
)
