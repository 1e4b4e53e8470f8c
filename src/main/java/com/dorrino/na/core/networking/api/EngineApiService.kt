package com.dorrino.na.core.networking.api

import com.dorrino.na.core.domain.entity.content.config.ConfigGetType
import com.dorrino.na.core.domain.entity.content.config.station.StationConfig
import com.dorrino.na.core.networking.model.content.UserInteractionsUpsertRequest
import com.dorrino.na.core.networking.model.content.config.personalization.PersonalizationConfigResponse
import com.dorrino.na.core.networking.model.content.pageget.BuildPageRequest
import com.dorrino.na.core.networking.model.content.pageget.ContentPageRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The content engine: pages, lists, articles, configuration, user interactions and bookmarks.
 * Content answers are JSON objects whose shape the content screens read.
 */
interface EngineApiService {
    @POST("engine/page")
    suspend fun getPage(@Body request: ContentPageRequest): Map<String, Any?>

    @POST("engine/page/build")
    suspend fun buildPage(@Body request: BuildPageRequest): Map<String, Any?>

    @GET("engine/list")
    suspend fun getContentList(
        @Query("siteId") siteId: String,
        @Query("size") size: Int,
        @Query("types") types: String,
        @Query("path") path: String,
        @Query("page") page: Int = 1,
    ): Map<String, Any?>

    @GET("engine/articles/{id}")
    suspend fun getArticle(@Path("id") id: String, @Query("siteId") siteId: String): Map<String, Any?>

    @GET("engine/config")
    suspend fun getStationConfig(@Query("type") type: ConfigGetType?, @Query("siteId") siteId: String): StationConfig

    @GET("engine/config/personalization")
    suspend fun getPersonalizationConfig(
        @Query("type") type: ConfigGetType,
        @Query("platform") platform: String,
        @Query("siteId") siteId: String,
    ): PersonalizationConfigResponse

    @POST("engine/user-interactions")
    suspend fun upsertUserInteractions(@Body request: UserInteractionsUpsertRequest): Map<String, Any?>

    @GET("engine/user-interactions")
    suspend fun getUserInteractions(@Query("userId") userId: String, @Query("siteId") siteId: String): Map<String, Any?>

    @GET("engine/bookmarks")
    suspend fun getBookmarks(@Query("userId") userId: String): Map<String, Any?>

    @POST("engine/bookmarks")
    suspend fun addBookmark(@Body bookmark: Map<String, String>): Map<String, Any?>

    @DELETE("engine/bookmarks/{id}")
    suspend fun deleteBookmark(@Path("id") id: String, @Query("userId") userId: String): Map<String, Any?>

    @POST("engine/waitlist")
    suspend fun joinWaitlist(@Body request: Map<String, String>): Map<String, Any?>
}
