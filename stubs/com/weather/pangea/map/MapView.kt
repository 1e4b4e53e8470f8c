// Stand-in for the pangea map engine (not served): the map's view. It draws no tiles: a plain
// background with the map's centre and, for each timed layer shown, its id and current frame time.
package com.weather.pangea.map

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.weather.pangea.layer.raster.RasterLayer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MapView(context: Context) : View(context) {
    var viewport: MapViewport? = null
        set(value) {
            field = value
            value?.animator?.playhead?.frameChanged?.subscribe { invalidate() }
            value?.stack?.changed?.subscribe { invalidate() }
        }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = 14 * resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.rgb(0xCF, 0xDD, 0xE6))
        val viewport = viewport ?: return
        val lines = mutableListOf("%.3f, %.3f".format(Locale.US, viewport.center.latitude, viewport.center.longitude))
        val time = viewport.animator.currentTime().toEpochMilliseconds()
        viewport.stack.all().filterIsInstance<RasterLayer>().forEach { layer ->
            lines += "${layer.id} ${SimpleDateFormat("HH:mm", Locale.US).format(Date(time))}"
        }
        lines.forEachIndexed { index, line -> canvas.drawText(line, paint.textSize, height / 2f + index * paint.textSize * 1.5f, paint) }
    }
}
