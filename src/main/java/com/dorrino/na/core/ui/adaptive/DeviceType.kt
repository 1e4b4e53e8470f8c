package com.dorrino.na.core.ui.adaptive

import androidx.compose.runtime.compositionLocalOf

/** Phone or tablet, by the smallest screen width the main screen provides (a mini phone gets narrower margins). */
enum class DeviceType { PHONE, TABLET, MINI_PHONE }

fun DeviceType.isLargeScreen(): Boolean = this == DeviceType.TABLET

val LocalDeviceType = compositionLocalOf { DeviceType.PHONE }

fun DeviceType.isTablet(): Boolean = this == DeviceType.TABLET
