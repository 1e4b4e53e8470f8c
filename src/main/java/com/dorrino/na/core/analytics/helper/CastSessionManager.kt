package com.dorrino.na.core.analytics.helper

import android.content.SharedPreferences

/** Where the cast session's state (the asset being cast) is kept between launches. */
object CastSessionManager {
    var preferences: SharedPreferences? = null

    val assetId: String? get() = preferences?.getString("asset_id", null)
}
