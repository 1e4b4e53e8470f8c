/*
 * Holds deep-link navigation state and turns incoming links into events for the UI.
 * onDeepLinkReceived records whether onboarding is unfinished, then hands the URL to the
 * measurement SDK, whose callback calls back into emit, loadFullViewNew and trackDeepLinkOpened.
 * Events pass through a shared flow that replays the latest one until onEventHandled clears it.
 * Video links first fetch full content, using the session id or falling back to the device id, and
 * then emit the converted result. Each open is reported to product analytics with an app-open type
 * that is read from the foreground tracker and reset there.
 */
package com.dorrino.na.core.ui.deepLink

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kochava.measurement.base.Measurement
import com.dorrino.na.core.analytics.events.DeepLinkOpened
import com.dorrino.na.core.analytics.transport.RudderProductAnalytics
import com.dorrino.na.core.common.crypto.SessionManager
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.common.state.AppForegroundTracker
import com.dorrino.na.core.domain.entity.content.full.FullContentRequest
import com.dorrino.na.core.domain.entity.content.pageget.ContentPageRequest
import com.dorrino.na.core.domain.entity.onboarding.OnboardingStep
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.usecase.content.GetContentUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Hilt supplies every dependency; logger is public so the callback can log the links it ignores.
 */
@HiltViewModel
class DeepLinkNavigationViewModel @Inject constructor(
    private val appForegroundTracker: AppForegroundTracker,
    private val productAnalytics: RudderProductAnalytics,
    private val deviceIdProvider: DeviceIdProvider,
    val logger: Logger,
    private val sessionManager: SessionManager,
    private val fullContentConverter: FullContentConverter,
    private val getContentUseCase: GetContentUseCase,
) : ViewModel() {

    /**
     * replay = 1 lets a collector that subscribes after the callback has fired still get the
     * latest event, until [onEventHandled] drops it.
     */
    private val _events = MutableSharedFlow<DeepLinkNavigationEvent>(
        replay = 1,
    )
    val events = _events.asSharedFlow()

    /** Drops the replayed event once it is navigated to, so a recreated activity's collector does not navigate to it again. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun onEventHandled() = _events.resetReplayCache()

    /**
     * Raw URL of a link received before onboarding finished; it is null before any link and after
     * a link arrives once onboarding is complete.
     */
    private val _destination = MutableStateFlow<String?>(null)
    val destination = _destination.asStateFlow()

    /**
     * The callback compares these against the entire lowercased destination, so "Live" matches but
     * a URL with a path or host does not.
     */
    val knownDestinations = setOf("home", "video", "profile", "weather", "live")

    /**
     * Set while onboarding is unfinished, so a link that gets past the callback's named-route or
     * host check yields Onboarding; a link received once onboarding is complete clears it.
     */
    var onboardingPending = false
        private set

    // Falls back to the device id when no session id is available.
    private suspend fun buildContentPageRequest(request: FullContentRequest): ContentPageRequest {
        // first() takes the session flow's current value, suspending until it has emitted once; a
        // null value falls through to the device id.
        val sessionId = sessionManager.sessionIdFlow.first() ?: deviceIdProvider.getDeviceId()
        return ContentPageRequest(
            "523".toInt(),
            sessionId,
            url = "/articlePage",
            name = "articlePage",
            dataType = "fullContent",
            requestingSiteId = "523",
            contentId = request.id,
            contentSiteId = request.siteId,
        )
    }

    /**
     * Runs in viewModelScope, so if the view model is cleared before the fetch finishes, the job
     * is cancelled and no event is emitted.
     */
    fun loadFullViewNew(request: FullContentRequest, data: DeepLinkData) {
        viewModelScope.launch {
            val contentPageRequest = buildContentPageRequest(request)
            val content = getContentUseCase(GetContentUseCase.Request(contentPageRequest))
            // Emits straight onto the flow, so the converted content replaces the replayed event
            // just as emit does.
            _events.emit(fullContentConverter.convert(content, data))
        }
    }

    /** A link that came in while onboarding was incomplete waits for it. */
    fun hasPendingDeepLink(): Boolean = onboardingPending && _destination.value != null

    /**
     * Launched in viewModelScope so the SDK callback, which is not a coroutine, can call it
     * without suspending.
     */
    fun emit(event: DeepLinkNavigationEvent) {
        viewModelScope.launch { _events.emit(event) }
    }

    fun onDeepLinkReceived(url: String?, onboardingStep: OnboardingStep) {
        // A null URL is ignored entirely: no state change and no SDK call.
        url ?: return
        // Any step other than COMPLETED sets the flag and stores the URL, which makes
        // hasPendingDeepLink return true.
        if (onboardingStep != OnboardingStep.COMPLETED) {
            onboardingPending = true
            _destination.value = url
        } else {
            onboardingPending = false
            _destination.value = null
        }
        // The flag is updated before this call, so the callback reads the state for this link; the
        // raw url becomes the callback's referral URL.
        Measurement.getInstance().processDeeplink(url, DeepLinkCallback(this, url))
    }

    fun trackDeepLinkOpened(referralUrl: String, data: DeepLinkData, destination: String?) {
        // If the tracker is not initialized, the open counts as cold_start and the tracker is left
        // untouched.
        val appOpenType = if (appForegroundTracker.isInitialized) {
            val fromBackground = appForegroundTracker.isFromBackground
            // Cleared so that only the first tracked link after returning from background reports
            // from_background; a later one reports cold_start.
            appForegroundTracker.isFromBackground = false
            if (fromBackground) "from_background" else "cold_start"
        } else {
            "cold_start"
        }

        // screenName and screenType are always sent as null.
        productAnalytics.telemetryClient.track(
            DeepLinkOpened(
                referralUrl = referralUrl,
                urlHost = data.urlHost,
                urlPath = data.urlPath,
                urlQueryString = data.urlQueryString,
                referralSource = data.referralSource,
                utmSource = data.utmSource,
                utmMedium = data.utmMedium,
                utmCampaign = data.utmCampaign,
                utmContent = data.utmContent,
                utmTerm = data.utmTerm,
                destinationScreen = destination,
                assetId = data.assetId,
                contentType = data.contentType,
                appOpenType = appOpenType,
                screenName = null,
                screenType = null,
            )
        )
    }
}
