/*
 * Shows a beta opt-in prompt in a modal bottom sheet and records the user's choice. BetaOptInSheet
 * gets a prompt-suppression manager and a coroutine scope from a Hilt entry point. It marks the
 * prompt as shown once the sheet enters composition. It also wraps the caller's join and dismiss
 * callbacks so that each one first launches a record call and then forwards to the caller.
 * BetaOptInContent is the stateless layout: a centred title and body above a join button and a
 * not-now button.
 */
package com.dorrino.na.feature.subscription.ui.betaoptin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.dorrino.na.core.common.engagement.PromptSuppressionManagerEntryPoint
import com.dorrino.na.core.designsystem.components.button.PrimaryFilledButton
import com.dorrino.na.core.designsystem.components.button.TertiaryTextButton
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R
import dagger.hilt.EntryPoints
import kotlinx.coroutines.launch

/**
 * Both inner columns use this as their minimum height, so the text block and the button block
 * reserve at least this much space even when their content is shorter.
 */
internal val sheetSpacing = AppSpacing.sheetContentSize

@Composable
fun BetaOptInContent(
    title: String,
    onJoin: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The bottom safe-drawing inset is applied before the padding, so the bottom padding is
    // measured from above the system bars.
    Column(
        modifier = modifier.fillMaxWidth()
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom))
            .padding(
                start = AppSpacing.medium,
                top = AppSpacing.extraLarge,
                end = AppSpacing.medium,
                bottom = AppSpacing.huge,
            ),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.large),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = sheetSpacing),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = R.string.beta_opt_in_title, title),
                style = AppTypography.titleStyle,
                color = AppColors.titleColor,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
            Text(
                text = stringResource(id = R.string.beta_opt_in_body),
                style = AppTypography.bodyStyle,
                color = AppColors.bodyColor,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        Column(
            modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = sheetSpacing),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.small),
            horizontalAlignment = Alignment.Start,
        ) {
            PrimaryFilledButton(
                text = stringResource(id = R.string.beta_opt_in_join),
                onClick = onJoin,
                modifier = Modifier.fillMaxWidth(),
            )
            TertiaryTextButton(
                text = stringResource(id = R.string.beta_opt_in_not_now),
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

@Suppress("LongMethod")
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun BetaOptInSheet(
    sheetState: SheetState,
    title: String,
    onJoin: () -> Unit,
    onDismiss: () -> Unit,
) {
    val applicationContext = androidx.compose.ui.platform.LocalContext.current.applicationContext
    // Keying on the application context means the Hilt lookup runs once, not on every
    // recomposition.
    val hiltEntryPoint = remember(applicationContext) {
        EntryPoints.get(
            applicationContext,
            PromptSuppressionManagerEntryPoint::class.java,
        )
    }
    val promptSuppressionManager = remember(hiltEntryPoint) {
        hiltEntryPoint.promptSuppressionManager()
    }
    val applicationScope = remember(hiltEntryPoint) {
        hiltEntryPoint.applicationScope()
    }

    // A Unit key runs this once per entry into composition. Recompositions do not mark the prompt
    // again, but removing the sheet and showing it again does.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        promptSuppressionManager.markBetaOptInShown()
    }

    // The handlers below are remembered without the callbacks as keys. Reading the callbacks
    // through these states makes each click call the latest lambda the caller passed.
    val onJoinState = androidx.compose.runtime.rememberUpdatedState(onJoin)
    val onDismissState = androidx.compose.runtime.rememberUpdatedState(onDismiss)
    val handleJoin = remember(applicationScope, promptSuppressionManager) {
        {
            // The record is launched on the scope from the entry point rather than on one tied to
            // this composition. The caller's callback runs right away without waiting for the
            // record to finish.
            applicationScope.launch {
                promptSuppressionManager.recordBetaOptInJoined()
            }
            onJoinState.value()
            Unit
        }
    }
    val handleDismiss = remember(applicationScope, promptSuppressionManager) {
        {
            applicationScope.launch {
                promptSuppressionManager.recordBetaOptInDismissed()
            }
            onDismissState.value()
            Unit
        }
    }
    val properties = ModalBottomSheetProperties(false)
    // Only the top corners are rounded; the bottom corners are square.
    val shape = RoundedCornerShape(AppSpacing.small, AppSpacing.small, AppSpacing.none, AppSpacing.none)
    // Swipe-down, scrim and other dismiss requests from the sheet itself do nothing. Neither a
    // dismissal record nor onDismiss fires for them, so only the two buttons report an outcome and
    // the caller must hide the sheet.
    val noopBottomSheetDismiss = remember { {} }

    ModalBottomSheet(
        onDismissRequest = noopBottomSheetDismiss,
        sheetState = sheetState,
        shape = shape,
        containerColor = AppColors.sheetBackground,
        tonalElevation = AppSpacing.none,
        scrimColor = AppColors.scrim,
        dragHandle = null,
        properties = properties,
    ) {
        BetaOptInContent(
            title = title,
            onJoin = handleJoin,
            onDismiss = handleDismiss,
        )
    }
}
