/*
 * Renders the body of the change-password sheet: a scrolling column with a close icon, headings,
 * current and new password fields, a live requirement list and the submit button, followed by a
 * snackbar host. Data flows one way. Field values, errors and the loading flag are read from
 * ChangePasswordUiModel, and every edit or click goes to ChangePasswordContract or to onClose
 * instead of changing local state. The caller owns two inputs. isButtonEnabled alone decides
 * whether the button is enabled, and this composable both reads and writes the showForgotPassword
 * MutableState to open and close the forgot-password sheet.
 */
package com.dorrino.na.feature.profile.ui.screen.password

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.dorrino.na.core.designsystem.components.button.ButtonComposable
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.feature.profile.ui.preview.ChangePasswordContract
import com.dorrino.na.feature.profile.ui.screen.password.state.ChangePasswordUiModel
import com.wnep.localtv.R

/**
 * The ColumnScope receiver lets the trailing SnackbarHost use Modifier.align(Alignment.End), so
 * this must be called from inside a Column.
 */
@Composable
internal fun ColumnScope.ChangePasswordBottomSheetContent(
    uiModel: ChangePasswordUiModel,
    contract: ChangePasswordContract,
    snackbarHostState: SnackbarHostState,
    onClose: (Boolean) -> Unit,
    isButtonEnabled: Boolean,
    showForgotPassword: MutableState<Boolean>,
) {
    // rememberScrollState keeps the scroll position across recompositions, so an edit that
    // recomposes the sheet does not reset it to the top.
    Column(
        modifier = Modifier
            .padding(horizontal = AppSpacing.standard)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(AppSpacing.small))
        // The close icon is the only caller of onClose here, and it always passes false; the
        // caller decides what that flag means.
        Icon(
            painter = painterResource(R.drawable.ic_bottomsheet_close),
            contentDescription = stringResource(R.string.close_icon),
            modifier = Modifier
                .width(AppSpacing.closeIconSize)
                .height(AppSpacing.closeIconSize)
                .clickable(onClick = { onClose(false) }),
            tint = AppColors.closeIcon,
        )
        Spacer(modifier = Modifier.height(AppSpacing.small))
        Text(
            text = stringResource(R.string.change_your_password),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
            style = AppTypography.title,
        )
        Spacer(modifier = Modifier.height(AppSpacing.subtitleGap))
        Text(
            text = stringResource(R.string.enter_your_password),
            modifier = Modifier.fillMaxWidth(),
            style = AppTypography.subtitle,
        )
        Spacer(modifier = Modifier.height(AppSpacing.standard))
        
        // ── Current password + forgot link ────────────────────────────────────────
        Column(modifier = Modifier.fillMaxWidth()) {
            // An error is shown only when currentPasswordError is non-null and non-empty; the ?:
            // "" fallback gives the field a non-null message even without an error.
            PasswordTextField(
                value = uiModel.currentPassword,
                label = stringResource(id = R.string.password),
                modifier = Modifier.fillMaxWidth(),
                isError = !uiModel.currentPasswordError.isNullOrEmpty(),
                errorMessage = uiModel.currentPasswordError ?: "",
                onValueChange = { contract.onCurrentPasswordChange(it) },
            )
            // Tapping the link sets the caller-owned flag to true, which composes
            // ForgotPasswordBottomSheet here; its onDismiss sets the flag back to false, removing
            // it again.
            Row {
                Text(
                    text = stringResource(id = R.string.forgot_password),
                    style = AppTypography.caption,
                    color = AppColors.link,
                    modifier = Modifier
                        .padding(start = AppSpacing.standard, top = AppSpacing.small)
                        .clickable(onClick = { showForgotPassword.value = true }),
                )
                if (showForgotPassword.value) {
                    ForgotPasswordBottomSheet(
                        contract = contract,
                        uiModel = uiModel,
                        onDismiss = { showForgotPassword.value = false },
                    )
                }
            }
        }
        
        // ── New password ──────────────────────────────────────────────────────────
        Spacer(modifier = Modifier.height(AppSpacing.sectionGap))
        Text(
            text = stringResource(id = R.string.new_password),
            modifier = Modifier.fillMaxWidth(),
            style = AppTypography.subtitle,
        )
        Spacer(modifier = Modifier.height(AppSpacing.standard))
        // Mirrors the current-password field, but reads newPassword and newPasswordError and
        // reports edits through onNewPasswordChange.
        PasswordTextField(
            value = uiModel.newPassword,
            label = stringResource(id = R.string.password),
            modifier = Modifier.fillMaxWidth(),
            isError = !uiModel.newPasswordError.isNullOrEmpty(),
            errorMessage = uiModel.newPasswordError ?: "",
            onValueChange = { contract.onNewPasswordChange(it) },
        )
        // For the requirement list below, a blank new password gives threeRulesMet = null, so the
        // header stays neutral. A non-blank one with passedCheckCount() of 2 gives false, and 3 or
        // more gives true.
        Spacer(modifier = Modifier.height(AppSpacing.small))
        
        // ── Live password requirements ────────────────────────────────────────────
        // No verdict on the "3 of these" rule until a new password is typed
        PasswordRequirementSection(
            rules = uiModel.passwordChecks(),
            threeRulesMet = if (uiModel.newPassword.isBlank()) null else uiModel.passedCheckCount() >= 3,
        )
        
        // ── Change Password button ────────────────────────────────────────────────
        ButtonComposable(
            text = stringResource(R.string.change_password),
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSpacing.buttonHeight)
                .align(Alignment.CenterHorizontally),
            enabled = isButtonEnabled,
            loading = uiModel.isLoading,
            onClick = { contract.onChangePasswordClick(uiModel) },
        )
        // The button above passes the whole uiModel it rendered to onChangePasswordClick; its
        // enabled state comes only from isButtonEnabled, not from the checks.
        Spacer(modifier = Modifier.height(AppSpacing.standard))
    }
    
    // Placed after the scrolling Column, so snackbars stay out of the scrolled content; the
    // transparent container leaves only the message text visible.
    SnackbarHost(
        snackbarHostState,
        modifier = Modifier.align(Alignment.End),
        snackbar = { data ->
            Snackbar(data, shape = RectangleShape, contentColor = AppColors.neutral, containerColor = Color.Transparent)
        }
    )
}
