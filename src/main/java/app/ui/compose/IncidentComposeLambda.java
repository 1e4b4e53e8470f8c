/*
 * Stores an icon resource id, a tint and one extra object, then draws one of three icon-style
 * composables chosen by branch when invoked. Branches 0 and 1 pass iconRes, tint and the stored
 * Modifier to ColoredDot and WeatherHeaderBackground. Branch 2 treats the object as an
 * IncidentUiModel and sets up a node with a box measure policy around a single icon, whose content
 * description is built from the model.
 */
package app.ui.compose;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.dorrino.na.core.designsystem.tokens.AppSpacing;
import com.dorrino.na.feature.scout.ui.components.IncidentListItemKt;
import com.dorrino.na.feature.scout.ui.screen.detail.state.IncidentUiModel;
import com.dorrino.na.feature.weather.ui.screen.header.WeatherHeaderBackgroundKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda holder; {@code branch} selects which composable body runs.
 */
public final class IncidentComposeLambda implements Function2 {
    /**
     * Values 0 and 1 pick the two forwarding branches; any other value, which only the third
     * constructor sets (to 2), runs the inline icon layout.
     */
    public final int branch;
    public final int iconRes;
    /**
     * Holds a Modifier in branches 0 and 1 and an IncidentUiModel in branch 2, so the cast in
     * invoke is correct only for the matching branch.
     */
    public final Object slot;
    public final long tint;

    /**
     * Branch 0 takes tint first and iconRes last, the reverse of branch 1's order, though both
     * constructors fill the same fields.
     */
    public IncidentComposeLambda(long tint, Modifier modifier, int changed, int iconRes) {
        this.branch = 0;
        this.tint = tint;
        this.slot = modifier;
        this.iconRes = iconRes;
    }

    public IncidentComposeLambda(int iconRes, long tint, Modifier modifier, int changed) {
        this.branch = 1;
        this.iconRes = iconRes;
        this.tint = tint;
        this.slot = modifier;
    }

    /**
     * Branch 2 takes no Modifier; invoke sizes its icon from AppSpacing.F instead.
     */
    public IncidentComposeLambda(int iconRes, IncidentUiModel incidentUiModel, long tint) {
        this.branch = 2;
        this.iconRes = iconRes;
        this.slot = incidentUiModel;
        this.tint = tint;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.a;
        int branch = this.branch;
        final int iconRes = this.iconRes;
        final Object slot = this.slot;
        final long tint = this.tint;
        switch (branch) {
            case 0:
                // In branches 0 and 1, changedArg is only cast and null-checked, and its value is
                // not used.
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // ColoredDot receives a fixed constant from RecomposeScopeImplKt.a first, then
                // iconRes, tint, the composer and the stored Modifier.
                IncidentListItemKt.ColoredDot(RecomposeScopeImplKt.a(7), iconRes, tint, composer, (Modifier) slot);
                return unit;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Uses the same values as branch 0 in a different order, with another fixed
                // constant in second position.
                WeatherHeaderBackgroundKt.WeatherHeaderBackground(iconRes, RecomposeScopeImplKt.a(1), tint, composer2, (Modifier) slot);
                return unit;
            default:
                IncidentUiModel incidentUiModel = (IncidentUiModel) slot;
                Composer composer3 = (Composer) composerArg;
                // Only this branch reads changed. For changed = 3, q receives 1 and true; for
                // changed = 2, it receives 0 and false.
                int changed = (Integer) changedArg;
                // Skip when nothing changed and the composer allows skipping
                if (!composer3.q(changed & 1, (changed & 3) != 2)) {
                    composer3.F();
                } else {
                    // The policy uses Alignment.Companion.e with false, and the node's modifier is
                    // just SizeKt.c, with no modifier from the caller.
                    MeasurePolicy policy = BoxKt.d(Alignment.Companion.e, false);
                    int hashCode = Long.hashCode(composer3.m());
                    PersistentCompositionLocalMap map = composer3.o();
                    final Modifier modifier = ComposedModifierKt.d(composer3, SizeKt.c);
                    ComposeUiNode.S.getClass();
                    final Function0 nodeFactory = ComposeUiNode.Companion.b;
                    // A null j() leads to ComposablesKt.b() and then a NullPointerException from
                    // throw null, so the node setup below never runs after a null result.
                    if (composer3.j() == null) {
                        ComposablesKt.b();
                        throw null;
                    }
                    composer3.D();
                    if (composer3.f()) {
                        composer3.E(nodeFactory);
                    } else {
                        composer3.p();
                    }
                    Updater.d(composer3, policy, ComposeUiNode.Companion.f);
                    Updater.d(composer3, map, ComposeUiNode.Companion.e);
                    Updater.a(composer3, hashCode, ComposeUiNode.Companion.g);
                    Updater.c(composer3, ComposeUiNode.Companion.h);
                    Updater.d(composer3, modifier, ComposeUiNode.Companion.d);
                    // The content description is incident_label_cd formatted with
                    // incidentUiModel.b as its only argument. The icon is sized by AppSpacing.F
                    // and tinted with the stored tint.
                    IconKt.a(PainterResources_androidKt.a(iconRes, composer3, 0), StringResources_androidKt.a(com.wnep.localtv.R.string.incident_label_cd, new Object[]{incidentUiModel.b}, composer3), SizeKt.p(Modifier.Companion.i, AppSpacing.F), tint, composer3, 8, 0);
                    composer3.s();
                }
                return unit;
        }
    }
}
