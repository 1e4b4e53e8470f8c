/*
 * Sets one icon style for both system bars after each composition that succeeds.
 */
package com.dorrino.na.core.ui.util

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/** Dark status- and navigation-bar icons on a light screen ([useDarkForeground]), light ones otherwise. */
@Composable
fun SystemBarsStyle(useDarkForeground: Boolean) {
    val view = LocalView.current
    SideEffect {
        // Does nothing when the view's context is not itself an Activity, because the window is
        // taken from the Activity.
        val window = (view.context as? Activity)?.window ?: return@SideEffect
        WindowCompat.getInsetsController(window, view).apply {
            isAppearanceLightStatusBars = useDarkForeground
            isAppearanceLightNavigationBars = useDarkForeground
        }
    }
}
