/*
 * Composable content for a suggest-less and suggest-more control, reading the current Suggestions
 * value from a FullViewViewModel.DropdownState. Variants 0 and 1 cover the less side: 0 builds a
 * text label that switches to its undo string once SUGGEST_LESS is set, and 1 picks the filled
 * thumbs-down drawable for SUGGEST_LESS or the unfilled one otherwise. Variant 2 and every other
 * value mirror this for SUGGEST_MORE, using undo_suggest_more and thumbs-up drawables. The state
 * is only read here; nothing in this file changes it.
 */
package com.dorrino.na.feature.article.ui.components;

import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontListFontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import com.dorrino.na.core.designsystem.theme.FontsKt;
import com.dorrino.na.core.designsystem.tokens.AppColors;
import com.dorrino.na.core.designsystem.util.Suggestions;
import com.dorrino.na.core.ui.viewmodel.full.FullViewViewModel;
import com.weather.pangea.mapbox.m;
import com.wnep.localtv.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SuggestionControl implements Function2 {
    // Selects which label or icon is drawn.
    public final int variant;
    /**
     * Read on each invocation, so the label or drawable follows whatever suggestion the state
     * holds at that moment.
     */
    public final FullViewViewModel.DropdownState dropdownState;

    public SuggestionControl(FullViewViewModel.DropdownState dropdownState, int variant) {
        this.variant = variant;
        this.dropdownState = dropdownState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String str;
        Painter painter;
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // When composer.q returns false, composer.F runs instead and no label or icon is built.
        if (composer.q(intValue & 1, (intValue & 3) != 2)) {
            int i = this.variant;
            FullViewViewModel.DropdownState dropdownState = this.dropdownState;
            switch (i) {
                case 0: {
                    int groupKey;
                    int textRes;
                    // With SUGGEST_LESS already chosen the label offers undo_suggest_less,
                    // otherwise suggest_less; each outcome carries its own group key, which is
                    // passed with the resource into m.f to produce the string.
                    if (dropdownState.suggestion == Suggestions.SUGGEST_LESS) {
                        groupKey = 1610181379;
                        textRes = R.string.undo_suggest_less;
                    } else {
                        groupKey = 1610344966;
                        textRes = R.string.suggest_less;
                    }
                    str = m.f(composer, groupKey, textRes, composer);
                    // Size 13 and line height 19.24 are repeated in case 2, so both labels share
                    // one style built from AppColors.textPrimary, FontsKt.fontFamily and
                    // FontWeight.q.
                    long fontSize = TextUnitKt.c(13);
                    long lineHeight = TextUnitKt.b(19.24);
                    FontListFontFamily fontFamily = FontsKt.fontFamily;
                    FontWeight fontWeight = FontWeight.q;
                    long color = AppColors.textPrimary;
                    TextKt.b(str, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            new TextStyle(color, fontSize, fontWeight, fontFamily, 0L, 0, 0, lineHeight, null, 16646104), composer, 0, 0, 65534);
                    break;
                }
                case 1: {
                    Suggestions suggestion = dropdownState.suggestion;
                    // Each of the three outcomes sits in its own composer.N and composer.H pair
                    // with a distinct key; SUGGEST_MORE and the remaining case both load
                    // ic_thumbs_down_unfilled, so only SUGGEST_LESS gets the filled drawable.
                    if (suggestion == Suggestions.SUGGEST_LESS) {
                        composer.N(-674231184);
                        painter = PainterResources_androidKt.a(R.drawable.ic_thumbs_down_filled, composer, 0);
                        composer.H();
                    } else if (suggestion == Suggestions.SUGGEST_MORE) {
                        composer.N(-674045618);
                        painter = PainterResources_androidKt.a(R.drawable.ic_thumbs_down_unfilled, composer, 0);
                        composer.H();
                    } else {
                        composer.N(-673919634);
                        painter = PainterResources_androidKt.a(R.drawable.ic_thumbs_down_unfilled, composer, 0);
                        composer.H();
                    }
                    long tint = AppColors.iconPrimary;
                    // The description stays suggest_less whichever drawable was chosen, unlike the
                    // case 0 label, which switches to the undo text.
                    IconKt.a(painter, StringResources_androidKt.b(composer, R.string.suggest_less), null, tint, composer, 8, 4);
                    break;
                }
                case 2: {
                    int groupKey;
                    int textRes;
                    // Mirror of case 0: SUGGEST_MORE switches the label to undo_suggest_more, and
                    // any other value keeps suggest_more.
                    if (dropdownState.suggestion == Suggestions.SUGGEST_MORE) {
                        groupKey = -1501330356;
                        textRes = R.string.undo_suggest_more;
                    } else {
                        groupKey = -1501166769;
                        textRes = R.string.suggest_more;
                    }
                    str = m.f(composer, groupKey, textRes, composer);
                    long fontSize = TextUnitKt.c(13);
                    long lineHeight = TextUnitKt.b(19.24);
                    FontListFontFamily fontFamily = FontsKt.fontFamily;
                    FontWeight fontWeight = FontWeight.q;
                    long color = AppColors.textPrimary;
                    TextKt.b(str, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            new TextStyle(color, fontSize, fontWeight, fontFamily, 0L, 0, 0, lineHeight, null, 16646104), composer, 0, 0, 65534);
                    break;
                }
                // Every variant other than 0, 1 and 2 lands here; the thumbs-up drawable is filled
                // only for SUGGEST_MORE.
                default: {
                    Suggestions suggestion = dropdownState.suggestion;
                    if (suggestion == Suggestions.SUGGEST_MORE) {
                        composer.N(-1405347269);
                        painter = PainterResources_androidKt.a(R.drawable.ic_thumbs_up_filled, composer, 0);
                        composer.H();
                    } else if (suggestion == Suggestions.SUGGEST_LESS) {
                        composer.N(-1405163687);
                        painter = PainterResources_androidKt.a(R.drawable.ic_thumbs_up_unfilled, composer, 0);
                        composer.H();
                    } else {
                        composer.N(-1405039687);
                        painter = PainterResources_androidKt.a(R.drawable.ic_thumbs_up_unfilled, composer, 0);
                        composer.H();
                    }
                    long tint = AppColors.iconPrimary;
                    // The description is suggest_more whichever drawable was picked above.
                    IconKt.a(painter, StringResources_androidKt.b(composer, R.string.suggest_more), null, tint, composer, 8, 4);
                    break;
                }
            }
        } else {
            composer.F();
        }
        return Unit.INSTANCE;
    }
}
