/*
 * Renders each point feature as a lightning icon that fades out with the strike's age; any other
 * feature yields no overlays. The icon bitmap is built once per styler and cached in a field. It
 * is then registered with the viewport's image manager on every call, under the same key that the
 * image style references.
 */
package com.weather.mapsdk.styler

import android.content.Context
import android.graphics.Bitmap

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.weather.mapsdk.utils.toBitmap
import com.weather.pangea.data.Feature
import com.weather.pangea.data.PointFeature
import com.weather.pangea.mapbox.MapboxViewport
import com.weather.pangea.overlay.ImageMarker
import com.weather.pangea.overlay.Overlay
import com.weather.pangea.overlay.OverlayOptions
import com.weather.pangea.visual.Image
import com.weather.pangea.visual.ImageStyle
import com.weather.pangea.visual.ImageStyleOptions
import com.wnep.localtv.R

import java.util.concurrent.TimeUnit

class TWCMapSDKLightningStyler(private val context: Context, private val viewport: MapboxViewport) : TWCMapSDKDefaultStyler() {
    /**
     * Filled on the first point feature, so later calls reuse the same bitmap instead of
     * rebuilding the vector drawable.
     */
    private var lightningIcon: Bitmap? = null

    override fun createOverlays(feature: Feature): List<Overlay> {
        if (feature is PointFeature) {
            // get icon if it's not available yet
            if (lightningIcon == null) {
                val icon = VectorDrawableCompat.create(context.resources, R.drawable.map_lightning, context.theme)
                lightningIcon = icon.toBitmap()
            }

            val id = "map_lightening"
            // set icon if it's not null
            lightningIcon?.let {
                viewport.getImageManager().addImage(id, Image(it))
            }

            // get minutes
            val validTime = feature.metadata["validTime"] as? Long
            val minutes = when {
                // Elapsed milliseconds are truncated to whole minutes; a missing or non-Long
                // validTime counts as 0 minutes and so stays fully opaque.
                validTime != null -> TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - validTime) // minutes
                else -> 0L
            }.toDouble()

            // calculate opacity
            val opacity = when {
                minutes <= 5.0 -> 1.0
                // Whole minutes from 6 to 15 fall linearly from 0.70 to 0.25; for example, 10
                // minutes gives 0.75 − 0.5 × 0.5 = 0.5. Strikes older than 15 minutes get opacity
                // 0.
                minutes <= 15.0 -> 0.75 - (minutes - 5.0) / 10 * 0.5
                else -> 0.0
            }

            // Creating the overlays
            val imageStyle = ImageStyle(ImageStyleOptions().apply {
                this.id = id
                this.opacity = opacity
            })
            return listOf(ImageMarker(feature.getGeometry().getGeoPoint(), OverlayOptions<ImageStyle>().apply { style = imageStyle }))
        }
        return listOf()
    }
}
