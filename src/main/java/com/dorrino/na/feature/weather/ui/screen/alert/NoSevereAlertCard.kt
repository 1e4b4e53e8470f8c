/*
 * Renders a white rounded card with a layered check icon and a bold message from string resources,
 * for when no severe alerts are active. The icon is built from two SVG files in the app's assets,
 * loaded asynchronously with Coil. The row keeps the icon and the text vertically centered against
 * each other.
 */
package com.dorrino.na.feature.weather.ui.screen.alert

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.dorrino.na.core.designsystem.theme.interFamily
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.alertMessageTextColor
import com.wnep.localtv.R

/**
 * Card shown when there are no active severe weather alerts in the area.
 */
@Composable
fun NoSevereAlertCard() {
    // The ImageRequest builders below need an Android Context, which is read from the composition
    // here.
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(AppSpacing.cardCornerRadius))
            .padding(AppSpacing.contentSpacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon + background
        Box(modifier = Modifier.size(AppSpacing.alertIconContainerSize), contentAlignment = Alignment.Center) {
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data("file:///android_asset/check_circle_bg.svg")
                    .decoderFactory(SvgDecoder.Factory())
                    .build(),
                contentDescription = stringResource(R.string.check_icon_bg),
                modifier = Modifier.fillMaxSize()
            )
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data("file:///android_asset/check_circle.svg")
                    .decoderFactory(SvgDecoder.Factory())
                    .build(),
                contentDescription = stringResource(R.string.check_icon),
                modifier = Modifier.size(AppSpacing.alertIconSize)
            )
        }
        // Text
        Spacer(modifier = Modifier.width(AppSpacing.cardCornerRadius))
        // The spacer before this text reuses the card corner radius token as its width. Color,
        // size, weight, family and spacing are all set in one TextStyle rather than taken from the
        // Material theme.
        Text(
            text = stringResource(R.string.no_alerts_message),
            style = TextStyle(
                color = alertMessageTextColor,
                fontSize = AppFontSize.alertMessageFontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = interFamily,
                letterSpacing = AppFontSize.alertMessageLetterSpacing,
                lineHeight = AppFontSize.alertMessageLineHeight
            )
        )
    }
}
