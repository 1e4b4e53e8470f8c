/*
 * Draws a fixed-size circular button that shows one tinted drawable icon in its centre and calls
 * onClick when tapped. Sizes, padding and colours come from the shared design tokens, and the
 * icon's description is one fixed string resource.
 */
package com.dorrino.na.feature.weather.ui.screen.radar.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.wnep.localtv.R

@Composable
fun HeaderChip(
  modifier: Modifier = Modifier,
  @DrawableRes iconRes: Int,
  tint: Color = AppColors.chipIconTint,
  onClick: () -> Unit,
) {
  val shape = CircleShape
  // Order matters here: clip comes before clickable so the press ripple stays inside the circle,
  // and padding comes last so it insets only the icon while the whole circle stays tappable.
  Box(
    modifier = modifier
      .size(AppSpacing.chipSize)
      .background(AppColors.chipBackground, shape)
      .clip(shape)
      .clickable { onClick() }
      .padding(AppSpacing.contentPadding),
    contentAlignment = Alignment.TopStart,
  ) {
    Icon(
      painter = painterResource(iconRes),
      contentDescription = stringResource(R.string.chip_icon_cd),
      modifier = Modifier.align(Alignment.Center).size(
        AppSpacing.chipIconSize
      ),
      tint = tint,
    )
  }
}
