package com.dorrino.na.feature.scout.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.hilt.navigation.compose.hiltViewModel
import com.dorrino.na.core.analytics.api.AnalyticsEvent
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.designsystem.components.error.ErrorScreen
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.feature.scout.ui.carousel.ScoutCarousel
import com.dorrino.na.feature.scout.ui.components.IncidentListItem
import com.dorrino.na.feature.scout.ui.screen.state.IncidentCardModel
import com.dorrino.na.feature.scout.ui.screen.state.ScoutUiModel
import com.dorrino.na.feature.scout.ui.viewmodel.ScoutViewModel
import com.wnep.localtv.R

/** What the Scout screen shows. */
sealed class ScoutScreenState {
    data object Loading : ScoutScreenState()

    data class Error(val onRetry: () -> Unit) : ScoutScreenState()

    data class Empty(val heading: String, val message: String) : ScoutScreenState()

    data class Success(val data: ScoutUiModel) : ScoutScreenState()
}

/** An incident of the list, as the screen hands it to its tap callback. */
typealias Incident = IncidentCardModel

/** A video of the list, as the screen hands it to the casting player. */
typealias Video = VideoModel

/** An item of the list that offers station actions, and such an action. */
interface BaseStationItem

interface StationAction

/** The data a list page action carries. */
class ActionEventData {
    class ActionData {
        class DetailScreenActionData
    }
}

/** The list's category filter. */
class ScoutFilterUiState

const val SCOUT_TAB = "Scout"

object Screens {
    object Scout {
        object Home {
            const val screenName = "scout home"
        }
    }
}

object SubTabClicks {
    const val SCOUT_TAB = "nearby"
}

/** A screen event with its name and properties. */
class ScoutAnalyticsEvent(override val name: String, private val properties: Map<String, Any?>) : AnalyticsEvent {
    override fun properties(): Map<String, Any?> = properties
}

class AnalyticsEventBuilder {
    fun buildTabViewEvent(sectionName: String, customNavigationPath: String): AnalyticsEvent =
        ScoutAnalyticsEvent("Tab Viewed", mapOf("section_name" to sectionName, "navigation_path" to customNavigationPath))
}

object AnalyticsEventStation {
    fun getScrollEventStation(): AnalyticsEvent =
        ScoutAnalyticsEvent("Screen Scrolled", mapOf("screen_name" to Screens.Scout.Home.screenName))
}

/**
 * A pull past [thresholdPx] at the top of the list, let go, calls onRefresh (only while
 * isOpenSession). The pull is counted from the scroll the list could not take; a scroll back up
 * forgets it unless retainOriginalThresholdExceeded.
 */
object NestedScrollConnectionProvider {
    fun provideNestedScrollConnection(
        isOpenSession: Boolean,
        retainOriginalThresholdExceeded: Boolean,
        thresholdPx: Float,
        onRefresh: () -> Unit,
    ): NestedScrollConnection = object : NestedScrollConnection {
        private var pulled = 0f
        private var exceeded = false

        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            if (source == NestedScrollSource.UserInput && available.y > 0f) {
                pulled += available.y
                if (pulled >= thresholdPx) exceeded = true
            } else if (available.y < 0f && !retainOriginalThresholdExceeded) {
                pulled = 0f
                exceeded = false
            }
            return Offset.Zero
        }

        override suspend fun onPreFling(available: Velocity): Velocity {
            if (exceeded && isOpenSession) onRefresh()
            pulled = 0f
            exceeded = false
            return Velocity.Zero
        }
    }
}

/** The error state's retry: loads again at the given coordinates. */
class ScoutRetryHandler(
    private val scoutViewModel: ScoutViewModel,
    private val latitude: Double?,
    private val longitude: Double?,
) : () -> Unit {
    override fun invoke() = scoutViewModel.retry(latitude, longitude)
}

