/*
 * Calls the weather alert, forecast, air quality and search endpoints through StubApis. It also
 * checks that the shared auth repository replaces its token once its clock passes the stored
 * expiry. It runs on the plain JUnit runner.
 */
package com.dorrino.na.core.data

import com.dorrino.na.core.StubApis
import com.dorrino.na.core.data.repository.weather.WeatherAlertRepositoryImpl
import com.dorrino.na.core.data.repository.weather.WeatherRepositoryImpl
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.logger.TimberLogger
import com.dorrino.na.core.domain.usecase.UseCase
import com.dorrino.na.core.domain.usecase.weather.alert.GetWeatherAlertsUseCase
import com.dorrino.na.core.networking.api.WeatherApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WeatherAlertsAndTokenTest {
    private val apis = StubApis()
    private val alerts = GetWeatherAlertsUseCase(
        UseCase.Configuration(Dispatchers.IO),
        WeatherAlertRepositoryImpl(apis.create(WeatherApiService::class.java)),
        TimberLogger(),
    )

    /**
     * Despite its name, returns the first Result of the alerts use case, so callers cast to
     * Success or test for Error themselves. runBlocking lets non-suspending tests call it.
     */
    private fun names(lat: Double?, lon: Double?) = runBlocking {
        alerts.execute(GetWeatherAlertsUseCase.Request(lat, lon)).first()
    }

    @Test
    fun alertsFollowTheLocation() {
        val near = (names(41.36, -75.74) as Result.Success).data.weatherAlerts
        assertEquals(listOf("Winter Storm Warning", "Wind Chill Advisory"), near.map { it.name })
        assertTrue(near.first().warning)
        // Coordinates with no alerts give Success with an empty list, distinct from the Error that
        // missing coordinates produce below.
        assertEquals(emptyList<Any>(), (names(25.77, -80.19) as Result.Success).data.weatherAlerts)
        // Without coordinates the server refuses, and the use case reports the failure.
        assertTrue(names(null, null) is Result.Error)
    }

    @Test
    fun forecastAirQualityAndSearchComeFromTheNearestPlace() = runBlocking {
        val weather = WeatherRepositoryImpl(apis.create(WeatherApiService::class.java))
        val forecast = weather.getForecast(41.25, -75.88).first()
        assertEquals("Wilkes-Barre", forecast.city)
        assertEquals(listOf(39), forecast.daily.map { it.high })
        assertEquals(1, weather.getAirQuality(40.99, -75.2).first().allergy?.pollenForecast12hour?.grassPollenIndex)
        assertEquals(listOf("Stroudsburg"), weather.searchLocations("stroud").first().map { it.city })
        assertEquals(emptyList<Any>(), weather.searchLocations("  ").first())
    }

    @Test
    fun expiredTokenIsReplaced() {
        val auth = apis.authRepository
        // This first call makes the interceptor obtain a token, so auth.token is set before it is
        // captured.
        names(41.0, -75.2)
        val first = auth.token
        // An hour later the token (valid 3600 s less a minute) has run out.
        val start = System.currentTimeMillis()
        // The clock is fixed an hour ahead, so the stored token counts as expired and the next
        // call fetches a new one. expiresAt is then taken from that clock: start + 3,600,000 +
        // 3,540,000 ms, that is, 3600 s less 60 s.
        auth.clock = com.dorrino.na.core.auth.repository.AuthRepositoryImpl.Clock { start + 3_600_000 }
        names(41.0, -75.2)
        assertNotEquals(first, auth.token)
        assertEquals(start + 3_600_000 + 3_540_000, auth.expiresAt)
    }
}
