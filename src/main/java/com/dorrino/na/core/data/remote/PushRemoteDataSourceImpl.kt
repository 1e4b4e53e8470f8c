package com.dorrino.na.core.data.remote

import com.dorrino.na.core.domain.entity.requests.UpsertAlertTopicsRequest
import com.dorrino.na.core.domain.entity.requests.UpsertInstallationRequest
import com.dorrino.na.core.networking.api.PushApiService
import javax.inject.Inject

/** Sends push registration requests to the push service. */
class PushRemoteDataSourceImpl @Inject constructor(private val pushApiService: PushApiService) {
    suspend fun upsertInstallation(request: UpsertInstallationRequest) {
        pushApiService.upsertInstallation(request)
    }

    suspend fun upsertAlertTopics(request: UpsertAlertTopicsRequest) {
        pushApiService.upsertAlertTopics(request)
    }
}
