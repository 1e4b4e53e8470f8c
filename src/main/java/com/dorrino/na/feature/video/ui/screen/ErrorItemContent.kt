/*
 * Emits a lazy list item: a box holding the no-connection error screen, whose retry callback is a
 * SheetStateAction built from onRetry, pageState and retryState. Compose calls invoke with the
 * item scope, the Composer and a change-bit Int. Index 0 pads scope.b() at the bottom and marks
 * scope changes; any other index pads a SizeKt.e modifier on both axes and never reads the scope.
 * Both branches run the same sequence: test the change bits, set up the box through composer and
 * Updater calls, read the two strings, reuse or store the retry action, draw the error screen, and
 * close with composer.s().
 */
package com.dorrino.na.feature.video.ui.screen

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt

import com.dorrino.na.core.designsystem.components.error.ErrorScreenWithBackground
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.wnep.localtv.R

/**
 * Lazy list item that shows the no-connection error screen with a retry action;
 * [index] selects the padding variant.
 */
class ErrorItemContent(
    val onRetry: () -> Unit,
    val pageState: MutableState<Any>,
    val retryState: MutableState<Boolean>,
    val index: Int,
) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * p3 must be an Int bit mask of changed inputs. Only variant 0 adds bits for the scope before
     * testing it.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Unit {
        val scope = p1 as LazyItemScope
        val composer = p2 as Composer
        var changed = p3 as Int

        when (index) {
            0 -> {
                // Mark whether the item scope changed unless the caller already did.
                if ((changed and 6) == 0) {
                    // With changed 0, composer.M(scope) true gives 4 and false gives 2. A caller
                    // value of 2, 4 or 6 already has a bit in mask 6 and is kept.
                    changed = changed or (if (composer.M(scope)) 4 else 2)
                }
                // The item is built only when q returns true. Its second argument is false just
                // when changed and 0x13 equals 18: changed 18 gives false, while changed 2 or 4
                // give 2 or 0 and so true.
                if (composer.q(changed and 1, (changed and 0x13) != 18)) {
                    // Only bottom padding is set, from AppSpacing.bottomSpacing; the three zeros
                    // and the trailing 7 go with it to PaddingKt.j on the modifier from scope.b().
                    val modifier: Modifier = PaddingKt.j(
                        scope.b(),
                        0.0f,
                        0.0f,
                        0.0f,
                        AppSpacing.bottomSpacing,
                        7
                    )
                    val measurePolicy: MeasurePolicy = BoxKt.d(Alignment.Companion.e, false)
                    // The hash of composer.m() is stored on the box below through Updater.a with
                    // ComposeUiNode.Companion.g.
                    val compositeKeyHash: Int = composer.m().hashCode()
                    val localMap: PersistentCompositionLocalMap = composer.o()
                    val materializedModifier: Modifier = ComposedModifierKt.d(composer, modifier)
                    val nodeFactory = ComposeUiNode.Companion.b
                    // ComposablesKt.b() runs only when composer.j() returns null, before any box
                    // setup.
                    if (composer.j() == null) {
                        ComposablesKt.b()
                    }
                    composer.D()
                    // composer.f() chooses between E with the node factory and p; either way the
                    // Updater calls follow.
                    if (composer.f()) {
                        composer.E(nodeFactory)
                    } else {
                        composer.p()
                    }
                    // These calls apply the measure policy, composition locals, key hash and
                    // materialized modifier. Keep them after the f() branch and before the
                    // content, so they apply to the box just set up.
                    Updater.d(composer, measurePolicy, ComposeUiNode.Companion.f)
                    Updater.d(composer, localMap, ComposeUiNode.Companion.e)
                    Updater.a(composer, compositeKeyHash, ComposeUiNode.Companion.g)
                    Updater.c(
                        composer,
                        ComposeUiNode.Companion.h
                    )
                    Updater.d(
                        composer,
                        materializedModifier,
                        ComposeUiNode.Companion.d
                    )
                    // Title and message come from string resources read through the composer,
                    // while the drawable passed below is fixed.
                    val title: String =
                        StringResources_androidKt.b(
                            composer,
                            R.string.unable_to_load_page
                        )
                    val message: String =
                        StringResources_androidKt.b(
                            composer,
                            R.string.check_internet_connection
                        )
                    // A new SheetStateAction is made and stored with composer.r only when
                    // changedInstance is true or the slot still holds Composer.Companion.a.
                    // Otherwise the earlier action is reused, keeping the pageState and retryState
                    // it was built with. Variant 0 passes 0 as its last argument.
                    val changedInstance: Boolean = composer.M(onRetry)
                    var retryAction: Any? = composer.y()
                    if (changedInstance || retryAction == Composer.Companion.a) {
                        retryAction =
                            SheetStateAction(
                                onRetry,
                                pageState,
                                retryState,
                                0
                            )
                        composer.r(
                            retryAction
                        )
                    }
                    // The two nulls, 0L, 0 and 88 are passed through unchanged, and the remembered
                    // action is cast to a no-argument callback.
                    ErrorScreenWithBackground(
                        title,
                        message,
                        R.drawable.ic_no_internet,
                        null,
                        0L,
                        retryAction as () -> Unit,
                        null,
                        composer,
                        0,
                        88
                    )
                    // composer.s() is the last call of the built branch and comes after the error
                    // screen; keep it paired with the composer.D() call above.
                    composer.s()
                } else {
                    // When q returns false, nothing is emitted and composer.F() is the only call.
                    composer.F()
                }
            }
            else -> {
                // This variant never tests or marks the scope, and it uses mask 0x11 against 16:
                // changed 16 makes the second argument false, while changed 0 or 1 make it true.
                if (composer.q(changed and 1, (changed and 0x11) != 16)) {
                    // Padding from the horizontal and vertical spacing tokens wraps SizeKt.e
                    // applied to Modifier.Companion.i with 1.0f, so this item does not use
                    // scope.b().
                    val modifier: Modifier =
                        PaddingKt.g(
                            SizeKt.e(
                                Modifier.Companion.i,
                                1.0f
                            ),
                            AppSpacing.horizontalSpacing,
                            AppSpacing.verticalSpacing
                        )
                    val measurePolicy: MeasurePolicy = BoxKt.d(Alignment.Companion.e, false)
                    val compositeKeyHash: Int = composer.m().hashCode()
                    val localMap: PersistentCompositionLocalMap = composer.o()
                    val materializedModifier: Modifier = ComposedModifierKt.d(composer, modifier)
                    val nodeFactory = ComposeUiNode.Companion.b
                    // From here to composer.s() the setup order matches variant 0, and the same
                    // ordering rules hold.
                    if (composer.j() == null) {
                        ComposablesKt.b()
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
                    Updater.c(
                        composer,
                        ComposeUiNode.Companion.h
                    )
                    Updater.d(
                        composer,
                        materializedModifier,
                        ComposeUiNode.Companion.d
                    )
                    val title: String =
                        StringResources_androidKt.b(
                            composer,
                            R.string.unable_to_load_page
                        )
                    val message: String =
                        StringResources_androidKt.b(
                            composer,
                            R.string.check_internet_connection
                        )
                    val changedInstance: Boolean = composer.M(onRetry)
                    var retryAction: Any? = composer.y()
                    if (changedInstance || retryAction == Composer.Companion.a) {
                        // Passing 1 instead of 0 is the only difference in the retry action
                        // between the two variants, so any change to SheetStateAction's handling
                        // of that argument affects just this branch.
                        retryAction =
                            SheetStateAction(onRetry, pageState, retryState, 1)
                        composer.r(
                            retryAction
                        )
                    }
                    ErrorScreenWithBackground(
                        title,
                        message,
                        R.drawable.ic_no_internet,
                        null,
                        0L,
                        retryAction as () -> Unit,
                        null,
                        composer,
                        0,
                        88
                    )
                    composer.s()
                } else {
                    composer.F()
                }
            }
        }
    }
}
