package com.dorrino.na.core.data.service

import com.dorrino.na.core.domain.entity.location.UserLocationEntity
import javax.inject.Inject

/** The label a location shows in feeds: "City, ST", or the city alone without a state. */
class LocationLabelProviderImpl @Inject constructor() {
    fun labelFor(location: UserLocationEntity): String =
        listOf(location.city, location.stateAbbr).filter { it.isNotBlank() }.joinToString(", ")
}
