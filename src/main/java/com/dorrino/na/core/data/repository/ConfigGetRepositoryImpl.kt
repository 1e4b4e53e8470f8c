package com.dorrino.na.core.data.repository

import com.dorrino.na.core.data.remote.RemoteConfigGetDataSourceImpl
import com.dorrino.na.core.domain.entity.UseCaseException
import com.dorrino.na.core.domain.entity.content.config.ConfigGetType
import com.dorrino.na.core.domain.entity.content.config.station.Location
import com.dorrino.na.core.domain.entity.content.config.station.StationConfig
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Station and personalization configuration. Failures reach collectors as [UseCaseException];
 * the locations of the last config loaded are kept for [getLocations].
 */
@Singleton
class ConfigGetRepositoryImpl @Inject constructor(
    private val dataSource: RemoteConfigGetDataSourceImpl,
) {
    @Volatile
    private var lastLocations: List<Location> = emptyList()

    fun getStationConfig(type: ConfigGetType?, siteId: String): Flow<StationConfig?> =
        dataSource.getStationConfig(type, siteId)
            .onEach { config -> if (config.metadata.location.isNotEmpty()) lastLocations = config.metadata.location }
            .catch { throw UseCaseException.from(it) }

    fun getConfig(configGetType: ConfigGetType, appId: String): Flow<StationConfig?> =
        getStationConfig(configGetType, appId)

    fun getLocations(): List<Location> = lastLocations

    fun getPersonalizationConfig(type: ConfigGetType): Flow<List<*>> =
        dataSource.getPersonalizationConfig(type)
            .map { it.topics }
            .catch { throw UseCaseException.from(it) }
}
