/*
 * Declares the content engine's suspending calls and the small reply types that some of them
 * decode into. Page and build requests post a JSON body; lists, articles, config, interactions and
 * bookmarks are read through query or path values. Bookmarks are read, added and removed here, and
 * each of these calls returns the bookmark list. Moshi fills absent reply fields from the Kotlin
 * defaults below, so a sparse reply still decodes.
 */
package com.dorrino.na.core.networking.api

import com.dorrino.na.core.domain.entity.bookmarks.Bookmark
import com.dorrino.na.core.domain.entity.content.config.ConfigGetType
import com.dorrino.na.core.domain.entity.content.full.FullContentModel
import com.dorrino.na.core.domain.entity.content.list.ContentListResponse
import com.dorrino.na.core.domain.entity.content.pageget.ContentPage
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
 */
interface EngineApiService {
    /**
     * The request goes out as a JSON body, serialized by the shared Moshi instance.
     */
    @POST("engine/page")
    suspend fun getPage(@Body request: ContentPageRequest): ContentPage

    @POST("engine/page/build")
    suspend fun buildPage(@Body request: BuildPageRequest): ContentPage

    /**
     * If the caller omits page, the Kotlin default sends page=1.
     */
    @GET("engine/list")
    suspend fun getContentList(
        @Query("siteId") siteId: String,
        @Query("size") size: Int,
        @Query("types") types: String,
        @Query("path") path: String,
        @Query("page") page: Int = 1,
    ): ContentListResponse

    @GET("engine/articles/{id}")
    suspend fun getArticle(@Path("id") id: String, @Query("siteId") siteId: String): FullContentModel

    /**
     * A null type leaves the type parameter out of the URL.
     */
    @GET("engine/config")
    suspend fun getStationConfig(@Query("type") type: ConfigGetType?, @Query("siteId") siteId: String): StationConfig

    @GET("engine/config/personalization")
    suspend fun getPersonalizationConfig(
        @Query("type") type: ConfigGetType,
        @Query("platform") platform: String,
        @Query("siteId") siteId: String,
    ): PersonalizationConfigResponse

    @POST("engine/user-interactions")
    suspend fun upsertUserInteractions(@Body request: UserInteractionsUpsertRequest): UserInteraction

    @GET("engine/user-interactions")
    suspend fun getUserInteractions(@Query("userId") userId: String, @Query("siteId") siteId: String): UserInteractionsResponse

    @GET("engine/bookmarks")
    suspend fun getBookmarks(@Query("userId") userId: String): BookmarksResponse

    /**
     * The bookmark goes out as a JSON object built from the map's entries.
     */
    @POST("engine/bookmarks")
    suspend fun addBookmark(@Body bookmark: Map<String, String?>): BookmarksResponse

    /**
     * The id is URL-encoded into the path.
     */
    @DELETE("engine/bookmarks/{id}")
    suspend fun deleteBookmark(@Path("id") id: String, @Query("userId") userId: String): BookmarksResponse

    @POST("engine/waitlist")
    suspend fun joinWaitlist(@Body request: Map<String, String>): Map<String, Any?>
}

/** The user's stored reaction to one item: suggest more (true), less (false) or none (null). */
data class UserInteraction(
    val itemId: String = "",
    val eventType: String = "",
    val sentAt: String? = null,
) {
    /**
     * Maps eventType to a vote: "suggestMore" gives true, "suggestLess" gives false, and any other
     * value, including the empty default, gives null.
     */
    val suggested: Boolean?
        get() = when (eventType) {
            "suggestMore" -> true
            "suggestLess" -> false
            else -> null
        }
}

/**
 * An absent items field decodes as an empty list, and BookmarksResponse below does the same.
 */
data class UserInteractionsResponse(val items: List<UserInteraction> = emptyList())

data class BookmarksResponse(val items: List<Bookmark> = emptyList())
