/*
 * Builds one fixed-width carousel card for a CarouselVideo: a thumbnail with a circular play
 * button over its center, a description of up to three lines, and how long ago the video was
 * published. The composable first turns the video's thumbnailUrl, description and publishedAt into
 * values it can show, then lays them out in a single column. The play button is the only tap
 * target, and it passes the same video back to onVideoPlay. A thumbnail URL is loaded remotely
 * through thumbnailModel, and without one a bundled drawable is shown.
 */
package com.dorrino.na.core.designsystem.components.video

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.designsystem.tokens.migrateout.scrim
import com.dorrino.na.core.designsystem.util.thumbnailModel
import com.wnep.localtv.R
import java.time.Instant
import kotlin.math.roundToInt

/**
 * Core - Video Card component.
 *
 * Carousel item card containing video thumbnail, title, and timestamp.
 */

/**
 * Video card for carousel items.
 *
 * Displays a video thumbnail with a center play button overlay,
 * video description text, and relative timestamp.
 *
 * @param video The [CarouselVideo] data to display.
 * @param onVideoPlay Callback invoked when the play button is clicked.
 */
@Suppress("UnusedParameter")
@Composable
fun videoCard(
    video: CarouselVideo,
    onVideoPlay: (CarouselVideo) -> Unit,
) {
    // Copied into a local val so the null check on the thumbnail can smart-cast it to non-null for
    // thumbnailModel.
    val thumbnailUrl = video.thumbnailUrl

    // Hoisted @StringRes constants into local vals
    val textThumbnail = stringResource(R.string.thumbnail)
    val textPlay = stringResource(R.string.play)

    // A null description becomes an empty string, so Text always gets a non-null value.
    val thumbnailDescription = video.description ?: ""
    // Gives "n/a" when publishedAt is null, blank or not parseable by Instant.parse, and otherwise
    // a whole-number age in minutes, hours or days.
    val publishedDateText =
        run {
            val rawDate = video.publishedAt
            if (rawDate.isNullOrBlank()) {
                "n/a"
            } else {
                val parsed =
                    try {
                        // Any exception from parsing is turned into null, so a bad value shows
                        // "n/a" and never crashes the card.
                        Instant.parse(rawDate)
                    } catch (e: Exception) {
                        null
                    }
                if (parsed != null) {
                    val duration =
                        java.time.Duration.between(parsed, Instant.now()).let { if (it.isNegative) java.time.Duration.ZERO else it }
                    // toMinutes, toHours and toDays truncate to whole units, so roundToInt does no
                    // real rounding here. For example, 59 min 50 s gives "59m ago", 90 min gives
                    // "1h ago" and 47 h gives "1d ago".
                    val minutes = duration.toMinutes().toDouble()
                    val hours = duration.toHours().toDouble()
                    val days = duration.toDays().toDouble()
                    when {
                        // Ages under 60 minutes are shown in minutes and ages under 24 hours in
                        // hours. Anything older is shown in days, with no upper unit.
                        minutes < 60 -> {
                            "${minutes.roundToInt()}m ago"
                        }

                        hours < 24 -> {
                            "${hours.roundToInt()}h ago"
                        }

                        else -> {
                            "${days.roundToInt()}d ago"
                        }
                    }
                } else {
                    "n/a"
                }
            }
        }

    @Suppress("UnusedPrivateMember")
    Column(
        modifier = Modifier.width(156.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Video Thumbnail with Play Button Overlay
        Box(
            modifier =
                Modifier
                    .height(208.dp)
                    .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Shared by both image branches, so the remote and fallback thumbnails fill the 208 dp
            // box and are clipped to the same rounded corners.
            val thumbnailModifier =
                Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(AppSpacing.cardCornerRadius))
            if (thumbnailUrl != null) {
                // ContentScale.Crop fills the whole box and trims any overflow.
                AsyncImage(
                    model = thumbnailModel(thumbnailUrl),
                    contentDescription = textThumbnail,
                    modifier = thumbnailModifier,
                    contentScale = ContentScale.Crop,
                )
            } else {
                // The bundled fallback has no contentScale, so it uses Image's default Fit and may
                // not fill the box the way the cropped remote image does.
                Image(
                    painter = painterResource(R.drawable.thumbnail),
                    contentDescription = textThumbnail,
                    modifier = thumbnailModifier,
                )
            }

            // Play Button Overlay
            Box(
                modifier =
                    Modifier
                        .align(Alignment.Center)
                        .size(AppSpacing.playButtonSize)
                        .clip(CircleShape)
                        .background(color = scrim, RectangleShape)
                        .clickable { onVideoPlay(video) },
                contentAlignment = Alignment.Center,
            ) {
                // Color.Unspecified turns off tinting, so the PlayArrow vector is drawn in its own
                // color rather than the surrounding content color.
                androidx.compose.material3.Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = textPlay,
                    modifier = Modifier.size(AppSpacing.playIconSize),
                    tint = androidx.compose.ui.graphics.Color.Unspecified,
                )
            }
        }

        // Video Description
        Text(
            text = thumbnailDescription,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = AppSpacing.descriptionPadding),
            color = AppColors.descriptionText,
            maxLines = 3,
            style = AppTypography.cardDescription,
        )

        // Timestamp
        Text(
            text = publishedDateText,
            modifier = Modifier,
            color = AppColors.timestampText,
            style = AppTypography.cardTimestamp,
        )
    }
}
