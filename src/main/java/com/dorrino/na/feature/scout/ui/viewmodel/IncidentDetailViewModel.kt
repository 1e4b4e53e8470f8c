/*
 * Fetches one incident by id through ScoutApiService, maps it with toUiModel and publishes the
 * result as a UiState that starts at Loading. Each load runs in viewModelScope and ends in Success
 * or Error.
 */
package com.dorrino.na.feature.scout.ui.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.feature.scout.data.ScoutApiService
import com.dorrino.na.feature.scout.ui.screen.detail.state.IncidentUiModel
import com.dorrino.na.feature.scout.ui.screen.detail.state.toUiModel
import com.wnep.localtv.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * One incident's detail. A failure to reach the server reports the connection message (which the
 * screen recognises); any other failure reports its own message.
 */
@HiltViewModel
class IncidentDetailViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val scoutApiService: ScoutApiService,
) : MviViewModel<IncidentUiModel, UiState<IncidentUiModel>, Unit, Unit>() {

    override fun createInitialState(): UiState<IncidentUiModel> = UiState.Loading

    fun load(featureID: String, latitude: Double?, longitude: Double?) {
        // Loading is set before the request, so a second load shows the skeleton again instead of
        // the last result.
        setState(UiState.Loading)
        viewModelScope.launch {
            setState(
                try {
                    UiState.Success(scoutApiService.getIncident(featureID).toUiModel())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: IOException) {
                    UiState.Error(context.getString(R.string.check_internet_connection))
                } catch (e: Exception) {
                    // An exception without a message yields an Error with empty text.
                    UiState.Error(e.message.orEmpty())
                },
            )
        }
    }
}
