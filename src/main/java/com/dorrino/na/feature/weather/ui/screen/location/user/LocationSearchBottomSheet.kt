/*
 * Shows the locations sheet and wires two view models into it. The search bar is driven by
 * SearchLocationViewModel, while the cards below read UserLocationViewModel's state and send
 * selection, favourite and delete actions back to it. Search text and the card lists never show
 * together, since any typed text hides the cards. Only edit mode is kept in the composable itself.
 */
package com.dorrino.na.feature.weather.ui.screen.location.user

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.feature.weather.ui.screen.location.search.SearchLocationViewModel
import com.dorrino.na.feature.weather.ui.screen.location.user.components.CurrentLocationCard
import com.dorrino.na.feature.weather.ui.screen.location.user.components.FavoriteLocationCard
import com.dorrino.na.feature.weather.ui.screen.location.user.components.LocationSearchBar
import com.dorrino.na.feature.weather.ui.screen.location.user.components.RecentLocationCard
import com.dorrino.na.feature.weather.ui.screen.location.user.state.UserLocationModel
import com.wnep.localtv.R

/**
 * The locations sheet: place search on top; below it, while nothing is typed, the current
 * location, the favourites (edit, reorder, delete) and the recent ones. Picking a search result
 * hands it to [onResult]; picking a card shows that place's weather and closes the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LocationSearchBottomSheet(
    onDismiss: () -> Unit,
    searchLocationViewModel: SearchLocationViewModel,
    onResult: (UserLocationModel) -> Unit,
    userLocationViewModel: UserLocationViewModel = hiltViewModel(),
) {
    val query by searchLocationViewModel.query.collectAsState()
    val results by searchLocationViewModel.results.collectAsState()
    val locationState by userLocationViewModel.uiState.collectAsState()
    // Null unless the state is Success, so while loading or after an error only the search bar is
    // shown.
    val locations = (locationState as? UiState.Success)?.data
    // Saveable, so edit mode survives a configuration change such as rotation.
    var isEditMode by rememberSaveable { mutableStateOf(false) }
    // The selection is handed over before the sheet is dismissed; every card click goes through
    // this.
    val show = { location: UserLocationModel ->
        userLocationViewModel.select(location)
        onDismiss()
    }
    // skipPartiallyExpanded opens the sheet fully, with no half-height step.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = AppColors.surface,
    ) {
        Column(Modifier.fillMaxWidth().padding(horizontal = AppSpacing.sectionSpacing)) {
            // onSearch goes straight to search, which has no three-character check. A picked
            // suggestion calls onResult only when placeOf finds the place, but the search is
            // cleared either way, which brings the cards back.
            LocationSearchBar(
                text = query,
                onTextChange = searchLocationViewModel::onQueryChange,
                onSearch = searchLocationViewModel::search,
                onClear = searchLocationViewModel::clear,
                searchResultState = results,
                isActive = query.isNotEmpty(),
                onSelectedSuggestion = { suggestion ->
                    searchLocationViewModel.placeOf(suggestion)?.let(onResult)
                    searchLocationViewModel.clear()
                },
                onCancel = onDismiss,
            )
            // Any text hides the cards, even a single space, which is too short to search and
            // leaves the results Idle.
            if (query.isEmpty() && locations != null) {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()).padding(bottom = AppSpacing.sectionSpacing),
                    verticalArrangement = Arrangement.spacedBy(AppSpacing.sectionSpacing),
                ) {
                    // No current-location card when the state has none.
                    locations.currentLocation?.let { current ->
                        CurrentLocationCard(current, onCardClick = show, onToggleFavorite = userLocationViewModel::toggleFavorite)
                    }
                    // Empty favourites or recents leave out their whole section; the favourites
                    // card gets the view model as well as separate unfavourite and delete actions.
                    if (locations.favorites.isNotEmpty()) {
                        FavoriteLocationCard(
                            isEditMode = isEditMode,
                            onEditModeChange = { isEditMode = it },
                            favoriteLocations = locations.favorites,
                            onCardClick = show,
                            unFavorite = userLocationViewModel::toggleFavorite,
                            deleteFavorite = userLocationViewModel::deleteFavorite,
                            userLocationViewModel = userLocationViewModel,
                        )
                    }
                    if (locations.recents.isNotEmpty()) {
                        // Recent entries are converted with toUserLocationModel before being shown
                        // or favourited.
                        RecentLocationCard(
                            recentLocations = locations.recents,
                            onCardClick = { show(it.toUserLocationModel()) },
                            onToggleFavorite = { userLocationViewModel.toggleFavorite(it.toUserLocationModel()) },
                        )
                    }
                }
            }
        }
    }
}

/** One row of the location picker; the device's own location is marked with its icon. */
@Composable
fun SelectableLocationRow(
    title: String,
    isCurrentLocation: Boolean,
    latitude: Double,
    longitude: Double,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // The whole row is the tap target, and the title takes the width the icon leaves.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = AppSpacing.small),
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // isCurrentLocation picks both the icon and its spoken label; selection only changes the
        // tint.
        Icon(
            painter = painterResource(if (isCurrentLocation) R.drawable.ic_my_location else R.drawable.ic_location_pin),
            contentDescription = stringResource(if (isCurrentLocation) R.string.my_location else R.string.select_location),
            modifier = Modifier.size(AppSpacing.iconSize),
            tint = if (isSelected) AppColors.textPrimary else AppColors.icon,
        )
        Text(text = title, style = AppTypography.body, color = AppColors.textPrimary, modifier = Modifier.weight(1f))
    }
}
