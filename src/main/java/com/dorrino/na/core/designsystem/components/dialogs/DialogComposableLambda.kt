/*
 * Bundles several Compose content bodies behind one three-argument function object, and the
 * constructor's caseId picks which body runs on each invoke. Each instance carries three captured
 * values, and the chosen branch casts them to the types it needs: strings, callbacks, view models,
 * list or pager state. The values passed at construction must therefore match what that branch
 * expects. Most branches take the composer and change flags from the second and third arguments,
 * emit content only when the flag gate passes, and build callbacks only when a checked input
 * changes or the slot read gives the empty sentinel. Case 1 is the exception: it turns a Modifier
 * into a clickable one and returns it. The final branch renders a notification preview from
 * nullable title, body and image values.
 */
package com.dorrino.na.core.designsystem.components.dialogs

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.core.l
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.AspectRatioKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.IconButtonKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotLongStateKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShapeKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import coil.compose.SingletonAsyncImageKt
import com.dorrino.na.core.designsystem.components.button.DestructiveOutlinedButtonKt
import com.dorrino.na.core.designsystem.components.button.PrimaryFilledButtonKt
import com.dorrino.na.core.designsystem.components.button.SecondaryOutlinedButtonKt
import com.dorrino.na.core.designsystem.components.header.SectionHeaderKt
import com.dorrino.na.core.designsystem.components.header.TitleHeaderKt
import com.dorrino.na.core.designsystem.components.modules.weather.InteractiveRadarLauncherModuleKt
import com.dorrino.na.core.designsystem.components.topics.MainTopicKt
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.designsystem.util.ThumbnailHelperKt
import com.dorrino.na.core.ui.components.DebouncedClickAction
import com.dorrino.na.core.ui.components.analytics.TrackScrollStateAnalyticsKt
import com.dorrino.na.core.ui.components.content.article.slideshow.ArticleVideoClickAction
import com.dorrino.na.core.ui.components.content.article.slideshow.`ComposableSingletons$ArticleVideoViewKt`
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.video.VideoSharedViewModel
import com.dorrino.na.feature.onboarding.ui.flows.permission.components.PermissionToggleAction
import com.dorrino.na.feature.onboarding.ui.flows.permission.state.PermissionUiState
import com.dorrino.na.feature.onboarding.ui.flows.personalization.DialogDismissAction
import com.dorrino.na.feature.weather.ui.screen.alert.LocationViewModelAction
import com.dorrino.na.feature.weather.ui.screen.location.user.UserLocationViewModel
import com.dorrino.na.feature.weather.ui.screen.location.user.components.LocationCardCallback
import com.dorrino.na.feature.weather.ui.screen.location.user.components.LocationCardKt
import com.dorrino.na.feature.weather.ui.screen.location.user.components.RecentLocationCardKt
import com.dorrino.na.feature.weather.ui.screen.location.user.state.UserLocationModel
import com.wnep.localtv.R

