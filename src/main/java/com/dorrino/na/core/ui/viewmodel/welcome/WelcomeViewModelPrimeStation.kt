/*
 * Reads the first station app config the repository emits and saves its site name, site id,
 * friendly name and first listed location into the view model's station info store. It then calls
 * onStationPrimed. When the flow emits nothing, neither step runs.
 */
package com.dorrino.na.core.ui.viewmodel.welcome

import com.dorrino.na.core.domain.entity.content.config.ConfigGetType
import kotlinx.coroutines.flow.firstOrNull

/**
 * Prime-station logic for WelcomeViewModel.
 * Fetches station config and stores the station info.
 */
@Suppress("PropertyName")
class WelcomeViewModelPrimeStation(
    private val viewModel: WelcomeViewModel
) {

    suspend operator fun invoke() {
        viewModel.configRepository.getConfig(
            configGetType = ConfigGetType.STATION_APP_CONFIG,
            appId = "523"
        ).firstOrNull()?.let { config ->
            val locationCity = config.metadata.location.firstOrNull()
            // With no location listed, both location fields become empty strings; otherwise lat
            // 41.4 and long -75.7 become "41.4, -75.7".
            viewModel.stationInfoStore.store(
                siteName = config.siteName,
                siteLatLong = locationCity?.let { "${it.lat}, ${it.long}" } ?: "",
                siteLocation = locationCity?.let { "${it.city}, ${it.stateAbbr}" } ?: "",
                siteAbbv = config.siteId,
                friendlyName = config.metadata.stationFriendlyName
            )
            viewModel.onStationPrimed()
        }
    }
}
