/*
 * Runs one three-argument callback whose behaviour is picked by the integer tag i, with j holding
 * the object that behaviour works on. Tag 0 applies a requested selection range to a text field
 * node. Tag 2 measures a child without a width limit. Tags 5 to 7 forward an error or release a
 * lock. Tags 1, 3, 4 and any other value emit Compose UI: a snackbar, a map, a severe alert card
 * and a themed list screen. Each branch casts j and the arguments without checks, so a caller that
 * pairs a tag with the wrong types gets a ClassCastException.
 */
package androidx.compose.foundation.text.input.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.WindowInsets_androidKt
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.HandleState
import androidx.compose.material3.IconKt
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density

import com.dorrino.na.core.designsystem.components.header.TitleHeaderKt
import com.dorrino.na.core.designsystem.components.snackbar.AppSnackBarVisuals
import com.dorrino.na.core.designsystem.components.snackbar.AppSnackbarData
import com.dorrino.na.core.designsystem.components.snackbar.SnackbarContentLambda
import com.dorrino.na.core.designsystem.theme.FontsKt
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.ColorsKt
import com.dorrino.na.core.ui.components.map.MapComponentState
import com.dorrino.na.core.ui.components.map.DorrinoMapComponentKt
import com.dorrino.na.core.ui.components.verticalvideo.components.VideoListItemsFactory
import com.dorrino.na.feature.weather.ui.screen.alert.newalert.WeatherLambdaDispatcher
import com.dorrino.na.feature.weather.ui.screen.alert.state.SevereAlertModel
import com.wnep.localtv.R

import kotlinx.coroutines.sync.MutexImpl
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl

/**
 * j and i are fixed at construction, so one instance always takes the same branch of invoke; p1 to
 * p3 change meaning per branch and are unused in some.
 */
