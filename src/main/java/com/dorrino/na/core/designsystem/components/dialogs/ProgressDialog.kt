/*
 * Shows a Compose Dialog whose only content is a centred spinner in the given color; it stays up
 * until the caller stops composing it.
 */
package com.dorrino.na.core.designsystem.components.dialogs

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dorrino.na.core.designsystem.tokens.AppColors

/** A spinner over everything that cannot be dismissed; shown while work the user waits on runs. */
@Composable
fun ProgressDialog(color: Color = AppColors.progressIndicator) {
    // onDismissRequest does nothing and both dismiss flags are false, so back presses and taps
    // outside leave the dialog in place.
    Dialog(onDismissRequest = {}, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
        Box(contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = color)
        }
    }
}
