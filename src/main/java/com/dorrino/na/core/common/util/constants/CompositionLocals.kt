package com.dorrino.na.core.common.util.constants

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.logger.TimberLogger

/** Heights of the main screen's top and bottom bars, provided by the main screen. */
val LocalTopBarHeight = compositionLocalOf { 0.dp }
val LocalBottomBarHeight = compositionLocalOf { 0.dp }

/** Space the bottom bar takes over scrolling content. */
val LocalBottomContentInset = compositionLocalOf { 0.dp }
val LocalBottomContentPadding = compositionLocalOf { 0.dp }

/** Told when a player enters (true) or leaves (false) landscape mode. */
val LocalLandscapeModeCallback = compositionLocalOf<(Boolean) -> Unit> { {} }

/** The app's [Logger]; the root may provide its injected one, else Timber is used. */
val LocalLogger = staticCompositionLocalOf<Logger> { TimberLogger() }
