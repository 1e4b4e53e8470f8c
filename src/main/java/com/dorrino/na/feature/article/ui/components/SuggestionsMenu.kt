/*
 * Shows the two suggestion entries of the article's dropdown. Each entry compares the state's
 * selectedItem with its own suggestion to choose its label and its filled or unfilled icon. A
 * click always passes that entry's suggestion to onSuggestionSelected, so whether it selects or
 * undoes is decided by the caller.
 */
package com.dorrino.na.feature.article.ui.components

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.util.Suggestions
import com.dorrino.na.core.ui.viewmodel.full.FullViewViewModel
import com.wnep.localtv.R

/**
 * The article's suggest menu: "suggest less" (thumbs down) and "suggest more" (thumbs up). The
 * suggestion already chosen shows filled and its label offers to undo it.
 */
@Composable
fun SuggestionsMenu(
    dataContent: FullViewViewModel.DropdownState,
    onSuggestionSelected: (Suggestions) -> Unit,
) {
    // Read once and compared by equality, so at most one entry looks chosen. A null selectedItem
    // shows both entries unfilled, with their plain labels.
    val selected = dataContent.selectedItem
    // The click sends SUGGEST_LESS even when it is already the selection. The accessibility
    // description stays the plain "suggest less" label in both states.
    DropdownMenuItem(
        text = {
            Text(
                stringResource(if (selected == Suggestions.SUGGEST_LESS) R.string.undo_suggest_less else R.string.suggest_less),
                color = AppColors.textPrimary,
                fontSize = 13.sp,
            )
        },
        leadingIcon = {
            Icon(
                painterResource(if (selected == Suggestions.SUGGEST_LESS) R.drawable.ic_thumbs_down_filled else R.drawable.ic_thumbs_down_unfilled),
                contentDescription = stringResource(R.string.suggest_less),
                tint = AppColors.iconPrimary,
            )
        },
        onClick = { onSuggestionSelected(Suggestions.SUGGEST_LESS) },
    )
    // This mirrors the entry above for SUGGEST_MORE, using the thumbs-up icons.
    DropdownMenuItem(
        text = {
            Text(
                stringResource(if (selected == Suggestions.SUGGEST_MORE) R.string.undo_suggest_more else R.string.suggest_more),
                color = AppColors.textPrimary,
                fontSize = 13.sp,
            )
        },
        leadingIcon = {
            Icon(
                painterResource(if (selected == Suggestions.SUGGEST_MORE) R.drawable.ic_thumbs_up_filled else R.drawable.ic_thumbs_up_unfilled),
                contentDescription = stringResource(R.string.suggest_more),
                tint = AppColors.iconPrimary,
            )
        },
        onClick = { onSuggestionSelected(Suggestions.SUGGEST_MORE) },
    )
}
