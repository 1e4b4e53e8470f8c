package com.dorrino.na.feature.weather.ui.screen.airquality.state

import com.dorrino.na.core.common.state.UiAction
import com.dorrino.na.core.domain.entity.weather.airquality.AllergyIndex

/** Air quality of the weather page's place: the index (0-500), its level and colour, pollen. */
data class AirQualityModel(
    val index: Int?,
    val level: String?,
    val color: String,
    val primaryPollutant: String?,
    val allergy: AllergyIndex?,
)

sealed class QualityAllergyUiAction : UiAction {
    /** Loads the place at [location] ("lat,lon"); [areaId] and [areaUid] name its area. */
    data class Load(val location: String, val areaId: String, val areaUid: String) : QualityAllergyUiAction()
}
