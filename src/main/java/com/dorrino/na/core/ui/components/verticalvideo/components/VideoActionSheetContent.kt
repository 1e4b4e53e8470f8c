/*
 * Builds the rows of the video actions bottom sheet and returns them as a ColumnScope lambda, so
 * the caller can pass them straight in as the sheet's content. The share, captions and controls
 * rows each get a SheetTapAction click handler that reports an integer type code through
 * onSettingChange. The share handler then also calls onShare. The speed row reports no code. It
 * sets the shared showSpeedSheet state to true, so the caller can open a separate speed picker.
 */
package com.dorrino.na.core.ui.components.verticalvideo.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.dorrino.na.core.designsystem.tokens.AppSpacing

import com.wnep.localtv.R

/** Content lambda for the video actions ModalBottomSheet. */
internal fun VideoActionSheetContent(
    captionsEnabled: Boolean,
    controlsEnabled: Boolean,
    currentSpeed: Float,
    onSettingChange: (toggleType: Int) -> Unit,
    onShare: () -> Unit,
    showSpeedSheet: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    Column(modifier = Modifier.navigationBarsPadding()) {
        // The handler is remembered with both callbacks as keys, so a new SheetTapAction is built
        // only when one of those lambdas changes identity.
        SheetItem(
            painterResource(R.drawable.ic_share),
            label = stringResource(R.string.share),
            onClick =
                remember(onSettingChange, onShare) {
                    SheetTapAction.OnShare(onSettingChange, onShare)
                },
        )
        // The icon and label both follow captionsEnabled: while captions are on, the row offers to
        // hide them. Tapping reports TOGGLE_CAPTIONS (0), and the caller decides what the new
        // state is.
        SheetItem(
            if (captionsEnabled) {
                painterResource(R.drawable.ic_captions_hide)
            } else {
                painterResource(R.drawable.ic_captions_show)
            },
            label =
                if (captionsEnabled) {
                    stringResource(R.string.hide_captions)
                } else {
                    stringResource(R.string.show_captions)
                },
            onClick =
                remember(onSettingChange, captionsEnabled, onShare) {
                    // captionsEnabled is one of the remember keys, so the handler is rebuilt each
                    // time the captions state flips.
                    SheetTapAction.OnToggle(
                        onSettingChange,
                        captionsEnabled,
                        onShare,
                        SheetTapAction.TOGGLE_CAPTIONS,
                    )
                },
        )
        // Follows the same pattern as the captions row, but keyed on controlsEnabled and reporting
        // TOGGLE_CONTROLS (1).
        SheetItem(
            if (controlsEnabled) {
                painterResource(R.drawable.ic_controls_hide)
            } else {
                painterResource(R.drawable.ic_controls_show)
            },
            label =
                if (controlsEnabled) {
                    stringResource(R.string.hide_controls)
                } else {
                    stringResource(R.string.show_controls)
                },
            onClick =
                remember(onSettingChange, controlsEnabled, onShare) {
                    SheetTapAction.OnToggle(
                        onSettingChange,
                        controlsEnabled,
                        onShare,
                        SheetTapAction.TOGGLE_CONTROLS,
                    )
                },
        )
        // This is remembered without keys, so the lambda keeps the showSpeedSheet instance it
        // captured on first composition.
        val openSpeedSheet: () -> Unit = remember { { showSpeedSheet.value = true } }
        // Shows currentSpeed with a trailing arrow icon. onExpand is wired to openSpeedSheet
        // instead of to onSettingChange.
        SpeedRow(
            currentSpeed = currentSpeed,
            {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null,
                )
            },
            onExpand = openSpeedSheet,
        )
        // Leaves a small gap below the last row, inside the navigation-bar padding.
        Spacer(modifier = Modifier.height(AppSpacing.sm))
    }
}

/**
 * Each handler is itself a () -> Unit, so it can be passed directly as onClick. The codes are
 * SHARE_TYPE = -1, TOGGLE_CAPTIONS = 0 and TOGGLE_CONTROLS = 1.
 */
private sealed interface SheetTapAction : () -> Unit {
    class OnToggle(
        private val onSettingChange: (toggleType: Int) -> Unit,
        private val currentState: Boolean,
        private val onShare: () -> Unit,
        private val toggleType: Int,
    ) : SheetTapAction {
        /**
         * Reports only toggleType. For example, tapping the captions row calls onSettingChange(0).
         */
        override fun invoke() {
            onSettingChange(toggleType)
        }
    }

    class OnShare(
        private val onSettingChange: (toggleType: Int) -> Unit,
        private val onShare: () -> Unit,
    ) : SheetTapAction {
        /**
         * Reports SHARE_TYPE (-1) before calling onShare, so the settings listener sees the share
         * tap before the share action runs.
         */
        override fun invoke() {
            onSettingChange(SHARE_TYPE)
            onShare()
        }
    }

    companion object {
        const val SHARE_TYPE = -1
        const val TOGGLE_CAPTIONS = 0
        const val TOGGLE_CONTROLS = 1
    }
}
