/*
 * Building blocks for a scout detail screen, drawn with Compose from the design system tokens:
 * small text pieces, a headline block, a metadata row, a divider and a vertical timeline.
 * TimelineList places a heading above one TimelineEventItem per event and marks only the final one
 * as last, which tells that item to end its rail at its node and to use a different bottom gap.
 * HeadlineSection builds on UppercaseText, and MetaRow builds on InlineText and Bullet, so style
 * changes in those pieces flow into the larger blocks.
 */
package com.dorrino.na.feature.scout.ui.screen.detail

import androidx.compose.foundation.background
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
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.theme.itemFontFamily
import com.dorrino.na.core.designsystem.theme.titleFontFamily
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.BodyTextBlock
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.BodyTextLabel
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.Heading
import com.dorrino.na.core.designsystem.tokens.migrateout.typography.Headline
import com.dorrino.na.core.designsystem.tokens.migrateout.typography.TypographyTokens
import com.dorrino.na.feature.scout.ui.screen.detail.state.TimelineEventUi
import com.wnep.localtv.R

/**
 * Converts the text to upper case before display, so callers pass it in normal case; Kotlin's
 * uppercase() uses locale-invariant rules, so the result does not depend on the device language.
 * The style and color are fixed, and only the modifier can be changed.
 */
@Composable
fun UppercaseText(
    text: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = text.uppercase(),
        style = AppTypography.overline,
        color = AppColors.textSecondary,
        modifier = modifier
    )
}

/**
 * Wraps BodyTextLabel and fixes its color to the secondary text color; all other styling comes
 * from BodyTextLabel.
 */
@Composable
fun BodyText(
    text: String,
    modifier: Modifier = Modifier
) {
    BodyTextLabel(
        text = text,
        color = AppColors.textSecondary,
        modifier = modifier
    )
}

/**
 * Stacks the section label, upper-cased by UppercaseText, above the headline, with stackGap
 * between them and both aligned to the start edge.
 */
@Composable
fun HeadlineSection(
    section: String,
    headline: String,
    modifier: Modifier = Modifier
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(AppSpacing.stackGap),
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        UppercaseText(text = section)
        // The first and second values of the same title token pair supply the font size and the
        // line height, and the headline is capped at five lines.
        Headline(
            text = headline,
            fontSize = TypographyTokens.Headline.title.first,
            lineHeight = TypographyTokens.Headline.title.second,
            fontWeight = TypographyTokens.Weight.title,
            fontFamily = titleFontFamily,
            color = AppColors.textPrimary,
            modifier = Modifier,
            maxLines = 5,
            overflow = 3
        )
    }
}

/**
 * timeAgo is always shown, while reporters and location each appear only when non-empty. Each
 * optional part brings its own leading bullet, so a bullet only ever sits before a shown part. For
 * example, with reporters empty and location set, the row reads timeAgo • location, with metaGap
 * between every piece.
 */
@Composable
fun MetaRow(
    timeAgo: String,
    reporters: String,
    location: String,
    modifier: Modifier = Modifier
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.metaGap),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        InlineText(text = timeAgo)
        if (reporters.isNotEmpty()) {
            Bullet()
            InlineText(text = reporters)
        }
        if (location.isNotEmpty()) {
            Bullet()
            InlineText(text = location)
        }
    }
}

/**
 * MetaRow places this separator dot before each optional part, in the same secondary color as the
 * text around it.
 */
@Composable
fun Bullet() {
    BodyTextLabel(
        text = "•",
        modifier = Modifier,
        color = AppColors.textSecondary
    )
}

/**
 * maxLines = 1 keeps each metadata piece on a single line, so the row keeps the height of one
 * line.
 */
@Composable
fun InlineText(text: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.inlineGap),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BodyTextLabel(
            text = text,
            color = AppColors.textSecondary,
            maxLines = 1
        )
    }
}

/**
 * Takes its color from the Material theme's outlineVariant rather than from AppColors, so it
 * follows the active color scheme.
 */
@Composable
fun SectionDivider(modifier: Modifier = Modifier) {
    Divider(
        color = MaterialTheme.colorScheme.outlineVariant,
        thickness = AppSpacing.hairline,
        modifier = modifier
    )
}

/**
 * Draws one timeline entry as a rail column beside a content column. The row's height is set to
 * its minimum intrinsic height, so the rail's fillMaxHeight resolves to the height of the content;
 * without that, the rail could not stretch to match the text. The rail holds a node circle and,
 * unless isLast, a line that fills the rest of the entry's height.
 */
@Composable
fun TimelineEventItem(
    event: TimelineEventUi,
    isLast: Boolean,
    modifier: Modifier = Modifier
) {
    // This is the width of the rail line. The node circle's diameter is twice railInset, and the
    // rail box is also padded down by railInset.
    val lineThickness = AppSpacing.lineWidth

    // outer row with two columns: left column for the rail, right column for content
    Row(
        modifier = modifier.height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // left rail column
        Box(
            modifier = Modifier
                .padding(top = AppSpacing.railInset)
                .width(AppSpacing.railWidth)
                .fillMaxHeight(),
            contentAlignment = Alignment.TopCenter
        ) {
            // vertical rail line
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // node circle at top
                Box(
                    modifier = Modifier
                        .size(AppSpacing.railInset * 2)
                        .background(AppColors.timelineNode, CircleShape)
                )

                // The last entry draws no line, so the rail ends at its node.
                if (!isLast) {
                    Spacer(modifier = Modifier.height(AppSpacing.stackGap))
                    // weight(1f) makes the line take all the height left in the rail column after
                    // the node and the stackGap spacer, and clipping to CircleShape rounds its
                    // ends.
                    Spacer(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .weight(1f)
                            .width(lineThickness)
                            .clip(CircleShape)
                            .background(AppColors.timelineRail)
                    )
                }
            }
        }

        // content column
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = AppSpacing.railInset, bottom = if (isLast) AppSpacing.listGap else AppSpacing.itemGap),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Shows the event title with the item-level font tokens, capped at five lines.
            Headline(
                text = event.title,
                fontSize = TypographyTokens.Headline.item.first,
                lineHeight = TypographyTokens.Headline.item.second,
                fontWeight = TypographyTokens.Weight.item,
                fontFamily = itemFontFamily,
                color = AppColors.textPrimary,
                modifier = Modifier,
                maxLines = 5,
                overflow = 2
            )
            Spacer(modifier = Modifier.height(AppSpacing.inlineGap))
            // Shows the description below the title, separated from it by inlineGap, in the
            // secondary color.
            BodyTextBlock(
                text = event.description,
                color = AppColors.textSecondary
            )
        }
    }
}

/**
 * Renders a heading, then one entry per event in list order. An empty list shows only the heading.
 */
@Composable
fun TimelineList(
    items: List<TimelineEventUi>,
    modifier: Modifier = Modifier
) {
    Column(
        verticalArrangement =Arrangement.spacedBy(AppSpacing.listGap),
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // This bottom padding adds to the column's listGap spacing, so the space under the heading
        // is headingGap plus listGap.
        Heading(
            text = stringResource(R.string.timeline),
            color = AppColors.textPrimary,
            modifier = Modifier.padding(bottom = AppSpacing.headingGap)
        )
        // Only the entry whose index equals lastIndex is marked last. With three events, lastIndex
        // is 2, so the third entry drops its rail line and gets listGap as bottom padding instead
        // of itemGap.
        items.forEachIndexed { index, event ->
            TimelineEventItem(
                event = event,
                isLast = index == items.lastIndex,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
