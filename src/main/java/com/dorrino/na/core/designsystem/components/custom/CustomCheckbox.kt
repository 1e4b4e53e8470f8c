/*
 * Draws a 24 dp checkbox as an icon that swaps between a filled and an unchecked drawable and
 * reports taps without holding any state of its own.
 */
package com.dorrino.na.core.designsystem.components.custom

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.dorrino.na.core.designsystem.tokens.AppColors
import com.wnep.localtv.R

@Composable
fun CustomCheckbox(checked: Boolean, onCheckedChange: () -> Unit) {
    // The caller owns the checked value: a tap only calls onCheckedChange, so the icon changes
    // only when the caller recomposes with a new checked.
    Icon(
        painter = painterResource(
            id = if (checked)
                R.drawable.ic_checkbox_filled
            else R.drawable.ic_unchecked
        ),
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .clickable { onCheckedChange() },
        tint = AppColors.I
    )
}
