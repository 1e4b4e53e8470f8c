/*
 * Searches places by text through GetPlacePredictionsImpl over the weather service, then resolves
 * the chosen prediction's placeId with GetPlaceDetailsImpl into a query string and coordinates.
 */
package com.dorrino.na.core.data.repository.location

import com.dorrino.na.core.StubApis
import com.dorrino.na.core.networking.api.WeatherApiService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaceSearchTest {
    private val predictions = GetPlacePredictionsImpl(StubApis().create(WeatherApiService::class.java))

    @Test
    fun pickedPredictionResolvesToItsPlace() = runBlocking {
        val found = predictions("wilkes")
        // getFullText(null) applies no styling, so toString gives the plain text.
        assertEquals(listOf("Wilkes-Barre, PA 18701"), found.map { it.getFullText(null).toString() })

        val info = GetPlaceDetailsImpl()(found.single().placeId).getOrThrow()
        assertEquals("Wilkes-Barre, PA 18701", info.locationQuery)
        assertEquals(41.2459, info.latitude, 1e-9)
        assertEquals(-75.8813, info.longitude, 1e-9)

        // A one-character query gives no predictions, and an unknown placeId comes back as a
        // failed Result rather than throwing.
        assertEquals(emptyList<Any>(), predictions("w"))
        assertTrue(GetPlaceDetailsImpl()("not-a-place").isFailure)
    }
}
