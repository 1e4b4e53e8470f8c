package com.dorrino.na.core.domain.usecase.config

import com.dorrino.na.core.data.repository.ConfigGetRepositoryImpl
import com.dorrino.na.core.data.repository.location.LocationRepositoryImpl
import com.dorrino.na.core.domain.entity.UseCaseException
import com.dorrino.na.core.domain.entity.content.config.ConfigGetType
import com.dorrino.na.core.domain.entity.content.config.station.Location
import com.dorrino.na.core.domain.entity.location.DefaultLocation
import com.dorrino.na.core.domain.entity.location.UserLocationEntity
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.usecase.UseCase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Resolves the default station location and stores it as the user's location.
 *
 * Logic:
 * 1. Take the first location from the station config (siteId 523).
 * 2. If that request fails, take the first location from the config repository.
 * 3. If no location was found, use the DORRINO_HQ system default coordinates.
 */
class GetDefaultStationLocationUseCase(
  configuration: UseCase.Configuration,
  private val configRepository: ConfigGetRepositoryImpl,
  private val locationRepository: LocationRepositoryImpl,
  private val logger: Logger
) : UseCase<GetDefaultStationLocationUseCase.Request, GetDefaultStationLocationUseCase.Response>(configuration, logger) {

  data class Request(val type: ConfigGetType, val siteId: String = "523") : UseCase.Request

  data class Response(val location: Location) : UseCase.Response

  override fun process(request: Request): Flow<Response> =
    flow {
      var resolvedLocation: Location? = null
      
      // 1. First location from the station config
      try {
        // Only the first emission is read. A flow that completes without emitting throws
        // NoSuchElementException, which the catch below does not handle.
        val config = configRepository.getStationConfig(
          request.type,
          request.siteId
        ).first()
        
        // A missing config or an empty list sets this to null without throwing. Step 2 is then
        // skipped and the DORRINO_HQ default is used.
        resolvedLocation = config?.metadata?.location?.firstOrNull()
      } catch (e: UseCaseException) {
        // Only UseCaseException reaches this fallback. Other exceptions, including any thrown by
        // getLocations() here, end the flow without emitting.
        e.printStackTrace()
        
        // 2. Fall back to the locations held by the config repository
        resolvedLocation = configRepository.getLocations().firstOrNull()
      }

      // 3. Use DORRINO_HQ as absolute fallback
      if (resolvedLocation == null) {
        val system = DefaultLocation.DORRINO_HQ
        resolvedLocation = Location(
          city = system.city.toString(),
          lat = system.lat.toString(),
          `long` = system.lon.toString(),
          state = system.state.toString(),
          stateAbbr = system.stateAbbr,
          zipCode = system.zipCode.toString()
        )
      }

      // Coordinates that don't parse as numbers are stored as 0.0. The save runs before emit, so
      // if it throws, no Response is emitted.
      logger.d("Default station location loaded: $resolvedLocation")
      
      // Save to repository
      locationRepository.saveUserLocation(
        UserLocationEntity(
          city = resolvedLocation.city,
          state = resolvedLocation.state,
          stateAbbr = resolvedLocation.stateAbbr,
          zipCode = resolvedLocation.zipCode,
          latitude = resolvedLocation.lat.toDoubleOrNull() ?: 0.0,
          longitude = resolvedLocation.`long`.toDoubleOrNull() ?: 0.0,
          isDefault = true
        )
      )
      
      emit(Response(resolvedLocation))
    }
}
