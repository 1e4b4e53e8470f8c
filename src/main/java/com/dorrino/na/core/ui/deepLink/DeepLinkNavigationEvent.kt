package com.dorrino.na.core.ui.deepLink

/** Where a deep link leads, as DeepLinkCallback and FullContentConverter resolve it. */
sealed class DeepLinkNavigationEvent {
    /** Onboarding is not finished: the link waits (DeepLinkNavigationViewModel.destination). */
    data object Onboarding : DeepLinkNavigationEvent()

    /** A link that names nothing the app shows. */
    data object Unknown : DeepLinkNavigationEvent()

    /** A named screen: "home", "video", "profile", "weather" or "live". */
    data class Front(val route: String) : DeepLinkNavigationEvent()

    /** An article, by its id and site; [json] is the link's parsed data. */
    data class Content(
        val contentId: String,
        val contentType: String?,
        val siteId: String?,
        val json: String,
    ) : DeepLinkNavigationEvent()

    /** A video, with its content (its title and stream, as the Video tab takes them in JSON). */
    data class Video(val contentId: String, val content: String) : DeepLinkNavigationEvent()
}
