package com.dorrino.na.core.domain.entity.weather.airquality

/** Allergy outlook of a place. */
data class AllergyIndex(
    val pollenForecast12hour: PollenForecast12hour? = null,
    val mold: Int? = null,
)

/** Pollen indices (0 none .. 4 very high) for the next twelve hours. */
data class PollenForecast12hour(
    val grassPollenIndex: Int? = null,
    val treePollenIndex: Int? = null,
    val ragweedPollenIndex: Int? = null,
)

/** Air quality of a place (AQI 0-500 and its category) and its allergy outlook. */
data class AirQuality(
    val aqi: Int? = null,
    val category: String? = null,
    val primaryPollutant: String? = null,
    val allergy: AllergyIndex? = null,
)
