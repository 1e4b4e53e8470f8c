/*
 * Tracks two pieces of screen state as StateFlows: the current permission-flow step, which starts
 * at Initial and which callers replace outright, and whether location permission has been granted.
 */
package com.dorrino.na.core.ui.viewmodel.permissions

import android.content.Context
import androidx.lifecycle.ViewModel
import com.dorrino.na.core.common.state.PermissionFlowState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Where the screens' permission flow stands, as their permission controllers report it. */
@HiltViewModel
class PermissionsViewModel @Inject constructor() : ViewModel() {
    private val mutableFlowState = MutableStateFlow<PermissionFlowState>(PermissionFlowState.Initial)
    val flowState: StateFlow<PermissionFlowState> = mutableFlowState.asStateFlow()

    fun onPermissionFlow(context: Context, flow: PermissionFlowState) {
        mutableFlowState.value = flow
    }

    fun dismissLocationPermissionDialog() {
        // Resets to Initial only when the location dialog is the current step, so a dismissal that
        // arrives after the flow has moved on keeps the newer step.
        if (mutableFlowState.value == PermissionFlowState.LocationPermissionDialog) mutableFlowState.value = PermissionFlowState.Initial
    }

    private val _locationPermissionGranted = MutableStateFlow(false)
    val locationPermissionGranted: StateFlow<Boolean> = _locationPermissionGranted.asStateFlow()

    fun onLocationPermissionGranted() {
        _locationPermissionGranted.value = true
    }
}
