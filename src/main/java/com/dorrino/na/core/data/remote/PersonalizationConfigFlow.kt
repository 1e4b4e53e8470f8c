/*
 * Requests the personalization config of the given type from the data source's engine API service
 * and emits that response once into the calling flow.
 */
package com.dorrino.na.core.data.remote

import com.dorrino.na.core.domain.entity.content.config.ConfigGetType
import com.dorrino.na.core.networking.model.content.config.personalization.PersonalizationConfigResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<PersonalizationConfigResponse>.emitPersonalizationConfig(
    dataSource: RemoteConfigGetDataSourceImpl,
    configType: ConfigGetType
) {
    // The same fixed literal arguments are passed with every request.
    emit(
        dataSource.engineApiService.getPersonalizationConfig(
            configType,
            "native-app",
            "523",
        )
    )
}
