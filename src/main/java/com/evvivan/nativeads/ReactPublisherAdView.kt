/*
 * Hosts a Google Ad Manager banner inside a React Native view and can first ask Amazon for a bid
 * on one of three fixed slot sizes. The init block builds the ad view and a hidden debug button.
 * Properties set from JS feed loadBanner, which turns the raw size strings into AdSize values,
 * picks an Amazon slot and always ends by calling adView.loadAd. That request carries the
 * targeting added by includeDeviceIdentifier and the stored US privacy string. Ad, app and size
 * events go back to JS under this view's id, and every step is written to bannerLogger, which
 * debuggerValue switches on or off.
 */
package com.evvivan.nativeads

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast
import androidx.preference.PreferenceManager
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AppEventListener
import com.evvivan.MainApplication
import com.evvivan.R
import com.evvivan.adlogger.AdLogger
import kotlin.sequences.Sequence
import kotlin.sequences.emptySequence

class ReactPublisherAdView(context: Context) : FrameLayout(context), AppEventListener {
    // The ad view to load the ad.
    private var adView: AdManagerAdView? = null
    /**
     * The first assignment, when field is still null, reuses the view made in init. Any later
     * assignment calls createAdView first, so the new id lands on a fresh AdManagerAdView and the
     * old one is destroyed.
     */
    var adUnitID: String? = null
        set(value) {
            if (field != null) {
                createAdView()
            }
            field = value
            adView?.adUnitId = value
        }
    var adContentUrl: String? = null
    var componentId: String? = null
    var debuggerValue: String? = null
    var amazonAdWidth: Int = 0
    var amazonAdHeight: Int = 0
    var pageId: String? = null
    var subTopic: String? = null

    /**
     * adSize and validAdSizes are rebuilt from adSizeRaw and validAdSizesRaw on each loadBanner
     * call, so the Raw fields are the inputs to set.
     */
    var adSize: AdSize? = null
    var adSizeRaw: String? = null
    var validAdSizes: List<AdSize> = listOf()
    var validAdSizesRaw: Sequence<String> = emptySequence()

    /**
     * Shared by every callback below. loadBanner starts and resets it or stops and cleans it up,
     * depending on debuggerValue.
     */
    private val bannerLogger = AdLogger("Banner")

    /**
     * Destroys any previous ad view, wires this view as its app-event listener, adds a listener
     * that forwards ad callbacks to JS, then stores the new view and adds it as a child.
     */
    private fun createAdView() {
        adView?.destroy()

        val context = context
        val newAdView = AdManagerAdView(context)
        newAdView.appEventListener = this

        newAdView.adListener = object : AdListener() {
            // The ad is measured and laid out at its real pixel size at its current position, then
            // its size is sent to JS. For example, a 320x50 banner at density 2 becomes 640x100
            // px.
            override fun onAdLoaded() {
                val screenWidth = newAdView.adSize.getWidthInPixels(context)
                val screenHeight = newAdView.adSize.getHeightInPixels(context)
                val left = newAdView.left
                val top = newAdView.top
                newAdView.measure(screenWidth, screenHeight)
                newAdView.layout(left, top, left + screenWidth, top + screenHeight)
                sendOnSizeChangeEvent(newAdView)
                // A null payload means JS gets the event name with no body.
                val event = null

                sendEvent("onAdLoaded", event)
                bannerLogger.StateScope("adListener - onAdLoaded").apply {
                    log("adSize name", newAdView.adSize)
                    log("adUnitId", newAdView.adUnitId)
                    logCurrentSize()
                    log("will resize to (px)", "$screenWidth x $screenHeight")
                }
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                val event: WritableMap = Arguments.createMap()
                event.putInt("errorCode", error.code)

                sendEvent("onAdFailedToLoad", event)
                // The name is used only in the log; JS receives the numeric code. Code 3 logs
                // "NO_FILL", and any code above 3 logs "UNKNOWN".
                val errorCodeName = when (error.code) {
                    0 -> "INTERNAL_ERROR"
                    1 -> "INVALID_REQUEST"
                    2 -> "NETWORK_ERROR"
                    3 -> "NO_FILL"
                    else -> "UNKNOWN"
                }


                bannerLogger.StateScope("adListener - onAdFailedToLoad").apply {
                    log("Error Code", error.code)
                    log("Error Message", errorCodeName)
                    logCurrentSize()
                }
            }

            override fun onAdOpened() {
                val event = null
                sendEvent("onAdOpened", event)
                bannerLogger.logCurrentSize("adListener - onAdOpened")
            }

            override fun onAdClosed() {
                val event = null
                sendEvent("onAdClosed", event)
                bannerLogger.logCurrentSize("adListener - onAdClosed")
            }
        }
        adView = newAdView
        addView(newAdView)
    }

