/*
 * Backs the smart-routing prompt and its follow-up. SmartRoutingViewModel stores the answer in
 * PromptSuppressionManager and reports it to ProductAnalytics. NegativeFlowViewModel turns
 * feedback actions into a coroutine or a Dismiss event, which the screen reads from events.
 */
package com.dorrino.na.feature.smartrouting.ui.screen.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.common.engagement.PromptSuppressionManager
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.ui.strings.AppStrings
import com.dorrino.na.feature.smartrouting.ui.screen.viewmodel.state.NegativeFlowAction
import com.dorrino.na.feature.smartrouting.ui.screen.viewmodel.state.NegativeFlowSingleEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * The smart-routing prompt: records that it showed and how it was answered. Someone who said yes
 * before is routed to the store straight away ([directRouteFlag]) instead of being asked again.
 */
@HiltViewModel
class SmartRoutingViewModel @Inject constructor(
    private val promptSuppressionManager: PromptSuppressionManager,
    private val analytics: ProductAnalytics,
) : MviViewModel<Unit, Unit, Unit, Unit>() {
    override fun createInitialState() = Unit

    /**
     * Read once while the view model is built, before init records the prompt, so only an answer
     * stored earlier counts; the match is exact, so "Yes" would not route.
     */
    val directRouteFlag: Flow<Boolean> = flowOf(promptSuppressionManager.smartRoutingResponse == "yes")

    init {
        promptSuppressionManager.recordPromptShown()
    }

    /**
     * The stored response is what a later instance's directRouteFlag compares with "yes".
     */
    fun setUserRoutingResponse(response: String) {
        promptSuppressionManager.smartRoutingResponse = response
        analytics.trackEvent("Smart Routing Response", mapOf("response" to response))
    }
}

/** After a "no": send feedback by e-mail, or maybe later. */
@HiltViewModel
class NegativeFlowViewModel @Inject constructor(
    @ApplicationContext val appContext: Context,
    val resourceProvider: AppStrings,
) : MviViewModel<Unit, Unit, NegativeFlowAction, NegativeFlowSingleEvent>() {
    override fun createInitialState() = Unit

    val events: Flow<NegativeFlowSingleEvent> = singleEvent

    /**
     * Actions go to the base class's onAction; handleAction is the override that reacts to them.
     */
    fun sendAction(action: NegativeFlowAction) = onAction(action)

    override fun handleAction(action: NegativeFlowAction) {
        when (action) {
            // The feedback mail runs in viewModelScope, while MaybeLater only emits Dismiss for
            // the screen to close.
            NegativeFlowAction.SendFeedback -> viewModelScope.launch { sendNegativeFeedbackEmail() }
            NegativeFlowAction.MaybeLater -> sendEvent(NegativeFlowSingleEvent.Dismiss)
        }
    }
}
