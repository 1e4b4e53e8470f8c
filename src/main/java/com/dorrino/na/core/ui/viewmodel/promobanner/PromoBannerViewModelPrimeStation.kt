/*
 * Reads the first station app config the repository emits and copies its weather promo banner
 * image URL into the view model, logging it first. The repository, logger and state all come
 * through the wrapped view model, and nothing changes when the flow emits nothing.
 */
package com.dorrino.na.core.ui.viewmodel.promobanner

import com.dorrino.na.core.domain.entity.content.config.ConfigGetType
import kotlinx.coroutines.flow.firstOrNull

/**
 * Prime-station data logic for PromoBannerViewModel.
 * Fetches weather promo banner image URL from station config.
 */
@Suppress("PropertyName")
class PromoBannerViewModelPrimeStation(
    private val viewModel: PromoBannerViewModel
) {

    suspend operator fun invoke() {
        viewModel.configRepository.getConfig(
            configGetType = ConfigGetType.STATION_APP_CONFIG,
            appId = "523"
        ).firstOrNull()?.let { config ->
            val newsCtaImageUrl = config.metadata.weatherPromoBannerImageUrl ?: ""
            viewModel.logger.d("PromoBannerViewModel: News CTA Image Url: $newsCtaImageUrl")

            // A missing URL is stored as an empty string, so observers never receive null.
            viewModel.promoBannerImageUrl.value = newsCtaImageUrl
        }
    }
}
