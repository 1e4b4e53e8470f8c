package com.dorrino.na.core.data.casting.vizbee.di

import android.content.Context
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.analytics.consent.AnalyticsConsent
import com.dorrino.na.core.analytics.consent.AppContextRepository
import com.dorrino.na.core.common.service.CastController
import com.dorrino.na.core.data.ads.AdvertisingIdCache
import com.dorrino.na.core.data.casting.vizbee.VizbeeWrapper
import com.dorrino.na.core.data.casting.vizbee.adapter.VizbeeAnalyticsHandler
import com.dorrino.na.core.data.casting.vizbee.adapter.VizbeeAppAdapter
import com.dorrino.na.core.data.repository.ContentPageRepositoryImpl
import com.dorrino.na.core.data.repository.livestream.LivestreamRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** What the casting adapter reads from the app graph. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface VizbeeEntryPoint {
    fun contentPageRepository(): ContentPageRepositoryImpl

    fun livestreamRepository(): LivestreamRepositoryImpl

    fun analyticsConsent(): AnalyticsConsent

    fun advertisingIdCache(): AdvertisingIdCache

    fun appContextRepository(): AppContextRepository
}

@Module
@InstallIn(SingletonComponent::class)
object VizbeeModule {
    @Provides
    @Singleton
    fun provideVizbeeWrapper(@ApplicationContext context: Context, analytics: ProductAnalytics): VizbeeWrapper =
        VizbeeWrapper().apply {
            vizbeeAnalyticsHandler = VizbeeAnalyticsHandler(analytics)
            appAdapter = VizbeeAppAdapter(context, vizbeeAnalyticsHandler)
        }

    @Provides
    fun provideCastController(wrapper: VizbeeWrapper): CastController = wrapper
}
