package com.dorrino.na.core.data.casting.vizbee.adapter

import com.dorrino.na.core.common.util.network.IpAddressHelper
import com.dorrino.na.core.data.casting.vizbee.di.VizbeeEntryPoint
import com.dorrino.na.core.data.mapper.toLivestreamItem
import com.dorrino.na.core.data.mapper.toVideoModel
import com.dorrino.na.core.domain.entity.content.full.FullContentRequest
import com.dorrino.na.core.domain.entity.video.toVideoModel
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.Contexts
import kotlinx.coroutines.flow.first
import timber.log.Timber
import tv.vizbee.utils.ICommandCallback
import tv.vizbee.utils.VizbeeError

/**
 * Resolves the VideoModel details using a unique content GUID.
 *
 * It follows a fallback strategy:
 * 1. Query the LivestreamRepository for the live stream details.
 * 2. If the live stream's id matches the GUID, return the live stream's video model.
 * 3. Otherwise, query the ContentPageRepository for a VOD video with the
 *    given GUID.
 * 4. Return the VOD video's model.
 *
 * If the live stream lookup fails, the error is reported and no VOD lookup is made.
 */
suspend fun VizbeeAppAdapter.getVideoInfoByGUID(
    guid: String,
    callback: ICommandCallback,
) {
    // The repositories come from a Hilt entry point on the Application, so any context the adapter
    // holds is enough to reach them.
    val appContext = context.applicationContext
    val entryPoint = EntryPoints.get(
        Contexts.getApplication(appContext),
        VizbeeEntryPoint::class.java
    )
    val cPr = entryPoint.contentPageRepository()
    val lsR = entryPoint.livestreamRepository()
    val consText = entryPoint.analyticsConsent()
    val advRepository = entryPoint.advertisingIdCache()
    // Consent and the advertising ID are read once here. Changes after this point do not reach the
    // livestream URL built below.
    val isConsentGranted = consText.consentState().value as Boolean
    val googleAdId = advRepository.current()
    // IP Address helper access
    val externalIpAddress = IpAddressHelper.fetchPublicIpAddress()
    Timber.tag("VizbeeAppAdapter").d("DebugLog: Public IP Address: ${externalIpAddress}")
    val appContextRepository = entryPoint.appContextRepository()
    val appContextState =  appContextRepository.state.value
    val advAppName =  appContextState.appName

    val liveStreamInfo = runCatching {
        lsR.getLivestream().first()
    }.onFailure { errorXx ->
        analyticsHandler.trackError("get_livestream_url", errorXx.cause?.message, errorXx.message ?: "Unknown error")
        Timber.tag("VizbeeAppAdapter").e("Failed to resolve video by guid: $guid: Error: ${errorXx.message}")
        callback.onFailure(VizbeeError.newError("Failed to resolve video by guid $guid: Error: ${errorXx.message}"))
        // onFailure is inline, so this return exits getVideoInfoByGUID itself. A failed livestream
        // lookup never reaches the VOD lookup.
        return
    }

    liveStreamInfo.onSuccess { videoInfo ->
        val entityModel = videoInfo.toLivestreamItem(context, googleAdId, isConsentGranted, true, externalIpAddress, "24/7 Livestream", advAppName)
        val videoModel = entityModel.toVideoModel()
        // A match reports the livestream and returns. A mismatch falls through to the VOD lookup
        // below.
        if (videoModel.id == guid) {
            callback.onSuccess(videoModel)
            return
        }
    }

    // Station and site are fixed to the same station the livestream mapper uses for its ad
    // parameters.
    val fcr = FullContentRequest(id = guid, siteId = "523", stationId = "523")
    // Only the first emission of the content flow is used.
    val vodVideoResult = runCatching { cPr.getFullContent(fcr).first() }
    // Exactly one of onSuccess or onFailure reaches the callback.
    vodVideoResult.onSuccess { vodVideo ->
        callback.onSuccess(vodVideo.toVideoModel())
        Timber.tag("VizbeeAppAdapter").d("Successfully resolved VOD video by guid: $guid")
    }
    vodVideoResult.onFailure { error ->
        Timber.tag("VizbeeAppAdapter").e("Failed to resolve VOD video by guid: $guid: Error: ${error.message}")
        callback.onFailure(VizbeeError.newError("Failed to resolve VOD video by guid $guid: Error: ${error.message}"))
    }

}
