/*
 * Holds the waitlist form's field, spinner flag and error kind, plus the two one-shot outcomes its
 * view model emits.
 */
package com.dorrino.na.feature.subscription.ui.waitlist.state

data class PaintedDoorWaitlistUiModel(
    val email: String = "",
    val isLoading: Boolean = false,
    val error: WaitlistError? = null,
)

enum class WaitlistError { NoConnection, Generic }

sealed class WaitlistEffect {
    data class Submitted(val email: String) : WaitlistEffect()

    data object Dismissed : WaitlistEffect()
}
