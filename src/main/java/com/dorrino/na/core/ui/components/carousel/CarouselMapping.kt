package com.dorrino.na.core.ui.components.carousel

import com.dorrino.na.core.common.util.constants.getContentType
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.domain.entity.content.pageget.toAbsoluteUrl
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.ui.components.feed.modules.cardImageUrl
import com.dorrino.na.core.ui.components.feed.modules.toAspectRatio

/** A story or video as a carousel card. */
fun Content.toCarouselCardModel(): CarouselCardModel = CarouselCardModel(
    id = id,
    contentSiteId = contentSiteId ?: siteId,
    thumbUrl = cardImageUrl,
    relativeTime = datePublished,
    description = title,
    location = section.orEmpty(),
    aspectRatio = imageUrls?.firstOrNull()?.aspectRatio.toAspectRatio(),
    contentType = getContentType(type),
    credit = credit.orEmpty(),
    title = title.orEmpty(),
    imageUrls = imageUrls.orEmpty().mapNotNull { toAbsoluteUrl(it.url) },
    videoUrl = if (type == "video") url.orEmpty() else "",
    captionsVttUrl = "",
    type = getContentType(type),
    desktopUrl = desktopUrl,
    primaryImageUrl = toAbsoluteUrl(primaryImageUrl),
    subsection = subsection,
    categories = null,
    length = length?.toIntOrNull(),
    section = section,
    topic = topic,
    subtopic = subtopic,
    subtype = null,
    adDurationInSeconds = null,
    classificationFriendlyName = null,
    hasAds = null,
    useExternalCaptions = null,
    videoUrls = null,
    genre = null,
    language = null,
    rating = null,
    network = null,
    renditions = null,
)

/** The card's video as the player takes it. */
fun CarouselCardModel.toVideoModel(): VideoModel = VideoModel(
    id = id.orEmpty(),
    contentSiteId = contentSiteId.orEmpty(),
    location = location,
    title = title,
    url = videoUrl,
    captionsVttUrl = captionsVttUrl.ifEmpty { null },
    description = description,
    desktopUrl = desktopUrl,
    shareUrl = desktopUrl,
    type = type?.id,
    section = section,
    subsection = subsection,
    topic = topic,
    subtopic = subtopic,
    imageUrl = primaryImageUrl ?: thumbUrl,
    length = length?.toString(),
)
