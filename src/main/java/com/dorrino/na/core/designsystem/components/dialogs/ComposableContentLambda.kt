/*
 * Packs many unrelated pieces of UI and navigation behaviour into one three-argument function
 * object. Five untyped slots hold captured values, and kind picks which branch of invoke casts and
 * uses them. Each secondary constructor fixes a kind and places its arguments into the slots in
 * its own order, and the matching branch reads them back from those same slots, so a constructor
 * and its branch must change together. Most branches treat p2 as a Composer and p3 as an Int of
 * change bits, and either emit content or call composer.F. Kinds 1 and 2 instead take three
 * strings, update state and forward them to a navigation callback.
 */
package com.dorrino.na.core.designsystem.components.dialogs

import android.view.Window
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DividerKt
import androidx.compose.material3.IconButtonKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.StringResources_androidKt
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import callbacks.SelectionCallbackLambda
import com.dorrino.na.core.common.util.constants.ContentListLayoutKt
import com.dorrino.na.core.designsystem.components.button.DestructiveOutlinedButtonKt
import com.dorrino.na.core.designsystem.components.button.PrimaryFilledButtonKt
import com.dorrino.na.core.designsystem.components.button.SecondaryOutlinedButtonKt
import com.dorrino.na.core.designsystem.components.button.TertiaryTextButtonKt
import com.dorrino.na.core.designsystem.components.header.TitleHeaderKt
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.domain.entity.content.pageget.Module
import com.dorrino.na.core.ui.components.carousel.CarouselCardModelKt
import com.dorrino.na.core.ui.components.carousel.DorrinoCarouselKt
import com.dorrino.na.core.ui.components.livestream.LivestreamViewModel
import com.dorrino.na.core.ui.components.verticalvideo.components.CombinedCallbackLambda
import com.dorrino.na.core.ui.components.verticalvideo.components.VideoActionBarKt
import com.dorrino.na.core.ui.preview.PreferencesManager
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.video.SuggestState
import com.dorrino.na.feature.explore.ui.screen.ExploreCategoriesScreenKt
import com.dorrino.na.feature.explore.ui.screen.ModuleEventLambda
import com.dorrino.na.feature.onboarding.ui.flows.permission.components.header.MoreTopicsHeaderKt
import com.dorrino.na.feature.onboarding.ui.flows.permission.components.section.MoreTopicsKt
import com.dorrino.na.feature.onboarding.ui.flows.permission.state.PermissionUiState
import com.dorrino.na.feature.onboarding.ui.flows.personalization.StateUpdateLambda
import com.dorrino.na.feature.profile.ui.screen.ProfileContentKt
import com.dorrino.na.feature.profile.ui.screen.bookmark.BookmarkListHeadingKt
import com.dorrino.na.feature.profile.ui.screen.bookmark.BookmarkListKt
import com.dorrino.na.feature.profile.ui.screen.bookmark.ShimmerBookmarkListKt
import com.dorrino.na.feature.profile.ui.screen.state.ProfileContentIntents
import com.dorrino.na.feature.profile.ui.screen.state.ProfileContentState
import com.dorrino.na.feature.weather.ui.screen.location.user.components.`ComposableSingletons$LocationSearchBarKt`
import com.dorrino.na.feature.weather.ui.screen.location.user.components.SearchBarLambda
import com.wnep.localtv.R
import lambdas.PreferencesManagerLambda

/**
 * A three-argument lambda whose behaviour is selected by [kind]; it holds up to five captured values.
 */
