package com.dorrino.na.core.data.di

import android.content.Context
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.data.push.PushTokenProviderImpl
import com.dorrino.na.core.data.remote.LocationProviderImpl
import com.dorrino.na.core.data.remote.PushRemoteDataSourceImpl
import com.dorrino.na.core.data.repository.PushRepositoryImpl
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.logger.RelicAnalyticsLogger
import com.dorrino.na.core.domain.repository.PushRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object DataModule {
    @Provides
    fun providePushRepository(
        deviceIdProvider: DeviceIdProvider,
        relicAnalyticsLogger: RelicAnalyticsLogger,
        locationProvider: LocationProviderImpl,
        pushRemoteDataSource: PushRemoteDataSourceImpl,
        pushTokenProvider: PushTokenProviderImpl,
        logger: Logger,
        @ApplicationContext context: Context,
    ): PushRepository = PushRepositoryImpl(
        deviceIdProvider, relicAnalyticsLogger, locationProvider, pushRemoteDataSource, pushTokenProvider, logger, context,
    )
}
