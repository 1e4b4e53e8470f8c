/*
 * Renders one incident as a tappable card laid out as a vertical timeline, with a category icon on
 * the left, title and meta text on the right and, when the incident has follow-up updates, extra
 * rows that continue the timeline below. IncidentListItem derives the update flags from the
 * model's update count and latest-update fields, then passes them down so the private rows draw
 * only when those flags hold. Every timeline column uses the same width token, and the line
 * segments use the file-level line color, so the line and dots stay aligned from one row to the
 * next. TimelineIcon picks a drawable by the lowercased category name and switches to highlight
 * colors for severity level 5.
 */
package com.dorrino.na.feature.scout.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.feature.scout.ui.screen.state.IncidentCardModel
import com.wnep.localtv.R

/**
 * Incident list item showing timeline, icon, and content.
 *
 * @param incident The incident to display
 * @param onIncidentClick Callback when user taps on incident
 * @param modifier Modifier to be applied to the component
 */
@Composable
fun IncidentListItem(
    incident: IncidentCardModel,
    onIncidentClick: (IncidentCardModel) -> Unit,
    modifier: Modifier = Modifier
) {
    val latestUpdateTimeAgo = incident.latestUpdateTimeAgo
    val latestUpdateTitle = incident.latestUpdateTitle
    val updateCount = incident.updateCount
    // Exactly two updates count as a single update. For example, updateCount 2 with both latest
    // fields set gives true here and false for hasMoreUpdates. If either latest field is null,
    // neither flag holds and no update rows are drawn, whatever the count.
    val hasSingleUpdate = updateCount == 2 && latestUpdateTitle != null && latestUpdateTimeAgo != null
    // Three or more updates also add the "more updates" row. For example, updateCount 3 with both
    // fields present sets only this flag.
    val hasMoreUpdates = updateCount > 2 && latestUpdateTitle != null && latestUpdateTimeAgo != null
    val showUpdates = hasSingleUpdate || hasMoreUpdates

    // The Material3 Card lays its content out as a column, so the rows below stack in this order:
    // main content, then the optional more-updates row, then the latest-update row.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onIncidentClick(incident) },
        shape = RoundedCornerShape(AppSpacing.spacingMedium),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = AppSpacing.cardElevation)
    ) {
        // isLive only controls whether the timeline line is drawn downward from the icon so that
        // it joins the update rows stacked beneath.
        IncidentCardContent(
            incident = incident,
            isLive = showUpdates
        )
        // The full update count is passed on, and MoreUpdatesRow subtracts one itself. For
        // example, updateCount 5 shows "4 updates".
        if (hasMoreUpdates) {
            MoreUpdatesRow(moreCount = updateCount)
        }
        // The null checks are repeated because showUpdates does not let the compiler smart-cast
        // the two nullable values to String for the call below.
        if (showUpdates && latestUpdateTitle != null && latestUpdateTimeAgo != null) {
            UpdatedTimeRow(
                severityText = latestUpdateTitle,
                updatedTimeAgo = latestUpdateTimeAgo
            )
        }
    }
}

/**
 * Draws the top part of the card: the icon column with an optional downward line, plus the title
 * and meta text. The row's IntrinsicSize.Min height lets the icon column's fillMaxHeight match the
 * height of the text column.
 */
