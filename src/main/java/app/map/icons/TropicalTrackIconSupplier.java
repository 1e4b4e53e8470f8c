/*
 * Defers loading of a tropical track drawable. invoke switches on the index set at construction,
 * passes the styler's field a and the chosen resource id to ExtensionsKt.f, and returns that
 * result as an Object. This class keeps no result, so each invoke calls ExtensionsKt.f again.
 */
package app.map.icons;

import com.weather.mapsdk.styler.TWCMapSDKTropicalTracksStyler;
import com.weather.mapsdk.utils.ExtensionsKt;
import com.wnep.localtv.R;

import kotlin.jvm.functions.Function0;

public final class TropicalTrackIconSupplier implements Function0 {
    /**
     * Indices 6 to 13 select the resources whose names end in _past, _past1 through _past5, while
     * 0 to 5 and 14 select the others; any value outside 0 to 14 gets the default.
     */
    public final int caseIndex;
    public final TWCMapSDKTropicalTracksStyler styler;

    public TropicalTrackIconSupplier(TWCMapSDKTropicalTracksStyler styler, int i) {
        this.caseIndex = i;
        this.styler = styler;
    }

    // Each case index loads one tropical track drawable for the styler.
    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_trop_depression);
            case 1:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_trop_hurricane2);
            case 2:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_trop_hurricane3);
            case 3:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_trop_hurricane4);
            case 4:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_trop_hurricane5);
            case 5:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_trop_tropical);
            case 6:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_trop_depression_past);
            case 7:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_trop_hurricane_past);
            case 8:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_trop_hurricane_past1);
            case 9:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_trop_hurricane_past2);
            case 10:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_trop_hurricane_past3);
            case 11:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_trop_hurricane_past4);
            case 12:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_trop_hurricane_past5);
            case 13:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_trop_tropical_past);
            case 14:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_trop_hurricane);
            // Reached for 15 and for any other unlisted value, including negatives, so
            // map_trop_hurricane1 has no index of its own.
            default:
                return ExtensionsKt.f(this.styler.a, R.drawable.map_trop_hurricane1);
        }
    }
}
