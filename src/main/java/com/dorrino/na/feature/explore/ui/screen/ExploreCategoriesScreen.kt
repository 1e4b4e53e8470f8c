/*
 * Renders the explore category screen from the view model's UiState. While loading it shows a
 * skeleton placeholder. On error it shows a retryable error screen whose wording depends on the
 * offline flag. On success it shows a lazy list with an optional content carousel above a
 * two-column grid of category cards. The screen composable starts loading, collects both state
 * flows, and passes tap, playback and navigation callbacks unchanged through ModuleContentList to
 * the carousel and card rows. Categories are split into pairs before rendering, and each pair
 * becomes one row of equally weighted cards, while carousel analytics go through the supplied
 * AnalyticsViewModel.
 */
package com.dorrino.na.feature.explore.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.common.util.constants.LocalBottomContentInset
import com.dorrino.na.core.common.util.constants.toContentListLayoutType
import com.dorrino.na.core.designsystem.components.error.ErrorScreen
import com.dorrino.na.core.designsystem.components.modules.onboarding.welcome.skeleton.AnimatedSkeletonBox
import com.dorrino.na.core.designsystem.icons.chevronRight
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.domain.entity.content.pageget.Module
import com.dorrino.na.core.ui.components.carousel.DorrinoCarousel
import com.dorrino.na.core.ui.components.carousel.toCarouselCardModel
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.feature.explore.ui.viewmodel.ExploreCategoriesViewModel
import com.dorrino.na.feature.explore.ui.viewmodel.ExploreCategory
import com.wnep.localtv.R

/**
 * The caller owns the LazyListState, so scroll position lasts as long as the caller keeps that
 * object. The view model defaults to one obtained through hiltViewModel.
 */
@Composable
fun ExploreCategoriesScreen(
    onCategoryTap: (ExploreCategory, String) -> Unit,
    onNavigateToArticle: (Content, Int, String) -> Unit,
    onVideoPlay: (Content, Int) -> Unit,
    onOpenVizbeePlayerScreen: (Content) -> Unit,
    analyticsViewModel: AnalyticsViewModel,
    scrollState: LazyListState,
    onModuleLoaded: (Module?) -> Unit,
    viewModel: ExploreCategoriesViewModel = hiltViewModel(),
) {
    // Both flows are collected as Compose state, so any emission from uiState or isOffline
    // recomposes the screen, though isOffline is read only in the error branch.
    val uiState by viewModel.uiState.collectAsState()
    val isOffline by viewModel.isOffline.collectAsState()

    // Keyed on Unit, this calls load once each time the screen enters composition rather than on
    // every recomposition, and the error screen's retry calls load again directly.
    LaunchedEffect(Unit) { viewModel.load() }

    // Reports the loaded module whenever it changes
    val loadedModule = (uiState as? UiState.Success)?.data?.module
    // Outside Success the key is null, so the caller receives null too; for example Loading
    // followed by Success with module M reports null and then M.
    LaunchedEffect(loadedModule) { onModuleLoaded(loadedModule) }

    // Copying uiState into a local is needed because a delegated property cannot be smart cast,
    // whereas state can be narrowed to Success to read data; in the error branch the offline flag
    // swaps the generic title, message and icon for the no-connection ones.
    when (val state = uiState) {
        is UiState.Loading -> ExploreLoadingScreen()
        is UiState.Success -> ModuleContentList(
            module = state.data.module,
            list = state.data.contents,
            state = scrollState,
            onCategoryTap = onCategoryTap,
            onNavigateToArticle = onNavigateToArticle,
            onVideoPlay = onVideoPlay,
            onOpenVizbeePlayerScreen = onOpenVizbeePlayerScreen,
            analyticsViewModel = analyticsViewModel
        )
        is UiState.Error -> ErrorScreen(
            title = stringResource(if (isOffline) R.string.unable_to_load_page else R.string.something_went_wrong),
            message = stringResource(if (isOffline) R.string.check_internet_connection else R.string.unexpected_response_message),
            icon = if (isOffline) R.drawable.ic_no_internet else R.drawable.ic_alert,
            onClick = { viewModel.load() }
        )
    }

}

