/*
 * Dispatches one two-argument callback on an integer kind that is fixed at construction, so a
 * single class stands in for many unrelated lambdas. These include composable bodies that take a
 * Composer and change flags, savers that turn list, grid, text-field and navigation state into
 * saveable values, an alignment function, a grid span function and a logging callback. Each call
 * goes through invoke, which casts both arguments to the types its branch expects and returns
 * either Unit or the computed value. Most composable branches share one pattern: test the change
 * flags, then either emit content or skip the group. The only state an instance holds is kind, so
 * two instances with the same kind behave the same.
 */
package app.preview

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.draganddrop.DragAndDropSourceNode
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.k
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.o
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropStartTransferScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedStringSaver
import androidx.compose.ui.text.Saver
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.save
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.os.bundleOf
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavBackStackEntryState
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.savedstate.SavedStateWriter
import androidx.savedstate.SavedStateWriterKt
import com.dorrino.na.core.common.state.CommonScreenPreview
import com.dorrino.na.core.designsystem.components.custom.VideoScrubber
import com.dorrino.na.core.designsystem.components.dialogs.BottomSheetDragHandle
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.ForecastSeparatorPreview
import com.dorrino.na.core.designsystem.icons.IconChevronRight
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.feature.scout.ui.components.IncidentListItemPreview
import timber.log.Timber

