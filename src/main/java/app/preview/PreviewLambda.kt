/*
 * Holds one Function3 whose selector picks one of twenty-nine numbered branches or a fallback,
 * each a small composable body: button labels, sample buttons, slider parts, snackbars, headers
 * and list items. Every call gets a scope or data value, a Composer and an Int of flags, and the
 * branch casts them to the types it expects. Most branches run their body only when composer.q
 * returns true and call composer.F otherwise. Branches whose receiver can change first fold a 4 or
 * 2 into the flags when bits 1 and 2 are clear. Several branches keep a lambda in the composer
 * through y and r, so it is built once and then reused.
 */
package app.preview

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.WindowInsetsPaddingKt
import androidx.compose.foundation.layout.WindowInsets_androidKt
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColorsKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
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
import androidx.compose.ui.draw.DrawModifierKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShapeKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.dorrino.na.android.MainActivityContentLambda
import com.dorrino.na.android.StateFactory
import com.dorrino.na.core.designsystem.components.button.DestructiveOutlinedButton
import com.dorrino.na.core.designsystem.components.button.PrimaryFilledButton
import com.dorrino.na.core.designsystem.components.button.SecondaryOutlinedButton
import com.dorrino.na.core.designsystem.components.button.TertiaryTextButton
import com.dorrino.na.core.designsystem.components.custom.IconSnackbar
import com.dorrino.na.core.designsystem.components.header.SectionHeader
import com.dorrino.na.core.designsystem.components.header.TitleHeader
import com.dorrino.na.core.designsystem.components.snackbar.isErrorSnackbar
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.designsystem.tokens.migrateout.AlertTint
import com.dorrino.na.core.designsystem.tokens.migrateout.SuccessTint
import com.dorrino.na.core.domain.entity.navigation.BottomTab
import com.dorrino.na.core.ui.components.article.video.LazyContentBuilder
import com.dorrino.na.core.ui.components.livestream.components.LiveIndicator
import com.dorrino.na.core.ui.components.vizbee.CastTooltipBubble
import com.dorrino.na.core.ui.nav.BottomBarStyle
import com.dorrino.na.core.ui.nav.BottomNavBarItem
import com.dorrino.na.core.ui.nav.toUiModel
import com.wnep.localtv.R

import java.util.Locale

/**
 * Composable lambda bodies sharing one class; [selector] chooses which body runs.
 * The bits of the changed flags passed as the third argument decide whether a body
 * runs or its group is skipped.
 */
