/*
 * Packs thirty unrelated single-argument callbacks into one Function1 class, so one type serves
 * scrolling, navigation, image loading, analytics, permissions, media, map and list-building call
 * sites. Each instance stores a case number and up to three captured values when it is built.
 * Later, invoke casts those values back to the types its case expects and applies them to the
 * argument. The two typed constructors fix cases 0 and 1. The general constructor takes the case
 * number from the caller, who must pass the captured values in the order and types that case casts
 * to, because a mismatch only shows up at invoke time as a ClassCastException.
 */
package androidx.compose.foundation.gestures

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast

import androidx.compose.animation.core.AnimationScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.internal.NavBackStackEntryImpl

import coil.compose.AsyncImagePainter
import coil.request.ErrorResult
import coil.request.NullRequestDataException

import com.amplitude.android.sessionreplay.SessionReplay
import com.amplitude.core.events.BaseEvent
import com.braze.BrazeUser
import com.braze.enums.Month
import com.braze.ui.UserJavascriptInterfaceBase
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import com.dorrino.na.android.`MainActivity$onCreate$lambda$0$20$0$16$0$$inlined$onDispose$1`
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.analytics.service.AmplitudeEngagementInitializer
import com.dorrino.na.core.analytics.service.SessionReplayInitializer
import com.dorrino.na.core.common.state.PermissionFlowState
import com.dorrino.na.core.common.util.StationNameUtils
import com.dorrino.na.core.common.util.emailPattern
import com.dorrino.na.core.common.util.controller.findActivity
import com.dorrino.na.core.designsystem.components.topics.`TopicListKt$TopicList$lambda$0$0$$inlined$itemsIndexed$default$2`
import com.dorrino.na.core.designsystem.components.topics.`TopicListKt$TopicList$lambda$0$0$$inlined$itemsIndexed$default$3`
import com.dorrino.na.core.domain.util.ScreenName
import com.dorrino.na.core.domain.util.getScreenName
import com.dorrino.na.core.navigation.NavState
import com.dorrino.na.core.navigation.ScoutDestination
import com.dorrino.na.core.ui.browser.openUrl
import com.dorrino.na.core.ui.components.article.video.ArticleVideoViewModel
import com.dorrino.na.core.ui.components.article.video.`FullscreenArticleHeaderVideoContainerKt$FullscreenArticleHeaderVideoContainer$lambda$18$0$$inlined$onDispose$1`
import com.dorrino.na.core.ui.components.livestream.`LivestreamPlayerKt$LivestreamPlayer$lambda$8$0$$inlined$onDispose$1`
import com.dorrino.na.core.ui.components.livestream.LivestreamViewModel
import com.dorrino.na.core.ui.nav.BottomBarViewModel
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.feature.profile.ui.screen.state.ProfileContentIntents
import com.dorrino.na.feature.scout.ui.screen.`ComposableSingletons$ScoutScreenKt`
import com.dorrino.na.feature.scout.ui.screen.ScoutScreenContent
import com.dorrino.na.feature.subscription.ui.waitlist.state.PaintedDoorWaitlistUiModel
import com.dorrino.na.feature.video.ui.screen.`WatchScreenKt$WatchScreen$lambda$12$0$$inlined$onDispose$1`
import com.dorrino.na.feature.weather.ui.screen.alert.newalert.`NewWeatherAlertListScreenKt$NewWeatherAlertListScreen$lambda$5$0$0$0$1$0$$inlined$items$default$3`
import com.dorrino.na.feature.weather.ui.screen.alert.newalert.`NewWeatherAlertListScreenKt$NewWeatherAlertListScreen$lambda$5$0$0$0$1$0$$inlined$items$default$4`
import com.dorrino.na.feature.weather.ui.screen.alert.newalert.`NewWeatherAlertListScreenKt$NewWeatherAlertListScreen$lambda$5$0$0$0$1$0$$inlined$items$default$7`
import com.dorrino.na.feature.weather.ui.screen.alert.newalert.`NewWeatherAlertListScreenKt$NewWeatherAlertListScreen$lambda$5$0$0$0$1$0$$inlined$items$default$8`
import com.dorrino.na.feature.weather.ui.screen.alert.settings.AlertSettingsViewModel
import com.dorrino.na.feature.weather.ui.screen.alert.settings.state.AlertToggleType
import com.dorrino.na.feature.weather.ui.screen.alert.state.SevereAlertModel
import com.dorrino.na.feature.weather.ui.screen.alert.state.WeatherAlertUiModel
import com.dorrino.na.feature.weather.ui.screen.radar.`InteractiveRadarScreenKt$InteractiveRadarScreen$5$1$5$1$1`
import com.weather.mapsdk.TWCMapView
import com.weather.mapsdk.container.AnimatorInfo
import com.weather.mapsdk.enums.AnimatorInfoStateSourceType
import com.weather.mapsdk.enums.TWCMapSDKStyle
import com.weather.mapsdk.layers.TWCMapSDKRasterLayer
import com.weather.pangea.mapbox.MapboxViewport
import com.weather.pangea.time.Animator
import com.weather.pangea.time.StoryBoard

