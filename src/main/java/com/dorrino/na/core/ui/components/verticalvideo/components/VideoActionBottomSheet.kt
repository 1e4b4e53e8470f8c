/*
 * Builds a black modal bottom sheet of video actions (report, share, optional caption settings,
 * optional playback speed) and a second sheet that lists playback speeds. Each action row forwards
 * a MenuAction to the caller, except the speed row, which only sets a local flag that composes
 * SpeedSheet. SpeedSheet passes the picked speed through onSelect and then calls onDismiss, which
 * clears that flag. The shared speedFormat renders speeds the same way in the speed row's trailing
 * text and in the speed list.
 */
package com.dorrino.na.core.ui.components.verticalvideo.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.ui.util.speedIconRes
import com.wnep.localtv.R

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * "0.#" keeps at most one fraction digit and drops a trailing zero, and US symbols force a dot
 * separator whatever the device locale, so 1.0f formats as "1" and 1.5f as "1.5", giving labels
 * "1x" and "1.5x".
 */
val speedFormat = DecimalFormat("0.#", DecimalFormatSymbols(Locale.US))

/**
 * skipPartiallyExpanded makes the sheet open fully rather than stopping at a half-height state,
 * and the empty dragHandle lambda means no handle is drawn.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun VideoActionBottomSheet(
    currentSpeed: Float,
    isClosedCaptionEnabled: Boolean,
    isPlayerControlsEnabled: Boolean,
    onDismiss: () -> Unit,
    onMenuAction: (MenuAction) -> Unit,
) {
    // remember keeps the flag across recompositions while this composable stays in the tree; the
    // speed row sets it and SpeedSheet's onDismiss clears it.
    var showSpeedSheet by remember { mutableStateOf(false) }
    // Only the top corners are rounded, and their radius reuses the horizontal padding token.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        shape = RoundedCornerShape(topStart = AppSpacing.horizontalPadding, topEnd = AppSpacing.horizontalPadding),
        containerColor = Color.Black,
        dragHandle = {},
    ) {
        val horizontalPadding = AppSpacing.horizontalPadding

        Column(modifier = Modifier.fillMaxWidth()) {
            // Close button row at top
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AppSpacing.sm, end = AppSpacing.lg),
                horizontalArrangement = Arrangement.End,
            ) {
                // Calls the same onDismiss as onDismissRequest, so tapping the button and
                // dismissing the sheet by other means reach the caller identically.
                IconButton(onClick = onDismiss) {
                    Icon(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = stringResource(R.string.dismiss_video_options),
                        tint = AppColors.IconGrey,
                    )
                }
            }

            Column(
                modifier = Modifier.padding(start = horizontalPadding, end = horizontalPadding, bottom = AppSpacing.md),
                verticalArrangement = Arrangement.spacedBy(AppSpacing.md),
            ) {
                // Report Video
                iconTextRow(icon = painterResource(R.drawable.ic_report), text = stringResource(R.string.report_a_video), onClick = { onMenuAction(MenuAction.ReportVideo) })
                // Share
                iconTextRow(icon = painterResource(R.drawable.ic_share), text = stringResource(R.string.share), onClick = { onMenuAction(MenuAction.Share) })
                // When the flag is false the caption row is left out entirely rather than shown
                // disabled; the same holds for the speed row below.
                if (isClosedCaptionEnabled) {
                    // Caption Settings
                    iconTextRow(icon = painterResource(R.drawable.ic_closed_caption_enabled), text = stringResource(R.string.caption_settings), onClick = { onMenuAction(MenuAction.CaptionSettings) })
                }
                // The trailing text shows the current speed, for example "1.5x" for 1.5f; the
                // click does not call onMenuAction and only opens SpeedSheet.
                if (isPlayerControlsEnabled) {
                    // Playback Speed
                    speedRow(
                        currentSpeed,
                        { Text(text = "${speedFormat.format(currentSpeed)}x", style = AppTypography.menuItem, color = AppColors.MenuContent) },
                    ) { showSpeedSheet = true }
                }
            }
        }
    }
    // SpeedSheet is a sibling of the action sheet rather than part of its content, so it is shown
    // while the action sheet is still composed.
    if (showSpeedSheet) {
        // The chosen Float is wrapped in MenuAction.Speed; SpeedSheet closes itself by calling
        // onDismiss after onSelect, which resets the flag here.
        SpeedSheet(currentSpeed, onSelect = { onMenuAction(MenuAction.Speed(it)) }, onDismiss = { showSpeedSheet = false })
    }
}

/**
 * Draws a fixed-height row with a decorative icon (null contentDescription, so the text serves as
 * the label), then a spacer, then the text, and a weighted spacer that fills the remaining width.
 */
