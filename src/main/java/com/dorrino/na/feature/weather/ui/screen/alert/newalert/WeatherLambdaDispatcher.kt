/*
 * Packs many unrelated one-argument callbacks into one function object, where a fixed case index
 * picks the behaviour and a single captured object supplies the state that behaviour acts on.
 * Callers build an instance with the captured object and index, then pass it wherever a
 * one-argument function is expected; every later call to invoke runs the same branch. The branches
 * cover Compose disposal and graphics-layer updates, radar view-model updates, map touch dispatch,
 * Mapbox style and source setup, tile-cache sizing, source refresh signals, Braze location hooks,
 * and kotlinx.serialization descriptor building. There is no shared state between branches beyond
 * what each captured object holds.
 */
package com.dorrino.na.feature.weather.ui.screen.alert.newalert

import android.view.MotionEvent
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.braze.managers.BrazeGeofenceManager
import com.braze.managers.k
import com.braze.models.IBrazeLocation
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.properties.PropertyValue
import com.mapbox.maps.extension.style.sources.generated.Scheme
import com.mapbox.maps.extension.style.sources.generated.VectorSource
import com.mapbox.maps.extension.style.utils.TypeUtils
import com.mapbox.maps.plugin.LocationPuck2D
import com.mapbox.maps.plugin.locationcomponent.generated.LocationComponentSettings
import com.dorrino.na.core.domain.util.ElementId
import com.dorrino.na.core.domain.util.InteractionAction
import com.dorrino.na.core.domain.util.ScreenPropsKt
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.feature.weather.ui.screen.alert.WeatherAlertViewModel
import com.dorrino.na.feature.weather.ui.screen.radar.InteractiveRadarViewModel
import com.dorrino.na.feature.weather.ui.screen.radar.components.RadarMenuItem
import com.weather.pangea.core.Cache
import com.weather.pangea.geography.TileScheme
import com.weather.pangea.layer.vector.VectorLayer
import com.weather.pangea.map.MotionEventMapTouch
import com.weather.pangea.map.Touch
import com.weather.pangea.mapbox.debug.MapboxMeridianAdapter
import com.weather.pangea.mapbox.debug.OptionalPatternLineLayer
import com.weather.pangea.mapbox.internal.AndroidMapboxLocationPluginKt
import com.weather.pangea.mapbox.internal.AndroidMapboxStyleSourceExtKt
import com.weather.pangea.mapbox.internal.MapboxLayer
import com.weather.pangea.mapbox.internal.PuckConfiguration
import com.weather.pangea.mapbox.overlay.DataDrivenLayers
import com.weather.pangea.mapbox.raster.RasterFetcher
import com.weather.pangea.source.FetchProgress
import com.weather.pangea.source.LoadingDataTileCache
import com.weather.pangea.source.TiledSourceSupport
import com.weather.pangea.source.Tileset
import com.weather.pangea.source.feature.SunFeatureSource
import com.weather.pangea.source.grid.SunPackedGridSource
import com.weather.pangea.source.raster.SunRasterSource
import com.weather.pangea.source.vector.SunVectorSource
import com.wnep.localtv.R
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptorsKt
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.coroutines.sync.MutexImpl
import java.util.ArrayList
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.TypeReference

