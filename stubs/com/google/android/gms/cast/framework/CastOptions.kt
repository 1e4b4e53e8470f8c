// Stand-in for the Google Cast framework's options (play-services-cast-framework, not served here):
// the options an app's OptionsProvider hands the framework, and its session-provider hook. No cast
// device or session exists here; casting runs through the Vizbee stand-in (stubs/tv/vizbee).
package com.google.android.gms.cast.framework

import android.content.Context

/** The options the framework reads from the app's provider (named in the manifest). */
class CastOptions private constructor(val receiverApplicationId: String) {
    class Builder {
        private var receiverApplicationId = ""

        fun setReceiverApplicationId(id: String) = apply { receiverApplicationId = id }

        fun build() = CastOptions(receiverApplicationId)
    }
}

/** The app's options, found through the manifest meta-data OPTIONS_PROVIDER_CLASS_NAME. */
interface OptionsProvider {
    fun getCastOptions(context: Context): CastOptions

    fun getAdditionalSessionProviders(context: Context): List<SessionProvider>?
}

/** A provider of sessions for a kind of receiver besides the default one. */
abstract class SessionProvider(val context: Context, val category: String)
