/*
 * Loads the profile screen's state. It first reads the station's external links from
 * GetExternalLinksUseCase, then, once that flow has ended with links, combines the signed-in user
 * id and e-mail from SessionManager. The state starts as Loading, turns to Error when the links
 * request fails, and becomes a new Success each time either session flow emits. The view model
 * keeps a location flag that goes into every model it builds. onProfileItemClick updates that flag
 * both for later emissions and in the current Success state.
 */
package com.dorrino.na.feature.profile.ui.screen

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.common.crypto.SessionManager
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.usecase.GetExternalLinksUseCase
import com.dorrino.na.feature.profile.ui.screen.state.profile.ProfileExternalLinks
import com.dorrino.na.feature.profile.ui.screen.state.profile.ProfileUiModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/** The profile: who is signed in and the station's links (from its common config). */
@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val sessionManager: SessionManager,
    private val getExternalLinks: GetExternalLinksUseCase,
) : MviViewModel<ProfileUiModel, UiState<ProfileUiModel>, Unit, Unit>() {

    override fun createInitialState(): UiState<ProfileUiModel> = UiState.Loading

    private var loadJob: Job? = null
    private var isLocationEnabled = true

    /**
     * Cancelling the previous job first means a repeated call restarts the load instead of adding
     * a second collector on the session flows.
     */
    fun loadProfile(context: Context) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            var links: ProfileExternalLinks? = null
            // Each Success replaces links, so the last Success before the flow ends is the one
            // used.
            getExternalLinks(GetExternalLinksUseCase.Request()).collect { result ->
                when (result) {
                    is Result.Success -> {
                        // A Success with no config or no links gives an empty list, so every link
                        // below comes out null.
                        val all = result.data.config?.externalLinks.orEmpty()
                        // Takes the first entry whose name equals the label, ignoring case, so
                        // "privacy policy" matches "Privacy Policy". When nothing matches, the
                        // result is null.
                        fun link(name: String) = all.firstOrNull { it.name.equals(name, ignoreCase = true) }?.link
                        links = ProfileExternalLinks(link("Terms of Service"), link("Privacy Policy"), link("Contact Email"), link("FAQ"), link("About Us"))
                    }
                    is Result.Error -> setState(UiState.Error(result.exception.message.orEmpty()))
                }
            }
            // If no Success arrived, the job stops here and the state stays Loading or Error. The
            // session flows are combined only after the links flow has completed.
            val loaded = links ?: return@launch
            // Logged in means the user id is not blank. The location flag is read each time a
            // model is built.
            combine(sessionManager.userIdFlow, sessionManager.emailFlow) { userId, email ->
                ProfileUiModel(loaded, userId.isNotBlank(), email, isLocationEnabled)
            }.collect { setState(UiState.Success(it)) }
        }
    }

    /** A profile item's answer: the location permission's result sets the location setting. */
    fun onProfileItemClick(item: Boolean) {
        // The flag is stored first so that later session emissions keep it. When the state is not
        // Success, only this field changes.
        isLocationEnabled = item
        (uiState.value as? UiState.Success)?.let { setState(UiState.Success(it.data.copy(isLocationEnabled = item))) }
    }
}
