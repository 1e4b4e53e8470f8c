package com.dorrino.na.core.ui.components.verticalvideo.components

import android.content.Context
import androidx.core.content.edit
import com.dorrino.na.core.ui.util.FollowPaintedDoorState

/**
 * A click action that needs the context; [variant] picks it. 1: the "Follow" painted door was
 * tapped: it is marked as seen (for this session and in the "follow_painted_door" preferences, so
 * it is not offered again) and the caller's follow action runs.
 */
class ContextActionLambda(
    private val context: Context,
    private val onAction: (() -> Unit)?,
    private val variant: Int,
) : () -> Unit {
    override fun invoke() {
        if (variant == 1) {
            FollowPaintedDoorState.shownDuringSession.value = true
            context.getSharedPreferences("follow_painted_door", Context.MODE_PRIVATE)
                .edit { putBoolean("has_seen_follow_painted_door", true) }
        }
        onAction?.invoke()
    }
}
