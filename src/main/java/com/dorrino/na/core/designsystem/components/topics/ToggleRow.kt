/*
 * Wraps a SettingRow with a Material Switch in its trailing slot and sends both kinds of tap
 * through one callback.
 */
package com.dorrino.na.core.designsystem.components.topics

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.components.custom.SettingRow
import com.dorrino.na.core.designsystem.tokens.AppColors

/** A titled row with a switch; tapping the row or the switch flips it. */
@Composable
fun ToggleRow(title: String, checked: Boolean, onToggle: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    // The row itself holds no state. checked comes from the caller, so neither the row click nor
    // the switch changes what is shown until the caller passes a new value. The row click sends
    // !checked, and the switch sends its own new value.
    SettingRow(
        title = title,
        modifier = modifier,
        onClick = { onToggle(!checked) },
        trailingContent = {
            Switch(
                checked = checked,
                onCheckedChange = onToggle,
                colors = SwitchDefaults.colors(checkedTrackColor = AppColors.primaryAccent),
            )
        },
    )
}
