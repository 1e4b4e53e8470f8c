/*
 * Gives composables the app's FeatureFlagManager through a Hilt entry point on the singleton
 * graph, and wraps boolean flag reads in remembered Compose state. The capitalised functions only
 * delegate to the lowercase ones.
 */
package com.dorrino.na.core.ui.components.launchdarkly

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.dorrino.na.core.common.featureflags.FeatureFlagManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface FeatureFlagEntryPoint {
    fun featureFlagManager(): FeatureFlagManager
}

/**
 * Goes through the application context, so any Context passed in, an activity's included, reaches
 * the same singleton graph.
 */
fun featureFlagManager(context: Context): FeatureFlagManager =
    EntryPointAccessors.fromApplication(context.applicationContext, FeatureFlagEntryPoint::class.java).featureFlagManager()

/** The app's feature-flag reader, for composables. */
@Composable
fun rememberLDManager(): FeatureFlagManager {
    val context = LocalContext.current
    // Keyed on the context, so the entry-point lookup runs again only when LocalContext changes.
    return remember(context) { featureFlagManager(context) }
}

@Composable
fun RememberLDManager(): FeatureFlagManager = rememberLDManager()

/** A boolean flag's value, read once when the composable enters composition. */
@Composable
fun rememberFeatureFlag(key: String, defaultValue: Boolean = false): State<Boolean> {
    val manager = rememberLDManager()
    // Keyed on key alone: a new key reads the flag again, but a changed defaultValue or a later
    // change to the flag leaves the held value as first read.
    return remember(key) { mutableStateOf(manager.getBoolean(key, defaultValue)) }
}

@Composable
fun RememberFeatureFlag(key: String, defaultValue: Boolean = false): State<Boolean> =
    rememberFeatureFlag(key, defaultValue)
