/*
 * Renders individual feed modules from a Module's content list: story-tile carousels, lead-story
 * cards with related stories, a vertical story list, a live-stream card and the weather widget.
 * Taps on stories go through Content.open, which sends videos to ModuleDependencies.onVideoPlay
 * and everything else to navigateToArticle with the module name. Image URLs come from
 * cardImageUrl, ratio strings are mapped by toAspectRatio, and StoryTile falls back to 16:9 when
 * no ratio maps.
 */
package com.dorrino.na.core.ui.components.feed.modules

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import coil.compose.AsyncImage
import com.dorrino.na.core.common.util.constants.AspectRatio
import com.dorrino.na.core.data.repository.weather.WeatherRepositoryImpl
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.designsystem.util.Suggestions
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.domain.entity.content.pageget.Module
import com.dorrino.na.core.domain.entity.content.pageget.toAbsoluteUrl
import com.dorrino.na.core.ui.components.carousel.VerticalStoryCollection
import com.dorrino.na.core.ui.components.carousel.toCarouselCardModel
import com.dorrino.na.core.ui.components.feed.model.ModuleDependencies
import com.dorrino.na.core.ui.components.home.ArticleCard
import com.dorrino.na.core.ui.components.weather.HomeWeatherWidget
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.wnep.localtv.R

/** A module's aspect ratio ("16:9", "9:16", "4:3"...); null for one the cards have no form for. */
fun String?.toAspectRatio(): AspectRatio? = when (this) {
    "16:9" -> AspectRatio.RATIO_16_9
    "9:16" -> AspectRatio.RATIO_9_16
    "12:16", "3:4" -> AspectRatio.RATIO_12_16
    "1:1" -> AspectRatio.RATIO_1_1
    else -> null
}

/** A video plays where it is; any other content opens as an article. */
fun Content.open(dependencies: ModuleDependencies, moduleName: String?, position: Int) {
    // Only the exact type "video" plays. The site id falls back from contentSiteId to siteId to an
    // empty string, and a null module name becomes empty.
    if (type == "video") dependencies.onVideoPlay(id, position)
    else dependencies.navigateToArticle(id, contentSiteId ?: siteId ?: "", moduleName.orEmpty())
}

/**
 * Takes the first non-null of imageUrl, primaryImageUrl and the first entry of imageUrls, and
 * passes it to toAbsoluteUrl.
 */
val Content.cardImageUrl: String? get() = toAbsoluteUrl(imageUrl ?: primaryImageUrl ?: imageUrls?.firstOrNull()?.url)

@Composable
private fun ModuleHeader(text: String?) {
    // A null, empty or whitespace-only header draws nothing, so headerless modules get no padded
    // gap.
    if (text.isNullOrBlank()) return
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = AppSpacing.defaultPadding, vertical = AppSpacing.medium),
        style = AppTypography.sectionTitle,
        color = AppColors.textPrimary,
    )
}

/** A horizontal row of story tiles under the module's header. */
@Composable
fun DorrinoCarouselModule(
    module: Module,
    index: Int,
    dependencies: ModuleDependencies,
    analyticsViewModel: AnalyticsViewModel,
    onOpenVizbeePlayerScreen: (String) -> Unit,
    isDefaultStation: Boolean,
    topicName: String,
    pageLoadId: String,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        ModuleHeader(module.header)
        LazyRow(
            contentPadding = PaddingValues(horizontal = AppSpacing.defaultPadding),
            horizontalArrangement = Arrangement.spacedBy(AppSpacing.medium),
        ) {
            // Items are keyed by content id, so each id may appear only once per module. The
            // position is the index in contentList and goes to open. A ratio that does not map
            // leaves StoryTile at 16:9.
            itemsIndexed(module.contentList, key = { _, content -> content.id }) { position, content ->
                StoryTile(content, module.contentListAspectRatio.toAspectRatio()) { content.open(dependencies, module.moduleName, position) }
            }
        }
    }
}

/**
 * Draws exactly as DorrinoCarouselModule, forwarding every argument unchanged.
 */
@Composable
fun ContentCarouselModule(
    module: Module,
    index: Int,
    dependencies: ModuleDependencies,
    analyticsViewModel: AnalyticsViewModel,
    onOpenVizbeePlayerScreen: (String) -> Unit,
    isDefaultStation: Boolean,
    topicName: String,
    pageLoadId: String,
) = DorrinoCarouselModule(module, index, dependencies, analyticsViewModel, onOpenVizbeePlayerScreen, isDefaultStation, topicName, pageLoadId)

