/*
 * Bundles several unrelated click and effect handlers into one Function0 whose behaviour is picked
 * by lambdaIndex when it is invoked. Each secondary constructor packs its arguments into the five
 * generic capture slots in a fixed order and sets the index. invoke then dispatches to a private
 * handler that casts each slot back to the type it expects. The slot order a constructor writes
 * must therefore match the casts in the handler its index selects.
 */
package com.dorrino.na.core.ui.components.vizbee

import android.content.Context

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.core.content.edit

import com.dorrino.na.core.common.util.ShareUrlUtils
import com.dorrino.na.core.common.util.network.isConnected
import com.dorrino.na.core.domain.entity.content.LeadAssetModel
import com.dorrino.na.core.ui.components.analytics.ContentProps
import com.dorrino.na.core.ui.components.article.image.ArticleImage
import com.dorrino.na.core.ui.components.article.video.ArticleVideoViewModel
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.feature.scout.ui.screen.FEATURE_FLAG_NAME
import com.dorrino.na.feature.scout.ui.screen.state.ScoutUiAction
import com.dorrino.na.feature.scout.ui.viewmodel.ScoutViewModel
import com.dorrino.na.feature.weather.ui.screen.WeatherScreenState
import com.dorrino.na.feature.weather.ui.screen.WeatherShareClickListener
import com.dorrino.na.feature.weather.ui.screen.location.user.state.LocationUiModel
import com.dorrino.na.feature.weather.ui.screen.refreshWeather

import kotlinx.coroutines.CoroutineScope

import tv.vizbee.api.VizbeeContext

