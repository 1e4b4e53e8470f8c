/*
 * Declares the Retrofit calls for password changes and resets, account deletion, global user
 * config, device registration and uploads. Each suspending call returns the decoded body or throws
 * on a non-2xx reply. The map-typed requests and replies carry free-form JSON, which Moshi turns
 * into maps, lists, strings, booleans and doubles.
 */
package com.dorrino.na.core.networking.api

import com.dorrino.na.core.domain.entity.deviceRegistration.DeviceRegistrationConfigResponse
import com.dorrino.na.core.domain.entity.deviceRegistration.UpdateDeviceRegistrationRequest
import com.dorrino.na.core.domain.entity.globalUserConfig.GlobalUserConfig
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** Account and password calls, and user uploads (share with us). */
interface AccountApiService {
    @POST("account/password/change")
    suspend fun changePassword(@Body request: Map<String, String>): Map<String, Any?>

    @POST("account/password/forgot")
    suspend fun forgotPassword(@Body request: Map<String, String>): Map<String, Any?>

    @HTTP(method = "DELETE", path = "account", hasBody = true)
    suspend fun deleteAccount(@Body request: Map<String, String>): Map<String, Any?>

    /**
     * A null userId is left out of the URL, and so is a null fcmToken below.
     */
    @GET("account/global-user-config")
    suspend fun getGlobalUserConfig(
        @Query("userId") userId: String?,
        @Query("deviceId") deviceId: String,
        @Query("stationId") stationId: String,
    ): GlobalUserConfig

    @GET("account/device-registration")
    suspend fun getDeviceRegistration(
        @Query("appId") appId: String,
        @Query("deviceId") deviceId: String,
        @Query("fcmToken") fcmToken: String?,
    ): DeviceRegistrationConfigResponse

    @PUT("account/device-registration")
    suspend fun updateDeviceRegistration(@Body request: UpdateDeviceRegistrationRequest): DeviceRegistrationConfigResponse

    @Multipart
    @POST("ugc/upload")
    suspend fun upload(@Part file: MultipartBody.Part, @Part("metadata") metadata: RequestBody): Map<String, Any?>
}
