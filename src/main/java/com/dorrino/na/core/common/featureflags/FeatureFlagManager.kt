package com.dorrino.na.core.common.featureflags

/** Reads feature flags for the current user (LaunchDarkly in the app). */
interface FeatureFlagManager {
    fun getFeatureFlagJson(key: String): FeatureFlagJson

    suspend fun identifyUser(userId: String, email: String?, contextKey: String? = null)

    suspend fun resetToAnonymous()

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun getInt(key: String, defaultValue: Int): Int
}

/** A JSON flag value, serialized. */
data class FeatureFlagJson(val json: String)
