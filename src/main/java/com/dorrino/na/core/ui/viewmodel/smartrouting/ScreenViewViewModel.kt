package com.dorrino.na.core.ui.viewmodel.smartrouting

import androidx.lifecycle.ViewModel
import com.dorrino.na.core.analytics.api.ProductAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Reports the screens the user views. */
@HiltViewModel
class ScreenViewViewModel @Inject constructor(
    private val productAnalytics: ProductAnalytics,
) : ViewModel() {
    fun trackScreenView() {
        productAnalytics.trackEvent("Screen Viewed")
    }
}
