/*
 * Keeps a local drag position that overrides positionMs while the user drags, so playback updates
 * do not pull the thumb back mid-drag; the drag position is cleared when the drag ends.
 */
package com.dorrino.na.core.designsystem.components.custom

import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.dorrino.na.core.designsystem.tokens.AppColors

/**
 * A seek bar over [durationMs]. Dragging reports each position to [onSeek]; letting go reports the
 * final one to [onSeekFinished]. With no duration the bar sits at the start and takes no input.
 */
@Composable
fun VideoScrubber(
    positionMs: Long,
    durationMs: Long,
    onSeek: (Long) -> Unit,
    onSeekFinished: (Long) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String = "Video progress",
) {
    // Null means no drag is in progress; remember keeps the value across recompositions for as
    // long as the scrubber stays composed.
    var dragMs by remember { mutableStateOf<Long?>(null) }
    // A negative duration counts as 0, and the range end is raised to at least 1 so the range
    // never collapses: durationMs=0 gives 0f..1f, with the bar at 0 and disabled.
    val max = durationMs.coerceAtLeast(0L).toFloat()
    // The shown value is clamped to the duration, so positionMs=12000 with durationMs=10000 shows
    // 10000. onSeekFinished runs only when a drag value exists, so a finish with no preceding
    // change reports nothing.
    Slider(
        value = (dragMs ?: positionMs).coerceIn(0L, durationMs.coerceAtLeast(0L)).toFloat(),
        onValueChange = { value ->
            dragMs = value.toLong()
            onSeek(value.toLong())
        },
        onValueChangeFinished = {
            dragMs?.let(onSeekFinished)
            dragMs = null
        },
        valueRange = 0f..max.coerceAtLeast(1f),
        enabled = enabled && durationMs > 0L,
        colors = SliderDefaults.colors(
            thumbColor = AppColors.sliderActive,
            activeTrackColor = AppColors.sliderActive,
            inactiveTrackColor = AppColors.sliderInactiveTrack,
        ),
        modifier = modifier.semantics { this.contentDescription = contentDescription },
    )
}
