package com.dorrino.na.core.ui.util

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/** Asks for dark (light = true) or light status-bar icons while this screen shows. */
@Composable
fun SetLightStatusBar(light: Boolean) = SystemBarsStyleManager(light, light)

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
