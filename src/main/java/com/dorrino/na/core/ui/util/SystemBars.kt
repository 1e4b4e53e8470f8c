package com.dorrino.na.core.ui.util

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/** Dark status-bar icons (for a light screen) or light ones. */
@Composable
fun SetLightStatusBar(light: Boolean) = SystemBarsStyle(light)

/** Sets the icon style of the status bar and the navigation bar for the screen that calls it. */
@Composable
fun SystemBarsStyleManager(lightStatusBar: Boolean, lightNavigationBar: Boolean) {
    val view = LocalView.current
    val window = (view.context as? Activity)?.window ?: return
    SideEffect {
        WindowCompat.getInsetsController(window, view).apply {
            isAppearanceLightStatusBars = lightStatusBar
            isAppearanceLightNavigationBars = lightNavigationBar
        }
    }
}
