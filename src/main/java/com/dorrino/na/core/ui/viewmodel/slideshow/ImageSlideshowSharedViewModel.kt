package com.dorrino.na.core.ui.viewmodel.slideshow

import androidx.lifecycle.ViewModel
import com.dorrino.na.core.domain.entity.content.full.Slide
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The article slideshow's slides and page, shared by its inline and fullscreen views. */
@HiltViewModel
class ImageSlideshowSharedViewModel @Inject constructor() : ViewModel() {
    private val _slides = MutableStateFlow<List<Slide>?>(null)
    val slides: StateFlow<List<Slide>?> = _slides.asStateFlow()

    private val _currentPageIndex = MutableStateFlow(0)
    val currentPageIndex: StateFlow<Int> = _currentPageIndex.asStateFlow()

    /** The caption shown for a slide that has none of its own. */
    private val _captionText = MutableStateFlow("")
    val captionText: StateFlow<String> = _captionText.asStateFlow()

    /** The article whose slides these are. */
    var articleId: String? = null
        private set

    fun setSlides(articleId: String?, slides: List<Slide>?) {
        this.articleId = articleId
        _slides.value = slides
        _currentPageIndex.value = 0
    }

    fun setCurrentPage(index: Int) {
        _currentPageIndex.value = index
    }
}
