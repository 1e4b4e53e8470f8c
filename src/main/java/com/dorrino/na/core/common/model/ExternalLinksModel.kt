package com.dorrino.na.core.common.model

/** Links to the station's legal pages. */
data class ExternalLinksModel(
    val termsOfServiceUrl: String? = null,
    val privacyPolicyUrl: String? = null,
    val ugcPrivacyUrl: String? = null,
)
