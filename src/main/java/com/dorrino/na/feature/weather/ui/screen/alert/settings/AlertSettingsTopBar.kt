/*
 * Draws a fixed-height top bar with a back chevron on the left and the screen title. Because Box
 * stacks its children, the title is centred on the full bar width, not on the space left after the
 * icon. Only the icon reacts to taps and calls onBackClick.
 */
package com.dorrino.na.feature.weather.ui.screen.alert.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.TopBarContentColor
import com.wnep.localtv.R

@Composable
fun AlertSettingsTopBar(
    onBackClick: () -> Unit
) {
    // Horizontal padding narrows the area both children align in. The top padding is applied
    // before height, so it sits outside the topBarHeight box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = AppSpacing.horizontalPadding,
                top = AppSpacing.topBarTopPadding,
                end = AppSpacing.horizontalPadding
            )
            .height(AppSpacing.topBarHeight),
        contentAlignment = Alignment.TopStart
    ) {

        // The tap target is only the icon's own size, set by the itemSpacing token. The
        // contentDescription gives screen readers a label for this image-only button.
        Icon(
            painter = painterResource(R.drawable.ic_chevron_left),
            contentDescription = stringResource(R.string.cd_back),
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(AppSpacing.itemSpacing)
                .clickable { onBackClick() },
            tint = TopBarContentColor
        )

        // Title
        Text(
            text = stringResource(R.string.severe_weather_alerts),
            modifier = Modifier.align(Alignment.Center),
            color = TopBarContentColor,
            fontSize = AppFontSize.topBarTitle,
            fontWeight = FontWeight.Medium,
            letterSpacing = AppFontSize.topBarLetterSpacing,
            lineHeight = AppFontSize.topBarLineHeight
        )
    }
}
