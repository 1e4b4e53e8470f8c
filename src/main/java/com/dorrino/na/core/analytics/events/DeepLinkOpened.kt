/*
 * An event for an app open from a deep link. Each nullable field becomes one snake_case property,
 * and the name is fixed. Passing an instance to TelemetryClient.track therefore sends
 * trackEvent("Deep Link Opened", properties()).
 */
package com.dorrino.na.core.analytics.events

import com.dorrino.na.core.analytics.api.AnalyticsEvent

/** The app was opened from a deep link. */
data class DeepLinkOpened(
    val referralUrl: String?,
    val urlHost: String?,
    val urlPath: String?,
    val urlQueryString: String?,
    val referralSource: String?,
    val utmSource: String?,
    val utmMedium: String?,
    val utmCampaign: String?,
    val utmContent: String?,
    val utmTerm: String?,
    val destinationScreen: String?,
    val assetId: String?,
    val contentType: String?,
    val appOpenType: String?,
    val screenName: String?,
    val screenType: String?,
) : AnalyticsEvent {
    override val name: String get() = "Deep Link Opened"

    /**
     * Null fields stay in the map as null values rather than being dropped. For example, utmSource
     * = "newsletter" gives "utm_source" to "newsletter", and a missing utmTerm gives "utm_term" to
     * null.
     */
    override fun properties(): Map<String, Any?> = mapOf(
        "referral_url" to referralUrl,
        "url_host" to urlHost,
        "url_path" to urlPath,
        "url_query_string" to urlQueryString,
        "referral_source" to referralSource,
        "utm_source" to utmSource,
        "utm_medium" to utmMedium,
        "utm_campaign" to utmCampaign,
        "utm_content" to utmContent,
        "utm_term" to utmTerm,
        "destination_screen" to destinationScreen,
        "asset_id" to assetId,
        "content_type" to contentType,
        "app_open_type" to appOpenType,
        "screen_name" to screenName,
        "screen_type" to screenType,
    )
}
