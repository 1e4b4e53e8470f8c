/*
 * Renders one tappable row for a user location, with a title and a subline picked from its
 * structured address fields by label mode, a heart button and an optional divider below. A tap
 * anywhere on the card passes the location to onCardClick, while the heart button passes it to
 * onToggleFavorite. Both texts fall back to displayName when the address fields are blank.
 */
package com.dorrino.na.feature.weather.ui.screen.location.user.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.domain.entity.location.LocationLabelMode
import com.dorrino.na.feature.weather.ui.screen.location.user.state.UserLocationModel
import com.wnep.localtv.R

/**
 * 使用者位置卡片
 * 顯示位置名稱、地址和收藏按鈕
 */
@Composable
fun LocationCard(
  location: UserLocationModel,
  modifier: Modifier,
  isFavorite: Boolean,
  onCardClick: (UserLocationModel) -> Unit,
  onToggleFavorite: (UserLocationModel) -> Unit,
  showDivider: Boolean = false,
) {
  // Determine meta display using structured fields
  val city = location.city
  val administrativeArea = location.administrativeArea
  val postalCode = location.postalCode
  // A null label mode is shown as CityAsTitle.
  val locationLabelMode = location.labelMode ?: LocationLabelMode.CityAsTitle
  val customCityName = location.customCityName

  // The filled heart needs both the saved flag and isFavorite, so a favorite location that is not
  // saved still shows the outline heart.
  val heartPainter = if (location.isSaved && isFavorite) {
    painterResource(id = R.drawable.ic_heart_filled)
  } else {
    painterResource(id = R.drawable.ic_heart)
  }

  Column(
    modifier = modifier
      .fillMaxWidth()
      .clickable { onCardClick(location) },
  ) {
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = AppSpacing.n0)
        .padding(vertical = AppSpacing.p),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // Weight 1 gives this text column all the width the heart button leaves, which keeps the
      // button at the row's end.
      Column(
        modifier = Modifier
          .weight(1f)
          .padding(horizontal = AppSpacing.r),
      ) {
        val primaryTitle = when (locationLabelMode) {
          LocationLabelMode.NeighborhoodAsTitle -> {
            // The custom name wins only when it is not blank; otherwise the city is used, and that
            // may be an empty title.
            customCityName?.takeIf { it.isNotBlank() } ?: city.orEmpty()
          }

          // This mode tries city, then customCityName, then administrativeArea or postalCode, then
          // displayName; for example, a blank city, null custom name, administrativeArea " " and
          // postalCode "12345" give "12345".
          LocationLabelMode.CityAsTitle -> {
            val cityLabel = city.orEmpty()
            if (cityLabel.isNotBlank()) {
              cityLabel
            } else {
              customCityName.orEmpty()
            }.ifBlank {
              (administrativeArea?.takeIf { it.isNotBlank() } ?: postalCode.orEmpty()).trim().let {
                it.ifBlank { location.displayName.orEmpty() }
              }
            }
          }
        }

        Text(
          text = primaryTitle,
          style = AppTypography.j,
        )
        Spacer(modifier = Modifier.height(AppSpacing.f))
        // The administrative area is used when it is not blank, otherwise the postal code; the
        // result is trimmed, and null becomes "".
        val primarySubline = (administrativeArea?.takeIf { it.isNotBlank() } ?: postalCode)?.trim().orEmpty()
        val fallbackLine = when (locationLabelMode) {
          LocationLabelMode.NeighborhoodAsTitle -> {
            // City and subline are joined with ", ", so "Springfield" and "IL" give "Springfield,
            // IL", and a lone value shows without a comma.
            listOfNotNull(
              city?.takeIf { it.isNotBlank() },
              primarySubline.takeIf { it.isNotBlank() },
            )
              .joinToString(", ")
              .ifBlank { location.displayName.orEmpty() }
          }

          LocationLabelMode.CityAsTitle -> {
            // In this mode the city is already the title, so the subline leaves it out.
            if (primarySubline.isNotBlank()) primarySubline else location.displayName.orEmpty()
          }
        }

        Text(
          text = fallbackLine,
          style = AppTypography.p,
          color = AppColors.d,
        )
      }

      IconButton(
        onClick = { onToggleFavorite(location) },
        modifier = Modifier.size(AppSpacing.T),
      ) {
        Icon(
          painter = heartPainter,
          contentDescription = null,
        )
      }
    }

    if (showDivider) {
      // Padding comes before background, so the coloured line is inset by the same horizontal
      // margin as the text.
      Spacer(
        modifier = Modifier
          .fillMaxWidth()
          .height(AppSpacing.e)
          .padding(horizontal = AppSpacing.r)
          .background(AppColors.C, RectangleShape),
      )
    }
  }
}
