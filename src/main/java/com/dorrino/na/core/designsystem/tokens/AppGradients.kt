package com.dorrino.na.core.designsystem.tokens

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** Gradient tokens. */
object AppGradients {
    /** Dims a media tile while it uploads, darker at the bottom where the spinner sits. */
    val uploadingBackground: Brush = Brush.verticalGradient(listOf(Color(0x66000000), Color(0xB3000000)))
}
