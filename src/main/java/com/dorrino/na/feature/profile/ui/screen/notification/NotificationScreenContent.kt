/*
 * Holds the notification screen's states, view models and callbacks as constructor values and
 * draws the screen when invoked inside a column. invoke places a title, a spacer, then a
 * LazyColumn that takes the remaining height and whose items come from notificationSettingsItems,
 * which receives most of these values. While showLocationDialog is true, a location permission
 * dialog is added after that list; confirming clears the flag and then asks
 * LocationPermissionController for permission, while dismissing runs a HomeTabCallback built from
 * the preferences view model and the same flag.
 */
package com.dorrino.na.feature.profile.ui.screen.notification

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource

import com.dorrino.na.core.common.util.controller.LocationPermissionController
import com.dorrino.na.core.designsystem.components.dialogs.AllowLocationPermissionDialog
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.permissions.PermissionsViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.state.PreferencesUiModel
import com.dorrino.na.feature.home.ui.components.HomeTabCallback
import com.wnep.localtv.R

/**
 * The plain Boolean fields such as alertsEnabled, locationEnabled and notificationsEnabled are
 * fixed when the instance is built, while the State and MutableState fields are read during
 * composition, so only the latter follow later changes without a new instance.
 */
@OptIn(ExperimentalMaterial3Api::class)
class NotificationScreenContent(
    val topicsSelectionState: androidx.compose.runtime.State<NotificationUiState>,
    val alertsEnabled: Boolean,
    val selectedTopicsState: MutableState<Set<String>>,
    val analyticsViewModel: AnalyticsViewModel,
    val permissionsViewModel: PermissionsViewModel,
    val preferencesUiModel: PreferencesUiModel?,
    val onOpenSettings: () -> Unit,
    val locationEnabled: Boolean,
    val notificationsEnabled: Boolean,
    val preferencesViewModel: PreferencesViewModel,
    val locationPermissionState: androidx.compose.runtime.State<String>,
    val showLocationDialogState: MutableState<Boolean>,
    val showLocationDialog: MutableState<Boolean>,
    val alertsState: androidx.compose.runtime.State<Boolean>,
    val locationStatusState: androidx.compose.runtime.State<String>,
    val sheetState: SheetState,
    val context: Context,
    val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    val locationSheetState: SheetState,
    val locationFlagState: MutableState<Boolean>,
    val locationPermissionController: LocationPermissionController,
    val topicsFlagState: MutableState<Boolean>,
    val pushFlagState: MutableState<Boolean>,
    val emailFlagState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        columnScope: ColumnScope
    ) {
        Text(stringResource(R.string.notifications_title), style = AppTypography.d)
        Spacer(Modifier.height(AppSpacing.T))
        // weight exists only inside ColumnScope, which is why invoke takes the scope as a
        // parameter; weight(1f) gives the list the height left after the title and spacer.
        val modifier = with(columnScope) {
            Modifier.weight(1f).background(AppColors.r, RectangleShape)
        }
        // Some names differ across this call: topicsFlagState is passed as alertsFlagState, and
        // showLocationDialog is passed as showLocationDialogState2 next to
        // showLocationDialogState.
        LazyColumn(content = { notificationSettingsItems(
            lazyListScope = this,
            alertsEnabled = alertsEnabled,
            locationEnabled = locationEnabled,
            notificationsEnabled = notificationsEnabled,
            preferencesUiState = preferencesUiModel,
            alertsFlagState = topicsFlagState,
            topicsSelectionState = topicsSelectionState,
            pushFlagState = pushFlagState,
            emailFlagState = emailFlagState,
            selectedTopicsState = selectedTopicsState,
            analyticsViewModel = analyticsViewModel,
            permissionsViewModel = permissionsViewModel,
            onOpenSettings = onOpenSettings,
            preferencesViewModel = preferencesViewModel,
            locationPermissionState = locationPermissionState,
            showLocationDialogState = showLocationDialogState,
            showLocationDialogState2 = showLocationDialog,
            alertsState = alertsState,
            locationStatusState = locationStatusState,
            sheetState = sheetState,
            context = context,
            permissionLauncher = permissionLauncher
        ) }, modifier = modifier)
        // Visibility here depends only on showLocationDialog; showLocationDialogState is not read
        // by this check.
        if (showLocationDialog.value) {
            AllowLocationPermissionDialog(
                sheetState = locationSheetState,
                onConfirm = remember(showLocationDialog, showLocationDialogState, locationFlagState, locationPermissionController) {
                    {
                        // The dialog is closed before the permission request starts.
                        showLocationDialog.value = false
                        locationPermissionController.requestLocationPermission()
                    }
                },
                onDismiss = remember<() -> Unit>(showLocationDialog, preferencesViewModel) {
                    // The HomeTabCallback is built once per change of the remember keys, and the
                    // outer lambda wraps it so onDismiss gets a plain () -> Unit that calls the
                    // callback's invoke operator.
                    HomeTabCallback(6, preferencesViewModel, showLocationDialog).let { callback -> { callback() } }
                }
            )
        }
    }
}