@Suppress("UNCHECKED_CAST")
class ComposableContentLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Stores onDismiss in fourth and onSelect in fifth, the reverse of their parameter order, with
     * items at first, itemContent at second and selected at third. Kind 12 matches no numbered
     * branch, so invoke handles it in the else branch.
     */
    constructor(
        items: State<*>,
        itemContent: ComposableLambdaImpl,
        selected: State<*>,
        onSelect: Function1<*, *>,
        onDismiss: Function0<*>
    ) : this(items, itemContent, selected, onDismiss, onSelect, 12)

    /**
     * Puts the two event strings first so the analytics model lands in third. Kind 2 reads third
     * as AnalyticsViewModel and first and second as the nullable category and label.
     */
    constructor(
        analyticsViewModel: AnalyticsViewModel,
        eventCategory: String?,
        eventLabel: String?,
        onNavigate: Function3<*, *, *, *>,
        navigatedState: MutableState<*>
    ) : this(eventCategory, eventLabel, analyticsViewModel, onNavigate, navigatedState, 2)

    /**
     * Slot order is state, onSuggestLess, onUndo, onDismiss, onSuggestMore, and kind 3 reads those
     * exact slots. Reordering parameters here without touching that branch would hand the wrong
     * callback to a menu item.
     */
    constructor(
        suggestState: SuggestState,
        onDismiss: Function0<*>,
        onSuggestMore: Function0<*>,
        onSuggestLess: Function0<*>,
        onUndo: Function0<*>
    ) : this(suggestState, onSuggestLess, onUndo, onDismiss, onSuggestMore, 3)

    /**
     * Moves topics and selectedTopics ahead of onToggle: first holds the state, second the list,
     * third the set, fourth onToggle and fifth onTopicClick, as kind 5 expects.
     */
    constructor(
        permissionUiState: PermissionUiState,
        onToggle: Function0<*>,
        topics: List<*>,
        selectedTopics: Set<*>,
        onTopicClick: Function2<*, *, *>
    ) : this(permissionUiState, topics, selectedTopics, onToggle, onTopicClick, 5)

    /**
     * The two texts go to first and second, the state to third, onAction to fourth and intents to
     * fifth. The parameter order differs from the slot order.
     */
    constructor(
        profileState: ProfileContentState,
        intents: ProfileContentIntents,
        onAction: Function0<*>,
        primaryText: String?,
        secondaryText: String?
    ) : this(primaryText, secondaryText, profileState, onAction, intents, 6)

    /**
     * Slots hold the gradient, spacing, typography, color and font size callbacks in that order.
     * Kind 11 maps each back to its labelled button; for example, fourth becomes the Color Tokens
     * click.
     */
    constructor(
        onColorTokens: Function0<*>,
        onFontSizeTokens: Function0<*>,
        onGradientTokens: Function0<*>,
        onSpacingTokens: Function0<*>,
        onTypographyTokens: Function0<*>
    ) : this(onGradientTokens, onSpacingTokens, onTypographyTokens, onColorTokens, onFontSizeTokens, 11)

    /**
     * query goes to first and onSearch to second, followed by keyboardController, onClear and
     * onQueryChange. Kind 10 casts first to a non-null String, so a null query would fail there.
     */
    constructor(
        onSearch: Function1<*, *>,
        query: String,
        keyboardController: SoftwareKeyboardController?,
        onQueryChange: Function1<*, *>,
        onClear: Function0<*>
    ) : this(query, onSearch, keyboardController, onClear, onQueryChange, 10)

    /**
     * Each branch casts only the slots and arguments it needs, and a value of the wrong type
     * throws ClassCastException at its cast. Every branch that returns gives Unit. Only kind 3 can
     * throw NoWhenBranchMatchedException, when the state ordinal is outside 0 to 2.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val emptyModifier = Modifier.Companion.i
        // Each composer.y result below is compared with empty by identity. A match, or a true
        // change check, means a fresh callback is built and passed to composer.r, and that new
        // object is the one handed on.
        val empty = Composer.Companion.a
        when (kind) {
            // Uses the primary constructor's slot order directly: three strings, then two
            // callbacks, forwarded unchanged to PermissionDialogContent.
            0 -> {
                val heading = first as String
                val message = second as String
                val actionText = third as String
                val onCancel = fourth as Function0<*>
                val onOpenSettings = fifth as Function0<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                // The second argument is true unless the masked bits equal 16 exactly. Example:
                // changed 16 gives 16 and 0x11 = 16, so false; changed 17 gives 17, so true;
                // changed 0 gives 0, so true. When q returns false, composer.F runs instead of the
                // content.
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    PermissionDialogContentKt.PermissionDialogContent(
                        heading, message, actionText, onCancel, onOpenSettings, composer, 0
                    )
                } else {
                    composer.F()
                }
                return Unit
            }
            // Not a composable branch. p1 to p3 are a key, a route and a module name, and the
            // slots hold a view model, the Window and its insets controller.
            1 -> {
                val viewModel = first as LivestreamViewModel
                val window = second as Window
                val insetsController = third as WindowInsetsControllerCompat
                val onNavigate = fourth as Function3<String, String, String, Any?>
                val fullscreenState = fifth as MutableState<Boolean>
                val vmKey = p1 as String
                val route = p2 as String
                val moduleName = p3 as String
                // Both fullscreen flags are set before onNavigate runs, so the local state and the
                // view model's isFullscreen already read true when navigation starts.
                fullscreenState.value = true
                viewModel.isFullscreen.value = true
                WindowCompat.a(window, false)
                // 519 = WindowInsetsCompat.Type.systemBars()
                insetsController.g(519)
                insetsController.f(1)
                insetsController.e(true)
                // The three strings are passed on in the order they were received.
                onNavigate.invoke(vmKey, route, moduleName)
                return Unit
            }
            // Records the analytics event before marking navigatedState and navigating. A null
            // category or label is handed to trackEvent as it is.
            2 -> {
                val analyticsViewModel = third as AnalyticsViewModel
                val eventCategory = first as String?
                val eventLabel = second as String?
                val onNavigate = fourth as Function3<String, String, String, Any?>
                val navigatedState = fifth as MutableState<Boolean>
                val vmKey = p1 as String
                val parentEntry = p2 as String
                val moduleName = p3 as String
                analyticsViewModel.trackEvent(eventCategory, eventLabel)
                navigatedState.value = true
                onNavigate.invoke(vmKey, parentEntry, moduleName)
                return Unit
            }
            3 -> {
                val suggestState = first as SuggestState
                val onDismiss = fourth as Function0<*>
                val onSuggestMore = fifth as Function0<*>
                val onSuggestLess = second as Function0<*>
                val onUndo = third as Function0<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Branch by ordinal. 0 shows suggest more and suggest less. 1 replaces the
                    // first item with undo more and a filled icon. 2 replaces the second item with
                    // undo less and a filled icon.
                    when (suggestState.ordinal) {
                        0 -> {
                            composer.N(-1989482019)
                            val moreLabel = StringResources_androidKt.b(composer, R.string.suggest_more)
                            // The cached callback is rebuilt when onDismiss or onSuggestMore is
                            // flagged changed, or when nothing is cached yet. The last argument of
                            // CombinedCallbackLambda differs at each of the six call sites, 0
                            // through 5.
                            val moreChanged = composer.M(onDismiss) or composer.M(onSuggestMore)
                            var onMoreClick = composer.y()
                            if (moreChanged || onMoreClick === empty) {
                                onMoreClick = CombinedCallbackLambda(onDismiss, onSuggestMore, 0)
                                composer.r(onMoreClick)
                            }
                            VideoActionBarKt.VideoActionMenuItem(
                                R.drawable.icon_suggestmore_outline, moreLabel, onMoreClick as Function0<*>, composer, 0
                            )
                            val lessLabel = StringResources_androidKt.b(composer, R.string.suggest_less)
                            val lessChanged = composer.M(onDismiss) or composer.M(onSuggestLess)
                            var onLessClick = composer.y()
                            if (lessChanged || onLessClick === empty) {
                                onLessClick = CombinedCallbackLambda(onDismiss, onSuggestLess, 1)
                                composer.r(onLessClick)
                            }
                            VideoActionBarKt.VideoActionMenuItem(
                                R.drawable.icon_suggestless_outlined, lessLabel, onLessClick as Function0<*>, composer, 0
                            )
                            composer.H()
                        }
                        1 -> {
                            // "More" already chosen: offer to undo it
                            composer.N(-1988813287)
                            val undoLabel = StringResources_androidKt.b(composer, R.string.undo_suggest_more)
                            val undoChanged = composer.M(onDismiss) or composer.M(onUndo)
                            var onUndoClick = composer.y()
                            if (undoChanged || onUndoClick === empty) {
                                onUndoClick = CombinedCallbackLambda(onDismiss, onUndo, 2)
                                composer.r(onUndoClick)
                            }
                            VideoActionBarKt.VideoActionMenuItem(
                                R.drawable.icon_suggestmore_filled, undoLabel, onUndoClick as Function0<*>, composer, 0
                            )
                            // Same less item as ordinal 0, except that its CombinedCallbackLambda
                            // gets 3 instead of 1.
                            val lessLabel = StringResources_androidKt.b(composer, R.string.suggest_less)
                            val lessChanged = composer.M(onDismiss) or composer.M(onSuggestLess)
                            var onLessClick = composer.y()
                            if (lessChanged || onLessClick === empty) {
                                onLessClick = CombinedCallbackLambda(onDismiss, onSuggestLess, 3)
                                composer.r(onLessClick)
                            }
                            VideoActionBarKt.VideoActionMenuItem(
                                R.drawable.icon_suggestless_outlined, lessLabel, onLessClick as Function0<*>, composer, 0
                            )
                            composer.H()
                        }
                        2 -> {
                            // "Less" already chosen: offer to undo it
                            composer.N(-1988140742)
                            val moreLabel = StringResources_androidKt.b(composer, R.string.suggest_more)
                            val moreChanged = composer.M(onDismiss) or composer.M(onSuggestMore)
                            var onMoreClick = composer.y()
                            if (moreChanged || onMoreClick === empty) {
                                onMoreClick = CombinedCallbackLambda(onDismiss, onSuggestMore, 4)
                                composer.r(onMoreClick)
                            }
                            VideoActionBarKt.VideoActionMenuItem(
                                R.drawable.icon_suggestmore_outline, moreLabel, onMoreClick as Function0<*>, composer, 0
                            )
                            val undoLabel = StringResources_androidKt.b(composer, R.string.undo_suggest_less)
                            val undoChanged = composer.M(onDismiss) or composer.M(onUndo)
                            var onUndoClick = composer.y()
                            if (undoChanged || onUndoClick === empty) {
                                onUndoClick = CombinedCallbackLambda(onDismiss, onUndo, 5)
                                composer.r(onUndoClick)
                            }
                            VideoActionBarKt.VideoActionMenuItem(
                                R.drawable.icon_suggestless_filled, undoLabel, onUndoClick as Function0<*>, composer, 0
                            )
                            composer.H()
                        }
                        else -> {
                            // Any other ordinal still pairs N with H before throwing, so an
                            // unknown state ends the call with an exception rather than drawing
                            // nothing.
                            composer.N(351465034)
                            composer.H()
                            throw NoWhenBranchMatchedException()
                        }
                    }
                } else {
                    composer.F()
                }
                return Unit
            }
            4 -> {
                // All five slots go straight through to CategoryModule in slot order.
                val module = first as Module
                val onNavigate = second as Function3<*, *, *, *>
                val onItemAction = third as Function2<*, *, *>
                val onItemClick = fourth as Function1<*, *>
                val analyticsViewModel = fifth as AnalyticsViewModel
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    ExploreCategoriesScreenKt.CategoryModule(
                        module, onNavigate, onItemAction, onItemClick, analyticsViewModel, composer, 32768
                    )
                } else {
                    composer.F()
                }
                return Unit
            }
            5 -> {
                // Only isExpanded is read from the state. The header is drawn in every case, and
                // the spacer and topic list follow only when the section is expanded and topics is
                // non-empty. Example: expanded with an empty list draws the header alone.
                val isExpanded = (first as PermissionUiState).isExpanded
                val onToggle = fourth as Function0<*>
                val topics = second as List<*>
                val selectedTopics = third as Set<*>
                val onTopicClick = fifth as Function2<*, *, *>
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    MoreTopicsHeaderKt.MoreTopicsHeader(0, composer, null, onToggle, isExpanded)
                    if (isExpanded && topics.isNotEmpty()) {
                        composer.N(-1182308615)
                        SpacerKt.a(composer, SizeKt.g(emptyModifier, AppSpacing.sectionSpacing))
                        MoreTopicsKt.MoreTopics(topics, selectedTopics, onTopicClick, composer, 0)
                    } else {
                        // Each path calls N with its own key before the shared H below, so there
                        // is one N per H whichever path runs.
                        composer.N(-1186026197)
                    }
                    composer.H()
                } else {
                    composer.F()
                }
                return Unit
            }
            6 -> {
                // The slots are read back in the order the kind 6 constructor wrote them and
                // passed to ProfileContent in parameter order.
                val profileState = third as ProfileContentState
                val intents = fifth as ProfileContentIntents
                val onAction = fourth as Function0<*>
                val primaryText = first as String?
                val secondaryText = second as String?
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    ProfileContentKt.ProfileContent(
                        profileState, intents, onAction, primaryText, secondaryText, composer, 0
                    )
                } else {
                    composer.F()
                }
                return Unit
            }
            7 -> {
                val preferencesManager = first as PreferencesManager
                val onBookmarkClick = second as Function2<*, *, *>
                val isEditing = third as MutableState<Boolean>
                val isLoading = fourth as State<Boolean>
                val bookmarks = fifth as State<List<*>>
                // p1 is the ColumnScope the content runs in, and it feeds the list modifier below.
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                var changed = p3 as Int
                // When bits 1 and 2 of changed are clear, 4 or 2 is added depending on
                // composer.M(scope). Example: changed 0 becomes 4 if M returns true, otherwise 2.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.M(scope)) 4 else 2)
                }
                // Here the mask is 0x13 and the comparison value is 18. Example: changed 18 gives
                // false and F runs; changed 2 gives true.
                if (composer.q(changed and 1, (changed and 0x13) != 18)) {
                    TextKt.b(
                        StringResources_androidKt.b(composer, R.string.bookmark_title), null,
                        0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.headingStyle,
                        composer, 0, 0, 65534
                    )
                    SpacerKt.a(composer, SizeKt.g(emptyModifier, AppSpacing.titleSpacing))
                    val editing = isEditing.value
                    var onHeadingClick = composer.y()
                    // A build happens only when no value is cached, with no change check. The
                    // first StateUpdateLambda built around isEditing is therefore reused for as
                    // long as y returns it.
                    if (onHeadingClick === empty) {
                        onHeadingClick = StateUpdateLambda(isEditing, 7)
                        composer.r(onHeadingClick)
                    }
                    BookmarkListHeadingKt.BookmarkListHeading(48, composer, onHeadingClick as Function0<*>, editing)
                    SpacerKt.a(composer, SizeKt.g(emptyModifier, AppSpacing.headingSpacing))
                    // While loading, the shimmer placeholder stands in for the list. The two paths
                    // open different N keys and share no content.
                    if (isLoading.value) {
                        composer.N(1786815101)
                        ShimmerBookmarkListKt.ShimmerBookmarkList(composer, 0)
                        composer.H()
                    } else {
                        composer.N(1786892539)
                        val bookmarkList = bookmarks.value
                        val editingList = isEditing.value
                        val listModifier = scope.b(emptyModifier, true)
                        // This change check uses composer.A rather than M. The
                        // PreferencesManagerLambda is rebuilt when the manager is reported changed
                        // or nothing is cached.
                        val managerChanged = composer.A(preferencesManager)
                        var onItemChange = composer.y()
                        if (managerChanged || onItemChange === empty) {
                            onItemChange = PreferencesManagerLambda(preferencesManager, 24)
                            composer.r(onItemChange)
                        }
                        BookmarkListKt.BookmarkList(
                            bookmarkList, listModifier, editingList, onItemChange as Function1<*, *>, onBookmarkClick,
                            composer, 0
                        )
                        composer.H()
                    }
                } else {
                    composer.F()
                }
                return Unit
            }
            8 -> {
                val modules = first as ArrayList<*>
                val onNavigate = second as Function3<*, *, *, *>
                val onItemClick = third as Function1<*, *>
                val onItemAction = fourth as Function2<*, *, *>
                val analyticsViewModel = fifth as AnalyticsViewModel
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Only the first module is shown. An empty list yields null, so header and
                    // moduleName become empty strings and cards an empty list, while the divider
                    // is still drawn first.
                    val module = modules.firstOrNull() as Module?
                    DividerKt.a(PaddingKt.f(emptyModifier, AppSpacing.sectionSpacing), 0.0f, 0L, composer, 0, 6)
                    val header = module?.header ?: ""
                    // Each content entry is mapped to a carousel card model, and a null
                    // contentList gives no cards.
                    val cards = module?.contentList?.map { CarouselCardModelKt.toCarouselCardModel(it) } ?: emptyList()
                    val layoutType = ContentListLayoutKt.toContentListLayoutType(module?.contentListLayoutType)
                    val moduleName = module?.moduleName ?: ""
                    // ModuleEventLambda captures both the analytics model and the possibly null
                    // module, so a change in either one rebuilds it.
                    val moduleChanged = composer.A(analyticsViewModel) or composer.A(module)
                    var onModuleEvent = composer.y()
                    if (moduleChanged || onModuleEvent === empty) {
                        onModuleEvent = ModuleEventLambda(analyticsViewModel, module, 1)
                        composer.r(onModuleEvent)
                    }
                    DorrinoCarouselKt.DorrinoCarousel(
                        layoutType, null, header, cards, moduleName, onNavigate, onItemClick, null, onItemAction,
                        onModuleEvent as Function5<*, *, *, *, *, *>, false, 0L, null, 0L, 0L, 0L, composer, 0, 0, 64642
                    )
                } else {
                    composer.F()
                }
                return Unit
            }
            9 -> {
                val title = first as String?
                val module = second as Module
                val onNavigate = third as Function3<*, *, *, *>
                val onItemClick = fourth as Function1<*, *>
                val onItemAction = fifth as Function2<*, *, *>
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Unlike kind 8, the module here is non-null and no module event callback is
                    // passed. A null title becomes an empty header, and a null moduleName becomes
                    // an empty name.
                    val header = title ?: ""
                    val cards = module.contentList?.map { CarouselCardModelKt.toCarouselCardModel(it) } ?: emptyList()
                    val layoutType = ContentListLayoutKt.toContentListLayoutType(module.contentListLayoutType)
                    val moduleName = module.moduleName
                    DorrinoCarouselKt.DorrinoCarousel(
                        layoutType, null, header, cards, moduleName ?: "", onNavigate,
                        onItemClick, null, onItemAction, null, false, 0L, null, 0L, 0L, 0L, composer, 0, 0, 65154
                    )
                } else {
                    composer.F()
                }
                return Unit
            }
            10 -> {
                val onSearch = second as Function1<*, *>
                val query = first as String
                val keyboardController = third as SoftwareKeyboardController?
                val onQueryChange = fifth as Function1<*, *>
                val onClear = fourth as Function0<*>
                // p1 is the field content placed inside the bar. It is called later with the
                // composer and the masked change bits.
                val innerTextField = p1 as Function2<Composer, Int, Any?>
                val composer = p2 as Composer
                var changed = p3 as Int
                // Same bit setup as kind 7, but the check here uses composer.A on innerTextField.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.A(innerTextField)) 4 else 2)
                }
                if (composer.q(changed and 1, (changed and 0x13) != 18)) {
                    // Layout tree built below: an outer row holds the search button and a box. The
                    // box holds one row with the text field and a second row, given centerEnd
                    // through the box scope, holding the clear button.
                    val start = Arrangement.a
                    val centerVertically = Alignment.Companion.k
                    val rowPolicy = RowKt.a(start, centerVertically, composer, 48)
                    val rowKeyHash = composer.m().hashCode()
                    val rowLocals = composer.o()
                    val rowModifier = ComposedModifierKt.d(composer, emptyModifier)
                    val constructor = ComposeUiNode.Companion.b
                    // When j returns null, ComposablesKt.b runs and a NullPointerException
                    // follows, so none of the setup below runs. The same guard repeats before each
                    // of the four layouts.
                    if (composer.j() == null) {
                        ComposablesKt.b()
                        throw NullPointerException()
                    }
                    composer.D()
                    // f decides between passing the shared node constructor to E and calling p,
                    // and each later layout repeats the same choice.
                    if (composer.f()) {
                        composer.E(constructor)
                    } else {
                        composer.p()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.f
                    // The setters are applied in a fixed order: measure policy, composition
                    // locals, key hash, the h entry, then the modifier. The later layouts reuse
                    // these same setter values.
                    Updater.d(composer, rowPolicy, setMeasurePolicy)
                    val setCompositionLocalMap = ComposeUiNode.Companion.e
                    Updater.d(composer, rowLocals, setCompositionLocalMap)
                    val setCompositeKeyHash = ComposeUiNode.Companion.g
                    Updater.a(composer, rowKeyHash, setCompositeKeyHash)
                    val applyOnDeactivatedNodeAssertion = ComposeUiNode.Companion.h
                    Updater.c(composer, applyOnDeactivatedNodeAssertion)
                    val setModifier = ComposeUiNode.Companion.d
                    Updater.d(composer, rowModifier, setModifier)
                    // The search callback depends on onSearch, the current query and the keyboard
                    // controller, so entering a different query rebuilds it.
                    val searchChanged = composer.M(onSearch) or composer.M(query) or composer.M(keyboardController)
                    var onSearchClick = composer.y()
                    if (searchChanged || onSearchClick === empty) {
                        onSearchClick = androidx.compose.foundation.gestures.f(onSearch, query, keyboardController, 16)
                        composer.r(onSearchClick)
                    }
                    IconButtonKt.a(
                        onSearchClick as Function0<*>, null, false, null, `ComposableSingletons$LocationSearchBarKt`.a,
                        composer, 196608, 30
                    )
                    val boxModifier = RowScopeInstance.a.c(emptyModifier, 1.0f, true)
                    val boxPolicy = BoxKt.d(Alignment.Companion.a, false)
                    val boxKeyHash = composer.m().hashCode()
                    val boxLocals = composer.o()
                    val boxComposedModifier = ComposedModifierKt.d(composer, boxModifier)
                    if (composer.j() == null) {
                        ComposablesKt.b()
                        throw NullPointerException()
                    }
                    composer.D()
                    if (composer.f()) {
                        composer.E(constructor)
                    } else {
                        composer.p()
                    }
                    Updater.d(composer, boxPolicy, setMeasurePolicy)
                    Updater.d(composer, boxLocals, setCompositionLocalMap)
                    // One call takes the key hash and the two setters that the outer row applied
                    // through separate Updater.a and Updater.c calls.
                    com.google.android.gms.ads.internal.client.a_2.m(
                        boxKeyHash, composer, setCompositeKeyHash, composer, applyOnDeactivatedNodeAssertion
                    )
                    Updater.d(composer, boxComposedModifier, setModifier)
                    val fieldRowModifier = SizeKt.c(emptyModifier, 1.0f)
                    val fieldRowPolicy = RowKt.a(start, centerVertically, composer, 48)
                    val fieldRowKeyHash = composer.m().hashCode()
                    val fieldRowLocals = composer.o()
                    val fieldRowComposedModifier = ComposedModifierKt.d(composer, fieldRowModifier)
                    if (composer.j() == null) {
                        ComposablesKt.b()
                        throw NullPointerException()
                    }
                    composer.D()
                    if (composer.f()) {
                        composer.E(constructor)
                    } else {
                        composer.p()
                    }
                    Updater.d(composer, fieldRowPolicy, setMeasurePolicy)
                    Updater.d(composer, fieldRowLocals, setCompositionLocalMap)
                    com.google.android.gms.ads.internal.client.a_2.m(
                        fieldRowKeyHash, composer, setCompositeKeyHash, composer, applyOnDeactivatedNodeAssertion
                    )
                    Updater.d(composer, fieldRowComposedModifier, setModifier)
                    // Only the bits under 0xe are passed on. Example: changed 0x13 gives 2, and
                    // changed 4 gives 4.
                    innerTextField.invoke(composer, changed and 0xe)
                    // This branch makes four D calls and four s calls. This one comes right after
                    // the text field's row, and the last three come after the clear row's content,
                    // so adding or removing a layout means updating both counts.
                    composer.s()
                    val centerEnd = Alignment.Companion.f
                    val clearRowModifier = BoxScopeInstance.a.f(emptyModifier, centerEnd)
                    val clearRowPolicy = RowKt.a(start, Alignment.Companion.j, composer, 0)
                    val clearRowKeyHash = composer.m().hashCode()
                    val clearRowLocals = composer.o()
                    val clearRowComposedModifier = ComposedModifierKt.d(composer, clearRowModifier)
                    if (composer.j() == null) {
                        ComposablesKt.b()
                        throw NullPointerException()
                    }
                    composer.D()
                    if (composer.f()) {
                        composer.E(constructor)
                    } else {
                        composer.p()
                    }
                    Updater.d(composer, clearRowPolicy, setMeasurePolicy)
                    Updater.d(composer, clearRowLocals, setCompositionLocalMap)
                    com.google.android.gms.ads.internal.client.a_2.m(
                        clearRowKeyHash, composer, setCompositeKeyHash, composer, applyOnDeactivatedNodeAssertion
                    )
                    Updater.d(composer, clearRowComposedModifier, setModifier)
                    // Show the trailing button only while there is text
                    if (query.length > 0) {
                        composer.N(-1442028023)
                        // The clear callback is keyed only on onQueryChange and onClear; the query
                        // does not feed into it.
                        val clearChanged = composer.M(onQueryChange) or composer.M(onClear)
                        var onClearClick = composer.y()
                        if (clearChanged || onClearClick === empty) {
                            onClearClick = SearchBarLambda(0, onClear, onQueryChange)
                            composer.r(onClearClick)
                        }
                        IconButtonKt.a(
                            onClearClick as Function0<*>, null, false, null,
                            `ComposableSingletons$LocationSearchBarKt`.b, composer, 196608, 30
                        )
                    } else {
                        composer.N(-1452360943)
                    }
                    // H is shared by both query paths, each of which opened its own N key.
                    composer.H()
                    composer.s()
                    composer.s()
                    composer.s()
                } else {
                    composer.F()
                }
                return Unit
            }
            11 -> {
                val onColorTokens = fourth as Function0<*>
                val onFontSizeTokens = fifth as Function0<*>
                val onGradientTokens = first as Function0<*>
                val onSpacingTokens = second as Function0<*>
                val onTypographyTokens = third as Function0<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // The column's spacing values are read from AppSpacing.topPadding and
                    // AppSpacing.itemSpacing each time this runs.
                    val columnModifier = PaddingKt.j(SizeKt.c, 0.0f, AppSpacing.topPadding, 0.0f, 0.0f, 13)
                    val columnPolicy = ColumnKt.a(
                        Arrangement.g(AppSpacing.itemSpacing), Alignment.Companion.n,
                        composer, 48
                    )
                    val columnKeyHash = composer.m().hashCode()
                    val columnLocals = composer.o()
                    val columnComposedModifier = ComposedModifierKt.d(composer, columnModifier)
                    val constructor = ComposeUiNode.Companion.b
                    if (composer.j() == null) {
                        ComposablesKt.b()
                        throw NullPointerException()
                    }
                    composer.D()
                    if (composer.f()) {
                        composer.E(constructor)
                    } else {
                        composer.p()
                    }
                    Updater.d(composer, columnPolicy, ComposeUiNode.Companion.f)
                    Updater.d(composer, columnLocals, ComposeUiNode.Companion.e)
                    Updater.a(composer, columnKeyHash, ComposeUiNode.Companion.g)
                    Updater.c(composer, ComposeUiNode.Companion.h)
                    Updater.d(composer, columnComposedModifier, ComposeUiNode.Companion.d)
                    // A fixed title and five buttons with fixed labels follow. Color and
                    // Typography both use the destructive outlined style, FontSize is filled,
                    // Gradient is secondary outlined and Spacing is a text button.
                    TitleHeaderKt.TitleHeader("App Tokens", null, 3, composer, 6, 2)
                    DestructiveOutlinedButtonKt.DestructiveOutlinedButton(
                        "Color Tokens", onColorTokens, null, false, null, composer, 6, 508
                    )
                    PrimaryFilledButtonKt.PrimaryFilledButton(
                        "FontSize Tokens", onFontSizeTokens, null, false, null, null, 0.0f, 0.0f, null,
                        composer, 6, 0, 4092
                    )
                    SecondaryOutlinedButtonKt.SecondaryOutlinedButton(
                        "Gradient Tokens", onGradientTokens, null, false, null, composer, 6, 124
                    )
                    TertiaryTextButtonKt.TertiaryTextButton(
                        "Spacing Tokens", onSpacingTokens, null, false, null, 0.0f, 0.0f, null,
                        composer, 6, 1020
                    )
                    DestructiveOutlinedButtonKt.DestructiveOutlinedButton(
                        "Typography Tokens", onTypographyTokens, null, false, null, composer, 6,
                        508
                    )
                    // The single s call here follows the single D call of this branch.
                    composer.s()
                } else {
                    composer.F()
                }
                return Unit
            }
            else -> {
                // Reached for kind 12 and for any kind outside 0 to 11. items.value is iterated on
                // each pass, so an empty iterable emits nothing.
                val items = first as State<Iterable<*>>
                val itemContent = second as ComposableLambdaImpl
                val selected = third as State<*>
                val onSelect = fifth as Function1<*, *>
                val onDismiss = fourth as Function0<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    for (item in items.value) {
                        // Selection uses equals against selected.value. Equal duplicates all show
                        // as selected, and a null item matches a null selection.
                        val isSelected = item == selected.value
                        // The change check and cache lookup run once per item inside the loop.
                        // Each item therefore gets its own cached SelectionCallbackLambda, all
                        // built from the same onDismiss and onSelect.
                        val callbackChanged = composer.M(onSelect) or composer.M(onDismiss)
                        var onItemSelect = composer.y()
                        if (callbackChanged || onItemSelect === empty) {
                            onItemSelect = SelectionCallbackLambda(onDismiss, onSelect)
                            composer.r(onItemSelect)
                        }
                        itemContent.p(item, isSelected, onItemSelect as Function1<*, *>, composer, 0)
                    }
                } else {
                    composer.F()
                }
                return Unit
            }
        }
    }
}
