package com.dorrino.na.feature.article.ui.nav

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dorrino.na.core.navigation.NavState
import com.dorrino.na.feature.article.ui.screen.FullViewScreen

/**
 * The article page (FullViewScreen) in the main NavHost: the article [ARTICLE_ID], opened from
 * [SOURCE_ID] (the module or link that led there), of the site [MEDIA_ID].
 */
object FullViewDestination {
    const val ARTICLE_ID = "articleId"
    const val SOURCE_ID = "sourceId"
    const val MEDIA_ID = "mediaId"
    const val ROUTE = "fullView/{$ARTICLE_ID}?$SOURCE_ID={$SOURCE_ID}&$MEDIA_ID={$MEDIA_ID}"

    fun route(articleId: String, sourceId: String?, mediaId: String?): String =
        "fullView/${Uri.encode(articleId)}?$SOURCE_ID=${Uri.encode(sourceId.orEmpty())}&$MEDIA_ID=${Uri.encode(mediaId.orEmpty())}"
}

fun NavState.navigateToArticle(articleId: String, sourceId: String?, mediaId: String?) =
    navigate(FullViewDestination.route(articleId, sourceId, mediaId))

/** Registers the article page; its slideshow and video view models are the activity's, shared with their players. */
fun NavGraphBuilder.fullViewDestination(navState: NavState) {
    composable(
        FullViewDestination.ROUTE,
        arguments = listOf(
            navArgument(FullViewDestination.ARTICLE_ID) { type = NavType.StringType },
            navArgument(FullViewDestination.SOURCE_ID) { type = NavType.StringType; nullable = true },
            navArgument(FullViewDestination.MEDIA_ID) { type = NavType.StringType; nullable = true },
        ),
    ) { entry ->
        val activity = LocalContext.current as ComponentActivity
        val arguments = entry.arguments
        FullViewScreen(
            videoSharedViewModel = hiltViewModel(activity),
            imageSlideshowSharedViewModel = hiltViewModel(activity),
            articleVideoViewModel = hiltViewModel(activity),
            articleId = arguments?.getString(FullViewDestination.ARTICLE_ID),
            sourceId = arguments?.getString(FullViewDestination.SOURCE_ID)?.ifEmpty { null },
            mediaId = arguments?.getString(FullViewDestination.MEDIA_ID)?.ifEmpty { null },
            onNavigateToArticle = { articleId, sourceId, mediaId -> navState.navigateToArticle(articleId, sourceId, mediaId) },
            onNavigateToFullscreenImage = {},
            onNavigateToFullscreenVideo = {},
            onNavigateToImageSlideshow = null,
            onNavigateToFullscreenArticleHeaderVideo = {},
            onOpenVizbeePlayerScreen = {},
            onVideoPlay = { _, _ -> },
            onBackClick = { navState.navController.popBackStack() },
        )
    }
}
