/*
 * Declares Scout's Retrofit endpoints and their response models. Hilt provides the service as a
 * singleton created from the @Authenticated Retrofit instance. getIncidents fetches incidents for
 * a point, with optional bounds, and getIncident fetches one incident by id together with its
 * updates.
 */
package com.dorrino.na.feature.scout.data

import com.dorrino.na.core.networking.di.Authenticated
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** Scout: incidents reported near a location, and one incident with its updates. */
interface ScoutApiService {
    /**
     * Paths are relative to the Retrofit instance's base URL. Retrofit leaves out any query
     * parameter whose value is null, so either bound can be omitted.
     */
    @GET("scout/incidents")
    suspend fun getIncidents(
        @Query("lat") latitude: Double,
        @Query("lon") longitude: Double,
        @Query("lowerBound") lowerBound: Double?,
        @Query("upperBound") upperBound: Double?,
    ): ScoutIncidentsResponse

    /**
     * Retrofit puts the id into the path segment, URL-encoded.
     */
    @GET("scout/incidents/{id}")
    suspend fun getIncident(@Path("id") id: String): ScoutIncident
}

/**
 * The defaults give an empty list and a total of zero when built without arguments.
 */
data class ScoutIncidentsResponse(val items: List<ScoutIncident> = emptyList(), val total: Int = 0)

data class ScoutIncident(
    val id: String = "",
    val title: String = "",
    val category: String = "",
    val severity: Int = 0,
    val description: String = "",
    val address: String = "",
    val city: String? = null,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val reporters: Int = 0,
    val hasVideo: Boolean = false,
    val startedAt: String = "",
    val updates: List<ScoutIncidentUpdate> = emptyList(),
)

data class ScoutIncidentUpdate(val title: String = "", val description: String = "", val time: String = "")

@Module
@InstallIn(SingletonComponent::class)
object ScoutModule {
    @Provides
    @Singleton
    fun provideScoutApiService(@Authenticated retrofit: Retrofit): ScoutApiService = retrofit.create(ScoutApiService::class.java)
}
