/*
 * Draws a full-width forecast promo block with a divider, a title and then a row holding a
 * livestream card on the left and, on the right, the caller's date above a watch pill. The same
 * onClick is attached separately to the card, the date row and the pill, so a tap on any of them
 * fires one action, while the title and the gaps between them are not clickable. variant only
 * reaches LivestreamCtaContent, and date is shown exactly as passed, with no formatting. The
 * caller's modifier is applied first, and full width and background are added after it.
 */
package com.dorrino.na.core.designsystem.components.modules.weather

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource

import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.BodyText
import com.dorrino.na.core.ui.components.livestream.components.LivestreamCtaContent
import com.wnep.localtv.R

/**
 * The suppression only silences the function-naming check for this capitalised composable and has
 * no effect at runtime.
 */
@Suppress("FunctionName")
@Composable
fun ForecastPromoBanner(
    date: String,
    modifier: Modifier,
    variant: String?,
    onClick: () -> Unit,
) {
    // The background is applied to the outer column without padding, so the colour reaches both
    // edges, and RectangleShape keeps its corners square.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColors.m, RectangleShape)
    ) {
        // The padding lives on this inner column, so the divider, the title and the content are
        // inset while the outer background still spans the full width.
        Column(
            modifier = Modifier.padding(horizontal = AppSpacing.v, vertical = AppSpacing.F)
        ) {
            Divider(thickness = AppSpacing.e, color = AppColors.M)

            Row(
                modifier = Modifier.padding(top = AppSpacing.m, bottom = AppSpacing.v),
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = stringResource(id = R.string.forecast_title),
                    color = AppColors.e,
                    style = AppTypography.r,
                )
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The card has a fixed width and height, so whatever LivestreamCtaContent draws
                // for the given variant, including null, is laid out inside this box.
                Card(
                    modifier = Modifier
                        .width(AppSpacing.r1)
                        .height(AppSpacing.S0)
                        .clickable(onClick = onClick),
                    shape = RoundedCornerShape(AppSpacing.b),
                ) {
                    LivestreamCtaContent(variant = variant)
                }

                // A fixed gap separates the card from the text column, whatever the length of the
                // date.
                Spacer(modifier = Modifier.width(AppSpacing.L))
                Column(
                    verticalArrangement = Arrangement.spacedBy(AppSpacing.v),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The fixed width makes the whole row tappable, not just the text, so a short
                    // date still gives a wide tap target.
                    Row(
                        modifier = Modifier
                            .width(AppSpacing.m1)
                            .clickable(onClick = onClick),
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = date,
                            color = AppColors.e,
                            style = AppTypography.e,
                        )
                    }

                    Row(
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The height is set first, then clickable, background and padding, so both
                        // the tap area and the rounded background cover the whole pill, and the
                        // padding only insets the label inside it.
                        Box(
                            modifier = Modifier
                                .height(AppSpacing.I)
                                .clickable(onClick = onClick)
                                .background(color = AppColors.h, shape = RoundedCornerShape(AppSpacing.j))
                                .padding(horizontal = AppSpacing.r, vertical = AppSpacing.i),
                            contentAlignment = Alignment.Center
                        ) {
                            BodyText(
                                text = stringResource(id = R.string.watch),
                                color = AppColors.I
                            )
                        }
                    }
                }
            }
        }
    }
}
