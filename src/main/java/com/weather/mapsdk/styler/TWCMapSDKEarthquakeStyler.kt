/*
 * Turns an earthquake feature into one image marker whose icon shows the event's age and whose
 * size grows with magnitude. Each call registers all four age icons with the viewport's image
 * manager. It then picks one key by age in hours (under 6, under 12, under 24, older) and pairs it
 * with a magnitude-derived size in the image style.
 */
package com.weather.mapsdk.styler

import android.content.Context

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.weather.mapsdk.utils.toBitmap
import com.weather.pangea.data.Feature
import com.weather.pangea.mapbox.MapboxViewport
import com.weather.pangea.overlay.ImageMarker
import com.weather.pangea.overlay.Overlay
import com.weather.pangea.overlay.OverlayOptions
import com.weather.pangea.visual.Image
import com.weather.pangea.visual.ImageStyle
import com.weather.pangea.visual.ImageStyleOptions
import com.wnep.localtv.R

import java.util.Date

import kotlin.math.max

class TWCMapSDKEarthquakeStyler(private val context: Context, private val viewport: MapboxViewport) : TWCMapSDKDefaultStyler() {
    companion object {
        const val IMAGE_ONE_HOUR = "earthquake_date1"
        const val IMAGE_H6 = "earthquake_date2"
        const val IMAGE_H12 = "earthquake_date3"
        const val IMAGE_H24 = "earthquake_date4"
        const val MIN_FEATURE_SIZE = 0.6
        const val MIN_MAGNITUDE = 1.5
        // Feature size added per magnitude above the minimum
        const val SIZE_PER_MAGNITUDE = 0.09411764705882353
        /**
         * Seconds-to-hours factor: multiplying a count of seconds by it divides by 3600.
         */
        const val HOUR = 1 / 3600.0
    }

    override fun createOverlays(feature: Feature): List<Overlay> {
        // Setting image
        val time = feature.getMetadata()["validTime"] as? Long ?: 0L
        // Both times are cut to whole seconds before subtracting, so validTime is treated as
        // milliseconds; an event 7200 s old gives 2.0 hours and the first icon. A missing or
        // non-Long validTime counts as 0, so the age is huge and the last icon is chosen.
        val diff = (Date().getTime() / 1000 - time / 1000) * HOUR
        val id = when {
            diff < 6 -> IMAGE_ONE_HOUR
            diff < 12 -> IMAGE_H6
            diff < 24 -> IMAGE_H12
            else -> IMAGE_H24
        }
        mapOf(IMAGE_ONE_HOUR to R.drawable.map_earthquake_date1,
                IMAGE_H6 to R.drawable.map_earthquake_date2,
                IMAGE_H12 to R.drawable.map_earthquake_date3,
                IMAGE_H24 to R.drawable.map_earthquake_date4)
                .forEach { (id, drawableId) ->
                    val icon = VectorDrawableCompat.create(context.resources, drawableId, context.theme)
                    viewport.getImageManager().addImage(id, Image(icon.toBitmap()))
                }

        // Calculating size
        val magnitude = feature.getMetadata()["mag"] as? Double ?: 0.0
        val adjustedMagnitude = max(MIN_MAGNITUDE, magnitude)
        // A missing or non-Double mag becomes 0.0 and is clamped up to 1.5, giving the 0.6 floor;
        // mag 5.75 gives (5.75 − 1.5) × 0.0941… + 0.6 = 1.0.
        val size = (adjustedMagnitude - MIN_MAGNITUDE) * SIZE_PER_MAGNITUDE + MIN_FEATURE_SIZE

        // Creating overlays
        val imageStyle = ImageStyle(ImageStyleOptions().apply {
            this.id = id
            this.size = size
        })
        return listOf(ImageMarker(feature.getGeometry().getGeoPoint(), OverlayOptions<ImageStyle>().apply { style = imageStyle }))
    }
}
