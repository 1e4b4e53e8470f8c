package com.dorrino.na.core.ui.viewmodel.permissions

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The app's permission state as the screens report it. */
@HiltViewModel
class PermissionsViewModel @Inject constructor() : ViewModel() {
    private val _locationPermissionGranted = MutableStateFlow(false)
    val locationPermissionGranted: StateFlow<Boolean> = _locationPermissionGranted.asStateFlow()

    fun onLocationPermissionGranted() {
        _locationPermissionGranted.value = true
    }
}
