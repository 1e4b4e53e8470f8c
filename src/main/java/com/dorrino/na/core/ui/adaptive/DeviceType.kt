package com.dorrino.na.core.ui.adaptive

import androidx.compose.runtime.compositionLocalOf

/** The kind of device the screens lay out for; phones unless a screen provides another. */
enum class DeviceType { Phone, MiniPhone, Tablet }

val LocalDeviceType = compositionLocalOf { DeviceType.Phone }

fun DeviceType.isTablet(): Boolean = this == DeviceType.Tablet
