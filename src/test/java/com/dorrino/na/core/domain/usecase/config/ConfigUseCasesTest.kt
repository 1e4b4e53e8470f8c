/*
 * Runs the config use cases against the engine service from StubApis through
 * ConfigGetRepositoryImpl. A LocationRepositoryImpl is passed in, and its userLocationFlow shows
 * what GetDefaultStationLocationUseCase saved. One test uses the default request. The other passes
 * "999", for which sync reports success as false and the saved location is Scranton, marked
 * isDefault.
 */
package com.dorrino.na.core.domain.usecase.config

import com.dorrino.na.core.StubApis
import com.dorrino.na.core.data.remote.RemoteConfigGetDataSourceImpl
import com.dorrino.na.core.data.repository.ConfigGetRepositoryImpl
import com.dorrino.na.core.data.repository.location.LocationRepositoryImpl
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.entity.content.config.ConfigGetType
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.logger.TimberLogger
import com.dorrino.na.core.domain.usecase.UseCase
import com.dorrino.na.core.networking.api.EngineApiService
import com.dorrino.na.core.networking.model.content.config.personalization.PersonalizationTopic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ConfigUseCasesTest {
    private val engine = StubApis().create(EngineApiService::class.java)
    private val configuration = UseCase.Configuration(Dispatchers.IO)
    private val repository = ConfigGetRepositoryImpl(RemoteConfigGetDataSourceImpl(engine))
    /**
     * JUnit creates a new test instance per test, so each test gets its own repository and one
     * test's saved location cannot leak into the other.
     */
    private val locations = LocationRepositoryImpl()

    /**
     * Casts to Success; an Error result fails the test with ClassCastException.
     */
    private fun <T : Any> Result<T>.data(): T = (this as Result.Success).data

    @Test
    fun configUseCasesReadTheServer() = runBlocking {
        val sync = SyncAppConfigUseCase(configuration, repository, TimberLogger())
        assertEquals(true, sync.execute(SyncAppConfigUseCase.Request(ConfigGetType.STATION_APP_CONFIG)).first().data().success)

        val station = GetDefaultStationLocationUseCase(configuration, repository, locations, TimberLogger())
            .execute(GetDefaultStationLocationUseCase.Request(ConfigGetType.STATION_APP_CONFIG)).first().data()
        assertEquals("Moosic", station.location.city)
        // The use case also writes the station's location into the repository, checked here by
        // latitude to within 1e-9.
        assertEquals(41.3534, locations.userLocationFlow.value!!.latitude, 1e-9)

        val topics = GetPersonalizationConfigUseCase(configuration, repository, TimberLogger())
            .execute(GetPersonalizationConfigUseCase.Request(ConfigGetType.PERSONALIZATION_CONFIG)).first().data().configTopics
        assertEquals(listOf("local-news", "weather", "crime"), topics.map { (it as PersonalizationTopic).id })
    }

    @Test
    fun unknownStationFallsBackToTheBuiltInLocation() = runBlocking {
        val sync = SyncAppConfigUseCase(configuration, repository, TimberLogger())
        // For "999", sync returns a Success whose success field is false rather than an Error, so
        // data() still unwraps it.
        assertEquals(false, sync.execute(SyncAppConfigUseCase.Request(ConfigGetType.STATION_APP_CONFIG, "999")).first().data().success)

        GetDefaultStationLocationUseCase(configuration, repository, locations, TimberLogger())
            .execute(GetDefaultStationLocationUseCase.Request(ConfigGetType.STATION_APP_CONFIG, "999")).first().data()
        val saved = locations.userLocationFlow.value!!
        assertEquals("Scranton", saved.city)
        assertEquals("PA", saved.stateAbbr)
        assertEquals(true, saved.isDefault)
    }
}