/**
 * Draws one tappable category tile of fixed height with the title at the start and a chevron at
 * the end, and takes its width from the caller's modifier, which ExploreCategoryRow sets to an
 * equal weight.
 */
@Composable
fun ExploreCategoryCard(
    category: ExploreCategory,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Clip before the background so the rounded corners also clip the fill.
    Box(
        modifier = modifier
            .height(AppSpacing.categoryCardHeight)
            .clip(RoundedCornerShape(AppSpacing.itemSpacing))
            .clickable(onClick = onClick)
            .background(
                color = AppColors.categoryCardBackground,
                shape = RectangleShape
            )
            .padding(horizontal = AppSpacing.screenPadding)
    ) {
        Text(
            text = category.title,
            style = AppTypography.categoryTitle,
            color = AppColors.textPrimary,
            modifier = Modifier.align(Alignment.CenterStart)
        )
        chevronRight(modifier = Modifier.align(Alignment.CenterEnd))
    }
}

/**
 * Lays out one pair produced by chunked(2) and expects at most two entries, since the number of
 * spacers is two minus the list size.
 */
@Composable
fun ExploreCategoryRow(
    list: List<ExploreCategory>,
    onCategoryTap: (ExploreCategory, String) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppSpacing.screenPadding),
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing),
        verticalAlignment = Alignment.Top
    ) {
        // Each card gets weight 1, and a tap passes the category together with its title as the
        // second argument.
        list.forEach { category ->
            ExploreCategoryCard(
                category = category,
                modifier = Modifier.weight(1f),
                onClick = { onCategoryTap(category, category.title) }
            )
        }
        // Fill the empty slots so a short row keeps the two-column width
        repeat(2 - list.size) {
            // For a single-category row, such as the last row of five categories, repeat runs once
            // and this spacer takes the second half-width slot; for a full pair it runs zero
            // times.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Single LazyColumn showing the module's content carousel followed by the
 * category buttons, two per row.
 */
@Composable
fun ModuleContentList(
    module: Module?,
    list: List<ExploreCategory>,
    state: LazyListState,
    onCategoryTap: (ExploreCategory, String) -> Unit,
    onNavigateToArticle: (Content, Int, String) -> Unit,
    onVideoPlay: (Content, Int) -> Unit,
    onOpenVizbeePlayerScreen: (Content) -> Unit,
    analyticsViewModel: AnalyticsViewModel
) {
    // The bottom inset from the composition local is added to the normal screen padding, so the
    // last row can scroll past the space the inset reserves.
    val bottomInset = LocalBottomContentInset.current
    // Pairs the categories for the grid, so five categories give rows of sizes 2, 2 and 1 and an
    // empty list gives no rows.
    val rows = list.chunked(2)
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppColors.screenBackground, shape = RectangleShape),
        state = state,
        contentPadding = PaddingValues(top = AppSpacing.screenPadding, bottom = bottomInset + AppSpacing.screenPadding),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing)
    ) {
        // Without a module the list starts directly with the category rows.
        if (module != null) {
            item {
                ContentCarousel(
                    module = module,
                    onNavigateToArticle = onNavigateToArticle,
                    onVideoPlay = onVideoPlay,
                    onOpenVizbeePlayerScreen = onOpenVizbeePlayerScreen,
                analyticsViewModel = analyticsViewModel
                )
            }
        }

        // Each pair is one lazy item, so a row is composed only when it scrolls into view.
        items(rows) { row ->
            ExploreCategoryRow(list = row, onCategoryTap = onCategoryTap)
        }
    }
}

/**
 * Uses a scrolling Column instead of a lazy list because the placeholder is a fixed set of
 * skeleton shapes: a carousel section followed by the category grid.
 */
@Composable
fun ExploreLoadingScreen() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppColors.screenBackground, shape = RectangleShape)
            .verticalScroll(rememberScrollState())
            .padding(top = AppSpacing.screenPadding),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.sectionSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        SkeletonContentSection()
        SkeletonGrid()
    }
}

