package com.dorrino.na.core.ui.model

import com.wnep.localtv.R

/** A station's round icon, by site id. */
object StationIcon {
    private val icons = mapOf("523" to R.drawable.img_logo_rounded)

    fun resIdFor(siteId: String): Int? = icons[siteId]
}
