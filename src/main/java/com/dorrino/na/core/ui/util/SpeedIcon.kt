package com.dorrino.na.core.ui.util

import com.wnep.localtv.R

// The least form of MiscHelper's speedIconRes (the article area brings MiscHelper in; its version
// replaces this file then).
fun speedIconRes(speed: Float): Int = when (speed) {
    0.5f -> R.drawable.ic_speed_05x
    0.7f -> R.drawable.ic_speed_07x
    1.0f -> R.drawable.ic_speed_1x
    1.2f -> R.drawable.ic_speed_12x
    1.5f -> R.drawable.ic_speed_15x
    1.7f -> R.drawable.ic_speed_17x
    2.0f -> R.drawable.ic_speed_2x
    else -> R.drawable.ic_speed_1x
}
