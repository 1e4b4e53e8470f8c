/*
 * Renders the action controls beside a video: a cast button shown only when allowed, a mute
 * toggle, a suggest button with a dropdown, and a More button that opens a bottom sheet.
 * VideoActionBar owns the suggest-menu flag and the cast tooltip state, and lays VideoActionSheet
 * out as a row when compact or as a column otherwise. It passes the flag down together with a
 * setter, so SuggestMenu can close itself. The buttons only report user intent through callbacks;
 * mute and suggest state come back in through VideoUiState on the next recomposition. A cast click
 * first dismisses the tooltip, then forwards the Activity captured during composition.
 */
package com.dorrino.na.core.ui.components.verticalvideo.components

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import com.dorrino.na.core.designsystem.components.custom.ActionCircle
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.ui.components.vizbee.CastTooltipLayout
import com.dorrino.na.core.ui.components.vizbee.VizbeeUtils
import com.dorrino.na.core.ui.components.vizbee.rememberCastTooltipState
import com.dorrino.na.core.ui.components.vizbee.rememberWifiConnected
import com.dorrino.na.core.ui.viewmodel.video.SuggestState
import com.dorrino.na.core.ui.viewmodel.video.VideoUiState
import com.wnep.localtv.R

/**
 * Action buttons of the video action bar: Cast, Mute, Suggest (with its menu) and More.
 */
@Composable
fun VideoActionSheet(
    state: VideoUiState,
    aspectRatio: String?,
    isWifiConnected: Boolean,
    allowCast: Boolean,
    onCast: (Activity?) -> Unit,
    onToggleMute: () -> Unit,
    suggestMenuExpanded: Boolean,
    onSuggestMenuExpandedChange: (Boolean) -> Unit,
    onSuggestMore: () -> Unit,
    onSuggestLess: () -> Unit,
    onUndoSuggest: () -> Unit,
    onMenuAction: (MenuAction) -> Unit
) {
    val isMuted = state.isMuted
    val volumeOffPainter = painterResource(R.drawable.ic_volume_off)
    val volumeOnPainter = painterResource(R.drawable.ic_volume_on)
    val suggestState = state.suggestState
    // Muted shows the "volume off" icon
    val mutePainter = if (isMuted) volumeOffPainter else volumeOnPainter
    // Holds the Activity read during composition, because the click lambda runs outside
    // composition and cannot read LocalContext; it stays null until the cast button is first
    // composed, or if the context is not an Activity.
    val castActivity = remember { mutableStateOf<Activity?>(null) }

    // The when covers all three SuggestState values, so the icon always reflects the current
    // suggestion.
    val suggestPainter = when (suggestState) {
        SuggestState.None -> painterResource(R.drawable.ic_thumbsupdown_white)
        SuggestState.More -> painterResource(R.drawable.ic_thumbsup_selected_white)
        SuggestState.Less -> painterResource(R.drawable.ic_thumbsdown_selected_white)
    }
    // Only a chosen suggestion gets its own description; None falls back to the generic one.
    val suggestDescription = when (suggestState) {
        SuggestState.More -> stringResource(R.string.cd_suggest_more_selected)
        SuggestState.Less -> stringResource(R.string.cd_suggest_less_selected)
        else -> stringResource(R.string.cd_suggest)
    }

    // Used by the cast, mute and suggest icons; the More and Share icons keep their natural size.
    val iconModifier = Modifier.size(AppSpacing.actionIconSize)

    // Vertical (9:16) videos never offer casting
    if (aspectRatio != null && aspectRatio != "9:16" && isWifiConnected && allowCast) {
        ActionCircle(
            onClick = { onCast(castActivity.value) },
            contentDescription = "Cast to tv"
        ) {
            val context = LocalContext.current
            // SideEffect runs after each successful composition, so the holder is filled before
            // any click can reach onCast; the safe cast leaves it null for a non-Activity context.
            SideEffect { castActivity.value = context as? Activity }
            Image(
                painter = painterResource(R.drawable.ic_tv),
                contentDescription = null,
                modifier = iconModifier
            )
        }
    }

    ActionCircle(
        onClick = onToggleMute,
        contentDescription = if (isMuted) "Unmute" else "Mute"
    ) {
        Image(painter = mutePainter, contentDescription = null, modifier = iconModifier)
    }

    // The Box makes the suggest button the anchor that the DropdownMenu positions itself against.
    Box {
        // Clicking only opens the menu; the actual choice is made inside SuggestMenu.
        ActionCircle(
            onClick = { onSuggestMenuExpandedChange(true) },
            contentDescription = suggestDescription
        ) {
            Image(painter = suggestPainter, contentDescription = null, modifier = iconModifier)
        }
        SuggestMenu(
            suggestMenuExpanded,
            state.suggestState,
            { onSuggestMenuExpandedChange(false) },
            onSuggestMore,
            onSuggestLess,
            onUndoSuggest
        )
    }

    MoreMenu(state.userVideoSpeed, state.isCaptionsEnabled, state.areControlsVisible, onMenuAction)
}

