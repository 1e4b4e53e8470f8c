/*
 * Draws a fixed-height rounded banner with a cropped thumbnail on its right edge. Over its left 60
 * percent it places a subtitle at the top and an arrow button at the bottom. The banner and the
 * arrow button both call the same onClick, so a tap anywhere leads to the one action.
 */
package com.dorrino.na.feature.profile.ui.screen.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

@Composable
fun ShareWithUsSection(onClick: () -> Unit) {
    // Clip comes before background and clickable, so both the fill and the press ripple stay
    // inside the rounded corners of radius AppSpacing.itemGap.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(AppSpacing.shareCardHeight)
            .clip(RoundedCornerShape(AppSpacing.itemGap))
            .background(AppColors.shareBackground)
            .clickable(onClick = onClick)
    ) {
        // The image fills the box height, and aspectRatio makes its width 1.6490384 times that: a
        // 100dp tall banner gives about 165dp of width. Crop fills that area and trims any
        // overflow, and CenterEnd pins the image to the right edge.
        Image(
            painter = painterResource(id = R.drawable.ugc_thumbnail),
            contentDescription = stringResource(R.string.cd_share_with_us_background),
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1.6490384f)
                .align(Alignment.CenterEnd),
            contentScale = ContentScale.Crop
        )
        // Declared after the image, so it draws on top wherever they overlap. SpaceBetween pushes
        // the text to the top and the button to the bottom of the padded height.
        Column(
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(0.6f)
                .padding(
                    start = AppSpacing.cardPadding,
                    top = AppSpacing.itemGap,
                    end = AppSpacing.cardCornerRadius,
                    bottom = AppSpacing.itemGap
                )
        ) {
            // Keeps the shared subtitle style but swaps in AppFontSize.subtitle as its size.
            Text(
                text = stringResource(R.string.share_with_us_subtitle),
                color = AppColors.shareText,
                style = AppTypography.subtitle.copy(fontSize = AppFontSize.subtitle)
            )
            // Overrides the minimum touch target of the action inside the card
            CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides AppSpacing.minimumTouchSize) {
                // The button consumes its own taps, so a press on it fires onClick once, through
                // the button rather than through the card.
                IconButton(onClick = onClick) {
                    Image(
                        painter = painterResource(R.drawable.ic_chevron_right),
                        contentDescription = stringResource(R.string.cd_arrow)
                    )
                }
            }
        }
    }
}
