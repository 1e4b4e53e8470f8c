/*
 * Top-level colours as 0xAARRGGBB values, plus ripple indications, all created once when the
 * file's class loads. Many names hold the same value, but each is its own property, so editing one
 * does not change the others.
 */
package com.dorrino.na.core.designsystem.tokens.migrateout

import androidx.compose.foundation.Indication
import androidx.compose.material3.ripple
import androidx.compose.ui.graphics.Color

/** Colour and indication tokens still read under their older names. */
val PrimaryTextColor = Color(0xFF1A1F36)
val SecondaryTextColor = Color(0xFF5A6275)
/**
 * Renaming the getter stops this lowercase property from clashing on the JVM with
 * SecondaryTextColor's getSecondaryTextColor.
 */
@get:JvmName("getSecondaryTextColorLc")
val secondaryTextColor = Color(0xFF5A6275)
val SectionHeaderTextColor = Color(0xFF1A1F36)
val TextGray = Color(0xFF5A6275)
val TopBarContentColor = Color(0xFF1A1F36)
val alertHeaderTextColor = Color(0xFF1A1F36)
val alertMessageTextColor = Color(0xFF3A4050)
val contentColor = Color(0xFF1A1F36)
val AlertTint = Color(0xFFD32F2F)
val SuccessTint = Color(0xFF2E7D32)
val errorColor = Color(0xFFD32F2F)
val successColor = Color(0xFF2E7D32)
val alertPrimary = Color(0xFF1A1F36)
val alertSecondary = Color(0xFF5A6275)
val snackbarBackground = Color(0xFF1A1F36)
val scrim = Color(0x99000000)
val playButtonBackground = Color(0x99000000)
val VideoIconBackground = Color(0x99000000)

/**
 * A bounded ripple stays inside the clicked element's bounds.
 */
val clickIndication: Indication = ripple()
/**
 * bounded = false lets the ripple spread past the element's bounds, which suits small icons.
 */
val iconIndication: Indication = ripple(bounded = false)
val rippleIndication: Indication = ripple()
