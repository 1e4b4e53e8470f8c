/*
 * Builds on SettingRow: tapping the row calls onCheckedChange with the negation of isEnabled, and
 * the switch calls it directly. The checked state lives with the caller.
 */
package com.dorrino.na.core.designsystem.components.custom

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A setting with a switch, and a divider under it when [showDivider]. */
@Composable
fun SubtitleToggle(
    title: String,
    subtitle: String?,
    isEnabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    showDivider: Boolean = true,
    modifier: Modifier = Modifier,
) {
    SettingRow(
        title = title,
        modifier = modifier,
        subtitle = subtitle,
        onClick = { onCheckedChange(!isEnabled) },
        trailingContent = { Switch(checked = isEnabled, onCheckedChange = onCheckedChange) },
    )
    // The divider is emitted after the row, so the caller's layout places it.
    if (showDivider) AppSectionDivider()
}
