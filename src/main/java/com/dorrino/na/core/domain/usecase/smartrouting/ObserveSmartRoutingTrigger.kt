package com.dorrino.na.core.domain.usecase.smartrouting

import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.common.engagement.HomeLoadedSignal
import com.dorrino.na.core.common.engagement.PromptSuppressionManager
import com.dorrino.na.feature.smartrouting.ui.usecase.evaluateOnContentViewed
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

/**
 * Whether the smart-routing prompt is due. The moment is content viewed: once the home feed has
 * shown content, this session counts, and the user is eligible after [Thresholds.minContentSessions]
 * such sessions, unless a prompt was shown within [Thresholds.cooldownDays].
 */
@Singleton
class ObserveSmartRoutingTrigger @Inject constructor(
    val analytics: ProductAnalytics,
    private val promptSuppressionManager: PromptSuppressionManager,
    private val homeLoadedSignal: HomeLoadedSignal,
) {
    class Thresholds(val minContentSessions: Int, val cooldownDays: Int)

    sealed class EligibilityResult {
        data object Eligible : EligibilityResult()

        data class Ineligible(val reason: String) : EligibilityResult()
    }

    private val sessionCounted = AtomicBoolean(false)
    private var contentSessions = 0

    operator fun invoke(): Flow<Boolean> = homeLoadedSignal.isLoaded.filter { it }.take(1).map {
        if (sessionCounted.compareAndSet(false, true)) contentSessions = promptSuppressionManager.recordContentSession()
        evaluateOnContentViewed(THRESHOLDS)
    }

    fun determineEligibility(thresholds: Thresholds): EligibilityResult {
        val lastShown = promptSuppressionManager.lastPromptShownAt
        return when {
            contentSessions < thresholds.minContentSessions -> EligibilityResult.Ineligible("not_enough_sessions")
            lastShown != null && System.currentTimeMillis() - lastShown < TimeUnit.DAYS.toMillis(thresholds.cooldownDays.toLong()) ->
                EligibilityResult.Ineligible("prompted_recently")
            else -> EligibilityResult.Eligible
        }
    }

    /** Runs after a sign-out; nothing is kept per user, so there is nothing to reset. */
    suspend fun execute() = Unit

    companion object {
        val THRESHOLDS = Thresholds(minContentSessions = 3, cooldownDays = 30)
    }
}
