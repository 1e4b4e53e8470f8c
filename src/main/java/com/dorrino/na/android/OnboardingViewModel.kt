package com.dorrino.na.android

import android.net.Uri
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The welcome step: the station logo fades, the intro video plays behind, and the welcome sheet
 * comes up. The sheet waits while the app is paused, so it is not missed in the background.
 */
@HiltViewModel
class OnboardingViewModel @Inject constructor() : ViewModel() {
    private val _videoUri = MutableStateFlow<Uri?>(null)
    val videoUri: StateFlow<Uri?> = _videoUri.asStateFlow()

    private val _isPaused = MutableStateFlow(false)
    val isPaused: StateFlow<Boolean> = _isPaused.asStateFlow()

    /** The logo animation is over: the video shows in its place. */
    private val _showBottomSheet = MutableStateFlow(false)
    val showBottomSheet: StateFlow<Boolean> = _showBottomSheet.asStateFlow()

    /** The welcome sheet is to be opened. */
    private val _waitingForBottomSheet = MutableStateFlow(false)
    val waitingForBottomSheet: StateFlow<Boolean> = _waitingForBottomSheet.asStateFlow()

    fun setVideoUri(uri: Uri) {
        _videoUri.value = uri
    }

    fun onAnimationComplete() {
        _showBottomSheet.value = true
        if (!_isPaused.value) _waitingForBottomSheet.value = true
    }

    fun onLifecyclePaused() {
        _isPaused.value = true
    }

    fun onLifecycleResumed() {
        _isPaused.value = false
        if (_showBottomSheet.value) _waitingForBottomSheet.value = true
    }
}
