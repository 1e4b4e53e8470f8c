package com.dorrino.na.core.ui.util

/** The place's parts that are known (city, then state or zip), as analytics "locations". */
fun getLocation(city: String?, region: String?): ArrayList<String> =
    arrayListOf<String>().apply { listOfNotNull(city, region).filter { it.isNotBlank() }.forEach(::add) }

/** The place's tags: its city and state, those known. */
fun buildLocationTags(cityName: String?, stateCode: String?): ArrayList<String> = getLocation(cityName, stateCode)
