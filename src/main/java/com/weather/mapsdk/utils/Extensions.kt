package com.weather.mapsdk.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.weather.pangea.map.LayerStack
import com.weather.pangea.mapbox.geo.MapboxGeoLayer

/** The drawable [id] drawn into a bitmap of its own size, or null when there is no such drawable. */
fun Context.drawableToBitmap(@DrawableRes id: Int): Bitmap? = ContextCompat.getDrawable(this, id)?.toBitmap()

/** This drawable drawn into a bitmap of its own size (1 px where it has none). */
fun Drawable?.toBitmap(): Bitmap {
    val drawable = requireNotNull(this) { "no drawable" }
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

/** Puts a named group of base map layers on top of the stack, under its name. */
fun LayerStack.addGeoLayer(layer: MapboxGeoLayer): Boolean = addLayer(layer.id, layer)

/** A latitude and longitude. */
data class WLatLng(val latitude: Double, val longitude: Double)

/** Holds one instance, made from the first argument it is asked with. */
open class SingletonHolder<T, A>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T = instance ?: synchronized(this) { instance ?: creator(arg).also { instance = it } }
}

object LocationHelper {
    /** Whether a point lies in the area the lightning data covers (North America). */
    fun withinZone(latitude: Double, longitude: Double): Boolean = latitude in 5.0..85.0 && longitude in -170.0..-50.0
}

/** Distance units; [convert] turns a value in this unit into kilometres. */
enum class DistanceUnit(private val kilometres: Double) {
    MILE(1.609344);

    fun convert(value: Double): Double = value * kilometres
}
