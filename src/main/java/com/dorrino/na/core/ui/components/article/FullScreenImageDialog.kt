/*
 * Shows one image in a full-screen dialog; both a dismiss request and the close button call
 * onDismiss.
 */
package com.dorrino.na.core.ui.components.article

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.ui.util.fullScreenImage
import com.wnep.localtv.R

/** An article image over the whole screen, on black, with a close button. */
@Composable
fun FullScreenImageDialog(imageUrl: String, onDismiss: () -> Unit) {
    // Turning off the platform's default width lets the dialog span the whole screen instead of a
    // narrower window.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            // The image fills the width and is centred vertically, so any space above and below it
            // stays black.
            fullScreenImage(imageUrl, Modifier.fillMaxWidth().align(Alignment.Center))
            // Drawn after the image, so it sits on top of it in the top-end corner.
            IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd).padding(AppSpacing.contentPadding)) {
                // The white tint keeps the icon visible on black, and cd_close gives screen
                // readers its label.
                Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.cd_close), tint = Color.White)
            }
        }
    }
}
