/*
 * The application class, on which Hilt builds the app's singleton graph. Once injection is done,
 * onCreate plants a debug Timber tree and initializes the Vizbee casting wrapper with the session
 * manager.
 */
package com.dorrino.na.android

import android.app.Application
import com.dorrino.na.core.common.crypto.SessionManager
import com.dorrino.na.core.data.casting.vizbee.VizbeeWrapper
import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber
import javax.inject.Inject

@HiltAndroidApp(Application::class)
class MainApplication : Hilt_MainApplication() {

    @Inject
    lateinit var vizbeeWrapper: VizbeeWrapper

    @Inject
    lateinit var sessionManager: SessionManager

    override fun onCreate() {
        super.onCreate()
        // The app's Logger writes through Timber.
        Timber.plant(Timber.DebugTree())
        // This must follow super.onCreate, which fills both injected fields.
        vizbeeWrapper.initialize(this, sessionManager)
    }
}
