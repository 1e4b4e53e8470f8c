package com.dorrino.na.core.domain.entity.location

/** Which part of a saved location its card shows as the title. */
enum class LocationLabelMode { CityAsTitle, NeighborhoodAsTitle }
