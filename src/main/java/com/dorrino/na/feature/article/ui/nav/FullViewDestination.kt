/*
 * Wires the article page into navigation. navigateToArticle builds the route from
 * AppDestination.Article.createRoute. The registered destination reads the same three arguments
 * back and builds FullViewScreen. Related-article taps call navigateToArticle again, so each
 * opened article is pushed as a new entry, and back pops one entry.
 */
package com.dorrino.na.feature.article.ui.nav

import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dorrino.na.core.navigation.AppDestination
import com.dorrino.na.core.navigation.NavState
import com.dorrino.na.feature.article.ui.screen.FullViewScreen

/** Opens the article page (FullViewScreen) of [articleId], from [sourceId] (the module or link that led there), of the site [mediaId]. */
fun NavState.navigateToArticle(articleId: String, sourceId: String?, mediaId: String?) =
    navigate(AppDestination.Article.createRoute(articleId, sourceId, mediaId))

/** Registers the article page (AppDestination.Article); its slideshow and video view models are the activity's, shared with their players. */
fun NavGraphBuilder.fullViewDestination(navState: NavState) {
    // Only articleId is declared non-nullable. sourceId and mediaId may be absent from the route.
    composable(
        AppDestination.Article.route,
        arguments = listOf(
            navArgument("articleId") { type = NavType.StringType },
            navArgument("sourceId") { type = NavType.StringType; nullable = true },
            navArgument("mediaId") { type = NavType.StringType; nullable = true },
        ),
    ) { entry ->
        val activity = LocalContext.current as ComponentActivity
        // Arguments can be null, and articleId then reaches the screen as null. An empty sourceId
        // or mediaId is turned into null, so "" and a missing value are handled alike. The three
        // view models are scoped to the activity, not to this entry, so every article entry gets
        // the same instances. This needs the composition's context to be a ComponentActivity.
        val arguments = entry.arguments
        FullViewScreen(
            videoSharedViewModel = hiltViewModel(activity),
            imageSlideshowSharedViewModel = hiltViewModel(activity),
            articleVideoViewModel = hiltViewModel(activity),
            articleId = arguments?.getString("articleId"),
            sourceId = arguments?.getString("sourceId")?.ifEmpty { null },
            mediaId = arguments?.getString("mediaId")?.ifEmpty { null },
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
