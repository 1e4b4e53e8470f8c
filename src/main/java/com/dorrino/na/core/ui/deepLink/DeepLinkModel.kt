package com.dorrino.na.core.ui.deepLink

import android.net.Uri
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.usecase.content.GetContentUseCase
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** Where a deep link takes the app. */
sealed class DeepLinkNavigationEvent {
    data object Onboarding : DeepLinkNavigationEvent()
    data object Unknown : DeepLinkNavigationEvent()
    data class Front(val route: String) : DeepLinkNavigationEvent()
    data class Content(val id: String, val contentType: String?, val siteId: String?, val json: String) : DeepLinkNavigationEvent()
}

/** A deep link's parts, as tracked and routed. */
data class DeepLinkData(
    val urlHost: String? = null,
    val urlPath: String? = null,
    val urlQueryString: String? = null,
    val referralSource: String? = null,
    val utmSource: String? = null,
    val utmMedium: String? = null,
    val utmCampaign: String? = null,
    val utmContent: String? = null,
    val utmTerm: String? = null,
    val assetId: String? = null,
    val contentType: String? = null,
    val siteId: String? = null,
)

object DeepLinkParser {
    /** "https://host/article/123?siteId=523&utm_source=x": type and id from the path (or "contentType"/"id"). */
    fun parse(uri: Uri): DeepLinkData {
        val segments = uri.pathSegments.orEmpty()
        fun query(key: String) = if (uri.isHierarchical) uri.getQueryParameter(key) else null
        return DeepLinkData(
            urlHost = uri.host,
            urlPath = uri.path,
            urlQueryString = uri.query,
            referralSource = query("referral_source"),
            utmSource = query("utm_source"),
            utmMedium = query("utm_medium"),
            utmCampaign = query("utm_campaign"),
            utmContent = query("utm_content"),
            utmTerm = query("utm_term"),
            assetId = query("id") ?: segments.getOrNull(1),
            contentType = query("contentType") ?: segments.getOrNull(0),
            siteId = query("siteId"),
        )
    }
}

/** A deep-linked page load as the event that opens it; a failed load leads nowhere. */
class FullContentConverter @Inject constructor() {
    suspend fun convert(content: Flow<Result<GetContentUseCase.Response>>, data: DeepLinkData): DeepLinkNavigationEvent =
        when (content.first()) {
            is Result.Success -> DeepLinkNavigationEvent.Content(data.assetId.orEmpty(), data.contentType, data.siteId, Gson().toJson(data))
            is Result.Error -> DeepLinkNavigationEvent.Unknown
        }
}
