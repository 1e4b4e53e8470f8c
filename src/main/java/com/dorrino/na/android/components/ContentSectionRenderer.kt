/*
 * Emits one of six Compose UI sections from a single Function3. The kind field, set by a
 * constructor, picks the branch in invoke and fixes how the six untyped fields are cast. Three
 * typed constructors build kinds 0, 2 and 3. The seven-argument constructor stores any kind with
 * its values slot for slot, and it is the only constructor that yields kinds 1, 4 and the catalog
 * fallback. Child callbacks are rebuilt only when a change check reports true or y returns the
 * same object as empty, and are then stored through r.
 */
package com.dorrino.na.android.components

import android.app.Activity
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.RectangleShapeKt
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieAnimationKt
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieCompositionResultImpl
import com.dorrino.na.core.designsystem.components.button.DestructiveOutlinedButtonKt
import com.dorrino.na.core.designsystem.components.button.PrimaryFilledButtonKt
import com.dorrino.na.core.designsystem.components.button.SecondaryOutlinedButtonKt
import com.dorrino.na.core.designsystem.components.custom.SubtitleToggleKt
import com.dorrino.na.core.designsystem.components.header.TitleHeaderKt
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.HeadingsKt
import com.dorrino.na.core.domain.entity.content.pageget.ContentExtKt
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.ui.components.vizbee.CustomCastingPromptKt
import com.dorrino.na.core.ui.permissions.PushNotificationToggleHandler
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.permissions.PermissionsViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.state.PreferencesUiModel
import com.dorrino.na.core.ui.viewmodel.vizbee.CustomCastingPromptViewModel
import com.dorrino.na.feature.profile.ui.screen.bookmark.CallbackWrapper
import com.dorrino.na.feature.weather.ui.screen.WeatherStateAction
import com.dorrino.na.feature.weather.ui.screen.alert.WeatherAlertHeaderKt
import com.dorrino.na.feature.weather.ui.screen.alert.WeatherAlertListContent
import com.dorrino.na.feature.weather.ui.screen.alert.WeatherTopAppBarKt
import com.dorrino.na.feature.weather.ui.screen.alert.newalert.NewWeatherAlertsHeaderKt
import com.dorrino.na.feature.weather.ui.screen.alert.state.WeatherAlertUiModel
import com.wnep.localtv.R

/**
 * Composable content lambdas sharing one class; [kind] selects which content is emitted
 * and how the six captured values are interpreted.
 */
