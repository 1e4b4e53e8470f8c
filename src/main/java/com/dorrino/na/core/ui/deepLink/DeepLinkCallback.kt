/*
 * Routes a resolved deep link, delivered by the measurement SDK's callback, into navigation events
 * on the view model. First it checks whether the whole destination is a bare named route.
 * Otherwise the link must have a host, and its parsed data selects either an article event or a
 * video load, which the view model converts asynchronously. On both paths, while the view model's
 * onboardingPending flag is set, the link yields Onboarding instead and analytics is skipped.
 */
package com.dorrino.na.core.ui.deepLink

import androidx.core.net.toUri
import com.google.gson.Gson
import com.kochava.measurement.base.deeplinks.DeeplinkApi
import com.kochava.measurement.base.deeplinks.ProcessedDeeplinkListener
import com.dorrino.na.core.domain.entity.content.full.FullContentRequest
import java.util.Locale

/**
 * onDeepLinkReceived creates one of these for each incoming link and passes the raw URL as
 * referralUrl, so analytics records it next to the resolved destination.
 */
class DeepLinkCallback(
    private val viewModel: DeepLinkNavigationViewModel,
    private val referralUrl: String,
) : ProcessedDeeplinkListener {
    override fun onProcessedDeeplink(api: DeeplinkApi) {
        val resolvedUrl = api.destination
        val uri = resolvedUrl.toUri()

        // Named route such as "live", "video" or "weather".
        val isNamedRoute = resolvedUrl.lowercase(Locale.ROOT) in viewModel.knownDestinations
        if (isNamedRoute) {
            if (viewModel.onboardingPending) {
                viewModel.emit(DeepLinkNavigationEvent.Onboarding)
                return
            }
            // The lowercased form is what navigation gets, e.g. "Weather" matches the set and
            // emits Front("weather").
            val front = resolvedUrl.lowercase(Locale.ROOT)
            viewModel.emit(DeepLinkNavigationEvent.Front(front))
            viewModel.trackDeepLinkOpened(referralUrl, DeepLinkParser.parse(uri), resolvedUrl)
            return
        }

        val host = uri.host
        // A destination with no host, such as a bare word outside knownDestinations, emits Unknown
        // and is not tracked.
        if (host.isNullOrEmpty()) {
            viewModel.emit(DeepLinkNavigationEvent.Unknown)
            return
        }

        if (viewModel.onboardingPending) {
            viewModel.emit(DeepLinkNavigationEvent.Onboarding)
            return
        }

        val data = DeepLinkParser.parse(uri)
        val native = data.siteId
        val contentType = data.contentType
        val deepLinkId = data.assetId

        when {
            contentType.equals("article", ignoreCase = true) -> {
                if (!deepLinkId.isNullOrBlank()) {
                    // The whole parsed data travels in the event as a JSON string.
                    val deepLinkJson = Gson().toJson(data)
                    viewModel.emit(
                        DeepLinkNavigationEvent.Content(deepLinkId, contentType, native, deepLinkJson)
                    )
                } else {
                    viewModel.logger.d("Article deep link missing contentId — ignoring.")
                }
            }

            contentType.equals("video", ignoreCase = true) -> {
                if (!deepLinkId.isNullOrBlank()) {
                   // A null siteId is sent as an empty string.
                   val fullContentRequest = FullContentRequest(
                           deepLinkId,
                           native ?: "",
                           "523")
                    // Nothing is emitted here; loadFullViewNew emits the converted content once it
                    // has been fetched.
                    viewModel.loadFullViewNew(fullContentRequest, data)
                } else {
                    viewModel.logger.d("Video deep link missing contentId — ignoring.")
                }
            }

        }

        // Reached for any content type, including unmatched ones and links missing an id, so every
        // hosted link that gets past onboarding is tracked.
        viewModel.trackDeepLinkOpened(referralUrl, data, resolvedUrl)
    }
}
