/*
 * Draws a full-width overlay with a circular close button at the top-start and a circular share
 * button at the top-end. In compact mode the overlay uses fixed token padding. Otherwise it is
 * pushed down only by the status bar height, read from Compose window insets and converted to dp.
 * Close does not act on its own; it hands vmKey, parentEntry and backLabel to the caller's
 * onFullscreenClick. Share builds a plain-text send intent from the title and subtitle and
 * launches it through a chooser from the current context.
 */
package com.dorrino.na.core.ui.components.livestream.components

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavBackStackEntry
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.wnep.localtv.R

/**
 * Top bar: close button and share button, padded below the status bar when not compact.
 */
@Composable
fun LivestreamTopButtons(
    onFullscreenClick: (String, NavBackStackEntry, String?) -> Unit,
    isCompact: Boolean,
    title: String?,
    subtitle: String?,
    backLabel: String?,
    parentEntry: NavBackStackEntry,
    vmKey: String,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // The status bar inset in pixels, from Compose's observable insets, so the padding updates
    // once the view receives them.
    val insetsSystemWindow: Int = WindowInsets.statusBars.getTop(density)
    // Converts the pixel inset with the current density. For example, 63 px at density 2.625 gives
    // 24 dp.
    val topDp = with(density) { insetsSystemWindow.toDp() }

    // The compact branch ignores the status bar entirely and sets start, top and end from tokens.
    val positionPadding =
        if (isCompact) {
            PaddingValues(
                start = AppSpacing.compactHorizontalPadding,
                top = AppSpacing.compactTopPadding,
                end = AppSpacing.compactHorizontalPadding,
            )
        } else {
            // In the non-compact case only the top edge is padded, leaving start and end at zero.
            PaddingValues(top = topDp)
        }
    // The box spans the full width so the two button boxes inside can align to TopStart and
    // TopEnd.
    Box(
        modifier =
            Modifier
                .fillMaxWidth(1f)
                .padding(positionPadding),
    ) {

        // Close button (top-left)
        Box(
            modifier =
                Modifier
                    .padding(start = AppSpacing.topButtonInset, top = AppSpacing.topButtonInset)
                    .align(Alignment.TopStart)
                    .size(AppSpacing.topButtonSize)
                    .clip(CircleShape)
                    .background(AppColors.playerButtonBackground)
                    .clickable {
                        // The close tap only forwards its three values to the caller. Any
                        // navigation or fullscreen change happens in that callback.
                        onFullscreenClick(vmKey, parentEntry, backLabel)
                    },
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier.size(AppSpacing.iconSize),
                tint = AppColors.playerIcon,
            )
        }

        // Share button (top-right)
        Box(
            modifier =
                Modifier
                    .padding(end = AppSpacing.topButtonInset, top = AppSpacing.topButtonInset)
                    .align(Alignment.TopEnd)
                    .size(AppSpacing.topButtonSize)
                    .clip(CircleShape)
                    .background(AppColors.playerButtonBackground)
                    .clickable {
                        // The intent is built fresh on each tap, so it uses the title and subtitle
                        // from the latest composition.
                        val shareIntent =
                            Intent().apply {
                                action = Intent.ACTION_SEND
                                // The share text keeps only non-null, non-blank parts, joined with
                                // " - ". For example, title "News" with subtitle null gives
                                // "News". Title "News" with subtitle "Live" gives "News - Live".
                                // Both blank gives an empty string.
                                putExtra(
                                    Intent.EXTRA_TEXT,
                                    listOfNotNull(title, subtitle).filter(String::isNotBlank).joinToString(" - "),
                                )
                                // The text/plain MIME type limits the chooser to apps that accept
                                // plain text.
                                type = "text/plain"
                            }
                        // createChooser makes Android show the app picker each time instead of
                        // using a remembered default handler.
                        context.startActivity(
                            Intent.createChooser(shareIntent, "Share via"),
                        )
                    },
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_share),
                contentDescription = null,
                modifier = Modifier.size(AppSpacing.iconSize),
                tint = AppColors.playerIcon,
            )
        }
    }
}
