/*
 * A Hilt module in the singleton component that supplies a coroutine configuration and four use
 * cases. Each use case is built from the shared Configuration, a concrete repository class and a
 * Logger. Dagger must be able to build each repository and the Logger from bindings elsewhere, or
 * the graph fails to compile.
 */
package com.dorrino.na.core.domain.di

import com.dorrino.na.core.data.repository.ConfigGetRepositoryImpl
import com.dorrino.na.core.data.repository.location.LocationRepositoryImpl
import com.dorrino.na.core.data.repository.weather.WeatherAlertRepositoryImpl
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.usecase.UseCase
import com.dorrino.na.core.domain.usecase.config.GetDefaultStationLocationUseCase
import com.dorrino.na.core.domain.usecase.config.GetPersonalizationConfigUseCase
import com.dorrino.na.core.domain.usecase.config.SyncAppConfigUseCase
import com.dorrino.na.core.domain.usecase.weather.alert.GetWeatherAlertsUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
object UseCaseModule {
    /**
     * This method has no scope annotation, so each injection gets a new Configuration, all on
     * Dispatchers.IO.
     */
    @Provides
    fun provideConfiguration(): UseCase.Configuration = UseCase.Configuration(Dispatchers.IO)

    /**
     * This binds every unqualified CoroutineDispatcher in the graph to IO.
     */
    @Provides
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    /**
     * The use cases are unscoped too, so each injection point gets a new instance.
     */
    @Provides
    fun provideSyncAppConfigUseCase(configuration: UseCase.Configuration, repository: ConfigGetRepositoryImpl, logger: Logger) =
        SyncAppConfigUseCase(configuration, repository, logger)

    @Provides
    fun provideGetPersonalizationConfigUseCase(configuration: UseCase.Configuration, repository: ConfigGetRepositoryImpl, logger: Logger) =
        GetPersonalizationConfigUseCase(configuration, repository, logger)

    /**
     * This use case needs both the config repository and the location repository.
     */
    @Provides
    fun provideGetDefaultStationLocationUseCase(
        configuration: UseCase.Configuration,
        repository: ConfigGetRepositoryImpl,
        locationRepository: LocationRepositoryImpl,
        logger: Logger,
    ) = GetDefaultStationLocationUseCase(configuration, repository, locationRepository, logger)

    /**
     * It takes the weather alert repository rather than the config one.
     */
    @Provides
    fun provideGetWeatherAlertsUseCase(configuration: UseCase.Configuration, repository: WeatherAlertRepositoryImpl, logger: Logger) =
        GetWeatherAlertsUseCase(configuration, repository, logger)
}
