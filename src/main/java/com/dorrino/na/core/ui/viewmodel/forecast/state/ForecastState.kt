package com.dorrino.na.core.ui.viewmodel.forecast.state

import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.ForecastOverviewState
import com.dorrino.na.core.ui.viewmodel.forecast.ForecastViewModel
import java.time.OffsetDateTime

/** What the forecast overview shows now: the loaded forecast and the picked period. */
fun getForecastOverviewState(viewModel: ForecastViewModel): ForecastOverviewState =
    ForecastOverviewState(model = viewModel.forecastModel(), widgetItem = viewModel.selectedPeriod.value)

/** The time the forecast is shown for: [simulated] when given (ISO), else now. */
fun getSimulatedTime(simulated: String?): OffsetDateTime = simulated?.let(OffsetDateTime::parse) ?: OffsetDateTime.now()
