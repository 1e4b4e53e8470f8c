/*
 * Runs the waitlist form as an MVI view model: field edits and submits rewrite one Success state,
 * and a finished sign-up or a dismissal goes out as a one-shot WaitlistEffect.
 */
package com.dorrino.na.feature.subscription.ui.waitlist.viewmodel

import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.common.util.emailPattern
import com.dorrino.na.core.networking.api.EngineApiService
import com.dorrino.na.feature.subscription.ui.waitlist.state.PaintedDoorWaitlistUiModel
import com.dorrino.na.feature.subscription.ui.waitlist.state.WaitlistEffect
import com.dorrino.na.feature.subscription.ui.waitlist.state.WaitlistError
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * The waitlist sign-up: a valid e-mail is posted to the waitlist; an address already on it counts
 * as signed up. Without a connection, or on any other failure, the form says so and stays.
 */
@HiltViewModel
class PaintedDoorSignUpViewModel @Inject constructor(
    private val engineApiService: EngineApiService,
) : MviViewModel<PaintedDoorWaitlistUiModel, UiState<PaintedDoorWaitlistUiModel>, Unit, WaitlistEffect>() {

    override fun createInitialState(): UiState<PaintedDoorWaitlistUiModel> = UiState.Success(PaintedDoorWaitlistUiModel())

    /**
     * Every setState in this class passes UiState.Success, and this cast relies on that.
     */
    private val form: PaintedDoorWaitlistUiModel get() = (uiState.value as UiState.Success).data

    fun updateEmail(email: String) = setState(UiState.Success(form.copy(email = email, error = null)))

    fun onSubmit() {
        val email = form.email.trim()
        // The address is trimmed before the check, so stray spaces don't fail the pattern; an
        // invalid address, or a submit while a request runs, is ignored without showing an error.
        if (!emailPattern.matches(email) || form.isLoading) return
        setState(UiState.Success(form.copy(isLoading = true, error = null)))
        viewModelScope.launch {
            val error = try {
                engineApiService.joinWaitlist(mapOf("email" to email, "siteId" to "523"))
                null
            } catch (e: HttpException) {
                // HTTP 409 counts as success; any other HTTP status maps to Generic, and
                // exceptions of other types are not caught here.
                if (e.code() == HTTP_CONFLICT) null else WaitlistError.Generic
            } catch (e: IOException) {
                WaitlistError.NoConnection
            }
            // Reads form again after the request, so text typed in the meantime is kept, while
            // Submitted carries the address that was actually sent.
            setState(UiState.Success(form.copy(isLoading = false, error = error)))
            if (error == null) sendEvent(WaitlistEffect.Submitted(email))
        }
    }

    fun onDismiss() = sendEvent(WaitlistEffect.Dismissed)

    private companion object {
        const val HTTP_CONFLICT = 409
    }
}
