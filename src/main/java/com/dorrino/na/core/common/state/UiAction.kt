package com.dorrino.na.core.common.state

/** Marks an action a screen sends to its ViewModel. */
interface UiAction
