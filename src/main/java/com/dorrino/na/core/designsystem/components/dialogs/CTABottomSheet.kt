/*
 * Composes nothing while visible is false; otherwise it opens a Material ModalBottomSheet with the
 * app's rounded top corners, sheet background, scrim and drag handle. Inside, a Box stacks a
 * centred column holding the title, body and two full-width buttons, and overlays the optional
 * close icon at the top end. Primary and secondary taps only call the caller's actions and leave
 * the sheet open, so the caller removes the sheet by setting visible to false.
 */
package com.dorrino.na.core.designsystem.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.dorrino.na.core.designsystem.components.button.PrimaryFilledButton
import com.dorrino.na.core.designsystem.components.button.SecondaryOutlinedButton
import com.dorrino.na.core.designsystem.components.header.TitleHeader
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

/**
 * A call-to-action bottom sheet, shown while [visible]: title (omitted when blank), body, a primary
 * and a secondary button, and a close icon when [showCloseIcon]. Closing the sheet or tapping the
 * icon calls [onDismissAction].
 */
@Composable
fun CTABottomSheet(
    skipPartiallyExpanded: Boolean = true,
    visible: Boolean,
    title: String,
    body: String,
    primaryButtonText: String,
    secondaryButtonText: String,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    onDismissAction: () -> Unit,
    showCloseIcon: Boolean = true,
) {
    // Returning early drops the sheet from composition, so its remembered sheet state is discarded
    // and the next time it shows it starts fresh.
    if (!visible) return
    // onDismissRequest fires on swipe-down, a scrim tap or back, and each goes to onDismissAction;
    // skipPartiallyExpanded defaults to true, so the sheet opens fully expanded instead of
    // stopping halfway.
    ModalBottomSheet(
        onDismissRequest = onDismissAction,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = skipPartiallyExpanded),
        shape = RoundedCornerShape(topStart = AppSpacing.sheetCornerRadius, topEnd = AppSpacing.sheetCornerRadius),
        containerColor = AppColors.sheetBackground,
        scrimColor = AppColors.scrim,
        dragHandle = { BottomSheetDragHandle() },
    ) {
        // The Box lets the close icon overlap the column instead of taking a row of its own.
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = AppSpacing.large, vertical = AppSpacing.medium),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(AppSpacing.medium),
            ) {
                // A blank title such as "  " drops the header, so the body moves to the top of the
                // column.
                if (title.isNotBlank()) TitleHeader(title = title, textAlign = TextAlign.Center)
                Text(text = body, style = AppTypography.body, color = AppColors.textSecondary, textAlign = TextAlign.Center)
                // Both buttons fill the width, with the primary above the secondary, spaced by the
                // column's medium spacing.
                PrimaryFilledButton(text = primaryButtonText, onClick = onPrimaryAction, modifier = Modifier.fillMaxWidth())
                SecondaryOutlinedButton(text = secondaryButtonText, onClick = onSecondaryAction, modifier = Modifier.fillMaxWidth())
            }
            if (showCloseIcon) {
                // The close icon calls the same onDismissAction as a swipe or back press, so
                // callers handle both exits alike.
                IconButton(onClick = onDismissAction, modifier = Modifier.align(Alignment.TopEnd)) {
                    Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.cd_close), tint = AppColors.iconTint)
                }
            }
        }
    }
}
