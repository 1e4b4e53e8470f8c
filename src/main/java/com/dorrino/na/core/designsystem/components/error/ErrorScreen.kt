/*
 * Composables that render full-screen error states as a centered column of icon, heading, message
 * and button. ErrorScreen is the base layout. NoStoriesError, SomethingWentWrongError and
 * PageLoadError fill it with string and drawable resources and pass the caller's click handler
 * straight through. ErrorScreenWithBackground paints its own background and shows a retry button
 * only when a retry callback is given. It also layers a close button at the top start corner only
 * when a close callback is given. Nothing here holds state, and every text is resolved from
 * resources during composition.
 */
package com.dorrino.na.core.designsystem.components.error

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.zIndex
import com.dorrino.na.core.designsystem.components.button.PrimaryOutlinedButton
import com.dorrino.na.core.designsystem.theme.interFamily
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.HeadingLarge
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.HeadingSmall
import com.wnep.localtv.R

/**
 * Always shows the button. The default buttonText is resolved with stringResource when the caller
 * omits it, which works because defaults are evaluated inside the composable call. The icon's
 * content description reuses the title.
 */
@Composable
fun ErrorScreen(
    title: String,
    message: String,
    @DrawableRes icon: Int,
    buttonText: String = stringResource(R.string.try_again),
    onClick: () -> Unit
) {
    // Filling the whole size and centering vertically places the block in the middle of whatever
    // space the caller gives it.
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = title,
            modifier = Modifier.padding(bottom = AppSpacing.medium)
                .size(AppSpacing.iconSize)
        )

        HeadingLarge(title)

        // The horizontal padding keeps the centered, wrapping message away from the screen edges.
        // The medium top and bottom padding separate it from the heading above and the button
        // below.
        Text(
            text = message,
            modifier = Modifier.padding(
                start = AppSpacing.horizontal,
                top = AppSpacing.medium,
                end = AppSpacing.horizontal,
                bottom = AppSpacing.medium
            ),
            color = AppColors.text,
            fontSize = AppFontSize.body,
            fontWeight = FontWeight.Normal,
            fontFamily = interFamily,
            textAlign = TextAlign.Center,
            lineHeight = AppFontSize.bodyLineHeight
        )

        // The small top padding is added to the message's medium bottom padding, so the gap above
        // the button is small plus medium.
        PrimaryOutlinedButton(
            buttonText,
            modifier = Modifier.padding(
                top = AppSpacing.small
            ),
            onClick = onClick
        )
    }
}

/**
 * ErrorScreen with background color and optional close button.
 */
@Composable
fun ErrorScreenWithBackground(
    title: String,
    message: String,
    @DrawableRes icon: Int,
    iconDescription: String = title,
    backgroundColor: Color = AppColors.background,
    onRetry: (() -> Unit)? = null,
    onClose: (() -> Unit)? = null
) {
    // The outer Box paints the background across the full screen and lets the close button sit
    // over the centered column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(icon),
                contentDescription = iconDescription,
                modifier = Modifier
                    .padding(bottom = AppSpacing.medium)
                    .size(AppSpacing.iconSize),
                tint = AppColors.iconTint
            )

            // Differs from ErrorScreen by using the smaller heading, secondary text color and
            // tinted icon.
            HeadingSmall(title)

            Text(
                text = message,
                modifier = Modifier.padding(
                    start = AppSpacing.horizontal,
                    top = AppSpacing.medium,
                    end = AppSpacing.horizontal,
                    bottom = AppSpacing.medium
                ),
                color = AppColors.textSecondary,
                fontSize = AppFontSize.body,
                fontWeight = FontWeight.Normal,
                fontFamily = interFamily,
                textAlign = TextAlign.Center,
                lineHeight = AppFontSize.bodyLineHeight
            )

            // The retry label is always the try_again string, because this variant takes no button
            // text. If both callbacks are null, the screen has no controls at all.
            if (onRetry != null) {
                PrimaryOutlinedButton(
                    stringResource(R.string.try_again),
                    modifier = Modifier.padding(
                        top = AppSpacing.small
                    ),
                    onClick = onRetry,
                    borderColor = AppColors.buttonBorder
                )
            }
        }

        // Close button overlay
        if (onClose != null) {
            // Padding comes before size, so the size applies to the circle itself, which is offset
            // from the corner. Clip comes before background and clickable, so both the fill and
            // the press ripple are circular. zIndex(10f) keeps the button drawn above the column
            // that fills the same Box.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = AppSpacing.closeStart, top = AppSpacing.closeTop)
                    .zIndex(10f)
                    .size(AppSpacing.closeSize)
                    .clip(CircleShape)
                    .background(AppColors.closeBackground)
                    .clickable { onClose() },
                contentAlignment = Alignment.Center
            ) {
                // Centered in the circle by contentAlignment; the small spacing token doubles as
                // the glyph size.
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = stringResource(R.string.cd_close),
                    modifier = Modifier.size(AppSpacing.small),
                    tint = AppColors.iconTint
                )
            }
        }
    }
}

/**
 * The topic is passed as a format argument into the message string. The button text is overridden
 * to return_to_explore instead of the default.
 */
@Composable
fun NoStoriesError(topic: String, onClick: () -> Unit) {
    ErrorScreen(
        title = stringResource(R.string.nothing_here_right_now),
        message = stringResource(R.string.do_not_have_stories_message, topic),
        icon = R.drawable.ic_find_in_page,
        buttonText = stringResource(R.string.return_to_explore),
        onClick = onClick
    )
}

/**
 * Omits buttonText, so the button shows the default try_again label.
 */
@Composable
fun SomethingWentWrongError(onClick: () -> Unit) {
    ErrorScreen(
        title = stringResource(R.string.something_went_wrong),
        message = stringResource(R.string.unexpected_response_message),
        icon = R.drawable.ic_alert,
        onClick = onClick
    )
}

/**
 * Same layout with the no-internet icon; the button also keeps the default label.
 */
@Composable
fun PageLoadError(onClick: () -> Unit) {
    ErrorScreen(
        title = stringResource(R.string.unable_to_load_page),
        message = stringResource(R.string.check_internet_connection),
        icon = R.drawable.ic_no_internet,
        onClick = onClick
    )
}
