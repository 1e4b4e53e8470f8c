/*
 * Passes one color to both the outline and the content color, so the plus icon and the label share
 * it; padding is tighter than on the other buttons and no minimum height is applied.
 */
package com.dorrino.na.core.designsystem.components.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.wnep.localtv.R
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography

/** A small outlined "Follow" pill with a plus, in [color]. */
@Composable
fun FollowButton(onClick: () -> Unit, modifier: Modifier = Modifier, color: Color = AppColors.followButton) {
    // There is no enabled parameter, so the pill is always enabled and every tap reaches onClick.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        border = BorderStroke(AppSpacing.borderWidth, color),
        contentPadding = PaddingValues(horizontal = AppSpacing.followHorizontalPadding, vertical = AppSpacing.followVerticalPadding),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = color),
    ) {
        // The plus is decorative with no content description; the label text beside it gives the
        // button its accessible name.
        Icon(Icons.Filled.Add, contentDescription = null, modifier = Modifier.size(AppSpacing.followIconSize))
        Text(text = stringResource(R.string.follow), style = AppTypography.followLabel)
    }
}
