package com.dorrino.na.core.designsystem.util

/** The image address to load for a thumbnail: trimmed, and fetched over https. */
fun String.toThumbnailUrl(): String = trim().replaceFirst(Regex("^http://", RegexOption.IGNORE_CASE), "https://")

/** The Coil model for a thumbnail address. */
fun thumbnailModel(url: String): String = url.toThumbnailUrl()

/** The thumbnail address for an image address; null stays null. */
fun thumbnailUrl(imgUrl: String?): String? = imgUrl?.toThumbnailUrl()

/** The Coil model for an image address; null stays null. */
fun thumbnail(url: String?): String? = thumbnailUrl(url)

/** The Coil request for a full-size slide image; null stays null. */
fun thumbnailRequest(url: String?): String? = thumbnailUrl(url)

/**
 * The address of the rendition at [sizeIndex] of [sizes] (the largest one when the list is
 * shorter), made from [url] by putting the size in place of its "_WxH" part, or before its
 * extension when it has none: "/a/b_640x480.jpg" with "1280x720" gives "/a/b_1280x720.jpg". With no
 * sizes, or no extension, [url] itself.
 */
fun resolveThumbnail(sizeIndex: Int, sizes: List<String>?, url: String): String {
    val size = sizes?.getOrNull(sizeIndex) ?: sizes?.lastOrNull() ?: return url.toThumbnailUrl()
    val dot = url.lastIndexOf('.')
    if (dot <= url.lastIndexOf('/')) return url.toThumbnailUrl()
    val base = url.substring(0, dot)
    val sized = if (SIZE.containsMatchIn(base)) base.replace(SIZE, "_$size") else "${base}_$size"
    return (sized + url.substring(dot)).toThumbnailUrl()
}

/** The thumbnail at [sizeIndex] of [thumbnails] (the last one when the list is shorter), else [fallback]. */
fun getThumbnailUrl(sizeIndex: Int, thumbnails: List<String>, fallback: String?): String? =
    (thumbnails.getOrNull(sizeIndex) ?: thumbnails.lastOrNull() ?: fallback)?.toThumbnailUrl()

private val SIZE = Regex("_\\d+x\\d+")
