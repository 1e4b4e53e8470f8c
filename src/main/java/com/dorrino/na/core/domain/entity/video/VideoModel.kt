/*
 * Domain model of a playable video shared by the players and the video cards. Id, site, location,
 * title and URL are required. Every other detail is optional, defaulting to null or false, and
 * startPosition starts at 0. The mutable navigateBackTo triple records where to return after
 * playback. It is declared outside the constructor, so equals, hashCode, toString and copy ignore
 * it, and a copy starts with all three parts null.
 */
package com.dorrino.na.core.domain.entity.video

/** A playable video (on demand, vertical or the livestream) as the players and cards use it. */
data class VideoModel(
    val id: String,
    val contentSiteId: String,
    val location: String,
    val title: String,
    val url: String,
    val captionsUrl: String? = null,
    val captionsVttUrl: String? = null,
    val source: String? = null,
    val description: String? = null,
    val desktopUrl: String? = null,
    val shareUrl: String? = null,
    val isVertical: Boolean = false,
    val isLive: Boolean = false,
    val isLivestream: Boolean = false,
    val isFeatured: Boolean = false,
    val autoPlay: Boolean = false,
    val startPosition: Long = 0L,
    val publishedDate: String? = null,
    val dateUpdated: String? = null,
    val updatedUtc: String? = null,
    val byline: String? = null,
    val credit: String? = null,
    val categories: List<String>? = null,
    val type: String? = null,
    val videoType: String? = null,
    val contentType: String? = null,
    val playlistName: String? = null,
    val section: String? = null,
    val subsection: String? = null,
    val topic: String? = null,
    val subtopic: String? = null,
    val category: String? = null,
    val imageUrl: String? = null,
    val thumbnailUrl: String? = null,
    val aspectRatio: String? = null,
    val length: String? = null,
    val genre: String? = null,
    val language: String? = null,
    val rating: String? = null,
) {
    /** Where the player screen goes back to: screen, content id and module, written before a cast. */
    var navigateBackTo: Triple<String?, String?, String?> = Triple(null, null, null)
        /**
         * The setter is private, so the triple changes only through the three setters below, each
         * of which replaces one part.
         */
        private set

    /**
     * Replaces only the screen part; copy keeps any content id and module name already set.
     */
    fun setNavigateBackToScreen(screen: String?) {
        navigateBackTo = navigateBackTo.copy(first = screen)
    }

    /**
     * Sets the content id part, leaving the screen and module name as they were.
     */
    fun setNavigateBackToContentId(contentId: String?) {
        navigateBackTo = navigateBackTo.copy(second = contentId)
    }

    /**
     * Sets the module name part; the three setters may be called in any order, since each keeps
     * the other two parts.
     */
    fun setNavigateBackToModuleName(moduleName: String?) {
        navigateBackTo = navigateBackTo.copy(third = moduleName)
    }
}
