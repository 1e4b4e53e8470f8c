/*
 * Builds the alert settings list from two preference files and keeps the switches in step with
 * push topics. load reads the set of enabled ids from this screen's own file and the favourites
 * from the location file, then rebuilds every option from scratch. updateAlertToggle writes the
 * changed set, calls load, and only then sends the topics in a coroutine. A switch's id is the
 * shared key: it is what the set stores and, after "weather-alerts-", the topic name.
 */
package com.dorrino.na.feature.weather.ui.screen.alert.settings

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.common.state.UiAction
import com.dorrino.na.core.common.state.UiSingleEvent
import com.dorrino.na.core.domain.repository.PushRepository
import com.dorrino.na.feature.weather.ui.screen.alert.settings.state.AlertSettingsState
import com.dorrino.na.feature.weather.ui.screen.alert.settings.state.AlertToggleOption
import com.dorrino.na.feature.weather.ui.screen.alert.settings.state.AlertToggleType
import com.dorrino.na.feature.weather.ui.screen.location.user.KEY_FAVORITES
import com.dorrino.na.feature.weather.ui.screen.location.user.readLocations
import com.dorrino.na.feature.weather.ui.screen.location.user.title
import com.dorrino.na.feature.weather.ui.util.Util
import com.wnep.localtv.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

/**
 * The weather alert switches: the current location (with its three kinds of alert) and each
 * favourite. The switches on are kept on the device and subscribed to as push topics.
 */
@HiltViewModel
class AlertSettingsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val pushRepository: PushRepository,
) : MviViewModel<AlertSettingsState, AlertSettingsState?, UiAction, UiSingleEvent>() {

    /**
     * Separate from Util.LOCATION_PREFS, which load reads only for the favourites.
     */
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    override fun createInitialState(): AlertSettingsState? = null

    init {
        load()
    }

    /**
     * A missing set reads as empty, so on first launch every switch is off.
     */
    private fun enabledIds(): Set<String> = prefs.getStringSet(KEY_ENABLED, null).orEmpty()

    /** Reads the switches again (the favourites may have changed). */
    fun load() {
        val enabled = enabledIds()
        val favorites = context.getSharedPreferences(Util.LOCATION_PREFS, Context.MODE_PRIVATE).readLocations(KEY_FAVORITES)
        // Four fixed switches come first, then one per favourite with id "favorite_" plus the
        // place id, e.g. "favorite_abc"; a switch is on exactly when its id is in the stored set.
        val options = listOf(
            AlertToggleOption(CURRENT, context.getString(R.string.current_location_title), context.getString(R.string.alert_current_location_subtitle), CURRENT in enabled),
            AlertToggleOption("next_hour", context.getString(R.string.alert_next_hour), context.getString(R.string.alert_next_hour_subtitle), "next_hour" in enabled),
            AlertToggleOption("updates_nearby", context.getString(R.string.alert_updates_nearby), context.getString(R.string.alert_updates_nearby_subtitle), "updates_nearby" in enabled),
            AlertToggleOption("changing_conditions", context.getString(R.string.alert_changing_conditions), context.getString(R.string.alert_changing_conditions_subtitle), "changing_conditions" in enabled),
        ) + favorites.map { AlertToggleOption("favorite_${it.id}", it.title(), it.postalCode, "favorite_${it.id}" in enabled) }
        setState(AlertSettingsState(options))
    }

    /** Turns a switch on or off and subscribes the device to the switches now on. */
    fun updateAlertToggle(type: AlertToggleType, enabled: Boolean) {
        val id = when (type) {
            AlertToggleType.CurrentLocation -> CURRENT
            is AlertToggleType.Option -> type.id
            is AlertToggleType.Favorite -> type.id
        }
        // + and - build a new set rather than changing the one prefs returned; e.g.
        // {current_location, next_hour} with updates_nearby on gives all three, and removing an
        // absent id leaves the set as it was.
        val ids = if (enabled) enabledIds() + id else enabledIds() - id
        prefs.edit().putStringSet(KEY_ENABLED, ids).apply()
        // apply updates the in-memory prefs at once, so load already sees the new set and the
        // switch moves before any network call.
        load()
        viewModelScope.launch {
            // Sorting makes the same set always give the same list, e.g.
            // weather-alerts-current_location, weather-alerts-next_hour,
            // weather-alerts-updates_nearby; if upsert fails, registration is tried with the same
            // topics, and a second failure is only logged while the stored switches stay as set.
            val topics = ids.sorted().map { "weather-alerts-$it" }
            runCatching { pushRepository.upsertAlertTopics(topics) }
                .recoverCatching { pushRepository.registerForPushNotifications(topics) }
                .onFailure { Timber.e(it, "Alert topics not saved") }
        }
    }

    private companion object {
        const val PREFS = "weather_alert_settings"
        const val KEY_ENABLED = "enabled"
        const val CURRENT = "current_location"
    }
}
