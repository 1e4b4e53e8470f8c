/*
 * Draws a cast tooltip: a rounded bubble holding two lines of white text, plus a triangle arrow
 * filled with the same background color so bubble and arrow read as one shape. CastTooltipLayout
 * picks the arrangement. It uses either a Column with a downward arrow under the bubble, or a Row
 * with a rightward arrow centered beside it. Each arrow is an empty Spacer sized from
 * AppSpacing.md, with a triangle path drawn behind it. The arrow therefore takes up layout space
 * but has no content of its own.
 */
package com.dorrino.na.core.ui.components.vizbee

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

@Composable
fun CastTooltipBubble(color: Color) {
    val watchOnYourTv = stringResource(R.string.watch_on_your_tv)
    val connectToWatch = stringResource(R.string.connect_to_watch_live)

    // clip comes before background, so the RectangleShape fill is cut to the rounded corners.
    // padding comes after background, so the text sits inside the colored area.
    Box(
        modifier =
            Modifier
                .clip(RoundedCornerShape(AppSpacing.sm))
                .background(color, RectangleShape)
                .padding(horizontal = AppSpacing.lg, vertical = AppSpacing.lg)
                .wrapContentSize(),
    ) {
        Column {
            // The title line is semibold and the second line is normal weight. Both use
            // tooltipText and are separated by an xs gap.
            Text(
                text = watchOnYourTv,
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = AppTypography.tooltipText,
            )
            Spacer(modifier = Modifier.height(AppSpacing.xs))
            Text(
                text = connectToWatch,
                color = Color.White,
                fontWeight = FontWeight.Normal,
                style = AppTypography.tooltipText,
            )
        }
    }
}

/**
 * Shows the tooltip bubble together with a triangle arrow.
 *
 * @param modifier Modifier applied to the surrounding layout.
 * @param arrowAbove true → the arrow is placed under the bubble, pointing down.
 *                   false → the arrow is placed to the right of the bubble.
 * @param arrowOffset Selects the start padding of the arrow under the bubble.
 */
@Composable
fun CastTooltipLayout(
    modifier: Modifier = Modifier,
    arrowAbove: Boolean,
    arrowOffset: Boolean = false,
) {
    // Each branch reads AppColors.tooltipBackground once and passes it to both the bubble and the
    // arrow so their colors match.
    if (arrowAbove) {
        // Arrow below the bubble, pointing down
        Column(
            modifier = modifier.wrapContentSize(),
            horizontalAlignment = Alignment.Start,
        ) {
            val tooltipBg = AppColors.tooltipBackground
            CastTooltipBubble(color = tooltipBg)
            // The Column aligns its children to Start, so this start padding alone sets how far
            // the arrow sits from the bubble's left edge: xl when arrowOffset is true, otherwise
            // xxl.
            TooltipArrow(
                color = tooltipBg,
                modifier = Modifier.padding(start = if (arrowOffset) AppSpacing.xl else AppSpacing.xxl),
            )
        }
    } else {
        // Arrow to the right of the bubble, pointing right
        Row(
            modifier = modifier.wrapContentSize(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val tooltipBg = AppColors.tooltipBackground
            CastTooltipBubble(color = tooltipBg)
            // The Row's CenterVertically alignment centers the arrow's tip on the bubble's height.
            TooltipSideArrow(color = tooltipBg)
        }
    }
}

/** Downward-pointing triangle arrow. */
@Composable
private fun TooltipArrow(
    color: Color,
    modifier: Modifier = Modifier,
) {
    // The box is twice as wide as it is tall (2·md by md). This lets the triangle's base run along
    // the top edge, touching the bubble, with its apex at bottom center.
    Spacer(
        modifier =
            modifier
                .size(width = AppSpacing.md * 2, height = AppSpacing.md)
                .drawBehind {
                    val path =
                        Path().apply {
                            // The points trace top-left, then top-right, then bottom-center. For a
                            // 32 by 16 px box, that gives (0,0), (32,0) and (16,16).
                            moveTo(0f, 0f)
                            lineTo(size.width, 0f)
                            lineTo(size.width / 2, size.height)
                            close()
                        }
                    // drawBehind runs at draw time, so the path is rebuilt on each draw from the
                    // current size.
                    drawPath(path, color = color)
                },
    )
}

/** Right-pointing triangle arrow. */
@Composable
private fun TooltipSideArrow(
    color: Color,
    modifier: Modifier = Modifier,
) {
    // The dimensions are transposed from TooltipArrow: md wide by 2·md tall, so the flat edge
    // stands vertically against the bubble.
    Spacer(
        modifier =
            modifier
                .size(width = AppSpacing.md, height = AppSpacing.md * 2)
                .drawBehind {
                    val path =
                        Path().apply {
                            // The points trace top-left, then bottom-left, then middle-right. For
                            // a 16 by 32 px box, that gives (0,0), (0,32) and (16,16), so the tip
                            // points right.
                            moveTo(0f, 0f)
                            lineTo(0f, size.height)
                            lineTo(size.width, size.height / 2)
                            close()
                        }
                    drawPath(path, color = color)
                },
    )
}
