package com.dorrino.na.core.ui.components.vizbee

import android.content.Context
import com.dorrino.na.core.common.service.CastController
import com.dorrino.na.core.domain.entity.video.VideoModel
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import timber.log.Timber

@EntryPoint
@InstallIn(SingletonComponent::class)
interface CastControllerEntryPoint {
    fun castController(): CastController
}

object VizbeeUtils {
    /** Plays [videoModel] on the connected cast device (nothing without a connection). */
    fun launch(context: Context, videoModel: VideoModel) {
        val controller = EntryPointAccessors.fromApplication(context.applicationContext, CastControllerEntryPoint::class.java).castController()
        if (!controller.isConnected) return
        Timber.i("Casting ${videoModel.id}")
        controller.play()
    }
}
