/*
 * Defines the negative flow's two user actions, send feedback or maybe later, and the two one-shot
 * events a screen acts on: go to feedback or dismiss.
 */
package com.dorrino.na.feature.smartrouting.ui.screen.viewmodel.state

sealed class NegativeFlowAction {
    data object SendFeedback : NegativeFlowAction()

    data object MaybeLater : NegativeFlowAction()
}

sealed class NegativeFlowSingleEvent {
    data object NavigateToFeedback : NegativeFlowSingleEvent()

    data object Dismiss : NegativeFlowSingleEvent()
}
