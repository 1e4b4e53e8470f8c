/*
 * Builds the alert screen's top bar as one row holding a back chevron, a centred title and a
 * settings icon. The two icons forward taps to the callbacks the caller supplies. The caller's
 * modifier is applied first, then the bar fills the width and steps below the status bar before
 * adding its own spacing.
 */
package com.dorrino.na.feature.weather.ui.screen.alert

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.dorrino.na.core.designsystem.tokens.migrateout.TopBarContentColor
import com.wnep.localtv.R

@Composable
fun WeatherTopAppBar(
    onBackClick: () -> Unit,
    onSettingsClick: () -> Unit,
    modifier: Modifier
) {
    // Padding order matters here: the status-bar inset is applied first, so the 16 dp horizontal
    // and 12 dp vertical padding sit inside the area below the system bar, not under it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(WindowInsets.statusBars.asPaddingValues())
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 1. Back Button
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_left),
            contentDescription = stringResource(R.string.cd_back),
            tint = TopBarContentColor,
            modifier = Modifier
                .size(24.dp)
                .clickable(onClick = onBackClick)
        )

        // 2. Title (Centered)
        Text(
            text = "Weather Alerts",
            color = TopBarContentColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.15.em,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Center,
            maxLines = 1
        )

        // 3. Settings Icon
        Icon(
            painter = painterResource(id = R.drawable.ic_settings),
            contentDescription = stringResource(R.string.settings_icon_cd),
            tint = TopBarContentColor,
            modifier = Modifier
                .size(24.dp)
                .clickable(onClick = onSettingsClick)
        )
    }
}