/** A story's picture with its headline under it, as carousels and related stories show one. */
@Composable
internal fun StoryTile(content: Content, aspectRatio: AspectRatio?, width: Dp = TILE_WIDTH, maxLines: Int = 3, onClick: () -> Unit) {
    // The whole tile, image and headline together, is one click target. Its width defaults to
    // TILE_WIDTH.
    Column(modifier = Modifier.width(width).clickable(onClick = onClick)) {
        // A null ratio falls back to 16:9, and a failed load shows the thumbnail drawable instead.
        AsyncImage(
            model = content.cardImageUrl,
            contentDescription = content.title,
            modifier = Modifier.fillMaxWidth().aspectRatio((aspectRatio ?: AspectRatio.RATIO_16_9).value).clip(RoundedCornerShape(AppSpacing.cornerRadius)),
            error = painterResource(R.drawable.thumbnail),
            contentScale = ContentScale.Crop,
        )
        // A null title shows as empty text, cut to maxLines (three by default) with an ellipsis.
        Text(
            text = content.title.orEmpty(),
            modifier = Modifier.padding(top = AppSpacing.small),
            style = AppTypography.bodyStyle,
            color = AppColors.textColor,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** The module's lead story as a full article card. */
@Composable
fun PrimaryStoryModule(
    module: Module,
    index: Int,
    dependencies: ModuleDependencies,
    snackBarHostState: SnackbarHostState,
    onOpenVizbeePlayerScreen: (String) -> Unit,
    station: String,
    isDefaultStation: Boolean,
    analyticsViewModel: AnalyticsViewModel,
    topicName: String,
    pageLoadId: String,
) = StoryCard(module, dependencies, snackBarHostState, null, emptyList(), module.contentListAspectRatio.toAspectRatio(), null)

/** The lead story as a card with the module's label, the others as related stories. */
@Composable
fun DorrinoHeroModule(
    module: Module,
    index: Int,
    dependencies: ModuleDependencies,
    snackBarHostState: SnackbarHostState,
    onOpenVizbeePlayerScreen: (String) -> Unit,
    station: String,
    isShortHero: Boolean,
    isDefaultStation: Boolean,
    isPromo: Boolean,
    onPromoUrlClick: ((String) -> Unit)?,
    topicName: String,
    pageLoadId: String,
) = StoryCard(
    module,
    dependencies,
    snackBarHostState,
    module.header,
    module.contentList.drop(1),
    if (isShortHero) AspectRatio.RATIO_9_16 else module.contentListAspectRatio.toAspectRatio(),
    onPromoUrlClick.takeIf { isPromo },
)

/**
 * Shared body of two modules. PrimaryStoryModule passes no label, no related stories and no URL
 * handler. DorrinoHeroModule passes the header as label, every story after the first as related,
 * 9:16 for a short hero, and its URL handler only when isPromo is true. A list of four stories
 * thus gives one card and three related stories.
 */
@Composable
private fun StoryCard(
    module: Module,
    dependencies: ModuleDependencies,
    snackBarHostState: SnackbarHostState,
    label: String?,
    related: List<Content>,
    aspectRatio: AspectRatio?,
    onUrlClick: ((String) -> Unit)?,
) {
    // An empty content list draws nothing.
    val content = module.contentList.firstOrNull() ?: return
    // The suggestion state is kept per lead story id, so it starts over at NOTHING when a
    // different story leads.
    val suggestionState = remember(content.id) { mutableStateOf(Suggestions.NOTHING) }
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = AppSpacing.medium)) {
        // The card's title is the story's shortDescription, while its headline is the story's
        // title. Related-story taps open with the position ArticleCard reports. A tap on the card
        // goes to onUrlClick only when both the handler and desktopUrl are non-null; otherwise it
        // opens the story at position 0.
        ArticleCard(
            title = content.shortDescription,
            fallbackTitle = "",
            snackbarHostState = snackBarHostState,
            suggestionState = suggestionState,
            content = content,
            aspectRatio = aspectRatio,
            backgroundColor = AppColors.labelColor,
            imageUrl = content.cardImageUrl,
            headline = content.title.orEmpty(),
            label = label,
            relatedStories = related,
            communityStories = emptyList(),
            communityVideoStories = emptyList(),
            dividerHorizontalPadding = 0.dp,
            onSuggestMore = dependencies.onSuggestMore,
            onSuggestLess = dependencies.onSuggestLess,
            moreOptionsLabel = "home",
            onRelatedStoryClick = { story, position, _ -> story.open(dependencies, module.moduleName, position) },
            onRelatedStoryShown = {},
            onRelatedStoryShare = { _, _ -> },
            onClick = {
                val url = content.desktopUrl
                if (onUrlClick != null && url != null) onUrlClick(url) else content.open(dependencies, module.moduleName, 0)
            },
        )
    }
}

/** The module's stories as a list, thumbnails on the left. */
@Composable
fun MediumStoryModule(
    module: Module,
    index: Int,
    dependencies: ModuleDependencies,
    snackBarHostState: SnackbarHostState,
    isDefaultStation: Boolean,
    analyticsViewModel: AnalyticsViewModel,
    topicName: String,
    pageLoadId: String,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = AppSpacing.medium)) {
        ModuleHeader(module.header)
        // Stories become carousel card models for the list. A navigate call is mapped back to the
        // first story whose desktopUrl equals the passed value, and nothing opens when none
        // matches. Video plays look the story up by id, so a card with no matching id plays at
        // position -1.
        VerticalStoryCollection(
            contentCardModelItems = module.contentList.map { it.toCarouselCardModel() },
            moduleName = module.moduleName,
            onNavigateToArticle = { url, moduleName, _ ->
                module.contentList.firstOrNull { it.desktopUrl == url }?.open(dependencies, moduleName, 0)
            },
            onOpenVizbeePlayerScreen = {},
            onVideoPlay = { card, _ -> dependencies.onVideoPlay(card.id.orEmpty(), module.contentList.indexOfFirst { it.id == card.id }) },
            aspectRatio = module.contentListAspectRatio.toAspectRatio(),
            listPadding = AppSpacing.defaultPadding,
        )
    }
}

