package com.dorrino.na.core.ui.viewmodel.smartrouting

import androidx.lifecycle.ViewModel
import com.dorrino.na.core.common.engagement.PromptSuppressionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Whether a screen may show the smart-routing prompt now. */
@HiltViewModel
class ScreenViewViewModel @Inject constructor(
    private val promptSuppressionManager: PromptSuppressionManager,
) : ViewModel() {
    /** Not while the beta opt-in prompt is still waiting for its answer. */
    fun canShowSmartRouting(): Boolean = !promptSuppressionManager.shouldShowBetaOptIn
}
