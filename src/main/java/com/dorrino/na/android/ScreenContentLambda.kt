/*
 * Five Compose content bodies share one Function3 here. Each secondary constructor fixes kind from
 * 0 to 4 and stores up to seven captured values in arg0..arg6, sometimes in a different order than
 * its parameters. invoke casts p2 to the Composer and p3 to the Int change flags, and for kinds 0
 * and 2 also casts p1 to PaddingValues, then unpacks arg0..arg6 in the stored order. Kind 0
 * provides IME padding, a topic save action and the tab session around the activity's content;
 * kind 1 emits notification preference items; kind 2 switches a Scout screen between loading,
 * error and a pull-to-refresh list based on a UiState; kind 3 emits HappeningInYourAreaSection;
 * kind 4 wraps further content in CappedFontScale. Callbacks come from composer slots and are
 * rebuilt only when a checked input reports a change or the slot still holds Composer.Empty.
 */
package com.dorrino.na.android

import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.pullrefresh.PullRefreshKt
import androidx.compose.material.pullrefresh.PullRefreshStateKt
import androidx.compose.material.v
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.common.util.constants.AppConfigDefaultsKt
import com.dorrino.na.core.database.dao.OffsetLambda
import com.dorrino.na.core.designsystem.components.error.ErrorScreenKt
import com.dorrino.na.core.designsystem.components.layout.CappedFontScaleKt
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.navigation.NavState
import com.dorrino.na.core.ui.components.LoadingIndicatorKt
import com.dorrino.na.core.ui.components.analytics.TrackScrollStateAnalyticsKt
import com.dorrino.na.core.ui.components.vizbee.VizbeeActionLambda
import com.dorrino.na.core.ui.nav.LocalTabSessionKt
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.state.PreferencesUiModel
import com.dorrino.na.feature.profile.ui.screen.notification.NotificationContentItemsKt
import com.dorrino.na.feature.scout.ui.components.HappeningInYourAreaSectionKt
import com.dorrino.na.feature.scout.ui.screen.ScoutItemClickHandler
import com.dorrino.na.feature.scout.ui.screen.ScoutRefreshHandler
import com.dorrino.na.feature.scout.ui.screen.ScoutRetryHandler
import com.dorrino.na.feature.scout.ui.screen.detail.EmptyStateModel
import com.dorrino.na.feature.scout.ui.screen.detail.EmptyStateViewKt
import com.dorrino.na.feature.scout.ui.screen.state.ScoutUiModel
import com.dorrino.na.feature.scout.ui.viewmodel.ScoutViewModel

import kotlin.math.roundToInt

/**
 * Composable content lambdas; [kind] selects which content is emitted.
 */
