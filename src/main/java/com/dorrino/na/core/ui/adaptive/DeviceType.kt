package com.dorrino.na.core.ui.adaptive

import androidx.compose.runtime.staticCompositionLocalOf

/** The kind of screen the app runs on, by its smallest width. */
enum class DeviceType {
    MiniPhone,
    Phone,
    Tablet,
}

/** The screen kind; the main screen may provide it, else a phone is assumed. */
val LocalDeviceType = staticCompositionLocalOf { DeviceType.Phone }

fun DeviceType.isTablet(): Boolean = this == DeviceType.Tablet

fun DeviceType.isLargeScreen(): Boolean = isTablet()
