/*
 * Shows snackbars from a SnackbarHostState in the app's style. A caller wraps an AppSnackbarData
 * in AppSnackBarVisuals and passes it to showSnackbar; the host unwraps it to draw the icon,
 * message colour and action. Any other visuals are rebuilt as a plain AppSnackbarData holding only
 * the message and the action label. The action button runs the data's own callback, then completes
 * the host's action result.
 */
package com.dorrino.na.core.designsystem.components.snackbar

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarVisuals
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography

/**
 * What one snackbar shows: its message, an optional icon (a vector [icon] or a drawable [iconRes],
 * tinted [iconTint] on an optional [iconBackground] circle), and an optional action.
 */
data class AppSnackbarData(
    val message: String,
    val icon: ImageVector? = null,
    @DrawableRes val iconRes: Int? = null,
    val iconTint: Color? = null,
    val iconBackground: Color? = null,
    val messageColor: Color? = null,
    val actionLabel: String? = null,
    val onAction: (() -> Unit)? = null,
)

/** Hands an [AppSnackbarData] to a [SnackbarHostState]; [AppSnackbar] draws it. */
data class AppSnackBarVisuals(val data: AppSnackbarData) : SnackbarVisuals {
    /**
     * message and actionLabel read through to data, so the host and the drawn snackbar use the
     * same values.
     */
    override val message: String get() = data.message
    override val actionLabel: String? get() = data.actionLabel
    /**
     * These visuals never add a close button, and they always ask the host for the short duration.
     */
    override val withDismissAction: Boolean get() = false
    override val duration: SnackbarDuration get() = SnackbarDuration.Short
}

/** The app's snackbar host: icon, message and action as the [AppSnackBarVisuals] ask, plain text otherwise. */
@Composable
fun AppSnackbar(hostState: SnackbarHostState, modifier: Modifier = Modifier) {
    // The cast fails for snackbars shown with plain showSnackbar arguments, so those fall back to
    // data with no icon, colours or onAction.
    SnackbarHost(hostState = hostState, modifier = modifier) { snackbarData ->
        val data = (snackbarData.visuals as? AppSnackBarVisuals)?.data
            ?: AppSnackbarData(message = snackbarData.visuals.message, actionLabel = snackbarData.visuals.actionLabel)
        // The action stays null when there is no actionLabel, which leaves the Snackbar with no
        // action slot.
        Snackbar(
            modifier = Modifier.padding(horizontal = AppSpacing.medium),
            shape = RoundedCornerShape(AppSpacing.cornerRadius),
            containerColor = AppColors.tooltipBackground,
            contentColor = AppColors.snackbarText,
            action = data.actionLabel?.let { label ->
                {
                    // onAction runs before performAction, so the caller's callback fires first;
                    // then the host dismisses the snackbar and showSnackbar returns
                    // ActionPerformed.
                    TextButton(onClick = {
                        data.onAction?.invoke()
                        snackbarData.performAction()
                    }) {
                        Text(text = label, color = AppColors.snackbarText, style = AppTypography.action)
                    }
                }
            },
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(AppSpacing.small)) {
                SnackbarIcon(data)
                Text(
                    text = data.message,
                    color = data.messageColor ?: AppColors.snackbarText,
                    style = AppTypography.body,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

@Composable
private fun SnackbarIcon(data: AppSnackbarData) {
    // A missing iconTint falls back to the snackbar text colour, so the icon matches the default
    // message.
    val tint = data.iconTint ?: AppColors.snackbarText
    // The circle is drawn only when iconBackground is set, but the padding applies either way and
    // gives the circle a margin around the icon.
    val background = data.iconBackground?.let { Modifier.background(it, CircleShape) } ?: Modifier
    Box(modifier = background.padding(AppSpacing.extraSmall), contentAlignment = Alignment.Center) {
        // icon is checked before iconRes, so a vector wins when both are set. With neither set,
        // the box stays empty but still takes its padding.
        when {
            data.icon != null -> Icon(data.icon, contentDescription = null, tint = tint, modifier = Modifier.size(AppSpacing.iconSizeSmall))
            data.iconRes != null -> Icon(painterResource(data.iconRes), contentDescription = null, tint = tint, modifier = Modifier.size(AppSpacing.iconSizeSmall))
        }
    }
}