// Composable lambda bodies; caseId selects which one runs.
class DialogComposableLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Arguments are untyped, so each branch casts them itself. p2 is cast to Composer in every
     * branch. p3 is cast to the Int change flags in all branches except 1 and 2. p1 is read only
     * by case 1, as a Modifier, and by the last branch, as PaddingValues. An argument of the wrong
     * type fails with a ClassCastException at its cast. Every branch returns Unit except case 1,
     * which returns the new Modifier.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // These four locals are read on every call, whichever branch runs. rectangleShape is used
        // by cases 8 and 9, horizontalAlignment by case 10 and the last branch, and companion
        // serves as the base Modifier in several branches.
        val rectangleShape = RectangleShapeKt.a
        val horizontalAlignment = Alignment.Companion.n
        val companion = Modifier.Companion
        // Each branch compares what composer.y() returns with empty by identity. On a match, or
        // when a checked input reports true, it creates its object and passes it to composer.r.
        val empty = Composer.Companion.a
        // Any caseId outside 0 to 10, including negative values, falls through to the notification
        // preview branch at the end.
        when (this.caseId) {
            // Case 0 shows the location-disabled permission dialog. The title and confirm label
            // come from string resources, while the message and both callbacks are the captured
            // values.
            0 -> {
                val message = this.capturedA as String
                val onConfirm = this.capturedB as Function0<*>
                val onDismiss = this.capturedC as Function0<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                // Content is emitted only when composer.q returns true. Its second argument is
                // true unless the 0x11 bits of changed equal exactly 16. For example, changed 16
                // gives 16 and 16 != 16 is false, while changed 17 gives 17 and 17 != 16 is true.
                // When q returns false the branch calls composer.F() instead. Cases 3 to 10 use
                // the same gate.
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    PermissionDialogContentKt.PermissionDialogContent(
                        StringResources_androidKt.b(composer, R.string.sys_permission_location_disabled),
                        message,
                        StringResources_androidKt.b(composer, R.string.goto_settings),
                        onConfirm,
                        onDismiss,
                        composer,
                        0
                    )
                } else {
                    composer.F()
                }
                return Unit
            }

            // Case 1 wraps p1 in a clickable modifier whose click goes through a
            // DebouncedClickAction rather than calling the captured lambda directly. It applies no
            // change-flag gate, and its composer.N and composer.H calls enclose the whole body.
            1 -> {
                val mutableInteractionSource = this.capturedA as MutableInteractionSource
                val indication = this.capturedC as Indication
                val lambda = this.capturedB as Function0<*>
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                composer.N(287673612)
                // The MutableLongState starts at 0L and is created only when the slot read gives
                // empty. That same state object is then handed to each DebouncedClickAction built
                // below, together with the lambda.
                var lastClickState = composer.y()
                if (lastClickState === empty) {
                    lastClickState = SnapshotLongStateKt.a(0L)
                    composer.r(lastClickState)
                }
                val lastClickTime = lastClickState as MutableLongState
                // Kotlin's Boolean or evaluates both sides, so both composer checks run on every
                // call, even when the first already reports true. The callback is rebuilt if
                // either check is true or nothing was stored yet.
                val invalid = composer.e(650L) or composer.M(lambda)
                var onClick = composer.y()
                if (invalid || onClick === empty) {
                    onClick = DebouncedClickAction(lambda, lastClickTime, 0)
                    composer.r(onClick)
                }
                // The captured interaction source and indication go to the clickable. The Modifier
                // built here is the only non-Unit result of invoke, so code using case 1 has to
                // take the return value.
                val clickableModifier = ClickableKt.b(
                    modifier,
                    mutableInteractionSource,
                    indication,
                    false,
                    null,
                    onClick as Function0<*>,
                    28
                )
                // This call pairs with the composer.N call at the start of the branch. Every path
                // through the branch reaches both.
                composer.H()
                return clickableModifier
            }

            // Case 2 draws a padded, offset icon button with a background made from Color.b and
            // 0.6f on a rounded shape. Clicking runs an ArticleVideoClickAction built from the
            // video view model, the pager state and the captured lambda. Unlike most branches it
            // reads no change flags and always emits the button.
            2 -> {
                val videoSharedViewModel = this.capturedA as VideoSharedViewModel
                val pagerState = this.capturedC as PagerState
                val lambda = this.capturedB as Function0<*>
                val composer = p2 as Composer
                // All three inputs are checked on each call. A change in any of them, or an empty
                // slot, creates a new ArticleVideoClickAction over the current values.
                val invalid = composer.A(videoSharedViewModel) or composer.M(pagerState) or composer.M(lambda)
                var onClick = composer.y()
                if (invalid || onClick === empty) {
                    onClick = ArticleVideoClickAction(videoSharedViewModel, pagerState, lambda, 1)
                    composer.r(onClick)
                }
                IconButtonKt.a(
                    onClick as Function0<*>,
                    BackgroundKt.b(
                        OffsetKt.c(PaddingKt.f(companion, AppSpacing.iconButtonPadding), 0f, AppSpacing.iconButtonOffset, 1),
                        Color.b(0.6f, Color.b),
                        RoundedCornerShapeKt.a
                    ),
                    false,
                    null,
                    `ComposableSingletons$ArticleVideoViewKt`.b,
                    composer,
                    196608,
                    28
                )
                return Unit
            }

            // Case 3 shows an "Interactive Radar" section title above an
            // InteractiveRadarLauncherModule. Its item click handler is built from the captured
            // Function1, the context and the captured string.
            3 -> {
                val lambda2 = this.capturedB as Function1<*, *>
                val context2 = this.capturedC as Context
                val launchArgument = this.capturedA as String
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.b(
                        "Interactive Radar",
                        PaddingKt.j(companion, 0f, AppSpacing.sectionSpacing, 0f, AppSpacing.titleBottomSpacing, 5),
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        AppTypography.sectionTitle,
                        composer,
                        6,
                        0,
                        65532
                    )
                    // The module receives an empty list, and that same list is one of the four
                    // values checked before the click handler is rebuilt.
                    val radarItems = emptyList<Any?>()
                    val invalid = composer.M(lambda2) or composer.A(radarItems) or composer.A(context2) or
                        composer.M(launchArgument)
                    var onItemClick = composer.y()
                    if (invalid || onItemClick === empty) {
                        // The handler is rebuilt whenever any of the four checks reports true.
                        // Otherwise the stored handler is passed to the module.
                        onItemClick = androidx.compose.foundation.gestures.e_2(lambda2, context2, launchArgument, 15)
                        composer.r(onItemClick)
                    }
                    InteractiveRadarLauncherModuleKt.InteractiveRadarLauncherModule(
                        radarItems,
                        onItemClick as Function1<*, *>,
                        composer,
                        0
                    )
                } else {
                    composer.F()
                }
                return Unit
            }

            // Case 4 wires scroll analytics for a lazy list at the thresholds 25, 50, 75 and 100.
            // The callback is built from a SnapshotStateMap and the analytics view model.
            4 -> {
                val list = this.capturedA as List<*>
                val lazyListState = this.capturedB as LazyListState
                val analyticsViewModel = this.capturedC as AnalyticsViewModel
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // A new, empty SnapshotStateMap replaces the stored one whenever the check on
                    // the captured list reports true. Anything the callback recorded in the old
                    // map stays with that old map.
                    val invalid = composer.M(list)
                    var reportedState = composer.y()
                    if (invalid || reportedState === empty) {
                        reportedState = SnapshotStateMap<Any?, Any?>()
                        composer.r(reportedState)
                    }
                    val reportedThresholds = reportedState as SnapshotStateMap<*, *>
                    // The threshold list is rebuilt on every pass. The value passed as itemCount
                    // is read from lazyListState on every pass as well.
                    val thresholds = listOf(25, 50, 75, 100)
                    val itemCount = lazyListState.j().e()
                    // The callback closes over the current map and view model. When a new map was
                    // just created, the map is among the checked inputs, so a callback over the
                    // new objects can replace the old one.
                    val invalidCallback = composer.M(reportedThresholds) or composer.A(analyticsViewModel)
                    var onThresholdReached = composer.y()
                    if (invalidCallback || onThresholdReached === empty) {
                        onThresholdReached =
                            androidx.compose.foundation.contextmenu.c(19, reportedThresholds, analyticsViewModel)
                        composer.r(onThresholdReached)
                    }
                    TrackScrollStateAnalyticsKt.TrackScrollStateAnalytics(
                        lazyListState,
                        thresholds,
                        itemCount,
                        onThresholdReached as Function2<*, *, *>,
                        composer,
                        48
                    )
                } else {
                    composer.F()
                }
                return Unit
            }

            // Case 5 shows the main alerts header followed by a MainTopic toggle. The toggle's
            // selected and enabled flags and its topic come from PermissionUiState. Toggles go
            // through a PermissionToggleAction wrapping the captured Function2, while the captured
            // Function1 is passed straight through.
            5 -> {
                val permissionUiState = this.capturedA as PermissionUiState
                val lambda3 = this.capturedB as Function2<*, *, *>
                val lambda4 = this.capturedC as Function1<*, *>
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    SectionHeaderKt.SectionHeader(
                        StringResources_androidKt.b(composer, R.string.main_alerts),
                        composer,
                        0
                    )
                    val mainTopicSelected = permissionUiState.mainTopicSelected
                    val mainTopicEnabled = permissionUiState.mainTopicEnabled
                    // Only lambda3 is checked, so a new permission state does not rebuild the
                    // toggle callback. The state's fields are read directly on every pass.
                    val invalid = composer.M(lambda3)
                    var onCheckedChange = composer.y()
                    if (invalid || onCheckedChange === empty) {
                        onCheckedChange = PermissionToggleAction(lambda3, 0)
                        composer.r(onCheckedChange)
                    }
                    MainTopicKt.MainTopic(
                        mainTopicSelected,
                        mainTopicEnabled,
                        onCheckedChange as Function1<*, *>,
                        permissionUiState.mainTopic,
                        lambda4,
                        composer,
                        0
                    )
                } else {
                    composer.F()
                }
                return Unit
            }

            // Case 6 shows the notification-disabled permission dialog, with all three texts taken
            // from string resources. Confirm runs a handler over the dialog state, the launcher
            // and the context. Dismiss runs a DialogDismissAction on the dialog state.
            6 -> {
                val context3 = this.capturedA as Context
                val launcher = this.capturedB as ManagedActivityResultLauncher<*, *>
                val dialogState = this.capturedC as MutableState<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    val string = StringResources_androidKt.b(composer, R.string.sys_permission_notification_title)
                    val string2 = StringResources_androidKt.b(
                        composer,
                        R.string.sys_permission_notification_disabled_message
                    )
                    val string3 = StringResources_androidKt.b(composer, R.string.goto_settings)
                    // Only context3 and launcher are checked. dialogState is captured when the
                    // confirm handler is built, but it is not among the checked inputs.
                    val invalid = composer.A(context3) or composer.A(launcher)
                    var onConfirm = composer.y()
                    if (invalid || onConfirm === empty) {
                        onConfirm = androidx.compose.foundation.gestures.f(dialogState, launcher, context3, 15)
                        composer.r(onConfirm)
                    }
                    // The dismiss handler has no checked inputs. It is built only when the slot
                    // read gives empty, and it keeps the dialogState it was first built with.
                    var onDismiss = composer.y()
                    if (onDismiss === empty) {
                        onDismiss = DialogDismissAction(dialogState, 8)
                        composer.r(onDismiss)
                    }
                    PermissionDialogContentKt.PermissionDialogContent(
                        string,
                        string2,
                        string3,
                        onConfirm as Function0<*>,
                        onDismiss as Function0<*>,
                        composer,
                        24576
                    )
                } else {
                    composer.F()
                }
                return Unit
            }

            // Case 7 shows the recent-location card followed by a spacer sized with
            // AppSpacing.sectionSpacing. Selection goes through a wrapper of the captured
            // Function1. Removal goes through a LocationViewModelAction on the view model.
            7 -> {
                val list2 = this.capturedA as List<*>
                val lambda5 = this.capturedB as Function1<*, *>
                val userLocationViewModel = this.capturedC as UserLocationViewModel
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Each callback has its own input check: onSelect is rebuilt when lambda5
                    // changes, and onRemove when the view model changes.
                    val invalid = composer.M(lambda5)
                    var onSelect = composer.y()
                    if (invalid || onSelect === empty) {
                        onSelect = l(11, lambda5)
                        composer.r(onSelect)
                    }
                    val invalidRemove = composer.A(userLocationViewModel)
                    var onRemove = composer.y()
                    if (invalidRemove || onRemove === empty) {
                        onRemove = LocationViewModelAction(userLocationViewModel, 3)
                        composer.r(onRemove)
                    }
                    RecentLocationCardKt.RecentLocationCard(
                        list2,
                        onSelect as Function1<*, *>,
                        onRemove as Function1<*, *>,
                        composer,
                        0
                    )
                    SpacerKt.a(composer, SizeKt.g(companion, AppSpacing.sectionSpacing))
                } else {
                    composer.F()
                }
                return Unit
            }

            // Case 8 renders a single LocationCard on the card background colour. Its two
            // callbacks each bind a captured Function1 to this UserLocationModel. They differ only
            // in the last Int given to LocationCardCallback: 0 and 1 here, 2 and 3 in case 9.
            8 -> {
                val userLocationModel = this.capturedA as UserLocationModel
                val lambda6 = this.capturedB as Function1<*, *>
                val lambda7 = this.capturedC as Function1<*, *>
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    val cardModifier = BackgroundKt.b(companion, AppColors.cardBackground, rectangleShape)
                    // Both the lambda and the model are checked. A different location therefore
                    // rebuilds the callback, so it is bound to the current model rather than an
                    // earlier one.
                    val invalid = composer.M(lambda6) or composer.M(userLocationModel)
                    var onClick = composer.y()
                    if (invalid || onClick === empty) {
                        onClick = LocationCardCallback(lambda6, userLocationModel, 0)
                        composer.r(onClick)
                    }
                    val invalidAction = composer.M(lambda7) or composer.M(userLocationModel)
                    var onAction = composer.y()
                    if (invalidAction || onAction === empty) {
                        onAction = LocationCardCallback(lambda7, userLocationModel, 1)
                        composer.r(onAction)
                    }
                    // The argument after the two callbacks is the constant false here. Case 9
                    // passes its computed isNotLast in that position instead.
                    LocationCardKt.LocationCard(
                        userLocationModel,
                        cardModifier,
                        false,
                        onClick as Function1<*, *>,
                        onAction as Function1<*, *>,
                        false,
                        composer,
                        384,
                        32
                    )
                } else {
                    composer.F()
                }
                return Unit
            }

            // Case 9 lays out a column with one LocationCard per entry of list3. An empty list
            // produces the column with no cards. Every entry must be a UserLocationModel, or the
            // cast inside the loop throws.
            9 -> {
                val list3 = this.capturedA as List<*>
                val lambda8 = this.capturedB as Function1<*, *>
                val lambda9 = this.capturedC as Function1<*, *>
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // The column's measure policy, composite key hash, local map and materialized
                    // modifier are all gathered before the node is set up.
                    val measurePolicy = ColumnKt.a(Arrangement.c, Alignment.Companion.m, composer, 0)
                    val compositeKeyHash = composer.m().hashCode()
                    val localMap = composer.o()
                    val materializedModifier = ComposedModifierKt.d(composer, companion)
                    val nodeFactory = ComposeUiNode.Companion.b
                    // When composer.j() returns null, the branch throws. ComposablesKt.b() is
                    // called first, and the NullPointerException follows if that call returns.
                    if (composer.j() == null) {
                        ComposablesKt.b()
                        throw NullPointerException()
                    }
                    // composer.f() decides between composer.E(nodeFactory) and composer.p(). Both
                    // paths then pass the same five values to Updater, and the branch ends with
                    // composer.s() after the loop.
                    composer.D()
                    if (composer.f()) {
                        composer.E(nodeFactory)
                    } else {
                        composer.p()
                    }
                    Updater.d(composer, measurePolicy, ComposeUiNode.Companion.f)
                    Updater.d(composer, localMap, ComposeUiNode.Companion.e)
                    Updater.a(composer, compositeKeyHash, ComposeUiNode.Companion.g)
                    Updater.c(composer, ComposeUiNode.Companion.h)
                    Updater.d(composer, materializedModifier, ComposeUiNode.Companion.d)
                    // This composer.N call and the composer.H call after the loop enclose every
                    // card, however many there are.
                    composer.N(-1117961932)
                    list3.forEachIndexed { index, item ->
                        val userLocationModel = item as UserLocationModel
                        val cardModifier = BackgroundKt.b(companion, AppColors.cardBackground, rectangleShape)
                        // isNotLast is true for every card except the final one. With three items,
                        // indices 0 and 1 give 1<3 and 2<3, both true, while index 2 gives 3<3,
                        // which is false.
                        val isNotLast = index + 1 < list3.size
                        // The checks run per item inside the loop, so each card's callbacks are
                        // bound to that card's own model.
                        val invalid = composer.M(lambda8) or composer.M(userLocationModel)
                        var onClick = composer.y()
                        if (invalid || onClick === empty) {
                            onClick = LocationCardCallback(lambda8, userLocationModel, 2)
                            composer.r(onClick)
                        }
                        val invalidAction = composer.M(lambda9) or composer.M(userLocationModel)
                        var onAction = composer.y()
                        if (invalidAction || onAction === empty) {
                            onAction = LocationCardCallback(lambda9, userLocationModel, 3)
                            composer.r(onAction)
                        }
                        LocationCardKt.LocationCard(
                            userLocationModel,
                            cardModifier,
                            false,
                            onClick as Function1<*, *>,
                            onAction as Function1<*, *>,
                            isNotLast,
                            composer,
                            384,
                            0
                        )
                    }
                    composer.H()
                    composer.s()
                } else {
                    composer.F()
                }
                return Unit
            }

            // Case 10 shows a design-system menu column: a title header and three buttons, each
            // with its own captured callback. The mapping is not in A, B, C order. App Theme gets
            // capturedB, App Tokens gets capturedC, and App Components gets capturedA.
            10 -> {
                val onThemeClick = this.capturedB as Function0<*>
                val onTokensClick = this.capturedC as Function0<*>
                val onComponentsClick = this.capturedA as Function0<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // The column modifier adds AppSpacing.sectionSpacing as the second padding
                    // value. The measure policy uses AppSpacing.itemSpacing with the shared
                    // horizontal alignment.
                    val columnModifier = PaddingKt.j(SizeKt.c, 0f, AppSpacing.sectionSpacing, 0f, 0f, 13)
                    val measurePolicy = ColumnKt.a(
                        Arrangement.g(AppSpacing.itemSpacing),
                        horizontalAlignment,
                        composer,
                        48
                    )
                    val compositeKeyHash = composer.m().hashCode()
                    val localMap = composer.o()
                    val materializedModifier = ComposedModifierKt.d(composer, columnModifier)
                    val nodeFactory = ComposeUiNode.Companion.b
                    // The null check and node setup follow the same sequence as case 9, with the
                    // padded column modifier as the materialized modifier.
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
                    Updater.a(composer, compositeKeyHash, ComposeUiNode.Companion.g)
                    Updater.c(composer, ComposeUiNode.Companion.h)
                    Updater.d(composer, materializedModifier, ComposeUiNode.Companion.d)
                    TitleHeaderKt.TitleHeader(
                        "Figma Design System",
                        null,
                        0,
                        composer,
                        6,
                        6
                    )
                    DestructiveOutlinedButtonKt.DestructiveOutlinedButton(
                        "App Theme",
                        onThemeClick,
                        null,
                        false,
                        null,
                        composer,
                        6,
                        508
                    )
                    PrimaryFilledButtonKt.PrimaryFilledButton(
                        "App Tokens",
                        onTokensClick,
                        null,
                        false,
                        null,
                        null,
                        0.0f,
                        0.0f,
                        null,
                        composer,
                        6,
                        0,
                        4092
                    )
                    SecondaryOutlinedButtonKt.SecondaryOutlinedButton(
                        "App Components",
                        onComponentsClick,
                        null,
                        false,
                        null,
                        composer,
                        6,
                        124
                    )
                    // This call ends the column after the title and the three buttons.
                    composer.s()
                } else {
                    composer.F()
                }
                return Unit
            }

            else -> {
                // The last branch previews push-notification content, with title, body and image
                // URL each nullable, inside a padded column. isNullOrBlank treats null, empty and
                // whitespace-only strings alike.
                val title = this.capturedA as String?
                val body = this.capturedB as String?
                val imageUrl = this.capturedC as String?
                val paddingValues = p1 as PaddingValues
                val composer = p2 as Composer
                var changed = p3 as Int
                // When the 6 bits of changed are zero, the padding input is checked here and
                // either 4 or 2 is set. For example, changed 0 becomes 4 if
                // composer.M(paddingValues) is true and 2 otherwise.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.M(paddingValues)) 4 else 2
                }
                // This gate compares the 0x13 bits against 18. Changed 18 gives 18 and 19 = 18, so
                // the content is skipped. Changed 2 gives 2 and 19 = 2, which differs from 18, so
                // the content is emitted. Bit 4 lies outside this mask.
                if (composer.q(changed and 1, (changed and 0x13) != 18)) {
                    // spacing (16f) is also the first value passed to PaddingKt.g and the fourth
                    // padding value given to each text below.
                    val contentModifier = PaddingKt.e(SizeKt.c, paddingValues)
                    val spacing = 16f
                    val paddedModifier = PaddingKt.g(contentModifier, spacing, 24f)
                    val measurePolicy = ColumnKt.a(Arrangement.c, horizontalAlignment, composer, 48)
                    val compositeKeyHash = composer.m().hashCode()
                    val localMap = composer.o()
                    val materializedModifier = ComposedModifierKt.d(composer, paddedModifier)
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
                    Updater.a(composer, compositeKeyHash, ComposeUiNode.Companion.g)
                    Updater.c(composer, ComposeUiNode.Companion.h)
                    Updater.d(composer, materializedModifier, ComposeUiNode.Companion.d)
                    // The test-mode notice appears only when all three values are null or blank.
                    // For example, title "" with body null and imageUrl "  " shows it, while any
                    // single non-blank value hides it. Both arms call composer.N, and the
                    // composer.H() after the if closes whichever one ran.
                    if (!title.isNullOrBlank() || !body.isNullOrBlank() || !imageUrl.isNullOrBlank()) {
                        composer.N(1387660637)
                    } else {
                        composer.N(1389992984)
                        val color = MaterialTheme.a(composer).w
                        val style = MaterialTheme.c(composer).l
                        TextKt.b(
                            "TEST MODE: No push notification for Image Content",
                            PaddingKt.j(SizeKt.e(companion, 1.0f), 0f, 0f, 0f, spacing, 7),
                            color,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            style,
                            composer,
                            54,
                            0,
                            65528
                        )
                    }
                    composer.H()
                    // Title and body each render only when non-blank, using the same text style
                    // and the same 16f padding value. The else arms still call composer.N, so
                    // every conditional is followed by exactly one composer.H().
                    if (!title.isNullOrBlank()) {
                        composer.N(1390448994)
                        val style = MaterialTheme.c(composer).k_2
                        TextKt.b(
                            title,
                            PaddingKt.j(SizeKt.e(companion, 1.0f), 0f, 0f, 0f, spacing, 7),
                            0L,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            style,
                            composer,
                            48,
                            0,
                            65532
                        )
                    } else {
                        composer.N(1387660637)
                    }
                    composer.H()
                    if (!body.isNullOrBlank()) {
                        composer.N(1390805184)
                        val style = MaterialTheme.c(composer).k_2
                        TextKt.b(
                            body,
                            PaddingKt.j(SizeKt.e(companion, 1.0f), 0f, 0f, 0f, spacing, 7),
                            0L,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            style,
                            composer,
                            48,
                            0,
                            65532
                        )
                    } else {
                        composer.N(1387660637)
                    }
                    composer.H()
                    // With an image URL, the thumbnail URL built from it is shown with a ratio
                    // modifier of 1.7777778, so a 360-wide image would be about 202.5 high.
                    // Without a URL, placeholder text is shown instead. Unlike the texts above,
                    // each arm here ends with its own composer.H().
                    if (!imageUrl.isNullOrBlank()) {
                        composer.N(1391149470)
                        SingletonAsyncImageKt.b(
                            ThumbnailHelperKt.buildThumbnailUrl(6, null, imageUrl),
                            null,
                            AspectRatioKt.a(SizeKt.e(companion, 1.0f), 1.7777778f),
                            composer,
                            1573296,
                            4024
                        )
                        composer.H()
                    } else {
                        composer.N(1391547820)
                        val style = MaterialTheme.c(composer).l
                        TextKt.b(
                            "🖼 No image provided",
                            null,
                            MaterialTheme.a(composer).s,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            style,
                            composer,
                            6,
                            0,
                            65530
                        )
                        composer.H()
                    }
                    // This call ends the column after its last child, whichever arms ran.
                    composer.s()
                } else {
                    composer.F()
                }
                return Unit
            }
        }
    }

    /**
     * Selects the branch in invoke: 0 to 10 each pick their own content, and any other value picks
     * the notification preview.
     */
    @JvmField
    val caseId: Int

    /**
     * The three captured values are untyped, and the chosen branch casts them. Which constructor
     * argument lands in which field depends on the overload used, so callers must match the
     * branch's expected order.
     */
    @JvmField
    val capturedA: Any?

    @JvmField
    val capturedB: Any?

    @JvmField
    val capturedC: Any?

    constructor(instance: Any?, lambda: Any?, lambda2: Any?, caseId: Int) {
        // Arguments are stored in order: the first in capturedA, the second in capturedB, the
        // third in capturedC.
        this.caseId = caseId
        this.capturedA = instance
        this.capturedB = lambda
        this.capturedC = lambda2
    }

    /**
     * When the third argument is a Function0 and the first is not a Function, Kotlin overload
     * resolution picks this constructor over the first one. It puts the third argument in
     * capturedB and the second in capturedC.
     */
    constructor(
        instance: Any?,
        lambda2: Any?,
        lambda: Function0<*>,
        caseId: Int
    ) {
        this.caseId = caseId
        this.capturedA = instance
        this.capturedC = lambda2
        this.capturedB = lambda
    }

    /**
     * When the first argument is a Function and the third is not a Function0, this constructor is
     * chosen over the first one. It stores the first argument in capturedB, the second in
     * capturedC and the third in capturedA.
     */
    constructor(lambda: Function<*>, lambda2: Any?, instance: Any?, caseId: Int) {
        this.caseId = caseId
        this.capturedB = lambda
        this.capturedC = lambda2
        this.capturedA = instance
    }
}