    /**
     * Reports the loaded ad's size in dp as doubles. The cast needs this view to have been created
     * with a ReactContext.
     */
    private fun sendOnSizeChangeEvent(adView: AdManagerAdView) {
        val reactContext = context as ReactContext

        val adSize = adView.adSize

        // Smart banners report their size in pixels, so convert it to dp
        val width = if (adSize == AdSize.SMART_BANNER) {
            PixelUtil.toDIPFromPixel(adSize.getWidthInPixels(reactContext).toFloat()).toInt()
        } else {
            adSize.width
        }

        val height = if (adSize == AdSize.SMART_BANNER) {
            PixelUtil.toDIPFromPixel(adSize.getHeightInPixels(reactContext).toFloat()).toInt()
        } else {
            adSize.height
        }

        val payload = Arguments.createMap().apply {
            putDouble("width", width.toDouble())
            putDouble("height", height.toDouble())
        }
        sendEvent("onSizeChange", payload)
        bannerLogger.log("sendSizeChangeEvent", "Event", "width: $width, height: $height")
    }

    /**
     * Passing the view id lets React Native send the event to this component instance. A null
     * event is sent as-is.
     */
    private fun sendEvent(name: String, event: WritableMap?) {

        val reactContext = context as ReactContext
        reactContext
            .getJSModule(RCTEventEmitter::class.java)
            .receiveEvent(id, name, event)

        bannerLogger.log("sendEvent (to RN)", "id & name", "$id - '$name'")
    }

