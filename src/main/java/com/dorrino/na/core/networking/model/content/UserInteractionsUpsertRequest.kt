/*
 * Moshi-serialized body for upserting a user interaction. Every field defaults to an empty string
 * except siteId, which defaults to "523".
 */
package com.dorrino.na.core.networking.model.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInteractionsUpsertRequest(
    val userId: String = "",
    val userIdType: String = "",
    val eventType: String = "",
    val itemId: String = "",
    val sentAt: String = "",
    val siteId: String = "523",
    val sessionId: String = ""
)
