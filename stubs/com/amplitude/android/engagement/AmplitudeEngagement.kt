// Stand-in for Amplitude's engagement SDK (guides and surveys; com.amplitude.android.engagement,
// not served here): records the screens the app reports, shows no guides or surveys.
package com.amplitude.android.engagement

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList

class AmplitudeEngagement(val context: Context, val apiKey: String) {
    private val screens = CopyOnWriteArrayList<String>()

    /** Screens reported so far, oldest first. */
    val screenHistory: List<String> get() = screens.toList()

    fun screen(name: String) {
        screens += name
    }
}
