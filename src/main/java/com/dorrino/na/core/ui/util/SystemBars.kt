package com.dorrino.na.core.ui.util

import androidx.compose.runtime.Composable

/** Dark status-bar icons (for a light screen) or light ones. */
@Composable
fun SetLightStatusBar(light: Boolean) = SystemBarsStyle(light)