@Composable
private fun IncidentCardContent(
    incident: IncidentCardModel,
    isLive: Boolean,
) {
    // Without the intrinsic height, fillMaxHeight in the left column would have no bounded height
    // to fill, and the line would not end at the bottom of the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.spacingMedium)
    ) {
        Box(
            modifier = Modifier
                .width(AppSpacing.timelineWidth)
                .fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            // Top padding pushes the icon down slightly so it sits level with the first line of
            // the title.
            TimelineIcon(
                category = incident.category,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = AppSpacing.spacingSmall),
                level = incident.severityLevel
            )

            // Timeline line down to the updates below
            if (isLive) {
                // The line starts at timelineLineTopOffset and fills the rest of the column, so it
                // reaches the bottom edge of this row and visually continues into MoreUpdatesRow
                // or UpdatedTimeRow.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = AppSpacing.timelineLineTopOffset)
                        .fillMaxHeight()
                        .width(AppSpacing.timelineLineWidth)
                        .background(
                            color = backgroundColor,
                            shape = RoundedCornerShape(AppSpacing.timelineLineCornerRadius)
                        )
                )
            }
        }

        // weight(1f) gives the text all the width left after the fixed timeline column and the
        // spacing.
        Column(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top
        ) {
            // Title row
            Text(
                text = incident.title,
                color = AppColors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = AppTypography.title
            )
            Spacer(modifier = Modifier.height(AppSpacing.spacingSmall))

            // Meta row
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(AppSpacing.spacingSmall)
            ) {
                Text(
                    text = incident.metaText,
                    color = AppColors.textSecondary,
                    style = AppTypography.caption
                )

                // Show the detail text if present, otherwise the city
                val metaDetail = incident.metaDetail
                // A bullet separator is emitted only together with a second value, so the meta row
                // never ends with a stray bullet. metaDetail wins over the city when both are
                // present.
                if (metaDetail != null) {
                    Text(
                        text = "•",
                        color = AppColors.textSecondary,
                        style = AppTypography.caption
                    )
                    Text(
                        text = metaDetail,
                        color = AppColors.textSecondary,
                        style = AppTypography.caption
                    )
                } else {
                    // The city is used only when metaDetail is null, and nothing follows metaText
                    // when the location or its city is also null.
                    val cityName = incident.location?.city
                    if (cityName != null) {
                        Text(
                            text = "•",
                            color = AppColors.textSecondary,
                            style = AppTypography.caption
                        )
                        Text(
                            text = cityName,
                            color = AppColors.textSecondary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTypography.caption
                        )
                    }
                }

                // Video icon (when video exists)
                if (incident.hasVideo) {
                    // This spacer adds to the row's spacedBy gap, so the video icon sits further
                    // from the text than the other items do.
                    Spacer(modifier = Modifier.width(AppSpacing.spacingSmall))
                    Icon(
                        painter = painterResource(id = R.drawable.ic_video),
                        contentDescription = stringResource(R.string.has_video_cd),
                        modifier = Modifier.size(AppSpacing.iconSizeSmall),
                        tint = AppColors.iconTint
                    )
                }
            }
        }
    }
}

/**
 * Row showing the latest update and how long ago it was made.
 */
@Composable
private fun UpdatedTimeRow(
    severityText: String,
    updatedTimeAgo: String
) {
    // The left column has the same timelineWidth as the icon column above, so the short line
    // segment and dot stay centered under the card's timeline.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.spacingMedium)
    ) {
        Column(
            modifier = Modifier.width(AppSpacing.timelineWidth),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Timeline line segment
            Box(
                modifier = Modifier
                    .height(AppSpacing.spacingSmall)
                    .width(AppSpacing.timelineLineWidth)
                    .background(
                        color = backgroundColor,
                        shape = RoundedCornerShape(AppSpacing.timelineLineCornerRadius)
                    )
            )
            // The gap between the line segment and the dot separates the dot from the line coming
            // down from the row above.
            Spacer(modifier = Modifier.height(AppSpacing.spacingSmall))

            // Timeline dot
            ColoredDot(
                color = dotColor
            )
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = severityText,
                color = AppColors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = AppTypography.title
            )
            Spacer(Modifier.height(AppSpacing.spacingSmall))
            // The time-ago text is inserted into the updated_time_ago string resource as its
            // format argument.
            Text(
                text = stringResource(R.string.updated_time_ago, updatedTimeAgo),
                color = AppColors.textSecondary,
                style = AppTypography.caption
            )
        }
    }
}

/**
 * Round colored dot.
 */
@Composable
private fun ColoredDot(
    color: Color,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied before the size and background, so alignment and padding
    // from the caller position the dot without changing its size.
    Box(
        modifier = modifier
            .size(AppSpacing.dotSize)
            .background(
                color = color,
                shape = CircleShape
            )
    )
}

/**
 * Timeline icon for an incident category; level 5 uses the highlighted colors.
 */