/**
 * Placeholder for one carousel card: a fixed-width image block, then three lines that fill that
 * width, then a shorter line, all spaced by itemSpacing.
 */
@Composable
fun SkeletonCategoryCard() {
    Column(
        modifier = Modifier.width(AppSpacing.skeletonCardWidth),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        AnimatedSkeletonBox(
            modifier = Modifier
                .width(AppSpacing.skeletonCardWidth)
                .height(AppSpacing.skeletonImageHeight),
            shape = RectangleShape
        )
        repeat(3) {
            AnimatedSkeletonBox(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppSpacing.skeletonLineHeight)
            )
        }
        AnimatedSkeletonBox(
            modifier = Modifier
                .width(AppSpacing.skeletonShortLineWidth)
                .height(AppSpacing.skeletonLineHeight)
        )
    }
}
/**
 * Converts the module's content to carousel cards and shows them in a
 * DorrinoCarousel. Nothing is shown when the module has no content.
 */
@Composable
fun ContentCarousel(
    module: Module,
    onNavigateToArticle: (Content, Int, String) -> Unit,
    onVideoPlay: (Content, Int) -> Unit,
    onOpenVizbeePlayerScreen: (Content) -> Unit,
    analyticsViewModel: AnalyticsViewModel
) {
    // When contentList is null, the elvis return exits ContentCarousel itself rather than the map
    // lambda, so nothing is emitted; the cards are remapped on every recomposition.
    val cards = module.contentList?.map { it.toCarouselCardModel() } ?: return
    if (cards.isEmpty()) return

    // The heading text comes from a fixed string resource, not from the module.
    val moduleTitle = stringResource(R.string.explore_latest_mobile_shorts)
    // A null or empty module name falls back to the literal contentCarousel, so the carousel
    // always receives a non-empty name.
    val moduleName = module.moduleName?.takeIf { it.isNotEmpty() } ?: "contentCarousel"
    Column(
        modifier = Modifier.padding(bottom = AppSpacing.screenPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Layout type and aspect ratio come straight from the module's settings, and each
        // analytics event is forwarded with the whole cards list plus the card, position, action,
        // title and name that the carousel reports.
        DorrinoCarousel(
            layoutType = module.contentListLayoutType.toContentListLayoutType(),
            aspectRatioStr = module.contentListAspectRatio,
            moduleTitle = moduleTitle,
            cards = cards,
            moduleName = moduleName,
            onNavigateToArticle = onNavigateToArticle,
            onVideoPlay = onVideoPlay,
            onOpenVizbeePlayerScreen = onOpenVizbeePlayerScreen,
            onCardEvent = { card, position, action, title, name ->
                analyticsViewModel.trackCarouselCardEvent(cards, card, position, action, title, name)
            },
            showTitle = true
        )
    }
}

/**
 * Skeleton for the carousel area: a title bar above a row of three card placeholders.
 */
@Composable
fun SkeletonContentSection() {
    Column(
        modifier = Modifier.padding(horizontal = AppSpacing.screenPadding),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.screenPadding)
    ) {
        AnimatedSkeletonBox(
            modifier = Modifier
                .width(AppSpacing.skeletonTitleWidth)
                .height(AppSpacing.skeletonTitleHeight)
        )
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(AppSpacing.skeletonCardSpacing)
        ) {
            repeat(3) { SkeletonCategoryCard() }
        }
    }
}

/**
 * Skeleton for the category grid: nine rows of two equal-weight boxes at the real card height, 18
 * placeholders in all, followed by extra bottom space.
 */
@Composable
fun SkeletonGrid() {
    Column(
        modifier = Modifier.padding(horizontal = AppSpacing.screenPadding),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing)
    ) {
        repeat(9) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing)
            ) {
                repeat(2) {
                    AnimatedSkeletonBox(
                        modifier = Modifier
                            .weight(1f)
                            .height(AppSpacing.categoryCardHeight)
                    )
                }
            }
        }
        // Adds screenPadding at the end, on top of the itemSpacing the arrangement already places
        // before this spacer.
        Spacer(modifier = Modifier.height(AppSpacing.screenPadding))
    }
}
