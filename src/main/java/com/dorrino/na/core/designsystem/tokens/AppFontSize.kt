/*
 * Holds fixed sp values for text size, line height and letter spacing, read directly by
 * composables. Several names share one value but are separate properties, so changing one leaves
 * the others alone.
 */
package com.dorrino.na.core.designsystem.tokens

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Font size, line height and letter spacing tokens (sp). */
object AppFontSize {
    /**
     * Label and label below would both compile to a JVM getter named getLabel.
     */
    val Label: TextUnit = 14.sp
    val action: TextUnit = 12.sp
    val adLabelLetterSpacing: TextUnit = 0.5.sp
    val alertHeaderFontSize: TextUnit = 20.sp
    val alertMessageFontSize: TextUnit = 14.sp
    val alertMessageLetterSpacing: TextUnit = 0.1.sp
    val alertMessageLineHeight: TextUnit = 20.sp
    val body: TextUnit = 16.sp
    val bodyLineHeight: TextUnit = 22.sp
    val caption: TextUnit = 12.sp
    val countLabel: TextUnit = 12.sp
    val headline: TextUnit = 24.sp
    /**
     * Renaming this getter for the JVM avoids a clash with Label's getter, which would otherwise
     * stop compilation.
     */
    @get:JvmName("getLabel_")
    val label: TextUnit = 14.sp
    val message: TextUnit = 16.sp
    val o: TextUnit = 14.sp
    val pageCounter: TextUnit = 12.sp
    val sectionHeader: TextUnit = 18.sp
    val sectionTitle: TextUnit = 18.sp
    val subtitle: TextUnit = 14.sp
    val title: TextUnit = 20.sp
    val titleLineHeight: TextUnit = 24.sp
    /**
     * Letter spacing is given in sp here, unlike em-based spacing, so it does not scale with the
     * font size.
     */
    val topBarLetterSpacing: TextUnit = 0.15.sp
    val topBarLineHeight: TextUnit = 24.sp
    val topBarTitle: TextUnit = 18.sp
    val videoTime: TextUnit = 12.sp
}