class ScreenContentLambda private constructor(
    val kind: Int,
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    val arg5: Any?,
    val arg6: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    // Kind 0: main content laid out inside the given padding
    constructor(
        mainActivity: MainActivity,
        currentRouteState: State<Boolean>,
        imeHeightState: MutableState<Dp>,
        imeAnimatingState: MutableState<*>,
        navState: NavState,
        snackbarHostState: SnackbarHostState,
        lastNonPlayerRouteState: MutableState<*>,
    ) : this(0, mainActivity, currentRouteState, imeHeightState, imeAnimatingState, navState, snackbarHostState, lastNonPlayerRouteState)

    // Kind 1: LazyColumn item content (notification preferences)
    constructor(
        uiModel: PreferencesUiModel,
        viewModel: PreferencesViewModel,
        isPlayerModeState: State<*>,
        region1Code: MutableState<*>,
        region2Code: MutableState<*>,
        showSpinners: State<*>,
        regionsLoading: State<*>,
    ) : this(1, uiModel, isPlayerModeState, region1Code, region2Code, showSpinners, regionsLoading, viewModel)

    // Kind 3: Scout LazyColumn item content
    constructor(
        uiModel: ScoutUiModel,
        locationLon: Double?,
        locationLat: Double?,
        analyticsViewModel: AnalyticsViewModel,
        onClick: Function1<*, *>,
        onVizbeeAdClick: Function2<*, *, *>,
        viewModel: ScoutViewModel,
    ) : this(3, uiModel, locationLon, locationLat, analyticsViewModel, onVizbeeAdClick, viewModel, onClick)

    // Kind 2: Scout screen content
    constructor(
        viewModel: ScoutViewModel,
        locationLat: Double?,
        locationLon: Double?,
        pullRefreshState: MutableState<*>,
        listState: LazyListState,
        analyticsViewModel: AnalyticsViewModel,
        onNavigateToTopicDetail: Function1<*, *>,
    ) : this(2, viewModel, pullRefreshState, locationLat, locationLon, analyticsViewModel, onNavigateToTopicDetail, listState)

    // Kind 4: modal bottom sheet content
    constructor(
        onRetry: Function0<*>,
        scoutScreenState: MutableState<*>,
        selectedCategory: MutableState<*>,
        showBackConfirmation: MutableState<*>,
        locationLon: MutableState<*>,
        locationLat: MutableState<*>,
        pullRefreshState: MutableState<*>,
    ) : this(4, onRetry, scoutScreenState, locationLon, locationLat, selectedCategory, showBackConfirmation, pullRefreshState)

    /**
     * Always returns Unit, which exists only to satisfy Function3. The casts throw
     * ClassCastException if p2 or p3 have other types, or if a branch reads its captured values in
     * a different order than its constructor stored them.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Kinds 0 to 3 have their own branches, and every other kind, including 4 from the last
        // constructor, falls to else. A new constructor needs its own branch before else, or it
        // will be unpacked as kind 4.
        when (kind) {
            0 -> {
                // The kind 0 constructor keeps its parameter order when filling arg0..arg6, so
                // these casts read the values in that same order.
                val mainActivity = arg0 as MainActivity
                val currentRouteState = arg1 as State<Boolean>
                val imeHeightState = arg2 as MutableState<Dp>
                val imeAnimatingState = arg3 as MutableState<*>
                val navState = arg4 as NavState
                val snackbarHostState = arg5 as SnackbarHostState
                val lastNonPlayerRouteState = arg6 as MutableState<*>
                val innerPadding = p1 as PaddingValues
                val composer = p2 as Composer
                var changed = p3 as Int
                // The bits under mask 6 describe innerPadding. When the caller left them zero they
                // are filled here: 4 if composer.M(innerPadding) is true, otherwise 2. Example: p3
                // = 16 with M true gives 20.
                if ((changed and 6) == 0) changed = changed or if (composer.M(innerPadding)) 4 else 2
                // With mask 0x13 the second argument is false only when the masked flags equal 18,
                // e.g. 18 (2 | 16). A value of 20 masks to 16, so the argument is true. When
                // composer.q returns false the whole body is skipped and composer.F() is called
                // instead.
                if (composer.q(changed and 1, (changed and 0x13) != 18)) {
                    // The IME height in dp is used while currentRouteState is true, otherwise 0.
                    // For example, a 280 dp keyboard on a matching route gives 280, and any other
                    // route gives 0.
                    val imeTopPadding = if (currentRouteState.value) imeHeightState.value.value else 0f
                    val imeTopPaddingProvider = AppConfigDefaultsKt.LocalImeTopPadding.b(Dp(imeTopPadding))
                    // This uses the same rule and value as the top padding, so both locals always
                    // carry equal amounts.
                    val imeAdditionalBottomPadding = if (currentRouteState.value) imeHeightState.value.value else 0f
                    val imeAdditionalBottomPaddingProvider = AppConfigDefaultsKt.LocalImeAdditionalBottomPadding.b(Dp(imeAdditionalBottomPadding))
                    // The action from composer.y() is reused. A new TopicSaveAction is built only
                    // when the check on mainActivity reports true or the slot still holds
                    // Composer.Empty, and the new action is then passed to composer.r.
                    val activityChanged = composer.A(mainActivity)
                    var topicSaveAction = composer.y()
                    if (activityChanged || topicSaveAction === Composer.Empty) {
                        topicSaveAction = TopicSaveAction(mainActivity, 0)
                        composer.r(topicSaveAction)
                    }
                    // Despite its name, this value wraps the topic save action as the
                    // LocalTopicSaveAction provided value.
                    val dynamicColorProvider = AppConfigDefaultsKt.LocalTopicSaveAction.b(topicSaveAction as Function1<*, *>)
                    // CompositionLocalKt.b receives the four provided values, including the
                    // activity's tabSessionRepository as LocalTabSession. It also receives a
                    // SheetStateAction built from the padding, the IME animation state, the
                    // navigation state, the snackbar host and the last non-player route state.
                    CompositionLocalKt.b(
                        arrayOf<ProvidedValue<*>>(
                            imeTopPaddingProvider,
                            imeAdditionalBottomPaddingProvider,
                            dynamicColorProvider,
                            LocalTabSessionKt.LocalTabSession.b(mainActivity.tabSessionRepository)
                        ),
                        ComposableLambdaKt.c(-1832025238, composer, SheetStateAction(
                            innerPadding,
                            imeAnimatingState,
                            mainActivity,
                            navState,
                            snackbarHostState,
                            lastNonPlayerRouteState
                        )),
                        composer, 56
                    )
                } else composer.F()
                return Unit
            }
            1 -> {
                // The kind 1 constructor stores viewModel last, as arg6, and shifts the state
                // holders forward. These casts follow that stored order, not the constructor's
                // parameter order.
                val uiModel = arg0 as PreferencesUiModel
                val isPlayerModeState = arg1 as State<*>
                val region1Code = arg2 as MutableState<*>
                val region2Code = arg3 as MutableState<*>
                val showSpinners = arg4 as State<*>
                val regionsLoading = arg5 as State<*>
                val viewModel = arg6 as PreferencesViewModel
                val composer = p2 as Composer
                val changed = p3 as Int
                // With mask 0x11 the body is skipped only when the masked flags equal 16. For
                // example, 16 skips and 17 runs.
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    val categories = uiModel.categories
                    val enabledCategories = uiModel.enabledCategories
                    // Booleans are joined with or rather than ||, so every check runs on each
                    // pass. A short-circuit would skip the remaining checks once one reported a
                    // change.
                    val toggleInputsChanged = composer.A(viewModel) or composer.M(isPlayerModeState) or
                        composer.M(region1Code) or composer.M(region2Code)
                    var onCategoryToggle = composer.y()
                    if (toggleInputsChanged || onCategoryToggle === Composer.Empty) {
                        // The toggle callback captures the view model, the player mode state and
                        // both region codes, so a change in any of them yields a new callback.
                        onCategoryToggle = androidx.compose.foundation.text.contextmenu.provider.b_2(
                            viewModel,
                            isPlayerModeState,
                            region1Code,
                            region2Code
                        )
                        composer.r(onCategoryToggle)
                    }
                    // showSpinners and regionsLoading are read as Boolean values here. A
                    // non-Boolean value throws ClassCastException.
                    NotificationContentItemsKt.NotificationContentItems(
                        categories,
                        enabledCategories,
                        onCategoryToggle as Function2<*, *, *>,
                        showSpinners.value as Boolean,
                        regionsLoading.value as Boolean,
                        composer,
                        0
                    )
                } else composer.F()
                return Unit
            }
            3 -> {
                // The kind 3 constructor stores locationLon before locationLat and places
                // onVizbeeAdClick, viewModel and onClick in arg4..arg6. These casts follow that
                // stored order.
                val uiModel = arg0 as ScoutUiModel
                val locationLon = arg1 as Double?
                val locationLat = arg2 as Double?
                val analyticsViewModel = arg3 as AnalyticsViewModel
                val onVizbeeAdClick = arg4 as Function2<*, *, *>
                val viewModel = arg5 as ScoutViewModel
                val onClick = arg6 as Function1<*, *>
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    val topics = uiModel.topics
                    // The section is told a location exists only when both coordinates are
                    // non-null. One null coordinate, e.g. lon 12.3 with lat null, gives false.
                    val hasValidLocation = locationLon != null && locationLat != null

                    // The click handler pairs uiModel and the analytics view model with the
                    // caller's onClick using selector 1 of ScoutItemClickHandler. Kind 2 builds
                    // the same class with selector 0 for its list content.
                    val clickInputsChanged = composer.A(uiModel) or composer.A(analyticsViewModel) or composer.M(onClick)
                    var onClickWithAnalytics = composer.y()
                    if (clickInputsChanged || onClickWithAnalytics === Composer.Empty) {
                        onClickWithAnalytics = ScoutItemClickHandler(uiModel, analyticsViewModel, onClick, 1)
                        composer.r(onClickWithAnalytics)
                    }
                    val onCardClick = onClickWithAnalytics as Function1<*, *>
                    // The ad click wrapper depends on five inputs, including both coordinates. A
                    // location update therefore yields a new wrapper that carries the new values.
                    val adInputsChanged = composer.A(analyticsViewModel) or composer.M(onVizbeeAdClick) or
                        composer.M(locationLon) or composer.M(locationLat) or composer.A(viewModel)
                    var onVizbeeAdClickWithAnalytics = composer.y()
                    if (adInputsChanged || onVizbeeAdClickWithAnalytics === Composer.Empty) {
                        // The new action is stored first and then used. It must implement
                        // Function0, or the cast at the section call throws.
                        val vizbeeAction = VizbeeActionLambda(analyticsViewModel, onVizbeeAdClick, locationLon, locationLat, viewModel, 2)
                        composer.r(vizbeeAction)
                        onVizbeeAdClickWithAnalytics = vizbeeAction
                    }

                    // The topics go in as they are, because this kind does not special-case an
                    // empty list the way kind 2 does.
                    HappeningInYourAreaSectionKt.HappeningInYourAreaSection(
                        topics,
                        hasValidLocation,
                        onCardClick,
                        onVizbeeAdClickWithAnalytics as Function0<*>,
                        null,
                        composer,
                        0
                    )
                } else composer.F()
                return Unit
            }
            2 -> {
                // The kind 2 constructor moves pullRefreshState to arg1 and listState to arg6.
                // pullRefreshState is read only as a State whose value holds the UiState matched
                // below.
                val viewModel = arg0 as ScoutViewModel
                val pullRefreshState = arg1 as State<*>
                val locationLat = arg2 as Double?
                val locationLon = arg3 as Double?
                val analyticsViewModel = arg4 as AnalyticsViewModel
                val onNavigateToTopicDetail = arg5 as Function1<*, *>
                val listState = arg6 as LazyListState
                val innerPadding = p1 as PaddingValues
                val composer = p2 as Composer
                var changed = p3 as Int
                // This applies the same padding flag fill and the same 0x13 skip rule as kind 0.
                if ((changed and 6) == 0) changed = changed or if (composer.M(innerPadding)) 4 else 2
                if (composer.q(changed and 1, (changed and 0x13) != 18)) {
                    // The Density is read through CompositionLocalsKt.h. It is needed to turn the
                    // 144 px trigger into dp and later back into pixels.
                    val density = composer.l(CompositionLocalsKt.h) as Density
                    var triggerDistance = composer.y()
                    // The trigger distance is computed only while the slot still holds
                    // Composer.Empty, and the result is kept afterwards. For example, at density
                    // 3.0, 144 px gives 48 dp.
                    if (triggerDistance === Composer.Empty) {
                        val triggerDistanceDp = with(density) { 144.0f.toDp() }
                        composer.r(triggerDistanceDp)
                        triggerDistance = triggerDistanceDp
                    }
                    // Despite its name, this holds the dp number, e.g. 48 at density 3.0. It feeds
                    // the pull-refresh state and is converted back to pixels further down.
                    val pullRefreshTriggerPx = (triggerDistance as Dp).value
                    val fillMaxSize = SizeKt.c
                    // The outer Box fills the available space minus innerPadding and hosts every
                    // UiState branch.
                    val outerModifier = PaddingKt.e(fillMaxSize, innerPadding)
                    val defaultAlignment = Alignment.Companion.a
                    val outerPolicy = BoxKt.d(defaultAlignment, false)
                    val outerKeyHash = composer.m().hashCode()
                    val outerLocalMap = composer.o()
                    val outerMaterialized = ComposedModifierKt.d(composer, outerModifier)
                    val nodeConstructor = ComposeUiNode.Companion.b
                    // A null from composer.j() stops emission here: ComposablesKt.b() runs and a
                    // NullPointerException is thrown before composer.D(). The nested Boxes below
                    // repeat this check.
                    if (composer.j() == null) {
                        ComposablesKt.b()
                        throw NullPointerException()
                    }
                    // Each composer.D() in this kind is closed later by a matching composer.s().
                    // This one closes at the end of the kind, and each nested one closes inside
                    // its own branch.
                    composer.D()
                    if (composer.f()) {
                        composer.E(nodeConstructor)
                    } else {
                        composer.p()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.f
                    // The node updates run in a fixed order: measure policy, composition locals,
                    // key hash, node check, then modifier. Each nested Box repeats this order,
                    // passing the key hash, its setter and the node check together to a_2.m.
                    Updater.d(composer, outerPolicy, setMeasurePolicy)
                    val setCompositionLocals = ComposeUiNode.Companion.e
                    Updater.d(composer, outerLocalMap, setCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.g
                    Updater.a(composer, outerKeyHash, setCompositeKeyHash)
                    val nodeAssertion = ComposeUiNode.Companion.h
                    Updater.c(composer, nodeAssertion)
                    val setModifier = ComposeUiNode.Companion.d
                    Updater.d(composer, outerMaterialized, setModifier)
                    val boxScope = BoxScopeInstance.a
                    // The branch is chosen by the runtime type of pullRefreshState.value. Any
                    // other value, such as null, reaches else and throws.
                    when (val uiState = pullRefreshState.value) {
                        is UiState.Loading -> {
                            // Each branch opens with composer.N and its own integer key, and
                            // closes with composer.H() before it ends.
                            composer.N(-209245274)
                            // The loading Box fills the outer Box and uses Alignment.Companion.e
                            // instead of the default alignment used elsewhere in this kind.
                            val loadingPolicy = BoxKt.d(Alignment.Companion.e, false)
                            val loadingKeyHash = composer.m().hashCode()
                            val loadingLocalMap = composer.o()
                            val loadingModifier = ComposedModifierKt.d(composer, fillMaxSize)
                            if (composer.j() == null) {
                                ComposablesKt.b()
                                throw NullPointerException()
                            }
                            composer.D()
                            if (composer.f()) {
                                composer.E(nodeConstructor)
                            } else {
                                composer.p()
                            }
                            Updater.d(composer, loadingPolicy, setMeasurePolicy)
                            Updater.d(composer, loadingLocalMap, setCompositionLocals)
                            com.google.android.gms.ads.internal.client.a_2.m(loadingKeyHash, composer, setCompositeKeyHash, composer, nodeAssertion)
                            Updater.d(composer, loadingModifier, setModifier)
                            ProgressIndicatorKt.b(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                            // This closes the loading Box before the branch's composer.H().
                            composer.s()
                            composer.H()
                        }
                        is UiState.Error -> {
                            composer.N(-208886046)
                            val errorTitle = StringResources_androidKt.b(composer, com.wnep.localtv.R.string.unable_to_load_page)
                            val errorSubtitle = StringResources_androidKt.b(composer, com.wnep.localtv.R.string.check_internet_connection)
                            // The retry handler captures the view model and both coordinates, and
                            // is rebuilt when any of them reports a change. A retry therefore uses
                            // the location given to this content.
                            val retryInputsChanged = composer.A(viewModel) or composer.M(locationLat) or composer.M(locationLon)
                            var onRetry = composer.y()
                            if (retryInputsChanged || onRetry === Composer.Empty) {
                                onRetry = ScoutRetryHandler(viewModel, locationLat, locationLon, 0)
                                composer.r(onRetry)
                            }
                            ErrorScreenKt.ErrorScreen(
                                errorTitle,
                                errorSubtitle,
                                com.wnep.localtv.R.drawable.ic_no_internet,
                                null,
                                onRetry as Function0<*>,
                                composer,
                                0, 8
                            )
                            composer.H()
                        }
                        is UiState.Success<*> -> {
                            composer.N(-207972755)
                            // data must be a ScoutUiModel, or the cast throws. isRefreshing and
                            // topics are read once here and used for the whole branch.
                            val model = uiState.data as ScoutUiModel
                            val isRefreshing = model.isRefreshing
                            val topics = model.topics

                            val viewModelChanged = composer.A(viewModel)
                            var onRefresh = composer.y()
                            // Only the check on the view model decides whether ScoutRefreshHandler
                            // is rebuilt.
                            if (viewModelChanged || onRefresh === Composer.Empty) {
                                onRefresh = ScoutRefreshHandler(viewModel, 0)
                                composer.r(onRefresh)
                            }
                            // The pull-refresh state receives the refreshing flag, the refresh
                            // handler and the dp trigger distance, together with 384 as its change
                            // flags.
                            val pullRefreshStateVal = PullRefreshStateKt.a(isRefreshing, onRefresh as Function0<*>, pullRefreshTriggerPx, composer, 384)
                            // The refresh Box wraps both the offset Box and LoadingIndicator.
                            val refreshModifier = PullRefreshKt.a(fillMaxSize, pullRefreshStateVal)
                            val refreshPolicy = BoxKt.d(defaultAlignment, false)
                            val refreshKeyHash = composer.m().hashCode()
                            val refreshLocalMap = composer.o()
                            val refreshMaterialized = ComposedModifierKt.d(composer, refreshModifier)
                            if (composer.j() == null) {
                                ComposablesKt.b()
                                throw NullPointerException()
                            }
                            composer.D()
                            if (composer.f()) {
                                composer.E(nodeConstructor)
                            } else {
                                composer.p()
                            }
                            Updater.d(composer, refreshPolicy, setMeasurePolicy)
                            Updater.d(composer, refreshLocalMap, setCompositionLocals)
                            com.google.android.gms.ads.internal.client.a_2.m(refreshKeyHash, composer, setCompositeKeyHash, composer, nodeAssertion)
                            Updater.d(composer, refreshMaterialized, setModifier)
                            // This converts the dp trigger back to pixels. At density 3.0, 48 dp
                            // gives 144 px, so the round trip returns to about 144 at any density.
                            val triggerDistancePx = with(density) { Dp(pullRefreshTriggerPx).toPx() }
                            // While refreshing, the content is not shifted. Otherwise the value
                            // from pullRefreshStateVal.a() is scaled by that pixel distance and
                            // rounded: e.g. 0.5 × 144 gives 72, and 0.333 × 144 = 47.95 rounds to
                            // 48.
                            val offsetPx = if (isRefreshing) {
                                0
                            } else {
                                (pullRefreshStateVal.a() * triggerDistancePx).roundToInt()
                            }
                            // OffsetLambda is rebuilt only when the check on offsetPx reports true
                            // or the slot is empty. Each new pixel offset therefore produces a new
                            // offset block.
                            val offsetChanged = composer.d(offsetPx)
                            var offsetBlock = composer.y()
                            if (offsetChanged || offsetBlock === Composer.Empty) {
                                offsetBlock = OffsetLambda(offsetPx, 1)
                                composer.r(offsetBlock)
                            }
                            // Only this Box receives the offset. LoadingIndicator is emitted after
                            // this Box closes, so it is not shifted with the list.
                            val offsetModifier = OffsetKt.a(fillMaxSize, offsetBlock as Function1<*, *>)
                            val offsetPolicy = BoxKt.d(defaultAlignment, false)
                            val offsetKeyHash = composer.m().hashCode()
                            val offsetLocalMap = composer.o()
                            val offsetMaterialized = ComposedModifierKt.d(composer, offsetModifier)
                            if (composer.j() == null) {
                                ComposablesKt.b()
                                throw NullPointerException()
                            }
                            composer.D()
                            if (composer.f()) {
                                composer.E(nodeConstructor)
                            } else {
                                composer.p()
                            }
                            Updater.d(composer, offsetPolicy, setMeasurePolicy)
                            Updater.d(composer, offsetLocalMap, setCompositionLocals)
                            com.google.android.gms.ads.internal.client.a_2.m(offsetKeyHash, composer, setCompositeKeyHash, composer, nodeAssertion)
                            Updater.d(composer, offsetMaterialized, setModifier)
                            // An empty topics list shows the empty-state view instead of the list,
                            // so no scroll milestone tracking is set up for it.
                            if (topics.isEmpty()) {
                                composer.N(-1710866770)
                                // The empty view takes its title and subtitle from string
                                // resources and a modifier from ScrollKt.b, with true as the last
                                // argument.
                                EmptyStateViewKt.EmptyStateView(
                                    EmptyStateModel(
                                        StringResources_androidKt.b(composer, com.wnep.localtv.R.string.scout_empty_state_title),
                                        StringResources_androidKt.b(composer, com.wnep.localtv.R.string.scout_empty_state_subtitle)
                                    ),
                                    ScrollKt.b(Modifier, ScrollKt.a(composer), true), true, false, composer, 384, 8
                                )
                                composer.H()
                            } else {
                                composer.N(-1710208454)
                                // The same contentPadding is applied on all four sides. For
                                // example, if it were 16 dp, the list would get 16 dp at start,
                                // top, end and bottom.
                                val contentPadding = AppSpacing.contentPadding
                                val listPadding = PaddingValuesImpl(contentPadding, contentPadding, contentPadding, contentPadding)
                                val verticalArrangement = Arrangement.g(AppSpacing.itemSpacing)
                                // The list content is rebuilt when the model, the analytics view
                                // model or the navigation callback reports a change. A new model
                                // after a refresh therefore yields new list content.
                                val listInputsChanged = composer.A(model) or composer.A(analyticsViewModel) or
                                    composer.M(onNavigateToTopicDetail)
                                var listContent = composer.y()
                                if (listInputsChanged || listContent === Composer.Empty) {
                                    listContent = ScoutItemClickHandler(model, analyticsViewModel, onNavigateToTopicDetail, 0)
                                    composer.r(listContent)
                                }
                                // The list fills the offset Box and shares listState with the
                                // scroll tracking below, which is given the same state object.
                                LazyDslKt.a(
                                    fillMaxSize, listState, listPadding, verticalArrangement, null, null, false, null,
                                    listContent as Function1<*, *>, composer, 6, 488
                                )
                                // Milestones 25, 50, 75 and 100 are passed together with the topic
                                // count. For example, 8 topics gives a count of 8.
                                val milestones = listOf(25, 50, 75, 100)
                                val topicsCount = topics.size
                                val trackInputsChanged = composer.A(analyticsViewModel) or composer.M(listState)
                                var onMilestoneReached = composer.y()
                                if (trackInputsChanged || onMilestoneReached === Composer.Empty) {
                                    // The callback is built from the analytics view model and the
                                    // list state with selector 24. It is rebuilt only when either
                                    // of them reports a change.
                                    onMilestoneReached = androidx.compose.foundation.contextmenu.c(24, analyticsViewModel, listState)
                                    composer.r(onMilestoneReached)
                                }
                                TrackScrollStateAnalyticsKt.TrackScrollStateAnalytics(
                                    listState,
                                    milestones,
                                    topicsCount,
                                    onMilestoneReached as Function2<*, *, *>,
                                    composer,
                                    48
                                )
                                composer.H()
                            }
                            // This closes the offset Box, so everything after it is a sibling of
                            // the list.
                            composer.s()

                            // The indicator is placed through boxScope.f with
                            // Alignment.Companion.b and given 16 as its second offset argument.
                            // isRefreshing is passed twice, once for each of two parameters.
                            LoadingIndicatorKt.LoadingIndicator(
                                OffsetKt.c(boxScope.f(Modifier, Alignment.Companion.b), 0.0f, 16.0f, 1),
                                pullRefreshStateVal,
                                isRefreshing,
                                isRefreshing,
                                0L,
                                composer,
                                64,
                                16
                            )
                            // This closes the refresh Box, and composer.H() then ends the success
                            // branch.
                            composer.s()
                            composer.H()
                        }
                        else -> {
                            // Any other value opens and closes its own group before throwing
                            // NoWhenBranchMatchedException, so the N/H calls stay paired even in
                            // this case.
                            composer.N(-422387578)
                            composer.H()
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    // This closes the outer Box for every branch that finishes normally.
                    composer.s()
                } else composer.F()
                return Unit
            }
            else -> {
                // This branch is reached for kind 4 and any unknown kind. The kind 4 constructor
                // stores locationLon and locationLat in arg2 and arg3, ahead of selectedCategory
                // and showBackConfirmation.
                val onRetry = arg0 as Function0<*>
                val scoutScreenState = arg1 as State<*>
                val locationLon = arg2 as MutableState<*>
                val locationLat = arg3 as MutableState<*>
                val selectedCategory = arg4 as State<*>
                val showBackConfirmation = arg5 as State<*>
                val pullRefreshState = arg6 as MutableState<*>

                val composer = p2 as Composer
                val changed = p3 as Int
                // This uses the same 0x11 skip rule as kind 1.
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // CappedFontScale receives 0f and a composable lambda keyed 1222174005. That
                    // lambda wraps v with selector 5 and all seven captured values, with
                    // selectedCategory and showBackConfirmation placed before the two coordinates.
                    CappedFontScaleKt.CappedFontScale(
                        0f,
                        ComposableLambdaKt.c(
                            1222174005,
                            composer,
                            v(onRetry, scoutScreenState, selectedCategory, showBackConfirmation, locationLon, locationLat, pullRefreshState, 5)
                        ),
                        composer,
                        48
                    )
                } else composer.F()
                return Unit
            }
        }
    }
}
