/*
 * Stores the arguments for one of three composable calls and replays them when invoked with a
 * Composer and an Integer. Each constructor fixes branch and spreads its arguments over slot1 to
 * slot7, flag and callback. A slot's type therefore depends on branch, and invoke switches on
 * branch and casts the slots back. Branches 0 and 1 forward everything to LazyGridDslKt.b and
 * FullViewScreenKt.ProcessBookmarkAndShowSnackBar. Branch 2 builds its layout inline with a
 * ColumnMeasurePolicy: a drag handle, a close icon wired to slot1, then a lazy list whose content
 * lambda captures the remaining values.
 */
package androidx.compose.foundation.lazy.grid;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnMeasurePolicy;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion$Empty$1;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.BiasAlignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.dorrino.na.core.designsystem.components.dialogs.BottomSheetDragHandleKt;
import com.dorrino.na.core.designsystem.tokens.AppColors;
import com.dorrino.na.core.designsystem.tokens.AppSpacing;
import com.dorrino.na.core.domain.entity.content.full.FullContentModel;
import com.dorrino.na.core.domain.logger.Logger;
import com.dorrino.na.core.ui.viewmodel.full.FullViewViewModel;
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel;
import com.dorrino.na.feature.article.ui.screen.FullViewScreenKt;
import com.dorrino.na.feature.weather.ui.screen.location.user.UserLocationViewModel;
import com.dorrino.na.feature.weather.ui.screen.location.user.state.LocationUiModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda holder; {@code branch} selects which composable body runs.
 */
public final class a_2 implements Function2 {
    /**
     * Selects the body that invoke runs: 0 is the grid call and 1 is the bookmark and snackbar
     * call. Any other value, which only the third constructor sets (to 2), runs the inline column.
     */
    public final int branch;
    /**
     * The seven slots are untyped and reused across branches, so what each one means depends on
     * branch. For example, slot5 holds an Arrangement.Vertical in branch 0, a FullViewViewModel in
     * branch 1 and a UserLocationViewModel in branch 2.
     */
    public final Object slot1;
    public final Object slot2;
    public final Object slot3;
    public final Object slot4;
    public final Object slot5;
    public final Object slot6;
    public final Object slot7;
    /**
     * flag and callback are the only typed fields that every branch uses, and each constructor
     * sets both, though from different argument positions.
     */
    public final boolean flag;
    public final Function1 callback;

    /**
     * Branch 0 stores the grid arguments in slot1 to slot7 in the same order as its parameters.
     */
    public a_2(GridCells.Fixed fixed, Modifier modifier, LazyGridState lazyGridState, PaddingValues paddingValues, Arrangement.Vertical vertical, Arrangement.Horizontal horizontal, FlingBehavior flingBehavior, boolean flag, Function1 callback, int changed) {
        this.branch = 0;
        this.slot1 = fixed;
        this.slot2 = modifier;
        this.slot3 = lazyGridState;
        this.slot4 = paddingValues;
        this.slot5 = vertical;
        this.slot6 = horizontal;
        this.slot7 = flingBehavior;
        this.flag = flag;
        this.callback = callback;
    }

    /**
     * Branch 1 puts the two strings, the content model and the snackbar state in slot1 to slot4
     * and the boolean in flag. The two view models and the logger go in slot5 to slot7, in that
     * order.
     */
    public a_2(String firstString, String secondString, FullContentModel fullContentModel, SnackbarHostState snackbarHostState, boolean flag, FullViewViewModel fullViewViewModel, PreferencesViewModel preferencesViewModel, Logger logger, Function1 callback, int changed) {
        this.branch = 1;
        this.slot1 = firstString;
        this.slot2 = secondString;
        this.slot3 = fullContentModel;
        this.slot4 = snackbarHostState;
        this.flag = flag;
        this.slot5 = fullViewViewModel;
        this.slot6 = preferencesViewModel;
        this.slot7 = logger;
        this.callback = callback;
    }

