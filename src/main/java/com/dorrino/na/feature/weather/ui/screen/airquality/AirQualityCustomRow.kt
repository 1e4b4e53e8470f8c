/*
 * Draws one air-quality list row as a rounded, clickable card holding a colored swatch, a two-line
 * text block and a chevron image. AirQualityRow looks up the hyphen string once and hands it,
 * along with its inputs, to AirQualityStatusText. That text block must run inside a RowScope
 * because it takes the leftover width through weight. The isValueOnly flag picks which click
 * callback fires and also whether the second text line shows the value alone or the value joined
 * to the name.
 */
package com.dorrino.na.feature.weather.ui.screen.airquality

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

@Composable
fun HexColorSwatch(
    hexColorString: String,
) {
    // Falls back to gray when the hex string cannot be parsed.
    val color = try {
        // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything it cannot read, which is the case the catch
        // handles.
        Color(android.graphics.Color.parseColor(hexColorString))
    } catch (e: IllegalArgumentException) {
        Color.Gray
    }
    // The swatch is an empty box, so its size comes only from the width and height tokens, and its
    // rounded corners come from the background shape.
    Box(
        modifier = Modifier
            .width(AppSpacing.k)
            .height(AppSpacing.d0)
            .background(color = color, shape = RoundedCornerShape(AppSpacing.L)),
    )
}

@Composable
fun AirQualityRow(
    name: String,
    isValueOnly: Boolean,
    statusColorCode: String,
    title: String,
    value: String,
    onAirQualityClick: () -> Unit,
    onAllergyClick: () -> Unit
) {
    val hyphen: String = stringResource(id = R.string.air_quality_hyphen)
    // Clicking anywhere in the row calls onAllergyClick when isValueOnly is true and
    // onAirQualityClick otherwise; the handler is remembered against both callbacks and isValueOnly.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(AppSpacing.n0)
            .clip(shape = RoundedCornerShape(AppSpacing.m))
            .background(color = AppColors.i, shape = RectangleShape)
            .clickable(onClick = remember(onAirQualityClick, onAllergyClick, isValueOnly) {
                { if (isValueOnly) onAllergyClick() else onAirQualityClick() }
            }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The inner row supplies the horizontal insets and the gaps between swatch, text and
        // chevron, while the outer row only sizes, shapes and handles clicks.
        Row(
            modifier = Modifier.padding(
                start = AppSpacing.m,
                end = AppSpacing.r,
            ),
            horizontalArrangement = Arrangement.spacedBy(AppSpacing.m, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            HexColorSwatch(
                hexColorString = statusColorCode,
            )
            AirQualityStatusText(title, isValueOnly, value, hyphen, name)
            AirQualityChevronRight()
        }
    }
}

@Composable
fun RowScope.AirQualityStatusText(
    title: String,
    isValueOnly: Boolean,
    value: String,
    hyphen: String,
    name: String,
) {
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.f, Alignment.CenterVertically),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            style = AppTypography.p,
            color = AppColors.d,
        )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = if (isValueOnly) value else "$value $hyphen $name",
                style = AppTypography.j,
                color = AppColors.b,
            )
        }
    }
}

@Composable
fun AirQualityChevronRight() {
    Image(
        painter = painterResource(R.drawable.ic_chevron_right_dark),
        contentDescription = stringResource(R.string.chevron_right),
        modifier = Modifier.size(AppSpacing.F),
        contentScale = ContentScale.Crop,
    )
}
