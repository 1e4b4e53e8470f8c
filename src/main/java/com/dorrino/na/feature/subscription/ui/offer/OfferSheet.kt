/*
 * Shows a subscription offer in a modal bottom sheet and records that the prompt was shown.
 * OfferSheet gets a prompt suppression manager and a coroutine scope from a Hilt entry point and
 * records the prompt once when it enters composition. It then hands OfferContent a dismiss action
 * that holds both of these plus the latest dismiss callback. OfferContent stacks title, value
 * proposition and price above two buttons, and each text falls back to a string resource when its
 * config value is blank. Continue goes straight to the caller, "not now" goes through
 * OfferSheetDismissAction, and neither a back press nor a dismiss request closes the sheet.
 */
package com.dorrino.na.feature.subscription.ui.offer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.dorrino.na.core.common.engagement.PromptSuppressionManagerEntryPoint
import com.dorrino.na.core.designsystem.components.button.PrimaryFilledButton
import com.dorrino.na.core.designsystem.components.button.TertiaryTextButton
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

import dagger.hilt.EntryPoints

/**
 * Maximum height of each content section of the offer sheet.
 */
private val sheetSpacing = AppSpacing.z1

/**
 * [OfferContent] — the inner body of the offer sheet, separate from the
 * [androidx.compose.material3.ModalBottomSheet] wrapper.
 */
@Composable
fun OfferContent(
    config: OfferConfig,
    onContinue: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Blank config strings fall back to the string resources.
    val title = config.title.ifBlank { stringResource(R.string.offer_screen_title) }

    // ifBlank also treats whitespace-only values as blank, so a valueProp of "  " shows the
    // resource text.
    val valueProp = config.valueProp.ifBlank { stringResource(R.string.offer_screen_value_prop) }

    val price = config.price.ifBlank { stringResource(R.string.offer_screen_price) }

    val btnLabel = config.btnLabel.ifBlank { stringResource(R.string.offer_screen_cta_continue) }

    // The inset padding is applied outside the scroll, so the buttons stay above the navigation
    // bar. The padding applied after verticalScroll belongs to the scrolled content and moves with
    // it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom))
            .verticalScroll(rememberScrollState())
            .padding(horizontal = AppSpacing.v, vertical = AppSpacing.L),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.v),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // heightIn sets only an upper bound, so a section shorter than sheetSpacing keeps its
        // natural height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = sheetSpacing),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.v),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Title
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth(),
                style = AppTypography.d,
                color = AppColors.b,
                textAlign = TextAlign.Center,
            )
            // Value proposition
            Text(
                text = valueProp,
                modifier = Modifier
                    .fillMaxWidth(),
                style = AppTypography.k,
                color = AppColors.c,
                textAlign = TextAlign.Center,
            )
            // copy overrides only the font weight and keeps every other attribute of style j.
            Text(
                text = price,
                modifier = Modifier
                    .fillMaxWidth(),
                style = AppTypography.j
                    .copy(fontWeight = FontWeight.Bold),
                color = AppColors.b,
                textAlign = TextAlign.Center,
            )
        }

        // CTA buttons: primary continue + "not now".
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = sheetSpacing),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.m),
        ) {
            // onContinue is passed through unchanged, so continuing does no suppression
            // bookkeeping in this file.
            PrimaryFilledButton(
                text = btnLabel,
                onClick = onContinue,
                modifier = Modifier.fillMaxWidth(),
            )

            // This label always comes from resources, because OfferConfig has no field for it.
            TertiaryTextButton(
                text = stringResource(R.string.offer_screen_not_now),
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Wrapper around the inner [OfferContent].
 *
 * @param sheetState Material3-SheetState from the parent; used by the bottom sheet.
 * @param config Content config (title/valueProp/price/btnLabel); forwarded to [OfferContent].
 * @param onContinue Forwarded to [OfferContent].
 * @param onDismiss Invoked through the sheet's dismiss action.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OfferSheet(
    sheetState: SheetState,
    config: OfferConfig,
    onContinue: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The application context does not change across recompositions, so the entry point below is
    // looked up once for this composition.
    val context = LocalContext.current.applicationContext
    val entryPoint = remember(context) {
        EntryPoints.get(context, PromptSuppressionManagerEntryPoint::class.java)
    }
    val suppressionManager = remember(entryPoint) { entryPoint.promptSuppressionManager() }
    // This scope comes from the entry point, not from the composition, so leaving composition does
    // not cancel work launched in it.
    val coroutineScope = remember(entryPoint) { entryPoint.applicationScope() }

    // Runs once when the sheet enters the composition.
    LaunchedEffect(Unit) {
        // If the sheet leaves composition and comes back, the effect runs again and records a
        // second showing.
        suppressionManager.recordPromptShown()
    }

    // Always points at the latest onDismiss callback.
    val onDismissHolder = rememberUpdatedState(onDismiss)
    // The action is keyed only on the scope and the manager. A new onDismiss lambda from the
    // parent updates onDismissHolder.value and reaches the same action object without rebuilding
    // it.
    val onDismissAction = remember(coroutineScope, suppressionManager) {
        OfferSheetDismissAction(coroutineScope, suppressionManager, onDismissHolder)
    }

    // With back press dismissal turned off, the system back gesture does not close the sheet.
    val sheetProperties = ModalBottomSheetProperties(
        shouldDismissOnBackPress = false,
    )

    // The top corners use radius AppSpacing.m and the bottom corners use AppSpacing.b.
    val offerSheetShape = RoundedCornerShape(
        topStart = AppSpacing.m,
        topEnd = AppSpacing.m,
        bottomStart = AppSpacing.b,
        bottomEnd = AppSpacing.b,
    )

    // The sheet is only closed through its own buttons.
    ModalBottomSheet(
        onDismissRequest = {},
        sheetState = sheetState,
        shape = offerSheetShape,
        containerColor = AppColors.h,
        tonalElevation = AppSpacing.b,
        scrimColor = AppColors.O,
        dragHandle = null,
        properties = sheetProperties,
    ) {
        // OfferContent receives the wrapping action, not the raw onDismiss, so "not now" passes
        // through the suppression manager before the caller is notified.
        OfferContent(
            config = config,
            onContinue = onContinue,
            onDismiss = onDismissAction,
        )
    }
}
