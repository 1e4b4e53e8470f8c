// Stand-in for the Places SDK's autocomplete prediction (com.google.android.libraries.places,
// not served here). The app's place search fills it from the stand-in server's place search.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;

    private AutocompletePrediction(String placeId, String primaryText, String secondaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public static Builder builder(String placeId) { return new Builder(placeId); }

    public String getPlaceId() { return placeId; }

    /**
     * matchStyle is ignored in this stub, so the text comes back unstyled, unlike the Places SDK,
     * which applies the style to the parts that match the query.
     */
    public SpannableString getPrimaryText(CharacterStyle matchStyle) { return new SpannableString(primaryText); }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) { return new SpannableString(secondaryText); }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return new SpannableString(secondaryText.isEmpty() ? primaryText : primaryText + ", " + secondaryText);
    }

    public static final class Builder {
        private final String placeId;
        private String primaryText = "";
        private String secondaryText = "";

        private Builder(String placeId) { this.placeId = placeId; }

        public Builder setPrimaryText(String primaryText) { this.primaryText = primaryText; return this; }

        public Builder setSecondaryText(String secondaryText) { this.secondaryText = secondaryText; return this; }

        public AutocompletePrediction build() { return new AutocompletePrediction(placeId, primaryText, secondaryText); }
    }
}
