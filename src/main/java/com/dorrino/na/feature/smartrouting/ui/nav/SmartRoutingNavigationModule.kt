package com.dorrino.na.feature.smartrouting.ui.nav

import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel

/** What the smart-routing prompt's navigation carries: the analytics its prompt is reported through. */
class SmartRoutingNavigationModule(val analytics: AnalyticsViewModel)
