/*
 * Renders a map marker whose label and icon depend on the selected radar menu item. In wind mode
 * it shows the wind pair's text and a direction icon; otherwise it shows the number pair's text
 * and a weather icon. The content sits in a column over a stretched frame drawable. The selected
 * state's value is read during composition, so changing the selection redraws the marker.
 */
package com.dorrino.na.feature.weather.ui.screen.radar.components

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.WeatherIconsUtils
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

import kotlin.Pair

@SuppressLint("UseKtx")
@Composable
fun LocationMarker(
  numberPair: Pair<String, String>,
  windPair: Pair<String, String>,
  selectedItem: MutableState<RadarMenuItem>,
) {
  // Matching is by identity, since RadarMenuItem does not override equals, so only the shared
  // Wind.instance triggers wind mode. Precipitation and Temperature both fall through to
  // numberPair.
  val temText = if (selectedItem.value == RadarMenuItem.Wind.instance) windPair.first else numberPair.first
  // numberPair.second must be an integer string, because toInt throws NumberFormatException
  // otherwise. windPair.second is passed unchanged to the direction lookup.
  val iconRes = if (selectedItem.value == RadarMenuItem.Wind.instance) WeatherIconsUtils.windDirectionIcon(windPair.second) else WeatherIconsUtils.weatherIconRes(numberPair.second.toInt(), false)
  // FillBounds stretches the frame to exactly markerWidth by markerHeight, ignoring its aspect
  // ratio.
  Box(modifier = Modifier
    .width(AppSpacing.markerWidth)
    .height(AppSpacing.markerHeight)
    .paint(
      painterResource(R.drawable.radar_marker_outer_frame),
      contentScale = ContentScale.FillBounds
    ), contentAlignment = Alignment.TopCenter) {
    Column(modifier = Modifier
      .padding(
        AppSpacing.contentPadding
      )
      .size(
        AppSpacing.markerContentSize
      ), verticalArrangement = Arrangement.spacedBy(
      AppSpacing.markerContentSpacing, Alignment.CenterVertically
    ), horizontalAlignment = Alignment.CenterHorizontally) {
      Text(
        text = temText,
        color = AppColors.markerText,
        style = AppTypography.markerLabel
      )
      Icon(
        painter = painterResource(iconRes),
        contentDescription = stringResource(R.string.cloudy_icon_cd),
        modifier = Modifier.size(
          AppSpacing.markerIconSize
        ),
        tint = AppColors.markerIconTint
      )
    }
  }
}
