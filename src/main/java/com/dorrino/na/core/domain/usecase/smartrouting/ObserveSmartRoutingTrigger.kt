package com.dorrino.na.core.domain.usecase.smartrouting

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Whether the smart-routing prompt is due; the smart-routing flow raises it when the user is eligible. */
@Singleton
class ObserveSmartRoutingTrigger @Inject constructor() {
    private val due = MutableStateFlow(false)

    operator fun invoke(): Flow<Boolean> = due.asStateFlow()

    fun trigger(shouldShow: Boolean) {
        due.value = shouldShow
    }

    /** Runs after a sign-out; the prompt's eligibility rules come in with smart routing (K1). */
    suspend fun execute() = Unit
}