class PreviewLambda(val selector: Int) :
    Function3<Any?, Any?, Any?, Any?> {

    /**
     * Dispatches on selector. receiver is the branch's scope or data, receiver1 must be a Composer
     * and receiver2 an Int; a value of the wrong type throws ClassCastException at the casts.
     * Every branch returns Unit except branch 2, which returns a Modifier.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, receiver1: Any?, receiver2: Any?): Any? {
        // Compared by identity against the value from composer.y(). When they match, branches 2,
        // 15 to 19 and 23 build a new object and pass it to composer.r; otherwise they reuse the
        // object that y returned.
        val empty = Composer.Companion.a
        // Any selector outside 0 to 28 takes the else branch rather than failing.
        return when (selector) {
            0 -> {
                val scope = receiver as RowScope
                val composer = receiver1 as Composer
                val intValue = receiver2 as Int
                // The body runs when composer.q returns true for bit 0 and for the test (intValue
                // and 0x11) != 16. Flags 16 make that test false; flags 17 or 0 make it true.
                if (composer.q(1 and intValue, (intValue and 0x11) != 16)) {
                    // Locale.ROOT keeps the upper-casing independent of the device language, so a
                    // Turkish locale does not map i to a dotted capital.
                    val s = StringResources_androidKt.b(composer, R.string.share_with_us_submit)
                        .uppercase(Locale.ROOT)
                    TextKt.b(s, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        AppTypography.ButtonLabel, composer, 0, 0, 65534)
                } else {
                    // This is the only call made when q returns false; nothing else in the branch
                    // runs.
                    composer.F()
                }
                Unit
            }

            1 -> {
                val colors = receiver as ContextMenuColors
                val composer = receiver1 as Composer
                var intValue = receiver2 as Int
                // When bits 1 and 2 are both clear, the branch sets its own bit: 4 if
                // composer.M(colors) is true, else 2. Flags 16 with M false become 18, and 18 and
                // 0x13 is 18, so q gets false. Flags 16 with M true become 20, and 20 and 0x13 is
                // 16, so q gets true.
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer.M(colors)) 4 else 2
                }
                if (composer.q(intValue and 1, (intValue and 0x13) != 18)) {
                    // The modifier is built inside out: PaddingKt.h wraps Modifier first, then
                    // SizeKt.e with 1.0f, then SizeKt.g with ContextMenuSpec.k, and BackgroundKt.b
                    // last with colors.c and RectangleShapeKt.a. Each call wraps the previous
                    // Modifier, so reordering the calls changes the result.
                    BoxKt.a(BackgroundKt.b(SizeKt.g(SizeKt.e(PaddingKt.h(Modifier, 0.0f, ContextMenuSpec.l, 1), 1.0f),
                        ContextMenuSpec.k), colors.c, RectangleShapeKt.a), composer, 0)
                } else {
                    composer.F()
                }
                Unit
            }

            2 -> {
                val modifier = receiver as Modifier
                val composer = receiver1 as Composer
                receiver2 as Int
                // Opens with a fixed key. The branch has no early return, so composer.H at its end
                // is reached on every path.
                composer.N(-2126899193)
                // Casts composer.l(TextSelectionColorsKt.a) to TextSelectionColors and keeps its
                // field a as handleColor.
                val handleColor = (composer.l(TextSelectionColorsKt.a) as TextSelectionColors).a
                val changed = composer.e(handleColor)
                var drawHandle = composer.y()
                // The draw function is rebuilt only when composer.e(handleColor) returns true or
                // when nothing is stored yet. Otherwise the stored function is reused, so a new
                // lambda is not made on every call.
                if (changed || drawHandle === empty) {
                    drawHandle = androidx.compose.foundation.text.d(handleColor, 0)
                    composer.r(drawHandle)
                }
                // The incoming modifier stays first and the DrawModifierKt.c wrapper is appended
                // after it. This Modifier, not Unit, is what the branch returns.
                val result = modifier.then(DrawModifierKt.c(Modifier, drawHandle as Function1<Any?, Unit>))
                composer.H()
                result
            }

            3 -> {
                val content = receiver as Function2<Composer, Int, Unit>
                val composer = receiver1 as Composer
                var intValue = receiver2 as Int
                if ((intValue and 6) == 0) {
                    // Same fold as branch 1, but the receiver is tested with composer.A instead of
                    // composer.M.
                    intValue = intValue or if (composer.A(content)) 4 else 2
                }
                if (composer.q(intValue and 1, (intValue and 0x13) != 18)) {
                    // Only bits 1 to 3 of the flags (mask 0xe) reach content. For example, flags
                    // 0x14 pass on as 0x4.
                    content.invoke(composer, intValue and 0xe)
                } else {
                    composer.F()
                }
                Unit
            }

            // Identical to branch 3.
            4 -> {
                val content = receiver as Function2<Composer, Int, Unit>
                val composer = receiver1 as Composer
                var intValue = receiver2 as Int
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer.A(content)) 4 else 2
                }
                if (composer.q(intValue and 1, (intValue and 0x13) != 18)) {
                    content.invoke(composer, intValue and 0xe)
                } else {
                    composer.F()
                }
                Unit
            }

            // Identical to branch 3.
            5 -> {
                val content = receiver as Function2<Composer, Int, Unit>
                val composer = receiver1 as Composer
                var intValue = receiver2 as Int
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer.A(content)) 4 else 2
                }
                if (composer.q(intValue and 1, (intValue and 0x13) != 18)) {
                    content.invoke(composer, intValue and 0xe)
                } else {
                    composer.F()
                }
                Unit
            }

            6 -> {
                val scope = receiver as RowScope
                val composer = receiver1 as Composer
                val intValue = receiver2 as Int
                if (composer.q(intValue and 1, (intValue and 0x11) != 16)) {
                    val s = StringResources_androidKt.b(composer, R.string.see_all)
                    val fontSize = AppFontSize.Label
                    val fontWeight = FontWeight.p
                    // Unlike branch 0, this sets the text color AppColors.Surface, the size
                    // AppFontSize.Label and FontWeight.p, and leaves the style argument null.
                    TextKt.b(s, null, AppColors.Surface, fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer, 196608, 0, 131026)
                } else {
                    composer.F()
                }
                Unit
            }

            7 -> {
                val data = receiver as SnackbarData
                val composer = receiver1 as Composer
                var intValue = receiver2 as Int
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer.M(data)) 4 else 2
                }
                if (composer.q(intValue and 1, (intValue and 0x13) != 18)) {
                    // PaddingKt.g gets AppSpacing.Edge, then AppSpacing.Gap. BorderKt.a wraps that
                    // with width 1, AppColors.Border and a RoundedCornerShapeKt.c(8) shape. The
                    // snackbar itself gets a shape from AppSpacing.Corner, so the two corner
                    // values can differ.
                    val modifier = PaddingKt.g(Modifier, AppSpacing.Edge, AppSpacing.Gap)
                    val modifier1 = BorderKt.a(1, AppColors.Border, modifier, RoundedCornerShapeKt.c(8))
                    val containerColor = AppColors.Surface
                    // The snackbar's data does not go to SnackbarKt.a directly. It goes to
                    // MainActivityContentLambda with 1, which ComposableLambdaKt.c wraps with a
                    // fixed key.
                    SnackbarKt.a(modifier1, null, null, RoundedCornerShapeKt.c(AppSpacing.Corner), containerColor, 0L,
                        0L, 0L, ComposableLambdaKt.c(-275118775, composer, MainActivityContentLambda(data, 1)),
                        composer, 805306368, 462)
                } else {
                    composer.F()
                }
                Unit
            }

            8 -> {
                // The Boolean is only cast and never read; a non-Boolean receiver still throws.
                receiver as Boolean
                val composer = receiver1 as Composer
                val intValue = receiver2 as Int
                // When composer.q returns true, the branch calls nothing and returns Unit;
                // composer.F is called only in the false case.
                if (!composer.q(intValue and 1, (intValue and 0x11) != 16)) {
                    composer.F()
                }
                Unit
            }

            9 -> {
                val scope = receiver as RowScope
                val composer = receiver1 as Composer
                val intValue = receiver2 as Int
                if (composer.q(intValue and 1, (intValue and 0x11) != 16)) {
                    // The label is the literal "Retry" rather than a lookup through R.string as in
                    // branches 25 and 26.
                    TextKt.b("Retry", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 6, 0, 131070)
                } else {
                    composer.F()
                }
                Unit
            }

            10 -> {
                val scope = receiver as RowScope
                val composer = receiver1 as Composer
                val intValue = receiver2 as Int
                if (composer.q(intValue and 1, (intValue and 0x11) != 16)) {
                    val s = StringResources_androidKt.b(composer, R.string.button_allow)
                    val style = AppTypography.ActionLabel
                    // Passes TextAlign(6) in the alignment slot together with
                    // AppTypography.ActionLabel as the style.
                    TextKt.b(s, null, 0L, 0L, null, null, null, 0L, null, TextAlign(6), 0L, 0, false, 0, 0,
                        null, style, composer, 0, 1572864, 65022)
                } else {
                    composer.F()
                }
                Unit
            }

            11 -> {
                // The SliderState is cast but not read. The Box arguments come only from SizeKt.p
                // with AppSpacing.Gap, AppColors.Slider and RoundedCornerShapeKt.a, so they do not
                // depend on the slider's value.
                val state = receiver as SliderState
                val composer = receiver1 as Composer
                val intValue = receiver2 as Int
                if (composer.q(intValue and 1, (intValue and 0x11) != 16)) {
                    BoxKt.a(BackgroundKt.b(SizeKt.p(Modifier, AppSpacing.Gap), AppColors.Slider, RoundedCornerShapeKt.a),
                        composer, 0)
                } else {
                    composer.F()
                }
                Unit
            }

            12 -> {
                val state = receiver as SliderState
                val composer = receiver1 as Composer
                var intValue = receiver2 as Int
                if ((intValue and 6) == 0) {
                    intValue = intValue or
                        // Bit 3 (value 8) of the incoming flags picks the test: composer.M when it
                        // is clear, composer.A when it is set. Flags 8 with A returning true
                        // become 12.
                        if (if ((intValue and 8) == 0) composer.M(state) else composer.A(state)) 4 else 2
                }
                if (composer.q(intValue and 1, (intValue and 0x13) != 18)) {
                    val defaults = SliderDefaults
                    val modifier = SizeKt.g(Modifier, AppSpacing.SliderTrackHeight)
                    val trackColor = AppColors.Slider
                    // The colors come from SliderDefaults.f with AppColors.Slider and a Color.b
                    // result built from 0.3f and the same color. The passed flags OR the state's
                    // bits (intValue and 0xe) into 0x6006008.
                    defaults.c(state, modifier, false, SliderDefaults.f(0L, trackColor, Color.b(0.3f, trackColor),
                        composer, 1013), null, null, 0.0f, 0.0f, composer, 0x6006008 or (intValue and 0xe), 228)
                } else {
                    composer.F()
                }
                Unit
            }

            13 -> {
                // This branch and branch 14 have no composer.q check, so their content call is
                // made on every invocation. The scope and flags are cast but never used.
                val scope = receiver as AnimatedVisibilityScope
                val composer = receiver1 as Composer
                receiver2 as Int
                LiveIndicator(composer, 0)
                Unit
            }

            14 -> {
                val scope = receiver as AnimatedVisibilityScope
                val composer = receiver1 as Composer
                receiver2 as Int
                // The last two Ints, 48 and 5, are passed through unchanged.
                CastTooltipBubble(null, true, false, composer, 48, 5)
                Unit
            }

            15 -> {
                val scope = receiver as LazyItemScope
                val composer = receiver1 as Composer
                val intValue = receiver2 as Int
                if (composer.q(intValue and 1, (intValue and 0x11) != 16)) {
                    // The click handler StateFactory(1) is created only when composer.y returns
                    // the sentinel, and is then stored with composer.r. Later runs reuse that
                    // object, so the button keeps the same handler instance. Branches 16 to 18 and
                    // 23 follow the same pattern.
                    var onClick = composer.y()
                    if (onClick === empty) {
                        onClick = StateFactory(1)
                        composer.r(onClick)
                    }
                    // The label and handler are both fixed, so this item does not depend on the
                    // LazyItemScope it is given.
                    DestructiveOutlinedButton("Destructive Outlined Button", onClick as Function0<Unit>, null, false,
                        null, composer, 54, 508)
                } else {
                    composer.F()
                }
                Unit
            }

            16 -> {
                val scope = receiver as LazyItemScope
                val composer = receiver1 as Composer
                val intValue = receiver2 as Int
                if (composer.q(intValue and 1, (intValue and 0x11) != 16)) {
                    var onClick = composer.y()
                    if (onClick === empty) {
                        onClick = StateFactory(1)
                        composer.r(onClick)
                    }
                    // Same stored-handler pattern as branch 15, with a longer argument list ending
                    // in 0 and 4092.
                    PrimaryFilledButton("Primary Filled Button", onClick as Function0<Unit>, null, false, null, null,
                        0.0f, 0.0f, null, composer, 54, 0, 4092)
                } else {
                    composer.F()
                }
                Unit
            }

            17 -> {
                val scope = receiver as LazyItemScope
                val composer = receiver1 as Composer
                val intValue = receiver2 as Int
                if (composer.q(intValue and 1, (intValue and 0x11) != 16)) {
                    var onClick = composer.y()
                    if (onClick === empty) {
                        onClick = StateFactory(1)
                        composer.r(onClick)
                    }
                    // Same stored-handler pattern as branch 15, ending in 54 and 124.
                    SecondaryOutlinedButton("Secondary Outlined Button", onClick as Function0<Unit>, null, false,
                        null, composer, 54, 124)
                } else {
                    composer.F()
                }
                Unit
            }

            18 -> {
                val scope = receiver as LazyItemScope
                val composer = receiver1 as Composer
                val intValue = receiver2 as Int
                if (composer.q(intValue and 1, (intValue and 0x11) != 16)) {
                    var onClick = composer.y()
                    if (onClick === empty) {
                        onClick = StateFactory(1)
                        composer.r(onClick)
                    }
                    // Same stored-handler pattern as branch 15, ending in 54 and 1020.
                    TertiaryTextButton("Tertiary Text Button", onClick as Function0<Unit>, null, false, null, 0.0f,
                        0.0f, null, composer, 54, 1020)
                } else {
                    composer.F()
                }
                Unit
            }

            19 -> {
                val scope = receiver as ColumnScope
                val composer = receiver1 as Composer
                val intValue = receiver2 as Int
                if (composer.q(intValue and 1, (intValue and 0x11) != 16)) {
                    // SizeKt.c is the base Modifier for both the column here and the list further
                    // down.
                    val fill = SizeKt.c
                    val modifier = PaddingKt.j(fill, 0.0f, AppSpacing.SectionTop, 0.0f, 0.0f, 13)
                    // The column policy comes from ColumnKt.a with Arrangement.c and
                    // Alignment.Companion.m. The hash of composer.m() and the map from
                    // composer.o() are read now and applied after the node calls below.
                    val policy = ColumnKt.a(Arrangement.c, Alignment.Companion.m, composer, 0)
                    val hashCode = composer.m().hashCode()
                    val map = composer.o()
                    val modifier1 = ComposedModifierKt.d(composer, modifier)
                    val constructor = ComposeUiNode.Companion.b
                    // If composer.j() returns null, ComposablesKt.b() is called and a
                    // NullPointerException is thrown, so none of the steps below run.
                    if (composer.j() == null) {
                        ComposablesKt.b()
                        throw NullPointerException()
                    }
                    // Between composer.D() here and composer.s() at the end of the branch come the
                    // f check, the Updater calls, the title header and the list, in that order.
                    composer.D()
                    if (composer.f()) {
                        composer.E(constructor)
                    } else {
                        composer.p()
                    }
                    // The five Updater calls apply the policy, the map, the hash, the h member and
                    // the modifier, using the ComposeUiNode.Companion setters f, e, g, h and d in
                    // that order.
                    Updater.d(composer, policy, ComposeUiNode.Companion.f)
                    Updater.d(composer, map, ComposeUiNode.Companion.e)
                    Updater.a(composer, hashCode, ComposeUiNode.Companion.g)
                    Updater.c(composer, ComposeUiNode.Companion.h)
                    Updater.d(composer, modifier1, ComposeUiNode.Companion.d)
                    TitleHeader("App Buttons", null, 3, composer, 6, 2)
                    // The list modifier starts from the same base with PaddingKt.j using
                    // AppSpacing.Corner and AppSpacing.Edge, then adds WindowInsetsPaddingKt.c
                    // with WindowInsets_androidKt.a(composer).
                    val modifier2 = WindowInsetsPaddingKt.c(PaddingKt.j(fill, 0.0f, AppSpacing.Corner, 0.0f,
                        AppSpacing.Edge, 5), WindowInsets_androidKt.a(composer))
                    val aligned = Arrangement.g(AppSpacing.Gap)
                    // LazyContentBuilder(8) is built the first time composer.y returns the
                    // sentinel and reused afterwards. It is passed as the function argument of
                    // LazyDslKt.a, with items spaced by AppSpacing.Gap.
                    var content = composer.y()
                    if (content === empty) {
                        content = LazyContentBuilder(8)
                        composer.r(content)
                    }
                    LazyDslKt.a(modifier2, null, null, aligned, null, null, false, null,
                        content as Function1<Any?, Unit>, composer, 805306368, 494)
                    composer.s()
                } else {
                    composer.F()
                }
                Unit
            }

            20 -> {
                val scope = receiver as LazyItemScope
                val composer = receiver1 as Composer
                val intValue = receiver2 as Int
                if (composer.q(intValue and 1, (intValue and 0x11) != 16)) {
                    // SpacerKt.a gets the modifier from PaddingKt.f with AppSpacing.Corner, placed
                    // before the note. The note's style is MaterialTheme.c(composer).k_2, taken
                    // from the theme rather than AppTypography.
                    SpacerKt.a(composer, PaddingKt.f(Modifier, AppSpacing.Corner))
                    TextKt.b("Composable(s) out-of-box not per Figma specs...", null, 0L, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, MaterialTheme.c(composer).k_2, composer, 6, 0,
                        65534)
                } else {
                    composer.F()
                }
                Unit
            }

            21 -> {
                val data = receiver as SnackbarData
                val composer = receiver1 as Composer
                var intValue = receiver2 as Int
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer.M(data)) 4 else 2
                }
                if (composer.q(intValue and 1, (intValue and 0x13) != 18)) {
                    // The icon is always R.drawable.ic_check with SuccessTint, whatever the data
                    // holds. Branch 24 instead switches both on isErrorSnackbar.
                    IconSnackbar(data, null, R.drawable.ic_check, SuccessTint, composer, intValue and 0xe, 2)
                } else {
                    composer.F()
                }
                Unit
            }

            22 -> {
                val data = receiver as SnackbarData
                val composer = receiver1 as Composer
                var intValue = receiver2 as Int
                if ((intValue and 6) == 0) {
                    // Same fold as the other branches, written with the test negated: M false
                    // gives 2 and M true gives 4.
                    intValue = intValue or if (!composer.M(data)) 2 else 4
                }
                if (composer.q(1 and intValue, (intValue and 0x13) != 18)) {
                    // One shape from AppSpacing.Corner is shared by the border and the background,
                    // so both get the same corners.
                    val shape = RoundedCornerShapeKt.c(AppSpacing.Corner)
                    val modifier = SizeKt.e(Modifier, 1.0f)
                    val horizontal = AppSpacing.Edge
                    // The chain is built outward: SizeKt.e with 1.0f, PaddingKt.h with
                    // AppSpacing.Edge, SizeKt.i with AppSpacing.SnackbarMinHeight, then the
                    // border, the background and an inner PaddingKt.i with Edge and Gap. Moving a
                    // padding call changes whether it falls inside or outside the border.
                    val modifier1 = SizeKt.i(PaddingKt.h(modifier, horizontal, 0.0f, 2), AppSpacing.SnackbarMinHeight,
                        0.0f, 2)
                    val modifier2 = BackgroundKt.b(BorderKt.a(AppSpacing.BorderWidth, AppColors.Border, modifier1, shape),
                        AppColors.Surface, shape)
                    val vertical = AppSpacing.Gap
                    val modifier3 = PaddingKt.i(modifier2, horizontal, vertical, horizontal, vertical)
                    // An outer box built with BoxKt.d(Alignment.Companion.e, false) holds an inner
                    // row. Each level repeats the j check, D, then E or p, followed by the policy,
                    // map, hash and modifier updates.
                    val policy = BoxKt.d(Alignment.Companion.e, false)
                    val hashCode = composer.m().hashCode()
                    val map = composer.o()
                    val modifier4 = ComposedModifierKt.d(composer, modifier3)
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
                    val setPolicy = ComposeUiNode.Companion.f
                    Updater.d(composer, policy, setPolicy)
                    val setLocals = ComposeUiNode.Companion.e
                    Updater.d(composer, map, setLocals)
                    val setHash = ComposeUiNode.Companion.g
                    Updater.a(composer, hashCode, setHash)
                    val initNode = ComposeUiNode.Companion.h
                    Updater.c(composer, initNode)
                    val setModifier = ComposeUiNode.Companion.d
                    Updater.d(composer, modifier4, setModifier)
                    // The row spaces its children by AppSpacing.Gap, the same value as the
                    // vertical inner padding, and passes Alignment.Companion.k with 48.
                    val rowPolicy = RowKt.a(Arrangement.g(vertical), Alignment.Companion.k, composer, 48)
                    val rowHashCode = composer.m().hashCode()
                    val rowMap = composer.o()
                    val modifier5 = ComposedModifierKt.d(composer, Modifier)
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
                    Updater.d(composer, rowPolicy, setPolicy)
                    Updater.d(composer, rowMap, setLocals)
                    com.google.android.gms.ads.internal.client.a_2.m(rowHashCode, composer, setHash, composer, initNode)
                    Updater.d(composer, modifier5, setModifier)
                    // Inside the row come the ic_info icon, sized by AppSpacing.IconSize and
                    // tinted AppColors.InfoIcon, and then the message text.
                    val painter = PainterResources_androidKt.a(R.drawable.ic_info, composer, 0)
                    val tint = AppColors.InfoIcon
                    IconKt.a(painter, null, SizeKt.p(Modifier, AppSpacing.IconSize), tint, composer, 56, 0)
                    // The text is data.a().message, styled by TextStyle.a from AppTypography.Body
                    // and AppColors.OnSurface.
                    TextKt.b(data.a().message, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null,
                        TextStyle.a(AppTypography.Body, AppColors.OnSurface, 0L, null, null, 0L, 0L, null, null, 16777214),
                        composer, 0, 0, 65534)
                    // Two composer.s() calls match the two composer.D() calls above; the one for
                    // the inner row comes first.
                    composer.s()
                    composer.s()
                } else {
                    composer.F()
                }
                Unit
            }

            23 -> {
                val scope = receiver as RowScope
                val composer = receiver1 as Composer
                var intValue = receiver2 as Int
                if ((intValue and 6) == 0) {
                    // Here the RowScope itself goes through composer.M, since it is passed on to
                    // BottomNavBarItem.
                    intValue = intValue or if (composer.M(scope)) 4 else 2
                }
                if (composer.q(intValue and 1, (intValue and 0x13) != 18)) {
                    // The item uses toUiModel(BottomTab.VIDEO), true and BottomBarStyle.Video;
                    // only the tap handler is kept through y and r.
                    val model = toUiModel(BottomTab.VIDEO)
                    var onTap = composer.y()
                    if (onTap === empty) {
                        onTap = StateFactory(1)
                        composer.r(onTap)
                    }
                    BottomNavBarItem(scope, model, true, BottomBarStyle.Video, onTap as Function0<Unit>, composer,
                        (intValue and 0xe) or 0x6d80)
                } else {
                    composer.F()
                }
                Unit
            }

            24 -> {
                val data = receiver as SnackbarData
                val composer = receiver1 as Composer
                var intValue = receiver2 as Int
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer.M(data)) 4 else 2
                }
                if (composer.q(intValue and 1, (intValue and 0x13) != 18)) {
                    // isErrorSnackbar picks both the icon and the tint: ic_alert with AlertTint
                    // when true, ic_check with SuccessTint when false. A PaddingKt.j modifier with
                    // AppSpacing.SnackbarBottom is passed here, and the trailing Int is 0 rather
                    // than the 2 used in branches 21 and 27.
                    val isError = isErrorSnackbar(data)
                    val bottom = AppSpacing.SnackbarBottom
                    IconSnackbar(data, PaddingKt.j(Modifier, 0.0f, 0.0f, 0.0f, bottom, 7),
                        if (isError) R.drawable.ic_alert else R.drawable.ic_check,
                        if (isError) AlertTint else SuccessTint, composer, intValue and 0xe, 0)
                } else {
                    composer.F()
                }
                Unit
            }

            25 -> {
                val scope = receiver as RowScope
                val composer = receiver1 as Composer
                val intValue = receiver2 as Int
                if (composer.q(1 and intValue, (intValue and 0x11) != 16)) {
                    // Same call shape as branch 26; only the string resource differs.
                    TextKt.b(StringResources_androidKt.b(composer, R.string.auth_try_again), null,
                        0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0,
                        0, 131070)
                } else {
                    composer.F()
                }
                Unit
            }

            26 -> {
                val scope = receiver as RowScope
                val composer = receiver1 as Composer
                val intValue = receiver2 as Int
                if (composer.q(1 and intValue, (intValue and 0x11) != 16)) {
                    TextKt.b(StringResources_androidKt.b(composer, R.string.cd_back), null, 0L, 0L,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                        131070)
                } else {
                    composer.F()
                }
                Unit
            }

            27 -> {
                val data = receiver as SnackbarData
                val composer = receiver1 as Composer
                var intValue = receiver2 as Int
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer.M(data)) 4 else 2
                }
                if (composer.q(intValue and 1, (intValue and 0x13) != 18)) {
                    // Same icon choice as branch 24, but the tint is AppColors.Error or
                    // AppColors.Surface instead of AlertTint or SuccessTint, and no modifier is
                    // given.
                    val isError = isErrorSnackbar(data)
                    IconSnackbar(data, null,
                        if (isError) R.drawable.ic_alert else R.drawable.ic_check,
                        if (isError) AppColors.Error else AppColors.Surface, composer, intValue and 0xe, 2)
                } else {
                    composer.F()
                }
                Unit
            }

            28 -> {
                val scope = receiver as LazyItemScope
                val composer = receiver1 as Composer
                val intValue = receiver2 as Int
                if (composer.q(intValue and 1, (intValue and 0x11) != 16)) {
                    // The SectionHeader title comes from R.string.bookmark_latest_title; no
                    // handler or stored state is set up.
                    SectionHeader(StringResources_androidKt.b(composer, R.string.bookmark_latest_title), composer, 0)
                } else {
                    composer.F()
                }
                Unit
            }

            else -> {
                // Any selector below 0 or above 28 ends up here. The receiver must still be a
                // RowScope or the cast throws, and the label is drawn in AppColors.Accent.
                val scope = receiver as RowScope
                val composer = receiver1 as Composer
                val intValue = receiver2 as Int
                if (composer.q(intValue and 1, (intValue and 0x11) != 16)) {
                    TextKt.b(StringResources_androidKt.b(composer, R.string.dialog_confirm), null,
                        AppColors.Accent, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131066)
                } else {
                    composer.F()
                }
                Unit
            }
        }
    }
}
