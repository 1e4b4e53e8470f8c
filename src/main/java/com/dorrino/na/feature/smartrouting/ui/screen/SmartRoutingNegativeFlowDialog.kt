/*
 * Shows a centered card with a heading, a description and two buttons, and sends the button taps
 * through NegativeFlowViewModel. A collector turns the model's one-shot events back into the
 * caller's callbacks. SmartRoutingNegativeFlowDialog owns the model and the event collection,
 * while NegativeFlowDialogContent holds no state and only raises callbacks, so it can be shown
 * without a model. For "send feedback" and "maybe later" the model goes first: the action is sent,
 * and onSendFeedback or onDismiss fires only once the model emits NavigateToFeedback or Dismiss. A
 * back press skips the model and calls onDismiss directly.
 */
package com.dorrino.na.feature.smartrouting.ui.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import com.dorrino.na.core.designsystem.components.button.PrimaryFilledButton
import com.dorrino.na.core.designsystem.components.button.PrimaryOutlinedButton
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.feature.smartrouting.ui.screen.viewmodel.NegativeFlowViewModel
import com.dorrino.na.feature.smartrouting.ui.screen.viewmodel.state.NegativeFlowAction
import com.dorrino.na.feature.smartrouting.ui.screen.viewmodel.state.NegativeFlowSingleEvent
import com.wnep.localtv.R

@Composable
fun SmartRoutingNegativeFlowDialog(
    onDismiss: () -> Unit,
    onSendFeedback: () -> Unit,
    model: NegativeFlowViewModel = hiltViewModel(),
) {
    // Keyed on Unit, so the collector starts once when the dialog enters composition, is not
    // restarted by recomposition, and is cancelled when the dialog leaves composition.
    LaunchedEffect(key1 = Unit) {
        model.events.collect {
            // Only NavigateToFeedback and Dismiss are mapped to callbacks. Any other event type
            // reaches the empty else branch and is dropped here.
            when (it) {
                NegativeFlowSingleEvent.NavigateToFeedback -> onSendFeedback()
                NegativeFlowSingleEvent.Dismiss -> onDismiss()
                else -> {}
            }
        }
    }

    // The button taps become model actions rather than direct callbacks. Only onDismiss passes
    // straight through, and it is used for the back press.
    NegativeFlowDialogContent(
        onDismiss = onDismiss,
        onSendFeedback = { model.sendAction(NegativeFlowAction.SendFeedback) },
        onMaybeLater = { model.sendAction(NegativeFlowAction.MaybeLater) },
    )
}

@Composable
fun NegativeFlowDialogContent(
    onDismiss: () -> Unit,
    onSendFeedback: () -> Unit,
    onMaybeLater: () -> Unit,
) {
    // While this content is composed, the system back gesture is taken here and calls onDismiss
    // without notifying the model.
    BackHandler(onBack = onDismiss)

    // The clip supplies the rounded outline, so the background can use RectangleShape and still
    // appear rounded. The padding comes after the background, so the fill covers the padded area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppSpacing.m))
            .background(color = AppColors.h, shape = RectangleShape)
            .padding(AppSpacing.v),
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = R.string.smart_routing_negative_dialog_heading),
                style = AppTypography.f,
                color = AppColors.b,
                textAlign = TextAlign.Center,
            )
            Text(
                modifier = Modifier.padding(vertical = AppSpacing.r),
                text = stringResource(R.string.smart_routing_negative_dialog_description),
                style = AppTypography.p,
                color = AppColors.b,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(AppSpacing.m))
            // Both buttons share the height AppSpacing.Y and the full width, so they line up as a
            // stacked pair.
            PrimaryFilledButton(
                text = stringResource(R.string.smart_routing_send_feedback),
                onClick = onSendFeedback,
                modifier = Modifier
                    .height(AppSpacing.Y)
                    .fillMaxWidth(),
            )
            Spacer(Modifier.height(AppSpacing.m))
            PrimaryOutlinedButton(
                text = stringResource(R.string.smart_routing_maybe_later),
                onClick = onMaybeLater,
                modifier = Modifier
                    .height(AppSpacing.Y)
                    .fillMaxWidth(),
            )
            Spacer(Modifier.height(AppSpacing.B))
        }
    }
}