import java.text.DateFormat

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Single-argument lambda shared by several call sites: [caseIndex] selects the body that runs,
 * and [first], [second] and [third] hold the values it captured.
 */
class e_2 : Function1<Any?, Any?> {

    /**
     * Set once at construction and never changed. Values 0 to 28 pick a numbered branch in invoke,
     * and every other value runs the final else branch.
     */
    val caseIndex: Int;

    /**
     * Stored untyped so that one class can hold the inputs of any case. Their meaning depends
     * wholly on caseIndex, and invoke casts them without checking.
     */
    val first: Any?;

    val second: Any?;

    val third: Any?;

    /**
     * Fixes case 0 and stores the node, the job and the nested scroll scope in first, second and
     * third, which is the order invoke reads them back.
     */
    constructor(
        contentInViewNode: ContentInViewNode,
        state: UpdatableAnimationState,
        job: Job,
        nestedScrollScope: NestedScrollScope,
    ) {
        this.caseIndex = 0
        this.first = contentInViewNode
        this.second = job
        this.third = nestedScrollScope
    }

    /**
     * Fixes case 1. lastValue and velocity are shared references, so the values invoke writes into
     * them stay visible to the code that created this instance.
     */
    constructor(
        lastValue: Ref.FloatRef,
        scrollScope: ScrollScope,
        velocity: Ref.FloatRef,
        flingBehavior: DefaultFlingBehavior,
    ) {
        this.caseIndex = 1
        this.first = lastValue
        this.second = scrollScope
        this.third = velocity
    }

