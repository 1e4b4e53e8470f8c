/*
 * Requests a page of up-next items with a page size of ten for a fixed station, maps each item
 * field by field, and emits the result once as an UpNextResponseDomain.
 */
package com.dorrino.na.core.data.repository.livestream

import com.dorrino.na.core.domain.entity.livestream.UpNextItemDomain
import com.dorrino.na.core.domain.entity.livestream.UpNextResponseDomain
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<UpNextResponseDomain>.emitUpNext(repository: LivestreamRepositoryImpl) {
    val stationId = "523".toInt()
    val pageSize = 10L
    val response = repository.elvisApiService.getUpNext(stationId, pageSize)

    // A null items list maps to an empty list, so the emitted items are never null.
    val mappedList =
        (response.items ?: emptyList()).map {
            UpNextItemDomain(
                id = it.id,
                title = it.title,
                description = it.description,
                startTime = it.startTime,
                endTime = it.endTime,
                imageUrl = it.imageUrl,
                type = it.type,
                url = it.url,
            )
        }

    val domain =
        UpNextResponseDomain(
            items = mappedList,
        )
    // One value is emitted per call, and a failed request throws before this point is reached.
    emit(domain)
}
