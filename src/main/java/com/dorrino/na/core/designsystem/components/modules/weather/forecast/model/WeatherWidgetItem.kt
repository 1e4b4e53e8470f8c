/*
 * Defines ten choice types, eight metrics plus the Hourly and Daily periods, each carrying a
 * string resource label and a drawable resource icon supplied at construction. The subclasses are
 * plain classes, so two instances are equal only if they are the same object; callers branch on
 * them with is checks.
 */
package com.dorrino.na.core.designsystem.components.modules.weather.forecast.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A choice of the forecast widget's dropdowns: a metric to chart, or the hourly/daily period. */
sealed class WeatherWidgetItem(@StringRes val labelRes: Int, @DrawableRes val iconRes: Int) {
    /**
     * The label and icon are not fixed per subclass, so two Temperature instances may show
     * different text and icons.
     */
    class Temperature(@StringRes labelRes: Int, @DrawableRes iconRes: Int) : WeatherWidgetItem(labelRes, iconRes)
    class FeelsLike(@StringRes labelRes: Int, @DrawableRes iconRes: Int) : WeatherWidgetItem(labelRes, iconRes)
    class PrecipitationChance(@StringRes labelRes: Int, @DrawableRes iconRes: Int) : WeatherWidgetItem(labelRes, iconRes)
    class PrecipitationVolume(@StringRes labelRes: Int, @DrawableRes iconRes: Int) : WeatherWidgetItem(labelRes, iconRes)
    class UVExposure(@StringRes labelRes: Int, @DrawableRes iconRes: Int) : WeatherWidgetItem(labelRes, iconRes)
    class Humidity(@StringRes labelRes: Int, @DrawableRes iconRes: Int) : WeatherWidgetItem(labelRes, iconRes)
    class Wind(@StringRes labelRes: Int, @DrawableRes iconRes: Int) : WeatherWidgetItem(labelRes, iconRes)
    class WindGusts(@StringRes labelRes: Int, @DrawableRes iconRes: Int) : WeatherWidgetItem(labelRes, iconRes)
    /**
     * ForecastOverviewModule sends Daily to onDayClick and every other type, Hourly included, to
     * onHourClick.
     */
    class Hourly(@StringRes labelRes: Int, @DrawableRes iconRes: Int) : WeatherWidgetItem(labelRes, iconRes)
    class Daily(@StringRes labelRes: Int, @DrawableRes iconRes: Int) : WeatherWidgetItem(labelRes, iconRes)
}
