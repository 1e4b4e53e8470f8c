/*
 * Hosts the alert settings screen and the permission step in front of its switches. A switch
 * turned on while the notification permission is missing is stored as pending, and the system
 * prompt is launched. The launcher's callback logs the answer and applies the pending switch only
 * when permission was granted. Other switch changes go straight to the settings view model. A flag
 * opens the locations sheet, and closing that sheet reloads the settings.
 */
package com.dorrino.na.feature.weather.ui.screen.alert.settings

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.domain.util.ScreenName
import com.dorrino.na.core.domain.util.getScreenData
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.feature.weather.ui.screen.alert.settings.state.AlertToggleType
import com.dorrino.na.feature.weather.ui.screen.location.search.SearchLocationViewModel
import com.dorrino.na.feature.weather.ui.screen.location.user.LocationSearchBottomSheet
import com.dorrino.na.feature.weather.ui.screen.location.user.UserLocationViewModel

/**
 * The alert settings screen. Turning a switch on first asks for the notification permission
 * (Android 13 on) when the app lacks it; the switch goes on only if it is granted. Editing the
 * favourites opens the locations sheet.
 */
@Composable
fun AlertSettingsScreen(
    onBack: () -> Unit,
    viewModel: AlertSettingsViewModel = hiltViewModel(),
    analyticsViewModel: AnalyticsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val state by viewModel.uiState.collectAsState()
    // Holds the switch type and its wanted state between launching the prompt and receiving the
    // result, which arrives later in the callback.
    val pendingToggle = remember { mutableStateOf<Pair<AlertToggleType, Boolean>?>(null) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        analyticsViewModel.track(
            mapOf(
                "screen_name" to getScreenData(ScreenName.ALERT_SETTINGS),
                "screen_type" to "WEATHER_ALERTS",
                "previous_screen_name" to getScreenData(ScreenName.WEATHER_TAB),
                "prompt_name" to "Notification Prompt",
                "prompt_response" to if (granted) "granted" else "denied",
                "prompt_type" to "push",
            ),
        )
        // The pending switch is applied only on a grant and is cleared either way. A denied prompt
        // leaves the switch as the view model holds it, and a later result can't reapply it.
        val pending = pendingToggle.value
        if (granted && pending != null) viewModel.updateAlertToggle(pending.first, pending.second)
        pendingToggle.value = null
    }
    var editFavorites by remember { mutableStateOf(false) }
    // Routes the system back press to the same onBack the content receives.
    BackHandler { onBack() }
    Box(Modifier.fillMaxSize().background(AppColors.screenBackground)) {
        AlertSettingsContent(
            state = state,
            scrollState = rememberScrollState(),
            onBack = onBack,
            onEditFavorites = { editFavorites = true },
            handleToggle = { type, enabled ->
                val needsPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                if (enabled && needsPermission) {
                    // This branch runs only when a switch is turned on, on Android 13 or later,
                    // without the permission; turning a switch off never prompts. The pair is
                    // stored before launching because the answer comes back in the callback above.
                    pendingToggle.value = type to enabled
                    launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    // Turning a switch off, running on an older Android version, or already
                    // holding the permission all apply the change here at once.
                    viewModel.updateAlertToggle(type, enabled)
                }
            },
        )
    }
    if (editFavorites) {
        // Resolved only while the sheet is shown; addLocation receives each result the sheet
        // picks.
        val userLocationViewModel: UserLocationViewModel = hiltViewModel()
        // Closing the sheet hides it and reloads the settings, so the favourites edited in it show
        // up.
        LocationSearchBottomSheet(
            onDismiss = {
                editFavorites = false
                viewModel.load()
            },
            searchLocationViewModel = hiltViewModel<SearchLocationViewModel>(),
            onResult = userLocationViewModel::addLocation,
            userLocationViewModel = userLocationViewModel,
        )
    }
}