// Shared no-argument action; lambdaIndex selects which action runs on the captured values.
public class VizbeeActionLambda(
    public val firstCapture: Any?,
    public val secondCapture: Any?,
    public val thirdCapture: Any?,
    public val fourthCapture: Any?,
    public val fifthCapture: Any?,
    public val lambdaIndex: Int,
) : Function0<Any?> {
    /**
     * Builds the weather-refresh action (index 3), putting the context in the fifth slot so that
     * invoke4 finds the connection state, screen state and both texts in slots one to four.
     */
    public constructor(
        context: Context,
        connectionState: MutableState<Boolean>,
        weatherScreenState: WeatherScreenState,
        firstText: String,
        secondText: String,
    ) : this(connectionState, weatherScreenState, firstText, secondText, context, 3)

    /**
     * Builds the weather-share action (index 4), storing content props, scope, location and screen
     * state in slots one to four and the context fifth, the order invoke5 casts them back in.
     */
    public constructor(
        context: Context,
        contentProps: ContentProps,
        coroutineScope: CoroutineScope,
        snackbarHostState: SnackbarHostState,
        text: String,
        locationUiModel: LocationUiModel,
        weatherScreenState: WeatherScreenState,
    ) : this(contentProps, coroutineScope, locationUiModel, weatherScreenState, context, 4)

    /**
     * Builds the smart-help action (index 0) with the context in the fifth slot, matching the
     * casts in invoke1.
     */
    public constructor(
        smartHelpFired: MutableState<Boolean>,
        context: Context,
        shouldFire: MutableState<() -> Boolean>,
        smartHelpShown: MutableState<Boolean>,
        triggerState: MutableState<Boolean>,
    ) : this(smartHelpFired, shouldFire, smartHelpShown, triggerState, context, 0)

    /**
     * Indices 0 to 5 run invoke1 to invoke6; any other value is refused. Each branch casts
     * the captures by position, so they must arrive in the order its constructor stores them, or a
     * ClassCastException is thrown.
     */
    override fun invoke(): Any? =
        when (lambdaIndex) {
            0 -> {
                invoke1()
            }

            1 -> {
                invoke2()
            }

            2 -> {
                invoke3()
            }

            3 -> {
                invoke4()
            }

            4 -> {
                invoke5()
            }

            5 -> {
                invoke6()
            }

            // The seventh action was Braze's own, reaching its internals; nothing here builds it.
            else -> {
                // An index outside 0 to 5 can only come through the primary constructor, and it
                // fails here on the first invoke rather than at construction.
                throw IllegalArgumentException("No action at index $lambdaIndex")
            }
        }

    /**
     * Runs smart help only when it has not fired yet and the current shouldFire predicate returns
     * true, then records the firing in private preferences and in both state flags. The trigger
     * flag is reset on every call, whether or not help fired, so the caller can raise it again.
     */
    private fun invoke1() {
        val smartHelpFired = firstCapture as MutableState<Boolean>
        val context = fifthCapture as Context
        val shouldFire = secondCapture as MutableState<() -> Boolean>
        val smartHelpShown = thirdCapture as MutableState<Boolean>
        val triggerState = fourthCapture as MutableState<Boolean>
        if (!smartHelpFired.value && shouldFire.value.invoke()) {
            VizbeeContext.getInstance().smartHelp(context)
            val prefs = context.getSharedPreferences("castable_video_prefs", Context.MODE_PRIVATE)
            // Persists the firing beyond this in-memory state; the core-ktx edit helper applies
            // the change asynchronously by default.
            prefs.edit { putBoolean("smart_help_has_fired", true) }
            smartHelpFired.value = true
            smartHelpShown.value = true
        }
        triggerState.value = false
    }

    /**
     * Handles a tap on an article's featured video: logs a content click, opens full screen, and
     * then logs a video play with position and length, but only if a current video is loaded.
     */
    private fun invoke2() {
        val analyticsViewModel = firstCapture as AnalyticsViewModel
        val assetModel = secondCapture as LeadAssetModel
        val headerText = thirdCapture as String
        val onFullScreenClick = fourthCapture as (Boolean) -> Unit
        val videoItemViewModel = fifthCapture as ArticleVideoViewModel
        // Falls back to an empty id when the asset has no videos or the first video has no id.
        val videoId =
            assetModel.videos
                ?.firstOrNull()
                ?.id
                .orEmpty()
        val source = "Article Featured Video"
        analyticsViewModel.trackContentClick(
            videoId,
            headerText,
            "video",
            source,
            "ARTICLE",
            "CONTENT",
        )
        onFullScreenClick.invoke(true)
        val durationMs = videoItemViewModel.durationMs
        val video = videoItemViewModel.currentVideo.value
        if (video != null) {
            val productAnalytics = videoItemViewModel.productAnalytics
            val props =
                videoItemViewModel.buildVideoAnalyticsProps(
                    video,
                    source,
                    1,
                    videoItemViewModel.positionMs.value,
                    durationMs.value,
                    "", // no previous page path is kept, as in the video tab's events
                )
            // Prefer the tracked duration (ms) in seconds, else the video's own length.
            val videoLengthSecs: Long? = durationMs.value?.let { it / 1000L } ?: video.length?.toLong()
            productAnalytics.trackVideoPlay(props + ("video_length_secs" to videoLengthSecs))
        }
    }

    /**
     * Logs the See All tap together with the feature flag name, passes the possibly null
     * coordinates to the caller, then asks the view model to navigate to the full list.
     */
    private fun invoke3() {
        val analyticsViewModel = firstCapture as AnalyticsViewModel
        val onSeeAllClick = secondCapture as (Double?, Double?) -> Unit
        val latitude = thirdCapture as Double?
        val longitude = fourthCapture as Double?
        val scoutViewModel = fifthCapture as ScoutViewModel
        val props =
            mapOf(
                "cta_name" to "See All",
                "cta_destination" to "Incident List",
                "feature_flag_viewed" to FEATURE_FLAG_NAME,
            )
        analyticsViewModel.productAnalytics.trackCtaTap(props)
        onSeeAllClick.invoke(latitude, longitude)
        scoutViewModel.onUiAction(ScoutUiAction.NavigateToFullList)
    }

    private fun invoke4() {
        val context = fifthCapture as Context
        val connectionState = firstCapture as MutableState<Boolean>
        val weatherScreenState = secondCapture as WeatherScreenState
        val durationText = thirdCapture as String
        val unitText = fourthCapture as String
        // Connectivity is rechecked on each call and stored, so the UI state reflects it even when
        // the refresh is skipped.
        connectionState.value =
            isConnected(
                context,
            )
        // Refreshes only while connected; when offline, the updated connection state is the only
        // effect.
        if (connectionState.value) {
            refreshWeather(context, weatherScreenState, durationText, unitText)
        }
    }

    /**
     * Shares a fixed forecast URL under the content's title, with a click listener built from the
     * location, screen state and props.
     */
    private fun invoke5() {
        val context = fifthCapture as Context
        val contentProps = firstCapture as ContentProps
        val locationUiModel = thirdCapture as LocationUiModel
        val weatherScreenState = fourthCapture as WeatherScreenState
        ShareUrlUtils.shareUrl(
            context,
            contentProps.title,
            "https://news.example/article/weather/forecast/forecast/523-af0c13d9-6593-4f63-bebe-809ab6037f5a",
            WeatherShareClickListener(
                locationUiModel,
                weatherScreenState,
                contentProps,
            ),
        )
    }

    /**
     * Builds an ArticleImage from the captured fields and hands it to the click callback; a null
     * caption becomes an empty string, while credit and title are cast as non-null.
     */
    private fun invoke6() {
        val onImageClick = firstCapture as (ArticleImage) -> Unit
        val url = secondCapture as String
        val caption = thirdCapture as String?
        val credit = fourthCapture as String
        val title = fifthCapture as String
        onImageClick.invoke(
            ArticleImage(
                url,
                caption.orEmpty(),
                credit,
                title,
            ),
        )
    }
}