/** Single-argument function whose behaviour is chosen by [caseIndex], acting on [captured]. */
class WeatherLambdaDispatcher(
    val captured: Any?,
    val caseIndex: Int
) : Function1<Any?, Any?> {
    /**
     * Binds case 19, which needs only the analytics view model, so that object alone becomes the
     * captured value.
     */
    constructor(model: InteractiveRadarViewModel, analytics: AnalyticsViewModel) : this(analytics, 19)
    /**
     * Binds case 24 with the mutex as the captured value, the continuation is not kept.
     */
    constructor(mutex: MutexImpl, owner: MutexImpl.CancellableContinuationWithOwner) : this(mutex, 24)
    /**
     * Each branch casts captured and p1 to the types its case expects, so pairing an index with
     * the wrong objects fails with ClassCastException at call time rather than at construction.
     */
    override fun invoke(p1: Any?): Any? {
        val unit: Unit = Unit
        when (caseIndex) {
            0 -> {
        // Returns the dispose handler for the effect rather than Unit, so the effect scope gets a
        // cleanup tied to this view model.
        val model = captured as WeatherAlertViewModel
        (p1) as DisposableEffectScope
        return NewWeatherAlertListScreenOnDispose(model)
    }
    1 -> {
        val state = captured as MutableFloatState
        val scope = p1 as GraphicsLayerScope
        // Pushes the float state's current reading into the layer scope on every graphics-layer
        // pass, so the draw picks up changes without recomposition.
        scope.e(state.a())
        return unit
    }
    2 -> {
        val model = captured as InteractiveRadarViewModel
        val item = p1 as RadarMenuItem
        // Writes to a shared companion-level state, so the selection is seen by every reader of
        // that state, not only the captured instance.
        InteractiveRadarViewModel.selectedMenuItem.value = item
        return unit
    }
    3 -> {
        val layer = captured as VectorLayer
        p1 as Unit
        // Calls d0 with true on the layer when the Unit signal arrives.
        layer.d0(true)
        return unit
    }
    4 -> {
        val touch = captured as MotionEventMapTouch
        val event = p1 as MotionEvent
        // Builds one Touch per pointer currently in the event, via s for each pointer index.
        val progression = 0 until event.pointerCount
            val pointerTouches = ArrayList<Touch>()
            for (index in progression) {
                pointerTouches.add(touch.s(event, index))}
        val activeTouches = ArrayList(pointerTouches)
        val pointerId = event.getPointerId(event.actionIndex)
            // Finds the touch for the pointer that caused this action; first throws
            // NoSuchElementException if none has a matching a.
            val changed = activeTouches.first { it.a == pointerId }
            val actionMasked = event.actionMasked
            // Up (1), cancel (3) and pointer-up (6) drop the changed pointer, so the stored list
            // afterwards holds only pointers still down.
            if (actionMasked == 1 || actionMasked == 3 || actionMasked == 6) {
                activeTouches.remove(changed)
            }
            var movedTouches: List<Touch> = emptyList()
            // For a move (2), keeps only touches that differ from the previously stored touch with
            // the same a, so unmoved pointers are not reported; for example with two pointers
            // where only one moved, one touch goes to c.
            if (actionMasked == 2) {
                val kept = ArrayList<Touch>()
                movedTouches = kept
            for (candidate in activeTouches) {
                val match = (touch.k as Iterable<Touch>).firstOrNull { it.a == candidate.a }
                if (match != candidate) {
                    kept.add(candidate)
                }
            }
            }
            // Replaces the stored list only after the move comparison, because that comparison
            // must read the previous list in k.
            touch.k = activeTouches
            for (moved in movedTouches) {
                touch.c.f(moved)}
            // Down (0) and pointer-down (5) go to b, up (1) and pointer-up (6) to d, cancel (3) to
            // e; a move (2) reaches none of these.
            if (actionMasked != 0) {
                if (actionMasked != 1) {
                    if (actionMasked == 3) {
                        touch.e.f(changed)
                    } else if (actionMasked == 5) {
                        touch.b.f(changed)
                    } else if (actionMasked == 6) {
                        touch.d.f(changed)
                    }
                } else {
                    touch.d.f(changed)
                }
            } else {
                touch.b.f(changed)
            }
            // The raw event is always passed on to m after the per-pointer dispatch, whatever the
            // action.
            touch.m.onTouchEvent(event)
        return unit
    }
    5 -> {
        val adapter = captured as MapboxMeridianAdapter
        val style = p1 as Style?
        if (style == null) {
                adapter.d.f = null
                adapter.e.f = null
                adapter.b.k()
            } else {
            // The GeoJSON holds two pole-to-pole lines, longitude 0 tagged prime and longitude 180
            // tagged anti, added under the source id held in adapter.c.
            AndroidMapboxStyleSourceExtKt.b(style, adapter.c, " {\n" +
                    "    \"type\": \"FeatureCollection\",\n" +
                    "    \"features\": [\n" +
                    "        {\n" +
                    "            \"type\": \"Feature\",\n" +
                    "            \"properties\": {\n" +
                    "                \"meridianType\": \"prime\"\n" +
                    "            },            \n" +
                    "            \"geometry\": {\n" +
                    "                \"type\" : \"LineString\",\n" +
                    "                \"coordinates\": [ [0.0, -90.0], [0.0, 90.0] ]\n" +
                    "            }\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"type\": \"Feature\",\n" +
                    "            \"properties\": {\n" +
                    "                \"meridianType\": \"anti\"\n" +
                    "            },\n" +
                    "            \"geometry\": {\n" +
                    "                \"type\" : \"LineString\",\n" +
                    "                \"coordinates\": [ [180.0, -90.0], [180.0, 90.0] ]\n" +
                    "            }\n" +
                    "        }        \n" +
                    "    ]\n" +
                    "}")
                adapter.d.a()
                adapter.e.a()
                adapter.b.g()
            }
        return unit
    }
    6 -> {
        val layer = captured as OptionalPatternLineLayer
        val s = p1 as String
        val mapboxLayer = layer.f
            // Does nothing when f is null; otherwise passes the string to w on that layer.
            mapboxLayer?.w(s)
        return unit
    }
    7 -> {
        val configuration = captured as PuckConfiguration
        val builder = p1 as LocationComponentSettings.Builder
        // Copies the configuration values into the settings builder field by field before the puck
        // is built.
        builder.g = configuration.b
        builder.h = configuration.c
        builder.f = configuration.d
        builder.d = configuration.e
        builder.c = configuration.f
        builder.m = configuration.j
        // Each of the three puck images comes from a helper given the configured value and a
        // bundled drawable; opacity converts configuration.a to Float.
        builder.a = LocationPuck2D(
            AndroidMapboxLocationPluginKt.a(configuration.h, R.drawable.mapbox_user_icon),
            AndroidMapboxLocationPluginKt.a(configuration.i, R.drawable.mapbox_user_bearing_icon),
            AndroidMapboxLocationPluginKt.a(
                configuration.g,
                R.drawable.mapbox_user_stroke_icon
            ),
            opacity = configuration.a.toFloat()
        )
        return unit
    }
    8 -> {
        val tileset = captured as Tileset
        val builder = p1 as VectorSource.Builder
        // Writes minzoom, maxzoom, tiles and scheme as property entries in the builder's map; each
        // key overwrites any earlier entry with that name.
        val minZoomLevel = tileset.a.i
        val minZoomMap = builder.a
        val minZoomKey = "minzoom"
        val minZoomValue = TypeUtils.a(minZoomLevel)
        minZoomMap[minZoomKey] = PropertyValue(minZoomKey, minZoomValue)
        val maxZoomLevel = tileset.a.j
        val maxZoomMap = builder.a
        val maxZoomKey = "maxzoom"
        val maxZoomValue = TypeUtils.a(maxZoomLevel)
        maxZoomMap[maxZoomKey] = PropertyValue(maxZoomKey, maxZoomValue)
        val tiles = tileset.b
        val tilesMap = builder.a
        val tilesKey = "tiles"
        val tilesValue = TypeUtils.a(tiles)
        tilesMap[tilesKey] = PropertyValue(tilesKey, tilesValue)
        // TMS tilesets get Scheme.c; any other tile scheme falls back to Scheme.b.
        val scheme = if (tileset.d == TileScheme.TMS) Scheme.c else Scheme.b
        val schemeMap = builder.a
        val schemeKey = "scheme"
        val schemeValue = TypeUtils.a(scheme.a)
        schemeMap[schemeKey] = PropertyValue(schemeKey, schemeValue)
        return unit
    }
    9 -> {
        val layers = captured as DataDrivenLayers
        val s = p1 as String
        // Sends the same string to w on every layer returned by a.d(), casting each to
        // MapboxLayer.
        for (layer in layers.a.d()) {
                (layer) as MapboxLayer
                layer.w(s) }
        return unit
    }
    10 -> {
        val fetcher = captured as RasterFetcher
        val progress = p1 as FetchProgress
        // Order matters: w gets the progress value from f(), then callback f gets g and the
        // result, and only afterwards is the delegated flag k read.
        fetcher.w(progress.f())
            fetcher.f.invoke(fetcher.g, progress.result)
            val test = fetcher.k.getValue(fetcher, RasterFetcher.n[0]) as Boolean
            // When the flag is false, h receives the data only if l() is above zero, otherwise
            // null; for example l() of 0 sends null.
            if (!test) {
                val data = if (progress.l() > 0) progress.a() else null
                fetcher.h.invoke(data)
            }
        return unit
    }
    11 -> {
        val cache = captured as LoadingDataTileCache
        val intValue = p1 as Int
        val tileCache = cache.e
        // The static K call runs on the new size before it is stored in b and passed to I.
        Cache.K(intValue)
        tileCache.b = intValue
        tileCache.I(intValue)
        return unit
    }
    12 -> {
        val support = captured as TiledSourceSupport
        val integer = p1 as Int
        val tileCache = support.d
        // Sets the size through the delegated property at slot 0 of LoadingDataTileCache.g, so any
        // logic in that delegate runs instead of a plain field write.
        tileCache.d.setValue(tileCache, LoadingDataTileCache.g[0], integer)
        return unit
    }
    13 -> {
        val source = captured as SunFeatureSource
        p1 as Unit
        // Emits Unit on c only when c on q returns true for an empty list; the same pattern is
        // used by the raster and vector sources below.
        val test: Boolean = source.q.c(emptyList())
            if (test) {
                source.c.f(unit)}
        return unit
    }
    14 -> {
        val source = captured as SunPackedGridSource
        p1 as Unit
        // Refresh for the packed grid source is a direct call to Q.
        source.Q()
        return unit
    }
    15 -> {
        val source = captured as SunRasterSource
        p1 as Unit
        val test: Boolean = source.v.c(emptyList())
            if (test) {
                source.c.f(unit)}
        return unit
    }
    16 -> {
        val source = captured as SunVectorSource
        p1 as Unit
        val test: Boolean = source.r.c(emptyList())
            if (test) {
                source.c.f(unit)}
        return unit
    }
    // Both location cases hand the call straight to static helpers and return whatever they
    // return.
    17 -> return BrazeGeofenceManager.h(captured as BrazeGeofenceManager, p1 as IBrazeLocation)
    18 -> return k.a(captured as k, p1 as IBrazeLocation)
    19 -> {
        val model = captured as AnalyticsViewModel
        val enabled = p1 as Boolean
        // Updates the shared clouds flag first, then logs the change with the new value and its
        // opposite; enabling sends "true" and "false".
        InteractiveRadarViewModel.cloudsEnabled.value = enabled
            model.trackInteraction(
                ScreenPropsKt.elementProperty(ElementId.CLOUDS),
                ScreenPropsKt.actionProperty(InteractionAction.UPDATE_CLOUD_OVERLAY),
                enabled.toString(),
                (!enabled).toString()
            )
        return unit
    }
    20 -> {
        val collection = captured as AbstractCollection<*>
        // Prints "(this Collection)" for an element that is the collection itself, so a collection
        // that contains itself does not recurse without end in toString.
        return if (p1 === collection) "(this Collection)" else p1.toString()
    }
    21 -> {
        val map = captured as AbstractMap<*, *>
        val entry = p1 as Map.Entry<*, *>
        val key = entry.key
        val builder = StringBuilder()
            // Key and value are each checked against the map, so a map stored as its own value
            // prints as "k=(this Map)".
            val keyText = if (key === map) "(this Map)" else key.toString()
            val prefix = builder.append(keyText).append('=')
            val value = entry.value
            val valueText = if (value !== map) value.toString() else "(this Map)"
            return prefix.append(valueText).toString()
    }
    22 -> {
        val typeReference = captured as TypeReference
        val projection = p1 as KTypeProjection
        val variance = projection.variance
            val type = projection.type
            // A null variance means a star projection and prints "*"; otherwise a TypeReference
            // renders itself through e(true), and an OUT projection of T prints "out T".
            return if (variance == null) "*" else {
            val reference: TypeReference? = (type) as? TypeReference
                val typeText = reference?.e(true) ?: type.toString()
                when (variance) {
                    KVariance.INVARIANT -> typeText
                    KVariance.IN -> "in $typeText"
                    KVariance.OUT -> "out $typeText"
                }
            }
    }
    23 -> {
        val ref = captured as Ref.BooleanRef
        var result = true
        // Returns false only for the first null seen and flips the flag, so the inputs null, null,
        // "a" give false, true, true.
        if (!ref.element && p1 == null) {
            ref.element = true
            result = false
        }
        return result
    }
    24 -> {
        val impl = captured as MutexImpl
        p1 as Throwable
        // Whatever the throwable, the mutex gets f(null).
        impl.f(null)
        return unit
    }
    25 -> {
        val serializer = captured as ContextualSerializer<*>
        val builder = p1 as ClassSerialDescriptorBuilder
        // Falls back to an empty annotation list when b or its descriptor is null.
        builder.b = serializer.b?.descriptor?.annotations ?: emptyList()
        return unit
    }
    26 -> {
        val serializer = captured as PolymorphicSerializer<*>
        val builder = p1 as ClassSerialDescriptorBuilder
        // Describes the polymorphic form as two elements, a string "type" and a contextual "value"
        // whose serial name wraps a.z() in "kotlinx.serialization.Polymorphic<...>".
        builder.a("type", StringSerializer.b, false)
            val contextualKind = SerialKind.CONTEXTUAL
            val valueDescriptor: SerialDescriptor = SerialDescriptorsKt.d(
                "kotlinx.serialization.Polymorphic<" + serializer.a.z() + ">",
                contextualKind,
                arrayOf<SerialDescriptor>()
            )
            builder.a("value", valueDescriptor, false)
            builder.b = serializer.b
        return unit
    }
    27 -> {
        val serializer = captured as ObjectSerializer<*>
        val builder = p1 as ClassSerialDescriptorBuilder
        builder.b = serializer.b
        return unit
    }
    28 -> {
        val descriptor = captured as SerialDescriptor
        val intValue = p1 as Int
        // Renders an element as e of the index, then ": ", then i() of the descriptor h gives for
        // that index.
        return "" + descriptor.e(intValue) + ": " + descriptor.h(intValue).i()
    }
            else -> {
        // Every index not matched above, negatives included, lands here and is treated as a triple
        // serializer with elements "first", "second" and "third".
        val serializer = captured as TripleSerializer<*, *, *>
        val builder = p1 as ClassSerialDescriptorBuilder
        builder.a("first", serializer.a.descriptor, false)
            builder.a("second", serializer.b.descriptor, false)
            builder.a("third", serializer.c.descriptor, false)
        return unit
    }
        }
    }
}
