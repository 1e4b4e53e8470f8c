/*
 * Declares the two suspending video-service calls for a station, both keyed by its numeric id in
 * the path.
 */
package com.dorrino.na.core.networking.api

import com.dorrino.na.core.networking.model.livestream.StreamContentResponse
import com.dorrino.na.core.networking.model.livestream.UpNextResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The video service: the station's livestream and what comes up next. */
interface ElvisApiService {
    /**
     * The id goes into the path and the timestamp into the query, both in decimal form.
     */
    @GET("elvis/stations/{stationId}/livestream")
    suspend fun getStreamContent(
        @Path("stationId") stationId: Int,
        @Query("timestamp") timestamp: Long,
    ): StreamContentResponse

    @GET("elvis/stations/{stationId}/up-next")
    suspend fun getUpNext(
        @Path("stationId") stationId: Int,
        @Query("pageSize") pageSize: Long,
    ): UpNextResponse
}
