/*
 * Builds the home screen's collapsing header in one of two layouts and places the caller's content
 * under it. In the top-nav layout, a nested scroll connection takes scroll deltas from the list
 * and turns them into a 0–1 header offset through a shared flow, and the header is drawn over the
 * content. In the other layout, the connection watches scrolling without consuming it, and the
 * offset is animated open or closed, which switches TopStoriesHeader between its expanded and
 * compact rows. In both layouts, the offset state and scroll trackers are keyed on activeTab, so
 * each tab starts with a fully expanded header. isListAtTop is the shared test that gates
 * re-expansion in both paths.
 */
package com.dorrino.na.feature.home.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.ui.model.StationIcon
import com.wnep.localtv.R
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * headerOffset is a fraction where 1f means fully expanded and 0f means collapsed. It is read
 * during composition, so every change to it recomposes the sizes, alpha and colors that derive
 * from it.
 */
@Composable
fun HomeScreenAnimatedHeader(
    onLiveClick: (String, NavBackStackEntry, Boolean) -> Unit,
    parentEntry: NavBackStackEntry,
    lazyListState: LazyListState,
    onWeatherClick: () -> Unit,
    activeTab: HomeTab,
    onTabSelected: (HomeTab) -> Unit,
    isTopNav: Boolean,
    tabs: List<HomeTab>,
    isHeaderPinned: Boolean = false,
    content: @Composable () -> Unit,
) {

    // Falls back to the rounded logo drawable whenever the lookup returns null.
    val stationIcon = StationIcon.resIdFor("523")?.let { painterResource(it) }
        ?: painterResource(R.drawable.img_logo_rounded)
    val density = LocalDensity.current
    // Direction threshold handed to ScrollDirectionTracker.onScroll on each pre-scroll in the
    // non-top-nav path, converted to pixels so it can be compared with raw deltas.
    val minPullWidth = with(density) { 10.dp.toPx() }
    // Needed because onPreScroll is not a suspend function but animateTo is.
    val coroutineScope = rememberCoroutineScope()

    // ─── Top-nav header ──────────────────────────────────────────────────────
    if (isTopNav) {
        val headerOffset = remember(activeTab) { Animatable(1f) }
        val topNavPadding = AppSpacing.headerPadding
        val iconSize = 36.dp
        // The row must fit the taller of the tab bar and the padded icon. For example, with 12.dp
        // padding and a 48.dp tab bar, max(48, 36 + 24) gives 60.dp, before the tab bar's vertical
        // padding is added.
        val headerContentHeight =
            maxOf(HomeTabBarDefaults.TabBarHeight, iconSize + topNavPadding * 2) +
                    HomeTabBarDefaults.TabBarVerticalPadding
        // The status bar inset is counted in the height, so the header background also covers the
        // area behind the status bar.
        val systemStatusBarHeight = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
        val totalHeight = systemStatusBarHeight + headerContentHeight
        val totalHeightPx = with(density) { totalHeight.toPx() }
        // Shared flow for list scroll deltas (px) that drive the animation of the top-nav header.
        val listScrollEvents = remember(activeTab) {
            // With DROP_OLDEST, tryEmit never fails or suspends, so onPreScroll can emit from a
            // non-suspending call. Deltas are not replayed to a collector that starts after they
            // were emitted.
            MutableSharedFlow<Float>(
                replay = 0,
                extraBufferCapacity = 33,
                onBufferOverflow = BufferOverflow.DROP_OLDEST
            )
        }
        // Converts each pixel delta into a change in the fraction, clamped to 0–1. With
        // totalHeightPx = 300, a delta of -60 moves the offset from 1.0 to 0.8. The effect
        // restarts if the pixel height changes, for example when the status bar inset changes.
        LaunchedEffect(listScrollEvents, totalHeightPx) {
            listScrollEvents.collect { delta ->
                headerOffset.snapTo((headerOffset.value + delta / totalHeightPx).coerceIn(0f, 1f))
            }
        }
        // Expand the header when the tab or the pinned state changes while the list is at the top.
        LaunchedEffect(activeTab, isHeaderPinned) {
            // Emitting Float.MAX_VALUE divided by any positive height clamps the offset to 1,
            // which snaps the header fully open.
            if (isHeaderPinned || isListAtTop(lazyListState)) {
                listScrollEvents.emit(Float.MAX_VALUE)
            }
        }

        // Absorbs only as much scroll as the header can still give up or take back, and returns
        // that amount so the list receives the rest. Example: with the header at 0.5 of 300px
        // (150px), a delta of -200 gives (150 - 200) clamped to 0, so consumed is -150, and the
        // list scrolls by the remaining -50.
        val topNavNestedScrollConnection = remember(activeTab, totalHeightPx) {
            object : NestedScrollConnection {
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    val delta = available.y
                    // Let the list scroll back to its top before the header expands again.
                    if (delta > 0f && !isListAtTop(lazyListState)) return Offset.Zero
                    // Reads the current offset directly, not through the flow, so the consumed
                    // amount is computed against the header's present size.
                    val currentPx = headerOffset.value * totalHeightPx
                    val consumed = (currentPx + delta).coerceIn(0f, totalHeightPx) - currentPx
                    // tryEmit is used because this callback cannot suspend. Zero deltas are
                    // skipped so that a header at its limit generates no events.
                    if (consumed != 0f) listScrollEvents.tryEmit(consumed)
                    return Offset(0f, consumed)
                }
            }
        }
        // The expanded height shrinks with the offset, and the content's top padding follows it,
        // so the content moves up as the header collapses.
        val topNavExpandedHeight = totalHeight * headerOffset.value
        // A pinned header uses a fixed padding and a highlight color instead of tracking the
        // offset.
        val scrimTopPadding = if (isHeaderPinned) AppSpacing.contentTopPadding else topNavExpandedHeight
        val scrimColor = if (isHeaderPinned) {
            AppColors.TopNavHighlight
        } else {
            AppColors.headerBackground.copy(alpha = headerOffset.value)
        }

        // The connection is attached only when the header is not pinned, so a pinned header does
        // not react to list scrolling.
        Box(
            modifier = if (isHeaderPinned) {
                Modifier.fillMaxSize()
            } else {
                Modifier.fillMaxSize().nestedScroll(topNavNestedScrollConnection)
            }
        ) {
            // Drawn first so that the header Column, the later child of the Box, sits on top of
            // it.
            Box(modifier = Modifier.fillMaxSize().padding(top = scrimTopPadding)) {
                content()
            }
            // The fixed-height box with clipToBounds cuts off the row as the height shrinks, while
            // alpha fades it out at the same time.
            Column(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .background(scrimColor, RectangleShape)
                    .height(topNavExpandedHeight)
                    .alpha(headerOffset.value)
                    .clipToBounds()
            ) {
                // The status bar padding keeps the icon and tabs below the system bar, which the
                // header background extends behind.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = systemStatusBarHeight)
                        .padding(horizontal = topNavPadding, vertical = topNavPadding),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    StationIconImage(
                        stationIcon,
                        iconSize,
                        Modifier.padding(end = topNavPadding),
                    )
                    // weight(1f) lets the tab list take all width between the station icon and the
                    // weather icon.
                    HomeTabList(
                        activeTab,
                        onTabSelected,
                        Modifier.weight(1f),
                        tabs,
                        PaddingValues(end = topNavPadding),
                        false,
                        iconSize,
                        isHeaderPinned,
                    )
                    // The callback's own second and third arguments are ignored: the route
                    // "HomeFeed" and true are always forwarded.
                    HomeHeaderWeatherIcon(
                        stationIcon = stationIcon,
                        onLiveClick = { entry, _, _ -> onLiveClick("HomeFeed", entry, true) },
                        parentEntry = parentEntry,
                        onWeatherClick = onWeatherClick,
                    )
                }
                if (!isHeaderPinned) {
                    HorizontalDivider(color = AppColors.DividerBlue)
                }
            }
        }
    } else {
        // ─── Main header (non-topNav) ────────────────────────────────────────────
        val headerOffset = remember(activeTab) { Animatable(1f) }
        // derivedStateOf makes readers recompose only when the offset crosses 0.5, not on every
        // frame of the animation.
        val headerExpanded by remember(activeTab) { derivedStateOf { headerOffset.value > 0.5f } }

        val scrollDirectionTracker = remember(activeTab) { ScrollDirectionTracker() }

        // Re-expand the header whenever the list returns to its top.
        LaunchedEffect(activeTab) {
            // snapshotFlow emits only when the at-top value changes, so the header re-expands once
            // each time the list reaches the top.
            snapshotFlow { isListAtTop(lazyListState) }.collect { atTop ->
                if (atTop) headerOffset.animateTo(1f)
            }
        }

        // This connection only observes scrolling. Each qualifying event starts a new animateTo,
        // which cancels any animation of the same Animatable still running. A negative delta, with
        // content moving up, collapses the header, and a positive delta expands it.
        val articleListNestedScrollConnection = remember(activeTab) {
            object : NestedScrollConnection {
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    val delta = available.y
                    if (isListAtTop(lazyListState)) {
                        coroutineScope.launch { headerOffset.animateTo(1f) }
                    } else if (scrollDirectionTracker.onScroll(delta, minPullWidth)) {
                        // The scroll kept one direction for longer than the threshold.
                        coroutineScope.launch { headerOffset.animateTo(if (delta < 0f) 0f else 1f) }
                    }
                    // Returning zero leaves the whole delta to the list, so the list scrolls
                    // normally while the header animates separately.
                    return Offset.Zero
                }
            }
        }

        // Unlike the top-nav layout, the header is placed above the content in a Column, and the
        // weighted Box gives the content the remaining height.
        Column(modifier = Modifier.fillMaxSize().nestedScroll(articleListNestedScrollConnection)) {
            TopStoriesHeader(
                stationIcon,
                onLiveClick,
                onWeatherClick,
                parentEntry,
                headerExpanded,
            )
            Box(modifier = Modifier.weight(1f)) {
                content()
            }
        }
    }

}

