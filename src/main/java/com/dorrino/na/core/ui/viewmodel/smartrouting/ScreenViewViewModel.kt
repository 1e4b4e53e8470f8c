package com.dorrino.na.core.ui.viewmodel.smartrouting

import androidx.lifecycle.ViewModel
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.common.engagement.PromptSuppressionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Whether a screen may show the smart-routing prompt now; reports the screens viewed. */
@HiltViewModel
class ScreenViewViewModel @Inject constructor(
    private val promptSuppressionManager: PromptSuppressionManager,
    private val productAnalytics: ProductAnalytics,
) : ViewModel() {
    /** Not when another prompt has been shown in this session already. */
    fun canShowSmartRouting(): Boolean = !promptSuppressionManager.isPromptShownThisSession

    fun trackScreenView() {
        productAnalytics.trackEvent("Screen Viewed")
    }
}
