package com.dorrino.na.feature.profile.ui.strings

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** The application context, for the profile's view models to read strings. */
class AppStrings @Inject constructor(@ApplicationContext val context: Context)
