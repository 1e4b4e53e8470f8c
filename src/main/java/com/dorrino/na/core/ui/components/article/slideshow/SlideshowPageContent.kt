/*
 * Renders one page of a slideshow pager: for the given page index it reads the slide from the
 * shared slides state and builds the image address by prefixing a fixed base to the slide's image
 * path. It also writes that slide's caption, or the shared fallback, into captionState. It then
 * shows the image full-size through a thumbnail request. Because every call writes captionState,
 * its value is the caption of whichever page was composed last.
 */
package com.dorrino.na.core.ui.components.article.slideshow

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImage
import com.dorrino.na.core.designsystem.util.thumbnailRequest
import com.dorrino.na.core.domain.entity.content.full.Slide
import com.wnep.localtv.R

class SlideshowPageContent(
    val slides: MutableState<List<Slide>?>,
    val fallbackCaption: State<String>,
    val captionState: MutableState<String>
) : Function4<PagerScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: PagerScope,
        page: Int,
        composer: Composer,
        changed: Int
    ) {
        val pageIndex: Int = page

        // A null slide list gives a null slide, which leads to an empty image path and the
        // fallback caption; an index past the end of a non-null list throws.
        val slide = slides.value?.get(pageIndex)
        val imageUrl = (slide?.metadata?.imageUrl) ?: ""
        val baseUrl = "https://assets.media.example"
        // With no image path, fullUrl is the base alone; for a path "/a.jpg" it is the base
        // followed by "/a.jpg".
        val fullUrl = baseUrl + imageUrl

        // Use the slide's own caption; fall back to the shared caption when it is missing or blank.
        captionState.value = if (slide?.metadata?.imageCaption.isNullOrBlank()) {
            fallbackCaption.value
        } else {
            slide?.metadata?.imageCaption ?: ""
        }

        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The request is built inside the Box content, so it is rebuilt from fullUrl on each
            // composition of this page.
            val request = thumbnailRequest(fullUrl)

            AsyncImage(
                model = request,
                contentDescription = stringResource(R.string.multiple_image_slideshow),
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
