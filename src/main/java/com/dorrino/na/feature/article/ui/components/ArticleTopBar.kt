/*
 * Draws a 68 dp article header: a back icon at the left, a right-aligned row of thumbs, optional
 * bookmark and share icons, a suggestions dropdown and a 1 dp bottom divider. It keeps no state of
 * its own beyond click interaction sources. What it shows comes from the parameters, and each tap
 * goes straight out through a callback. The dropdown's open flag and selected suggestion both come
 * from DropdownState, and this composable never changes them, so the menu opens, closes or changes
 * its icon only when the caller updates that state. The menu's x offset switches with
 * showBookmark, because the row is narrower without the bookmark icon, and its y offset is negated
 * so the menu shifts upward.
 */
package com.dorrino.na.feature.article.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.iconIndication
import com.dorrino.na.core.designsystem.util.Suggestions
import com.dorrino.na.core.ui.viewmodel.full.FullViewViewModel
import com.wnep.localtv.R

/**
 * Top bar component for the article screen.
 *
 * Displays a back arrow and action icons (share, bookmark, thumbs up/down).
 */
@Composable
fun ArticleTopBar(
    onBackClick: () -> Unit,
    onBookmarkClick: () -> Unit,
    onShareClick: () -> Unit,
    onSuggestionSelected: (Suggestions) -> Unit,
    onThumbsClick: () -> Unit,
    onDismissDropdown: () -> Unit,
    isBookmarked: Boolean,
    suggestionState: FullViewViewModel.DropdownState,
    showBookmark: Boolean,
    hideShare: Boolean
) {
    // The Box overlays its children and each one sets its own alignment, so the back icon, action
    // row and divider share the same 68 dp area. The DropdownMenu inside is positioned against
    // this box and then moved by its offset.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(68.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Back arrow on the left
        Icon(
            painter = painterResource(id = R.drawable.ic_back_onb2),
            contentDescription = stringResource(R.string.cd_back),
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 0.dp,
                    bottom = 20.dp
                )
                .align(Alignment.CenterStart)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = iconIndication,
                    onClick = onBackClick
                ),
            tint = AppColors.iconTint
        )

        // Action icons on the right
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .align(Alignment.CenterEnd)
        ) {
            // Thumbs up/down for suggestions
            val thumbsIcon = when (suggestionState.selectedItem) {
                // NOTHING and any unlisted value both show the neutral two-way icon. Only
                // SUGGEST_MORE or SUGGEST_LESS show a selected icon.
                Suggestions.NOTHING -> painterResource(id = R.drawable.ic_thumbsupdown)
                Suggestions.SUGGEST_MORE -> painterResource(id = R.drawable.ic_thumbsup_selected)
                Suggestions.SUGGEST_LESS -> painterResource(id = R.drawable.ic_thumbsdown_selected)
                else -> painterResource(id = R.drawable.ic_thumbsupdown)
            }
            // The thumbs icon is always tappable, whatever the selection. Because padding comes
            // before clickable, only the icon's own bounds respond to taps, not its margins. Each
            // icon has 16 dp start padding and no end padding, which sets the 16 dp gaps in the
            // row.
            Icon(
                painter = thumbsIcon,
                contentDescription = stringResource(R.string.thumbs_up_down_icon),
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 0.dp,
                        bottom = 20.dp
                    )
                    .align(Alignment.CenterVertically)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = iconIndication,
                        onClick = onThumbsClick
                    ),
                tint = AppColors.iconTint
            )

            // Bookmark icon, shown only when enabled
            if (showBookmark) {
                // The icon only reflects isBookmarked. A tap does not toggle it, so the picture
                // changes only after the caller supplies a new value.
                val bookmarkIcon = if (isBookmarked) {
                    painterResource(id = R.drawable.ic_bookmark_filled)
                } else {
                    painterResource(id = R.drawable.ic_bookmark_unfilled)
                }
                // This remember sits inside the if. Hiding the bookmark therefore discards its
                // interaction source, and showing it again creates a fresh one.
                Icon(
                    painter = bookmarkIcon,
                    contentDescription = stringResource(R.string.bookmark_icon),
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            top = 16.dp,
                            end = 0.dp,
                            bottom = 20.dp
                        )
                        .align(Alignment.CenterVertically)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = iconIndication,
                            onClick = onBookmarkClick
                        ),
                    tint = AppColors.iconTint
                )
            }

            // The share icon is always drawn. hideShare only drops the click modifier, so the icon
            // stays visible but ignores taps. It is the only icon with 16 dp end padding, which
            // keeps the last icon off the bar's right edge.
            Icon(
                painter = painterResource(id = R.drawable.ic_share),
                contentDescription = stringResource(R.string.cd_share),
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = 20.dp
                    )
                    .align(Alignment.CenterVertically)
                    .then(
                        if (!hideShare) Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = iconIndication,
                            onClick = onShareClick
                        ) else Modifier
                    ),
                tint = AppColors.iconTint
            )
        }

        // Dropdown menu for suggestions
        DropdownMenu(
            expanded = suggestionState.expanded,
            onDismissRequest = onDismissDropdown,
            modifier = Modifier.width(218.dp),
            offset = DpOffset(
                x = if (showBookmark) AppSpacing.menuOffsetWithBookmark else AppSpacing.menuOffsetWithoutBookmark,
                y = -AppSpacing.menuOffsetY
            ),
            shape = RoundedCornerShape(8.dp),
            containerColor = AppColors.menuBackground,
            shadowElevation = AppSpacing.menuElevation,
            border = BorderStroke(1.dp, AppColors.divider),
            content = {
                SuggestionsMenu(
                    dataContent = suggestionState,
                    onSuggestionSelected = onSuggestionSelected
                )
            }
        )

        // Bottom border line
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .align(Alignment.BottomCenter)
                .background(AppColors.divider, RectangleShape)
        )
    }
}
