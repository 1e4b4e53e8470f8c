/*
 * Keeps one location in memory behind a read-only StateFlow; it starts as null until the first
 * save, and each save replaces the value for all collectors.
 */
package com.dorrino.na.core.data.repository.location

import com.dorrino.na.core.domain.entity.location.UserLocationEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The user's chosen location for weather and local content. */
@Singleton
class LocationRepositoryImpl @Inject constructor() {
    private val userLocation = MutableStateFlow<UserLocationEntity?>(null)

    val userLocationFlow: StateFlow<UserLocationEntity?> = userLocation.asStateFlow()

    suspend fun saveUserLocation(location: UserLocationEntity) {
        // StateFlow drops a value equal to the current one, so saving an equal location notifies
        // no collector.
        userLocation.value = location
    }
}