    /**
     * Must run after the properties are set. The debug button and logger are toggled before the
     * null check, so they update even when no ad view exists.
     */
    @Suppress("NAME_SHADOWING")
    public fun loadBanner() {

        if (debuggerValue == "Enabled"){
            findViewById<Button>(R.id.adDebugButton).visibility = View.VISIBLE
            bannerLogger.startAndReset()
        } else {
            findViewById<Button>(R.id.adDebugButton).visibility = View.GONE
            bannerLogger.stopAndCleanup()
        }

        val adView = adView ?: return

        // An empty or null adSizeRaw leaves the previous adSize in place. Raw entries that
        // convertAdSize maps to null are dropped.
        adSizeRaw?.ifEmpty { null }?.let { adSize = convertAdSize(it, context) }
        validAdSizes = validAdSizesRaw.mapNotNull { convertAdSize(it, context) }.toList()

        // The valid sizes come first and adSize, when present, is added last.
        val adSizes = (validAdSizes + listOfNotNull(adSize)).toTypedArray()
        adView.setAdSizes(*adSizes)

        var slotUUID = ""

        // Only the exact pairs 320x50, 300x250 and 728x90 select an Amazon slot id. Any other
        // pair, including the 0x0 default, leaves slotUUID empty and skips the Amazon request.
        if (this.amazonAdWidth == 320 && this.amazonAdHeight == 50)
            slotUUID = this.resources.getString(R.string.AMAZON_AD_AND_ID_320X50)
        else if (this.amazonAdWidth == 300 && this.amazonAdHeight == 250)
            slotUUID = this.resources.getString(R.string.AMAZON_AD_AND_ID_300X250)
        else if (this.amazonAdWidth == 728 && this.amazonAdHeight == 90)
            slotUUID = this.resources.getString(R.string.AMAZON_AD_AND_ID_728X90)

        // Defaults to an empty string when the key is missing. That empty string is still passed
        // to the Amazon request and the AdMob extras below.
        val iabString = PreferenceManager.getDefaultSharedPreferences(context)
            ?.getString("IABUSPrivacy_String", "")

        bannerLogger.StateScope("loadBanner - start").apply {
            logCurrentSize()
            log("validAdSizes", validAdSizes)
            log("adUnitId", adUnitID)
            log("slotUUID", slotUUID)
            log("amazonAdWidth x amazonAdHeight", "$amazonAdWidth x $amazonAdHeight")
            log("adContentUrl", adContentUrl ?: "No content URL")
        }

        // Both callbacks end in adView.loadAd, so the banner is requested whether the bid succeeds
        // or fails. Only onSuccess starts from a builder pre-filled with Amazon's response.
        if (slotUUID.isNotEmpty()) {
            val adLoader = DTBAdRequest()

            val dtbAdSize = DTBAdSize(amazonAdWidth, amazonAdHeight, slotUUID)

            if (iabString != null) {
                adLoader.putCustomTarget("us_privacy", iabString)
            }
            adLoader.setSizes(dtbAdSize)

            bannerLogger.log("DTBAdRequest - start", "dtbAdSize", dtbAdSize)

            adLoader.loadAd(object : DTBAdCallback {
                override fun onFailure(adError: AdError) {
                    // Apart from its logging, this builds the same request as the path that has no
                    // Amazon slot.
                    val adLoaderFailure = AdManagerAdRequest.Builder()
                    includeDeviceIdentifier(adLoaderFailure)
                    val networkExtras = Bundle()
                    networkExtras.putString("IABUSPrivacy_String", iabString)
                    adLoaderFailure.addNetworkExtrasBundle(
                        AdMobAdapter::class.java,
                        networkExtras
                    )
                    if (!adContentUrl.isNullOrEmpty()) {
                        adLoaderFailure.setContentUrl(adContentUrl)
                    }
                    adView.loadAd(adLoaderFailure.build())
                    bannerLogger.StateScope("DTBAdRequest - onFailure").apply {
                        logCurrentSize()
                        log("Error Code", adError.code)
                        log("Error Message", adError.message)
                    }
                }

                override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                    // The builder comes from DTBAdUtil using the Amazon response. The same device,
                    // page and privacy data as in the other paths is then added to it.
                    val adLoaderSuccess: AdManagerAdRequest.Builder = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(dtbAdResponse)
                    includeDeviceIdentifier(adLoaderSuccess)
                    val networkExtras = Bundle()
                    networkExtras.putString("IABUSPrivacy_String", iabString)
                    adLoaderSuccess.addNetworkExtrasBundle(
                        AdMobAdapter::class.java,
                        networkExtras
                    )

                    if (!adContentUrl.isNullOrEmpty()) {
                        adLoaderSuccess.setContentUrl(adContentUrl)
                    }
                    val amazonRequest = adLoaderSuccess.build()
                    adView.loadAd(amazonRequest)
                    bannerLogger.StateScope("DTBAdRequest - onSuccess").apply {
                        logCurrentSize()
                        log("bidId", dtbAdResponse.bidId)
                        log("moPubKeywords", dtbAdResponse.moPubKeywords)
                        log("dtbAds (adSizes)", dtbAdResponse.dtbAds)
                        log("customTargeting", amazonRequest.customTargeting)
                    }
                }
            })
        } else {
            // Used when no Amazon slot matches. It sends a plain Ad Manager request with the same
            // targeting, extras and content URL, and writes nothing to the log.
            val adLoaderFailure = AdManagerAdRequest.Builder()
            includeDeviceIdentifier(adLoaderFailure)
            val networkExtras = Bundle()
            networkExtras.putString("IABUSPrivacy_String", iabString)
            adLoaderFailure.addNetworkExtrasBundle(
                AdMobAdapter::class.java,
                networkExtras
            )
            if (!adContentUrl.isNullOrEmpty()) {
                adLoaderFailure.setContentUrl(adContentUrl)
            }
            adView.loadAd(adLoaderFailure.build())
        }
    }

    /**
     * Changes the builder passed in and returns that same builder. The three device keys are
     * always added, with is_lat as "1" or "0". topic_section, pgid and guid are added and logged
     * only when their values are non-empty.
     */
    fun includeDeviceIdentifier(adRequest: AdManagerAdRequest.Builder) : AdManagerAdRequest.Builder {
        val mainApplication = context.applicationContext as MainApplication;

        mainApplication.adInfo

        val adId = mainApplication.adId
        val isLAT = if (mainApplication.isLAT) "1" else "0"

        adRequest.addCustomTargeting("rdid", adId)
        adRequest.addCustomTargeting("is_lat", isLAT)
        adRequest.addCustomTargeting("idtype", "adid")

        if(!subTopic.isNullOrEmpty()){
            adRequest.addCustomTargeting("topic_section", subTopic)
            bannerLogger.StateScope("loadBanner - ").apply {
                log("topic_section", subTopic)
            }
        }

        if(!pageId.isNullOrEmpty()){
            adRequest.addCustomTargeting("pgid", pageId)
            bannerLogger.StateScope("loadBanner - ").apply {
                log("pgid", pageId)
            }
        }

        if(!componentId.isNullOrEmpty()){
            adRequest.addCustomTargeting("guid", componentId)
            bannerLogger.StateScope("loadBanner - ").apply {
                log("guid", componentId)
            }
        }

        return adRequest
    }

    /**
     * Called by the ad view for app events from the creative. It forwards name and info to JS as
     * "onAppEvent".
     */
    override fun onAppEvent(name: String, info: String) {
        val event: WritableMap = Arguments.createMap()
        event.putString("name", name)
        event.putString("info", info)
        sendEvent("onAppEvent", event)
        bannerLogger.log("onAppEvent", "name & info", "$name - $info")
    }

    /**
     * Logs the size of this FrameLayout, not of the ad view inside it.
     */
    private fun AdLogger.StateScope.logCurrentSize() =
        log("current size (px)", "$width x $height")

    /**
     * Shorthand that opens a StateScope with the given label and logs the current size in it.
     */
    private fun AdLogger.logCurrentSize(state: String) = StateScope(state).logCurrentSize()

    /**
     * The ad view is added before the debug button is inflated, so the button is the later child
     * and is drawn on top. It stays hidden until loadBanner sees debuggerValue "Enabled".
     */
    init {
        createAdView()

        inflate(context, R.layout.view_ad_debug_button, this)

        findViewById<Button>(R.id.adDebugButton).visibility = View.GONE

        // A tap copies the logger's contents to the clipboard through the button's context and
        // confirms with a short toast.
        findViewById<Button>(R.id.adDebugButton).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val logger = v.context
                if (null != logger) {
                    bannerLogger.copyToClipboard(logger)
                    Toast.makeText(logger, "Log Copied to Clipboard", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

}
