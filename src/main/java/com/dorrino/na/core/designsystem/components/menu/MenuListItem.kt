/*
 * Renders one menu row with an optional leading icon, a single-line label and a trailing check
 * mark that appears only when the row is selected, and the whole row is clickable. The selected
 * flag drives every visual difference: the icon tint, the label colour and style, and the check
 * mark. The row holds no state, so the caller owns the selection and receives taps through
 * onClick.
 */
package com.dorrino.na.core.designsystem.components.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

@Composable
fun MenuListItem(
    @DrawableRes iconRes: Int?,
    @StringRes textRes: Int,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Because clickable comes before padding in the chain, the tap area covers the padded edges as
    // well as the content.
    Row(
        modifier = Modifier
            .height(AppSpacing.W)
            .clickable(onClick = onClick)
            .padding(start = AppSpacing.m, top = AppSpacing.p, end = AppSpacing.m, bottom = AppSpacing.p),
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.m, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null iconRes emits no box at all, so the label starts right at the start padding and
        // spacedBy adds no gap for the missing icon.
        iconRes?.let { icon ->
            Box(
                modifier = Modifier.size(AppSpacing.B),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    tint = if (selected) AppColors.I else AppColors.B,
                )
            }
        }
        // weight(1f) gives the label all the width left after the fixed-size icon boxes, which
        // pushes the check mark to the row's end, and maxLines = 1 keeps long labels on one line.
        Text(
            text = stringResource(id = textRes),
            modifier = Modifier
                .weight(1f),
            color = if (selected) AppColors.H else AppColors.d,
            maxLines = 1,
            style = if (selected) AppTypography.m else AppTypography.n,
        )
        // The check mark box is the same size as the leading icon box and uses the same tint as a
        // selected leading icon, so both ends of a selected row match.
        if (selected) {
            Box(
                modifier = Modifier.size(AppSpacing.B),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_radar_check),
                    contentDescription = null,
                    tint = AppColors.I,
                )
            }
        }
    }
}
