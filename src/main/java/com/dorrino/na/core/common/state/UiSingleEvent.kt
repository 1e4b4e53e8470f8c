package com.dorrino.na.core.common.state

/** Marks a one-off event a ViewModel sends to its screen (shown once, not kept as state). */
interface UiSingleEvent
