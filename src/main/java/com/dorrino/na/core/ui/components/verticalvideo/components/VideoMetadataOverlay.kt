/*
 * Draws the text overlay for a vertical video: an optional station row with logo, name and a
 * follow button, then either a short title teaser or an expanded block with title, subtitle and
 * relative publish time. The caller owns the expanded state; a tap anywhere on the column calls
 * onToggleExpand, and the column redraws from whatever isExpanded it is given next. The follow
 * button needs a remote flag to be on, a station list to hold a fixed id, and no earlier click
 * recorded in a stored preference or a session-wide flag. Clicking it sets both records and calls
 * onFollowClicked, while onFollowViewed fires when the button becomes shown. The title gets an
 * upper-cased place prefix taken from location.
 */
package com.dorrino.na.core.ui.components.verticalvideo.components

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dorrino.na.core.designsystem.components.button.FollowButton
import com.dorrino.na.core.ui.util.FollowPaintedDoorState

@Composable
fun VideoMetadataOverlay(
    title: String,
    contentSiteId: String,
    subtitle: String?,
    stationName: String?,
    isExpanded: Boolean,
    onToggleExpand: () -> Unit,
    modifier: Modifier,
    publishedAt: String?,
    location: String?,
    onFollowClicked: () -> Unit,
    onFollowViewed: () -> Unit,
) {
    val context = LocalContext.current
    val fFlagManager = com.dorrino.na.core.ui.components.launchdarkly.rememberLDManager()

    // Read once and kept for the life of this composition, so a click that writes the preference
    // does not change this value; the session flag checked in showFollowButton covers that case.
    val hasSeenPaintedDoor =
        remember {
            context
                .getSharedPreferences("follow_painted_door", Context.MODE_PRIVATE)
                .getBoolean("has_seen_follow_painted_door", false)
        }

    val isFeatureFlagEnabled = fFlagManager.getBoolean("engagement-paintedDoor-followTalent-boolean-show", false)
    // The result does not vary with this function's arguments: it depends only on the flag and on
    // the station list holding "523", not on contentSiteId.
    val isShownOnCurrentPage = isFeatureFlagEnabled && com.dorrino.na.core.common.util.Wave4StationConfig.stations.contains("523")

    // All three conditions must hold; a stored earlier click or a click earlier in this session
    // hides the button.
    val showFollowButton = isShownOnCurrentPage && !hasSeenPaintedDoor && !com.dorrino.na.core.ui.util.FollowPaintedDoorState.shownDuringSession.value

    // Keyed on the boolean, so onFollowViewed runs on first composition when the button shows and
    // again each time the value turns from false to true, but not on recompositions where it stays
    // true.
    LaunchedEffect(showFollowButton) {
        if (showFollowButton) {
            onFollowViewed()
        }
    }

    val displayTitle =
        if (!location.isNullOrEmpty()) {
            // endsWith is case sensitive, so "Ohio, usa" skips this branch and the city branch
            // turns it into "OHIO - title".
            if (location.endsWith(", USA") || location.endsWith(", US")) {
                // For example "Pennsylvania, USA" gives "PENNSYLVANIA - title" and "Ohio, US"
                // gives "OHIO - title".
                val stateName =
                    if (location.endsWith(", USA")) {
                        location.replace(", USA", "", ignoreCase = true).trim().uppercase()
                    } else {
                        location.replace(", US", "", ignoreCase = true).trim().uppercase()
                    }
                "$stateName - $title"
            } else {
                // Drops the last comma-separated part when there is more than one. For example,
                // "Scranton, PA" becomes "SCRANTON - title".
                val city = (if (location.contains(",")) location.split(",").dropLast(1).joinToString(",") else location).trim().uppercase()
                "$city - $title"
            }
        } else {
            // A null or empty location leaves the title unchanged.
            title
        }
    // A null id from the lookup falls back to the bundled default logo.
    val stationResId = com.dorrino.na.core.ui.model.StationLogo.logoResIdFor(contentSiteId)
    val defaultLogoResId = com.wnep.localtv.R.drawable.img_logo_rounded
    val painter =
        stationResId?.let { painterResource(it) }
            ?: painterResource(defaultLogoResId)

    // The header, logo included, appears only when the station name has non-whitespace text.
    val showStationHeader = !stationName.isNullOrBlank()

    // The whole column is the tap target; the "See more" and "See less" texts have no click
    // handlers of their own. Items are spaced 8dp apart and pushed to the bottom when the column
    // is taller than its content.
    Column(
        modifier = modifier.clickable(onClick = onToggleExpand),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Bottom),
    ) {
        if (showStationHeader) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier =
                        Modifier
                            .size(32.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(Color(0xFF045EA8)),
                ) {
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                // stationName is non-null here because this row is only composed when
                // showStationHeader is true. With the follow button present, weight without fill
                // lets a long name shrink and ellipsize so the button keeps its space.
                Text(
                    text = stationName!!,
                    style = com.dorrino.na.core.designsystem.tokens.AppTypography.label,
                    color = Color.White,
                    modifier = if (showFollowButton) Modifier.weight(1f, fill = false) else Modifier,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (showFollowButton) {
                    Spacer(modifier = Modifier.width(com.dorrino.na.core.designsystem.tokens.AppSpacing.inlineGap))
                    // The click sets the session flag first, then writes the preference with
                    // apply, which saves in the background, and only then calls onFollowClicked.
                    FollowButton(
                        onClick = {
                            FollowPaintedDoorState.shownDuringSession.value = true
                            context
                                .getSharedPreferences("follow_painted_door", Context.MODE_PRIVATE)
                                .edit()
                                .putBoolean("has_seen_follow_painted_door", true)
                                .apply()
                            onFollowClicked()
                        },
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(4.dp))

        // Remembered per displayTitle. A trimmed title of at most 45 characters is kept whole,
        // followed by "...", a line break and the styled "See more". A longer title is cut to 68
        // characters with trailing spaces dropped, then "..." and "See more" follow on the same
        // line. For example, a 50-character title keeps all 50 characters, and the two-line limit
        // below may clip the end.
        val ctaText =
            remember(displayTitle) {
                buildAnnotatedString {
                    val truncated = displayTitle.trim()
                    val maxChars = 45
                    if (truncated.length <= maxChars) {
                        append(truncated)
                        append("...")
                        append("\n")
                        val start =
                            pushStyle(
                                androidx.compose.ui.text.SpanStyle(
                                    color = com.dorrino.na.core.designsystem.tokens.AppColors.textPrimary,
                                    fontSize = com.dorrino.na.core.designsystem.tokens.AppFontSize.action,
                                    fontWeight = androidx.compose.ui.text.font.FontWeight(600),
                                    fontFamily = com.dorrino.na.core.designsystem.theme.fontFamily,
                                ),
                            )
                        // The finally pops the span even if append throws, so the style pushed
                        // just above is always closed and the style stack stays balanced.
                        try {
                            append("See more")
                        } finally {
                            pop(start)
                        }
                    } else {
                        append(truncated.take(68).trimEnd())
                        append("...")
                        val start =
                            pushStyle(
                                androidx.compose.ui.text.SpanStyle(
                                    color = com.dorrino.na.core.designsystem.tokens.AppColors.textPrimary,
                                    fontSize = com.dorrino.na.core.designsystem.tokens.AppFontSize.action,
                                    fontWeight = androidx.compose.ui.text.font.FontWeight(600),
                                    fontFamily = com.dorrino.na.core.designsystem.theme.fontFamily,
                                ),
                            )
                        try {
                            append("See more")
                        } finally {
                            pop(start)
                        }
                    }
                }
            }

        // key discards the branch's state each time isExpanded changes, so the remembered relative
        // time below is computed again, with a fresh current time, on every expansion.
        key(isExpanded) {
            if (!isExpanded) {
                // Collapsed view: the teaser is capped at two lines and ends with an ellipsis when
                // it runs over.
                Text(
                    text = ctaText,
                    modifier = Modifier.animateContentSize(),
                    color = com.dorrino.na.core.designsystem.tokens.AppColors.textSecondary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = com.dorrino.na.core.designsystem.tokens.AppTypography.body,
                )
            } else {
                Column(
                    modifier = Modifier.animateContentSize(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(
                        text = displayTitle,
                        color = com.dorrino.na.core.designsystem.tokens.AppColors.textPrimary,
                        style = com.dorrino.na.core.designsystem.tokens.AppTypography.title,
                    )

                    // The subtitle and its itemGap spacer appear only when the subtitle has
                    // non-whitespace text.
                    if (!subtitle.isNullOrBlank()) {
                        Column {
                            Text(
                                text = subtitle,
                                color = com.dorrino.na.core.designsystem.tokens.AppColors.textSecondary,
                                style = com.dorrino.na.core.designsystem.tokens.AppTypography.body,
                            )
                            Spacer(modifier = Modifier.height(com.dorrino.na.core.designsystem.tokens.AppSpacing.itemGap))
                        }
                    }

                    Spacer(modifier = Modifier.height(com.dorrino.na.core.designsystem.tokens.AppSpacing.sectionGap))

                    // Worked cases: 5 hours old gives "5h ago", 36 hours old gives "1d ago" and 3
                    // days old gives "3d ago". The time is measured when this value is computed
                    // and is not refreshed while it stays remembered.
                    val relTime =
                        remember(publishedAt) {
                            if (!publishedAt.isNullOrBlank()) {
                                try {
                                    val instant = java.time.Instant.parse(publishedAt)
                                    val now = java.time.Instant.now()
                                    val duration = java.time.Duration.between(instant, now)

                                    if (duration.toHours() < 24) {
                                        // toHours is 0 for anything under an hour and negative for
                                        // a publish time in the future; both show "1h ago".
                                        val hours = java.lang.Math.max(1L, duration.toHours())
                                        "${hours}h ago"
                                    } else {
                                        // Here the duration is at least 24 hours, so days is at
                                        // least 1, and the "1" branch covers exactly one day.
                                        val days = duration.toDays()
                                        "${if (days > 1) "$days" else "1"}d ago"
                                    }
                                } catch (e: Exception) {
                                    // A string that Instant.parse rejects, such as one with no
                                    // time of day or no zone, yields null and the time line is
                                    // left out.
                                    null
                                }
                            } else {
                                null
                            }
                        }

                    if (relTime != null) {
                        Text(
                            text = relTime,
                            color = com.dorrino.na.core.designsystem.tokens.AppColors.textSecondary,
                            style = com.dorrino.na.core.designsystem.tokens.AppTypography.body,
                        )
                    }

                    // Static label: collapsing happens through the click handler on the outer
                    // column.
                    Text(
                        text = "See less",
                        color = com.dorrino.na.core.designsystem.tokens.AppColors.textPrimary,
                        style = com.dorrino.na.core.designsystem.tokens.AppTypography.action,
                        fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}
