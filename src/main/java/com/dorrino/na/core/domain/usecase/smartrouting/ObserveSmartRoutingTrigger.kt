package com.dorrino.na.core.domain.usecase.smartrouting

import javax.inject.Inject

/**
 * The smart-routing prompt's trigger (job K1 brings in its eligibility rules). [execute] runs after
 * a sign-out; with no rules in yet there is nothing to re-evaluate.
 */
class ObserveSmartRoutingTrigger @Inject constructor() {
    suspend fun execute() = Unit
}
