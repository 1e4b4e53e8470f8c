package com.dorrino.na.core.designsystem.tokens.migrateout.typography

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Headline sizes as (font size, line height) pairs, and their weights. */
object TypographyTokens {
    object Headline {
        val title: Pair<TextUnit, TextUnit> = 22.sp to 28.sp
        val item: Pair<TextUnit, TextUnit> = 16.sp to 22.sp
    }

    object Weight {
        val title = FontWeight.Bold
        val item = FontWeight.SemiBold
    }
}
