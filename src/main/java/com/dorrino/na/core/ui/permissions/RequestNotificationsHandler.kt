package com.dorrino.na.core.ui.permissions

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.components.dialogs.PermissionDialogSheet
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.wnep.localtv.R

/**
 * The push prompt: while [isDisplay], a sheet asks to allow notifications. "Allow" shows the
 * system request ([onPermissionPromptShown]); its answer goes to [onNavigateNext] (granted) or
 * [onNavigateLater], then [onPermissionResult]. "No thanks" counts as not granted. Closing the
 * sheet calls [onDismissed]; a system request closed with no answer calls [onDismissUndecided].
 * Below Android 13 notifications need no permission, so "Allow" grants them at once.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RequestNotificationsHandler(
    onNavigateNext: () -> Unit,
    onNavigateLater: () -> Unit,
    onDismissed: () -> Unit,
    onPermissionPromptShown: () -> Unit,
    onPermissionResult: () -> Unit,
    onDismissUndecided: () -> Unit,
    isDisplay: Boolean,
    preferencesViewModel: PreferencesViewModel,
) {
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        // An empty answer means the request was closed before the user chose.
        if (results.isEmpty()) {
            onDismissUndecided()
            return@rememberLauncherForActivityResult
        }
        if (results.values.all { it }) onNavigateNext() else onNavigateLater()
        onPermissionResult()
    }
    if (!isDisplay) return
    PermissionDialogSheet(
        title = stringResource(R.string.notification_prompt_title),
        message = stringResource(R.string.notification_prompt_message),
        action = stringResource(R.string.button_allow),
        onConfirm = {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                preferencesViewModel.setNotificationAskingDialogShown()
                onPermissionPromptShown()
                launcher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
            } else {
                onNavigateNext()
                onPermissionResult()
            }
        },
        onMaybeLater = {
            onNavigateLater()
            onPermissionResult()
        },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        onDismiss = onDismissed,
    )
}
