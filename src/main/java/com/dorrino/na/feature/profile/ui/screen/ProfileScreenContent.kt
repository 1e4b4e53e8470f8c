/*
 * Collects many small Compose bodies behind one three-argument function object, and the integer
 * fixed at construction picks which body runs on each call. Almost every body treats its first
 * argument as a layout scope, slider state or snackbar data, its second as the Composer and its
 * third as an Int of change flags. Each such body either emits UI or tells the composer to skip
 * the group, then returns Unit. The bodies draw dialog button labels, section headers with
 * spacing, status snackbars, a slider thumb and track, empty and alert states, and columns that
 * list theme tokens under a title. Index 17 is the one body that emits nothing: it checks the
 * types of a feature-options value and two maps and returns true.
 */
package com.dorrino.na.feature.profile.ui.screen

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.WindowInsetsPaddingKt
import androidx.compose.foundation.layout.WindowInsets_androidKt
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DividerKt
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.style.TextAlign

import com.dorrino.na.core.designsystem.components.custom.SnackbarUtilsKt
import com.dorrino.na.core.designsystem.components.header.SectionHeaderKt
import com.dorrino.na.core.designsystem.components.header.TitleHeaderKt
import com.dorrino.na.core.designsystem.components.snackbar.SnackbarHelpersKt
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.designsystem.tokens.migrateout.ColorsKt
import com.dorrino.na.core.ui.components.modules.design.ThemeScreenKt
import com.dorrino.na.feature.scout.ui.screen.detail.EmptyStateModel
import com.dorrino.na.feature.scout.ui.screen.detail.EmptyStateViewKt
import com.dorrino.na.feature.weather.ui.screen.alert.NoSevereAlertCardKt
import com.dorrino.na.feature.weather.ui.screen.location.user.components.ComponentLambdaDispatcher
import com.weather.pangea.data.FeatureOptions
import com.wnep.localtv.R

/**
 * index is read on every invoke and never changes, so one instance always runs the same branch.
 * Values 0 through 25 each have their own branch, and every other value, negative ones included,
 * falls into the final else branch. Callers must pass arguments of the types the chosen branch
 * casts to, or the call throws before anything is emitted.
 */
