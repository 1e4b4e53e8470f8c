/*
 * Moshi-generated JSON request body for fetching page content; callers must give userId, url and
 * name, while the rest default, with siteId parsed to an Int and every other field kept as a
 * String.
 */
package com.dorrino.na.core.networking.model.content.pageget

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentPageRequest(
    val siteId: Int = "523".toInt(),
    val userId: String,
    val type: String = "pageData",
    val platform: String = "native-app",
    val url: String,
    val name: String,
    val dataType: String = "",
    val requestingSiteId: String = "",
    val contentId: String = "",
    val contentSiteId: String = "523",
    val deviceId: String = "",
    val pageNumber: String = "1",
)
