/*
 * Declares the push service's suspending calls: two PUT upserts and a read of one installation by
 * id, each returning the reply as a free-form JSON map.
 */
package com.dorrino.na.core.networking.api

import com.dorrino.na.core.domain.entity.requests.UpsertAlertTopicsRequest
import com.dorrino.na.core.domain.entity.requests.UpsertInstallationRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/** Push registration: the device's installation and its alert topics. */
interface PushApiService {
    @PUT("push/installations")
    suspend fun upsertInstallation(@Body request: UpsertInstallationRequest): Map<String, Any?>

    @PUT("push/topics")
    suspend fun upsertAlertTopics(@Body request: UpsertAlertTopicsRequest): Map<String, Any?>

    /**
     * The installationId is URL-encoded into the path.
     */
    @GET("push/installations/{installationId}")
    suspend fun getInstallation(@Path("installationId") installationId: String): Map<String, Any?>
}
