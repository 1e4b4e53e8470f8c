/*
 * Loads the promo banner's data once, when the view model is created. A helper first sets the
 * image URL from the station config, then the banner text is read from the same config. Both
 * values stay null when the config has nothing. A UseCaseException is logged and skips whatever
 * step has not run yet.
 */
package com.dorrino.na.core.ui.viewmodel.promobanner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.data.repository.ConfigGetRepositoryImpl
import com.dorrino.na.core.domain.entity.UseCaseException
import com.dorrino.na.core.domain.entity.content.config.ConfigGetType
import com.dorrino.na.core.domain.logger.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/** The home weather promo banner: its image URL and its copy, from the station's config. */
@HiltViewModel
class PromoBannerViewModel @Inject constructor(
    val configRepository: ConfigGetRepositoryImpl,
    val logger: Logger,
) : ViewModel() {
    /**
     * Public and writable so PromoBannerViewModelPrimeStation can set it. It holds an empty string
     * once a config without a URL arrives.
     */
    val promoBannerImageUrl = MutableStateFlow<String?>(null)

    private val _bannerText = MutableStateFlow<String?>(null)
    val bannerText: StateFlow<String?> = _bannerText.asStateFlow()

    init {
        viewModelScope.launch {
            try {
                // The image step runs first; if it throws, the banner text is never requested.
                PromoBannerViewModelPrimeStation(this@PromoBannerViewModel)()
                _bannerText.value = configRepository.getConfig(ConfigGetType.STATION_APP_CONFIG, "523").firstOrNull()
                    ?.metadata?.stationFriendlyName
            } catch (e: UseCaseException) {
                logger.e("Promo banner config failed", e)
            }
        }
    }
}