class ContentSectionRenderer : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Chooses the branch of invoke. The values 0, 1, 2, 3 and 4 each have their own section, and
     * every other value, negative ones included, falls to the button catalog. It must agree with
     * what the other fields hold, because each branch casts them without checks and a mismatch
     * throws ClassCastException.
     */
    @JvmField val kind: Int
    /**
     * The six slots carry no type of their own; each branch of invoke gives them a meaning, and
     * the constructors must fill them in that same layout. fifth is declared before fourth, but
     * every assignment is by name, so declaration order has no effect.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fifth: Any?
    @JvmField val fourth: Any?
    @JvmField val sixth: Any?

    constructor(
        padding: PaddingValues,
        onTopBarStart: Function0<*>,
        onTopBarEnd: Function0<*>,
        headerState: MutableState<*>,
        onAlertAction: Function1<*, *>,
        titleState: State<*>
    ) {
        // Kind 3 stores headerState in fifth and onAlertAction in fourth, which are the slots
        // branch 3 reads them back from; swapping them would make the casts in invoke throw.
        kind = 3
        first = padding
        second = onTopBarStart
        third = onTopBarEnd
        fifth = headerState
        fourth = onAlertAction
        sixth = titleState
    }

    /**
     * Every branch returns Unit or throws. scopeOrModel must be a WeatherAlertUiModel for kinds 3
     * and 4 and is ignored otherwise. changedValue must be an Int for kind 1, kind 2 and the
     * fallback, which feed it to the skip check; kinds 0, 3 and 4 never read it and always emit
     * their content.
     */
    override fun invoke(scopeOrModel: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val kind = this.kind
        val modifierCompanion = Modifier.Companion.i
        val horizontalAlignment = Alignment.Companion.m
        val boxAlignment = Alignment.Companion.a
        val rectangleShape = RectangleShapeKt.a
        // Cached callbacks below are compared with this object using ===, so whenever y hands back
        // this very object a fresh callback is built even if no input changed.
        val empty = Composer.Companion.a
        val sixth = this.sixth
        val fifth = this.fifth
        val fourth = this.fourth
        val third = this.third
        val second = this.second
        val first = this.first
        return when (kind) {
            // Two full-screen Lottie animations, each shown while its visibility state is true.
            0 -> {
                // The first composition is cast to the Impl class, while the second one in fourth
                // is cast only to LottieCompositionResult. The typed constructor supplies Impl for
                // both, and a generic caller must supply at least these types.
                val firstComposition = first as LottieCompositionResultImpl
                val firstAnimatable = second as LottieAnimatable
                // The second composition sits in fourth and its animatable in third, the reverse
                // of the first pair's first-then-second order, matching the kind 0 constructor.
                val secondComposition = fourth as LottieCompositionResult
                val secondAnimatable = third as LottieAnimatable
                val firstVisible: State<*> = fifth as MutableState<*>
                val secondVisible: State<*> = sixth as MutableState<*>
                val composer = composerValue as Composer
                val fillMaxSize = SizeKt.c
                val modifier = BackgroundKt.b(ZIndexModifierKt.a(fillMaxSize, 999999.0f), Color.j, rectangleShape)
                val measurePolicy = BoxKt.d(boxAlignment, false)
                val compoundKeyHash = composer.m().hashCode()
                val localMap = composer.o()
                val materialized = ComposedModifierKt.d(composer, modifier)
                val nodeFactory = ComposeUiNode.Companion.b
                // When j returns null, ComposablesKt.b runs and a NullPointerException is thrown,
                // so no node is opened and neither animation is emitted. The same guard precedes
                // every node in this class.
                if (composer.j() == null) {
                    ComposablesKt.b()
                    throw NullPointerException()
                }
                composer.D()
                // f decides between creating the node from nodeFactory with E or calling p. Either
                // way, the Updater calls that follow apply measurePolicy, localMap,
                // compoundKeyHash, the h update and materialized in this fixed order, and every
                // node here repeats that order.
                if (composer.f()) {
                    composer.E(nodeFactory)
                } else {
                    composer.p()
                }
                Updater.d(composer, measurePolicy, ComposeUiNode.Companion.f)
                Updater.d(composer, localMap, ComposeUiNode.Companion.e)
                Updater.a(composer, compoundKeyHash, ComposeUiNode.Companion.g)
                Updater.c(composer, ComposeUiNode.Companion.h)
                Updater.d(composer, materialized, ComposeUiNode.Companion.d)
                // Both visibility states must hold non-null Booleans, since a null value makes the
                // Kotlin cast throw. The two checks are independent, so both animations can be
                // emitted on the same pass, the first before the second.
                val showFirst = firstVisible.value as Boolean
                val contentScale = ContentScale.Companion.c
                if (showFirst) {
                    // Each path of the two ifs opens a group through N, and H closes it
                    // afterwards, so the group count stays balanced whichever path runs. The true
                    // paths use distinct keys, while both false paths pass the same key.
                    composer.N(-1112590310)
                    val composition = firstComposition.value
                    val changed = composer.M(firstAnimatable)
                    var progress = composer.y()
                    // The progress callback is rebuilt only when M reports that firstAnimatable
                    // changed or y yields empty; otherwise the stored LottieProgressLambda is
                    // reused. The second animation repeats this with secondAnimatable and the int
                    // 1 in place of 0.
                    if (changed || progress === empty) {
                        progress = LottieProgressLambda(firstAnimatable, 0)
                        composer.r(progress)
                    }
                    LottieAnimationKt.a(composition, progress as Function0<*>, fillMaxSize, false, false, false, false, null, false, null,
                            null, contentScale, false, false, null, null, false, composer, 384, 48, 129016)
                } else {
                    composer.N(-1121073739)
                }
                composer.H()
                if (secondVisible.value as Boolean) {
                    composer.N(-1112244474)
                    val composition = secondComposition.value
                    val changed = composer.M(secondAnimatable)
                    var progress = composer.y()
                    if (changed || progress === empty) {
                        progress = LottieProgressLambda(secondAnimatable, 1)
                        composer.r(progress)
                    }
                    LottieAnimationKt.a(composition, progress as Function0<*>, fillMaxSize, false, false, false, false, null, false, null,
                            null, contentScale, false, false, null, null, false, composer, 384, 48, 129016)
                } else {
                    composer.N(-1121073739)
                }
                composer.H()
                // Closes the single node opened by D above; kind 3, kind 4 and the fallback keep
                // the same pairing of each D with an s.
                composer.s()
                Unit
            }
            // Casting prompt shown inside a modal bottom sheet.
            1 -> {
                // Kind 1 slots hold video, activity, the casting view model, a navigation
                // callback, a dismiss callback and a tracks state, in first to sixth.
                val video = first as VideoModel
                val activity = second as Activity
                val castingViewModel = third as CustomCastingPromptViewModel
                val onNavigateToPlayer = fourth as Function0<*>
                val onDismiss = fifth as Function0<*>
                val tracksState = sixth as State<*>
                val composer = composerValue as Composer
                val changed = changedValue as Int
                // Content is emitted only when q returns true. It receives bit 0 of changed and
                // whether bits 0 and 4 together differ from exactly 16. For changed = 16, 16 and
                // 0x11 is 16, so the second argument is false; for changed = 17 it is 17, so true.
                // When q returns false, F is called and nothing is emitted.
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // The poster URL is null when primaryImageUrl is null or blank, and otherwise
                    // it is the result of ContentExtKt.toAbsoluteUrl. For example, a string of
                    // three spaces is blank and yields null, while a non-blank path is passed to
                    // toAbsoluteUrl as it is.
                    var primaryImageUrl: String? = video.primaryImageUrl
                    val posterUrl: String?
                    if (primaryImageUrl != null) {
                        if (primaryImageUrl.isBlank()) {
                            primaryImageUrl = null
                        }
                        if (primaryImageUrl != null) {
                            posterUrl = ContentExtKt.toAbsoluteUrl(primaryImageUrl)
                        } else {
                            posterUrl = null
                        }
                    } else {
                        posterUrl = null
                    }
                    // tracksState must hold a non-null List; the cast throws on null or on any
                    // other type.
                    val availableTracks = tracksState.value as List<*>
                    // Uses the non-short-circuit or, so all four change checks run on every pass
                    // instead of stopping at the first true.
                    val callbacksChanged = composer.A(activity) or composer.A(castingViewModel) or composer.A(video) or composer.M(onNavigateToPlayer)
                    var onTargetSelected = composer.y()
                    if (callbacksChanged || onTargetSelected === empty) {
                        // The selection callback is built by a_2 from activity,
                        // onNavigateToPlayer, castingViewModel and video with the trailing int 9,
                        // and it is reused while none of them changes. onDismiss is not part of
                        // this check; a new onDismiss reaches CustomCastingPrompt directly without
                        // rebuilding the callback.
                        onTargetSelected = androidx.compose.animation.core.a_2(activity, onNavigateToPlayer, castingViewModel, video, 9)
                        composer.r(onTargetSelected)
                    }
                    CustomCastingPromptKt.CustomCastingPrompt(posterUrl, availableTracks, onTargetSelected as Function1<*, *>, onDismiss, composer, 0)
                } else {
                    composer.F()
                }
                Unit
            }
            // Push notification toggle list item.
            2 -> {
                // The slot layout follows the kind 2 constructor: the two states live in fifth and
                // sixth, and the view models, preferences and settings callback live in first to
                // fourth.
                val notificationsEnabled = fifth as MutableState<*>
                val showSystemDenialDialog = sixth as MutableState<*>
                val analyticsViewModel = first as AnalyticsViewModel
                val permissionsViewModel = second as PermissionsViewModel
                val preferencesUiModel = third as PreferencesUiModel
                val openNotificationSettings = fourth as Function0<*>
                val composer = composerValue as Composer
                val changed = changedValue as Int
                // Same skip check as kind 1: the toggle and spacer are emitted only when q returns
                // true, and F is called otherwise.
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    val title = StringResources_androidKt.b(composer, R.string.receive_title)
                    val subtitle = StringResources_androidKt.b(composer, R.string.receive_subtitle)
                    // notificationsEnabled is read here for the displayed state and also handed to
                    // the handler. The rebuild check covers showSystemDenialDialog, both view
                    // models, preferencesUiModel and openNotificationSettings.
                    val enabled = notificationsEnabled.value as Boolean
                    val callbacksChanged = composer.M(showSystemDenialDialog) or composer.A(analyticsViewModel) or composer.A(permissionsViewModel) or composer.A(preferencesUiModel) or
                            composer.M(openNotificationSettings)
                    var onToggle = composer.y()
                    if (callbacksChanged || onToggle === empty) {
                        // PushNotificationToggleHandler receives all six captured values. It is
                        // stored through r and then passed as the toggle callback of
                        // SubtitleToggle.
                        onToggle = PushNotificationToggleHandler(notificationsEnabled, showSystemDenialDialog, analyticsViewModel, permissionsViewModel, preferencesUiModel, openNotificationSettings)
                        composer.r(onToggle)
                    }
                    SubtitleToggleKt.SubtitleToggle(title, subtitle, enabled, onToggle as Function1<*, *>, true, null, composer, 24576, 32)
                    // The spacer after the toggle is sized from AppSpacing.sectionSpacing through
                    // SizeKt.g.
                    SpacerKt.a(composer, SizeKt.g(modifierCompanion, AppSpacing.sectionSpacing))
                } else {
                    composer.F()
                }
                Unit
            }
            // Weather alert screen: top bar, header and alert list.
            3 -> {
                val padding = first as PaddingValues
                val onTopBarStart = second as Function0<*>
                val onTopBarEnd = third as Function0<*>
                val headerState = fifth as MutableState<*>
                val onAlertAction = fourth as Function1<*, *>
                val titleState = sixth as State<*>
                // Besides kind 4, this is the only branch that reads scopeOrModel. A value that is
                // not a WeatherAlertUiModel throws here, before any node is opened.
                val alertModel = scopeOrModel as WeatherAlertUiModel
                val composer = composerValue as Composer
                // The column modifier applies the caller's padding first, then SizeKt.c, then a
                // background color on rectangleShape.
                val modifier = BackgroundKt.b(PaddingKt.e(modifierCompanion, padding).then(SizeKt.c), ColorKt.d(4294374907L),
                        rectangleShape)
                val measurePolicy = ColumnKt.a(Arrangement.c, horizontalAlignment, composer, 0)
                val compoundKeyHash = composer.m().hashCode()
                val localMap = composer.o()
                val materialized = ComposedModifierKt.d(composer, modifier)
                val nodeFactory = ComposeUiNode.Companion.b
                if (composer.j() == null) {
                    ComposablesKt.b()
                    throw NullPointerException()
                }
                composer.D()
                if (composer.f()) {
                    composer.E(nodeFactory)
                } else {
                    composer.p()
                }
                Updater.d(composer, measurePolicy, ComposeUiNode.Companion.f)
                Updater.d(composer, localMap, ComposeUiNode.Companion.e)
                Updater.a(composer, compoundKeyHash, ComposeUiNode.Companion.g)
                Updater.c(composer, ComposeUiNode.Companion.h)
                Updater.d(composer, materialized, ComposeUiNode.Companion.d)
                // The top bar gets onTopBarStart and onTopBarEnd as they are. Its modifier is
                // built from WindowInsetsPadding_androidKt.c, with AppSpacing.topBarPadding in the
                // second position of PaddingKt.j.
                WeatherTopAppBarKt.WeatherTopAppBar(onTopBarStart, onTopBarEnd,
                        PaddingKt.j(WindowInsetsPadding_androidKt.c(modifierCompanion), 0.0f, AppSpacing.topBarPadding, 0.0f, 0.0f, 13),
                        composer, 6)
                // headerSpacing is read once and used for the spacers on both sides of the header,
                // so the gaps above and below it match.
                val headerSpacing = AppSpacing.headerSpacing
                SpacerKt.a(composer, SizeKt.g(modifierCompanion, headerSpacing))
                // titleState may hold null, and the nullable cast lets a null title reach
                // WeatherAlertHeader; any non-String value throws.
                val title = titleState.value as String?
                val headerChanged = composer.M(headerState)
                var onHeaderClick = composer.y()
                if (headerChanged || onHeaderClick === empty) {
                    // WeatherStateAction wraps headerState with the int 3. It is rebuilt only when
                    // M reports that headerState changed or y yields empty.
                    onHeaderClick = WeatherStateAction(headerState, 3)
                    composer.r(onHeaderClick)
                }
                WeatherAlertHeaderKt.WeatherAlertHeader(0, composer, title, onHeaderClick as Function0<*>)
                SpacerKt.a(composer, SizeKt.g(modifierCompanion, headerSpacing))
                val listModifier = PaddingKt.f(modifierCompanion, AppSpacing.contentPadding)
                // The list content depends on both the model from scopeOrModel and onAlertAction.
                // When A or M reports a change in either, a new WeatherAlertListContent is built
                // before LazyDslKt.a receives it.
                val listChanged = composer.A(alertModel) or composer.M(onAlertAction)
                var listContent = composer.y()
                if (listChanged || listContent === empty) {
                    listContent = WeatherAlertListContent(alertModel, onAlertAction)
                    composer.r(listContent)
                }
                LazyDslKt.a(listModifier, null, null, null, null, null, false, null, listContent as Function1<*, *>, composer, 0, 510)
                // Closes the column node; the top bar, both spacers, the header and the list are
                // all emitted between D and this s.
                composer.s()
                Unit
            }
            // New weather alerts screen: header, title heading and alert list.
            4 -> {
                // Kind 4 is built only through the generic constructor. Its caller must place the
                // header action, two name candidates, the suffix, the analytics view model and an
                // ArrayList of alerts in first to sixth, in that order.
                val onHeaderAction = first as Function0<*>
                val primaryName = second as String?
                val fallbackName = third as String?
                val suffix = fourth as String?
                val analyticsViewModel = fifth as AnalyticsViewModel
                // alerts must be a non-null ArrayList; a List of another class fails the cast.
                val alerts = sixth as ArrayList<*>
                val alertModel = scopeOrModel as WeatherAlertUiModel
                val composer = composerValue as Composer
                val fillMaxSize = SizeKt.c
                // The outer node fills the screen through two WindowInsetsPadding_androidKt calls
                // and AppColors.screenBackground. An inner node with AppColors.headerBackground is
                // then opened inside it.
                val modifier = BackgroundKt.b(WindowInsetsPadding_androidKt.c(WindowInsetsPadding_androidKt.b(fillMaxSize)),
                        AppColors.screenBackground, rectangleShape)
                val measurePolicy = BoxKt.d(boxAlignment, false)
                val compoundKeyHash = composer.m().hashCode()
                val localMap = composer.o()
                val materialized = ComposedModifierKt.d(composer, modifier)
                val nodeFactory = ComposeUiNode.Companion.b
                if (composer.j() == null) {
                    ComposablesKt.b()
                    throw NullPointerException()
                }
                composer.D()
                if (composer.f()) {
                    composer.E(nodeFactory)
                } else {
                    composer.p()
                }
                // The ComposeUiNode values are held in locals because the inner node below reuses
                // them instead of reading them again.
                val setMeasurePolicy = ComposeUiNode.Companion.f
                Updater.d(composer, measurePolicy, setMeasurePolicy)
                val setLocalMap = ComposeUiNode.Companion.e
                Updater.d(composer, localMap, setLocalMap)
                val setCompoundKeyHash = ComposeUiNode.Companion.g
                Updater.a(composer, compoundKeyHash, setCompoundKeyHash)
                val updateNode = ComposeUiNode.Companion.h
                Updater.c(composer, updateNode)
                val setModifier = ComposeUiNode.Companion.d
                Updater.d(composer, materialized, setModifier)
                val columnModifier = WindowInsetsPadding_androidKt.c(BackgroundKt.b(fillMaxSize, AppColors.headerBackground, rectangleShape))
                val startArrangement = Arrangement.a
                val columnPolicy = ColumnKt.a(Arrangement.c, horizontalAlignment, composer, 6)
                val columnKeyHash = composer.m().hashCode()
                val columnLocalMap = composer.o()
                val columnMaterialized = ComposedModifierKt.d(composer, columnModifier)
                // The null guard is repeated for the inner node, so a null j at this point throws
                // after the outer node is opened but before the inner one exists.
                if (composer.j() == null) {
                    ComposablesKt.b()
                    throw NullPointerException()
                }
                composer.D()
                if (composer.f()) {
                    composer.E(nodeFactory)
                } else {
                    composer.p()
                }
                Updater.d(composer, columnPolicy, setMeasurePolicy)
                Updater.d(composer, columnLocalMap, setLocalMap)
                // For the inner node, a_2.m receives the key hash, setCompoundKeyHash and
                // updateNode, at the point where the outer node calls Updater.a and Updater.c.
                com.google.android.gms.ads.internal.client.a_2.m(columnKeyHash, composer, setCompoundKeyHash, composer, updateNode)
                Updater.d(composer, columnMaterialized, setModifier)
                val actionChanged = composer.M(onHeaderAction)
                var onHeaderClick = composer.y()
                if (actionChanged || onHeaderClick === empty) {
                    // CallbackWrapper wraps onHeaderAction with the int 19 and is reused until M
                    // reports that onHeaderAction changed or y yields empty.
                    onHeaderClick = CallbackWrapper(onHeaderAction, 19)
                    composer.r(onHeaderClick)
                }
                NewWeatherAlertsHeaderKt.NewWeatherAlertsHeader(0, composer, onHeaderClick as Function0<*>)
                // The name is primaryName when it is non-null and otherwise fallbackName, which
                // may itself be null. It is passed with a single space and suffix to k.p, whose
                // result is the heading text. For primaryName = null and fallbackName = "County",
                // the first argument is "County".
                val heading = androidx.compose.foundation.gestures.k.p(if (primaryName == null) fallbackName else primaryName, " ", suffix)
                val padding = AppSpacing.contentPadding
                val headingTopPadding = AppSpacing.headingSpacing
                val baseModifier = Modifier.Companion.i
                // The heading is padded by contentPadding and headingSpacing in the first two
                // positions of PaddingKt.j. The list is padded by contentPadding in three
                // positions with headerSpacing in the second, so heading and list share the same
                // side inset.
                HeadingsKt.Heading(0, 0, 0L, composer, PaddingKt.j(baseModifier, padding, headingTopPadding, 0.0f, 0.0f, 12), heading)
                val listModifier = PaddingKt.i(baseModifier, padding, AppSpacing.headerSpacing, padding, padding)
                // itemSpacing uses the same contentPadding value as the side padding.
                // contentPadding from PaddingKt.a(1, 0.0f) is passed as the third argument to
                // LazyDslKt.a.
                val itemSpacing = Arrangement.g(padding)
                val contentPadding = PaddingKt.a(1, 0.0f)
                // The list content is rebuilt by e_2 with the int 24 when A reports a change in
                // the model, the analytics view model or the alerts list.
                val listChanged = composer.A(alertModel) or composer.A(analyticsViewModel) or composer.A(alerts)
                var listContent = composer.y()
                if (listChanged || listContent === empty) {
                    listContent = androidx.compose.foundation.gestures.e_2(alertModel, analyticsViewModel, alerts, 24)
                    composer.r(listContent)
                }
                LazyDslKt.a(listModifier, null, contentPadding, itemSpacing, null, null, false, null, listContent as Function1<*, *>, composer, 0,
                        490)
                // The two s calls match the two D calls: the inner node is closed first, then the
                // outer one.
                composer.s()
                composer.s()
                Unit
            }
            // Component catalog buttons.
            else -> {
                // Each button reads one slot in order. first to sixth map to App Buttons, Custom
                // Components, Action Footer, Video Carousel, Forecast Overview and Interactive
                // Radar, so the generic constructor's argument order decides which button triggers
                // which callback.
                val onAppButtons = first as Function0<*>
                val onCustomComponents = second as Function0<*>
                val onActionFooter = third as Function0<*>
                val onVideoCarousel = fourth as Function0<*>
                val onForecastOverview = fifth as Function0<*>
                val onInteractiveRadar = sixth as Function0<*>
                val composer = composerValue as Composer
                val changed = changedValue as Int
                // Same skip check as kinds 1 and 2. The column node is opened and closed inside
                // this branch, so a skipped pass calls only F and opens no node.
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = PaddingKt.j(SizeKt.c, 0.0f, AppSpacing.sectionSpacing, 0.0f, 0.0f, 13)
                    val startArrangement = Arrangement.a
                    // The column spaces its children by AppSpacing.contentPadding through
                    // Arrangement.g and aligns them with Alignment.Companion.n.
                    val measurePolicy = ColumnKt.a(Arrangement.g(AppSpacing.contentPadding), Alignment.Companion.n,
                            composer, 48)
                    val compoundKeyHash = composer.m().hashCode()
                    val localMap = composer.o()
                    val materialized = ComposedModifierKt.d(composer, modifier)
                    val nodeFactory = ComposeUiNode.Companion.b
                    if (composer.j() == null) {
                        ComposablesKt.b()
                        throw NullPointerException()
                    }
                    composer.D()
                    if (composer.f()) {
                        composer.E(nodeFactory)
                    } else {
                        composer.p()
                    }
                    Updater.d(composer, measurePolicy, ComposeUiNode.Companion.f)
                    Updater.d(composer, localMap, ComposeUiNode.Companion.e)
                    Updater.a(composer, compoundKeyHash, ComposeUiNode.Companion.g)
                    Updater.c(composer, ComposeUiNode.Companion.h)
                    Updater.d(composer, materialized, ComposeUiNode.Companion.d)
                    // Emits a title header and six buttons, cycling through primary, secondary and
                    // destructive styles twice, with fixed English labels instead of string
                    // resources.
                    TitleHeaderKt.TitleHeader("App Components", null, 2, composer, 6, 2)
                    PrimaryFilledButtonKt.PrimaryFilledButton("App Buttons", onAppButtons, null, false, null, null, 0.0f, 0.0f, null, composer, 6, 0, 4092)
                    SecondaryOutlinedButtonKt.SecondaryOutlinedButton("Custom Components", onCustomComponents, null, false, null, composer, 6, 124)
                    DestructiveOutlinedButtonKt.DestructiveOutlinedButton("Action Footer", onActionFooter, null, false, null, composer, 6, 508)
                    PrimaryFilledButtonKt.PrimaryFilledButton("Video Carousel", onVideoCarousel, null, false, null, null, 0.0f, 0.0f, null, composer, 6, 0, 4092)
                    SecondaryOutlinedButtonKt.SecondaryOutlinedButton("Forecast Overview", onForecastOverview, null, false, null, composer, 6, 124)
                    DestructiveOutlinedButtonKt.DestructiveOutlinedButton("Interactive Radar", onInteractiveRadar, null, false, null, composer, 6, 508)
                    composer.s()
                } else {
                    composer.F()
                }
                Unit
            }
        }
    }

    /**
     * Builds kind 2. The two MutableState arguments go into fifth and sixth and the others into
     * first to fourth, which is the layout branch 2 of invoke expects.
     */
    constructor(
        notificationsEnabled: MutableState<*>,
        showSystemDenialDialog: MutableState<*>,
        analyticsViewModel: AnalyticsViewModel,
        permissionsViewModel: PermissionsViewModel,
        preferencesUiModel: PreferencesUiModel,
        openNotificationSettings: Function0<*>
    ) {
        kind = 2
        fifth = notificationsEnabled
        sixth = showSystemDenialDialog
        first = analyticsViewModel
        second = permissionsViewModel
        third = preferencesUiModel
        fourth = openNotificationSettings
    }

    /**
     * Builds kind 0 from two compositions, two animatables and two visibility states. The second
     * composition goes into fourth and the second animatable into third, and branch 0 reads them
     * back as the same pair.
     */
    constructor(
        firstComposition: LottieCompositionResultImpl,
        firstAnimatable: LottieAnimatable,
        secondComposition: LottieCompositionResultImpl,
        secondAnimatable: LottieAnimatable,
        firstVisible: MutableState<*>,
        secondVisible: MutableState<*>
    ) {
        kind = 0
        first = firstComposition
        second = firstAnimatable
        fourth = secondComposition
        third = secondAnimatable
        fifth = firstVisible
        sixth = secondVisible
    }

    /**
     * Stores any kind with its values slot for slot, without checking them. It is the only
     * constructor here that can create kinds 1 and 4 and the catalog, so callers must match the
     * casts of the branch they select, or invoke throws.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
    }
}
