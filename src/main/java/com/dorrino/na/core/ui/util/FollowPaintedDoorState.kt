package com.dorrino.na.core.ui.util

import androidx.compose.runtime.mutableStateOf

/** Whether the "Follow" painted-door button was tapped in this session (it then stays hidden). */
object FollowPaintedDoorState {
    val shownDuringSession = mutableStateOf(false)
}
