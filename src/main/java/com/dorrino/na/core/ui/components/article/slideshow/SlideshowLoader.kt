package com.dorrino.na.core.ui.components.article.slideshow

import com.dorrino.na.core.domain.entity.content.full.Slide
import com.dorrino.na.core.ui.viewmodel.slideshow.ImageSlideshowSharedViewModel

/**
 * Hands the article's slides to the shared view model, unless it already holds this article's
 * slides (as when coming back from the fullscreen slideshow, whose page is then kept).
 */
fun loadSlides(
    viewModel: ImageSlideshowSharedViewModel,
    slides: List<Slide>?,
    articleId: String?,
    sharedSlides: List<Slide>?,
) {
    if (viewModel.articleId == articleId && sharedSlides == slides) return
    viewModel.setSlides(articleId, slides)
}