class g_2(@JvmField val j: Any?, @JvmField val i: Int) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Passes 6 as the tag, so instances built this way run the branch that resets ownership on the
     * given MutexImpl.
     */
    constructor(j: MutexImpl, owner: MutexImpl.CancellableContinuationWithOwner) : this(j, 6)

    override fun invoke(
        p1: Any?,
        p2: Any?, p3: Any?
    ): Any? {
        // Base Modifier that every UI branch chains its modifiers from.
        val emptyModifier = Modifier
        return when (i) {
            0 -> {
                val node = j as CoreTextFieldSemanticsModifierNode
                // start and end are vars because they are remapped through node.q.a below when the
                // request is not collapsed.
                var start = p1 as Int
                var end = p2 as Int
                val collapsed = p3 as Boolean
                var changed = false

                if (!collapsed) start = node.q.a(start)
                if (!collapsed) end = node.q.a(end)

                // Only acts when node.o is true and the requested range differs from the current
                // one; the upper 32 bits of node.l.b hold the current start and the lower 32 bits
                // the end, e.g. (2L shl 32) or 5L unpacks to 2 and 5.
                if (node.o && ((node.l.b shr 32).toInt() != start || (node.l.b and 0xFFFFFFFFL).toInt() != end)) {
                    // Bounds are checked with min and max so reversed ranges are handled: with
                    // text length 5, a request of (7, 2) gives max 7 > 5 and is rejected with
                    // false, while (4, 1) passes.
                    changed = if (minOf(start, end) < 0 || maxOf(start, end) > node.l.a.j.length) {
                        // Out of bounds: leave selection mode and reject the change.
                        node.r.w(false)
                        node.r.t(HandleState.None)
                        false
                    } else {
                        // Only a non-empty range given in transformed offsets enters selection mode.
                        if (collapsed || start == end) {
                            node.r.w(false)
                            node.r.t(HandleState.None)
                        } else {
                            node.r.j(true)
                        }
                        // The new value keeps the current text node.l.a and replaces only the
                        // selection, so a collapsed request such as (3, 3) still moves the cursor
                        // and returns true.
                        node.m.v.invoke(
                            TextFieldValue(
                                node.l.a, TextRange(start, end), null
                            )
                        )
                        true
                    }
                }
                // Stays false when node.o is off or the range already matches, so callers can tell
                // whether anything was applied.
                changed
            }

            1 -> {
                val padding = j as PaddingValuesImpl
                val data = p1 as SnackbarData
                val composer = p2 as Composer
                var changedFlags = p3 as Int
                // When bits 1 and 2 of the flags are both clear, bit 2 (value 4) is set if
                // composer.M(data) returns true, otherwise bit 1 (value 2).
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or (if (composer.M(data)) 4 else 2)
                }
                // Drawing runs only when composer.q returns true; its second argument is false
                // only when the masked bits equal exactly 18, e.g. flags 18 gives false while
                // flags 4 or 2 give true.
                if (composer.q(changedFlags and 1, (changedFlags and 0x13) != 18)) {
                    // A safe cast is used so snackbars shown with other visuals types still render
                    // with the default colours and no icon.
                    val appVisuals = data.visuals as? AppSnackBarVisuals
                    val cfg: AppSnackbarData? = appVisuals?.snackbarData

                    // Use the param if provided, fallback to defaults
                    val bgArg = cfg?.backgroundColor?.value ?: ColorsKt.snackbarBackground
                    val textArg = cfg?.textColor?.value ?: Color.f
                    val iconRes = cfg?.iconRes
                    val icon = cfg?.icon

                    // The padding captured in j and the chosen colours and icon are handed to the
                    // content lambda, which draws the inner layout; the outer snackbar fills the
                    // width with rounded corners.
                    SnackbarKt.a(
                        emptyModifier.fillMaxWidth(1.0f), null, null,
                        RoundedCornerShape(AppSpacing.cornerRadius), bgArg, 0L, 0L, 0L,
                        ComposableLambdaKt.c(
                            1185421527, composer,
                            SnackbarContentLambda(padding, iconRes, icon, textArg, cfg)
                        ),
                        composer, 805306374, 462
                    )
                } else {
                    // Reached when q returns false, in which case nothing is drawn in this call.
                    composer.F()
                }
                Unit
            }

            2 -> {
                val density = j as Density
                val measureScope = p1 as MeasureScope
                val measurable = p2 as Measurable

                val textConstraints = p3 as Constraints

                // Only maxWidth is lifted to infinity, so the child may be wider than the parent
                // while the height limits still apply.
                val unboundedWidthConstraints = textConstraints.copy(maxWidth = Constraints.Infinity)

                val textFieldPlaceable = measurable.measure(unboundedWidthConstraints)
                // Reports a zero by zero size whatever the child measures, so the parent reserves
                // no space for it; placement comes from the lambda built by f.
                measureScope.layout(
                    0, 0, mapOf(),
                    f(23, textFieldPlaceable, density)
                )
            }

            3 -> {
                val state = j as MapComponentState
                val scope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                var changedFlags = p3 as Int
                // Same flag handling as the snackbar branch, with composer.M checking the
                // BoxWithConstraintsScope argument.
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or (if (composer.M(scope)) 4 else 2)
                }
                if (composer.q(changedFlags and 1, (changedFlags and 0x13) != 18)) {
                    val m = AppSpacing.compactMapHeight
                    val tall = AppSpacing.wideMapHeight
                    // The taller height is used only when scope.e() is strictly greater than
                    // AppSpacing.wideBreakpoint; an equal value still gives the compact height.
                    val h = if (scope.e() > AppSpacing.wideBreakpoint) tall else m

                    // The map fills the width at the chosen height and uses the map marker
                    // drawable and the shared corner radius.
                    DorrinoMapComponentKt.DorrinoMapComponent(
                        state,
                        emptyModifier
                            .fillMaxWidth(1.0f)
                            .height(h),
                        false,
                        true,
                        false,
                        R.drawable.ic_map_marker,
                        AppSpacing.cornerRadius,
                        null,
                        null,
                        composer, 28032, 1920
                    )
                } else {
                    composer.F()
                }
                Unit
            }

            4 -> {
                val model = j as SevereAlertModel
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                // p1 is not read here, so only bits 0 and 4 of the flags decide whether to draw;
                // flags 16 exactly gives false for the second argument.
                if (composer.q(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val outerPadding = AppSpacing.contentPadding
                    val cardModifier = emptyModifier.padding(outerPadding)
                    val top = Arrangement.Top
                    val columnAlignment = Alignment.Companion.m
                    // The outer column stacks the header, a spacer and the expiry row from the
                    // top, inside the content padding.
                    val columnPolicy = ColumnKt.a(top, columnAlignment, composer, 0)
                    val columnHash = composer.m().hashCode()
                    val columnLocals = composer.o()
                    val columnModifier = ComposedModifierKt.d(composer, cardModifier)
                    val nodeFactory = ComposeUiNode.Companion.b
                    // If composer.j() returns null, ComposablesKt.b() is called and an
                    // NullPointerException is thrown, so the node setup below only runs with a
                    // non-null value.
                    if (composer.j() == null) {
                        ComposablesKt.b()
                        throw NullPointerException()
                    }
                    // Each of the five node blocks in this branch repeats this D, E or p, then
                    // Updater sequence, and each is matched by one later composer.s() call: the
                    // badge closes first, then the text column and header row, then the expiry row
                    // and outer column. Adding or removing a node needs both halves kept in step.
                    composer.D()
                    if (composer.f()) {
                        composer.E(nodeFactory)
                    } else {
                        composer.p()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.f
                    // Measure policy, local map, key hash, init and modifier are set in the same
                    // order in every block of this branch.
                    Updater.d(composer, columnPolicy, setMeasurePolicy)
                    val setLocalMap = ComposeUiNode.Companion.e
                    Updater.d(composer, columnLocals, setLocalMap)
                    val setKeyHash = ComposeUiNode.Companion.g
                    Updater.a(composer, columnHash, setKeyHash)
                    val initNode = ComposeUiNode.Companion.h
                    Updater.c(composer, initNode)
                    val setModifier = ComposeUiNode.Companion.d
                    Updater.d(composer, columnModifier, setModifier)

                    // Header row: warning badge, then title and description
                    val start = Arrangement.Start
                    val rowAlignment = Alignment.Companion.k
                    val headerPolicy = RowKt.a(start, rowAlignment, composer, 48)
                    val headerHash = composer.m().hashCode()
                    val headerLocals = composer.o()
                    val headerModifier = ComposedModifierKt.d(composer, emptyModifier)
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
                    Updater.d(composer, headerPolicy, setMeasurePolicy)
                    Updater.d(composer, headerLocals, setLocalMap)
                    // Sets the key hash and runs the init step in one call, doing the same work as
                    // the separate Updater.a and Updater.c calls in the first block.
                    com.google.android.gms.ads.internal.client.a_2.m(headerHash, composer, setKeyHash, composer, initNode)
                    Updater.d(composer, headerModifier, setModifier)

                    // Warning badge
                    val badgeModifier = emptyModifier
                        .size(AppSpacing.badgeSize)
                        .background(Color(0xFFFFCFCC), CircleShape)
                    val badgePolicy = BoxKt.d(Alignment.Companion.e, false)
                    val badgeHash = composer.m().hashCode()
                    val badgeLocals = composer.o()
                    val badgeNodeModifier = ComposedModifierKt.d(composer, badgeModifier)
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
                    Updater.d(composer, badgePolicy, setMeasurePolicy)
                    Updater.d(composer, badgeLocals, setLocalMap)
                    com.google.android.gms.ads.internal.client.a_2.m(badgeHash, composer, setKeyHash, composer, initNode)
                    Updater.d(composer, badgeNodeModifier, setModifier)
                    val warningPainter = PainterResources_androidKt.a(R.drawable.ic_warning, composer, 0)
                    val warningDescription = StringResources_androidKt.b(composer, R.string.alert_icon_cd)
                    val secondaryColor = ColorsKt.alertSecondary
                    IconKt.a(
                        warningPainter, warningDescription,
                        emptyModifier.size(AppSpacing.badgeIconSize), secondaryColor, composer, 8, 0
                    )
                    // Closes the badge box, so the spacer and text column after it become siblings
                    // of the badge inside the header row.
                    composer.s()
                    val gap = AppSpacing.itemGap
                    SpacerKt.a(composer, emptyModifier.width(gap))

                    // Title and description
                    val textPolicy = ColumnKt.a(top, columnAlignment, composer, 0)
                    val textHash = composer.m().hashCode()
                    val textLocals = composer.o()
                    val textModifier = ComposedModifierKt.d(composer, emptyModifier)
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
                    Updater.d(composer, textPolicy, setMeasurePolicy)
                    Updater.d(composer, textLocals, setLocalMap)
                    com.google.android.gms.ads.internal.client.a_2.m(textHash, composer, setKeyHash, composer, initNode)
                    Updater.d(composer, textModifier, setModifier)
                    val primaryColor = ColorsKt.alertPrimary
                    val family = FontsKt.interFamily
                    // The title uses a full TextStyle, while the description below passes colour,
                    // size and family as separate arguments instead.
                    TextKt.b(
                        model.title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        TextStyle(
                            color = primaryColor,
                            fontSize = AppFontSize.title,
                            fontWeight = FontWeight.p,
                            fontFamily = family
                        ),
                        composer, 0, 0, 65534
                    )
                    SpacerKt.a(composer, emptyModifier.height(AppSpacing.textGap))
                    TextKt.b(
                        model.description, null, primaryColor, AppFontSize.body, null, null, family, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 0, 0, 130994
                    )
                    // The first call closes the title and description column, the second closes
                    // the header row.
                    composer.s()
                    composer.s()
                    SpacerKt.a(composer, emptyModifier.height(gap))

                    // Expiry row
                    val expiryPolicy = RowKt.a(start, rowAlignment, composer, 48)
                    val expiryHash = composer.m().hashCode()
                    val expiryLocals = composer.o()
                    val expiryModifier = ComposedModifierKt.d(composer, emptyModifier)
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
                    Updater.d(composer, expiryPolicy, setMeasurePolicy)
                    Updater.d(composer, expiryLocals, setLocalMap)
                    com.google.android.gms.ads.internal.client.a_2.m(expiryHash, composer, setKeyHash, composer, initNode)
                    Updater.d(composer, expiryModifier, setModifier)
                    IconKt.a(
                        PainterResources_androidKt.a(R.drawable.ic_history, composer, 0),
                        StringResources_androidKt.b(composer, R.string.clock_icon_cd),
                        emptyModifier.size(AppSpacing.smallIconSize), secondaryColor, composer, 8, 0
                    )
                    SpacerKt.a(composer, emptyModifier.width(AppSpacing.iconTextGap))
                    // The expiry text is built from the expires_in string resource, with
                    // model.expiresIn filled in as its only format argument.
                    TextKt.b(
                        StringResources_androidKt.a(R.string.expires_in, arrayOf<Any?>(model.expiresIn), composer),
                        null, secondaryColor, AppFontSize.caption, null, null, family, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer, 0, 0, 130994
                    )
                    // The first call closes the expiry row, the second closes the outer column
                    // opened at the top of this branch.
                    composer.s()
                    composer.s()
                } else {
                    composer.F()
                }
                Unit
            }

            5 -> {
                val dispatcher = j as WeatherLambdaDispatcher
                val th = p1 as Throwable
                // The Throwable passed as p1 is handed straight to the dispatcher; p2 and p3 are
                // ignored.
                dispatcher.invoke(th)
                Unit
            }

            6 -> {
                val cont = j as MutexImpl
                // clear ownership
                MutexImpl.p.set(cont, null)
                // Runs only after ownership has been cleared on the line above.
                cont.f(null)
                Unit
            }

            7 -> {
                (j as SemaphoreAndMutexImpl).release()
                Unit
            }

            else -> {
                // Any tag other than 0 to 7 lands here, so j must then be a List or the cast
                // fails.
                val items = j as List<*>
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                if (composer.q(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // The column fills the screen below the top padding and spaces its children,
                    // the header and the list, by the content padding.
                    val columnModifier = emptyModifier
                        .fillMaxSize()
                        .padding(top = AppSpacing.screenTopPadding)
                    val contentPadding = AppSpacing.contentPadding
                    val columnPolicy = ColumnKt.a(
                        Arrangement.spacedBy(contentPadding), Alignment.Companion.n, composer, 48
                    )
                    val columnHash = composer.m().hashCode()
                    val columnLocals = composer.o()
                    val columnNodeModifier = ComposedModifierKt.d(composer, columnModifier)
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
                    Updater.d(composer, columnPolicy, ComposeUiNode.Companion.f)
                    Updater.d(composer, columnLocals, ComposeUiNode.Companion.e)
                    Updater.a(composer, columnHash, ComposeUiNode.Companion.g)
                    Updater.c(composer, ComposeUiNode.Companion.h)
                    Updater.d(composer, columnNodeModifier, ComposeUiNode.Companion.d)

                    // The header text is a fixed literal, not a string resource, so it is not
                    // localised.
                    TitleHeaderKt.TitleHeader("App Theme", null, 0, composer, 6, 6)

                    val listModifier = emptyModifier
                        .fillMaxSize()
                        .padding(top = AppSpacing.cornerRadius, bottom = contentPadding)
                        .windowInsetsPadding(WindowInsets_androidKt.a(composer))
                    val listSpacing = Arrangement.spacedBy(AppSpacing.itemGap)
                    // A new VideoListItemsFactory is built only when composer.M(items) returns
                    // true or the value read from composer.y() is identical to
                    // Composer.Companion.a; otherwise the earlier instance is reused.
                    val itemsChanged = composer.M(items)
                    var content = composer.y()
                    if (itemsChanged || content === Composer.Companion.a) {
                        content = VideoListItemsFactory(items, 1)
                        composer.r(content)
                    }
                    // The cached factory is the content lambda for the lazy list, which uses the
                    // given modifier and item spacing.
                    LazyDslKt.a(
                        listModifier, null, null, listSpacing, null, null, false, null,
                        content as Function1<*, *>, composer, 0, 494
                    )
                    // Closes the column node opened at the start of this branch.
                    composer.s()
                } else {
                    composer.F()
                }
                Unit
            }
        }
    }
}
