package com.dorrino.na.core.ui.strings

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** The app's string resources, for classes that have no context of their own. */
class AppStrings @Inject constructor(@ApplicationContext val context: Context)