@Composable
fun MoreMenu(
    playbackSpeed: Float,
    captionsEnabled: Boolean,
    autoplayEnabled: Boolean,
    onMenuAction: (MenuAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // A local open flag, so the bar does not track this sheet; the sheet's dismiss lambda resets
    // it to false.
    val showMenuState = remember { mutableStateOf(false) }
    val moreIcon = painterResource(R.drawable.ic_more)
    ActionCircle(
        onClick = { showMenuState.value = true },
        contentDescription = "Menu"
    ) {
        Image(painter = moreIcon, contentDescription = null)
    }
    // The sheet exists in composition only while the flag is true, so closing it removes it
    // entirely.
    if (showMenuState.value) {
        VideoActionBottomSheet(
            playbackSpeed,
            captionsEnabled,
            autoplayEnabled,
            { showMenuState.value = false },
            onMenuAction
        )
    }
}

@Composable
fun ShareButton(
    onShare: () -> Unit,
    modifier: Modifier
) {
    val shareIcon = painterResource(R.drawable.ic_share)
    // Unlike the other buttons here, this one applies the caller's modifier.
    ActionCircle(
        modifier = modifier,
        onClick = onShare,
        contentDescription = "Share"
    ) {
        Image(painter = shareIcon, contentDescription = null)
    }
}

@Composable
fun SuggestMenu(
    expanded: Boolean,
    suggestState: SuggestState,
    onDismiss: () -> Unit,
    onSuggestMore: () -> Unit,
    onSuggestLess: () -> Unit,
    onUndoSuggest: () -> Unit
) {
    val shape = RoundedCornerShape(AppSpacing.menuCornerRadius)
    // The Y offset is negated, so a positive menuOffsetY shifts the menu upward from its anchor.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismiss,
        modifier = Modifier
            .width(AppSpacing.menuWidth)
            .border(
                AppSpacing.menuBorderWidth,
                AppColors.menuBorder,
                RoundedCornerShape(AppSpacing.menuCornerRadius)
            ),
        offset = DpOffset(AppSpacing.menuOffsetX, -AppSpacing.menuOffsetY),
        shape = shape,
        containerColor = AppColors.menuBackground
    ) {
        // With no suggestion yet, the menu offers more or less; once one is set, only Undo is
        // offered, so the user cannot pick a second choice on top of the first.
        if (suggestState == SuggestState.None) {
            ActionMenuItem(R.drawable.ic_thumbsup_selected_white, "Suggest more") {
                // Each item closes the menu before firing its action, so the expanded flag in
                // VideoActionBar is reset whatever the callback does.
                onDismiss()
                onSuggestMore()
            }
            ActionMenuItem(R.drawable.ic_thumbsdown_selected_white, "Suggest less") {
                onDismiss()
                onSuggestLess()
            }
        } else {
            ActionMenuItem(R.drawable.ic_thumbsupdown_white, "Undo") {
                onDismiss()
                onUndoSuggest()
            }
        }
    }
}

@Composable
fun ActionMenuItem(
    iconRes: Int,
    label: String,
    onClick: () -> Unit
) {
    // The min height keeps every row at least menuItemHeight tall; the icon has no description
    // because the label text carries the meaning.
    DropdownMenuItem(
        text = { Text(label) },
        onClick = onClick,
        modifier = Modifier.heightIn(min = AppSpacing.menuItemHeight),
        leadingIcon = { Icon(painter = painterResource(iconRes), contentDescription = null) }
    )
}

