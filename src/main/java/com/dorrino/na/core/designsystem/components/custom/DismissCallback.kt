package com.dorrino.na.core.designsystem.components.custom

import com.dorrino.na.feature.scout.ui.viewmodel.ScoutCarouselViewModel

/** A screen's dismiss or retry callback, chosen by kind: 10 loads the crime carousel again. */
class DismissCallback(private val target: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            10 -> (target as ScoutCarouselViewModel).retry()
        }
    }
}
