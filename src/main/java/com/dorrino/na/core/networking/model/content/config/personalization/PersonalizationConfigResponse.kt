/*
 * Holds the decoded personalization config reply; every field has a default, so absent JSON fields
 * still decode.
 */
package com.dorrino.na.core.networking.model.content.config.personalization

/** The topics a user can pick during personalization. */
data class PersonalizationConfigResponse(
    val siteId: String? = null,
    val platform: String? = null,
    val topics: List<PersonalizationTopic> = emptyList(),
)

/**
 * isDefault stays false unless the reply sets it.
 */
data class PersonalizationTopic(
    val id: String = "",
    val name: String = "",
    val path: String? = null,
    val imageUrl: String? = null,
    val isDefault: Boolean = false,
)
