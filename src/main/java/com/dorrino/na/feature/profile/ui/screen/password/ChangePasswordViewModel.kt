/*
 * Drives a change-password screen: handleAction takes each user action, checks fields against the
 * current ChangePasswordUiModel and publishes a new UiState.Success through setState. Submit and
 * ForgotPassword run in viewModelScope, read the user id from SessionManager, call the matching
 * use case and report the outcome as a ChangePasswordSingleEvent. passwordChangeResult maps those
 * events to UiState<String> values and stores each message in resultMessage, which Reset clears.
 * The field model always sits inside UiState.Success; loading and inline errors live in the model,
 * while one-off outcomes travel as events.
 */
package com.dorrino.na.feature.profile.ui.screen.password

import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.common.crypto.SessionManager
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.entity.auth.ChangePasswordRequest
import com.dorrino.na.core.domain.entity.auth.ForgotPasswordRequest
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.usecase.ForgotPasswordUseCase
import com.dorrino.na.core.domain.usecase.account.ChangePasswordUseCase
import com.dorrino.na.feature.profile.ui.preview.ChangePasswordContract
import com.dorrino.na.feature.profile.ui.screen.password.state.ChangePasswordAction
import com.dorrino.na.feature.profile.ui.screen.password.state.ChangePasswordConverter
import com.dorrino.na.feature.profile.ui.screen.password.state.ChangePasswordSingleEvent
import com.dorrino.na.feature.profile.ui.screen.password.state.ChangePasswordUiModel
import com.dorrino.na.feature.profile.ui.strings.AppStrings
import com.wnep.localtv.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@HiltViewModel
class ChangePasswordViewModel @Inject constructor(
    private val changePasswordUseCase: ChangePasswordUseCase,
    private val changePasswordConverter: ChangePasswordConverter,
    private val forgotPasswordUseCase: ForgotPasswordUseCase,
    private val sessionManager: SessionManager,
    private val logger: Logger,
    private val appStrings: AppStrings,
) : MviViewModel<ChangePasswordUiModel, UiState<ChangePasswordUiModel>, ChangePasswordAction, ChangePasswordSingleEvent>(),
    ChangePasswordContract {

    /**
     * Starts with an empty model wrapped in Success, so getCurrentUiModel finds a model from the
     * first action on.
     */
    override fun createInitialState(): UiState<ChangePasswordUiModel> =
        UiState.Success(ChangePasswordUiModel())

    /**
     * Holds the text of the last mapped result, success or error; it is set only while
     * passwordChangeResult is being collected, and Reset sets it back to null.
     */
    override var resultMessage: String? = null
        private set

    /**
     * Each emission of singleEvent becomes one value here; ChangePasswordSuccess uses a fixed
     * string resource, while the other three events carry their own message. The also step copies
     * that message into resultMessage before the value is emitted.
     */
    override val passwordChangeResult: Flow<UiState<String>> = singleEvent.map { event ->
        when (event) {
            ChangePasswordSingleEvent.ChangePasswordSuccess -> UiState.Success(appStrings.context.getString(R.string.change_password_success))
            is ChangePasswordSingleEvent.ChangePasswordFailure -> UiState.Error(event.message)
            is ChangePasswordSingleEvent.ForgotPasswordSuccess -> UiState.Success(event.message)
            is ChangePasswordSingleEvent.ForgotPasswordFailure -> UiState.Error(event.message)
        }.also { resultMessage = (it as? UiState.Success)?.data ?: (it as? UiState.Error)?.message }
    }

    /**
     * Shortcut for the Reset action, which empties both the model and resultMessage.
     */
    fun clearState() = handleAction(ChangePasswordAction.Reset)

    /**
     * Falls back to a fresh empty model when the state is not Success or holds another type, so
     * callers never get null.
     */
    private fun getCurrentUiModel(): ChangePasswordUiModel {
        return (uiState.value as? UiState.Success<*>)?.data as? ChangePasswordUiModel ?: ChangePasswordUiModel()
    }

    /**
     * Reads the model once at the start; each branch copies it rather than editing it, so any
     * field not named in copy keeps its old value.
     */
    override fun handleAction(action: ChangePasswordAction) {
        val current = getCurrentUiModel()

        when (action) {
            is ChangePasswordAction.EnterCurrentPassword -> {
                // A blank current password gets an inline error at once, on each change; a
                // non-blank one clears that error.
                val pwd = action.value
                val newModel = current.copy(
                    currentPassword = pwd,
                    currentPasswordError = if (pwd.isBlank()) appStrings.context.getString(R.string.password_cannot_be_empty) else null
                )
                setState(UiState.Success(newModel))
            }

            is ChangePasswordAction.EnterNewPassword -> {
                val newPassword = action.value

                // Any new-password error is cleared while typing; the rule check waits for Submit.
                val newModel = current.copy(
                    newPassword = newPassword,
                    newPasswordError = null
                )
                setState(UiState.Success(newModel))
            }

            is ChangePasswordAction.Submit -> {
                // Shadows the outer current with a fresh read; both come from the same state,
                // since nothing is set between them.
                val current = getCurrentUiModel()
                val newPwd = current.newPassword
                val currentPwd = current.currentPassword

                // Only the server knows the current password; locally it must just be given.
                val isCurrentPasswordValid = currentPwd.isNotBlank()

                var currentPasswordError: String? = null
                if (!isCurrentPasswordValid) {
                    currentPasswordError = appStrings.context.getString(R.string.password_cannot_be_empty)
                }

                // Only the "3 of these" rules count, and a rule must have passed. The new password
                // needs at least 8 characters and 3 of those rules; for example, 2 passed rules fail
                // even at 12 characters.
                val passedCount = current.passedCheckCount()
                // For example, a 7-character password fails here even when every rule has passed.
                val hasMinLength = newPwd.length >= 8

                var newPasswordError: String? = null

                // Checks run in order and only the first failure is shown: blank, then length or
                // rule count, then equality with the current password. So "abc" reports the
                // requirements message, and the equality test is case-sensitive, so "Password1!"
                // and "password1!" count as different.
                if (newPwd.isBlank()) {
                    newPasswordError = appStrings.context.getString(R.string.password_cannot_be_empty)
                } else if (!hasMinLength || passedCount < 3) {
                    newPasswordError = appStrings.context.getString(R.string.password_does_not_meet_requirements)
                } else if (currentPwd == newPwd) {
                    newPasswordError = appStrings.context.getString(R.string.password_must_be_different)
                }

                // Both errors are written even when null, so a Submit that passes also clears
                // errors left by an earlier one.
                val newModel = current.copy(
                    currentPasswordError = currentPasswordError,
                    newPasswordError = newPasswordError
                )
                setState(UiState.Success(newModel))

                // Stops before any network call when either field failed; the errors are already
                // in the model.
                if (currentPasswordError != null || newPasswordError != null) return

                viewModelScope.launch {
                    // Later updates in this coroutine copy this snapshot, taken before isLoading
                    // was set, rather than reading the state again.
                    var currentState = getCurrentUiModel()
                    setState(UiState.Success(currentState.copy(isLoading = true)))

                    // first() takes only the current user id and stops collecting; a blank id ends
                    // the attempt with a failure event and no request.
                    val userId = sessionManager.userIdFlow.first()

                    if (userId.isBlank()) {
                        logger.error("Change Password failed: Missing userId")
                        setState(UiState.Success(currentState.copy(isLoading = false)))
                        sendEvent(ChangePasswordSingleEvent.ChangePasswordFailure("Missing userId"))
                        return@launch
                    }

                    // openedFrom and appName are fixed values sent with every request.
                    val request = ChangePasswordRequest(
                        userId = userId,
                        currentPassword = currentPwd,
                        newPassword = newPwd,
                        openedFrom = "523",
                        appName = "android"
                    )

                    // The use case's results pass through the converter into UiState; each Success
                    // or Error emission updates the state and may send an event, and any other
                    // state changes nothing.
                    changePasswordUseCase(ChangePasswordUseCase.Request(request))
                        .map { changePasswordConverter.convert(it) }
                        .collect { dataState ->
                            if (dataState is UiState.Success) {
                                val result = dataState.data
                                if (result.success) {
                                    logger.debug("Change Password successful")
                                    // On success the whole model is reset, which clears both typed
                                    // passwords and any errors.
                                    setState(UiState.Success(ChangePasswordUiModel()))
                                    sendEvent(ChangePasswordSingleEvent.ChangePasswordSuccess)
                                } else {
                                    logger.warn("Change Password failed due to policy or incorrect current password")
                                    // A failure message containing "401" is treated as a wrong
                                    // current password and shown inline under that field with no
                                    // event; any other failure keeps the fields and sends a
                                    // generic failure event.
                                    val isIncorrectPassword = result.message.contains("401", ignoreCase = true)
                                    if (isIncorrectPassword) {
                                        val errorMsg = appStrings.context.getString(R.string.password_is_incorrect)
                                        setState(UiState.Success(currentState.copy(isLoading = false, currentPasswordError = errorMsg)))
                                    } else {
                                        setState(UiState.Success(currentState.copy(isLoading = false)))
                                        val errorMsg = appStrings.context.getString(R.string.something_went_wrong_please_try_again_later)
                                        sendEvent(ChangePasswordSingleEvent.ChangePasswordFailure(errorMsg))
                                    }
                                }
                            } else if (dataState is UiState.Error) {
                                // The error text from the converter is passed to the event
                                // unchanged.
                                val errorMsg = dataState.message
                                logger.error("Change Password Failed: $errorMsg")
                                setState(UiState.Success(currentState.copy(isLoading = false)))
                                sendEvent(ChangePasswordSingleEvent.ChangePasswordFailure(errorMsg))
                            }
                        }
                }
            }

            is ChangePasswordAction.Reset -> {
                // Clears the last message as well, so nothing from an earlier result remains.
                resultMessage = null
                setState(UiState.Success(ChangePasswordUiModel()))
            }

            is ChangePasswordAction.ForgotPassword -> {
                // Runs the same user-id check as Submit but sends ForgotPassword events; the typed
                // passwords stay as they are.
                viewModelScope.launch {
                    var currentState = getCurrentUiModel()
                    setState(UiState.Success(currentState.copy(isLoading = true)))

                    val userId = sessionManager.userIdFlow.first()

                    if (userId.isBlank()) {
                        logger.error("Change Password failed: Missing userId")
                        setState(UiState.Success(currentState.copy(isLoading = false)))
                        sendEvent(ChangePasswordSingleEvent.ForgotPasswordFailure(appStrings.context.getString(R.string.something_went_wrong_please_try_again_later)))
                        return@launch
                    }

                    // The email is trimmed so leading or trailing spaces are not sent.
                    val request = ForgotPasswordRequest(
                        userId = userId,
                        openedFrom = "523",
                        email = action.email.trim()
                    )

                    // Results here come from the use case directly as Result, with no converter;
                    // success and error both end loading and send a localized message, and any
                    // other emission changes nothing.
                    forgotPasswordUseCase(ForgotPasswordUseCase.Request(request))
                        .collect { dataState ->
                            if (dataState is Result.Success) {
                                setState(UiState.Success(currentState.copy(isLoading = false)))
                                sendEvent(ChangePasswordSingleEvent.ForgotPasswordSuccess(appStrings.context.getString(R.string.email_sent_please_check_your_inbox)))
                            } else if (dataState is Result.Error) {
                                setState(UiState.Success(currentState.copy(isLoading = false)))
                                sendEvent(ChangePasswordSingleEvent.ForgotPasswordFailure(appStrings.context.getString(R.string.something_went_wrong_please_try_again_later)))
                            }
                        }
                }
            }
        }
    }
}
