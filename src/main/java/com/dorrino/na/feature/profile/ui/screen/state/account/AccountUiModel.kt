package com.dorrino.na.feature.profile.ui.screen.state.account

/** The account part of the profile: the sign-in wait shown, a running delete and its outcome. */
data class AccountUiModel(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val deleteSuccess: Boolean = false,
    val editProfileAvatar: Boolean = false,
    val sessionExpired: Boolean = false,
)

sealed interface AccountSingleEvent {
    data class DeleteAccountFailure(val message: String) : AccountSingleEvent
    data class LogoutFailure(val message: String) : AccountSingleEvent
}
