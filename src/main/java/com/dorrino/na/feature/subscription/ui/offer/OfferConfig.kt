package com.dorrino.na.feature.subscription.ui.offer

import androidx.compose.runtime.State
import com.dorrino.na.core.common.engagement.PromptSuppressionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The offer's copy; a blank field shows the bundled text. */
data class OfferConfig(
    val title: String = "",
    val valueProp: String = "",
    val price: String = "",
    val btnLabel: String = "",
)

/** "Not now" on the offer: the dismissal is recorded (on [scope], which outlives the sheet), then the caller's dismiss runs. */
class OfferSheetDismissAction(
    private val scope: CoroutineScope,
    private val promptSuppressionManager: PromptSuppressionManager,
    private val onDismiss: State<() -> Unit>,
) : () -> Unit {
    override fun invoke() {
        scope.launch { promptSuppressionManager.recordPromptDismissed() }
        onDismiss.value()
    }
}
