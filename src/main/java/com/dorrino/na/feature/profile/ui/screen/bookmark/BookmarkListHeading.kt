/*
 * Draws the bookmark list heading: a section title on the left and, on the right, one tappable
 * toggle that calls onToggleEdit. isEditing only decides what the toggle shows, either an edit
 * icon with an edit label or blank space with a done label. The editing state itself is owned by
 * the caller, which must flip it in onToggleEdit for the label to change.
 */
package com.dorrino.na.feature.profile.ui.screen.bookmark

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.dorrino.na.core.designsystem.components.text.Label15SemiBold
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

@Composable
fun BookmarkListHeading(isEditing: Boolean, onToggleEdit: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppSpacing.contentPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = stringResource(R.string.saved_stories),
            style = AppTypography.sectionTitle,
        )
        // The whole inner row is the click target, so tapping the icon or the label both toggle.
        Row(
            modifier = Modifier.clickable { onToggleEdit() },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Outside edit mode, the icon is followed by two smallSpacing gaps. In edit mode, a
            // spacer of the icon's width replaces the icon and its first gap, so the label sits
            // one smallSpacing further left.
            if (!isEditing) {
                Icon(
                    painter = painterResource(R.drawable.ic_edit),
                    contentDescription = stringResource(R.string.edit),
                    modifier = Modifier.size(AppSpacing.smallIconSize),
                    tint = AppColors.iconTint,
                )
                Spacer(Modifier.width(AppSpacing.smallSpacing))
            } else {
                Spacer(Modifier.width(AppSpacing.smallIconSize))
            }

            // This gap is added in both states, between the icon slot and the label.
            Spacer(Modifier.width(AppSpacing.smallSpacing))

            // The label names the action a tap will take: done while editing, edit otherwise.
            Label15SemiBold(
                text = if (isEditing)
                    stringResource(R.string.done)
                else
                    stringResource(R.string.edit)
            )
        }
    }
}
