/*
 * Draws one card for a vertical video list. The card is a thumbnail box with a circular play
 * button at its center and a classification chip at its bottom-left, above a text column with the
 * title, an optional publisher and a row holding location, time and a more icon. All of its
 * content comes from the VideoModel. The card keeps no state of its own. User taps leave only
 * through the two callbacks. onMoreClick takes no arguments, so the caller must know which card it
 * belongs to.
 */
package com.dorrino.na.feature.weather.ui.screen.vertical

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImage
import com.dorrino.na.core.common.util.constants.CommonConstants
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.designsystem.util.resolveThumbnail
import com.dorrino.na.core.domain.entity.weather.VideoModel
import com.wnep.localtv.R

/**
 * Vertical video card.
 *
 * Layout:
 * - Thumbnail area (aspectRatio 0.75) with:
 *   - Circular play button in the center
 *   - WeatherImpactChip overlay at bottom-left
 * - Title
 * - Publisher name
 * - Location and relative time
 * - More icon
 */
@Composable
fun VerticalVideoCard(
    id: String,
    model: VideoModel,
    onClick: (VideoModel, String) -> Unit,
    onMoreClick: () -> Unit,
) {
    // The round play button reports the model together with the id the card was given; the more
    // icon invokes onMoreClick.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AppSpacing.F, bottom = AppSpacing.F),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Vertical video thumbnail with impact chip and play button overlays
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSpacing.A1)
                .aspectRatio(0.75f),
            contentAlignment = Alignment.TopStart,
        ) {
            // Only a null thumbnail selects the bundled placeholder. A non-null thumbnail, even an
            // empty string, still goes to AsyncImage.
            if (model.thumbnail != null) {
                // resolveThumbnail receives the fixed 4, the model's image sizes and the
                // thumbnail, and it decides which URL to load. No contentScale is passed here, so
                // the remote image keeps AsyncImage's default scaling, while the placeholder below
                // uses Crop.
                AsyncImage(
                    model = resolveThumbnail(
                        4,
                        model.imagesSizes,
                        model.thumbnail,
                    ),
                    contentDescription = stringResource(R.string.vertical_video_hero),
                    modifier = Modifier.fillMaxWidth(),
                )
            } else {
                // This is a local drawable, so it shows at once with no network load.
                Image(
                    painter = painterResource(R.drawable.thumbnail),
                    contentDescription = stringResource(R.string.thumbnail),
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Crop,
                )
            }

            // Circular play button in the center
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(AppSpacing.g0)
                    .clip(CircleShape)
                    .background(color = CommonConstants.o, shape = RectangleShape)
                    .clickable { onClick(model, id) },
                contentAlignment = Alignment.Center,
            ) {
                // The icon is centered by the surrounding Box's contentAlignment. It is sized by
                // CommonConstants.l inside the circle sized by AppSpacing.g0. Only this circle
                // carries the click, so a tap elsewhere on the thumbnail does nothing.
                Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = "Video play button",
                    modifier = Modifier.size(CommonConstants.l),
                    tint = AppColors.I,
                )
            }

            // WeatherImpactChip overlay at bottom-left
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = AppSpacing.v, bottom = AppSpacing.v)
            ) {
                // This Box is declared after the image and the play button, so it is drawn over
                // both of them. Its padding keeps the chip off the bottom and start edges. The
                // chip receives the model's classificationFriendlyName.
                WeatherImpactChip(model.classificationFriendlyName)
            }
        }

        // Content area (title, publisher, location, more icon)
        Column(
            modifier = Modifier.padding(
                start = AppSpacing.v,
                top = AppSpacing.r,
                end = AppSpacing.v,
            ),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.b),
            horizontalAlignment = Alignment.Start,
        ) {
            // Title
            Text(
                text = model.title,
                style = AppTypography.e,
                modifier = Modifier.padding(bottom = AppSpacing.r),
            )

            // Publisher name
            if (model.publisher.isNotEmpty()) {
                // This Text is emitted only for a non-empty publisher. With an empty one, the
                // column has one fewer child, so spacedBy adds no gap for it.
                Text(
                    text = model.publisher,
                    style = AppTypography.o.copy(
                        color = AppColors.d,
                        fontSize = AppFontSize.o,
                    ),
                    modifier = Modifier.padding(bottom = AppSpacing.i),
                )
            }

            // Bottom row: location/time + more icon
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // Both this Column and the more icon use alignByBaseline, so the Row aligns them
                // by a shared baseline rather than by its Top alignment. SpaceBetween pushes the
                // icon to the far end of the row.
                Column(
                    modifier = Modifier.alignByBaseline(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Location and relative time row
                    LocationAndTime(
                        model.location,
                        model.relativeTime,
                    )
                }

                // More icon
                Icon(
                    painter = painterResource(R.drawable.ic_more),
                    contentDescription = stringResource(R.string.more),
                    modifier = Modifier.size(AppSpacing.F).alignByBaseline().clickable { onMoreClick() },
                    tint = AppColors.I,
                )
            }
        }
    }
}