class ProfileScreenContent(val index: Int) : Function3<Any?, Any?, Any?, Any> {
    /**
     * Every composable branch returns Unit and branch 17 returns the Boolean true, which is why
     * the declared return type is Any. p3 is cast to Int in every composable branch, so a null or
     * non-Int flags value throws at once.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        return when (this.index) {
            0 -> {
                // The scope is cast but never used afterwards. The cast still throws a
                // ClassCastException when something other than a RowScope is passed.
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // The first argument to q is the low bit of changed. The second is whether changed
                // masked with 0x11 differs from 16. For example, changed = 16 gives 0 and false,
                // because 16 and 0x11 is 16. changed = 17 gives 1 and true, and changed = 0 gives
                // 0 and true. Whenever q returns false, the else branch runs instead of the text
                // call.
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Renders the localized dismiss label in the text-button color and leaves
                    // every other slot at the values shown. The arguments are positional, so
                    // inserting or removing one moves every later value into a different
                    // parameter.
                    TextKt.b(
                        StringResources_androidKt.b(composer, R.string.dialog_dismiss), null,
                        AppColors.textButton, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131066
                    )
                } else {
                    // skipToGroupEnd leaves this group's previously composed content in place
                    // without re-running the body. The same else pattern closes every composable
                    // branch below.
                    composer.skipToGroupEnd()
                }
                Unit
            }

            1 -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Hands the whole body to BookmarkEmptyContent with a flags value of 0. The
                    // ColumnScope received as p1 is cast but not passed on.
                    ProfileContentKt.BookmarkEmptyContent(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            2 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Account Sub-header
                    SpacerKt.a(composer, SizeKt.g(Modifier, AppSpacing.sectionSpacing))
                    // The section-spacing spacer above is emitted before this header, so within
                    // the lazy item the gap comes first and the title second. Swapping the two
                    // calls would put the gap below the header instead.
                    SectionHeaderKt.SectionHeader(
                        StringResources_androidKt.b(composer, R.string.account_title),
                        composer, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            3 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Settings Sub-header
                    SpacerKt.a(composer, SizeKt.g(Modifier, AppSpacing.sectionSpacing))
                    // Same spacer-then-header shape as branch 2, differing only in the settings
                    // title resource.
                    SectionHeaderKt.SectionHeader(
                        StringResources_androidKt.b(composer, R.string.settings_title),
                        composer, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            4 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // About Sub-header
                    SpacerKt.a(composer, SizeKt.g(Modifier, AppSpacing.sectionSpacing))
                    // Third copy of the spacer-then-header shape, here with the about title. A
                    // layout change meant for all section headers has to be made in branches 2, 3
                    // and 4 alike.
                    SectionHeaderKt.SectionHeader(
                        StringResources_androidKt.b(composer, R.string.about_title),
                        composer, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            5 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Same call as branch 0 but with the confirm label, so the confirm and dismiss
                    // labels share color and every other argument.
                    TextKt.b(
                        StringResources_androidKt.b(composer, R.string.dialog_confirm), null,
                        AppColors.textButton, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131066
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            6 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Matches branch 0 argument for argument, so indices 0 and 6 render the same
                    // dismiss label.
                    TextKt.b(
                        StringResources_androidKt.b(composer, R.string.dialog_dismiss), null,
                        AppColors.textButton, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131066
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            7 -> {
                // Unlike the scope-based branches, the first argument here is the snackbar data
                // itself, and it takes part in the change check below.
                val data = p1 as SnackbarData
                val composer = p2 as Composer
                var changed = p3 as Int
                // Bits 2 and 4 (mask 6) record what the caller already knows about data. When both
                // are clear the state is unknown, so composer.changed compares data with the value
                // stored last time. It then sets 4 if data differs or 2 if it is the same. For
                // example, changed = 0 with new data becomes 4, and with equal data it becomes 2.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(data)) 4 else 2)
                }
                // Here the mask is 0x13 and the target is 18, which means data known unchanged (2)
                // plus bit 16, with the low bit clear. For example, changed = 16 with equal data
                // becomes 18, and 18 and 0x13 is 18, so the second argument is false. changed = 16
                // with new data becomes 20, and 20 and 0x13 is 16, so it is true.
                if (composer.q(changed and 1, (changed and 0x13) != 18)) {
                    // One isError result picks both the icon and the tint. An error always pairs
                    // the alert icon with the error color, and anything else pairs the check icon
                    // with the success color.
                    val isError = SnackbarHelpersKt.isError(data)
                    // changed and 0xe forwards only bits 1 to 3, the data's change state, to
                    // StatusSnackbar. The low bit and bit 16, which belong to this lambda's own
                    // call, are dropped.
                    SnackbarUtilsKt.StatusSnackbar(
                        data, null,
                        if (isError) R.drawable.ic_alert else R.drawable.ic_check,
                        if (isError) ColorsKt.errorColor else ColorsKt.successColor,
                        composer, changed and 0xe, 2
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            8 -> {
                val data = p1 as SnackbarData
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(data)) 4 else 2)
                }
                if (composer.q(changed and 1, (changed and 0x13) != 18)) {
                    // Same flow as branch 7. The only difference is that the tint comes from
                    // AppColors rather than from the ColorsKt colors, so the two branches draw
                    // different colors wherever those two palettes disagree.
                    val isError = SnackbarHelpersKt.isError(data)
                    val icon = if (isError) R.drawable.ic_alert else R.drawable.ic_check
                    SnackbarUtilsKt.StatusSnackbar(
                        data, null, icon,
                        if (isError) AppColors.error else AppColors.success,
                        composer, changed and 0xe, 2
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            9 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // The empty-state model is built from two localized strings each time this
                    // item composes; it is not remembered. Only the title and subtitle come from
                    // resources, and the rest of the call is fixed values.
                    EmptyStateViewKt.EmptyStateView(
                        EmptyStateModel(
                            StringResources_androidKt.b(composer, R.string.scout_empty_state_title),
                            StringResources_androidKt.b(composer, R.string.scout_empty_state_subtitle),
                        ),
                        null, false, true, composer, 3072, 6
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            10 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Emits nothing but a top-spacing spacer. Branch 13 emits the same spacer, so
                    // indices 10 and 13 render identically.
                    SpacerKt.a(composer, SizeKt.g(Modifier, AppSpacing.topSpacing))
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            11 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Emits a bare divider with no spacer before or after it, unlike the header
                    // branches. Its only custom input is the modifier built from the section
                    // spacing; 0.0f and 0L are passed as they stand.
                    DividerKt.a(PaddingKt.f(Modifier, AppSpacing.sectionSpacing), 0.0f, 0L, composer, 0, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            12 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // The alert card comes first and the section spacer second, so the gap
                    // separates the card from the next lazy item rather than from the previous
                    // one.
                    NoSevereAlertCardKt.NoSevereAlertCard(composer, 0)
                    SpacerKt.a(composer, SizeKt.g(Modifier, AppSpacing.sectionSpacing))
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            13 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Same top-spacing spacer as branch 10.
                    SpacerKt.a(composer, SizeKt.g(Modifier, AppSpacing.topSpacing))
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            14 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Location header
                    val modifier = androidx.media3.common.util.h.e(Modifier, AppSpacing.itemSpacing, composer, Modifier, 1.0f)
                    val style = AppTypography.sectionTitle
                    // TextAlign.Start and the section-title style are the only styling overrides.
                    // The text is the localized location title laid out with the modifier built
                    // just above.
                    TextKt.b(
                        StringResources_androidKt.b(composer, R.string.location_title),
                        modifier, 0L, 0L, null, null, null, 0L, null, TextAlign.Start, 0L, 0, false, 0, 0,
                        null, style, composer, 48, 0, 65020
                    )
                    // The bottom spacing follows the text inside the same item, so the next lazy
                    // item starts below this gap.
                    SpacerKt.a(composer, SizeKt.g(Modifier, AppSpacing.headerBottomSpacing))
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            15 -> {
                p1 as SliderState
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Draws the thumb as a fixed-size circle filled with the active slider color.
                    // The SliderState in p1 is cast but never read, so the thumb looks the same at
                    // every slider value.
                    BoxKt.a(
                        BackgroundKt.b(
                            SizeKt.p(Modifier, AppSpacing.sliderThumbSize),
                            AppColors.sliderActive,
                            CircleShape
                        ),
                        composer, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            16 -> {
                val state = p1 as SliderState
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    // Bit 8 selects the comparison. changed compares by equality and
                    // changedInstance compares by identity. The result sets 4 when the state
                    // differs from the last composition and 2 when it does not, the same encoding
                    // the snackbar branches use.
                    val stateChanged = if ((changed and 8) == 0) composer.changed(state) else composer.changedInstance(state)
                    changed = changed or (if (stateChanged) 4 else 2)
                }
                // Same 0x13 against 18 test as the snackbar branches. An unchanged state with bit
                // 16 set and the low bit clear lets q decide on a false second argument.
                if (composer.q(changed and 1, (changed and 0x13) != 18)) {
                    val colors = SliderDefaults.f(0L, AppColors.sliderActive, AppColors.sliderInactive, composer, 1013)
                    val modifier = SizeKt.g(Modifier, AppSpacing.sliderTrackHeight)
                    val trackGap = AppSpacing.sliderTrackGap
                    // On first composition rememberedValue returns Composer.Empty, so a
                    // ComponentLambdaDispatcher(1) is created and stored. Every later
                    // recomposition gets that same instance back, so SliderDefaults.c never
                    // receives a fresh object for this slot.
                    var stopIndicator = composer.rememberedValue()
                    if (stopIndicator === Composer.Empty) {
                        stopIndicator = ComponentLambdaDispatcher(1)
                        composer.updateRememberedValue(stopIndicator)
                    }
                    // trackGap fills two adjacent positional slots. changed and 0xe ORs the
                    // state's change bits into the fixed flag value, so the track sees whether the
                    // state changed.
                    SliderDefaults.c(
                        state, modifier, false, colors, stopIndicator as Function2<*, *, *>, null, trackGap, trackGap,
                        composer, 0x6006008 or (changed and 0xe), 36
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            17 -> {
                // Matches regardless of the feature options and property maps
                p1 as FeatureOptions
                p2 as Map<*, *>
                p3 as Map<*, *>
                // Returns true without reading any of the three arguments, so only the casts can
                // stop it; a null or wrongly typed value throws. The map casts check only that
                // each argument is a Map, not its key or value types.
                true
            }

            18 -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    val fill = SizeKt.c
                    val modifier = PaddingKt.j(fill, 0.0f, AppSpacing.topSpacing, 0.0f, 0.0f, 13)
                    // Column layout emitted inline
                    val policy = ColumnKt.a(Arrangement.Top, Alignment.Start, composer, 0)
                    // hashCode and localMap are read from the composer before any node work
                    // starts. hashCode is needed again in the key-hash check further down.
                    val hashCode = composer.m().hashCode()
                    val localMap = composer.o()
                    val materialized = ComposedModifierKt.d(composer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    // A composer with no applier ends in a NullPointerException here, so this
                    // inline column can only be composed where an applier is attached.
                    if (composer.applier == null) {
                        ComposablesKt.b()
                        throw NullPointerException()
                    }
                    // startReusableNode opens the node that composer.endNode closes at the end of
                    // this branch. The header and lazy list emitted in between become this
                    // column's children, so they must stay between the two calls.
                    composer.startReusableNode()
                    // While inserting, a new node is created from ComposeUiNode.Constructor.
                    // Otherwise the node already at this position is reused, and the setter calls
                    // that follow update it in place.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, resolved composition locals and modifier are applied to
                    // the node in that order, each paired with its ComposeUiNode setter.
                    Updater.d(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.d(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    // The composite key hash is written when inserting, or when the remembered
                    // value differs from the current hash. Otherwise that write is skipped.
                    if (composer.inserting || composer.rememberedValue() != hashCode) {
                        androidx.compose.foundation.gestures.k.x(hashCode, composer, hashCode, setHash)
                    }
                    Updater.d(composer, materialized, ComposeUiNode.SetModifier)
                    // The title is a literal rather than a string resource, so it is not
                    // localized. In branches 18 to 22, this title, the number after null and the
                    // remembered list content are the only things that differ.
                    TitleHeaderKt.TitleHeader("Color Tokens", null, 3, composer, 6, 2)
                    val listTop = AppSpacing.itemSpacing
                    val spacing = AppSpacing.sectionSpacing
                    val listModifier = WindowInsetsPaddingKt.c(
                        PaddingKt.j(fill, 0.0f, listTop, 0.0f, spacing, 5),
                        WindowInsets_androidKt.a(composer)
                    )
                    // sectionSpacing is used twice: as the bottom value in the list modifier and
                    // as the gap between list items. Changing it moves both.
                    val arrangement = Arrangement.spacedBy(spacing)
                    // The list content is created once from a_2(12) and kept in the composition.
                    // No key is checked, so the same content object goes to the list on every
                    // recomposition of this branch.
                    var content = composer.rememberedValue()
                    if (content === Composer.Empty) {
                        content = com.weather.pangea.visual.a_2(12)
                        composer.updateRememberedValue(content)
                    }
                    // The modifier, arrangement and flag values here are the same in all five
                    // token branches; only the remembered content passed in this call differs.
                    LazyDslKt.a(
                        listModifier, null, null, arrangement, null, null, false, null, content as Function1<*, *>,
                        composer, 805330944, 494
                    )
                    // Closes the node opened by startReusableNode. Without it, later siblings
                    // would be emitted inside this column.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            19 -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    val fill = SizeKt.c
                    val modifier = PaddingKt.j(fill, 0.0f, AppSpacing.topSpacing, 0.0f, 0.0f, 13)
                    // Column layout emitted inline
                    val policy = ColumnKt.a(Arrangement.Top, Alignment.Start, composer, 0)
                    val hashCode = composer.m().hashCode()
                    val localMap = composer.o()
                    val materialized = ComposedModifierKt.d(composer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.b()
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
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != hashCode) {
                        androidx.compose.foundation.gestures.k.x(hashCode, composer, hashCode, setHash)
                    }
                    Updater.d(composer, materialized, ComposeUiNode.SetModifier)
                    // Same inline column as branch 18. Only the title literal, the number after
                    // null and the remembered list content, from a_2(13), differ.
                    TitleHeaderKt.TitleHeader("FontSize Tokens", null, 1, composer, 6, 2)
                    val listTop = AppSpacing.itemSpacing
                    val spacing = AppSpacing.sectionSpacing
                    val listModifier = WindowInsetsPaddingKt.c(
                        PaddingKt.j(fill, 0.0f, listTop, 0.0f, spacing, 5),
                        WindowInsets_androidKt.a(composer)
                    )
                    val arrangement = Arrangement.spacedBy(spacing)
                    var content = composer.rememberedValue()
                    if (content === Composer.Empty) {
                        content = com.weather.pangea.visual.a_2(13)
                        composer.updateRememberedValue(content)
                    }
                    LazyDslKt.a(
                        listModifier, null, null, arrangement, null, null, false, null, content as Function1<*, *>,
                        composer, 805330944, 494
                    )
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            20 -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    val fill = SizeKt.c
                    val modifier = PaddingKt.j(fill, 0.0f, AppSpacing.topSpacing, 0.0f, 0.0f, 13)
                    // Column layout emitted inline
                    val policy = ColumnKt.a(Arrangement.Top, Alignment.Start, composer, 0)
                    val hashCode = composer.m().hashCode()
                    val localMap = composer.o()
                    val materialized = ComposedModifierKt.d(composer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.b()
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
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != hashCode) {
                        androidx.compose.foundation.gestures.k.x(hashCode, composer, hashCode, setHash)
                    }
                    Updater.d(composer, materialized, ComposeUiNode.SetModifier)
                    // Same inline column again, titled for gradients, with 2 after null and list
                    // content from a_2(14).
                    TitleHeaderKt.TitleHeader("Gradient Tokens", null, 2, composer, 6, 2)
                    val listTop = AppSpacing.itemSpacing
                    val spacing = AppSpacing.sectionSpacing
                    val listModifier = WindowInsetsPaddingKt.c(
                        PaddingKt.j(fill, 0.0f, listTop, 0.0f, spacing, 5),
                        WindowInsets_androidKt.a(composer)
                    )
                    val arrangement = Arrangement.spacedBy(spacing)
                    var content = composer.rememberedValue()
                    if (content === Composer.Empty) {
                        content = com.weather.pangea.visual.a_2(14)
                        composer.updateRememberedValue(content)
                    }
                    LazyDslKt.a(
                        listModifier, null, null, arrangement, null, null, false, null, content as Function1<*, *>,
                        composer, 805330944, 494
                    )
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            21 -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    val fill = SizeKt.c
                    val modifier = PaddingKt.j(fill, 0.0f, AppSpacing.topSpacing, 0.0f, 0.0f, 13)
                    // Column layout emitted inline
                    val policy = ColumnKt.a(Arrangement.Top, Alignment.Start, composer, 0)
                    val hashCode = composer.m().hashCode()
                    val localMap = composer.o()
                    val materialized = ComposedModifierKt.d(composer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.b()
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
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != hashCode) {
                        androidx.compose.foundation.gestures.k.x(hashCode, composer, hashCode, setHash)
                    }
                    Updater.d(composer, materialized, ComposeUiNode.SetModifier)
                    // Same inline column, titled for spacing, with 3 after null and list content
                    // from a_2(15).
                    TitleHeaderKt.TitleHeader("Spacing Tokens", null, 3, composer, 6, 2)
                    val listTop = AppSpacing.itemSpacing
                    val spacing = AppSpacing.sectionSpacing
                    val listModifier = WindowInsetsPaddingKt.c(
                        PaddingKt.j(fill, 0.0f, listTop, 0.0f, spacing, 5),
                        WindowInsets_androidKt.a(composer)
                    )
                    val arrangement = Arrangement.spacedBy(spacing)
                    var content = composer.rememberedValue()
                    if (content === Composer.Empty) {
                        content = com.weather.pangea.visual.a_2(15)
                        composer.updateRememberedValue(content)
                    }
                    LazyDslKt.a(
                        listModifier, null, null, arrangement, null, null, false, null, content as Function1<*, *>,
                        composer, 805330944, 494
                    )
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            22 -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    val fill = SizeKt.c
                    val modifier = PaddingKt.j(fill, 0.0f, AppSpacing.topSpacing, 0.0f, 0.0f, 13)
                    // Column layout emitted inline
                    val policy = ColumnKt.a(Arrangement.Top, Alignment.Start, composer, 0)
                    val hashCode = composer.m().hashCode()
                    val localMap = composer.o()
                    val materialized = ComposedModifierKt.d(composer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.b()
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
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != hashCode) {
                        androidx.compose.foundation.gestures.k.x(hashCode, composer, hashCode, setHash)
                    }
                    Updater.d(composer, materialized, ComposeUiNode.SetModifier)
                    // Last of the five token columns, titled for typography, with 1 after null and
                    // list content from a_2(16).
                    TitleHeaderKt.TitleHeader("Typography Tokens", null, 1, composer, 6, 2)
                    val listTop = AppSpacing.itemSpacing
                    val spacing = AppSpacing.sectionSpacing
                    val listModifier = WindowInsetsPaddingKt.c(
                        PaddingKt.j(fill, 0.0f, listTop, 0.0f, spacing, 5),
                        WindowInsets_androidKt.a(composer)
                    )
                    val arrangement = Arrangement.spacedBy(spacing)
                    var content = composer.rememberedValue()
                    if (content === Composer.Empty) {
                        content = com.weather.pangea.visual.a_2(16)
                        composer.updateRememberedValue(content)
                    }
                    LazyDslKt.a(
                        listModifier, null, null, arrangement, null, null, false, null, content as Function1<*, *>,
                        composer, 805330944, 494
                    )
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            23 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Emits only a spacer of the item-spacing size, a different token from the top
                    // spacers in branches 10 and 13.
                    SpacerKt.a(composer, SizeKt.g(Modifier, AppSpacing.itemSpacing))
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            24 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Each typography sample pairs a label literal with the style it names. The
                    // label is plain text, so changing a style in AppTypography leaves its label
                    // as it is.
                    ThemeScreenKt.TypographySample("Heading1 (Playfair ExtraBold)", AppTypography.heading1, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            25 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Second sample, showing body1 under its own label.
                    ThemeScreenKt.TypographySample("Body1 (Inter Normal)", AppTypography.body1, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            else -> {
                // Any index not matched above lands here, for example 26 or -1, and renders the
                // supporting-text sample. An unlisted index therefore draws this sample instead of
                // failing, provided p1 is a LazyItemScope.
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    ThemeScreenKt.TypographySample("SupportingText (Inter Light)", AppTypography.supportingText, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
