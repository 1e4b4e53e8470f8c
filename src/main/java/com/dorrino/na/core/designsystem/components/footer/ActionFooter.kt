/*
 * Stacks two full-width actions for the end of a step, the primary filled button above the
 * tertiary text button, inside medium horizontal and small vertical padding. Both clicks go
 * straight to the caller's lambdas, and no state is held here.
 */
package com.dorrino.na.core.designsystem.components.footer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.components.button.PrimaryFilledButton
import com.dorrino.na.core.designsystem.components.button.TertiaryTextButton
import com.dorrino.na.core.designsystem.tokens.AppSpacing

/** The bottom of a step: a primary button (enabled by [isPrimaryEnabled]) over a text button. */
@Composable
fun ActionFooter(
    primaryButtonText: String,
    secondaryButtonText: String,
    isPrimaryEnabled: Boolean = true,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = AppSpacing.medium, vertical = AppSpacing.small),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.small),
    ) {
        // Only the primary button receives an enabled flag; the secondary one is left to
        // TertiaryTextButton's own default.
        PrimaryFilledButton(text = primaryButtonText, onClick = onPrimaryClick, modifier = Modifier.fillMaxWidth(), enabled = isPrimaryEnabled)
        TertiaryTextButton(text = secondaryButtonText, onClick = onSecondaryClick, modifier = Modifier.fillMaxWidth())
    }
}
