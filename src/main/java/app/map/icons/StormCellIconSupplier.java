/*
 * Defers loading of a storm cell drawable. The index fixed at construction picks a drawable
 * resource, and invoke passes the styler's field a and that id to ExtensionsKt.f and returns the
 * result unchanged.
 */
package app.map.icons;

import com.weather.mapsdk.styler.TWCMapSDKStormCellsStyler;
import com.weather.mapsdk.utils.ExtensionsKt;
import com.wnep.localtv.R;

import kotlin.jvm.functions.Function0;

public final class StormCellIconSupplier implements Function0 {
    /**
     * Fixed per instance. Values 0 to 10 pick a listed drawable, and every other value, negatives
     * included, falls to the default map_stormcell_arrow_type4.
     */
    public final int caseIndex;
    public final TWCMapSDKStormCellsStyler styler;

    public StormCellIconSupplier(TWCMapSDKStormCellsStyler styler, int i) {
        this.caseIndex = i;
        this.styler = styler;
    }

    // Each case index loads one storm cell drawable for the styler.
    @Override
    public final Object invoke() {
        // Index 0 and index 6 load the same map_stormcell_type1 resource, and 5 and 7 both load
        // map_stormcell_arrow_type1, so changing one of a pair leaves the other as it was.
        switch (this.caseIndex) {
            case 0:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_stormcell_type1);
            case 1:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_stormcell_type5);
            case 2:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_stormcell_arrow_type5);
            case 3:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_stormcell_type3);
            case 4:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_stormcell_arrow_type3);
            case 5:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_stormcell_arrow_type1);
            case 6:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_stormcell_type1);
            case 7:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_stormcell_arrow_type1);
            case 8:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_stormcell_type0);
            case 9:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_stormcell_arrow_type0);
            case 10:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_stormcell_type4);
            default:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_stormcell_arrow_type4);
        }
    }
}
