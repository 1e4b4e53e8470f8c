/*
 * Sizes a box to the minimum touch size, clips it round, fills it with the player button
 * background and makes the whole circle tappable, then centres the content the caller passes.
 */
package com.dorrino.na.core.designsystem.components.custom

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing

/** A round, tappable button over video, holding [content] (an icon). */
@Composable
fun ActionCircle(
    onClick: () -> Unit,
    contentDescription: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The description is attached to the tappable box itself, so a screen reader reads it with the
    // click action and the icon inside needs no label of its own.
    Box(
        modifier = modifier
            .size(AppSpacing.minimumTouchSize)
            .clip(CircleShape)
            .background(AppColors.playerButtonBackground)
            .clickable(onClick = onClick)
            .semantics { this.contentDescription = contentDescription },
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}
