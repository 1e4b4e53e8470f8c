package com.dorrino.na.feature.weather.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.dorrino.na.feature.weather.ui.screen.alert.newalert.NewWeatherAlertListScreen
import com.dorrino.na.feature.weather.ui.screen.alert.settings.AlertSettingsScreen
import com.dorrino.na.feature.weather.ui.screen.radar.InteractiveRadarScreen

/**
 * The Weather tab: the weather page; its alert banner opens the alert list, whose settings icon
 * opens the alert settings; its radar thumbnail opens the interactive radar. Each back returns one
 * step.
 */
@Composable
fun WeatherTab(onBack: () -> Unit) {
    var page by rememberSaveable { mutableStateOf("weather") }
    when (page) {
        "alerts" -> NewWeatherAlertListScreen(
            onBack = { page = "weather" },
            weatherAlertViewModel = hiltViewModel(),
            userLocationViewModel = hiltViewModel(),
            locationKey = null,
            locationName = null,
            onSettingsClick = { page = "settings" },
        )
        "settings" -> AlertSettingsScreen(onBack = { page = "alerts" })
        "radar" -> InteractiveRadarScreen(onBack = { page = "weather" })
        else -> WeatherScreen(
            onNewWeatherAlertClick = { page = "alerts" },
            // Videos and stories open in their own areas' screens, which join here.
            onVideoPlay = { _, _ -> },
            onNewsCTAClick = { _, _ -> },
            onRadarClick = { page = "radar" },
            onNavigateToArticle = { _, _, _ -> },
            onOpenVizbeePlayerScreen = { },
            onBack = onBack,
        )
    }
}
