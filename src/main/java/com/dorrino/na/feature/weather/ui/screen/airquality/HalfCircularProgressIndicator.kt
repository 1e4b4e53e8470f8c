/*
 * Draws an air quality gauge: a half-circle arc whose length is the value's share of a fixed 0–500
 * scale, tinted from a color code string, with the value number near the top of the arc and static
 * 0 and 500 labels near its two ends. A second column below shows the value text, the status text
 * and a scale caption from string resources. The function emits both columns at its top level with
 * no wrapper, so how they stack is decided by the layout that calls it.
 */
package com.dorrino.na.feature.weather.ui.screen.airquality

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

// ── Air Quality Gauge ────────────────────────────────────────

// The scale is fixed at 0–500; maxValue is not used.
@Composable
fun AirQualityGauge(
    value: Int,
    maxValue: Int,
    valueText: String,
    statusText: String,
    statusColorCode: String
    ) {
    val gaugeMaxValue = 500
    val gaugeMinValue = 0
    val gaugeModifier = Modifier.width(AppSpacing.gaugeWidth).height(AppSpacing.gaugeHeight)
    val topPadding = AppSpacing.gaugeValueOffset
    val gaugeColorLarge = AppColors.gaugeLabelColor
    val gaugeColorDim = AppColors.gaugeCaptionColor
    val gaugeColorSecondary = AppColors.gaugeStatusTextColor
    val arcSize = AppSpacing.gaugeArcSize

    // Sweep: value / 500 of a 180° half circle
    val sweepAngle = value.toFloat() / gaugeMaxValue * 180f

    // A blank code picks the default color. Any other string goes to the platform parser, which
    // accepts forms such as #RRGGBB or #AARRGGBB and throws on input it cannot read. That
    // exception lands here and selects the fallback color, so the composition does not fail.
    val gaugeColor = try {
        if (statusColorCode.isBlank()) AppColors.gaugeDefaultColor
        else Color(android.graphics.Color.parseColor(statusColorCode))
    } catch (e: Exception) {
        AppColors.gaugeFallbackColor
    }

    Column(
        modifier = gaugeModifier.padding(start = AppSpacing.gaugeHorizontalPadding, end = AppSpacing.gaugeHorizontalPadding),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.contentSpacing, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.size(arcSize),
            contentAlignment = Alignment.TopCenter
        ) {
            // Compose measures angles clockwise from 3 o'clock. Starting at 180° (9 o'clock) and
            // sweeping clockwise therefore draws the upper half of the oval that fills this box,
            // from left to right. The stroke is a tenth of the canvas width, centered on the
            // oval's edge, with round caps that extend past each end.
            Canvas(modifier = Modifier.fillMaxSize()) {
                drawArc(
                    color = gaugeColor,
                    startAngle = 180f,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    style = Stroke(width = size.width / 10f, cap = StrokeCap.Round)
                )
            }
            // This column is stacked over the canvas at the box's top center. The value text is
            // then pushed down by the value offset so that it sits inside the arc's opening.
            Column(
                modifier = Modifier.size(AppSpacing.gaugeValueWidth, AppSpacing.gaugeValueHeight),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = value.toString(),
                    modifier = Modifier.offset(y=topPadding),
                    color = gaugeColorLarge,
                    textAlign = TextAlign.Center,
                    style = AppTypography.gaugeValueStyle,
                )
            }
            // 0–500 endpoints at bottom corners (static)
            Box(
                modifier = Modifier.fillMaxWidth().padding(top = arcSize/4),
                contentAlignment = Alignment.BottomStart
            ) {
                Text(
                    text = gaugeMinValue.toString(),
                    modifier = Modifier.padding(top=AppSpacing.gaugeMinLabelPadding),
                    color = gaugeColorLarge,
                    style = AppTypography.gaugeCaptionStyle,
                )
            }
            // The two label boxes both fill the width but differ in top padding (a quarter versus
            // a sixth of the arc size) and in alignment. This places 0 at the bottom left and 500
            // at the bottom right, and the 500 label also gets its own horizontal offset.
            Box(
                modifier = Modifier.fillMaxWidth().padding(top = arcSize/6),
                contentAlignment = Alignment.BottomEnd
            ) {
                Text(
                    text = gaugeMaxValue.toString(),
                    modifier = Modifier
                        .padding(top=AppSpacing.gaugeMaxLabelPadding)
                        .offset(x= AppSpacing.gaugeMaxLabelOffset),
                    color = gaugeColorLarge,
                    style = AppTypography.gaugeCaptionStyle,
                )
            }
        }
    }
    // This column is a sibling of the gauge column, not its child. Its top padding of half the arc
    // size is measured from wherever the parent places it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = AppSpacing.contentSpacing, top = arcSize / 2, end = AppSpacing.contentSpacing),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.gaugeStatusSpacing, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = valueText,
            modifier = Modifier.fillMaxWidth(),
            color = gaugeColorLarge,
            textAlign = TextAlign.Center,
            style = AppTypography.gaugeTitleStyle
        )
        Text(
            text = statusText,
            modifier = Modifier.fillMaxWidth(),
            color = gaugeColorSecondary,
            textAlign = TextAlign.Center,
            style = AppTypography.gaugeStatusStyle,
        )
        Text(
            text = stringResource(R.string.air_quality_scale),
            modifier = Modifier.fillMaxWidth().padding(top = AppSpacing.contentSpacing),
            color = gaugeColorDim,
            textAlign = TextAlign.Center,
            style = AppTypography.gaugeCaptionStyle,
        )
    }
}
