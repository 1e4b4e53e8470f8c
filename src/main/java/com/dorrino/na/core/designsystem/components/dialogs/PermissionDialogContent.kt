/*
 * Lays out the body shared by the permission sheets: a centered title, a centered message, then a
 * full-width stack of two actions. The confirm button shows caller-supplied text and calls
 * onConfirm. The second button always reads the no-thanks string and calls onDismiss, so callers
 * cannot relabel the decline action. The composable holds no state of its own, and everything it
 * shows comes from its parameters.
 */
package com.dorrino.na.core.designsystem.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource

import com.dorrino.na.core.designsystem.components.button.PrimaryFilledButton
import com.dorrino.na.core.designsystem.components.button.TertiaryTextButton
import com.dorrino.na.core.designsystem.components.header.TitleHeader
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

@Composable
fun PermissionDialogContent(
    title: String,
    message: String,
    confirmButtonText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Bottom system-bar insets are applied before the token padding, so the buttons clear the
    // navigation bar and the vertical token padding is added on top of that inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Bottom))
            .padding(horizontal = AppSpacing.v, vertical = AppSpacing.m),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TitleHeader(
            title = title,
            textAlign = TextAlign.Center,
        )

        Text(
            text = message,
            color = AppColors.d,
            style = AppTypography.k,
            textAlign = TextAlign.Center,
        )

        // Top padding separates the buttons from the message, while spacedBy puts its gap only
        // between the two buttons, not above or below them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = AppSpacing.v),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.m),
        ) {
            PrimaryFilledButton(
                text = confirmButtonText,
                onClick = onConfirm,
            )
            TertiaryTextButton(
                text = stringResource(R.string.no_thanks),
                onClick = onDismiss,
            )
        }
    }
}
