/*
 * Shows the forgot-password form in a modal sheet that opens fully expanded. The typed e-mail is
 * kept in this composable and checked against emailPattern on each recomposition. That check
 * decides both the error text and whether the form is enabled, while ForgotPasswordSheetContent
 * and the contract handle the form itself and what it sends.
 */
package com.dorrino.na.feature.profile.ui.screen.password

import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.dorrino.na.core.common.util.emailPattern
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.feature.profile.ui.preview.ChangePasswordContract
import com.dorrino.na.feature.profile.ui.screen.password.state.ChangePasswordUiModel

/** The forgot-password sheet: the e-mail typed is checked before Continue sends it. */
@Composable
fun ForgotPasswordBottomSheet(
    contract: ChangePasswordContract,
    uiModel: ChangePasswordUiModel,
    onDismiss: () -> Unit,
) {
    // Uses remember, not rememberSaveable, so the address starts empty each time the sheet enters
    // composition.
    val email = remember { mutableStateOf("") }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = AppColors.surface,
    ) {
        // Both checks trim the text, so spaces at either end do not count against the address. An
        // empty field shows no error but stays disabled, and a running request disables the form
        // as well.
        ForgotPasswordSheetContent(
            textState = email,
            showSupportingText = email.value.isNotEmpty() && !emailPattern.matches(email.value.trim()),
            isFormEnabled = !uiModel.isLoading && emailPattern.matches(email.value.trim()),
            uiModel = uiModel,
            contract = contract,
            onCancel = onDismiss,
        )
    }
}
