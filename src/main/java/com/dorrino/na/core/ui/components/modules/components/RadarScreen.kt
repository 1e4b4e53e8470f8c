/*
 * Renders a radar section as an underlined title and a full-width white button, both showing the
 * same string resource. Pressing the button hands the Context read at composition time to the
 * caller's onRadarClick, so the caller decides what the click opens.
 */
package com.dorrino.na.core.ui.components.modules.components

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import com.dorrino.na.core.designsystem.components.layout.ContentPaddedColumn
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

@Composable
internal fun RadarScreen(onRadarClick: (Context) -> Unit) {
    // Read here during composition because LocalContext.current is a composable read and cannot be
    // called inside the onClick lambda.
    val context = LocalContext.current
    val radarName = stringResource(R.string.radar_unavailable_message)

    ContentPaddedColumn(Modifier) {
        // The title starts at the j0 inset, the same horizontal padding the button uses below, so
        // their left edges line up.
        TitleSmall(
            title = radarName,
            textDecoration = TextDecoration.Underline,
            paddingValues =
                PaddingValues(
                    start = AppSpacing.j0,
                    bottom = AppSpacing.i,
                ),
            textAlign = TextAlign.Start,
        )

        // The label text is bold and underlined, with lineHeight set to the font size, so a 16 sp
        // label gets a 16 sp line with no extra leading.
        DefaultButton(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppSpacing.j0)
                    .padding(bottom = AppSpacing.i),
            colors =
                ButtonDefaults
                    .buttonColors(
                        containerColor = Color.White,
                        contentColor = Color.Black,
                    ).let {
                        // Copies the four colors out of the Material defaults into a new
                        // ButtonColors. The result has a white container and black content when
                        // enabled, and the theme's default colors when disabled.
                        ButtonColors(
                            containerColor = it.containerColor,
                            contentColor = it.contentColor,
                            disabledContainerColor = it.disabledContainerColor,
                            disabledContentColor = it.disabledContentColor,
                        )
                    },
            onClick = { onRadarClick(context) },
            horizontalAlignment = Arrangement.Start,
            icon = AppIcons.WebView,
            iconDescription = "Radar",
            iconSize = AppDimens.buttonIconSize,
            text = radarName,
            style =
                AppTypography.bu
                    .copy(
                        fontWeight = FontWeight.Bold,
                        fontSize = AppTypography.bu.fontSize,
                        lineHeight = AppTypography.bu.fontSize,
                        textDecoration = TextDecoration.Underline,
                    ),
        )
    }
}