/** The list's pull-to-refresh. */
class ScoutRefreshHandler(private val scoutViewModel: ScoutViewModel) : () -> Unit {
    override fun invoke() = scoutViewModel.refreshData()
}

/**
 * The list's items: the "Incidents" heading, one card per incident (a tap hands on its id), then
 * the item content below them.
 */
class ArticleTopBarUpdateBlock(
    private val data: ScoutUiModel,
    private val latitude: Double?,
    private val longitude: Double?,
    private val analyticsViewModel: AnalyticsViewModel,
    private val onFilterChange: (String) -> Unit,
    private val onSelectionChange: (ScoutFilterUiState, Boolean) -> Unit,
    private val scoutViewModel: ScoutViewModel,
    private val itemContent: @Composable LazyItemScope.() -> Unit,
    private val onItemClick: (String) -> Unit,
    private val onPageAction: (String?, ActionEventData.ActionData.DetailScreenActionData?) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            Text(
                text = stringResource(R.string.incidents),
                style = AppTypography.h,
                color = AppColors.b,
                modifier = Modifier.padding(AppSpacing.contentPadding),
            )
        }
        scope.items(data.incidents, key = { it.id }) { incident ->
            IncidentListItem(
                incident = incident,
                onIncidentClick = { onItemClick(it.id) },
                modifier = Modifier.padding(horizontal = AppSpacing.contentPadding, vertical = AppSpacing.itemSpacing),
            )
        }
        scope.item(content = itemContent)
    }
}

/**
 * The loaded list, with its pull-to-refresh, drawn by [ScoutScreenContent]; the crime carousel
 * follows the incidents (or stands alone when there are none).
 */
@Composable
fun ScoutContent(
    modifier: Modifier,
    currentState: ScoutScreenState.Success,
    model: ScoutViewModel,
    analyticsViewModel: AnalyticsViewModel?,
    lowerBound: Double?,
    upperBound: Double?,
    lazyListState: LazyListState,
    ptrHeightDp: Dp,
    onNavigateToArticle: (String, String?, String?) -> Unit,
    onOpenVizbeePlayerScreen: (Video) -> Unit,
    onVideoPlay: (String, String) -> Unit,
    onIncidentClick: (Incident) -> Unit,
    onAction: ((StationAction, BaseStationItem?) -> Unit)?,
) {
    val incidents = currentState.data.incidents
    ScoutScreenContent(
        scoutViewModel = model,
        latitude = null,
        longitude = null,
        pullThreshold = ptrHeightDp,
        modifier = modifier,
        density = LocalDensity.current,
        listState = lazyListState,
        itemContent = {
            ScoutCarousel(
                onNavigateToArticle = onNavigateToArticle,
                onOpenVizbeePlayerScreen = {},
                onVideoPlay = { id, siteId -> onVideoPlay(id, siteId.orEmpty()) },
            )
        },
        onItemClick = { id -> incidents.firstOrNull { it.id == id }?.let(onIncidentClick) },
        onPageAction = { _, _ -> },
        analyticsViewModel = analyticsViewModel ?: hiltViewModel(),
        onFilterChange = {},
        onSelectionChange = { _, _ -> },
    )(UiState.Success(currentState.data))
}

@Composable
fun ScoutErrorState(modifier: Modifier, onRetryClick: () -> Unit) {
    Column(modifier = modifier) {
        ErrorScreen(
            title = stringResource(R.string.unable_to_load_page),
            message = stringResource(R.string.check_internet_connection),
            icon = R.drawable.ic_no_internet,
            onClick = onRetryClick,
        )
    }
}

/** The empty state scrolls, so that a pull on it still reaches the refresh. */
@Composable
fun ScoutEmptyState(modifier: Modifier, heading: String, message: String) {
    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(AppSpacing.screenPadding),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = heading, style = AppTypography.title, color = AppColors.textPrimary)
        Text(text = message, style = AppTypography.body, color = AppColors.textSecondary)
    }
}
