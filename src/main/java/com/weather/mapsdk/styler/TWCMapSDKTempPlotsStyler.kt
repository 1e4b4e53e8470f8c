/*
 * Turns each point feature into a temperature label plus a plot icon at the same point; any other
 * feature yields no overlays. The label text comes from the feature's temp metadata and the unit
 * stored in the MAP_SETTINGS preferences, which are read on every call. The icon bitmap is decoded
 * once and cached in a field. It is re-registered with the viewport's image manager under the key
 * that the image style points to.
 */
package com.weather.mapsdk.styler

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.weather.mapsdk.enums.TWCMapSDKUnits
import com.weather.pangea.data.Feature
import com.weather.pangea.data.PointFeature
import com.weather.pangea.mapbox.MapboxViewport
import com.weather.pangea.overlay.ImageMarker
import com.weather.pangea.overlay.Overlay
import com.weather.pangea.overlay.OverlayOptions
import com.weather.pangea.overlay.TextMarker
import com.weather.pangea.visual.Font
import com.weather.pangea.visual.FontStyle
import com.weather.pangea.visual.FontWeight
import com.weather.pangea.visual.Image
import com.weather.pangea.visual.ImageStyle
import com.weather.pangea.visual.ImageStyleOptions
import com.weather.pangea.visual.TextStyle
import com.weather.pangea.visual.TextStyleOptions
import com.wnep.localtv.R

class TWCMapSDKTempPlotsStyler(private val context: Context, private val viewport: MapboxViewport) : TWCMapSDKDefaultStyler() {
    private var temperatureIcon: Bitmap? = null

    override fun createOverlays(feature: Feature): List<Overlay> {
        if (feature is PointFeature) {
            // Setting text
            val style = TextStyle(TextStyleOptions().apply {
                color = Color.BLACK
                font = Font("Open Sans Regular", FontWeight.NORMAL, FontStyle.NORMAL)
                size = 12.0
            })
            val textOptions = OverlayOptions<TextStyle>().apply { this.style = style }
            val temperature = feature.metadata["temp"] as? Int
            // A missing or non-Int temp shows "--" and skips the unit lookup.
            val text = if (temperature != null) {
                // The unit is read from preferences on each call, defaulting to 1 when nothing is
                // stored. The metric branch converts from Fahrenheit, and toInt truncates toward
                // zero: 50°F shows 10, and 20°F (−6.67) shows −6.
                val unit = context.getSharedPreferences("MAP_SETTINGS", Context.MODE_PRIVATE)?.getInt("TEMP_UNIT", 1) ?: 1
                // Temperatures arrive in Fahrenheit; convert for metric units
                if (TWCMapSDKUnits.fromValue(unit) == TWCMapSDKUnits.Metric) {
                    ((temperature - 32.0) * (5.0 / 9.0)).toInt().toString()
                } else {
                    temperature.toString()
                }
            } else {
                "--"
            }
            val textOverlay: TextMarker = TextMarker(text, feature.getGeoPoint(), textOptions)

            // Setting icon
            if (temperatureIcon == null) temperatureIcon = BitmapFactoryInstrumentation.decodeResource(context.resources, R.drawable.temperature_plot_icon)
            // If the cached bitmap is still null, nothing is registered this call and the decode
            // above runs again on the next one; the marker's style still names the key.
            temperatureIcon?.let {
                val id = "temperature_plot_icon"
                viewport.getImageManager().addImage(id, Image(it))
            }
            val imageStyle = ImageStyle(ImageStyleOptions().apply { id = "temperature_plot_icon" })
            val imageOverlay = ImageMarker(feature.getGeometry().getGeoPoint(), OverlayOptions<ImageStyle>().apply { this.style = imageStyle })
            // Text marker first and icon second, both placed at the feature's point.
            return listOf(textOverlay, imageOverlay)
        }
        return listOf()
    }
}
