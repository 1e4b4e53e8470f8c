/*
 * Lays out the profile page: a Scaffold holding ProfileContentLayout, the confirmation sheet for
 * whichever account dialog the state names, and the sign-in screen while a signed-out user has the
 * avatar edit open. A closed change-password sheet reports its result message, or an empty one,
 * through onPasswordResult. The custom snackbar host dismisses blank messages at once instead of
 * drawing them, so a sheet closed without an outcome shows nothing.
 */
package com.dorrino.na.feature.profile.ui.screen

import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.components.dialogs.CTABottomSheet
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.feature.auth.ui.screen.AuthScreen
import com.dorrino.na.feature.profile.ui.preview.ChangePasswordContract
import com.dorrino.na.feature.profile.ui.screen.component.dialog.AccountDialogType
import com.dorrino.na.feature.profile.ui.screen.state.ProfileContentIntents
import com.dorrino.na.feature.profile.ui.screen.state.ProfileContentState
import com.wnep.localtv.R

/**
 * The profile page in its scaffold: the list, the change-password sheet, the account confirmation
 * open in [state], and the sign-in wait while the avatar edit (sign-in) is open.
 */
@Composable
fun ProfileScreenLayout(
    state: ProfileContentState,
    snackbarHostState: SnackbarHostState,
    showSheet: Boolean,
    onPasswordResult: (String) -> Unit,
    changePasswordContract: ChangePasswordContract,
    sheetState: SheetState,
    intents: ProfileContentIntents,
    onDesignSystem: () -> Unit,
    loading: Boolean,
    templateTypes: List<String>,
    sessionExpired: Boolean,
) {
    val context = LocalContext.current
    // Reads this app's own package info; its version name (empty when null) and its long version
    // code as text are passed in through the displayName and emailAddress parameters.
    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    Scaffold(
        containerColor = AppColors.background,
        snackbarHost = {
            // A sheet closed without an outcome reports an empty message: nothing to show.
            SnackbarHost(snackbarHostState) { data ->
                if (data.visuals.message.isBlank()) LaunchedEffect(data) { data.dismiss() } else Snackbar(data)
            }
        },
    ) { padding ->
        ProfileContentLayout(
            isLoading = loading,
            showChangePassword = showSheet,
            sheetState = sheetState,
            changePasswordContract = changePasswordContract,
            onChangePassword = { onPasswordResult(changePasswordContract.resultMessage.orEmpty()) },
            contentState = state,
            intents = intents,
            onClose = onDesignSystem,
            displayName = packageInfo.versionName.orEmpty(),
            emailAddress = packageInfo.longVersionCode.toString(),
        )(padding)
    }
    // The sheet shows whenever a dialog type is set; DELETE_ACCOUNT picks the delete texts, and
    // any other type uses the log-out texts. The secondary button and a dismiss both call
    // onDismissDialog.
    val dialogType = state.dialogType
    CTABottomSheet(
        visible = dialogType != null,
        title = stringResource(if (dialogType == AccountDialogType.DELETE_ACCOUNT) R.string.delete_account else R.string.log_out),
        body = stringResource(if (dialogType == AccountDialogType.DELETE_ACCOUNT) R.string.delete_account_body else R.string.log_out_body),
        primaryButtonText = stringResource(R.string.dialog_confirm),
        secondaryButtonText = stringResource(R.string.dialog_dismiss),
        onPrimaryAction = intents.onConfirmDialog,
        onSecondaryAction = intents.onDismissDialog,
        onDismissAction = intents.onDismissDialog,
    )
    // Shown only while the avatar edit is open for a signed-out user; its back action calls
    // onSignUpClick.
    if (state.showEditAvatar && !state.isLoggedIn) {
        AuthScreen(visible = true, onBack = intents.onSignUpClick, onSignIn = {}, onSignUp = {})
    }
}
