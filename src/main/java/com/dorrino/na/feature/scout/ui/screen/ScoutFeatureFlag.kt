package com.dorrino.na.feature.scout.ui.screen

/** The flag that shows Scout (the home screen's nearby tab); Scout's events name it as viewed. */
const val FEATURE_FLAG_NAME = "scout-android-nearby-topnav-boolean-enable"
