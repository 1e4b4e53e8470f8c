/*
 * Routes the sign-up view model's one-shot effects to the screen's callbacks for as long as the
 * calling coroutine keeps collecting.
 */
package com.dorrino.na.feature.subscription.ui.waitlist

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.dorrino.na.feature.subscription.ui.waitlist.state.WaitlistEffect
import com.dorrino.na.feature.subscription.ui.waitlist.viewmodel.PaintedDoorSignUpViewModel

/** Hands the sign-up's outcomes to the screen's caller: signed up (keyboard hidden first) or dismissed. */
suspend fun observeWaitlistEffects(
    model: PaintedDoorSignUpViewModel,
    keyboard: SoftwareKeyboardController?,
    onSubmit: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    model.singleEvent.collect { effect ->
        when (effect) {
            is WaitlistEffect.Submitted -> {
                // A null controller only skips the hide; the e-mail handed on is the trimmed
                // address the view model sent.
                keyboard?.hide()
                onSubmit(effect.email)
            }
            WaitlistEffect.Dismissed -> onDismiss()
        }
    }
}
