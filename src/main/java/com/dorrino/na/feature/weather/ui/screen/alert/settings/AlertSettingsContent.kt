/*
 * Builds the alert settings screen body from a nullable AlertSettingsState by splitting its flat
 * options list by id into the "current_location" entry, three sub-alerts and every "favorite_"
 * entry. A fixed top bar and header sit above a scrolling column. Every toggle goes to the single
 * handleToggle as an AlertToggleType plus the new value. Switch positions come only from state, so
 * a change shows once the caller supplies a new state.
 */
package com.dorrino.na.feature.weather.ui.screen.alert.settings

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.dorrino.na.core.designsystem.theme.interFamily
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.PrimaryTextColor
import com.dorrino.na.feature.weather.ui.screen.alert.settings.state.AlertSettingsState
import com.dorrino.na.feature.weather.ui.screen.alert.settings.state.AlertToggleOption
import com.dorrino.na.feature.weather.ui.screen.alert.settings.state.AlertToggleType
import com.dorrino.na.feature.weather.ui.screen.alert.settings.state.FavoriteLocationToggle
import com.wnep.localtv.R

@Composable
fun AlertSettingsContent(
    state: AlertSettingsState?,
    scrollState: ScrollState,
    onBack: () -> Unit,
    onEditFavorites: () -> Unit,
    handleToggle: (AlertToggleType, Boolean) -> Unit
) {

    // Null when state or its options are null or no option has the id "current_location"; the card
    // below is then skipped, though the section title still shows.
    val currentLocation =
        state?.options?.find { option -> option.id == "current_location" }
    // Sub-options appear only while current location is enabled; otherwise the group gets an empty
    // list. filter keeps the order of state.options, so options arriving as changing_conditions
    // then next_hour render in that order.
    val currentLocationSubOptions: List<AlertToggleOption>? =
        if (currentLocation?.enabled == true) {
            state?.options?.filter { option ->
                option.id in listOf("next_hour", "updates_nearby", "changing_conditions")
            }
        } else emptyList()

    // A null state or options list yields an empty list, so the favorites section is still built,
    // with no rows.
    val favoriteLocationOptions =
        state?.options?.filter { it.id.startsWith("favorite_") } ?: emptyList()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){

        AlertSettingsTopBar(
            onBackClick = onBack
        )

        Spacer(modifier = Modifier.height(AppSpacing.itemSpacing))

        AlertSettingsHeader()

        Spacer(modifier = Modifier.height(AppSpacing.sectionSpacing))

        // Only this inner column scrolls, while the top bar and header stay put. The navigation
        // bar and IME insets let the last rows scroll clear of the system bar and an open
        // keyboard.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(horizontal = AppSpacing.horizontalPadding)
                .navigationBarsPadding()
                .imePadding(),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.current_location_title),
                color = PrimaryTextColor,
                fontSize = AppFontSize.sectionTitle,
                fontWeight = FontWeight.SemiBold,
                fontFamily = interFamily,
            )
            // A null title or subtitle shows as the literal "Unknown".
            currentLocation?.let {
                AlertLocationToggleCard(
                    currentLocation = currentLocation.title ?: "Unknown",
                    subtitle = currentLocation.subtitle ?: "Unknown",
                    active = currentLocation.enabled,
                    handleToggle = { active -> handleToggle(AlertToggleType.CurrentLocation, active) },
                )
            }
            // The group gets the unwrapped handleToggle, so it chooses which AlertToggleType each
            // sub-option reports.
            AlertToggleGroup(
                options = currentLocationSubOptions,
                handleToggle = handleToggle)

            // ---- Favorite locations ----
            val favoriteLocations = favoriteLocationOptions.map {
                // The option id rides inside AlertToggleType.Favorite, so toggling the row with id
                // "favorite_home" reaches handleToggle as Favorite("favorite_home") with the new
                // value.
                FavoriteLocationToggle(
                    type = AlertToggleType.Favorite(it.id),
                    title = it.title ?: "Unknown",
                    subtitle = it.subtitle ?: "Unknown",
                    active = it.enabled
                )
            }

            // ArrayList(...) hands the section its own mutable copy of the mapped list.
            favoriteLocationSection(
                favoriteLocations = ArrayList(favoriteLocations),
                onEditClick = onEditFavorites,
                onToggleChanged = { item, active -> handleToggle(item.type, active) },
            )

            Spacer(modifier = Modifier.height(AppSpacing.itemSpacing))
        }
    }
}
