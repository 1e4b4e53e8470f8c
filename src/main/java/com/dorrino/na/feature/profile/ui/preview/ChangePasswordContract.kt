package com.dorrino.na.feature.profile.ui.preview

import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.feature.profile.ui.screen.password.state.ChangePasswordAction
import com.dorrino.na.feature.profile.ui.screen.password.state.ChangePasswordUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** What the change- and forgot-password sheets need from their view model. */
interface ChangePasswordContract {
    val uiState: StateFlow<UiState<ChangePasswordUiModel>>

    /** Each outcome: success with its message, or the error's message. */
    val passwordChangeResult: Flow<UiState<String>>

    /** The message of the last outcome, until the form is reset. */
    val resultMessage: String?

    fun onAction(action: ChangePasswordAction)

    fun onCurrentPasswordChange(value: String) = onAction(ChangePasswordAction.EnterCurrentPassword(value))

    fun onNewPasswordChange(value: String) = onAction(ChangePasswordAction.EnterNewPassword(value))

    fun onChangePasswordClick(model: ChangePasswordUiModel) = onAction(ChangePasswordAction.Submit(model.currentPassword, model.newPassword))

    fun onContinue(email: String) = onAction(ChangePasswordAction.ForgotPassword(email))
}
