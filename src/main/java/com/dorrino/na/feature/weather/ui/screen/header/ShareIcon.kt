/*
 * Draws a share icon aligned to the end of its row and forwards taps to onShareClick, dropping
 * quick repeat taps. A remembered timestamp holds the time of the last forwarded tap. Each tap
 * compares the current wall-clock time against it and forwards, then updates it, only when at
 * least 1000 ms have passed.
 */
package com.dorrino.na.feature.weather.ui.screen.header

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.rippleIndication
import com.wnep.localtv.R

@Composable
fun shareIcon(
    modifier: Modifier,
    onShareClick: () -> Unit,
) {
    // Starts at 0, so the first tap always passes the check. remember keeps it across
    // recompositions, but it starts over at 0 if the composable leaves composition.
    var lastClickTime by remember { mutableLongStateOf(0L) }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing, Alignment.End),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The inner row is exactly as wide as the icon and pads top and bottom by smallSpacing
        // inside actionRowHeight, so the icon is centered vertically.
        Row(
            modifier = Modifier.Companion
                .width(AppSpacing.actionIconSize)
                .height(AppSpacing.actionRowHeight)
                .padding(top = AppSpacing.smallSpacing, bottom = AppSpacing.smallSpacing),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_share),
                contentDescription = stringResource(id = R.string.share_text),
                modifier = Modifier.Companion
                    .size(AppSpacing.actionIconSize)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rippleIndication,
                        onClick = {
                            val now = System.currentTimeMillis()
                            // Ignores clicks that come within a second of the last handled one.
                            if (now - lastClickTime >= 1000L) {
                                // The timestamp moves only on a forwarded tap, not on every tap.
                                // For example, taps at 0, 400, 800 and 1200 ms forward only the
                                // ones at 0 and 1200.
                                lastClickTime = now
                                onShareClick()
                            }
                        }
                    ),
                tint = AppColors.iconTint
            )
        }
    }
}
