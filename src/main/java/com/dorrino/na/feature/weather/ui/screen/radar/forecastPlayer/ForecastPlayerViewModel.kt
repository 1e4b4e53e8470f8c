package com.dorrino.na.feature.weather.ui.screen.radar.forecastPlayer

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.weather.mapsdk.container.AnimatorInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.DateFormat
import java.util.Date
import javax.inject.Inject
import kotlin.math.abs

/**
 * The radar's forecast player: the chosen forecast range, the map's frame times as a slider
 * (first, now and last frame time, in epoch milliseconds) with labels, the current frame's time
 * and whether the frames play. The map view reports its timeline through [onTimelineChanged]; a
 * slider move asks the map for a time through [requestedTime].
 */
@HiltViewModel
class ForecastPlayerViewModel @Inject constructor() : ViewModel() {
    val menuOptions = mutableStateOf(menuItems)
    val selectedItem = mutableStateOf<ForecastPlayerMenuItem>(menuItems.first())
    val menuOpen = mutableStateOf(false)
    val timeLabels = mutableStateOf(emptyList<String>())
    val sliderTimes = mutableStateOf<Triple<Number, Number, Number>>(Triple(0L, 0L, 0L))
    val sliderValue = mutableStateOf<Float?>(null)
    val selectedTimeText = mutableStateOf("")
    val isPlaying = mutableStateOf(false)
    val requestedTime = mutableStateOf<Long?>(null)
    private var frameTimes: List<Long> = emptyList()

    /** How far ahead the map's forecast frames go, in minutes, for the chosen range. */
    val futureMinutes: Int get() = if (selectedItem.value is ForecastPlayerMenuItem.TwelveHourForecast) 12 * 60 else 60

    fun selectFrame(item: ForecastPlayerMenuItem) {
        selectedItem.value = item
        menuOpen.value = false
    }

    /** The slider moved to [time] (epoch milliseconds): the map goes to the frame at that time. */
    fun onForecastChanged(time: Float) {
        sliderValue.value = time
        val target = time.toLong()
        requestedTime.value = frameTimes.minByOrNull { abs(it - target) } ?: target
    }

    /**
     * The map's timeline changed: [times] are its frame times, [nowIndex] the index of the last
     * observed one; the labels are the first time, [nowLabel] and the last time.
     */
    fun onTimelineChanged(times: List<Long>, nowIndex: Int, info: AnimatorInfo, nowLabel: String) {
        if (times.isEmpty()) return
        frameTimes = times
        val now = times[nowIndex.coerceIn(times.indices)]
        val format = DateFormat.getTimeInstance(DateFormat.SHORT)
        sliderTimes.value = Triple(times.first(), now, times.last())
        timeLabels.value = listOfNotNull(
            format.format(Date(times.first())).takeIf { times.first() != now },
            nowLabel,
            format.format(Date(times.last())).takeIf { times.last() != now },
        )
        sliderValue.value = info.rawTimestamp.toFloat()
        selectedTimeText.value = info.timeStamp
    }
}