/** The module's live stream as a card; a tap opens it full screen. */
@Composable
fun LargeLiveCardModule(
    index: Int,
    onFullscreenClick: (videoId: String, isLive: Boolean, title: String) -> Unit,
    module: Module,
    parentEntry: NavBackStackEntry,
    analyticsViewModel: AnalyticsViewModel,
    showAds: Boolean,
    isDefaultStation: Boolean,
) {
    // Nothing is drawn when the module has no content.
    val content = module.contentList.firstOrNull() ?: return
    // The tap always reports the stream as live, passing the story id and its title (empty if
    // null).
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppSpacing.defaultPadding)
            .clickable { onFullscreenClick(content.id, true, content.title.orEmpty()) },
    ) {
        // The preview is fixed at 16:9, whatever the module's ratio.
        AsyncImage(
            model = content.cardImageUrl,
            contentDescription = content.title,
            modifier = Modifier.fillMaxWidth().aspectRatio(AspectRatio.RATIO_16_9.value),
            error = painterResource(R.drawable.thumbnail),
            contentScale = ContentScale.Crop,
        )
        // A fixed "LIVE" badge sits before the title on one vertically centred row.
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = AppSpacing.small)) {
            Text(
                text = "LIVE",
                modifier = Modifier.background(AppColors.liveBadgeBackground).padding(horizontal = AppSpacing.small),
                color = AppColors.liveBadgeContent,
                style = AppTypography.liveBadge,
            )
            Text(text = content.title.orEmpty(), modifier = Modifier.padding(start = AppSpacing.small), style = AppTypography.bodyStyle)
        }
    }
}

/** The home weather widget; its call to action opens the station's page under [stationUrl]. */
@Composable
fun WeatherForecastModule(
    index: Int,
    stationUrl: String,
    weatherRepository: WeatherRepositoryImpl,
    stationCallback: (String, String) -> Unit,
    wallpaperCallback: (String) -> Unit,
    isDefaultStation: Boolean,
) {
    // The CTA path is joined to stationUrl with exactly one slash, so "stations/abc/" and "/radar"
    // give "stations/abc/radar". The widget's onOpenVizbeePlayerScreen goes to wallpaperCallback.
    // It gets no current state, no checked locations and no large promo banner.
    HomeWeatherWidget(
        currentState = null,
        checkedLocations = emptyList(),
        onCTAClick = { path, title -> stationCallback(stationUrl.trimEnd('/') + "/" + path.trimStart('/'), title) },
        onOpenVizbeePlayerScreen = wallpaperCallback,
        shouldShowLargePromoBanner = false,
        horizontalPadding = AppSpacing.defaultPadding,
    )
}

/**
 * Default width for StoryTile, so carousel rows show fixed-width tiles.
 */
private val TILE_WIDTH = 220.dp
