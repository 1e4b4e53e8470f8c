/*
 * Draws one pollen column: a title, a pollen icon inside a circular progress ring, and a status
 * line beneath. AllergyStatus is stateless. The caller supplies the text, the drawable resource,
 * the fill fraction, and a modifier that sets the column's share of its row.
 */
package com.dorrino.na.feature.weather.ui.screen.airquality

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

@Composable
fun AllergyStatus(
    title: String,
    status: String,
    iconRes: Int,
    progress: Float,
    modifier: Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AppSpacing.i, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            color = AppColors.c,
            style = AppTypography.p
        )

        // Box stacks its children in order, so the icon is drawn first and the ring over it, both
        // centred on the same point.
        Box(
            modifier = Modifier.padding(AppSpacing.d),
            contentAlignment = Alignment.Center
        ) {

            Image(
                painter = painterResource(iconRes),
                contentDescription = stringResource(R.string.allergy_concern_text),
                modifier = Modifier.size(AppSpacing.L),
                contentScale = ContentScale.Fit
            )
            // The progress lambda gives the determinate indicator its fraction of a full circle:
            // 0.25f draws a quarter arc over the track, and 0f shows only the track.
            CircularProgressIndicator(
                progress = { progress },
                modifier = Modifier.size(AppSpacing.o0),
                color = AppColors.F,
                trackColor = AppColors.i,
                strokeWidth = AppSpacing.m
            )
        }
        // The status string is shown exactly as the caller passes it.
        Text(
            text = status,
            color = AppColors.c,
            style = AppTypography.p
        )
    }
}
