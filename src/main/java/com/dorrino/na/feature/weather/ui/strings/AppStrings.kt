/*
 * Loads five level labels, none through very high, from string resources once at construction, so
 * later locale changes are not reflected until a new instance is made.
 */
package com.dorrino.na.feature.weather.ui.strings

import android.content.Context
import com.wnep.localtv.R
import javax.inject.Singleton

@Singleton
class AppStrings(context: Context) {
    val noneText: String = context.getString(R.string.none_text)
    val lowText: String = context.getString(R.string.low_text)
    val moderateText: String = context.getString(R.string.moderate_text)
    val highText: String = context.getString(R.string.high_text)
    val veryHighText: String = context.getString(R.string.very_high_text)
}
