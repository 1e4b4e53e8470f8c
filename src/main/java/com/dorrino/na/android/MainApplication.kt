package com.dorrino.na.android

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class MainApplication : Hilt_MainApplication()
