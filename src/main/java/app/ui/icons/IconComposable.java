/*
 * Implements a two-argument function that takes a Compose Composer and an int flag word, then
 * emits one of two Material 3 icons, chosen by the variant fixed at construction. Both branches
 * follow one shape. They cast the arguments and test the flags. Then they either emit an Icon with
 * an image, a string-resource description and a tint, or make the alternative call on the
 * composer.
 */
package app.ui.icons;

import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.dorrino.na.core.designsystem.tokens.AppColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconComposable implements Function2 {
    // 0 draws the back icon, any other value the close icon
    public final int variant;

    /**
     * The variant is stored as given with no range check, so negative values also select the close
     * icon.
     */
    public IconComposable(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) composerObject;
                    int changed = (Integer) changedObject;
                    // The first argument is the lowest bit of changed. The second is true unless
                    // the low two bits equal 2, so changed 2 gives false and changed 3 gives true.
                    if (composer.q(changed & 1, (changed & 3) != 2)) {
                        IconKt.Icon(PainterResources_androidKt.painterResource(com.wnep.localtv.R.drawable.ic_back_onb2, composer, 0),
                                StringResources_androidKt.b(composer, com.wnep.localtv.R.string.cd_back), null,
                                AppColors.backIconTint, composer, 3072, 4);
                    } else {
                        composer.F();
                    }
                    // The returned Unit carries no data; Function2 only requires an Object result.
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerObject;
                    int changed = (Integer) changedObject;
                    // This uses the same flag test as the back branch. Only the image source, the
                    // description resource and the tint differ.
                    if (composer.q(changed & 1, (changed & 3) != 2)) {
                        IconKt.Icon(CloseKt.a(),
                                StringResources_androidKt.b(composer, com.wnep.localtv.R.string.close_fullscreen_icon),
                                null, Color.f, composer, 3072, 4);
                    } else {
                        composer.F();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
