package com.dorrino.na.core.domain.entity.video

import com.dorrino.na.core.domain.entity.content.full.FullContentModel

/** A full video (from the content engine) as a playable [VideoModel]. */
fun FullContentModel.toVideoModel(): VideoModel = VideoModel(
    id = id,
    contentSiteId = siteId.orEmpty(),
    location = metadata?.dateline.orEmpty(),
    title = metadata?.title ?: title.orEmpty(),
    url = metadata?.videoUrls?.firstOrNull()?.url ?: url.orEmpty(),
    captionsVttUrl = metadata?.captions?.vtt,
    description = metadata?.shortDescription,
    desktopUrl = metadata?.url?.desktopUrl,
    shareUrl = metadata?.url?.desktopUrl,
    publishedDate = metadata?.datePublished,
    dateUpdated = metadata?.dateUpdated,
    byline = metadata?.fullAuthorByline,
    categories = metadata?.categories,
    type = type,
    section = classification?.section,
    subsection = classification?.subsection,
    topic = classification?.topic,
    subtopic = classification?.subtopic,
    imageUrl = metadata?.primaryImageUrl,
    aspectRatio = metadata?.videoUrls?.firstOrNull()?.aspectRatio,
    length = metadata?.length,
    contentType = "vod",
)