    /**
     * Branch 2 stores onClose in slot1, which only the close icon uses. slot2 to slot7, flag and
     * callback all feed the list built at the end of invoke. Here the Function1 is the fifth
     * parameter, not the last.
     */
    public a_2(Function0 onClose, Modifier modifier, Function0 listAction, LocationUiModel locationUiModel, Function1 callback, UserLocationViewModel userLocationViewModel, boolean flag, Function0 extraAction, MutableState mutableState) {
        this.branch = 2;
        this.slot1 = onClose;
        this.slot2 = modifier;
        this.slot3 = listAction;
        this.slot4 = locationUiModel;
        this.callback = callback;
        this.slot5 = userLocationViewModel;
        this.flag = flag;
        this.slot6 = extraAction;
        this.slot7 = mutableState;
    }

    /**
     * Returns Unit.a on every path. The casts hold only for an object built by the constructor
     * that matches its branch; a slot of any other type throws ClassCastException.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int branch = this.branch;
        Unit unit = Unit.a;
        switch (branch) {
            case 0:
                // The cast and getClass on changedArg throw if it is null or not an Integer; apart
                // from that, branches 0 and 1 ignore its value.
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Forwards the nine stored values unchanged. The last argument is a fixed constant
                // passed through RecomposeScopeImplKt.a and is not derived from changedArg.
                LazyGridDslKt.b((GridCells.Fixed) this.slot1, (Modifier) this.slot2, (LazyGridState) this.slot3, (PaddingValues) this.slot4, (Arrangement.Vertical) this.slot5, (Arrangement.Horizontal) this.slot6, (FlingBehavior) this.slot7, this.flag, this.callback, composer, RecomposeScopeImplKt.a(1769473));
                return unit;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Follows the same pattern as branch 0 with a different fixed constant. flag goes
                // fifth here, which matches the constructor's parameter order.
                FullViewScreenKt.ProcessBookmarkAndShowSnackBar((String) this.slot1, (String) this.slot2, (FullContentModel) this.slot3, (SnackbarHostState) this.slot4, this.flag, (FullViewViewModel) this.slot5, (PreferencesViewModel) this.slot6, (Logger) this.slot7, this.callback, composer2, RecomposeScopeImplKt.a(103025665));
                return unit;
            default:
                Composer composer3 = (Composer) composerArg;
                // Only this branch reads changedArg's value. For changed = 2, q receives 0 and
                // false, since (2 & 3) == 2; for changed = 3, it receives 1 and true.
                int changed = (Integer) changedArg;
                // Skip when nothing changed and the composer allows skipping
                if (!composer3.q(changed & 1, (changed & 3) != 2)) {
                    composer3.F();
                } else {
                    Modifier.Companion companion = Modifier.Companion.i;
                    // The same AppSpacing.v value is the one spacing argument of PaddingKt.j here
                    // and of PaddingKt.h below.
                    float spacing = AppSpacing.v;
                    Modifier paddedModifier = PaddingKt.j(companion, 0.0F, spacing, 0.0F, 0.0F, 13).then(SizeKt.c);
                    long backgroundColor = AppColors.r;
                    // cornerRadius fills the first two size arguments of RoundedCornerShapeKt.e,
                    // with 0.0F after them.
                    float cornerRadius = AppSpacing.I;
                    ColumnMeasurePolicy policy = ColumnKt.a(Arrangement.c, Alignment.Companion.n, composer3, 48);
                    int hashCode = Long.hashCode(composer3.m());
                    PersistentCompositionLocalMap map = composer3.o();
                    // The chain is built from the inside out: PaddingKt.j and SizeKt.c come first,
                    // then BackgroundKt.b with backgroundColor and the rounded shape, then
                    // PaddingKt.h. ComposedModifierKt.d receives only the finished chain.
                    Modifier modifier = ComposedModifierKt.d(composer3, PaddingKt.h(BackgroundKt.b(paddedModifier, backgroundColor, RoundedCornerShapeKt.e(cornerRadius, cornerRadius, 0.0F, 12)), spacing, 0.0F, 2));
                    ComposeUiNode.S.getClass();
                    Function0 nodeFactory = ComposeUiNode.Companion.b;
                    // If j() returns null, ComposablesKt.b() is called and the explicit throw null
                    // raises a NullPointerException, so nothing below runs after a null result.
                    if (composer3.j() == null) {
                        ComposablesKt.b();
                        throw null;
                    }
                    composer3.D();
                    // nodeFactory is passed to E only when f() is true; otherwise p() is called,
                    // and both paths continue into the same Updater calls.
                    if (composer3.f()) {
                        composer3.E(nodeFactory);
                    } else {
                        composer3.p();
                    }
                    // The policy, map, hashCode and modifier computed above are written here,
                    // after D() and the E/p choice, and before any child is emitted.
                    Updater.d(composer3, policy, ComposeUiNode.Companion.f);
                    Updater.d(composer3, map, ComposeUiNode.Companion.e);
                    Updater.a(composer3, hashCode, ComposeUiNode.Companion.g);
                    Updater.c(composer3, ComposeUiNode.Companion.h);
                    Updater.d(composer3, modifier, ComposeUiNode.Companion.d);
                    // The children follow in a fixed order: the drag handle, a spacer of
                    // AppSpacing.r, the close icon, a spacer of AppSpacing.m and then the lazy
                    // list.
                    BottomSheetDragHandleKt.b(null, composer3, 0);
                    SpacerKt.a(composer3, SizeKt.g(companion, AppSpacing.r));
                    Painter closePainter = PainterResources_androidKt.a(com.wnep.localtv.R.drawable.ic_bottomsheet_close, composer3, 0);
                    Modifier iconSize = SizeKt.p(companion, AppSpacing.F);
                    Function0 onClose = (Function0) this.slot1;
                    // A new click lambda is built only when closeChanged is true or y() returns
                    // the Composer.Companion.a Empty object. Otherwise the object returned by y()
                    // is used as is.
                    boolean closeChanged = composer3.M(onClose);
                    Object onCloseClick = composer3.y();
                    Composer$Companion$Empty$1 empty = Composer.Companion.a;
                    // Remembered click handler for the close icon
                    if (closeChanged || onCloseClick == empty) {
                        onCloseClick = new com.dorrino.na.feature.profile.ui.screen.bookmark.BookmarkClickLambda(onClose, 29);
                        composer3.r(onCloseClick);
                    }
                    Modifier clickableIcon = ClickableKt.d(iconSize, false, null, (Function0) onCloseClick, 15);
                    BiasAlignment.Horizontal iconAlignment = Alignment.Companion.m;
                    ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.a;
                    Modifier iconModifier = columnScopeInstance.a(clickableIcon, iconAlignment);
                    // The icon gets the ic_bottomsheet_close painter, the close_icon_description
                    // string and the color AppColors.I.
                    IconKt.a(closePainter, StringResources_androidKt.b(composer3, com.wnep.localtv.R.string.close_icon_description), iconModifier, AppColors.I, composer3, 8, 0);
                    SpacerKt.a(composer3, SizeKt.g(companion, AppSpacing.m));
                    // The caller's modifier in slot2 reaches only the list, through SizeKt.e with
                    // 1.0f; the column's own chain starts from companion.
                    Modifier listModifier = SizeKt.e((Modifier) this.slot2, 1.0f);
                    Function0 listAction = (Function0) this.slot3;
                    LocationUiModel locationUiModel = (LocationUiModel) this.slot4;
                    // These checks use the non-short-circuit |, so every M, A and b call runs on
                    // each pass even after one returns true. With ||, the later calls would be
                    // skipped.
                    boolean inputsChanged = composer3.M(listAction) | composer3.A(locationUiModel);
                    Function1 callback = this.callback;
                    boolean callbackChanged = inputsChanged | composer3.M(callback);
                    UserLocationViewModel userLocationViewModel = (UserLocationViewModel) this.slot5;
                    boolean flag = this.flag;
                    boolean anyChanged = callbackChanged | composer3.A(userLocationViewModel) | composer3.b(flag) | composer3.M((Function0) this.slot6) | composer3.M((MutableState) this.slot7);
                    Object listContent = composer3.y();
                    // Remembered content lambda for the lazy column
                    if (anyChanged || listContent == empty) {
                        // The lambda receives the seven values as constructor arguments, the same
                        // objects that the change checks above examined.
                        listContent = new com.dorrino.na.feature.weather.ui.screen.location.user.UserLocationLambda(locationUiModel, listAction, callback, userLocationViewModel, flag, (Function0) this.slot6, (MutableState) this.slot7);
                        composer3.r(listContent);
                    }
                    // listContent is the ninth argument and listModifier the first; the trailing 0
                    // and 510 are passed as given.
                    LazyDslKt.a(listModifier, null, null, null, null, null, false, null, (Function1) listContent, composer3, 0, 510);
                    composer3.s();
                }
                return unit;
        }
    }
}
