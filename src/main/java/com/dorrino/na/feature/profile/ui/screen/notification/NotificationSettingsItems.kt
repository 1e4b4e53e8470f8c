/*
 * Holds the notification screen's topic state and adds its settings block to a LazyList.
 * notificationSettingsItems puts one item into the given LazyListScope. That item passes
 * NotificationContentItems the offered topics from topicsSelectionState and the followed ids from
 * selectedTopicsState. Each switch change updates that set, logs an analytics event and saves the
 * topic through PreferencesViewModel.setAlertEnabled.
 */
package com.dorrino.na.feature.profile.ui.screen.notification

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.permissions.PermissionsViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.state.PreferencesUiModel

/** The notification settings: the station's topics offered, and those this device follows. */
data class NotificationUiState(
    val topics: List<InterestedTopicItem> = emptyList(),
    val selectedTopicIds: Set<String> = emptySet(),
)

/**
 * The settings list: the weather-alert switch (it needs location: turning it on with location off
 * opens the location dialog) and the topic switches. Each change is saved through the preferences.
 */
fun notificationSettingsItems(
    lazyListScope: LazyListScope,
    alertsEnabled: Boolean,
    locationEnabled: Boolean,
    notificationsEnabled: Boolean,
    preferencesUiState: PreferencesUiModel?,
    alertsFlagState: MutableState<Boolean>,
    topicsSelectionState: State<NotificationUiState>,
    pushFlagState: MutableState<Boolean>,
    emailFlagState: MutableState<Boolean>,
    selectedTopicsState: MutableState<Set<String>>,
    analyticsViewModel: AnalyticsViewModel,
    permissionsViewModel: PermissionsViewModel,
    onOpenSettings: () -> Unit,
    preferencesViewModel: PreferencesViewModel,
    locationPermissionState: State<String>,
    showLocationDialogState: MutableState<Boolean>,
    showLocationDialogState2: MutableState<Boolean>,
    alertsState: State<Boolean>,
    locationStatusState: State<String>,
    sheetState: SheetState,
    context: Context,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    /**
     * Only one item is added, so the whole settings block scrolls as a single row of the caller's
     * list.
     */
    lazyListScope.item {
        // Switching on the id "weather-alerts" while location is off sets
        // showLocationDialogState2, but the change is still applied and saved. Adding an id that
        // is already followed, or removing one that is not, leaves the set unchanged. The event
        // label reads, for example, notification_topic:weather-alerts:true. Weather alerts show
        // only when alertsEnabled and the alerts flag are both true; topics likewise need
        // notificationsEnabled and the push flag.
        NotificationContentItems(
            allInterestedTopics = topicsSelectionState.value.topics,
            allSelectedTopicIds = selectedTopicsState.value,
            setSelectedTopics = { id, enabled ->
                if (id == "weather-alerts" && enabled && !locationEnabled) showLocationDialogState2.value = true
                selectedTopicsState.value = if (enabled) selectedTopicsState.value + id else selectedTopicsState.value - id
                analyticsViewModel.trackProfileItemClick("notification_topic:$id:$enabled")
                preferencesViewModel.setAlertEnabled(id, enabled)
            },
            showWeatherAlerts = alertsEnabled && alertsFlagState.value,
            showTopics = notificationsEnabled && pushFlagState.value,
        )
    }
}
