/*
 * Runs one of seventeen unrelated no-argument callbacks, chosen by caseIndex and fed by four
 * untyped slots that each branch casts to the types it needs. Between them the branches restart an
 * infinite-transition animation, replay movable content in a composer, move a WorkManager job to
 * the foreground, set up a YouTube player WebView, navigate, handle notification and location
 * permission prompts, share content, log analytics events, reset drag state and call into Braze.
 * Nothing is shared between branches: each invoke reads only the four slots fixed at construction.
 * The branch runs on every invoke, so it repeats each time the callback is called.
 */
package androidx.compose.animation.core

import callbacks.PlayerViewUpdater
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Handler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SlotReader
import androidx.compose.runtime.SnapshotMutableStateImpl
import androidx.compose.runtime.State
import androidx.compose.runtime.changelist.ChangeList
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.work.ForegroundInfo
import androidx.work.Logger
import androidx.work.impl.Processor
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.foreground.SystemForegroundDispatcher
import androidx.work.impl.foreground.SystemForegroundService
import androidx.work.impl.model.generationalId
import androidx.work.impl.utils.WakeLocks
import androidx.work.impl.utils.WorkForegroundUpdater
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.LegacyYouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.`WebViewYouTubePlayer$initWebView$2`
import com.dorrino.na.core.common.state.PermissionFlowState
import com.dorrino.na.core.common.util.ShareUrlUtils
import com.dorrino.na.core.common.util.controller.LocationPermissionController
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.ForecastOverviewState
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.WeatherWidgetItem
import com.dorrino.na.core.domain.entity.content.full.Metadata
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.domain.util.ScreenName
import com.dorrino.na.core.domain.util.analyticsScreenName
import com.dorrino.na.core.navigation.AppDestination
import com.dorrino.na.core.navigation.NavState
import com.dorrino.na.core.ui.components.home.ShareClickListener
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.permissions.PermissionsViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.feature.onboarding.ui.flows.permission.NotificationsFlowViewModel
import com.dorrino.na.feature.onboarding.ui.flows.personalization.setMutableFlag
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.state.UGCUiAction
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.state.UGCUiModel
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.viewmodel.UGCViewModel
import com.dorrino.na.feature.weather.ui.screen.WeatherScreenState
import com.dorrino.na.feature.weather.ui.screen.location.user.state.DragDropState
import com.dorrino.na.feature.weather.ui.screen.trackLocationPermissionCta
import com.wnep.localtv.R
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/**
 * Holds four positional arguments and a branch index, and implements Function0 by switching on
 * that index in invoke; the meaning of each slot depends entirely on caseIndex.
 */
