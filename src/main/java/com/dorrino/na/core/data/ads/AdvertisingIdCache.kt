package com.dorrino.na.core.data.ads

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The last advertising id read. No advertising-id service is on this build, so it stays null
 * until one is stored.
 */
@Singleton
class AdvertisingIdCache @Inject constructor() {
    @Volatile
    private var id: String? = null

    fun current(): String? = id

    fun store(advertisingId: String?) {
        id = advertisingId
    }
}
