package com.dorrino.na.core.ui.viewmodel.video

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The article's inline videos: which plays, paused or muted, and where each stopped. */
@HiltViewModel
class VideoSharedViewModel @Inject constructor() : ViewModel()
