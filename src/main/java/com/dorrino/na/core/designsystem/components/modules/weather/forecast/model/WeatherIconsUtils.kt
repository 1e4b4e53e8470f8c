/*
 * Maps forecast data to drawable resources, turning numeric weather codes into condition icons and
 * cardinal wind directions into arrow icons.
 */
package com.dorrino.na.core.designsystem.components.modules.weather.forecast.model

import com.wnep.localtv.R

object WeatherIconsUtils {

    /**
     * Codes listed with an isDay check switch between day and night drawables, and the other codes
     * ignore isDay. Any code that is not listed, such as 35, 44, a negative value or anything
     * above 47, returns ic_unknown.
     */
    fun weatherIconRes(weatherCode: Int, isDay: Boolean): Int {
        return when (weatherCode) {
            31, 33 -> if (isDay) R.drawable.ic_sunny else R.drawable.ic_clear_night
            32, 34, 36 -> R.drawable.ic_sunny
            27, 29 -> if (isDay) R.drawable.ic_partly_cloudy_day else R.drawable.ic_partly_cloudy_night
            28, 30 -> R.drawable.ic_partly_cloudy_day
            9, 11, 12, 39, 40, 45 -> R.drawable.ic_rain
            17 -> R.drawable.ic_hail
            13, 14, 15, 16, 41, 42, 43, 46 -> R.drawable.ic_snow
            1, 2, 3, 4, 37, 38, 47 -> R.drawable.ic_thunderstorm
            5, 6, 7, 8, 10, 18 -> R.drawable.ic_sleet
            23, 24, 25 -> R.drawable.ic_weather_wind
            19, 20, 21, 22 -> R.drawable.ic_foggy
            26 -> R.drawable.ic_cloudy
            0 -> R.drawable.ic_tornado
            else -> R.drawable.ic_unknown
        }
    }
    /**
     * The match is case-insensitive through uppercase(), and the arrow points opposite the named
     * direction. Each three-letter point shares the arrow of its neighbouring intercardinal: "nne"
     * becomes "NNE" and gets ic_wind_sw. Empty or unrecognised text returns ic_unknown.
     */
    fun windDirectionIcon(windDirectionCardinal: String): Int {
        return when (windDirectionCardinal.uppercase()) {
            "NE", "NNE", "ENE" -> R.drawable.ic_wind_sw
            "SE", "SSE", "ESE" -> R.drawable.ic_wind_nw
            "SW", "SSW", "WSW" -> R.drawable.ic_wind_ne
            "NW", "NNW", "WNW" -> R.drawable.ic_wind_se
            "N" -> R.drawable.ic_wind_s
            "E" -> R.drawable.ic_wind_w   // East means FROM east → wind goes WEST
            "S" -> R.drawable.ic_wind_n
            "W" -> R.drawable.ic_wind_e   // West means FROM west → wind goes EAST
            else -> R.drawable.ic_unknown
        }
    }

}
