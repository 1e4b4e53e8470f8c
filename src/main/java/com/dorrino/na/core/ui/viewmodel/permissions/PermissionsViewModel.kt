package com.dorrino.na.core.ui.viewmodel.permissions

import android.content.Context
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.common.state.PermissionFlowState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Where the location permission stands ([uiState]) as the screens' permission flows report it. */
@HiltViewModel
class PermissionsViewModel @Inject constructor() : MviViewModel<PermissionFlowState, PermissionFlowState, Unit, Unit>() {

    override fun createInitialState(): PermissionFlowState = PermissionFlowState.Initial

    /** The user turned the location request sheet down. */
    fun dismissLocationPermissionDialog() {
        setState(PermissionFlowState.LocationDenied)
    }

    /** The location permission's latest outcome, as the permission controller reported it. */
    fun onPermissionFlow(context: Context, flow: PermissionFlowState) {
        if (flow != PermissionFlowState.Initial) setState(flow)
    }
}
