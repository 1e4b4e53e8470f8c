/*
 * Holds the color stops and labels for three radar legends: intensity, detailed and altitude. Each
 * gradient is an array of position-to-color pairs running from 0.00 to 1.00, the shape that
 * Compose's Brush gradient builders take as color stops. Each label list runs from the highest
 * value to the lowest.
 */
package com.dorrino.na.feature.weather.ui.screen.radar.legend

import androidx.compose.ui.graphics.Color
import com.wnep.localtv.R

/**
 * Gradient stops and labels for the radar legends.
 */
internal object LegendData {
    //region Intensity Colors
    val intensityGradient: Array<Pair<Float, Color>> = arrayOf(
        0.00f to Color(0xFFFFFFFF),
        0.12f to Color(0xFF800000),
        0.23f to Color(0xFFA90402),
        0.34f to Color(0xFFD20906),
        0.45f to Color(0xFFEE6C02),
        0.56f to Color(0xFFFBEA00),
        0.67f to Color(0xFF003F00),
        0.78f to Color(0xFF1C9E34),
        0.89f to Color(0xFF63EB62),
        1.00f to Color(0xFF63EB62),
    )

    /**
     * These are string resource ids, so they must be resolved, for example with stringResource,
     * before display. There are four labels for ten stops, so labels do not map one-to-one to
     * stops.
     */
    val intensityLabels: List<Int> = listOf(R.string.extreme, R.string.heavy, R.string.moderate, R.string.light)

    //endregion

    //region Detailed Colors
    val detailedGradient: Array<Pair<Float, Color>> = arrayOf(
        0.00f to Color(0xFFEFEFAE),
        0.0625f to Color(0xFFD1D1D1),
        0.13f to Color(0xFFF57FC8),
        0.20f to Color(0xFF940001),
        0.27f to Color(0xFFDB2800),
        0.33f to Color(0xFFDB9600),
        0.40f to Color(0xFFD7D733),
        0.47f to Color(0xFF736964),
        0.53f to Color(0xFF141494),
        0.60f to Color(0xFF647EBE),
        0.67f to Color(0xFFA9E0FA),
        0.73f to Color(0xFFCD60C7),
        0.80f to Color(0xFF9F328B),
        0.87f to Color(0xFFA182BF),
        0.93f to Color(0xFF503281),
        1.00f to Color(0xFF290A47),
    )

    /**
     * These are literal text, not resources. The six values fall by 40 each step, from 130 down to
     * -70.
     */
    val detailedLabels: List<String> = listOf("130", "90", "50", "10", "-30", "-70")

    //endregion

    //region Altitude Colors
    val altitudeGradient: Array<Pair<Float, Color>> = arrayOf(
        0.00f to Color(0xFFA30162),
        0.20f to Color(0xFF640E95),
        0.40f to Color(0xFF00005C),
        0.60f to Color(0xFF0032A7),
        0.80f to Color(0xFF1A79FF),
        1.00f to Color(0xFF47D1FF),
    )

    /**
     * There are six labels for six stops spaced 0.20 apart. The first label, "60+", is open-ended
     * and the rest fall by 10.
     */
    val altitudeLabels: List<String> = listOf("60+", "50", "40", "30", "20", "10")

    //endregion
}
