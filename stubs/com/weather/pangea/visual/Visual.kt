// Stand-in for the pangea map engine (not served): images and the styles of markers and text.
package com.weather.pangea.visual

import android.graphics.Bitmap

class Image(val bitmap: Bitmap)

/** The images a map knows by name. */
class ImageManager {
    val images = linkedMapOf<String, Image>()

    fun addImage(id: String, image: Image) { images[id] = image }

    fun removeImages(ids: List<String>) { ids.forEach { images.remove(it) } }
}

/** Registers [bitmap] under [name]. */
fun addBitmap(cache: ImageManager, name: String, bitmap: Bitmap) = cache.addImage(name, Image(bitmap))

/** An ARGB colour int from an opacity of 0..1 and red, green and blue of 0..255. */
fun argbColor(alpha: Double, red: Int, green: Int, blue: Int): Int =
    ((alpha * 255).toInt().coerceIn(0, 255) shl 24) or (red.coerceIn(0, 255) shl 16) or (green.coerceIn(0, 255) shl 8) or blue.coerceIn(0, 255)

class ImageStyleOptions {
    var id: String? = null
    var imageName: String? = null
    var size = 1.0
    var opacity = 1.0
}

class ImageStyle(val options: ImageStyleOptions)

enum class FontWeight { NORMAL }

enum class FontStyle { NORMAL }

class Font(val name: String, val weight: FontWeight, val style: FontStyle)

class TextStyleOptions {
    var color = 0
    var font: Font? = null
    var size = 12.0
}

class TextStyle(val options: TextStyleOptions)
