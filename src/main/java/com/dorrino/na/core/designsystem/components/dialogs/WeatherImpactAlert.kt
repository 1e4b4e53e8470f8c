package com.dorrino.na.core.designsystem.components.dialogs

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

@Composable
fun WeatherImpactAlert(
    /** Resource ID for the leading icon inside the circular badge. */
    @DrawableRes iconRes: Int,

    /** Accessibility description for the leading icon. */
    contentDescription: String,

    /** The primary alert title. */
    title: String,

    /** Supplementary body text shown beneath the title. */
    body: String,

    /** Modifier applied to the root [Row]. */
    modifier: Modifier,

    /** Background color for the leading icon circle. Defaults to [AppColors.G]. */
    backgroundColor: Color = AppColors.G,

    /** Tint color applied to the leading icon. Defaults to [AppColors.J]. */
    iconTint: Color = AppColors.J,

    /** Color applied to the title text. */
    titleColor: Color = Color.Unspecified,

    /** Color applied to the body text. */
    bodyColor: Color = Color.Unspecified,

    /** Tint applied to the trailing "go" icon. */
    chevronTint: Color = Color.Unspecified,

    /** The page the row links to; handed to [onClick]. */
    url: String = "",

    /** Callback invoked with [url] when the entire row is tapped. */
    onClick: (String) -> Unit = {}
) {
    // Padding comes before clickable, so only the inset content takes taps and shows the ripple;
    // the outer AppSpacing.v margin does not. The default callback does nothing.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(AppSpacing.v)
            .clickable(onClick = { onClick(url) }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is centred on a fixed AppSpacing.V circle, so the badge keeps its size whatever
        // drawable is passed.
        Box(
            modifier = Modifier
                .size(AppSpacing.V)
                .background(backgroundColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // A Color.Unspecified tint would draw the drawable in its own colours; the default
            // tints it with AppColors.J.
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = contentDescription,
                modifier = Modifier.size(AppSpacing.F),
                tint = iconTint
            )
        }

        // weight(1f) gives the text all leftover width, which pins the chevron to the trailing
        // edge. Without it, the chevron would sit right after short text.
        Column(
            modifier = Modifier
                .padding(horizontal = AppSpacing.r)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.Top) {
                // With Color.Unspecified, the text takes its colour from the style or the local
                // content colour.
                Text(
                    text = title,
                    modifier = Modifier,
                    color = titleColor,
                    style = AppTypography.j
                )
            }

            Row(verticalAlignment = Alignment.Top) {
                // A fixed gap of AppSpacing.i between title and body.
                Spacer(modifier = Modifier.height(AppSpacing.i))
            }

            Row(verticalAlignment = Alignment.Top) {
                Text(
                    text = body,
                    modifier = Modifier,
                    color = bodyColor,
                    style = AppTypography.p,
                )
            }
        }

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Only the width is fixed, so the height comes from the drawable's own aspect.
            Icon(
                painter = painterResource(R.drawable.ic_weather_next),
                contentDescription = "Go Icon",
                modifier = Modifier.width(AppSpacing.F),
                tint = chevronTint
            )
        }
    }
}
