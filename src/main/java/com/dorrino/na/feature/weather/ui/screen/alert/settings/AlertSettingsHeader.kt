/*
 * Renders the intro block shown under the top bar: a bold headline centred across the block, then
 * a body paragraph below it. The column's Start alignment applies to the body text, while the
 * headline overrides it for itself.
 */
package com.dorrino.na.feature.weather.ui.screen.alert.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.dorrino.na.core.designsystem.theme.interFamily
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.PrimaryTextColor
import com.dorrino.na.core.designsystem.tokens.migrateout.SecondaryTextColor
import com.wnep.localtv.R

@Composable
fun AlertSettingsHeader() {
    Column(
        modifier = Modifier
            .padding(horizontal = AppSpacing.horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment =  Alignment.Start
    ) {
        // Setting lineHeight equal to fontSize keeps wrapped headline lines tightly stacked, with
        // no extra leading between them.
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(R.string.severe_weather_alerts),
            color = PrimaryTextColor,
            fontSize = AppFontSize.headline,
            fontWeight = FontWeight.Bold,
            fontFamily = interFamily,
            lineHeight = AppFontSize.headline,
        )
        // The top padding sets the gap from the headline. Without its own alignment modifier, this
        // text follows the column's Start alignment.
        Text(
            modifier = Modifier.padding(top = AppSpacing.textSpacing),
            text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit." +
                    " Pellentesque venenatis arcu quis faucibus ultrices.",
            color = SecondaryTextColor,
            fontSize = AppFontSize.body,
            fontWeight = FontWeight.Normal,
            fontFamily = interFamily,
            lineHeight = AppFontSize.bodyLineHeight,
        )
    }
}
