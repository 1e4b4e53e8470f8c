/*
 * Turns an authentication exception into one message, sends it to the auth callback, and logs it
 * when error logging is on. Unknown-host and socket-timeout errors become the localized
 * no-internet text; anything else uses the exception's own message or a fixed fallback.
 */
package com.weather.mapsdk

import android.util.Log
import com.weather.mapsdk.enums.TWCLogLevel
import com.weather.mapsdk.interfaces.OnTWCMapSDKAuthCallback
import com.wnep.localtv.R
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class AuthFailureHandler(
    private val exception: Exception,
    private val sdk: TWCMapSDK,
    private val callback: OnTWCMapSDKAuthCallback
) {
    fun handle() {
        val errorMessage = when (exception) {
            is UnknownHostException, is SocketTimeoutException -> {
                sdk.context.getString(R.string.no_internet_server_not_available)
            }
            else -> {
                exception.message ?: "MapSDK Authentication Failed: Unexpected error occurred"
            }
        }

        callback.onError(errorMessage)
        if (TWCMapSDK.isLogEnabled(TWCLogLevel.Error)) Log.e("MapSDKv2", "CoroutineScope: $errorMessage")
    }
}