/** Composable previews, savers and callbacks, selected by [kind]. */
class BooleanStateSetter(val kind: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The first argument is ignored; only kind decides the behaviour.
     */
    constructor(unused: Int, kind: Int) : this(kind)

    constructor(node: DragAndDropSourceNode) : this(7)

    /**
     * Each branch casts p1 and p2 to the types that kind expects, so passing arguments of other
     * types throws ClassCastException before any work is done. Composable branches return Unit,
     * and saver and layout branches return the computed value.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Sentinel that kinds 21 and 23 compare remembered values against, to tell an empty slot
        // from a stored callback.
        val ph = Composer.Empty
        // Read once here and used as the background shape in kinds 21 and 23.
        val rectangleShape = RectangleShape
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // q gets the low bit of the flags and whether the low two bits differ from 2. For
                // example, changed = 2 gives false as the second argument and changed = 3 gives
                // true. The chevron is emitted only when q returns true; otherwise the whole group
                // is skipped.
                if (composer.q(changed and 1, (changed and 3) != 2)) {
                    IconChevronRight(null, 0f, 0L, composer, 0, 7)
                } else {
                    // Skipping keeps the previously composed chevron in place, so nothing is
                    // re-emitted when the inputs are unchanged.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Same flag test as kind 0; kinds 0 through 6 all draw the same default chevron.
                if (composer.q(changed and 1, (changed and 3) != 2)) {
                    IconChevronRight(null, 0f, 0L, composer, 0, 7)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.q(changed and 1, (changed and 3) != 2)) {
                    IconChevronRight(null, 0f, 0L, composer, 0, 7)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            3 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.q(changed and 1, (changed and 3) != 2)) {
                    IconChevronRight(null, 0f, 0L, composer, 0, 7)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            4 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.q(changed and 1, (changed and 3) != 2)) {
                    IconChevronRight(null, 0f, 0L, composer, 0, 7)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            5 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.q(changed and 1, (changed and 3) != 2)) {
                    IconChevronRight(null, 0f, 0L, composer, 0, 7)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            6 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.q(changed and 1, (changed and 3) != 2)) {
                    IconChevronRight(null, 0f, 0L, composer, 0, 7)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            7 -> {
                p1 as DragAndDropStartTransferScope
                p2 as Offset
                throw NullPointerException()
            }

            8 -> {
                val size = p1 as Int
                val direction = p2 as LayoutDirection
                val start = Arrangement.Start
                // Aligns a zero-width item inside a span of size, which yields the start edge for
                // the given direction. Tracing the bias formula with size 100: Ltr gives round(50
                // × 0) = 0, and Rtl flips the bias so it gives round(50 × 2) = 100.
                return Alignment.Start.align(0, size, direction)
            }

            9 -> {
                p1 as SaverScope
                val state = p2 as LazyListState
                val saver = LazyListState.Saver
                // Saves the first visible index and its pixel offset as a two-element list, index
                // first. Restoring has to read them in that same order.
                return listOf(state.firstVisibleItemIndex, state.firstVisibleItemScrollOffset)
            }

            10 -> {
                p1 as LazyGridItemSpanScope
                p2 as Int
                // Every item gets a span of one cell, whatever its index.
                return GridItemSpan(1)
            }

            11 -> {
                p1 as SaverScope
                val state = p2 as LazyGridState
                val saver = LazyGridState.Saver
                // Same two-value layout as the list saver in kind 9, index first and offset
                // second.
                return listOf(state.firstVisibleItemIndex, state.firstVisibleItemScrollOffset)
            }

            12 -> {
                p1 as SaverScope
                val position = (p2 as LazyStaggeredGridState).scrollPosition
                // Saves the scroll position's index and offset arrays together, keeping their
                // order.
                return listOf(position.indices, position.scrollOffsets)
            }

            13 -> {
                p1 as SaverScope
                val position = p2 as TextFieldScrollerPosition
                // Stores the scroll offset plus a flag that is true for vertical and false for any
                // other orientation, so orientation travels as a single boolean.
                return listOf(position.offset, position.orientation == Orientation.Vertical)
            }

            14 -> {
                val scope = p1 as SaverScope
                val value = p2 as TextFieldValue
                // Each part goes through its own saver with the same scope, and the list's order
                // is annotated string first, then selection.
                return arrayListOf(
                    save(value.annotatedString, AnnotatedStringSaver, scope),
                    save(value.selection, TextRange.Saver, scope)
                )
            }

            15 -> {
                p1 as SaverScope
                // Builds a Bundle of the controller's navigation state. The bundle is created
                // lazily, so the result stays null when there are no navigator states, no back
                // stack, no id map, no saved stacks and no handled deep link.
                val controller: NavController = p2 as NavHostController
                val impl = controller.b
                val backStackStates = impl.n
                val backQueue = impl.f
                val backStackMap = impl.m
                val navigatorNames = ArrayList<String>()
                val navigatorState = bundleOf()
                // Only navigators whose onSaveState returns non-null are recorded. Their names and
                // bundles therefore stay matched one for one, and a navigator with nothing to save
                // leaves no trace.
                for (entry in impl.t.a.toMap().entries) {
                    val name = entry.key as String
                    val navigator = entry.value as Navigator<*>
                    val state = navigator.onSaveState()
                    if (state != null) {
                        navigatorNames.add(name)
                        navigatorState.putBundle(name, state)
                    }
                }
                var savedState: Bundle?
                if (navigatorNames.isNotEmpty()) {
                    savedState = bundleOf()
                    SavedStateWriter.g("android-support-nav:controller:navigatorState:names", navigatorNames, navigatorState)
                    SavedStateWriter.d(savedState, "android-support-nav:controller:navigatorState", navigatorState)
                } else {
                    savedState = null
                }
                // Each later section first creates the bundle if an earlier section did not, so
                // whichever section has data first allocates it.
                if (backQueue.isNotEmpty()) {
                    if (savedState == null) {
                        savedState = bundleOf()
                    }
                    val backStack = ArrayList<Any?>()
                    // Every back-stack entry is turned into a NavBackStackEntryState in queue
                    // order, so the saved list keeps the stack order from bottom to top.
                    for (entry in backQueue as ArrayDeque<NavBackStackEntry>) {
                        backStack.add(NavBackStackEntryState(entry).b())
                    }
                    savedState.putParcelableArrayList(
                        "android-support-nav:controller:backStack",
                        SavedStateWriterKt.a(backStack)
                    )
                }
                if (backStackMap.isNotEmpty()) {
                    if (savedState == null) {
                        savedState = bundleOf()
                    }
                    // Destination ids go into a primitive array sized to the map, while the
                    // matching string ids go into a parallel list filled in the same iteration
                    // order.
                    val backStackDestIds = IntArray(backStackMap.size)
                    val backStackIds = ArrayList<String>()
                    var index = 0
                    for (entry in backStackMap.entries) {
                        val destId = (entry.key as Number).toInt()
                        var id = entry.value as String?
                        backStackDestIds[index] = destId
                        // A null id is stored as an empty string so the id list stays the same
                        // length as the id array. For example, entries {3 → null, 5 → "a"} give
                        // ids [3, 5] and strings ["", "a"].
                        if (id == null) {
                            id = ""
                        }
                        backStackIds.add(id)
                        index++
                    }
                    SavedStateWriter.a(savedState, "android-support-nav:controller:backStackDestIds", backStackDestIds)
                    SavedStateWriter.g("android-support-nav:controller:backStackIds", backStackIds, savedState)
                }
                if (backStackStates.isNotEmpty()) {
                    if (savedState == null) {
                        savedState = bundleOf()
                    }
                    val backStackStateIds = ArrayList<String>()
                    // Each saved stack goes under its own key, the shared prefix plus its id. The
                    // list of ids is written afterwards so the keys can be found again from that
                    // list.
                    for (entry in backStackStates.entries) {
                        val id = entry.key as String
                        val states = entry.value as ArrayDeque<NavBackStackEntryState>
                        backStackStateIds.add(id)
                        val stateList = ArrayList<Any?>()
                        for (state in states) {
                            stateList.add(state.b())
                        }
                        savedState.putParcelableArrayList(
                            "android-support-nav:controller:backStackStates:$id",
                            SavedStateWriterKt.a(stateList)
                        )
                    }
                    SavedStateWriter.g("android-support-nav:controller:backStackStates", backStackStateIds, savedState)
                }
                // The deep-link flag is written only when it is true. A false flag adds no key and
                // does not by itself create a bundle.
                if (controller.e) {
                    if (savedState == null) {
                        savedState = bundleOf()
                    }
                    savedState.putBoolean("android-support-nav:controller:deepLinkHandled", controller.e)
                }
                return savedState
            }

            16 -> {
                val composer = p1 as Composer
                p2 as Int
                // The incoming flags are cast but not used; the preview always receives
                // updateChangedFlags(1).
                IncidentListItemPreview(composer, updateChangedFlags(1))
                return Unit
            }

            17 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.q(changed and 1, (changed and 3) != 2)) {
                    // Close icon whose content description is a localized string and whose tint
                    // comes from the current MaterialTheme.
                    Icon(
                        Icons.Filled.Close,
                        StringResources_androidKt.b(composer, com.wnep.localtv.R.string.dialog_close),
                        null,
                        MaterialTheme.a(composer).q,
                        composer,
                        0,
                        4
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            18 -> {
                val key = p1 as String
                val value = p2 as String
                // Logs each key and value pair, with two spaces after the equals sign, and returns
                // Unit so it fits a two-argument callback.
                Timber.Forest.a("Notifications - $key =  $value")
                return Unit
            }

            19 -> {
                val composer = p1 as Composer
                p2 as Int
                // Same pattern as kind 16: the flags are ignored and updateChangedFlags(1) is
                // passed.
                CommonScreenPreview(composer, updateChangedFlags(1))
                return Unit
            }

            20 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.q(changed and 1, (changed and 3) != 2)) {
                    // Favorite icon with a null content description, so it is not announced as a
                    // labelled image.
                    Icon(Icons.Filled.Favorite, null, null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            21 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.q(changed and 1, (changed and 3) != 2)) {
                    // Modifier for the container, with a solid background in the rectangle shape
                    // and 16 of padding.
                    val modifier = PaddingKt.f(
                        SizeKt.e(Modifier, 1f).background(Color(4279242768L), rectangleShape),
                        16f
                    )
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    // The composite key hash and the resolved local map are captured before the
                    // node starts, because they are applied to the node once it exists.
                    val hashCode = composer.m().hashCode()
                    val localMap = composer.o()
                    val materialized = composer.materializeModifier(modifier)
                    val constructor = ComposeUiNode.Constructor
                    // A missing applier fails here, before any node is started, so no half-built
                    // node is left open.
                    if (composer.applier == null) {
                        invalidApplier()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    // On first composition a new layout node is created; on recomposition the
                    // existing node is reused in its slot.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.d(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.d(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only when inserting or when the remembered value
                    // differs from the current hash, so an unchanged node is not updated again.
                    if (composer.inserting || composer.rememberedValue() != hashCode) {
                        k.x(hashCode, composer, hashCode, setCompositeKeyHash)
                    }
                    Updater.d(composer, materialized, ComposeUiNode.SetModifier)
                    // Remembered slots are consumed in order, so onSeek has to be read before
                    // onSeekFinished on every pass. Swapping them would hand each callback the
                    // other's stored value.
                    var onSeek = composer.rememberedValue()
                    // An empty slot means first composition: the callback is created once and
                    // stored, and later passes reuse the same instance.
                    if (onSeek === ph) {
                        onSeek = o(3)
                        composer.updateRememberedValue(onSeek)
                    }
                    onSeek as Function1<*, *>
                    var onSeekFinished = composer.rememberedValue()
                    if (onSeekFinished === ph) {
                        onSeekFinished = o(3)
                        composer.updateRememberedValue(onSeekFinished)
                    }
                    onSeekFinished as Function1<*, *>
                    val accent = AppColors.Accent
                    // Shows the scrubber at position 45000 of 120000, which is 37.5 percent, using
                    // the accent color and a version of it built with 0.2, and labelled "Playback
                    // progress".
                    VideoScrubber(
                        45000L, 120000L, onSeek, onSeekFinished, null, 24f, 4f, 10f, accent,
                        Color.b(0.2f, accent), false, "Playback progress", composer, 920325558, 48, 1040
                    )
                    // Closes the node opened by startReusableNode; every path through the true
                    // branch must reach this call to keep the node stack balanced.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            22 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.q(changed and 1, (changed and 3) != 2)) {
                    // Trash icon painted from a drawable resource, with a localized delete
                    // description, sized by the shared icon size token and tinted with the delete
                    // tint.
                    val painter = painterResource(com.wnep.localtv.R.drawable.ic_trash, composer, 0)
                    val description = StringResources_androidKt.b(
                        composer,
                        com.wnep.localtv.R.string.cd_delete_uploaded_media
                    )
                    val tint = AppColors.DeleteIconTint
                    Icon(painter, description, SizeKt.p(Modifier, AppSpacing.IconSize), tint, composer, 3456, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            23 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.q(changed and 1, (changed and 3) != 2)) {
                    // Kind 23 builds the same container as kind 21, with the same background,
                    // shape and padding.
                    val modifier = PaddingKt.f(
                        SizeKt.e(Modifier, 1f).background(Color(4279242768L), rectangleShape),
                        16f
                    )
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val hashCode = composer.m().hashCode()
                    val localMap = composer.o()
                    val materialized = composer.materializeModifier(modifier)
                    val constructor = ComposeUiNode.Constructor
                    if (composer.applier == null) {
                        invalidApplier()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.d(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.d(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != hashCode) {
                        k.x(hashCode, composer, hashCode, setCompositeKeyHash)
                    }
                    Updater.d(composer, materialized, ComposeUiNode.SetModifier)
                    // Explicit height, track and thumb sizes, whereas kind 21 passes 24, 4 and 10.
                    val height = 32f
                    val trackHeight = 6f
                    val thumbSize = 12f
                    val scrubberModifier = SizeKt.e(Modifier, 1f)
                    var onSeek = composer.rememberedValue()
                    // Same first-composition rule as kind 21: each callback is created once and
                    // its slot is read in a fixed order.
                    if (onSeek === ph) {
                        onSeek = o(3)
                        composer.updateRememberedValue(onSeek)
                    }
                    onSeek as Function1<*, *>
                    var onSeekFinished = composer.rememberedValue()
                    if (onSeekFinished === ph) {
                        onSeekFinished = o(3)
                        composer.updateRememberedValue(onSeekFinished)
                    }
                    // Passes 0L for both color arguments instead of the accent pair used by kind
                    // 21, and uses the label "Video progress".
                    VideoScrubber(
                        45000L, 120000L, onSeek, onSeekFinished as Function1<*, *>, scrubberModifier,
                        height, trackHeight, thumbSize, 0L, 0L, false, "Video progress", composer, 14380470, 48, 1792
                    )
                    // Ends the node opened for the container, matching startReusableNode above.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            24 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.q(changed and 1, (changed and 3) != 2)) {
                    // App drag handle with no modifier supplied, so it uses its own defaults.
                    BottomSheetDragHandle(null, composer, 0, 1)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            25 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.q(changed and 1, (changed and 3) != 2)) {
                    // Material's default drag handle, with every optional argument left null or
                    // zero.
                    BottomSheetDefaults.DragHandle(null, 0f, 0f, null, 0L, composer, 196608)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            26 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.q(changed and 1, (changed and 3) != 2)) {
                    // Identical to kind 24.
                    BottomSheetDragHandle(null, composer, 0, 1)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            27 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.q(changed and 1, (changed and 3) != 2)) {
                    // The handle spacing token is used twice, as the top padding and again as a
                    // size, so changing it moves the handle and resizes it at once.
                    val handleSpacing = AppSpacing.HandleSpacing
                    // The modifier is applied in order: top padding, a width from the handle
                    // token, the size from the spacing token, then a background with rounded
                    // corners from the corner-radius token.
                    BottomSheetDragHandle(
                        SizeKt.g(
                            SizeKt.t(
                                PaddingKt.j(Modifier, 0f, handleSpacing, 0f, 0f, 13),
                                AppSpacing.HandleWidth
                            ),
                            handleSpacing
                        ).background(
                            AppColors.DragHandle,
                            RoundedCornerShapeKt.c(AppSpacing.HandleCornerRadius)
                        ),
                        composer,
                        0,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // Any kind above 27 lands here and renders the forecast separator preview with
                // updateChangedFlags(1), ignoring the incoming flags.
                val composer = p1 as Composer
                p2 as Int
                ForecastSeparatorPreview(composer, updateChangedFlags(1))
                return Unit
            }
        }
    }
}
