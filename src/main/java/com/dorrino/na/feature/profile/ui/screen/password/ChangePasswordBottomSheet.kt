/*
 * Shows the change-password form in a full-height modal bottom sheet and reports to the caller how
 * it closed. The form model comes from the contract's uiState, falling back to a default
 * ChangePasswordUiModel when the state is not Success, and the submit button's enabled flag is
 * derived from the new password. Two effects started once log the screen view and listen to
 * passwordChangeResult; a success or error result closes the sheet through onDismiss with true or
 * false and shows a short snackbar. A dismiss request from the sheet itself calls
 * onDismiss(false).
 */
package com.dorrino.na.feature.profile.ui.screen.password

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel

import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.feature.profile.ui.preview.ChangePasswordContract
import com.dorrino.na.feature.profile.ui.screen.password.state.ChangePasswordUiModel
import com.wnep.localtv.R

import kotlinx.coroutines.flow.collectLatest

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangePasswordBottomSheet(
    sheetState: SheetState,
    changePasswordViewModel: ChangePasswordContract,
    onDismiss: (Boolean) -> Unit,
    analyticsViewModel: AnalyticsViewModel = hiltViewModel()
) {
    val uiState by changePasswordViewModel.uiState.collectAsState()
    // While the state is loading or an error, data is the default model, so the button check below
    // runs on that model's password rather than on stale input.
    val data = (uiState as? UiState.Success)?.data ?: ChangePasswordUiModel()
    val newPassword = data.newPassword


    // The new password must be non-blank, at least 8 characters long, and the strength must be 3
    // or more. isNotBlank still matters: eight spaces have length 8 but are rejected.
    val isButtonEnabled = newPassword.isNotBlank() &&
            newPassword.length >= 8 &&
            data.passwordStrength() >= 3
        val scope = rememberCoroutineScope()

    val snackbarHostState = remember { SnackbarHostState() }
    val showSnackbar = remember { mutableStateOf(false) }

    // stringResource can only be called during composition, so both messages are resolved here and
    // captured by the coroutine below.
    val changePasswordSuccessMessage = stringResource(R.string.change_password_success)
    val passwordChangeFailedMessage =
        stringResource(R.string.change_password_failed)

    // Log screen view
    LaunchedEffect(Unit) {
        analyticsViewModel.logScreenView(
            AnalyticsConstants.ScreenName.CHANGE_PASSWORD
        )
    }

    // This collector runs for as long as the sheet stays composed; collectLatest cancels the
    // previous handler when a new result arrives, so a snackbar still waiting in showSnackbar is
    // dropped by the next result.
    LaunchedEffect(Unit) {
        changePasswordViewModel.passwordChangeResult.collectLatest { result ->
            when (result) {
                is UiState.Success -> {
                    // onDismiss runs before showSnackbar because showSnackbar suspends until the
                    // snackbar goes away, which would otherwise hold back closing the sheet.
                    onDismiss(true)
                    showSnackbar.value = true
                    snackbarHostState.showSnackbar(
                        message = changePasswordSuccessMessage,
                        duration = SnackbarDuration.Short
                    )
                }
                is UiState.Error -> {
                    onDismiss(false)
                    showSnackbar.value = true
                    snackbarHostState.showSnackbar(
                        message =  passwordChangeFailedMessage,
                        duration = SnackbarDuration.Short,
                        withDismissAction = true
                    )
                }
                else -> Unit
            }
        }
    }

    // The status-bar inset padding keeps the full-size sheet below the status bar.
    ModalBottomSheet(
        onDismissRequest = { onDismiss(false) },
        modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars).fillMaxSize(),
        sheetState = sheetState,
        shape = RoundedCornerShape(AppSpacing.I, AppSpacing.I),
        containerColor = AppColors.r,
        scrimColor = AppColors.O,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        ChangePasswordBottomSheetContent(
            contract = changePasswordViewModel,
            uiModel = data,
            snackbarHostState = snackbarHostState,
            onClose = onDismiss,
            isButtonEnabled = isButtonEnabled,
            showForgotPassword = remember { mutableStateOf(false) }
        )
    }
}
