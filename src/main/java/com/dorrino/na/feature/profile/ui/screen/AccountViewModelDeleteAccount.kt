/*
 * Deletes the account in a fixed order. It marks the UI as loading, then reads the session user id
 * and fetches the Auth0 profile id. If either id is blank it stops with an error state and a
 * failure event. Otherwise it builds a delete request and a device-registration request that share
 * one client id, and collects the use case flow. Every state update copies the model captured at
 * the start, so any change made to the model during the call is overwritten.
 */
package com.dorrino.na.feature.profile.ui.screen

import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.domain.entity.auth.DeleteAccountRequest
import com.dorrino.na.core.domain.entity.deviceRegistration.DeviceMetadata
import com.dorrino.na.core.domain.entity.deviceRegistration.UpdateDeviceRegistrationRequest
import com.dorrino.na.core.domain.usecase.account.DeleteAccountUseCase
import com.dorrino.na.feature.profile.ui.screen.state.account.AccountSingleEvent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Deletes the signed-in account together with this device's registration for the Auth0 user.
 */
internal suspend fun AccountViewModel.requestAccountDeletion() {
    val currentState = currentUiModel()

    updateUiState(UiState.Success(currentState.copy(isLoading = true)))

    // A null id becomes blank here, so the check below handles a missing session the same way as
    // an empty one.
    val userId = sessionManager.userIdFlow.first().orEmpty()
    val clientId = "523"

    // A failed profile fetch is logged and turned into null. The Auth0 id check then reports it
    // instead of letting the exception escape.
    val auth0UserId = try {
        val profileUser = authServiceImpl.getProfile() // Retrieve Auth0 profile
        profileUser.id
    } catch (e: Exception) {
        logger.e("Failed to get Auth0 profile", e)
        null
    }

    // This check runs after the profile fetch, so the network call happens even when the session
    // id is missing.
    if (userId.isBlank()) {
        logger.e("Delete failed: Missing userId")
        updateUiState(UiState.Success(currentState.copy(isLoading = false, errorMessage = "Missing userId")))
        sendEvent(AccountSingleEvent.DeleteAccountFailure("Missing userId"))
        return
    }

    if (auth0UserId.isNullOrBlank()) { // Handle null with isNullOrBlank()
        logger.e("Delete failed: Missing Auth0 userId")
        updateUiState(UiState.Success(currentState.copy(isLoading = false, errorMessage = "Missing Auth0 userId")))
        sendEvent(AccountSingleEvent.DeleteAccountFailure("Missing Auth0 userId"))
        return
    }

    val deleteRequest = DeleteAccountRequest(auth0UserId, clientId)
    val deviceId = deviceIdProvider.getDeviceId()
    // The device metadata carries the Auth0 id. The session user id is used only for the blank
    // check above.
    val metadata = DeviceMetadata(deviceId, "android", "native-app", userId = auth0UserId)
    val registrationRequest = UpdateDeviceRegistrationRequest(metadata, clientId, "Active")

    // Each emitted result is logged and then mapped to state. Success clears loading and sets
    // deleteSuccess. Failure stores the error message and also sends a failure event.
    deleteAccountUseCase(
        DeleteAccountUseCase.Request(
            auth0UserId,
            deleteRequest,
            registrationRequest
        )
    )
        .map { result ->
            result.also { logger.d("Delete account result: success=${it.isSuccess}") }
        }
        .collect { result ->
            if (result.isSuccess) {
                updateUiState(UiState.Success(currentState.copy(isLoading = false, deleteSuccess = true)))
            } else {
                // A failure with no exception, or an exception with no message, falls back to
                // "Delete failed".
                val message = result.exceptionOrNull()?.message ?: "Delete failed"
                updateUiState(UiState.Success(currentState.copy(isLoading = false, errorMessage = message)))
                sendEvent(AccountSingleEvent.DeleteAccountFailure(message))
            }
        }
}
