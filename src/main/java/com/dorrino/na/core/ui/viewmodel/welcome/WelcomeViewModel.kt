package com.dorrino.na.core.ui.viewmodel.welcome

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.data.repository.ConfigGetRepositoryImpl
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.launch

/** The station this install serves, as its config names it (kept on the device). */
@Singleton
class StationInfoStore @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("station_info", Context.MODE_PRIVATE)

    fun store(siteName: String, siteLatLong: String, siteLocation: String, siteAbbv: String, friendlyName: String?) {
        prefs.edit()
            .putString("siteName", siteName)
            .putString("siteLatLong", siteLatLong)
            .putString("siteLocation", siteLocation)
            .putString("siteAbbv", siteAbbv)
            .putString("friendlyName", friendlyName)
            .apply()
    }
}

/** The welcome: primes the station's info from its config; a retry completes it again. */
@HiltViewModel
class WelcomeViewModel @Inject constructor(
    val configRepository: ConfigGetRepositoryImpl,
    val stationInfoStore: StationInfoStore,
) : ViewModel() {
    /** True once the station's info has been stored. */
    var isStationPrimed = false
        private set

    init {
        completeWelcome()
    }

    /** Primes the station unless that is done already (a failed config read is tried again). */
    fun completeWelcome() {
        if (isStationPrimed) return
        viewModelScope.launch { runCatching { WelcomeViewModelPrimeStation(this@WelcomeViewModel)() } }
    }

    fun onStationPrimed() {
        isStationPrimed = true
    }
}
