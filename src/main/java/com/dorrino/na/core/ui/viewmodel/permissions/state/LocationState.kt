/*
 * Closed set of location-lookup states: idle, loading, denied, a success with coordinates, or an
 * error holding a string resource with a fixed default.
 */
package com.dorrino.na.core.ui.viewmodel.permissions.state

import androidx.annotation.StringRes
import com.wnep.localtv.R

sealed class LocationState {
    object Loading : LocationState()
    data class Success(val lat: Double, val lon: Double) : LocationState()
    data class Error(@StringRes val messageResId: Int = R.string.error_failed_default_location) : LocationState()
    class Denied : LocationState()
    object Idle : LocationState()
}
