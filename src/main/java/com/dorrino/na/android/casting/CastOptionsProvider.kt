/*
 * Supplies the Cast framework's options: getCastOptions sets only the receiver application id, and
 * getAdditionalSessionProviders returns null, so no extra session providers are added.
 */
package com.dorrino.na.android.casting

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

class CastOptionsProvider : OptionsProvider {

    override fun getCastOptions(context: Context): CastOptions {
        return CastOptions.Builder()
            .setReceiverApplicationId("RECEIVER_APP_ID")
            .build()
    }

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null
}
