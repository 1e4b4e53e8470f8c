/*
 * Draws the alert switches as cards: AlertLocationToggleCard is one row of name, subtitle and
 * switch, and AlertToggleGroup stacks one card per option, turning each flip into a call with the
 * option's type and new value.
 */
package com.dorrino.na.feature.weather.ui.screen.alert.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import com.dorrino.na.core.designsystem.theme.interFamily
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.PrimaryTextColor
import com.dorrino.na.core.designsystem.tokens.migrateout.SecondaryTextColor
import com.dorrino.na.feature.weather.ui.screen.alert.settings.state.AlertToggleOption
import com.dorrino.na.feature.weather.ui.screen.alert.settings.state.AlertToggleType

/** A location's alert switch: its name, a line under it, and the switch. */
@Composable
fun AlertLocationToggleCard(
    currentLocation: String,
    subtitle: String,
    active: Boolean,
    handleToggle: (Boolean) -> Unit,
) {
    // A full-width rounded surface with the text column and the switch side by side, centred
    // vertically.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.surface, RoundedCornerShape(AppSpacing.cardCornerRadius))
            .padding(AppSpacing.contentSpacing),
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Takes the width left after the switch, so long names wrap instead of pushing the switch
        // off the card.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = currentLocation, color = PrimaryTextColor, fontSize = AppFontSize.title, fontWeight = FontWeight.SemiBold, fontFamily = interFamily)
            Text(text = subtitle, color = SecondaryTextColor, fontSize = AppFontSize.body, fontFamily = interFamily)
        }
        // The switch has no label of its own, so its content description is the location name,
        // which lets a screen reader say which place it controls.
        Switch(checked = active, onCheckedChange = handleToggle, modifier = Modifier.semantics { contentDescription = currentLocation })
    }
}

/** The current location's kinds of alert, one switch each. */
@Composable
fun AlertToggleGroup(options: List<AlertToggleOption>?, handleToggle: (AlertToggleType, Boolean) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing)) {
        // A null list draws an empty column; every card reports as AlertToggleType.Option with the
        // option's id, which updateAlertToggle stores as it stands, and null titles or subtitles
        // show as empty text.
        options.orEmpty().forEach { option ->
            AlertLocationToggleCard(option.title.orEmpty(), option.subtitle.orEmpty(), option.enabled) { active ->
                handleToggle(AlertToggleType.Option(option.id), active)
            }
        }
    }
}
