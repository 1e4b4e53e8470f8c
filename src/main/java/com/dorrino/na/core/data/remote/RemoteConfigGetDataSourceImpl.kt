package com.dorrino.na.core.data.remote

import com.dorrino.na.core.domain.entity.content.config.ConfigGetType
import com.dorrino.na.core.domain.entity.content.config.station.StationConfig
import com.dorrino.na.core.networking.api.EngineApiService
import com.dorrino.na.core.networking.model.content.config.personalization.PersonalizationConfigResponse
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Reads configuration documents from the content engine. */
class RemoteConfigGetDataSourceImpl @Inject constructor(
    val engineApiService: EngineApiService,
) {
    fun getStationConfig(type: ConfigGetType?, siteId: String): Flow<StationConfig> =
        flow { emit(engineApiService.getStationConfig(type, siteId)) }

    fun getPersonalizationConfig(type: ConfigGetType): Flow<PersonalizationConfigResponse> =
        flow { emitPersonalizationConfig(this@RemoteConfigGetDataSourceImpl, type) }
}
