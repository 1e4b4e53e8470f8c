/*
 * Holds one carousel card's data as an immutable value: display text, image and video links,
 * classification labels, and ad and caption flags, with the logo, verified icon, source label and
 * metadata defaulted.
 */
package com.dorrino.na.core.ui.components.carousel

import com.dorrino.na.core.common.util.constants.AspectRatio
import com.dorrino.na.core.common.util.constants.ContentType
import com.wnep.localtv.R

/**
 * As a data class, equality, hashing and copy cover every constructor property, so the equals of
 * the Any? metadata affects card equality. Location, credit, title, imageUrls, videoUrl and
 * captionsVttUrl have no default and are non-null, so every caller must supply them.
 */
data class CarouselCardModel(
    val id: String?,
    val contentSiteId: String?,
    val thumbUrl: String?,
    val relativeTime: String?,
    val description: String?,
    val location: String,
    val logoImage: Int = R.drawable.img_logo,
    val verifiedIcon: Int = R.drawable.ic_verified,
    val source: String = "METRO CHANNEL",
    val aspectRatio: AspectRatio?,
    val contentType: ContentType?,
    val credit: String,
    val title: String,
    val imageUrls: List<String>,
    val videoUrl: String,
    val captionsVttUrl: String,
    val type: ContentType?,
    val desktopUrl: String?,
    val primaryImageUrl: String?,
    val subsection: String?,
    val categories: List<String>?,
    val length: Int?,
    val section: String?,
    val topic: String?,
    val subtopic: String?,
    val subtype: String?,
    val adDurationInSeconds: Int?,
    val classificationFriendlyName: String?,
    val hasAds: Boolean?,
    val useExternalCaptions: Boolean?,
    val videoUrls: List<String>?,
    val genre: String?,
    val language: String?,
    val rating: String?,
    val metadata: Any? = null,
    val network: String?,
    val renditions: List<String>?
)
