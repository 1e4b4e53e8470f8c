package com.dorrino.na.core.ui.components.weather

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.content.state.ContentUiModel
import com.dorrino.na.core.ui.viewmodel.forecast.state.getSimulatedTime
import com.dorrino.na.core.ui.viewmodel.vizbee.VizbeeCustomPlayerCardViewModel
import com.wnep.localtv.R
import java.time.OffsetDateTime

/** Where the weather promo was tapped: the user's state, at the time the forecast showed. */
data class Location(val state: String?, val time: OffsetDateTime)

/**
 * The weather promo's tap: reported to analytics; with a cast device connected the station's
 * stream plays there, else the station's weather page opens through [onCTAClick].
 */
class HomeWeatherPromoClickAction(
    private val analyticsViewModel: AnalyticsViewModel,
    private val vizbeeCustomPlayerCardViewModel: VizbeeCustomPlayerCardViewModel,
    private val onCTAClick: (String, String) -> Unit,
    private val selectedTime: MutableState<OffsetDateTime>,
    private val selectedLocation: MutableState<Location?>,
    private val currentState: String?,
    private val context: Context,
    private val onOpenVizbeePlayerScreen: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        selectedLocation.value = Location(currentState, selectedTime.value)
        analyticsViewModel.trackWeatherPromoClick(currentState)
        if (vizbeeCustomPlayerCardViewModel.connection.isConnected) {
            onOpenVizbeePlayerScreen(LIVESTREAM_ID)
        } else {
            onCTAClick(WEATHER_PATH, context.getString(R.string.forecast_title))
        }
    }

    private companion object {
        const val LIVESTREAM_ID = "24/7_stream"
        const val WEATHER_PATH = "weather"
    }
}

/** A newly loaded page shows the forecast as of now. */
fun HomeWeatherWidgetEffect(
    contentUiModel: ContentUiModel?,
    selectedTime: MutableState<OffsetDateTime>,
    selectedLocation: MutableState<Location?>,
) {
    if (contentUiModel == null) return
    selectedTime.value = getSimulatedTime(null)
}
