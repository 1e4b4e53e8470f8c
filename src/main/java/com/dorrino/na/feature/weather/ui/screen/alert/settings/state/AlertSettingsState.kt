/*
 * Holds the alert settings screen's data: the switches shown, the kind of switch flipped, and a
 * favourite's row.
 */
package com.dorrino.na.feature.weather.ui.screen.alert.settings.state

/** One alert switch: "current_location", its sub-options, or "favorite_<place id>". */
data class AlertToggleOption(
    val id: String,
    val title: String?,
    val subtitle: String?,
    val enabled: Boolean,
)

data class AlertSettingsState(val options: List<AlertToggleOption> = emptyList())

/** Which switch was flipped. */
sealed class AlertToggleType {
    /**
     * updateAlertToggle maps CurrentLocation to "current_location" and stores the ids of Option
     * and Favorite as they stand.
     */
    data object CurrentLocation : AlertToggleType()
    data class Option(val id: String) : AlertToggleType()
    data class Favorite(val id: String) : AlertToggleType()
}

data class FavoriteLocationToggle(
    val type: AlertToggleType,
    val title: String,
    val subtitle: String,
    val active: Boolean,
)
