package com.dorrino.na.core.ui.viewmodel.preferences.state

import com.dorrino.na.core.domain.entity.topics.Topic

/** The topics offered ([items]), those chosen ([selectedItems]), and why they could not load ([error]). */
data class PreferencesUiModel(
    val isLoading: Boolean = false,
    val items: List<Topic> = emptyList(),
    val selectedItems: Set<String> = emptySet(),
    val error: String? = null,
)

sealed class PreferencesUiAction {
    data object LoadOnboardingPersonalizationConfig : PreferencesUiAction()

    data class ToggleTopic(val topic: Topic, val selected: Boolean) : PreferencesUiAction()
}
