package com.dorrino.na.feature.weather.ui.screen.alert.state

import com.dorrino.na.core.domain.entity.weather.alert.WeatherAlert
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * A warning or watch as the banner and the alert list show it. [severity] is 3 for a warning, 2 for
 * a watch and 1 for an advisory; [alert] marks a warning, which the list shows on the severe card.
 */
data class SevereAlertModel(
    val id: String,
    val title: String,
    val severity: Int,
    val subtitlePrefix: String,
    val subtitleSuffix: String,
    val description: String,
    val timeText: String,
    val headline: String,
    val alert: Boolean,
)

/** An advisory as the banner shows it. */
data class OtherAlertModel(
    val title: String,
    val severity: Int,
    val subtitleStart: String,
    val subtitleEnd: String,
)

/**
 * The alerts of a place: [weatherAlerts] as the weather service sent them, split into
 * [severeAlerts] (warnings and watches) and [otherAlerts] (advisories). [metroAlerts] are alerts of
 * the wider metro area, which this feed does not send.
 */
data class WeatherAlertUiModel(
    val severeAlerts: List<SevereAlertModel> = emptyList(),
    val otherAlerts: List<OtherAlertModel> = emptyList(),
    val weatherAlerts: List<WeatherAlert> = emptyList(),
    val metroAlerts: List<WeatherAlert> = emptyList(),
)

fun WeatherAlert.severity(): Int = when {
    warning -> 3
    watch -> 2
    else -> 1
}

/** "Dec 18, 7:00 AM" in the device's zone; the raw text when it is no timestamp. */
fun alertTime(time: String?): String = time?.let {
    runCatching {
        DateTimeFormatter.ofPattern("MMM d, h:mm a", Locale.US).format(Instant.parse(it).atZone(ZoneId.systemDefault()))
    }.getOrDefault(it)
}.orEmpty()

fun WeatherAlert.toSevereAlertModel(): SevereAlertModel = SevereAlertModel(
    id = "${ugcCode.orEmpty()}-${name.orEmpty()}",
    title = name.orEmpty(),
    severity = severity(),
    subtitlePrefix = ugcAreaName.orEmpty(),
    subtitleSuffix = "until ${alertTime(endTime)}",
    description = listOfNotNull(description, instruction).joinToString(" "),
    timeText = "${alertTime(issueTime)} - ${alertTime(endTime)}",
    headline = "${name.orEmpty()} for ${ugcAreaName.orEmpty()}",
    alert = warning,
)

fun WeatherAlert.toOtherAlertModel(): OtherAlertModel = OtherAlertModel(
    title = name.orEmpty(),
    severity = severity(),
    subtitleStart = ugcAreaName.orEmpty(),
    subtitleEnd = "until ${alertTime(endTime)}",
)

fun List<WeatherAlert>.toWeatherAlertUiModel(): WeatherAlertUiModel {
    val (severe, other) = partition { it.warning || it.watch }
    return WeatherAlertUiModel(
        severeAlerts = severe.map { it.toSevereAlertModel() },
        otherAlerts = other.map { it.toOtherAlertModel() },
        weatherAlerts = this,
    )
}
