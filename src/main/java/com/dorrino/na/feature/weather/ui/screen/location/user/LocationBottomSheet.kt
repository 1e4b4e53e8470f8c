/*
 * Shows a dialog card that lists the caller's locations, a tappable search field and, while
 * location is off, a link asking for location permission, all in one LazyColumn. The caller
 * supplies the data through model and hears back through callbacks. Picking a row reports it,
 * hides the list and dismisses the dialog. For as long as the dialog is composed, messages from
 * the view model's snackEvent flow are shown as short snackbars with a dismiss action. A saved
 * flag, recomputed whenever the location list changes, decides whether the rows appear.
 */
package com.dorrino.na.feature.weather.ui.screen.location.user

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.feature.weather.ui.screen.location.user.state.LocationUiModel
import com.wnep.localtv.R

/**
 * The opt-in is needed for FlowRow. modifier has no default, so every caller must pass one; it is
 * applied to the Card, not to the Dialog.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun LocationBottomSheet(
    userLocationViewModel: UserLocationViewModel,
    model: LocationUiModel?,
    onLocationSelected: (LocationUiModel) -> Unit,
    onDismiss: () -> Unit,
    searchLocation: () -> Unit,
    askForPermission: () -> Unit,
    snackBarHostState: SnackbarHostState,
    isLocationEnabled: Boolean = false,
    modifier: Modifier
) {
    // The label is read during composition because stringResource is composable and cannot be
    // called inside the LaunchedEffect coroutine below.
    val dismissText = stringResource(R.string.dismiss)

    // rememberSaveable keeps the flag across configuration changes. Because it starts false, the
    // rows stay hidden on the first frame until the effect keyed on the list runs.
    var showBottomSheet by rememberSaveable { mutableStateOf(false) }

    // Keyed on Unit, so collection starts once and lasts until the dialog leaves composition.
    // showSnackbar suspends until the snackbar is dismissed or times out, so messages are shown
    // one after another rather than replacing each other.
    LaunchedEffect(Unit) {
        userLocationViewModel.snackEvent.collect { message ->
            snackBarHostState.showSnackbar(
                message = message,
                duration = SnackbarDuration.Short,
                actionLabel = dismissText
            )
        }
    }

    // Re-runs whenever the list value changes. A null model, a null list or an empty list gives
    // false; a list of two locations gives true.
    LaunchedEffect(model?.locations) {
        showBottomSheet = model?.locations?.isNotEmpty() == true
    }

    // Turning off the platform default width lets the card size itself instead of taking the
    // platform's dialog width. A back press or a tap outside goes to onDismiss.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The caller's modifier comes first in the chain, so the 16dp padding added after it acts
        // as an outer margin around the card's content.
        Card(
            modifier = modifier
                .wrapContentSize()
                .wrapContentHeight()
                .padding(16.dp),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = AppColors.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {

            // There is no bottom padding; the spacer under the search field, or the permission
            // row, closes the list.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = AppSpacing.large,
                        start = AppSpacing.medium,
                        end = AppSpacing.medium
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The header is always the first item, whether or not any locations are shown.
                item {
                    Text(
                        text = stringResource(R.string.select_location),
                        style = AppTypography.IBMplexSans,
                        fontWeight = FontWeight.Medium,
                        color = AppColors.textPrimary
                    )
                    Spacer(modifier = Modifier.height(AppSpacing.small))
                }

                // Rows are added only while the flag is true, and orEmpty keeps a null model from
                // adding anything.
                if (showBottomSheet) {
                    // isSelected is passed as false for every row. On click the location is
                    // reported first, then the flag is cleared, then onDismiss closes the dialog.
                    items(model?.locations.orEmpty()) { loc ->
                        SelectableLocationRow(
                            title = loc.locationContext,
                            isCurrentLocation = loc.isCurrentLocation,
                            latitude = loc.latitude,
                            longitude = loc.longitude,
                            isSelected = false,
                            onClick = {
                                onLocationSelected(loc)
                                showBottomSheet = false
                                onDismiss()
                            }
                        )
                    }
                }

                // Search field that opens the location search
                item {
                    // clickable comes before border, background and padding, so the whole bordered
                    // area, padding included, responds to taps and opens the search.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = AppSpacing.searchFieldMinHeight)
                            .clickable { searchLocation() }
                            .border(
                                AppSpacing.borderWidth,
                                AppColors.border,
                                RoundedCornerShape(AppSpacing.small)
                            )
                            .background(AppColors.surface, RoundedCornerShape(AppSpacing.small))
                            .padding(horizontal = AppSpacing.medium, vertical = AppSpacing.small),
                        horizontalArrangement = Arrangement.spacedBy(AppSpacing.medium),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_location_search),
                            contentDescription = stringResource(R.string.search_icon_description),
                            modifier = Modifier.size(AppSpacing.iconSize),
                            tint = AppColors.icon
                        )
                        Text(
                            text = stringResource(R.string.search_placeholder),
                            color = AppColors.textPrimary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTypography.placeholder
                        )
                    }
                    // This spacer separates the search field from the permission prompt, or ends
                    // the list when location is enabled.
                    Spacer(modifier = Modifier.height(AppSpacing.large))
                }

                // The permission prompt is shown only while location is not enabled (false, the
                // default).
                if (!isLocationEnabled) {
                    item {
                        // FlowRow moves the second sentence to a new line when both texts don't
                        // fit in the width. Only the first text is clickable, and it calls
                        // askForPermission.
                        FlowRow {
                            Text(
                                text = stringResource(R.string.allow_location_permissions),
                                modifier = Modifier.clickable { askForPermission() },
                                style = AppTypography.link.copy(
                                    color = AppColors.textPrimary,
                                    fontWeight = FontWeight.Medium
                                )
                            )
                            Text(
                                text = stringResource(R.string.to_get_current_location),
                                style = AppTypography.body.copy(color = AppColors.textPrimary)
                            )
                        }
                    }
                }
            }
        }
    }
}
