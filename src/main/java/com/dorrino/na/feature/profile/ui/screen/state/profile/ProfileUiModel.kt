/*
 * Holds the profile's external links and the screen model that ProfileViewModel publishes. A link
 * stays null when the config has no entry for it.
 */
package com.dorrino.na.feature.profile.ui.screen.state.profile

/** The station's links shown on the profile. */
data class ProfileExternalLinks(
    val termsOfUse: String? = null,
    val privacyPolicy: String? = null,
    val contactEmail: String? = null,
    val faq: String? = null,
    val aboutUs: String? = null,
)

/**
 * isLoggedIn and email come from the session, and isLocationEnabled defaults to on.
 */
data class ProfileUiModel(
    val externalLinks: ProfileExternalLinks = ProfileExternalLinks(),
    val isLoggedIn: Boolean = false,
    val email: String? = null,
    val isLocationEnabled: Boolean = true,
)
