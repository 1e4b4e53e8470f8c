package com.dorrino.na.core.ui.model

import androidx.annotation.DrawableRes
import com.wnep.localtv.R

/** The station logos the app ships, by station (site) id. */
object StationLogo {
    private val logos = mapOf("523" to R.drawable.img_logo_rounded)

    @DrawableRes
    fun logoResIdFor(stationKey: String): Int? = logos[stationKey]
}
