/*
 * Holds small shared pieces for module screens: a styled title line, a button with an icon before
 * its text, and an icon and a size constant. Callers pass the padding, decoration, alignment,
 * colours and text style, so the pieces hold no state; the title fixes only its typography.
 */
package com.dorrino.na.core.ui.components.modules.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Web
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dorrino.na.core.designsystem.tokens.AppTypography

/** A small title line. */
@Composable
internal fun TitleSmall(title: String, textDecoration: TextDecoration?, paddingValues: PaddingValues, textAlign: TextAlign?) {
    // Padding is applied on the Text's own modifier; a null decoration or alignment leaves Text's
    // defaults.
    Text(text = title, modifier = Modifier.padding(paddingValues), style = AppTypography.titleStyle, textDecoration = textDecoration, textAlign = textAlign)
}

/** A button with an icon before its text, laid out along [horizontalAlignment]. */
@Composable
internal fun DefaultButton(
    modifier: Modifier,
    colors: ButtonColors,
    onClick: () -> Unit,
    horizontalAlignment: Arrangement.Horizontal,
    icon: ImageVector,
    iconDescription: String,
    iconSize: Dp,
    text: String,
    style: TextStyle,
) {
    Button(onClick = onClick, modifier = modifier, colors = colors) {
        // The row fills the button's width so horizontalAlignment can place the icon and text
        // anywhere across it.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = horizontalAlignment, verticalAlignment = Alignment.CenterVertically) {
            // An 8 dp gap follows the icon; iconSize sets its square size, for example
            // AppDimens.buttonIconSize.
            Icon(imageVector = icon, contentDescription = iconDescription, modifier = Modifier.padding(end = 8.dp).size(iconSize))
            Text(text = text, style = style)
        }
    }
}

internal object AppIcons {
    /**
     * A getter, so the Material icon is looked up on each read.
     */
    val WebView: ImageVector get() = Icons.Filled.Web
}

internal object AppDimens {
    val buttonIconSize: Dp = 20.dp
}