@Composable
private fun iconTextRow(icon: Painter, text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(AppSpacing.rowHeight)
            .clickable(onClick = onClick)
            .padding(horizontal = AppSpacing.horizontalPadding, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painter = icon, contentDescription = null, modifier = Modifier.padding(AppSpacing.iconPadding), tint = AppColors.MenuContent)
        Spacer(Modifier.size(AppSpacing.iconSpacing))
        Text(text, style = AppTypography.menuItem, color = AppColors.MenuContent)
        Spacer(Modifier.weight(1f))
    }
}

/**
 * Differs from iconTextRow in three ways: the icon comes from speedIconRes for the given speed,
 * the label is fixed, and the optional content is pushed to the row's end by the weighted spacer,
 * leaving the end empty when content is null.
 */
@Composable
private fun speedRow(speed: Float, content: @Composable (() -> Unit)?, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(AppSpacing.rowHeight)
            .clickable(onClick = onClick)
            .padding(horizontal = AppSpacing.horizontalPadding, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val speedIcon = speedIconRes(speed)
        Icon(painter = painterResource(speedIcon), contentDescription = null, modifier = Modifier.padding(AppSpacing.iconPadding), tint = AppColors.MenuContent)
        Spacer(Modifier.size(AppSpacing.horizontalPadding))
        Text(stringResource(R.string.change_playback_speed), style = AppTypography.menuItem, color = AppColors.MenuContent)
        Spacer(Modifier.weight(1f))
        content?.invoke()
    }
}

/**
 * Lists seven fixed speeds as radio rows under a header; tapping a row reports its value and
 * closes the sheet, while tapping the header only closes it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SpeedSheet(currentSpeed: Float, onSelect: (Float) -> Unit, onDismiss: () -> Unit) {
    // Display order follows this list; currentSpeed is matched against these values by exact Float
    // equality.
    val speeds = listOf(0.5f, 0.7f, 1.0f, 1.2f, 1.5f, 1.7f, 2.0f)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Color.Black,
        dragHandle = {},
    ) {
        // Used for the header row, so a tap there dismisses the sheet without selecting a speed.
        val dividerModifier = Modifier
            .fillMaxWidth()
            .heightIn(min = AppSpacing.rowHeight)
            .padding(vertical = 0.dp)
            .clickable { onDismiss() }

        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // The header is a single item holding the current speed's icon, the label and a
            // divider, and it scrolls with the list.
            item {
                Row(
                    modifier = dividerModifier.then(
                        Modifier.padding(horizontal = 12.dp),
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        painter = painterResource(speedIconRes(currentSpeed)),
                        contentDescription = null,
                        modifier = Modifier.padding(AppSpacing.iconPadding),
                        tint = AppColors.MenuContent,
                    )
                    Spacer(Modifier.size(AppSpacing.md))
                    Text(text = stringResource(R.string.change_playback_speed), style = AppTypography.menuItem, color = AppColors.MenuContent)
                }
                HorizontalDivider(color = AppColors.DividerBlack)
            }
            items(speeds) { value ->
                val isSelected = value == currentSpeed
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = AppSpacing.rowHeight)
                        .clickable {
                            onSelect(value)
                            onDismiss()
                        }
                        .padding(vertical = 0.dp, horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // This icon sets no tint, unlike the other icons in this file, which use
                    // MenuContent.
                    Icon(
                        painter = painterResource(if (isSelected) R.drawable.ic_radio_button_selected else R.drawable.ic_radio_button_normal),
                        contentDescription = null,
                        modifier = Modifier.padding(AppSpacing.iconPadding),
                    )
                    Spacer(Modifier.size(AppSpacing.iconSpacing))
                    Text(text = "${speedFormat.format(value)}x", style = AppTypography.menuItem, color = AppColors.MenuContent)
                    Spacer(Modifier.weight(1f))
                }
                // A divider follows every speed row, including the last one.
                HorizontalDivider(color = AppColors.DividerBlack)
            }
        }
    }
}
