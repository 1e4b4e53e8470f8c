package com.dorrino.na.core.data.casting.vizbee.adapter

import android.content.Context
import com.dorrino.na.core.data.casting.vizbee.adapter.getVideoInfoByGUID as resolveVideoInfoByGUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import tv.vizbee.utils.ICommandCallback

/** Tells the casting SDK about the app's videos: it resolves a GUID to a video model. */
class VizbeeAppAdapter(
    val context: Context,
    val analyticsHandler: VizbeeAnalyticsHandler,
) : tv.vizbee.api.VizbeeAppAdapter() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The id of the video last sent to the cast device. */
    var assetId: String? = null

    /** Subtitle shown when the receiver sends none. */
    var defaultSubtitle: String? = null

    override fun getVideoInfoByGUID(guid: String, callback: ICommandCallback) {
        assetId = guid
        scope.launch { resolveVideoInfoByGUID(guid, callback) }
    }
}
