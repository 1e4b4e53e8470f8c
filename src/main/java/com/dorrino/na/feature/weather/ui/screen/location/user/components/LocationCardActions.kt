/*
 * Compose rows for the location lists: recent places, favourites in a plain list, and favourites
 * in edit mode with delete and drag-to-reorder. Every row draws a LocationCard. In edit mode, the
 * drag handle writes the dragged index and a pixel offset into a shared DragDropState, and the
 * matching row is shifted by that offset while it moves. On release, the offset is turned into a
 * number of rows using the measured row height, and the new order goes to both the caller and the
 * view model.
 */
package com.dorrino.na.feature.weather.ui.screen.location.user.components

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.feature.weather.ui.screen.location.user.UserLocationViewModel
import com.dorrino.na.feature.weather.ui.screen.location.user.state.DragDropState
import com.dorrino.na.feature.weather.ui.screen.location.user.state.UserLocationModel
import com.dorrino.na.feature.weather.ui.screen.location.user.toUserLocationModel
import com.wnep.localtv.R
import kotlin.math.roundToInt

/** A recently shown place, as kept in the app's preferences. */
data class LocationPreferenceEntity(
    val id: String,
    val city: String,
    val state: String,
    val zipCode: String,
    val latitude: Double,
    val longitude: Double,
)

@Composable
fun RecentLocationItem(location: LocationPreferenceEntity, onClick: () -> Unit, onToggleFavorite: () -> Unit) {
    /**
     * A recent place is always drawn as not favourite; its heart is passed straight to the
     * caller's callback.
     */
    LocationCard(
        location = location.toUserLocationModel(),
        modifier = Modifier,
        isFavorite = false,
        onCardClick = { onClick() },
        onToggleFavorite = { onToggleFavorite() },
    )
}

/** The favourites outside edit mode: each card's heart takes it off the favourites. */
@Composable
fun BasicNoSwipeLocationCard(
    location: MutableState<List<UserLocationModel>>,
    onCardClick: (UserLocationModel) -> Unit,
    unFavorite: (UserLocationModel) -> Unit,
    deleteFavorite: (UserLocationModel) -> Unit,
) {
    Column {
        // Every card except the last draws a divider below it.
        location.value.forEachIndexed { index, favorite ->
            LocationCard(
                location = favorite,
                modifier = Modifier,
                isFavorite = true,
                onCardClick = onCardClick,
                onToggleFavorite = unFavorite,
                showDivider = index != location.value.lastIndex,
            )
        }
    }
}

/**
 * A favourite in edit mode: a delete button, the card, and a handle that drags the card to another
 * place in the list; letting go keeps the new order.
 */
@Composable
fun LocationCardWithActions(
    index: Int,
    location: UserLocationModel,
    onCardClick: (UserLocationModel) -> Unit,
    unFavorite: (UserLocationModel) -> Unit,
    deleteFavorite: (UserLocationModel) -> Unit,
    dragDropState: DragDropState,
    reorderLocations: List<UserLocationModel>,
    onReorder: (List<UserLocationModel>) -> Unit,
    viewModel: UserLocationViewModel,
) {
    // The row's measured height in px, kept at 1 or more so the drop calculation never divides by
    // zero. The drop uses this one row's height for every row passed over.
    var rowHeight by remember { mutableIntStateOf(1) }
    // Only the row whose index matches the dragged index is shifted; the others stay in place
    // during the drag.
    val dragged = dragDropState.draggedIndex == index
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { rowHeight = it.height.coerceAtLeast(1) }
            .graphicsLayer { translationY = if (dragged) dragDropState.offset else 0f },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The delete button calls deleteFavorite, while the card's heart calls unFavorite; the
        // caller supplies both.
        IconButton(onClick = { deleteFavorite(location) }) {
            Icon(
                painter = painterResource(R.drawable.ic_remove_fav_location),
                contentDescription = stringResource(R.string.unfavorite),
                modifier = Modifier.size(AppSpacing.iconSize),
            )
        }
        // weight(1f) gives the card all the width left between the button and the handle.
        LocationCard(
            location = location,
            modifier = Modifier.weight(1f),
            isFavorite = true,
            onCardClick = onCardClick,
            onToggleFavorite = unFavorite,
        )
        Icon(
            painter = painterResource(R.drawable.ic_drag_handle),
            contentDescription = stringResource(R.string.reorder_location),
            modifier = Modifier
                .size(AppSpacing.iconSize)
                .pointerInput(reorderLocations) {
                    // The detector is keyed on the list, so it restarts with the new list when the
                    // favourites change. On release, the offset is rounded to whole rows and
                    // clamped to the list. Example: index 1, row height 100 px and offset 240 px
                    // give 1 + 2 = 3; an offset of -40 px gives 1, so nothing moves.
                    detectVerticalDragGestures(
                        onDragStart = {
                            dragDropState.draggedIndex = index
                            dragDropState.offset = 0f
                        },
                        onDragEnd = {
                            val target = (index + (dragDropState.offset / rowHeight).roundToInt()).coerceIn(reorderLocations.indices)
                            dragDropState.draggedIndex = null
                            dragDropState.offset = 0f
                            if (target != index) {
                                // removeAt runs first and the row is inserted into the shortened
                                // list, which lands it at target whether it moved up or down.
                                // Example: [A,B,C,D] moving index 1 to 3 gives [A,C,D,B].
                                val reordered = reorderLocations.toMutableList().apply { add(target, removeAt(index)) }
                                // The caller's list updates the UI at once. The view model then
                                // stores the same list as the favourites and reloads.
                                onReorder(reordered)
                                viewModel.reorderFavorites(reordered)
                            }
                        },
                        onDragCancel = {
                            dragDropState.draggedIndex = null
                            dragDropState.offset = 0f
                        },
                    ) { change, dragAmount ->
                        change.consume()
                        // The offset adds up the drag in px, positive downward. consume marks the
                        // move as used, so parents such as a scrolling list do not also act on it.
                        dragDropState.offset += dragAmount
                    }
                },
        )
    }
}
