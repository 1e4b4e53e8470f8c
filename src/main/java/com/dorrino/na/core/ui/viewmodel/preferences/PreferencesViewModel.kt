package com.dorrino.na.core.ui.viewmodel.preferences

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.entity.UseCaseException
import com.dorrino.na.core.domain.entity.content.config.ConfigGetType
import com.dorrino.na.core.domain.entity.topics.Topic
import com.dorrino.na.core.domain.repository.PushRepository
import com.dorrino.na.core.domain.usecase.config.GetPersonalizationConfigUseCase
import com.dorrino.na.core.networking.model.content.config.personalization.PersonalizationTopic
import com.dorrino.na.core.ui.viewmodel.preferences.state.PreferencesUiAction
import com.dorrino.na.core.ui.viewmodel.preferences.state.PreferencesUiModel
import com.wnep.localtv.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.ConnectException
import java.net.UnknownHostException
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The user's topic preferences: the topics the station offers, the ones picked, and the alert
 * topics; saving sends them all as this device's push topics.
 */
@HiltViewModel
class PreferencesViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val getPersonalizationConfigUseCase: GetPersonalizationConfigUseCase,
    private val pushRepository: PushRepository,
) : MviViewModel<PreferencesUiModel, PreferencesUiModel, PreferencesUiAction, Unit>() {

    private val prefs = context.getSharedPreferences("preferences_prefs", Context.MODE_PRIVATE)
    private val alertTopics = weatherAlertsTopicSet.toMutableSet()

    override fun createInitialState() = PreferencesUiModel(isLoading = true)

    val uiStateFlow: StateFlow<PreferencesUiModel> get() = uiState

    init {
        onAction(PreferencesUiAction.LoadOnboardingPersonalizationConfig)
    }

    override fun handleAction(action: PreferencesUiAction) {
        when (action) {
            PreferencesUiAction.LoadOnboardingPersonalizationConfig -> loadPersonalizationConfig()
            is PreferencesUiAction.ToggleTopic -> {
                val selected = uiState.value.selectedItems
                setState(uiState.value.copy(selectedItems = if (action.selected) selected + action.topic.id else selected - action.topic.id))
            }
        }
    }

    private fun loadPersonalizationConfig() {
        setState(uiState.value.copy(isLoading = true, error = null))
        viewModelScope.launch {
            getPersonalizationConfigUseCase(GetPersonalizationConfigUseCase.Request(ConfigGetType.PERSONALIZATION_CONFIG)).collect { result ->
                setState(
                    when (result) {
                        is Result.Success -> uiState.value.copy(
                            isLoading = false,
                            items = result.data.configTopics.filterIsInstance<PersonalizationTopic>().map { Topic(it.id, it.name) },
                        )
                        is Result.Error -> uiState.value.copy(isLoading = false, error = errorText(result.exception))
                    },
                )
            }
        }
    }

    /** An unreachable server reads as the no-internet text the screens match on. */
    private fun errorText(e: UseCaseException): String =
        if (generateSequence(e as Throwable) { it.cause }.any { it is UnknownHostException || it is ConnectException }) context.getString(R.string.unable_to_resolve_host)
        else context.getString(R.string.something_went_wrong)

    /** Turns an alert topic (such as weather alerts) on or off for the next save. */
    fun setAlertEnabled(topicId: String, enabled: Boolean) {
        if (enabled) alertTopics += topicId else alertTopics -= topicId
    }

    /** Saves the picked topics with the alert topics left on: null once saved, else why it failed. */
    suspend fun saveSelectedTopics(): String? {
        setState(uiState.value.copy(isLoading = true))
        val failure = try {
            pushRepository.registerForPushNotifications((uiState.value.selectedItems + alertTopics).toList())
            null
        } catch (e: Exception) {
            errorText(UseCaseException.from(e))
        }
        setState(uiState.value.copy(isLoading = false))
        return failure
    }

    /** The push prompt is due: notifications need the runtime permission, not granted nor asked yet. */
    fun shouldAskNotificationPermission(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
            !prefs.getBoolean(KEY_NOTIFICATION_ASKED, false)

    fun setNotificationAskingDialogShown() {
        prefs.edit().putBoolean(KEY_NOTIFICATION_ASKED, true).apply()
    }

    companion object {
        val weatherAlertsTopicSet = setOf("weather-alerts")
        private const val KEY_NOTIFICATION_ASKED = "notification_permission_asked"
    }
}
