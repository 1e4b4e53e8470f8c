package com.dorrino.na.core.ui.adaptive

import androidx.compose.runtime.compositionLocalOf

/** Phone or tablet, by the smallest screen width the main screen provides. */
enum class DeviceType { PHONE, TABLET }

fun DeviceType.isLargeScreen(): Boolean = this == DeviceType.TABLET

val LocalDeviceType = compositionLocalOf { DeviceType.PHONE }

fun DeviceType.isTablet(): Boolean = this == DeviceType.TABLET
