/*
 * Building blocks of the weather alert list screen. Domain alerts are mapped to SevereAlertModel
 * and sorted by descending severity, with ties keeping their input order. The toolbar, the
 * empty-state card and the full-screen background frame the list. Each advisory card owns its own
 * open flag, shows a modal sheet with the alert's details while open, and logs one interaction
 * each time the sheet opens.
 */
package com.dorrino.na.feature.weather.ui.screen.alert.newalert

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.BodyText1
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.HeadingsH3
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.HeadingsRegular1
import com.dorrino.na.core.domain.entity.weather.alert.WeatherAlert
import com.dorrino.na.core.domain.util.ScreenName
import com.dorrino.na.core.domain.util.getScreenData
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.feature.weather.ui.screen.alert.NoSevereAlertCard
import com.dorrino.na.feature.weather.ui.screen.alert.WeatherTopAppBar
import com.dorrino.na.feature.weather.ui.screen.alert.state.SevereAlertModel
import com.dorrino.na.feature.weather.ui.screen.alert.state.toSevereAlertModel
import com.wnep.localtv.R

/** The alert list's entries, warnings first. */
fun List<WeatherAlert>.getAlertModels(): List<SevereAlertModel> = map { it.toSevereAlertModel() }.sortedByDescending { it.severity }

/** Holds the alert list screen on the screen's background. */
@Composable
fun FullScreenErrorContainer(content: @Composable () -> Unit) {
    // fillMaxSize makes the background cover the whole screen behind whatever content is drawn.
    Box(Modifier.fillMaxSize().background(AppColors.screenBackground)) { content() }
}

/** The alert list's top: the alerts bar (back, settings), the back arrow and the heading. */
@Composable
fun NewWeatherAlertToolbar(onBack: () -> Unit, title: String, onSettingsClick: () -> Unit) {
    // The item spacing separates the bar from the heading below it.
    Column(verticalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing)) {
        // The bar carries both the back tap and the settings tap. The heading under it is padded
        // by the card spacing horizontally and the item spacing vertically.
        WeatherTopAppBar(onBackClick = onBack, onSettingsClick = onSettingsClick, modifier = Modifier)
        HeadingsH3(text = title, modifier = Modifier.padding(horizontal = AppSpacing.cardSpacing, vertical = AppSpacing.itemSpacing))
    }
}

@Composable
fun NoAlertScreen() {
    Box(Modifier.padding(AppSpacing.cardSpacing)) { NoSevereAlertCard() }
}

/** An alert's details: its headline, when it runs, and what it says. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NormalBottomSheet(sheetState: SheetState, alert: SevereAlertModel, onDismiss: () -> Unit) {
    // A swipe or an outside tap reaches onDismissRequest, which calls onDismiss. The caller must
    // then stop composing the sheet for it to go away.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState, containerColor = AppColors.surface) {
        Column(
            modifier = Modifier.padding(AppSpacing.cardSpacing),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing),
        ) {
            HeadingsH3(text = alert.headline)
            BodyText1(text = alert.timeText)
            HeadingsRegular1(text = alert.description)
        }
    }
}

/** An alert that is no warning: tapping it opens its details and reports the interaction once. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdvisoryWeatherAlertCard(alert: SevereAlertModel, analyticsViewModel: AnalyticsViewModel, locations: ArrayList<String>?) {
    // skipPartiallyExpanded makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This uses plain remember, so each card keeps its own flag, and the flag resets if the card
    // leaves composition.
    var showSheet by remember { mutableStateOf(false) }
    // A tap anywhere on the row flips the flag.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.cardBackground, RoundedCornerShape(AppSpacing.cardSpacing))
            .clickable { showSheet = !showSheet }
            .padding(AppSpacing.cardPadding),
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.cardSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_alerts),
            contentDescription = stringResource(R.string.check_icon),
            modifier = Modifier.size(AppSpacing.iconSize),
            tint = AppColors.alertIconTint,
        )
        // weight(1f) gives the text column all the width left after the icon.
        Column(modifier = Modifier.weight(1f)) {
            HeadingsRegular1(text = alert.title, color = AppColors.headingText)
            // The prefix and suffix are joined by one space, so a blank part still leaves that
            // space.
            BodyText1(text = "${alert.subtitlePrefix} ${alert.subtitleSuffix}")
        }
    }
    if (showSheet) {
        // Dismissing clears the flag, which removes both the sheet and the effect below from
        // composition.
        NormalBottomSheet(sheetState, alert) { showSheet = false }
        // Keyed on the alert's id, the effect runs once each time the sheet enters composition,
        // not on recompositions while it stays open. Closing and reopening the sheet logs again.
        LaunchedEffect(alert.id) {
            // locations may be null and is put into the map as it is.
            analyticsViewModel.logAlertInteraction(
                mapOf(
                    "alert_type" to alert.title,
                    "alert_headline" to alert.headline,
                    "interaction_action" to "clicked",
                    "screen_name" to getScreenData(ScreenName.WEATHER_TAB),
                    "screen_type" to "CONTENT",
                    "locations" to locations,
                ),
            )
        }
    }
}