class e_2(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val fourthArg: Any?,
    val caseIndex: Int,
) : Function0<Any?> {
    /**
     * Builds the branch-0 callback. The arguments are reordered on the way in: the state object
     * goes to thirdArg and targetValue goes to secondArg, which is the layout branch 0 reads back.
     */
    constructor(initialValue: Number, specParams: InfiniteTransition.TransitionAnimationState<*, *>, targetValue: Number, animationSpec: InfiniteRepeatableSpec<*>) : this(initialValue, targetValue, specParams, animationSpec, 0)

    /**
     * Every branch casts its slots without checks, so a slot holding the wrong type throws
     * ClassCastException. Indices 0 to 15 have their own branch, and any other index falls through
     * to the last one.
     */
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                val transitionState = firstArg as Number
                @Suppress("UNCHECKED_CAST")
                val animValue = thirdArg as InfiniteTransition.TransitionAnimationState<Any?, AnimationVector>
                val targetValue = secondArg as Number
                @Suppress("UNCHECKED_CAST")
                val animationSpec = fourthArg as InfiniteRepeatableSpec<Any?>
                // Work is done only when the first or second argument differs from what the state
                // last stored in i and j. Equal values make the call a no-op, so invoking it
                // repeatedly with unchanged arguments does not restart anything.
                if (transitionState != animValue.i || targetValue != animValue.j) {
                    animValue.i = transitionState
                    animValue.j = targetValue
                    // A fresh TargetBasedAnimation is built from the spec, the state's k value and
                    // the new initial and target values. It replaces the previous one rather than
                    // adjusting it.
                    animValue.n =
                        TargetBasedAnimation(animationSpec, animValue.k, transitionState, targetValue, null)
                    // The owning transition's snapshot-backed Boolean is set to true. Because this
                    // is snapshot state, readers of it in composition are told about the change.
                    @Suppress("UNCHECKED_CAST")
                    (animValue.`this$0`.b as SnapshotMutableStateImpl<Boolean>).setValue(
                        java.lang.Boolean.valueOf(true),
                    )
                    animValue.o = false
                    animValue.p = true
                }
                return Unit
            }

            1 -> {
                val composer = firstArg as ComposerImpl
                val previousChangeList = secondArg as ChangeList
                val previousReader = thirdArg as SlotReader
                val reference = fourthArg as MovableContentStateReference
                // The current values of the writer's b field and the composer's G, o and v fields
                // are captured first, so the finally blocks can put them back after the content
                // runs.
                val writer = composer.M
                val oldChangeList = writer.b
                val oldReader = composer.G
                val oldNodes = composer.o
                val oldScopes = composer.v
                // Runs the movable content against the given change list and reader, then restores the composer.
                try {
                    // The passed change list and reader are swapped in, and o and v are cleared,
                    // for the duration of the i0 call only.
                    writer.b = previousChangeList
                    composer.o = null
                    composer.v = null
                    composer.G = previousReader
                    val oldEnd = writer.e
                    // The writer's e flag is forced to false only around i0. The inner finally
                    // restores it before the outer finally restores the other fields, so state
                    // unwinds in reverse order of setup even if i0 throws.
                    try {
                        writer.e = false
                        composer.i0(reference.a, reference.g, reference.b)
                    } finally {
                        writer.e = oldEnd
                    }
                } finally {
                    // The restore steps run whether i0 returns normally or throws, so the composer
                    // never keeps the temporary change list or reader.
                    composer.G = oldReader
                    composer.o = oldNodes
                    composer.v = oldScopes
                    writer.b = oldChangeList
                }
                return Unit
            }

            2 -> {
                val updater = firstArg as WorkForegroundUpdater
                val id = secondArg as UUID
                val foregroundInfo = thirdArg as ForegroundInfo
                val appContext = fourthArg as Context
                val stringId = id.toString()
                // The work spec is looked up by the string form of the UUID. A missing spec, or
                // one whose b.a() check is true, is rejected with the exception below.
                val spec = updater.c.k(stringId)
                // This enforces the rule stated in the message: foreground promotion is only
                // allowed while the worker has not yet returned its Result.
                if (spec == null || spec.b.a()) {
                    throw IllegalStateException(
                        "Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.",
                    )
                } else {
                    val processor = updater.b
                    // The processor's lock guards its two worker maps, so the move from g to f and
                    // the wake-lock setup happen atomically with respect to other processor calls.
                    synchronized(processor.k) {
                        Logger.e().f(Processor.l, "Moving WorkSpec ($stringId) to the foreground")
                        val workerWrapper =
                            processor.g.remove(stringId) as WorkerWrapper?
                        if (workerWrapper != null) {
                            // The wake lock is created and acquired only when none is held yet.
                            // Moving a second worker to the foreground reuses the same lock
                            // instead of acquiring another one.
                            if (processor.a == null) {
                                processor.a = WakeLocks.b(processor.b, "ProcessorForegroundLck")
                                processor.a
                                    .acquire()
                            }
                            // The worker is re-registered in f under the same id it was removed
                            // from g with, and a foreground-service start intent is built for its
                            // generational id. If no worker was found in g, this whole step is
                            // skipped silently.
                            processor.f.put(stringId, workerWrapper)
                            val intent =
                                SystemForegroundDispatcher.a(
                                    processor.b,
                                    workerWrapper.a.generationalId(),
                                    foregroundInfo,
                                )
                            ContextCompat.startForegroundService(processor.b, intent)
                        }
                        Unit
                    }
                    // This inner id shadows the UUID above. It carries the spec's workspec id and
                    // generation, which are written into the notify intent as two separate extras.
                    val id = spec.generationalId()
                    val TAG = SystemForegroundDispatcher.r
                    val intent = Intent(appContext, SystemForegroundService::class.java)
                    intent.setAction("ACTION_NOTIFY")
                    intent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.a)
                    intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.b)
                    intent.putExtra("KEY_NOTIFICATION", foregroundInfo.c)
                    intent.putExtra("KEY_WORKSPEC_ID", id.a)
                    intent.putExtra("KEY_GENERATION", id.b)
                    // The ACTION_NOTIFY intent goes out even when no worker was moved, and the
                    // branch returns null instead of Unit.
                    appContext.startService(intent)
                    return null
                }
            }

            3 -> {
                val playerView = firstArg as LegacyYouTubePlayerView
                val playerOptions = secondArg as IFramePlayerOptions
                val jsQuery = thirdArg as String?
                val abstractYouTubePlayerListener = fourthArg as AbstractYouTubePlayerListener
                val yearlyPlayer = playerView.i
                // Wraps the listener so the player can report readiness to it. The 17 is passed
                // through unchanged.
                val youTubePlayerReadyCallback = PlayerViewUpdater(abstractYouTubePlayerListener, 17)
                yearlyPlayer.l = youTubePlayerReadyCallback
                val webSettings = yearlyPlayer.settings
                webSettings.javaScriptEnabled = true
                webSettings.mediaPlaybackRequiresUserGesture = false
                // -1 is WebSettings.LOAD_DEFAULT. JavaScript is enabled and autoplay without a
                // user gesture is allowed, because the player page is a script-driven IFrame
                // player.
                webSettings.cacheMode = -1
                // Two Java objects are exposed to the page's JavaScript under these fixed names,
                // so the bundled HTML must call them by exactly these names.
                yearlyPlayer.addJavascriptInterface(yearlyPlayer.n, "YouTubePlayerBridge")
                yearlyPlayer.addJavascriptInterface(yearlyPlayer.j, "YouTubePlayerCallbacks")
                val inputStream: InputStream = yearlyPlayer.resources
                    .openRawResource(R.raw.ayp_youtube_player)
                // The raw HTML resource is read as UTF-8 and joined with newlines, and use closes
                // the stream afterwards. Any read failure is rethrown as a RuntimeException
                // without the original cause.
                var html = inputStream.use {
                    try {
                        val bufferedReader = BufferedReader(InputStreamReader(it, "utf-8"))
                        bufferedReader.readLines().joinToString("\n")
                    } catch (e: Exception) {
                        throw RuntimeException("Can't parse HTML file.")
                    }
                }
                // Fills the video-id placeholder. When jsQuery is null, the JavaScript literal
                // undefined is inserted in its place.
                html = html.replace(
                    "<<injectedVideoId>>",
                    if (jsQuery != null) androidx.media3.common.util.h.l("'", jsQuery, '\'') else "undefined",
                    false,
                )
                // The player-vars placeholder gets the options object's toString output, so that
                // string must be valid JavaScript for the page to load.
                html = html.replace(
                    "<<injectedPlayerVars>>",
                    playerOptions.toString(),
                    false,
                )
                // The options' origin value becomes the base URL, so the page loads as if it came
                // from that origin.
                val baseUrl = playerOptions.a.getString("origin")
                yearlyPlayer.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null)
                // The chrome client is attached after loading starts; it is built around the same
                // player view.
                val webChromeClient = `WebViewYouTubePlayer$initWebView$2`(yearlyPlayer)
                yearlyPlayer.setWebChromeClient(webChromeClient)
                return Unit
            }

            4 -> {
                // Only id, url and startTime are passed to createRoute, so every other route
                // parameter keeps its default value.
                val navState = firstArg as NavState
                val id = secondArg as String
                val url = thirdArg as String?
                val startTime = fourthArg as String?
                // The second route parameter is left at its default.
                navState.navigate(
                    AppDestination.LivestreamFullscreen.createRoute(
                        id = id,
                        url = url,
                        startTime = startTime,
                    ),
                )
                return Unit
            }

            5 -> {
                val activity = firstArg as Activity
                @Suppress("UNCHECKED_CAST")
                val setPermissionState = secondArg as Function1<Boolean, Unit>
                @Suppress("UNCHECKED_CAST")
                val launchRationale = thirdArg as Function0<Unit>
                @Suppress("UNCHECKED_CAST")
                val permissionLauncher =
                    fourthArg as ManagedActivityResultLauncher<String, Boolean>
                // Mode 0 is Context.MODE_PRIVATE. This flag records whether the app has already
                // shown the system notification prompt once.
                val notificationPermissionsPreferences = activity.getSharedPreferences(
                    "system_notification_permission_prefs",
                    0,
                )
                val hasBeenAskedBefore = notificationPermissionsPreferences.getBoolean(
                    "system_notification_has_been_asked_before",
                    false,
                )
                // The rationale check is computed before the SDK check, but it is only used on API
                // 33 and above.
                val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    "android.permission.POST_NOTIFICATIONS",
                )
                // POST_NOTIFICATIONS is a runtime permission only from API 33. On older devices
                // the branch reports the permission as granted without asking.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (ContextCompat.checkSelfPermission(
                            activity,
                            "android.permission.POST_NOTIFICATIONS",
                        ) ==
                        0
                    ) {
                        // 0 is PackageManager.PERMISSION_GRANTED. A granted permission reports
                        // true without launching anything.
                        setPermissionState.invoke(true)
                    } else if (shouldShowRationale) {
                        launchRationale.invoke()
                        permissionLauncher.launch(
                            "android.permission.POST_NOTIFICATIONS",
                        )
                    } else if (!hasBeenAskedBefore) {
                        // This is the first request, with no rationale yet. The asked-before flag
                        // is saved before launching, so a later denial takes the final else path
                        // instead of prompting again.
                        val prefs = activity.getSharedPreferences(
                            "system_notification_permission_prefs",
                            0,
                        )
                        prefs.edit()
                            .putBoolean(
                                "system_notification_has_been_asked_before",
                                true,
                            ).apply()
                        launchRationale.invoke()
                        permissionLauncher.launch(
                            "android.permission.POST_NOTIFICATIONS",
                        )
                    } else {
                        // Reached when the user was asked before and the system offers no
                        // rationale. False is reported and no prompt is launched.
                        setPermissionState.invoke(false)
                    }
                } else {
                    setPermissionState.invoke(true)
                }
                return Unit
            }

            6 -> {
                val mainHandler = firstArg as Handler
                val nextBlock = secondArg as androidx.compose.foundation.gestures.f
                val weakPlayer = thirdArg as WeakReference<*>
                val recentVideo = fourthArg as VideoModel
                // The b_2 task is posted to run 250 ms later with the weak player reference and
                // the video. nextBlock runs right away, so it always finishes before the posted
                // task starts.
                mainHandler.postDelayed(
                    com.kochava.core.task.manager.internal.b_2(19, weakPlayer, recentVideo),
                    250L,
                )
                nextBlock.invoke()
                return Unit
            }

            7 -> {
                val metaData = firstArg as Metadata?
                val context = secondArg as Context
                val analyticsViewModel = thirdArg as AnalyticsViewModel
                val analyticsAction = fourthArg as String
                // A null Metadata leaves title and mobileUrl null; both are passed on unchanged to
                // the listener and to shareUrl.
                val title = metaData?.title
                val url = metaData?.url
                val mobileUrl = url?.mobileUrl
                val shareClickListener = ShareClickListener(
                    analyticsViewModel,
                    analyticsAction,
                    title,
                    1,
                )
                ShareUrlUtils.shareUrl(
                    context,
                    title,
                    mobileUrl,
                    shareClickListener,
                )
                return Unit
            }

            8 -> {
                val context = firstArg as Context
                @Suppress("UNCHECKED_CAST")
                val permissionState = secondArg as MutableState<PermissionFlowState>
                val permissionsViewModel = thirdArg as PermissionsViewModel
                val viewModel = fourthArg as NotificationsFlowViewModel
                // Fine location is checked here; 0 means granted.
                val hasPermission = ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.ACCESS_FINE_LOCATION",
                ) == 0
                // When the context is not an Activity, the permanent-denial test cannot run, and
                // the state falls back to LocationDenied.
                val activity = context as? Activity
                if (!hasPermission &&
                    activity != null &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_FINE_LOCATION")
                ) {
                    // Not granted, together with no rationale to show, is treated as permanently
                    // denied. Every other case, granted included, sets LocationDenied.
                    permissionState.value = PermissionFlowState.LocationPermanentlyDenied
                } else {
                    permissionState.value = PermissionFlowState.LocationDenied
                }
                // After the state is set, the shared permission view model is refreshed, and both
                // onboarding flags are marked done so the location step counts as finished.
                permissionsViewModel.refreshPermissionState()
                viewModel.locationPermissionAsked.value = true
                viewModel.locationFlowCompleted.value = true
                return Unit
            }

            9 -> {
                val viewModel = firstArg as PreferencesViewModel
                @Suppress("UNCHECKED_CAST")
                val selectedTopics = secondArg as State<List<*>>
                @Suppress("UNCHECKED_CAST")
                val showWarningDialog = thirdArg as MutableState<Boolean>
                @Suppress("UNCHECKED_CAST")
                val canNavigateOnNext = fourthArg as MutableState<Boolean>
                // The count is logged before the branch is chosen, so the skip event fires even
                // when navigation is then blocked.
                val selectedCount = selectedTopics.value.size
                viewModel.relicAnalyticsLogger.logEvent(
                    "Personalization_Skip_Clicked",
                    mapOf("selected_topics" to selectedCount.toString()),
                )
                // With no topics selected, the warning dialog is shown instead of allowing
                // navigation. With one or more, navigation to the next step is enabled.
                if (selectedTopics.value.isEmpty()) {
                    showWarningDialog.setMutableFlag(true)
                } else {
                    canNavigateOnNext.value = true
                }
                return Unit
            }

            10 -> {
                val controller = firstArg as LocationPermissionController
                @Suppress("UNCHECKED_CAST")
                val showPermissionContent = secondArg as MutableState<Boolean>
                @Suppress("UNCHECKED_CAST")
                val isLocationPermissionGranted: State<Boolean> = thirdArg as MutableState<Boolean>
                @Suppress("UNCHECKED_CAST")
                val showBottomSheet = fourthArg as MutableState<Boolean>
                // The permission content is hidden before either path runs. A granted permission
                // opens the bottom sheet and calls the granted callback; otherwise a permission
                // request starts.
                showPermissionContent.value = false
                if (isLocationPermissionGranted.value) {
                    showBottomSheet.value = true
                    controller.onPermissionGranted.invoke()
                } else {
                    controller.requestPermission.invoke()
                }
                return Unit
            }

            11 -> {
                val uiModel = firstArg as UGCUiModel
                @Suppress("UNCHECKED_CAST")
                val startForResult =
                    secondArg as ManagedActivityResultLauncher<IntentSenderRequest, *>
                val context = thirdArg as Context
                val viewModel = fourthArg as UGCViewModel
                // With an IntentSender present, the system resolution flow is launched through the
                // result launcher. Otherwise the user is sent to the location settings screen.
                val imperativeContent: IntentSender? = uiModel.intentSender
                if (imperativeContent != null) {
                    startForResult.launch(
                        IntentSenderRequest
                            .Builder(imperativeContent)
                            .build(),
                    )
                } else {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                    // Activity.
                    val intent =
                        Intent("android.settings.LOCATION_SOURCE_SETTINGS").apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    context.startActivity(intent)
                }
                // The sheet is dismissed on both paths, right after the launch call, without
                // waiting for its result.
                viewModel.onAction(UGCUiAction.DismissLocationPermissionSheet)
                return Unit
            }

            12 -> {
                val analyticsViewModel = firstArg as AnalyticsViewModel
                val block = secondArg as ForecastOverviewState
                val locations = thirdArg as ArrayList<*>
                @Suppress("UNCHECKED_CAST")
                val alreadyFired = fourthArg as MutableState<Boolean>
                // This flag makes the event fire once. The first call sets it and logs; later
                // calls with the same state do nothing.
                if (!alreadyFired.value) {
                    alreadyFired.value = true
                    val item = block.widgetItem
                    // Maps the widget type to an analytics label. Any type other than Hourly or
                    // Daily is reported as "unknown".
                    val forecastType = when (item) {
                        is WeatherWidgetItem.Hourly -> "hourly"
                        is WeatherWidgetItem.Daily -> "daily"
                        else -> "unknown"
                    }
                    // The locations list is placed in the event map as it is, without copying or
                    // formatting.
                    analyticsViewModel.analyticsLogger.trackEvent(
                        mapOf(
                            "forecast_type" to forecastType,
                            "screen_name" to analyticsScreenName(ScreenName.WEATHER_TAB),
                            "screen_type" to "CONTENT",
                            "locations" to locations,
                        ),
                    )
                }
                return Unit
            }

            13 -> {
                val controller = firstArg as LocationPermissionController
                @Suppress("UNCHECKED_CAST")
                val showPermissionContent = secondArg as MutableState<Boolean>
                @Suppress("UNCHECKED_CAST")
                val isLocationPermissionGranted: State<Boolean> = thirdArg as MutableState<Boolean>
                val tab = fourthArg as WeatherScreenState
                // Same flow as branch 10 but without the bottom sheet. It also records the "Allow"
                // CTA on the weather screen state whichever path ran.
                showPermissionContent.value = false
                if (isLocationPermissionGranted.value) {
                    controller.onPermissionGranted.invoke()
                } else {
                    controller.requestPermission.invoke()
                }
                // Tracking runs after the permission callbacks, so it is recorded even if a
                // request is still in progress.
                tab.trackLocationPermissionCta(action = "Allow")
                return Unit
            }

            14 -> {
                val offsetAnimatable = firstArg as MutableFloatState
                val dragDropState = secondArg as DragDropState
                @Suppress("UNCHECKED_CAST")
                val isDraggingItem = thirdArg as MutableState<Boolean>
                @Suppress("UNCHECKED_CAST")
                val initialOffset = fourthArg as Ref.ObjectRef<MutableFloatState?>
                // Ends a drag: the offset goes back to 0, the dragged item is cleared and the
                // dragging flag is lowered.
                offsetAnimatable.v(0f)
                dragDropState.draggedItem = null
                isDraggingItem.value = false
                val mutableFloatState = initialOffset.element
                // initialOffset must already hold a state by this point; a null element throws
                // NullPointerException here, after the other resets have already run.
                mutableFloatState!!.m(0f)
                return Unit
            }

            15 -> {
                // Returns whatever Braze.G1 returns for these three strings and the Braze
                // instance.
                return Braze.G1(
                    firstArg as String?,
                    secondArg as Braze,
                    thirdArg as String?,
                    fourthArg as String?,
                )
            }

            else -> {
                // Any index other than 0 to 15 lands here and returns the result of Braze.c0 with
                // the two BrazeProperties slots.
                return Braze.c0(
                    firstArg as String?,
                    secondArg as Braze,
                    thirdArg as BrazeProperties?,
                    fourthArg as BrazeProperties?,
                )
            }
        }
    }
}
