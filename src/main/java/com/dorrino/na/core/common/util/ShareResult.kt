package com.dorrino.na.core.common.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** The callback of the share sheet now open, told which target the user chose. */
object ShareCallbackRegistry {
    @Volatile
    var callback: ((Intent?) -> Unit)? = null
}

/** Receives the share sheet's chosen target and hands it to [ShareCallbackRegistry] once. */
class ShareResultReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val callback = ShareCallbackRegistry.callback ?: return
        ShareCallbackRegistry.callback = null
        callback(intent)
    }
}
