/*
 * Shared text sizes, thumbnail dimensions and overlay colours used by card layouts, all fixed when
 * the object loads.
 */
package com.dorrino.na.core.common.util.constants

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Sizes and colours shared by the cards. */
object CommonConstants {
    val titleFontSize = 18.sp
    val headlineFontSize = 18.sp
    val sectionTitleFontSize = 12.sp
    val subtitleFontSize = 14.sp
    val summaryFontSize = 14.sp
    val sourceFontSize = 12.sp
    val authorFontSize = 12.sp
    val dateFontSize = 12.sp
    val thumbnailWidth = 120.dp
    val thumbnailHeight = 80.dp
    /**
     * Colours are ARGB, so the high byte sets how transparent the colour is over the image.
     */
    val overlayColor = Color(0x66000000)
    val playButtonBackground = Color(0x99000000)
    val o = Color(0x99000000)
    val l = 24.dp
}
