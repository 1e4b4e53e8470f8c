/*
 * Composable trailing-icon content driven by one MutableState whose value type depends on the
 * variant. Variant 0 treats the state as text; when it is non-empty, it calls IconButtonKt.a with
 * a remembered ClearTextAction built on the same state and content from
 * ComposableSingletons$ForgotPasswordBottomSheetKt.c. Variant 1 and any other value treat the
 * state as a Boolean and call IconKt.a only while it is false, with either ic_remove_fav_location
 * and the unfavorite description or ic_location_drag and the drag description. Each branch opens a
 * composer.N group with its own key, and every branch closes it with composer.H after the if/else.
 */
package com.dorrino.na.feature.profile.ui.screen.password;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.dorrino.na.core.designsystem.tokens.AppColors;
import com.dorrino.na.core.designsystem.tokens.AppSpacing;
import com.dorrino.na.feature.onboarding.ui.flows.personalization.ClearTextAction;
import com.wnep.localtv.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PasswordTrailingIcons implements Function2 {
    // Selects which trailing icon is drawn.
    public final int variant;
    /**
     * Must hold a CharSequence for variant 0 and a Boolean for the others; the casts below throw
     * ClassCastException otherwise.
     */
    public final MutableState state;

    public PasswordTrailingIcons(MutableState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String b;
        Painter painter;
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        if (composer.q(intValue & 1, (intValue & 3) != 2)) {
            int i = this.variant;
            MutableState mutableState = this.state;
            switch (i) {
                case 0:
                    if (((CharSequence) mutableState.getValue()).length() > 0) {
                        composer.N(353666344);
                        // The value from composer.y is compared with Composer.Companion.a, and
                        // only on a match is a new ClearTextAction created and handed to
                        // composer.r, so later passes reuse the stored instance.
                        Object remembered = composer.y();
                        if (remembered == Composer.Companion.a) {
                            remembered = new ClearTextAction(mutableState, 11);
                            composer.r(remembered);
                        }
                        IconButtonKt.a((Function0) remembered, null, false, null, ComposableSingletons$ForgotPasswordBottomSheetKt.c, composer, 196614, 30);
                    } else {
                        // Empty text still opens a group under a different key, so both outcomes
                        // end at the same composer.H call.
                        composer.N(348582096);
                    }
                    composer.H();
                    break;
                case 1:
                    // A true value passes no icon; a false value passes the unfavorite drawable
                    // tinted AppColors.removeFavoriteIcon.
                    if (!((Boolean) mutableState.getValue()).booleanValue()) {
                        composer.N(-173062737);
                        painter = PainterResources_androidKt.a(R.drawable.ic_remove_fav_location, composer, 0);
                        b = StringResources_androidKt.b(composer, R.string.unfavorite);
                        long tint = AppColors.removeFavoriteIcon;
                        IconKt.a(painter, b, SizeKt.p(Modifier.Companion.i, AppSpacing.iconSize), tint, composer, 8, 0);
                    } else {
                        composer.N(-177903263);
                    }
                    composer.H();
                    break;
                default:
                    // Same pattern as case 1, with the drag drawable tinted AppColors.iconPrimary.
                    if (!((Boolean) mutableState.getValue()).booleanValue()) {
                        composer.N(-1465817569);
                        painter = PainterResources_androidKt.a(R.drawable.ic_location_drag, composer, 0);
                        b = StringResources_androidKt.b(composer, R.string.drag);
                        long tint = AppColors.iconPrimary;
                        IconKt.a(painter, b, SizeKt.p(Modifier.Companion.i, AppSpacing.iconSize), tint, composer, 8, 0);
                    } else {
                        composer.N(-1474591158);
                    }
                    composer.H();
                    break;
            }
        } else {
            composer.F();
        }
        return Unit.INSTANCE;
    }
}
