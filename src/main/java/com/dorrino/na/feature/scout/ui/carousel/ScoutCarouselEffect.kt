package com.dorrino.na.feature.scout.ui.carousel

import com.dorrino.na.feature.scout.ui.viewmodel.ScoutCarouselViewModel
import com.dorrino.na.feature.scout.ui.viewmodel.runFeedLoad

/** The carousel's first load: the crime feed into the view model. */
internal class ScoutCarouselEffect(private val model: ScoutCarouselViewModel) {
    suspend operator fun invoke() = model.runFeedLoad()
}
