/*
 * Holds the account screen's state, which is always a UiState.Success wrapping an AccountUiModel.
 * Every change reads the current model, copies it and sets it back. Logout and deletion run in
 * viewModelScope: each turns isLoading on and off and reports a failure both in errorMessage and
 * as a one-off event. deleteAccount relies on requestAccountDeletion to set deleteSuccess before
 * it decides whether to clear the session.
 */
package com.dorrino.na.feature.profile.ui.screen

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.auth.AuthServiceImpl
import com.dorrino.na.core.common.crypto.SessionManager
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.usecase.account.DeleteAccountUseCase
import com.dorrino.na.feature.profile.ui.screen.state.account.AccountSingleEvent
import com.dorrino.na.feature.profile.ui.screen.state.account.AccountUiModel
import dagger.hilt.android.lifecycle.HiltViewModel
import java.security.MessageDigest
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The account: the sign-in wait, sign-out and account deletion. */
@HiltViewModel
class AccountViewModel @Inject constructor(
    val sessionManager: SessionManager,
    val authServiceImpl: AuthServiceImpl,
    val deviceIdProvider: DeviceIdProvider,
    val deleteAccountUseCase: DeleteAccountUseCase,
    val logger: Logger,
) : MviViewModel<AccountUiModel, UiState<AccountUiModel>, Unit, AccountSingleEvent>() {

    override fun createInitialState(): UiState<AccountUiModel> = UiState.Success(AccountUiModel())

    /**
     * Falls back to a default model if the state is ever not Success.
     */
    fun currentUiModel(): AccountUiModel = (uiState.value as? UiState.Success)?.data ?: AccountUiModel()

    fun updateUiState(state: UiState<AccountUiModel>) = setState(state)

    /** Signed out, the avatar opens the sign-in wait; a second call (its close) ends it. */
    fun onAvatarClick(context: Context, showEditAvatar: Boolean) {
        // Stores the inverse of the flag passed in, so a caller passing the current value toggles
        // the edit-avatar state.
        updateUiState(UiState.Success(currentUiModel().copy(editProfileAvatar = !showEditAvatar)))
    }

    fun logout(context: Context) {
        viewModelScope.launch {
            updateUiState(UiState.Success(currentUiModel().copy(isLoading = true)))
            // first() takes the flows' current values once; a null email skips hashing and passes
            // null.
            val userId = sessionManager.userIdFlow.first()
            val hashedEmail = sessionManager.emailFlow.first()?.let(::sha256)
            val result = authServiceImpl.logout(context, userId, hashedEmail)
            // Loading ends whatever the outcome; on success errorMessage becomes null, clearing
            // any earlier message.
            updateUiState(UiState.Success(currentUiModel().copy(isLoading = false, errorMessage = result.exceptionOrNull()?.message)))
            // A failure without a message is reported as "Logout failed".
            result.exceptionOrNull()?.let { sendEvent(AccountSingleEvent.LogoutFailure(it.message ?: "Logout failed")) }
        }
    }

    /** Deletes the account; once deleted, this device signs out too. */
    fun deleteAccount(context: Context) {
        viewModelScope.launch {
            requestAccountDeletion()
            // requestAccountDeletion suspends until its result flow completes, so deleteSuccess
            // already reflects the outcome here; the session is cleared only on success.
            if (currentUiModel().deleteSuccess) authServiceImpl.clearSession()
        }
    }

    fun clearSnackBarEvents() {
        updateUiState(UiState.Success(currentUiModel().copy(errorMessage = null)))
    }

    private fun sha256(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.trim().lowercase().toByteArray()).joinToString("") { "%02x".format(it) }
}
