package com.dorrino.na.core.designsystem.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.wnep.localtv.R

/**
 * Core - Typography family definitions.
 *
 * Loads Inter, Playfair Display, and Figtree from bundled font resources.
 */
val FigtreeFamily =
    FontFamily(
        Font(R.font.figtree_regular, FontWeight.Normal),
        Font(R.font.figtree_extrabold, FontWeight.ExtraBold),
    )

/**
 * Load Inter font weights from bundled res/font/ resources.
 */
val interFamily =
    FontFamily(
        Font(R.font.inter_light, FontWeight.Light),
        Font(R.font.inter_regular, FontWeight.Normal),
        Font(R.font.inter_medium, FontWeight.Medium),
        Font(R.font.inter_semibold, FontWeight.SemiBold),
        Font(R.font.inter_bold, FontWeight.Bold),
        Font(R.font.inter_extrabold, FontWeight.ExtraBold),
    )

/**
 * Load Playfair Display font weights from bundled res/font/ resources.
 */
val PlayfairDisplayFamily =
    FontFamily(
        Font(R.font.playfair_display_regular, FontWeight.Normal),
        Font(R.font.playfair_display_medium, FontWeight.Medium),
        Font(R.font.playfair_display_bold, FontWeight.Bold),
        Font(R.font.playfair_display_extrabold, FontWeight.ExtraBold),
    )

/** The names the screens read the families by: Inter for text, Playfair Display for headings. */
val bodyFontFamily: FontFamily get() = interFamily
val itemFontFamily: FontFamily get() = interFamily
val fontFamily: FontFamily get() = interFamily
val headingFontFamily: FontFamily get() = PlayfairDisplayFamily
val headlineFontFamily: FontFamily get() = PlayfairDisplayFamily
val titleFontFamily: FontFamily get() = PlayfairDisplayFamily