@Composable
private fun TimelineIcon(
    category: String,
    modifier: Modifier = Modifier,
    level: Int
) {
    // This local class exists only inside this function and pairs a drawable resource id with a
    // background color for each category branch.
    data class IconConfig(val icon: Int, val background: Color)

    val configBackground = Color(0xFFF5F5F5)

    // Icon by category
    val config = when (category.lowercase()) {
        // Transportation & Crashes
        "accident", "traffic" -> IconConfig(R.drawable.ic_traffic, configBackground)

        // Weather & Natural Disasters
        "weather", "severe weather" -> IconConfig(R.drawable.ic_scout_threat, configBackground)
        "natural disasters", "natural disaster" -> IconConfig(R.drawable.ic_scout_threat, configBackground)

        // Public Safety
        "emergency medical", "medical" -> IconConfig(R.drawable.ic_scout_medical, configBackground)
        "threats", "threat", "active threats" -> IconConfig(R.drawable.ic_scout_threat, configBackground)
        "gathering", "gatherings", "crowd" -> IconConfig(R.drawable.ic_scout_gatherings, configBackground)
        "hazardous materials", "hazmat", "hazardous" -> IconConfig(R.drawable.ic_scout_hazmat, configBackground)
        "public disruption", "disruption" -> IconConfig(R.drawable.ic_scout_megaphone, configBackground)
        "property", "property crime" -> IconConfig(R.drawable.ic_scout_property, configBackground)
        "police", "safety", "public safety", "public safety alerts" -> IconConfig(R.drawable.ic_scout_siren, configBackground)

        // Fire
        "fire" -> IconConfig(R.drawable.ic_scout_fire, configBackground)

        // Crime
        "crime", "violent crime", "violent" -> IconConfig(R.drawable.ic_scout_weapon, configBackground)

        // Utilities
        "power", "infrastructure", "utilities" -> IconConfig(R.drawable.ic_scout_infrastructure, configBackground)

        // Default
        else -> IconConfig(R.drawable.ic_scout_hazmat, configBackground)
    }

    // Only level 5 gets the highlight background and tint. Every other level, including 4 or 6,
    // gets the default colors. This local backgroundColor shadows the file-level one inside this
    // function.
    val backgroundColor = if (level == 5) AppColors.highlightBackground else Color(0xFFECEEF4)
    val iconColor = if (level == 5) AppColors.highlightIconTint else AppColors.iconTint

    Box(
        modifier = modifier
            .size(AppSpacing.timelineWidth)
            .background(
                color = backgroundColor,
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // The raw category string, not its lowercased form, goes into the content description.
        Icon(
            painter = painterResource(id = config.icon),
            contentDescription = stringResource(R.string.incident_category_cd, category),
            modifier = Modifier.size(AppSpacing.iconSizeMedium),
            tint = iconColor
        )
    }
}

/**
 * Draws a row holding just a short timeline line segment, iconSizeSmall tall and centered in a
 * timelineWidth column, followed by empty space that takes the rest of the width.
 */
@Composable
private fun LoadingItem() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.spacingMedium)
    ) {
        Box(
            modifier = Modifier
                .height(AppSpacing.iconSizeSmall)
                .width(AppSpacing.timelineWidth),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .width(AppSpacing.timelineLineWidth)
                    .fillMaxHeight()
                    .background(
                        color = backgroundColor,
                        shape = RoundedCornerShape(AppSpacing.timelineLineCornerRadius)
                    )
            )
        }
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Row showing how many more updates the incident has.
 */
@Composable
private fun MoreUpdatesRow(
    moreCount: Int,
) {
    // As in IncidentCardContent, the intrinsic height lets the left column's line stretch to the
    // height of the text beside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.spacingMedium)
    ) {
        Box(
            modifier = Modifier
                .width(AppSpacing.timelineWidth)
                .fillMaxHeight()
        ) {
            // The line fills the whole row height, centered in the column, so it connects with the
            // line above and the row below. The dot that follows is drawn on top of it because it
            // comes later in the Box.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxHeight()
                    .width(AppSpacing.timelineLineWidth)
                    .background(
                        color = backgroundColor,
                        shape = RoundedCornerShape(AppSpacing.timelineLineCornerRadius)
                    )
            )
            ColoredDot(
                color = dotColor,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = AppSpacing.spacingSmall)
            )
        }

        // moreCount is the full update count, and one is subtracted here. For example, 3 updates
        // shows "2 updates".
        Text(
            text = "${moreCount - 1} updates",
            color = AppColors.textPrimary,
            fontWeight = FontWeight.Medium,
            style = AppTypography.title,
            modifier = Modifier
                .weight(1f)
                .padding(top = AppSpacing.spacingSmall),
        )
    }
}

/**
 * This color is shared by the timeline line segments in all rows that draw one.
 */
private val backgroundColor = Color(0xFFD5D8DD)
/**
 * This color fills the dots in UpdatedTimeRow and MoreUpdatesRow.
 */
private val dotColor = Color(0xFFECEEF4)
private val defaultValue = 0
