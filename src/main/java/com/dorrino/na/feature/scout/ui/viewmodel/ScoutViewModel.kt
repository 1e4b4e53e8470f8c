package com.dorrino.na.feature.scout.ui.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.data.remote.LocationProviderImpl
import com.dorrino.na.feature.scout.data.ScoutApiService
import com.dorrino.na.feature.scout.ui.screen.ScoutScreenState
import com.dorrino.na.feature.scout.ui.screen.state.ScoutUiAction
import com.dorrino.na.feature.scout.ui.screen.state.ScoutUiModel
import com.dorrino.na.feature.scout.ui.screen.state.toCardModel
import com.google.android.gms.maps.model.LatLng
import com.wnep.localtv.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The Scout list: incidents near the user's location (within the optional latitude bounds), as
 * Loading, Success, Empty (none near, or no location) or Error with a retry.
 */
@HiltViewModel
class ScoutViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val scoutApiService: ScoutApiService,
    private val locationProvider: LocationProviderImpl,
) : MviViewModel<ScoutUiModel, ScoutScreenState, Unit, ScoutUiAction>() {

    private var location: LatLng? = null
    private var lowerBound: Double? = null
    private var upperBound: Double? = null
    private var loadJob: Job? = null

    override fun createInitialState(): ScoutScreenState = ScoutScreenState.Loading

    /** Hands [action] on to the screen as a one-off event. */
    fun onUiAction(action: ScoutUiAction) = sendEvent(action)

    /** The device's last known location, or null without a permission or a fix. */
    fun getCurrentLocation(context: Context): LatLng? =
        locationProvider.getLocation(context)?.let { LatLng(it.latitude, it.longitude) }

    fun onLocationReceived(latitude: Double, longitude: Double, lowerBound: Double?, upperBound: Double?) {
        location = LatLng(latitude, longitude)
        this.lowerBound = lowerBound
        this.upperBound = upperBound
        load(refreshing = false)
    }

    /** Without a location there is nothing to list: the empty state asks for location access. */
    fun onLocationFailed(error: Throwable) {
        if (location != null) return
        setState(empty(R.string.scout_location_permission_message))
    }

    /** Location access is blocked: the empty state points to the settings. */
    fun showNetworkKeyDialog() {
        if (location != null) return
        setState(empty(R.string.scout_location_disabled_message))
    }

    fun onBboxChanged(lowerBound: Double?, upperBound: Double?) {
        if (lowerBound == this.lowerBound && upperBound == this.upperBound) return
        this.lowerBound = lowerBound
        this.upperBound = upperBound
        if (location != null) load(refreshing = false)
    }

    fun refreshData(lowerBound: Double? = this.lowerBound, upperBound: Double? = this.upperBound) {
        this.lowerBound = lowerBound
        this.upperBound = upperBound
        if (location != null) load(refreshing = true)
    }

    /** Loads again at the given coordinates, or at the last location when they are unknown. */
    fun retry(latitude: Double?, longitude: Double?) {
        if (latitude != null && longitude != null) onLocationReceived(latitude, longitude, lowerBound, upperBound)
        else if (location != null) load(refreshing = false)
    }

    private fun load(refreshing: Boolean) {
        val at = location ?: return
        val shown = uiState.value
        setState(if (refreshing && shown is ScoutScreenState.Success) ScoutScreenState.Success(shown.data.copy(isRefreshing = true)) else ScoutScreenState.Loading)
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val state = try {
                val incidents = scoutApiService.getIncidents(at.latitude, at.longitude, lowerBound, upperBound).items
                if (incidents.isEmpty()) empty(R.string.scout_empty_state_subtitle)
                else ScoutScreenState.Success(ScoutUiModel(incidents.map { it.toCardModel() }))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ScoutScreenState.Error(onRetry = { load(refreshing = false) })
            }
            setState(state)
        }
    }

    private fun empty(message: Int) =
        ScoutScreenState.Empty(context.getString(R.string.scout_empty_state_title), context.getString(message))
}
