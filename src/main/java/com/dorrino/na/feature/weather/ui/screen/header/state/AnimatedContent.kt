package com.dorrino.na.feature.weather.ui.screen.header.state

/** Layout ids of the weather page's layers. */
enum class AnimatedContent { WEATHER_ALERT_CONTENT }
