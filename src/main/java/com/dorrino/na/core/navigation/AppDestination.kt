package com.dorrino.na.core.navigation

import android.net.Uri

/** The routes of the main NavHost. */
sealed class AppDestination(val route: String) {
    data object Home : AppDestination("home")
    data object Video : AppDestination("video") {
        /** The Video tab's route with its optional arguments, as the NavHost declares it. */
        val routeWithArguments = "$route?contentId={contentId}&content={content}&startPosition={startPosition}&autoPlay={autoPlay}&isVizbeeContent={isVizbeeContent}"

        fun withArguments(contentId: String?, content: String?, startPosition: Long?): String =
            route + "?" + listOfNotNull(
                contentId?.let { "contentId=" + Uri.encode(it) },
                content?.let { "content=" + Uri.encode(it) },
                startPosition?.let { "startPosition=$it" },
            ).joinToString("&")
    }
    data object Watch : AppDestination("watch")
    data object Weather : AppDestination("weather")
    data object Explore : AppDestination("explore")
    data object Profile : AppDestination("profile/screen")

    /** An explore topic's stories, by the topic's name and path. */
    data object SelectedTopic : AppDestination("explore/topic?name={name}&path={path}") {
        fun createRoute(name: String, path: String) = "explore/topic?name=${Uri.encode(name)}&path=${Uri.encode(path)}"
    }

    /** The article page (FullViewScreen) for an article or video id, its site and its media. */
    data object Article : AppDestination("article/{articleId}?sourceId={sourceId}&mediaId={mediaId}") {
        fun createRoute(articleId: String, sourceId: String?, mediaId: String? = null) =
            "article/${Uri.encode(articleId)}?sourceId=${Uri.encode(sourceId.orEmpty())}&mediaId=${Uri.encode(mediaId.orEmpty())}"
    }

    /** A livestream full screen, by its id, stream URL and start time. */
    data object LivestreamFullscreen : AppDestination("livestream/fullscreen?id={id}&url={url}&startTime={startTime}") {
        fun createRoute(id: String, url: String? = null, startTime: String? = null) =
            "livestream/fullscreen?id=${Uri.encode(id)}&url=${Uri.encode(url.orEmpty())}&startTime=${Uri.encode(startTime.orEmpty())}"
    }
}
