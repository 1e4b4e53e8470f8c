/*
 * Checks whether smart routing is eligible when content is viewed, reports the result to analytics
 * together with a station name, and returns the eligibility.
 */
package com.dorrino.na.feature.smartrouting.ui.usecase

import com.dorrino.na.core.common.util.StationNameUtils
import com.dorrino.na.core.domain.usecase.smartrouting.ObserveSmartRoutingTrigger

internal suspend fun ObserveSmartRoutingTrigger.evaluateOnContentViewed(
    thresholds: ObserveSmartRoutingTrigger.Thresholds,
): Boolean {
    val eligibility = determineEligibility(thresholds)
    // If the station lookup returns null, an empty string is used, so the analytics map never
    // holds a null station.
    val station = StationNameUtils.getStationName("523".toInt()) ?: ""
    val isEligible = eligibility is ObserveSmartRoutingTrigger.EligibilityResult.Eligible
    analytics.trackSmartRoutingTrigger(
        mapOf(
            "trigger_moment" to "content_viewed",
            "eligible" to isEligible,
            "reason_ineligible" to ((eligibility as? ObserveSmartRoutingTrigger.EligibilityResult.Ineligible)?.reason ?: ""),
            "station" to station,
        ),
    )
    return isEligible
}
