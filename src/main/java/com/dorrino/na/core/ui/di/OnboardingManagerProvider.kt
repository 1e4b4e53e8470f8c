/*
 * Gives composables an OnboardingManager built from the current context.
 */
package com.dorrino.na.core.ui.di

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.dorrino.na.core.ui.preview.OnboardingManager

@Composable
fun rememberOnboardingManager(): OnboardingManager {
    val context = LocalContext.current
    // Built again only when the context changes.
    return remember(context) { OnboardingManager(context) }
}
