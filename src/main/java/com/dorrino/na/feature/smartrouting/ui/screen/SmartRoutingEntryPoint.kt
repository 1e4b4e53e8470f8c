/*
 * Shows a dialog asking whether to route to the store named after a station, and reports each
 * answer with the milliseconds elapsed since the composable first ran. The entry point captures a
 * start time once, then wires the back press and three buttons to callbacks. The button callbacks
 * first record a response string in the view model and then call the caller's callback. It also
 * watches the view model's direct route flag and reports an automatic "yes" once.
 * StoreFeedbackDialog only lays out the heading and buttons and forwards clicks.
 */
package com.dorrino.na.feature.smartrouting.ui.screen

import android.os.SystemClock
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import com.dorrino.na.core.common.util.StationNameUtils
import com.dorrino.na.core.designsystem.components.button.PrimaryFilledButton
import com.dorrino.na.core.designsystem.components.button.PrimaryOutlinedButton
import com.dorrino.na.core.designsystem.components.button.TertiaryTextButton
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.feature.smartrouting.ui.screen.viewmodel.SmartRoutingViewModel
import com.wnep.localtv.R

/**
 * Smart routing entry point: asks the user whether to route to the station's store.
 * Each answer reports the time elapsed since the screen was first shown.
 */
@Suppress("FunctionNaming", "LongMethod")
@Composable
fun SmartRoutingEntryPoint(
    onYesClick: (elapsedMillis: Long) -> Unit,
    onNoClick: (elapsedMillis: Long) -> Unit,
    onNotNowClick: (elapsedMillis: Long) -> Unit,
    onFinish: () -> Unit,
    model: SmartRoutingViewModel = hiltViewModel(),
) {
    // If no station name is found, the heading is formatted with an empty string.
    val storeName = StationNameUtils.getStationName("523".toInt()) ?: ""
    // remember keeps the first reading across recompositions, so elapsed times count from first
    // display: started at 10000 and tapped at 12500 gives 2500.
    val startTime = remember { SystemClock.elapsedRealtime() }
    // Time at which the user was routed automatically; 0 while not routed yet.
    val timeoutFlag = remember { mutableLongStateOf(0L) }
    // May be null when not hosted in an activity, hence the safe call on finish below.
    val activity = LocalActivity.current

    // A back press counts as "not now".
    val onBack: () -> Unit = remember(onNotNowClick) {
        { onNotNowClick(SystemClock.elapsedRealtime() - startTime) }
    }
    // Intercepts system back only while this composable is in the composition; it reports timing
    // but, unlike the "not now" button, records no response in the view model.
    BackHandler(onBack = onBack)

    // Key is Unit so this runs once for the lifetime of the Composable, not on every render.
    LaunchedEffect(Unit) {
        // Suspends for as long as the effect runs and is cancelled when the composable leaves the
        // composition.
        model.directRouteFlag.collect { directRoute ->
            if (directRoute && timeoutFlag.longValue == 0L) {
                // Set before the callbacks so any later emission already sees a nonzero value.
                timeoutFlag.longValue = SystemClock.elapsedRealtime()
                // Reports 0 rather than the real elapsed time, and records no response in the view
                // model.
                onYesClick(0L)
                onFinish()
            }
        }
    }

    // Rebuilt when any key changes, so the lambda never calls a stale callback, activity or model.
    val onYesAnswer: () -> Unit = remember(onYesClick, activity, model) {
        {
            model.setUserRoutingResponse("yes")
            onYesClick(SystemClock.elapsedRealtime() - startTime)
            // Only the yes path closes the activity here; the other answers leave closing to their
            // callbacks.
            activity?.finish()
        }
    }

    val onNoAnswer: () -> Unit = remember(onNoClick, model) {
        {
            model.setUserRoutingResponse("no")
            onNoClick(SystemClock.elapsedRealtime() - startTime)
        }
    }

    val onNotNowAnswer: () -> Unit = remember(onNotNowClick, model) {
        {
            // The "not now" button records "exit-type" as its response.
            model.setUserRoutingResponse("exit-type")
            onNotNowClick(SystemClock.elapsedRealtime() - startTime)
        }
    }

    StoreFeedbackDialog(
        storeName = storeName,
        onYesClick = onYesAnswer,
        onNoClick = onNoAnswer,
        onNotNowClick = onNotNowAnswer,
    )
}

@Composable
private fun StoreFeedbackDialog(
    storeName: String,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit,
    onNotNowClick: () -> Unit,
) {
    val shape = RoundedCornerShape(AppSpacing.itemSpacing)
    val paddingSpace = AppSpacing.dialogPadding

    // Clip comes before background, so the rectangular fill is cut to rounded corners. Padding
    // comes after it, so the fill also covers the padded area.
    Box(
        modifier = Modifier
            .clip(shape)
            .background(AppColors.dialogBackground, RectangleShape)
            .padding(paddingSpace),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                stringResource(R.string.smart_routing_entry_dialog_heading, storeName),
                color = AppColors.textPrimary,
                style = AppTypography.dialogTitle,
                textAlign = TextAlign.Center,
            )

            Spacer(Modifier.height(paddingSpace))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing),
            ) {
                // Both buttons use weight 1f, so they split the row's width equally after the
                // itemSpacing gap.
                PrimaryFilledButton(
                    text = stringResource(R.string.smart_routing_store_feedback_yes),
                    onClick = onYesClick,
                    modifier = Modifier
                        .weight(1f)
                        .height(AppSpacing.buttonHeight),
                )
                PrimaryOutlinedButton(
                    text = stringResource(R.string.smart_routing_store_feedback_no),
                    onClick = onNoClick,
                    modifier = Modifier
                        .weight(1f)
                        .height(AppSpacing.buttonHeight),
                )
            }

            Spacer(Modifier.height(AppSpacing.sectionSpacing))

            // Kept at its natural width and centred by the column's horizontal alignment.
            TertiaryTextButton(
                text = stringResource(R.string.smart_routing_store_feedback_not_now),
                onClick = onNotNowClick,
                modifier = Modifier.wrapContentWidth(),
            )
        }
    }
}
