/*
 * Renders one bookmarked story in one of two layouts, chosen by isEditMode. In edit mode a delete
 * icon sits beside the card. Otherwise the card lies on top of a row of share and delete icons,
 * and dragging it left reveals them. A single remembered Animatable holds the card's horizontal
 * offset in pixels. Drag events snap that offset within the range -thresholdPx to 0, releasing the
 * drag animates it fully open or closed, and tapping an action runs the callback and then animates
 * the card shut. Both layouts hand the story content to BookmarkStoryCard with the same click
 * handler and shape.
 */
package com.dorrino.na.feature.profile.ui.screen.bookmark

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset

import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.domain.entity.bookmarks.Bookmark
import com.wnep.localtv.R
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

@Composable
fun BookmarkCard(
    item: Bookmark,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    onShare: () -> Unit,
    isEditMode: Boolean,
    isSwipeEnabled: Boolean = true,
    shape: RoundedCornerShape = RoundedCornerShape(AppSpacing.cardCornerRadius),
) {
    // The swipe state is only remembered in the other branch, so entering edit mode drops it from
    // composition and the card comes back closed when editing ends.
    if (isEditMode) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSpacing.cardHeight)
                .background(AppColors.surface, RectangleShape),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // In edit mode, deletion comes straight from this icon with no swipe needed first.
            Icon(
                painter = painterResource(R.drawable.ic_delete),
                contentDescription = stringResource(R.string.delete),
                modifier = Modifier
                    .padding(start = AppSpacing.contentPadding)
                    .size(AppSpacing.iconSize)
                    .clickable { onDelete() },
                tint = AppColors.destructive
            )
            Spacer(modifier = Modifier.width(AppSpacing.itemSpacing))
            BookmarkStoryCard(item, onClick, shape = shape)
        }
    } else {
        // 0 means closed and -thresholdPx means fully open; remember keeps the value across
        // recompositions while this branch stays composed.
        val offsetX = remember { Animatable(0f) }
        // Converts the reveal width to pixels with the current density; for example, 120dp at
        // density 2.0 gives 240px.
        val thresholdPx = with(LocalDensity.current) { AppSpacing.swipeRevealWidth.toPx() }
        val coroutineScope = rememberCoroutineScope()
        // Share and delete actions sit behind the card and are revealed by swiping it to the left.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSpacing.cardHeight)
                .background(AppColors.actionBackground, RectangleShape)
        ) {
            // The icons are pushed to the end, so they stay hidden under the card's right edge
            // until the card moves left.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .padding(end = AppSpacing.contentPadding)
                    .background(AppColors.actionBackground, RectangleShape),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                Icon(
                    painterResource(R.drawable.ic_share),
                    stringResource(R.string.cd_share),
                    modifier = Modifier
                        .size(AppSpacing.iconSize)
                        .clickable {
                            onShare()

                            // The callback runs first; the card then slides back to 0 over 200 ms,
                            // which hides the action row again.
                            coroutineScope.launch {
                                offsetX.animateTo(0f, tween(200))
                            }
                        },
                    tint = AppColors.iconTint
                )
                Spacer(modifier = Modifier.width(AppSpacing.contentPadding))
                Icon(
                    painter = painterResource(R.drawable.ic_delete),
                    contentDescription = stringResource(R.string.delete),
                    modifier = Modifier
                        .size(AppSpacing.iconSize)
                        .clickable {
                            onDelete()

                            // This mirrors the share action: delete is reported, then the card
                            // closes over 200 ms.
                            coroutineScope.launch {
                                offsetX.animateTo(0f, tween(200))
                            }
                        },
                    tint = AppColors.destructive
                )
            }

            // The offset is applied in the lambda form, which reads offsetX during placement, so
            // moving the card does not recompose its content.
            Box(
                modifier = Modifier
                    .offset { IntOffset(offsetX.value.roundToInt(), 0) }
                    .fillMaxSize()
                    .clip(shape)
                    .background(AppColors.surface, RectangleShape)
                    .then(
                        if (isSwipeEnabled) Modifier.pointerInput(Unit) {
                            // With Unit as the pointerInput key, the detector is installed once
                            // and keeps its captured offsetX, thresholdPx and scope across
                            // recompositions. When swipe is disabled, no handler is attached.
                            detectHorizontalDragGestures(
                                onDragEnd = {
                                    coroutineScope.launch {
                                        // The card opens if it was released past half the reveal
                                        // width and closes otherwise. For example, with
                                        // thresholdPx = 240 an offset of -130 is below -120, so it
                                        // springs to -240; at -100 it eases back to 0 over 300 ms.
                                        if (offsetX.value < -thresholdPx / 2) {
                                            offsetX.animateTo(-thresholdPx, spring(dampingRatio = Spring.DampingRatioMediumBouncy))
                                        } else {
                                            offsetX.animateTo(0f, tween(300))
                                        }
                                    }
                                },
                                onHorizontalDrag = { change, dragAmount ->
                                    change.consume()
                                    coroutineScope.launch {
                                        // Each delta is added and then clamped, so the card cannot
                                        // move right of closed or further left than the reveal
                                        // width. For example, at -200 a delta of -80 gives -280,
                                        // which clamps to -240. The change was consumed above so
                                        // enclosing handlers do not also act on it.
                                        offsetX.snapTo((offsetX.value + dragAmount).coerceIn(-thresholdPx, 0f))
                                    }
                                }
                            )
                        } else Modifier
                    ),
            ) {
                // This is the same content as in edit mode, clipped to the card shape and slid by
                // offsetX.
                BookmarkStoryCard(item, onClick, shape = shape)
            }
        }
    }
}
