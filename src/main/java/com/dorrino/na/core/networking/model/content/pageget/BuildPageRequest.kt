/*
 * Moshi-generated JSON request body for building a page; only deviceId, type and name lack
 * defaults.
 */
package com.dorrino.na.core.networking.model.content.pageget

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BuildPageRequest(
    val deviceId: String,
    val siteId: String = "523",
    val type: String,
    val name: String,
    val userId: String = "",
)
