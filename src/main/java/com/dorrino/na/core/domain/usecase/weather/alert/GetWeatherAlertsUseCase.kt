/*
 * Fetches weather alerts for a latitude and longitude from the repository and wraps each emitted
 * list in a Response. Debug logs record the start, the size of every emitted list and the elapsed
 * time at completion. Any upstream failure is logged as an error and rethrown, so collectors still
 * receive it.
 */
package com.dorrino.na.core.domain.usecase.weather.alert

import com.dorrino.na.core.data.repository.weather.WeatherAlertRepositoryImpl
import com.dorrino.na.core.domain.entity.weather.alert.WeatherAlert
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.usecase.UseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class GetWeatherAlertsUseCase(
  configuration: UseCase.Configuration,
  private val repository: WeatherAlertRepositoryImpl,
  private val logger: Logger,
) : UseCase<GetWeatherAlertsUseCase.Request, GetWeatherAlertsUseCase.Response>(configuration, logger) {

  override fun process(request: Request): Flow<Response> {
    // Taken when process is called, not when the flow is collected, so the logged duration also
    // covers any wait before collection.
    val startTime = System.currentTimeMillis()

    return repository.getWeatherAlerts(request.lat, request.lon)
      .onStart {
        logger.d(
          "GetSevereAlertUseCase",
          "Started fetching weather alerts for siteId=523 " +
            "lat=${request.lat}, lon=${request.lon}"
        )
      }
      .onEach { data ->
        logger.d("GetSevereAlertUseCase", "Received ${data.size} weather alerts")
      }
      .map { Response(weatherAlerts = it) }
      .onCompletion {
        // onCompletion runs on success, failure or cancellation, and it sits before catch, so this
        // timing line is logged before the error line.
        val duration = System.currentTimeMillis() - startTime
        logger.d(
          "GetSevereAlertUseCase",
          "Completed in $duration ms for siteId=523 " +
            "lat=${request.lat}, lon=${request.lon}"
        )
      }
      .catch { e ->
        logger.e(
          "GetSevereAlertUseCase",
          "Error fetching hourly weather for siteId=523 " +
            "lat=${request.lat}, lon=${request.lon}", e
        )
        // Rethrowing stops catch from swallowing the failure, so it still reaches the collector
        // after being logged.
        throw e
      }
  }

  data class Request(
    val lat: Double?,
    val lon: Double?,
  ) : UseCase.Request {
    // Fixed site id; part of hashCode and toString but not of equality
    val siteId: String = "523"

    /**
     * Combines siteId, lat and lon with multiplier 31, and a null coordinate adds 0. Because
     * siteId is constant, requests with equal lat and lon still hash alike.
     */
    override fun hashCode(): Int {
      var result = siteId.hashCode()
      result = 31 * result + (lat?.hashCode() ?: 0)
      result = 31 * result + (lon?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "Request(siteId=$siteId, lat=$lat, lon=$lon)"
  }

  data class Response(val weatherAlerts: List<WeatherAlert>) : UseCase.Response
}