/**
 * Crops the painter to a circle of the given size. The caller's modifier is applied before the
 * size and the clip.
 */
@Composable
fun StationIconImage(painter: Painter, size: Dp, modifier: Modifier) {
    Image(
        painter = painter,
        contentDescription = "Station icon image",
        modifier = modifier
            .size(size)
            .clip(CircleShape),
        contentScale = ContentScale.Crop,
    )
}

/**
 * AnimatedContent crossfades between two row layouts keyed on isExpanded. Each layout captures its
 * own expanded value and passes it as the third argument of onLiveClick.
 */
@Composable
fun TopStoriesHeader(
    stationIcon: Painter,
    onLiveClick: (String, NavBackStackEntry, Boolean) -> Unit,
    onWeatherClick: () -> Unit,
    parentEntry: NavBackStackEntry,
    isExpanded: Boolean,
) {
    val title = stringResource(R.string.tab_top_stories)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
    ) {
        AnimatedContent(
            targetState = isExpanded,
            transitionSpec = {
                fadeIn() togetherWith fadeOut()
            },
            label = "header_layout_transition",
        ) { expanded ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppSpacing.headerPadding, vertical = AppSpacing.headerPadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                StationIconImage(
                    stationIcon,
                    36.dp,
                    Modifier.clickable { onLiveClick("HomeFeed", parentEntry, expanded) },
                )
                if (expanded) {
                    HeaderTitle(
                        text = title,
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = AppSpacing.headerPadding),
                    )
                } else {
                    // The spacer keeps the weather icon at the end of the row when the title is
                    // hidden.
                    Spacer(modifier = Modifier.weight(1f))
                }
                HomeHeaderWeatherIcon(
                    stationIcon = stationIcon,
                    onLiveClick = { entry, _, _ -> onLiveClick("HomeFeed", entry, expanded) },
                    parentEntry = parentEntry,
                    onWeatherClick = onWeatherClick,
                )
            }
        }
        // Placed outside AnimatedContent so the divider stays visible during the crossfade.
        HorizontalDivider(color = AppColors.DividerBlue)
    }
}

@Composable
fun HeaderTitle(
    text: String,
    modifier: Modifier = Modifier,
) {
    val titleStyle = AppTypography.headerTitle
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.textPrimary,
        style = titleStyle,
    )
}

/**
 * True only when both the first visible index and its scroll offset are 0, so a partly scrolled
 * first item does not count as at the top. Both values are snapshot state, which lets snapshotFlow
 * track this check.
 */
fun isListAtTop(state: LazyListState): Boolean =
    state.firstVisibleItemIndex == 0 && state.firstVisibleItemScrollOffset == 0