@Composable
fun VideoActionBar(
    modifier: Modifier,
    state: VideoUiState,
    aspectRatio: String?,
    isActive: Boolean,
    allowCast: Boolean,
    isVisible: Boolean,
    hideCastPrompt: Boolean,
    onCast: (Activity?) -> Unit,
    onToggleMute: () -> Unit,
    onSuggestMore: () -> Unit,
    onSuggestLess: () -> Unit,
    onUndoSuggest: () -> Unit,
    onMenuAction: (MenuAction) -> Unit,
    isCompact: Boolean
) {
    // Shared by both layouts; it lives here so the setter passed down can close the menu after a
    // choice.
    val suggestMenuExpanded = remember { mutableStateOf(false) }
    val isWifiConnected = rememberWifiConnected()
    val context = LocalContext.current
    val density = LocalDensity.current
    // Cast availability is read once at first composition and refreshed only by the LaunchedEffect
    // below.
    val castAvailable = remember { mutableStateOf(VizbeeUtils.isCastAvailable(context)) }

    // Every condition must hold. With aspectRatio "16:9" and all flags true, the prompt is
    // requested; with "9:16" or null it never is.
    val showCastPrompt = castAvailable.value && isWifiConnected && allowCast && isVisible && !hideCastPrompt &&
        isActive && aspectRatio != null && aspectRatio != "9:16"
    val castTooltipState = rememberCastTooltipState(showCastPrompt)
    // Restarts each time the tooltip's visibility flips, re-reading cast availability so
    // showCastPrompt follows later changes.
    LaunchedEffect(castTooltipState.isVisible) {
        castAvailable.value = VizbeeUtils.isCastAvailable(context)
    }

    Box(modifier) {
        // Compact mode lays the buttons out as a horizontal row along the bottom; otherwise they
        // form a vertical column inset from the end.
        if (isCompact) {
            Row(
                modifier = Modifier.padding(bottom = AppSpacing.compactBottomPadding),
                horizontalArrangement = Arrangement.spacedBy(AppSpacing.actionSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                VideoActionSheet(
                    state,
                    aspectRatio,
                    isWifiConnected,
                    allowCast,
                    { activity ->
                        castTooltipState.dismiss()
                        // The tooltip is dismissed before forwarding, so it does not linger over
                        // the bar once casting starts.
                        onCast(activity)
                    },
                    onToggleMute,
                    suggestMenuExpanded.value,
                    { expanded -> suggestMenuExpanded.value = expanded },
                    onSuggestMore,
                    onSuggestLess,
                    onUndoSuggest,
                    onMenuAction
                )
            }
        } else {
            Column(
                modifier = Modifier.padding(end = AppSpacing.actionSpacing, bottom = AppSpacing.bottomPadding),
                verticalArrangement = Arrangement.spacedBy(AppSpacing.actionSpacing),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                VideoActionSheet(
                    state,
                    aspectRatio,
                    isWifiConnected,
                    allowCast,
                    { activity ->
                        castTooltipState.dismiss()
                        // Same ordering as the compact branch: dismiss the tooltip, then cast.
                        onCast(activity)
                    },
                    onToggleMute,
                    suggestMenuExpanded.value,
                    { expanded -> suggestMenuExpanded.value = expanded },
                    onSuggestMore,
                    onSuggestLess,
                    onUndoSuggest,
                    onMenuAction
                )
            }
        }

        // At draw time this re-checks permission, suppression, Wi-Fi and aspect ratio alongside
        // the tooltip state's own flag; cast availability, isVisible and isActive are not
        // re-checked here.
        if (castTooltipState.isVisible && allowCast && !hideCastPrompt && isWifiConnected &&
            aspectRatio != null && aspectRatio != "9:16"
        ) {
            CastTooltipLayout(
                Modifier
                    .align(if (isCompact) Alignment.BottomEnd else Alignment.TopEnd)
                    .layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints)
                        // The spacing is converted to pixels with the density captured when
                        // VideoActionBar composed.
                        val spacing = with(density) { AppSpacing.actionSpacing.roundToPx() }
                        layout(placeable.width, placeable.height) {
                            // The tooltip is shifted by one action spacing: up when compact
                            // (bottom-end anchor), left otherwise (top-end anchor). Its reported
                            // size is unchanged, so the Box layout is unaffected. With 8dp spacing
                            // at density 2, the compact placement is (0, -16) px.
                            if (isCompact) placeable.place(0, -spacing) else placeable.place(-spacing, 0)
                        }
                    },
                isCompact
            )
        }
    }
}
