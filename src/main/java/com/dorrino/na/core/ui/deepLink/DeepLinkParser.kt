package com.dorrino.na.core.ui.deepLink

import android.net.Uri

/**
 * What a deep link names and where it came from. A content link's path holds its type and id
 * (".../article/{id}", ".../video/{id}"); its query may name the site ("siteId"), the referrer
 * ("referral_source") and the campaign (utm_*).
 */
data class DeepLinkData(
    val siteId: String? = null,
    val contentType: String? = null,
    val assetId: String? = null,
    val urlHost: String? = null,
    val urlPath: String? = null,
    val urlQueryString: String? = null,
    val referralSource: String? = null,
    val utmSource: String? = null,
    val utmMedium: String? = null,
    val utmCampaign: String? = null,
    val utmContent: String? = null,
    val utmTerm: String? = null,
)

object DeepLinkParser {
    private val contentTypes = setOf("article", "video")

    fun parse(uri: Uri): DeepLinkData {
        val segments = uri.pathSegments.orEmpty()
        val typeIndex = segments.indexOfFirst { it.lowercase() in contentTypes }
        fun query(name: String) = if (uri.isHierarchical) uri.getQueryParameter(name) else null
        return DeepLinkData(
            siteId = query("siteId"),
            contentType = segments.getOrNull(typeIndex)?.lowercase(),
            assetId = if (typeIndex >= 0) segments.getOrNull(typeIndex + 1) else null,
            urlHost = uri.host,
            urlPath = uri.path,
            urlQueryString = uri.query,
            referralSource = query("referral_source"),
            utmSource = query("utm_source"),
            utmMedium = query("utm_medium"),
            utmCampaign = query("utm_campaign"),
            utmContent = query("utm_content"),
            utmTerm = query("utm_term"),
        )
    }
}
