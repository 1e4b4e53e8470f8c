/*
 * Shows a waitlist sign-up card that collects an email address, drawn entirely from a view model's
 * state. PaintedDoorWaitlistScreen collects that state, starts one coroutine running
 * observeWaitlistEffects with the model, keyboard controller and caller's callbacks, and draws
 * content only while the state is Success. PaintedDoorWaitlistContent forwards to
 * PaintedDoorWaitlistForm, which holds no state of its own: every value comes from the UI model
 * and every user action leaves through a lambda. While the model reports loading, the close icon,
 * email field, submit button and not-now button are all disabled.
 */
package com.dorrino.na.feature.subscription.ui.waitlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.common.util.emailPattern
import com.dorrino.na.core.designsystem.components.button.PrimaryFilledButton
import com.dorrino.na.core.designsystem.components.button.PrimaryOutlinedButton
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.feature.subscription.ui.waitlist.state.PaintedDoorWaitlistUiModel
import com.dorrino.na.feature.subscription.ui.waitlist.state.WaitlistError
import com.dorrino.na.feature.subscription.ui.waitlist.viewmodel.PaintedDoorSignUpViewModel
import com.wnep.localtv.R

/**
 * Caps the card's height; the inner scrolling column lets taller content scroll inside this cap.
 */
private val maxCardHeight = AppSpacing.sheetMaxHeight

/**
 * The caller's onSubmit and onDismiss are passed only to observeWaitlistEffects, while taps inside
 * the form call the view model's own onSubmit and onDismiss, so any call back to the caller has to
 * come through that effect path.
 */
@Composable
fun PaintedDoorWaitlistScreen(
    onSubmit: (String) -> Unit,
    onDismiss: () -> Unit,
    model: PaintedDoorSignUpViewModel = hiltViewModel()
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    val keyboard = LocalSoftwareKeyboardController.current

    // Keyed on Unit, this effect starts once when the screen enters composition and is not
    // restarted on recomposition, so it keeps the model, keyboard controller and callbacks
    // captured at that first launch; it is cancelled when the screen leaves composition.
    LaunchedEffect(Unit) {
        observeWaitlistEffects(
            model = model,
            keyboard = keyboard,
            onSubmit = onSubmit,
            onDismiss = onDismiss
        )
    }

    // Copying the delegated state into a local val lets Kotlin smart-cast it to UiState.Success,
    // which a delegated property does not allow; any other state draws nothing here.
    val currentState = state
    if (currentState is UiState.Success) {
        val uiState = currentState.data

        PaintedDoorWaitlistContent(
            uiState = uiState,
            onEmailChange = model::updateEmail,
            onSubmit = model::onSubmit,
            onDismiss = model::onDismiss

        )
    }
}

@Composable
fun PaintedDoorWaitlistContent(
    uiState: PaintedDoorWaitlistUiModel, 
    onEmailChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit
) {
    PaintedDoorWaitlistForm(
        uiState = uiState,
        onEmailChange = onEmailChange,
        onSubmit = onSubmit,
        onDismiss = onDismiss
    )
}

/**
 * The email text, loading flag and error all come from uiState, so typed text appears only after
 * the caller handles onEmailChange and passes in a model with the new email.
 */
@Composable
fun PaintedDoorWaitlistForm(
    uiState: PaintedDoorWaitlistUiModel,
    onEmailChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    val isLoading = uiState.isLoading

    val keyboardController = LocalSoftwareKeyboardController.current

    // Modifier order matters: imePadding comes first so the whole card is lifted above the soft
    // keyboard, the horizontal margin is applied before background so it stays outside the rounded
    // card, and heightIn caps the card after that.
    Column(
        modifier = modifier
            .imePadding()
            .padding(horizontal = AppSpacing.sheetHorizontalMargin)
            .fillMaxWidth()
            .background(AppColors.cardBackground, shape = RoundedCornerShape(AppSpacing.cornerRadius))
            .heightIn(max = maxCardHeight),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            IconButton(
                onClick = onDismiss,
                enabled = !isLoading
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_dismiss),
                    contentDescription = stringResource(R.string.waitlist_not_now)
                )
            }
        }

        // Only this inner column scrolls; the dismiss row above sits outside it and stays visible
        // when the card reaches maxCardHeight.
        Column (
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(
                    start = AppSpacing.contentHorizontalPadding,
                    end = AppSpacing.contentHorizontalPadding,
                    bottom = AppSpacing.contentBottomPadding
                )
            ,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.waitlist_title),
                style = AppTypography.headline,
                color = AppColors.textPrimary,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            Text(
                text = stringResource(R.string.waitlist_subtitle),
                style = AppTypography.headline,
                color = AppColors.textPrimary,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            Text(
                text = stringResource(R.string.waitlist_body),
                style = AppTypography.body,
                color = AppColors.textSecondary,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = AppSpacing.bodyVerticalPadding)
            )
            // The Done action hides the keyboard and then submits when the email is not blank; it
            // checks only blankness, while the submit button below also requires an emailPattern
            // match.
            OutlinedTextField(
                value = uiState.email,
                onValueChange = onEmailChange,
                modifier = Modifier.fillMaxWidth().padding(vertical = AppSpacing.fieldVerticalPadding),
                enabled = !isLoading,
                placeholder = { Text(text = stringResource(R.string.waitlist_email_placeholder)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { keyboardController?.hide(); if (uiState.email.isNotBlank()) onSubmit() }),
                singleLine = true,
                shape = RoundedCornerShape(AppSpacing.cornerRadius)
            )
            if (isLoading) {
                // Shown between the field and the submit button only while loading, sized with
                // contentBottomPadding.
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(AppSpacing.contentBottomPadding), color = AppColors.progressIndicator
                )
            }
            // Enabled only when all three checks pass: an email of three spaces fails isNotBlank,
            // a non-blank email must still match emailPattern, and any email is refused while
            // isLoading is true.
            PrimaryFilledButton(
                text = stringResource(R.string.waitlist_submit),
                onClick = onSubmit,
                modifier = Modifier
                    .height(AppSpacing.buttonHeight)
                    .fillMaxWidth(),
                enabled = uiState.email.isNotBlank() && emailPattern.matches(uiState.email) && !isLoading
            )
            // Each error type shows its own message with the same caption styling; a null error
            // renders nothing, so clearing the error in the model removes the message.
            when (uiState.error) {
                WaitlistError.NoConnection -> {
                    Text(
                        text = stringResource(R.string.waitlist_no_connection_error),
                        modifier = Modifier.fillMaxWidth().padding(vertical = AppSpacing.cornerRadius),
                        color = MaterialTheme.colorScheme.error,
                        textAlign = TextAlign.Center,
                        style = AppTypography.caption
                    )
                }
                WaitlistError.Generic -> {
                    Text(
                        text = stringResource(R.string.waitlist_submit_error),
                        modifier = Modifier.fillMaxWidth().padding(vertical = AppSpacing.cornerRadius),
                        color = MaterialTheme.colorScheme.error,
                        textAlign = TextAlign.Center,
                        style = AppTypography.caption
                    )
                }
                null -> {}
            }

            // Calls the same onDismiss as the close icon and, like it, is disabled while loading.
            PrimaryOutlinedButton(
                text = stringResource(R.string.waitlist_not_now),
                onClick = onDismiss,
                modifier = Modifier
                    .padding(top = AppSpacing.cornerRadius)
                    .height(AppSpacing.buttonHeight)
                    .fillMaxWidth(),
                enabled = !isLoading,
            )

        }

    }
}
