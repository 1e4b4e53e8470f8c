/*
 * Requests stream content for one fixed station from the repository's elvisApiService, converts
 * the network response into a StreamContentResponseDomain, and emits it once into the calling
 * flow. Each nested list is mapped element by element into its domain type, and a missing list
 * becomes an empty one. Captions are mapped only when present. Every other field is copied across
 * unchanged, nulls included.
 */
package com.dorrino.na.core.data.repository.livestream

import com.dorrino.na.core.domain.entity.livestream.DomainCaptions
import com.dorrino.na.core.domain.entity.livestream.DomainLocation
import com.dorrino.na.core.domain.entity.livestream.DomainVideoRendition
import com.dorrino.na.core.domain.entity.livestream.DomainVideoUrl
import com.dorrino.na.core.domain.entity.livestream.StreamContentResponseDomain
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<StreamContentResponseDomain>.emitLivestreamUrl(repository: LivestreamRepositoryImpl) {
    // The station id is parsed from a fixed string literal, and that literal always parses, so
    // toInt cannot throw here.
    val stationId = "523".toInt()
    // Wall-clock milliseconds are read at call time, so every invocation sends a new timestamp
    // value.
    val timestamp = System.currentTimeMillis()

    // Any exception from this suspend call propagates to the collector, and nothing is emitted.
    val raw = repository.elvisApiService.getStreamContent(
        stationId = stationId,
        timestamp = timestamp,
    )

    // A null locations list yields an empty list, so the domain object never holds null here. For
    // example, null gives an empty list, and two entries give two DomainLocation values in the
    // same order.
    val mappedLocations =
        (raw.locations ?: emptyList()).map {
            DomainLocation(
                latitude = it.latitude,
                longitude = it.longitude,
            )
        }

    val mappedVideoRenditions =
        (raw.videoRenditions ?: emptyList()).map {
            DomainVideoRendition(
                url = it.url,
                width = it.width,
                height = it.height,
                bitrate = it.bitrate,
            )
        }

    val mappedVideoUrls =
        (raw.videoUrls ?: emptyList()).map {
            DomainVideoUrl(
                url = it.url,
                format = it.format,
                mimeType = it.mimeType,
                quality = it.quality,
            )
        }

    // Unlike the lists, absent captions stay null instead of defaulting to an empty object.
    val mappedCaptions =
        raw.captions?.let {
            DomainCaptions(
                url = it.url,
                language = it.language,
                format = it.format,
            )
        }

    // Scalar fields are copied one to one, and only the four nested values use the mapped results
    // above.
    val domain =
        StreamContentResponseDomain(
            id = raw.id,
            stationId = raw.stationId,
            title = raw.title,
            description = raw.description,
            slug = raw.slug,
            url = raw.url,
            streamUrl = raw.streamUrl,
            thumbnailUrl = raw.thumbnailUrl,
            imageUrl = raw.imageUrl,
            startTime = raw.startTime,
            endTime = raw.endTime,
            isLive = raw.isLive,
            status = raw.status,
            type = raw.type,
            contentType = raw.contentType,
            category = raw.category,
            subcategory = raw.subcategory,
            source = raw.source,
            tags = raw.tags,
            author = raw.author,
            publishedDate = raw.publishedDate,
            updatedDate = raw.updatedDate,
            duration = raw.duration,
            keywords = raw.keywords,
            topics = raw.topics,
            headline = raw.headline,
            isBreaking = raw.isBreaking,
            shareUrl = raw.shareUrl,
            embedUrl = raw.embedUrl,
            isPremium = raw.isPremium,
            isAdEnabled = raw.isAdEnabled,
            locations = mappedLocations,
            timezone = raw.timezone,
            priority = raw.priority,
            videoRenditions = mappedVideoRenditions,
            videoUrls = mappedVideoUrls,
            hasCaptions = raw.hasCaptions,
            captions = mappedCaptions,
            adTag = raw.adTag,
            autoPlay = raw.autoPlay,
            posterUrl = raw.posterUrl,
            market = raw.market,
            language = raw.language,
            relatedContent = raw.relatedContent,
            sponsors = raw.sponsors,
            callSign = raw.callSign,
            network = raw.network,
            stationName = raw.stationName,
            brand = raw.brand,
            externalId = raw.externalId,
            genre = raw.genre,
            rating = raw.rating,
        )

    // Exactly one value is emitted per call, and only after the whole mapping has succeeded.
    emit(domain)
}
