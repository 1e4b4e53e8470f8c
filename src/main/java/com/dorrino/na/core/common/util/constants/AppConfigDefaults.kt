package com.dorrino.na.core.common.util.constants

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Padding that keeps content above the on-screen keyboard. */
val LocalImeTopPadding = compositionLocalOf<Dp> { 0.dp }
val LocalImeAdditionalBottomPadding = compositionLocalOf<Dp> { 0.dp }
