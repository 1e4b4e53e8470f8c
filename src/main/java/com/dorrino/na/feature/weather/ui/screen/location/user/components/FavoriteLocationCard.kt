/*
 * Draws the favourite-locations section: a title, an Edit/Done button, and the list in one of two
 * modes. Both modes draw a local copy of the list held in remembered state. That copy is replaced
 * whenever the caller passes a new favoriteLocations, and in edit mode whenever a row hands back a
 * new order through onReorder. Edit mode draws one LocationCardWithActions per item, all sharing
 * one DragDropState and the view model. Otherwise a single card holds BasicNoSwipeLocationCard,
 * which is given the state holder itself.
 */
package com.dorrino.na.feature.weather.ui.screen.location.user.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.feature.weather.ui.screen.location.user.UserLocationViewModel
import com.dorrino.na.feature.weather.ui.screen.location.user.state.DragDropState
import com.dorrino.na.feature.weather.ui.screen.location.user.state.UserLocationModel
import com.wnep.localtv.R

/**
 * Only onEditModeChange is called directly, from the header button. The other callbacks and the
 * view model are forwarded to the child cards.
 */
@Composable
fun FavoriteLocationCard(
    isEditMode: Boolean,
    onEditModeChange: (Boolean) -> Unit,
    favoriteLocations: List<UserLocationModel>,
    onCardClick: (UserLocationModel) -> Unit,
    unFavorite: (UserLocationModel) -> Unit,
    deleteFavorite: (UserLocationModel) -> Unit,
    userLocationViewModel: UserLocationViewModel
) {
    // remember keeps only the first list it sees, so without the effect below any later
    // favoriteLocations would be ignored. Drag results stay in this copy until the input list
    // changes.
    val ReorderLocations = remember { mutableStateOf(favoriteLocations) }


    // The effect restarts when favoriteLocations differs by equality from the previous key. It
    // then overwrites the local order, dropping any drag result not yet reflected in the caller's
    // list. The write happens after composition, so the new list shows on the next recomposition.
    LaunchedEffect(favoriteLocations) {
        ReorderLocations.value = favoriteLocations
    }
    // 拖動狀態管理
    val dragDropState = remember { DragDropState() }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.Start, // 靠左排列
            verticalAlignment = Alignment.CenterVertically // 文字與按鈕均置中
        ) {
            Text(
                text = stringResource(R.string.favorite_location_title),
                style = AppTypography.f
            )

            // The spacer takes all leftover width, which pushes the button to the right edge.
            Spacer(modifier = Modifier.weight(1f)) // 把按鈕推到最右邊

            // The button does not flip edit mode itself. It asks the caller for the opposite
            // value, so the mode changes only if the caller feeds the new isEditMode back in.
            Button(
                onClick = { onEditModeChange(!isEditMode) }
            ) {
                // What EditButtonContent draws: the pen before "Edit", then the label.
                if (!isEditMode) Icon(painterResource(R.drawable.ic_location_edit), stringResource(R.string.edit_icon_description), Modifier.padding(end = AppSpacing.iconLabelGap).size(AppSpacing.editIconSize).align(Alignment.CenterVertically), AppColors.editButtonContent)
                // The label reads Done while editing and Edit otherwise.
                Text(stringResource(if (isEditMode) R.string.done else R.string.edit), color = AppColors.editButtonContent, style = AppTypography.editLabel)
            }
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            if (isEditMode) {
                // Rows follow the local copy's order, and index is each row's current position in
                // it. key(location.id) ties each row's composition state to its id, so a moved row
                // keeps its remembered state instead of inheriting whatever was at its old slot.
                ReorderLocations.value.forEachIndexed { index, location ->
                    key(location.id){
                        // Every row gets the whole current list, plus onReorder, which replaces
                        // the list wholesale. The list a row sees is the one read at this
                        // recomposition.
                        LocationCardWithActions(
                            index,
                            location = location,
                            onCardClick = onCardClick,
                            unFavorite = unFavorite,
                            deleteFavorite = deleteFavorite,
                            dragDropState = dragDropState,
                            reorderLocations = ReorderLocations.value,
                            onReorder = { newList ->
                                ReorderLocations.value = newList
                            },
                            viewModel = userLocationViewModel
                        )
                    }

                }
            } else {
                // The card fills the width, with corners rounded by AppSpacing.m on the theme's
                // lowest surface-container colour.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(AppSpacing.m),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surfaceContainerLowest
                    )
                ) {
                    // The MutableState itself is passed rather than its value, so the child reads
                    // .value and sees both reorders and input updates.
                    BasicNoSwipeLocationCard(
                        location = ReorderLocations,
                        onCardClick = onCardClick,
                        unFavorite = unFavorite,
                        deleteFavorite = deleteFavorite
                    )
                }
            }
        }
    }
}
