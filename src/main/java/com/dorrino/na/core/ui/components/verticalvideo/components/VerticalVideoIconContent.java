/*
 * Composable content lambda that passes one fixed Painter to IconKt.a with a size modifier built
 * from AppSpacing.iconSize, choosing the tint and description by variant. Variant 1 uses
 * AppColors.verticalVideoIcon with no description, and variant 0 uses the alternate tint. Any
 * other variant uses AppColors.iconPrimary with the toggle_favorite string as the description.
 */
package com.dorrino.na.core.ui.components.verticalvideo.components;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.StringResources_androidKt;

import com.dorrino.na.core.designsystem.tokens.AppColors;
import com.dorrino.na.core.designsystem.tokens.AppSpacing;
import com.wnep.localtv.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VerticalVideoIconContent implements Function2 {
    // Selects which icon variant is drawn.
    public final int variant;
    public final Painter painter;

    /**
     * The single-argument constructor sets variant to 1, so callers using it get the plain
     * verticalVideoIcon tint.
     */
    public VerticalVideoIconContent(Painter painter) {
        this.variant = 1;
        this.painter = painter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String b;
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // The low two bits of the second argument decide what is passed to composer.q; when it
        // returns false, the else branch calls composer.F and no icon call is made on this pass.
        if (composer.q(intValue & 1, (intValue & 3) != 2)) {
            switch (this.variant) {
                case 0:
                    IconKt.a(this.painter, null, SizeKt.p(Modifier.Companion.i, AppSpacing.iconSize), AppColors.verticalVideoIconAlternate, composer, 56, 0);
                    break;
                case 1:
                    IconKt.a(this.painter, null, SizeKt.p(Modifier.Companion.i, AppSpacing.iconSize), AppColors.verticalVideoIcon, composer, 56, 0);
                    break;
                default:
                    // Only this branch looks up a string, so variants 0 and 1 pass a null
                    // description.
                    b = StringResources_androidKt.b(composer, R.string.toggle_favorite);
                    IconKt.a(this.painter, b, SizeKt.p(Modifier.Companion.i, AppSpacing.iconSize), AppColors.iconPrimary, composer, 8, 0);
                    break;
            }
        } else {
            composer.F();
        }
        return Unit.INSTANCE;
    }

    /**
     * Any value other than 0 or 1 falls to the default branch, for example 2 or -1.
     */
    public VerticalVideoIconContent(Painter painter, int variant) {
        this.variant = variant;
        this.painter = painter;
    }
}
