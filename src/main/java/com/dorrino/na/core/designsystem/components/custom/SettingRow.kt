/*
 * Lays out a full-width row at least rowHeight tall: a weighted column holding the title and
 * subtitle fills the space the trailing content leaves, and that content sits at the end at its
 * natural size. Clickability is added only when onClick is non-null, so a row without it has no
 * ripple and no click semantics.
 */
package com.dorrino.na.core.designsystem.components.custom

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.components.text.SupportingLabel
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography

/** A settings row: title, optional subtitle, and trailing content (switch, chevron...); tappable when [onClick] is given. */
@Composable
fun SettingRow(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    onClick: (() -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // Padding comes after clickable, so the ripple and the tap area cover the whole row, including
    // its padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = AppSpacing.rowHeight)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = AppSpacing.medium, vertical = AppSpacing.small),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.small),
    ) {
        // weight(1f) gives the text all the width the trailing content leaves, so a long title
        // wraps instead of pushing that content out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, style = AppTypography.settingLabel, color = AppColors.textPrimary)
            // A null subtitle draws nothing, but an empty string still adds a SupportingLabel.
            if (subtitle != null) SupportingLabel(text = subtitle)
        }
        trailingContent?.invoke()
    }
}
