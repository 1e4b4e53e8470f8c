package com.dorrino.na.feature.profile.ui.screen.password.state

import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.usecase.account.ChangePasswordUseCase
import javax.inject.Inject

/** One password rule: its label and whether the new password meets it (null while nothing is typed). */
data class PasswordCheck(
    val label: String,
    val passed: Boolean?,
    val isOptionalGroup: Boolean,
)

/** The change-password form. The rules are read from the new password as typed. */
data class ChangePasswordUiModel(
    val currentPassword: String = "",
    val newPassword: String = "",
    val currentPasswordError: String? = null,
    val newPasswordError: String? = null,
    val isLoading: Boolean = false,
) {
    /** At least 8 characters, then 3 of: lower case, upper case, a digit, a special character. */
    fun passwordChecks(): List<PasswordCheck> {
        fun check(label: String, optional: Boolean, rule: (String) -> Boolean) =
            PasswordCheck(label, if (newPassword.isEmpty()) null else rule(newPassword), optional)
        return listOf(
            check("At least 8 characters", false) { it.length >= 8 },
            check("Lower case letters (a-z)", true) { p -> p.any { it.isLowerCase() } },
            check("Upper case letters (A-Z)", true) { p -> p.any { it.isUpperCase() } },
            check("Numbers (0-9)", true) { p -> p.any { it.isDigit() } },
            check("Special characters (e.g. !@#\$%^&*)", true) { p -> p.any { !it.isLetterOrDigit() } },
        )
    }

    /** How many of the "3 of these" rules the new password meets. */
    fun passedCheckCount(): Int = passwordChecks().count { it.isOptionalGroup && it.passed == true }

    fun passwordStrength(): Int = passedCheckCount()
}

sealed interface ChangePasswordAction {
    data class EnterCurrentPassword(val value: String) : ChangePasswordAction
    data class EnterNewPassword(val value: String) : ChangePasswordAction
    data class Submit(val currentPassword: String, val newPassword: String) : ChangePasswordAction
    data object Reset : ChangePasswordAction
    data class ForgotPassword(val email: String) : ChangePasswordAction
}

sealed interface ChangePasswordSingleEvent {
    data object ChangePasswordSuccess : ChangePasswordSingleEvent
    data class ChangePasswordFailure(val message: String) : ChangePasswordSingleEvent
    data class ForgotPasswordSuccess(val message: String) : ChangePasswordSingleEvent
    data class ForgotPasswordFailure(val message: String) : ChangePasswordSingleEvent
}

/** The server's answer to a change: whether it changed, else why (an HTTP failure's message). */
data class ChangePasswordResult(val success: Boolean, val message: String)

class ChangePasswordConverter @Inject constructor() {
    fun convert(result: Result<ChangePasswordUseCase.Response>): UiState<ChangePasswordResult> = when (result) {
        is Result.Success -> UiState.Success(ChangePasswordResult(result.data.success, ""))
        is Result.Error -> UiState.Success(ChangePasswordResult(false, result.exception.message.orEmpty()))
    }
}
