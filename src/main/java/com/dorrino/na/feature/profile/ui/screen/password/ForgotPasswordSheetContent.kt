/*
 * Renders the forgot-password sheet as a column with a title, a description, an email field, a
 * Continue button and a Cancel link. The caller owns the email text in `textState` and decides
 * `showSupportingText` and `isFormEnabled`. This composable only writes each edit back into
 * `textState` and reads those flags to style and enable its controls. Tapping Continue hands the
 * current text to `contract.onContinue`, and the button's spinner follows `uiModel.isLoading`.
 * Tapping Cancel simply calls `onCancel`.
 */
package com.dorrino.na.feature.profile.ui.screen.password

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import com.dorrino.na.core.designsystem.components.button.ButtonComposable
import com.dorrino.na.core.designsystem.components.button.TertiaryTextButton
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.feature.profile.ui.preview.ChangePasswordContract
import com.dorrino.na.feature.profile.ui.screen.password.state.ChangePasswordUiModel
import com.wnep.localtv.R

// Content of the forgot-password bottom sheet.
@Composable
fun ColumnScope.ForgotPasswordSheetContent(
    textState: MutableState<String>,
    showSupportingText: Boolean,
    isFormEnabled: Boolean,
    uiModel: ChangePasswordUiModel,
    contract: ChangePasswordContract,
    onCancel: () -> Unit
) {
    // Composition locals can only be read inside composable code, so they are captured here for
    // use later in the non-composable `onDone` lambda.
    val localFocusManager = LocalFocusManager.current
    val localKeyboardController = LocalSoftwareKeyboardController.current
    // `spacedBy(AppSpacing.m)` puts a gap between the children, and several children add their own
    // top padding on top of that gap.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = AppSpacing.v, top = AppSpacing.m, end = AppSpacing.v, bottom = AppSpacing.m),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.m),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.forgot_your_password),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = AppSpacing.m),
            textAlign = TextAlign.Center,
            style = AppTypography.d
        )
        Text(
            text = stringResource(R.string.forgot_password_description),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = AppSpacing.m),
            textAlign = TextAlign.Center,
            style = AppTypography.k
        )
        // The field is fully hoisted: each keystroke is stored in `textState`, which recomposes
        // this field and any caller that reads the same state.
        OutlinedTextField(
            value = textState.value,
            onValueChange = { textState.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = AppSpacing.v, bottom = AppSpacing.v),
            label = { Text(text = stringResource(R.string.email)) },
            leadingIcon = {
                Icon(
                    imageVector = Icons.Outlined.Email,
                    contentDescription = null,
                    tint = if (textState.value.isEmpty()) {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    } else {
                        MaterialTheme.colorScheme.primary
                    }
                )
            },
            supportingText = {
                if (showSupportingText) {
                    Text(text = stringResource(R.string.invalid_email))
                }
            },
            isError = showSupportingText,
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    localFocusManager.clearFocus(true)
                    localKeyboardController?.hide()
                }
            ),
            singleLine = true,
            maxLines = 1
        )

        // Enabled needs both conditions. For example, `isFormEnabled` = true with text "" gives a
        // disabled button, and "a" enables it. The text is passed to `onContinue` untrimmed.
        ButtonComposable(
            text = stringResource(R.string.continue_text),
            modifier = Modifier
                .padding(top = AppSpacing.v)
                .fillMaxWidth()
                .height(AppSpacing.Y)
                .align(Alignment.CenterHorizontally),
            enabled = isFormEnabled && textState.value.isNotEmpty(),
            loading = uiModel.isLoading,
            onClick = { contract.onContinue(textState.value) },
        )
        // Cancel does not clear `textState`, so any typed email stays in the caller's state after
        // the sheet is dismissed.
        TertiaryTextButton(
            text = stringResource(id = R.string.cancel),
            onClick = onCancel
        )
    }
}