    /**
     * General form for cases 2 onward. The caller passes the case number last and the values in
     * the slot order that case casts.
     */
    constructor(first: Any?, second: Any?, third: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Dispatches on caseIndex. Cases 2, 4, 5, 6, 7, 12, 14, 16 and 23 return a value the caller
     * uses; all other branches return Unit.
     */
    override fun invoke(input: Any?): Any? {
        when (caseIndex) {
            0 -> {
        val contentInViewNode = first as ContentInViewNode
        val job = second as Job
        val nestedScrollScope = third as NestedScrollScope

        // The argument is this step's scroll delta as a Float.
        val floatValue = input as Float
        // f is +1 or -1 depending on k. The delta is multiplied by f going in and the result is
        // multiplied by f again coming out, so f3 has the same sign convention as floatValue.
        val f = if (contentInViewNode.k) 1.0f else -1.0f
        val f2 = f * floatValue
        val scrollingLogic = contentInViewNode.j
        val f3 =
            scrollingLogic.i(
                scrollingLogic.g(nestedScrollScope.a(scrollingLogic.g(scrollingLogic.j(f2)))),
            ) * f
        // When the consumed amount is smaller in magnitude than the offered delta, the job is
        // cancelled, as the message says. For example, input 20 and f3 12 cancels, while f3 20
        // lets the animation continue.
        if (Math.abs(f3) < Math.abs(floatValue)) {
            job.cancel(
                CancellationException(
                    "Scroll animation cancelled because scroll was not consumed ($f3 < $floatValue)",
                    null,
                ),
            )
        }

        return Unit
            }
            1 -> {
        val lastValue = first as Ref.FloatRef
        val scrollScope = second as ScrollScope
        val velocity = third as Ref.FloatRef

        val animationScope = input as AnimationScope<*, *>
        // f is the step since the last frame. For example, lastValue 10 and a current value of 25
        // give f = 15, which is handed to scrollScope.d, and d is what it returns.
        val f = (animationScope.e.value as Number).toFloat() - lastValue.element
        val d = scrollScope.d(f)
        // lastValue is updated only after d runs, so the next frame's delta starts from this
        // frame's value even when this step was not fully consumed. velocity is copied from b() so
        // the creator can read the latest value afterwards.
        lastValue.element = (animationScope.e.value as Number).toFloat()
        velocity.element = (animationScope.b() as Number).toFloat()
        // a() is called when more than half a unit goes unconsumed. For example, f = 15 and d = 14
        // gives a difference of 1, which is greater than 0.5.
        if (Math.abs(f - d) > 0.5f) {
            animationScope.a()
        }

        return Unit
            }
            2 -> {
                // Case 2 passes a back stack entry through the navigator and returns a nullable
                // entry.
                val navigator = first as Navigator<NavDestination>
                val navOptions = second as NavOptions?
                val navigatorExtras = third as Navigator.Extras?

                val navBackStackEntry = input as NavBackStackEntry
                val navBackStackEntryImpl: NavBackStackEntryImpl = navBackStackEntry.p
                val destination: NavDestination? = navBackStackEntry.j
                var result: NavBackStackEntry? = null
                // A null destination gives null. A null return from navigator.c also gives null.
                if (destination != null) {
                    val navigatedDestination =
                        navigator.c(
                            destination,
                            navBackStackEntryImpl.a(),
                            navOptions,
                            navigatorExtras,
                        )
                    if (navigatedDestination != null) {
                        // If the navigator returns the same destination, the original entry object
                        // is reused. For any other destination, the result comes from
                        // navigator.b().a, given that destination and the arguments produced by
                        // its b() from the entry's a().
                        result =
                            if (navigatedDestination == destination) {
                                navBackStackEntry
                            } else {
                                navigator.b().a(navigatedDestination, navigatedDestination.b(navBackStackEntryImpl.a()))
                            }
                    }
                }
                return result
            }
            3 -> {
                // Case 3 sends each image state to the matching optional callback. Empty states,
                // and states whose callback is null, do nothing.
                val onLoading = first as Function1<AsyncImagePainter.State, Unit>?
                val onSuccess = second as Function1<AsyncImagePainter.State, Unit>?
                val onError = third as Function1<AsyncImagePainter.State, Unit>?
                val state = input as AsyncImagePainter.State
                when (state) {
                    is AsyncImagePainter.State.Loading -> onLoading?.invoke(state)
                    is AsyncImagePainter.State.Success -> onSuccess?.invoke(state)
                    is AsyncImagePainter.State.Error -> onError?.invoke(state)
                    is AsyncImagePainter.State.Empty -> Unit
                }
                return Unit
            }
            4 -> {
                // Case 4 rewrites an image state so that it carries the captured painters.
                val placeholder = first as Painter?
                val fallback = second as Painter?
                val error = third as Painter?
                val state = input as AsyncImagePainter.State
                    // A Loading state is rebuilt with the placeholder when one exists; otherwise
                    // the original state is returned unchanged.
                    return if (state is AsyncImagePainter.State.Loading) {
                        if (placeholder != null) AsyncImagePainter.State.Loading(placeholder) else state
                    } else {
                        if (state is AsyncImagePainter.State.Error) {
                            val result: ErrorResult = state.b
                            // An error caused by NullRequestDataException uses only the fallback
                            // painter. If fallback is null, the state is returned unchanged even
                            // when an error painter exists. Every other error uses the error
                            // painter when present.
                            if (result.c is NullRequestDataException) {
                                if (fallback != null) {
                                    return AsyncImagePainter.State.Error(fallback, result)
                                }
                            } else if (error != null) {
                                return AsyncImagePainter.State.Error(error, result)
                            }
                        }
                        state
                    }
            }
            // Case 5 forwards the three captured values plus the Braze user to
            // UserJavascriptInterfaceBase.j and returns its result.
            5 -> return UserJavascriptInterfaceBase.j(
                first as Int?,
                second as Month,
                third as Int?,
                input as BrazeUser,
            )
            // Case 6 forwards to UserJavascriptInterfaceBase.l in the same way, with a String and
            // two nullable Doubles.
            6 -> return UserJavascriptInterfaceBase.l(
                first as String,
                second as Double?,
                third as Double?,
                input as BrazeUser,
            )
            // Case 7 adds an observer to the lifecycle owner and returns a disposal object.
            7 -> {
        val lifecycleOwner        = first as LifecycleOwner
        val bottomBarViewModel        = second as BottomBarViewModel
        val showBottomBar        = third as MutableState<Any?>

        // Builds c with tag 2 around the view model and state, and registers it through
        // lifecycle.a. The returned object receives the same owner and the same c, so later
        // cleanup can reach this exact instance.
        val c =
            androidx.core.view.c(2, bottomBarViewModel, showBottomBar)
        lifecycleOwner.lifecycle.a(c)
        return `MainActivity$onCreate$lambda$0$20$0$16$0$$inlined$onDispose$1`(lifecycleOwner, c)
            }
            8 -> {
        val amplitudeEngagementInitializer = first as AmplitudeEngagementInitializer

        // Read before the event is examined; the session replay check further down depends on it.
        val sessionReplayInitializer: SessionReplayInitializer = amplitudeEngagementInitializer.sessionReplayInitializer
        val userId = second as String?
        val sessionId = third as Long?

        val baseEvent = input as BaseEvent
        // Only these two survey event types call onSurveyClosed, and they do so before enrichment,
        // whether or not the event has properties.
        if (baseEvent.eventType == "[Guides-Surveys] Survey Dismissed" ||
            baseEvent.eventType == "[Guides-Surveys] Survey Completed"
        ) {
            amplitudeEngagementInitializer.onSurveyClosed?.invoke()
        }
        // The match is case-sensitive because ignoreCase is false. Only Guides-Surveys events are
        // enriched and re-tracked; all other events pass through untouched.
        if (baseEvent.eventType.startsWith("[Guides-Surveys]", false)) {
            val map = baseEvent.eventProperties
            // Each put checks eventProperties for null again. When the properties are null,
            // nothing is added and the tracked map is empty.
            if (map != null) {
                map.put("user_id", userId)
            }
            val map2 = baseEvent.eventProperties
            if (map2 != null) {
                map2.put("sessionId", sessionId)
            }
            val map3 = baseEvent.eventProperties
            if (map3 != null) {
                // A null result from callLetters becomes an empty string, so the call_letters key
                // is always written when the map exists.
                val stationName = StationNameUtils.callLetters("523".toInt()) ?: ""
                map3.put("call_letters", stationName)
            }
            val map4 = baseEvent.eventProperties
            if (map4 != null) {
                map4.put("product", "mobile")
            }
            val map5 = baseEvent.eventProperties
            if (map5 != null) {
                map5.put("os_name", "Android")
            }
            // AmplitudeSessionId is added only after session replay has initialised. The !! relies
            // on isInitialized() returning true only when sessionReplay is non-null.
            if (sessionReplayInitializer.isInitialized()) {
                val map6 = baseEvent.eventProperties
                if (map6 != null) {
                    val sessionReplay: SessionReplay = sessionReplayInitializer.sessionReplay!!
                    map6.put("AmplitudeSessionId", sessionReplay.getSessionId())
                }
            }
            val productAnalytics: ProductAnalytics = amplitudeEngagementInitializer.productAnalytics
            val properties = baseEvent.eventProperties
            // toMap copies the properties into a read-only map. Null properties are tracked with
            // an empty map.
            productAnalytics.trackEvent(baseEvent.eventType, properties?.toMap() ?: emptyMap())
        }

        return Unit
            }
            9 -> {
                // Case 9 handles the result of a location permission request.
                val flow = first as MutableStateFlow<PermissionFlowState>
                val context = second as Context
                val onResult = third as State<Function1<Any?, Unit>>

                val permissions = input as Map<String, Any?>
        // Either permission counts as granted. The == true check treats a missing key or a
        // non-Boolean value as not granted.
        val isGranted =
            permissions["android.permission.ACCESS_FINE_LOCATION"] == true ||
            permissions["android.permission.ACCESS_COARSE_LOCATION"] == true
        val permissionFlowState: PermissionFlowState

        if (isGranted) {
            onResult.value.invoke(true)
            permissionFlowState = PermissionFlowState.LocationGranted
        } else {
            // Permanent denial needs three things: an activity reachable from the context, neither
            // permission equal to PERMISSION_GRANTED (0), and no rationale to show for fine
            // location. In every other case the result is plain LocationDenied. For example, if no
            // activity is found, the result is always LocationDenied.
            val activity = findActivity(context)
            if (activity != null &&
                ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.ACCESS_FINE_LOCATION",
                ) !=
                0 &&
                ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.ACCESS_COARSE_LOCATION",
                ) !=
                0 &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_FINE_LOCATION")
            ) {
                onResult.value.invoke(false)
                permissionFlowState = PermissionFlowState.LocationPermanentlyDenied
            } else {
                onResult.value.invoke(false)
                permissionFlowState = PermissionFlowState.LocationDenied
            }
        }

        // The flow is updated only after the callback has run, so the callback's effects happen
        // before collectors see the new state.
        flow.value = permissionFlowState
        return Unit
            }
            10 -> {
                // Case 10 records a touch and moves the thumb to a clamped frame index.
                val didUserTouchThisFrame = first as MutableState<Boolean>
                val captureCurrentFrameIndex= second as State<Number>
                val thumbIndex = third as MutableState<Long>

        val longValue = input as Long
        didUserTouchThisFrame.value = true
        // Clamps the index to the range 0 through the current frame index. For example, with a
        // maximum of 7, an input of 12 becomes 7 and -3 becomes 0. A negative maximum makes
        // coerceIn throw IllegalArgumentException.
        thumbIndex.value = longValue.coerceIn(0L, captureCurrentFrameIndex.value.toLong())
        return Unit
            }
            11 -> {
                // Case 11 adds one lazy list row per topic.
                val topics = first as List<Any?>
                val selectedTopics = second as Set<Any?>
                val onTopicToggle = third as Function2<Any?, Any?, Unit>

                val lazyListScope = input as LazyListScope
        val size = topics.size
        // contentType and itemContent both capture topics. itemContent receives the list twice, in
        // the first and last positions.
        val contentType = `TopicListKt$TopicList$lambda$0$0$$inlined$itemsIndexed$default$2`(topics)
        val itemContent = `TopicListKt$TopicList$lambda$0$0$$inlined$itemsIndexed$default$3`(
            topics,
            selectedTopics,
            onTopicToggle,
            topics,
        )
        // Null keys make rows identified by position, so reordering topics rebinds rows by index.
        lazyListScope.items(size, null, contentType, ComposableLambdaImpl(2039820996, itemContent, true))
        return Unit
            }
            12 -> {
                // Case 12 returns a disposal object built from the window, the view model and the
                // system bars controller.
                val window = first as Window
                val viewModel = second as ArticleVideoViewModel
                val systemBarsController = third as WindowInsetsControllerCompat

                return `FullscreenArticleHeaderVideoContainerKt$FullscreenArticleHeaderVideoContainer$lambda$18$0$$inlined$onDispose$1`(
                    window,
                    viewModel,
                    systemBarsController,
                )
            }
            13 -> {
                // Case 13 opens a tapped link.
                val context = first as Context
                val browserCallback = second as Function0<Unit>
                val onLinkOpened = third as Function0<Unit>

                val rawUrl = input as String
                // openUrl runs before onLinkOpened, so the notification follows the attempt to
                // open the link.
                openUrl(context, rawUrl, browserCallback)
                onLinkOpened.invoke()
                return Unit
            }
            14 -> {
                val lifecycleOwner = first as LifecycleOwner
                val livestreamViewModel = second as LivestreamViewModel
                val playerView = third as PlayerView

        val c =
            androidx.core.view.c(3, livestreamViewModel, playerView)
        lifecycleOwner.lifecycle.a(c)
        return `LivestreamPlayerKt$LivestreamPlayer$lambda$8$0$$inlined$onDispose$1`(lifecycleOwner, c)
            }
            15 -> {
                // Case 15 reports a capture or shows a message, depending on the OS version.
                val onShotCaptured = first as Function1<List<Any?>, Unit>
                val context = second as Context
                val message = third as String

                // On API 28 and above, the callback receives an empty list. Below that, a Toast
                // with duration 0 (LENGTH_SHORT) shows the captured message.
                if (Build.VERSION.SDK_INT >= 28) {
                    onShotCaptured.invoke(emptyList())
                } else {
                    Toast.makeText(context, message, 0).show()
                }
                return Unit
            }
            16 -> {
                val context = first as Context
                val exoPlayer = second as ExoPlayer
                val playerState = third as MutableState<Any?>

                val backgroundColor = Color.b
                // A new PlayerView is created on every invoke. playerState is written inside
                // apply, so it already holds the player when the view is returned.
                return PlayerView(context, null).apply {
                        playerState.value = exoPlayer
                        useController = false
                        // The view uses no playback controls and the same background colour for
                        // both the view and the shutter.
                        resizeMode = 2
                        setBackgroundColor(backgroundColor.toArgb())
                        setShutterBackgroundColor(backgroundColor.toArgb())
                        // The view fills its parent in both directions.
                        layoutParams = ViewGroup.LayoutParams(  /* width = */
                            ViewGroup.LayoutParams.MATCH_PARENT, /* height = */
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        )
                    }
            }
            17 -> {
                // Case 17 forwards the tapped string together with the captured coordinates, with
                // the input placed first.
                val onMapTapped = first as Function3<String?, Double?, Double?, Unit>
                val latitude = second as Double?
                val longitude = third as Double?

                onMapTapped.invoke(input as String, latitude, longitude)
                return Unit
            }
            18 -> {
        // Case 18 handles a distance unit toggle request.
        val isDistanceUnitMiles = first as MutableState<Boolean>
        val onPreferenceToggled = (second as ProfileContentIntents).onPreferenceToggled
        val onPermissionDenied = third as Function0<Unit>


        // For true with isDistanceUnitMiles set, it calls onPreferenceToggled(true). For true
        // without it, onPermissionDenied runs and the preference is not changed. For false, it
        // always calls onPreferenceToggled(false).
        if (input as Boolean) {
            if (isDistanceUnitMiles.value) {
                onPreferenceToggled.invoke(true)
            } else {
                onPermissionDenied.invoke()
            }
        } else {
            onPreferenceToggled.invoke(false)
        }
        return Unit
            }
            19 -> {
        // Case 19 adds or removes the weather alerts topic and reports the change.
        val state = first as MutableState<Set<String?>>
        val set = second as Set<String?>
        val onAlertToggleChanged = third as Function2<String?, Boolean, Unit>

                val enabled = input as Boolean
        // The new value is built from the captured set, not from state.value. For example, with
        // set {a}, enabling gives {a, weather-alerts} and disabling gives {a}. Adding a topic
        // already present, or removing one that is absent, leaves the set as it is.
        state.value =
            if (enabled) {
                set + "weather-alerts"
            } else {
                set - "weather-alerts"
            }
        // The callback runs after the state is written, with the same key and flag.
        onAlertToggleChanged.invoke("weather-alerts", enabled)
        return Unit
            }
            20 -> {
                // Case 20 navigates to the incident detail screen for the given id, recording the
                // incident list as the source screen.
                val navState = first as NavState
                val latitude = second as Double?
                val longitude = third as Double?

                val incidentId = input as String
                // Only the route is given; the remaining navigate parameters keep their defaults.
                NavigationController.`navigate$default`(
                    navState.navController,
                    ScoutDestination.DetailScreen.createRoute(
                        incidentId,
                        getScreenName(ScreenName.INCIDENT_LIST),
                        latitude,
                        longitude,
                    ),
                    null,
                    null,
                    6,
                    null,
                )
                return Unit
            }
            21 -> {
        // Case 21 fills the scout screen list.
        val scoutItems = first as Function3<Any?, Any?, Any?, Unit>
        val onLegendToggle = second as Function1<Any?, Unit>
        val onZoomChanged = third as Function2<Any?, Any?, Unit>

        val lazyListScope = input as LazyListScope
        // The fixed header item is added before the content item, which sets their order in the
        // list.
        lazyListScope.item(content = `ComposableSingletons$ScoutScreenKt`.a)
        val scoutContent = ScoutScreenContent(scoutItems,
            onLegendToggle,
            onZoomChanged,
            1)
        lazyListScope.item(content = ComposableLambdaImpl(634412669, scoutContent, true))
        return Unit
            }
            22 -> {
                // Case 22 handles the waitlist sign-up action.
                val keyboardController = first as SoftwareKeyboardController?
                val uiModel = second as PaintedDoorWaitlistUiModel
                val onSignUp = third as Function0<Unit>

                // a() is called before validation, so it runs even when the email is rejected.
                keyboardController?.a()
                val email = uiModel.email
                // isNotBlank short-circuits, so emailPattern.e never sees a blank email. onSignUp
                // runs only when both checks pass.
                if (email.isNotBlank() && emailPattern.e(email)) {
                    onSignUp.invoke()
                }
                return Unit
            }
            23 -> {
        // Case 23 uses the same registration pattern as case 7, with tag 4 and the activity plus
        // the watch state.
        val lifecycleOwner = first as LifecycleOwner
        val activity = second as Activity
        val isWatchEventAction = third as MutableState<Any?>

        val c =
            androidx.core.view.c(4, activity, isWatchEventAction)
        lifecycleOwner.lifecycle.a(c)
        return `WatchScreenKt$WatchScreen$lambda$12$0$$inlined$onDispose$1`(lifecycleOwner, c)
            }
            24 -> {
        // Case 24 builds the alert list, with an optional severe section followed by the regular
        // alerts.
        val weatherAlertUiModel = first as WeatherAlertUiModel
        val analyticsViewModel = second as AnalyticsViewModel
        val alertUiModels = third as ArrayList<Any?>

        val lazyListScope = input as LazyListScope
        // Severe alerts get their own section only when at least one has level 3.
        if (weatherAlertUiModel.severeAlerts.any { alert: SevereAlertModel -> alert.severity == 3 }) {
            // When the section is shown, every severe alert is listed, including those below level
            // 3. Both sections use the same composable key.
            val severeAlerts = weatherAlertUiModel.severeAlerts
            val size = severeAlerts.size
            val contentType = `NewWeatherAlertListScreenKt$NewWeatherAlertListScreen$lambda$5$0$0$0$1$0$$inlined$items$default$3`(severeAlerts)
            val itemContent = `NewWeatherAlertListScreenKt$NewWeatherAlertListScreen$lambda$5$0$0$0$1$0$$inlined$items$default$4`(
                severeAlerts,
                analyticsViewModel,
                alertUiModels,
            )
            lazyListScope.items(size, null, contentType, ComposableLambdaImpl(802480018, itemContent, true))
        }
        // Regular alerts are always appended after the severe section. An empty list adds no rows.
        val alerts = weatherAlertUiModel.alerts
        val size = alerts.size
        val contentType = `NewWeatherAlertListScreenKt$NewWeatherAlertListScreen$lambda$5$0$0$0$1$0$$inlined$items$default$7`(alerts)
        val itemContent = `NewWeatherAlertListScreenKt$NewWeatherAlertListScreen$lambda$5$0$0$0$1$0$$inlined$items$default$8`(
            alerts,
            analyticsViewModel,
            alertUiModels,
        )
        lazyListScope.items(size, null, contentType, ComposableLambdaImpl(802480018, itemContent, true))
        return Unit
            }
            25 -> {
        // Case 25 handles the notification permission prompt result.
        val pendingToggle = first as MutableState<Pair<AlertToggleType, Boolean>?>
        val alertSettingsViewModel = second as AlertSettingsViewModel
        val analyticsViewModel = third as AnalyticsViewModel

                val granted = input as Boolean
        // The prompt response is logged for both granted and denied, before any pending toggle is
        // applied.
        analyticsViewModel.analyticsTracker.track(
            mapOf(
                "screen_name" to getScreenName(ScreenName.ALERT_SETTINGS),
                "screen_type" to "WEATHER_ALERTS",
                "module_name" to null,
                "previous_screen_name" to getScreenName(ScreenName.WEATHER_TAB),
                "prompt_name" to "Notification Prompt",
                "prompt_response" to if (granted) "granted" else "denied",
                "prompt_type" to "push",
            ),
        )
        val pending = pendingToggle.value
        // The saved toggle is applied only when permission was granted and a toggle was pending.
        if (granted && pending != null) {
            alertSettingsViewModel.updateAlertToggle(pending.first, pending.second)
        }
        // Cleared in every case, so a pending toggle is never applied by a later prompt.
        pendingToggle.value = null
        return Unit
            }
            26 -> {
        // Case 26 submits the current query, then calls a() on the keyboard controller if there is
        // one.
        val onSearch = first as Function1<String, Unit>
        val searchQuery = second as String
        val focusManager = third as SoftwareKeyboardController?

        onSearch.invoke(searchQuery)
        focusManager?.a()
        return Unit
            }
            27 -> {
        // Case 27 forwards the map view, style, load callback and viewport to TWCMapView.a.
        val mapView = first as TWCMapView
        val style = second as TWCMapSDKStyle
        val onStyleLoaded = third as `InteractiveRadarScreenKt$InteractiveRadarScreen$5$1$5$1$1`

        TWCMapView.a(mapView, style, onStyleLoaded, input as MapboxViewport)
        return Unit
            }
            28 -> {
        // Case 28 updates the layer's animator info when the animation frame changes.
        val twcMapSDKRasterLayer = first as TWCMapSDKRasterLayer
        val dateFormat = second as DateFormat
        val animator = third as Animator

        val frameIndex = input as Int
        // The existing info is copied with new values, so fields not listed keep their current
        // values.
        val animatorInfo: AnimatorInfo = twcMapSDKRasterLayer.g()
        // The animator's current time is read twice, once for the formatted label and once for the
        // raw value.
        val timeLabel = dateFormat.format(animator.M().d())
        val frameTime = animator.M().d()
        val storyBoard: StoryBoard = animator.e
        // Two values are derived from the frame index and the storyboard's a through c and f. The
        // source is marked FRAME_CHANGED.
        twcMapSDKRasterLayer.h(
            AnimatorInfo.a(
                animatorInfo,
                false,
                timeLabel,
                frameTime,
                TWCMapSDKRasterLayer.c(frameIndex, storyBoard.a),
                0,
                0L,
                TWCMapSDKRasterLayer.f(frameIndex, storyBoard.a),
                AnimatorInfoStateSourceType.FRAME_CHANGED,
                49,
            ),
        )
        return Unit
            }
            else -> {
        // The fallback case forwards a value only when its key differs from the last key seen.
        val keySelector = first as Function1<Any?, Any?>
        val lastKey = second as Ref.ObjectRef<Any?>
        val onChanged = third as Function1<Any?, Any?>

        // Only forward the value when its selected key differs from the last one seen.
        val key = keySelector.invoke(input)
        // Keys are compared with equals. For the keys A, A, B, onChanged runs on the first and
        // third calls. The first call always fires unless the initial lastKey already equals the
        // key.
        if (key != lastKey.element) {
            lastKey.element = key
            onChanged.invoke(input)
        }
        return Unit
            }
        }
    }

}
