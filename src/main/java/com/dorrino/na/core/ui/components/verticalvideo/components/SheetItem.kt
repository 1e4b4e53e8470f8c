/*
 * Builds the rows of the video actions sheet: a plain icon-and-label row and a speed row whose
 * icon follows the current speed and whose trailing slot the caller fills. Both share the same
 * height, padding, spacing and menu colours, so they line up in one list.
 */
package com.dorrino.na.core.ui.components.verticalvideo.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.ui.util.speedIconRes
import com.wnep.localtv.R

/** One row of the video actions sheet: icon and label, tapped as a whole. */
@Composable
fun SheetItem(icon: Painter, label: String, onClick: () -> Unit) {
    // clickable comes before padding, so the whole row, padding included, takes the tap.
    Row(
        modifier = Modifier.fillMaxWidth().height(AppSpacing.rowHeight).clickable(onClick = onClick).padding(horizontal = AppSpacing.horizontalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No content description, because the label beside it already names the action.
        Icon(painter = icon, contentDescription = null, tint = AppColors.MenuContent)
        Spacer(Modifier.size(AppSpacing.iconSpacing))
        Text(label, style = AppTypography.menuItem, color = AppColors.MenuContent)
    }
}

/** The sheet's speed row: the current speed's icon, the label and [trailing]; a tap opens the speed sheet. */
@Composable
fun SpeedRow(currentSpeed: Float, trailing: @Composable () -> Unit, onExpand: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().height(AppSpacing.rowHeight).clickable(onClick = onExpand).padding(horizontal = AppSpacing.horizontalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // speedIconRes maps the current speed to a drawable, so the icon changes as the speed
        // does.
        Icon(painter = painterResource(speedIconRes(currentSpeed)), contentDescription = null, tint = AppColors.MenuContent)
        Spacer(Modifier.size(AppSpacing.iconSpacing))
        // Weight 1 lets the label take the free width, which pushes the trailing content to the
        // row's end.
        Text(stringResource(R.string.change_playback_speed), style = AppTypography.menuItem, color = AppColors.MenuContent, modifier = Modifier.weight(1f))
        trailing()
    }
}
