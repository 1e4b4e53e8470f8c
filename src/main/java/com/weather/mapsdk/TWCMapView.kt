/*
 * Hosts a map viewport inside a FrameLayout and drives its setup, layers, location images and
 * animation playback. initMap checks for SDK options, prepares encrypted provisioning preferences
 * and starts SDK initialization on an IO coroutine. On success, onMapLoaded stores the viewport in
 * the lateinit fields, attaches its view, and applies the basemap style, camera, gesture settings
 * and logo placement before calling onMapReady. Any method that reads mapboxViewport before that
 * sequence has run throws for the uninitialized lateinit property. addLayer and removeLayer
 * register and unregister a layer's sources and map layers on the viewport, and addLayer also
 * wires raster layers to the shared animator, whose state changes reach the consumer through
 * twcMapSDKEventCallbacks.
 */
package com.weather.mapsdk

import android.content.Context
import android.graphics.Bitmap
import android.text.format.DateFormat
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.view.drawToBitmap
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.weather.mapsdk.enums.AnimatorInfoStateSourceType
import com.weather.mapsdk.enums.CustomAttributionAnchor
import com.weather.mapsdk.enums.TWCLogLevel
import com.weather.mapsdk.enums.TWCMapSDKFeatureLayerType
import com.weather.mapsdk.enums.TWCMapSDKStyle
import com.weather.mapsdk.enums.TWCMapSDKUnits
import com.weather.mapsdk.enums.TWCOptions
import com.weather.mapsdk.exception.TWCMapException
import com.weather.mapsdk.interfaces.OnTWCMapMoveEndListener
import com.weather.mapsdk.interfaces.OnTWCMapTouchEventCallback
import com.weather.mapsdk.interfaces.TWCMapSDKEventCallbacks
import com.weather.mapsdk.layers.LocalRadarLayer
import com.weather.mapsdk.layers.TWCMapSDKAlertLayer
import com.weather.mapsdk.layers.TWCMapSDKFeatureLayer
import com.weather.mapsdk.layers.TWCMapSDKLayer
import com.weather.mapsdk.layers.TWCMapSDKLocalRadarLayer
import com.weather.mapsdk.layers.TWCMapSDKRasterLayer
import com.weather.mapsdk.layers.TWCMapSDKTrafficLayer
import com.weather.mapsdk.models.Offset
import com.weather.mapsdk.models.radar.LocalRadarSiteInfo
import com.weather.mapsdk.models.radar.RadarStatusResponse
import com.weather.mapsdk.props.MapOptions
import com.weather.mapsdk.props.MapSdkOptions
import com.weather.mapsdk.styler.TWCMapSDKDefaultStyler
import com.weather.mapsdk.styler.TWCMapSDKEarthquakeStyler
import com.weather.mapsdk.styler.TWCMapSDKLightningStyler
import com.weather.mapsdk.styler.TWCMapSDKStormCellsStyler
import com.weather.mapsdk.styler.TWCMapSDKTempPlotsStyler
import com.weather.mapsdk.styler.TWCMapSDKTrafficIncidentsStyler
import com.weather.mapsdk.styler.TWCMapSDKTropicalTracksStyler
import com.weather.mapsdk.utils.LocationHelper
import com.weather.mapsdk.utils.WLatLng
import com.weather.mapsdk.utils.addGeoLayer
import com.weather.mapsdk.utils.drawableToBitmap
import com.weather.pangea.core.Point
import com.weather.pangea.geography.GeoPoint
import com.weather.pangea.layer.feature.FeatureLayer
import com.weather.pangea.layer.overlay.OverlayLayer
import com.weather.pangea.layer.raster.RasterLayer
import com.weather.pangea.layer.vector.VectorLayer
import com.weather.pangea.map.AbstractMapTouch
import com.weather.pangea.map.AnimationOptions
import com.weather.pangea.map.MapBehaviors
import com.weather.pangea.map.MapView
import com.weather.pangea.map.MapViewport
import com.weather.pangea.map.ViewOptions
import com.weather.pangea.mapbox.MapboxOrnament
import com.weather.pangea.mapbox.MapboxViewport
import com.weather.pangea.mapbox.geo.MapboxGeoLayer
import com.weather.pangea.source.Source
import com.weather.pangea.time.Animator
import com.weather.pangea.time.TimeSpan
import com.weather.pangea.visual.Image
import com.wnep.localtv.R
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import unnamed.ProvisioningSecureSharedPrefs

/**
 * TWCMapView is a custom map view that utilizes a MapView and a MapViewport.
 */
class TWCMapView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

  /**
   * Assigned only in onMapLoaded, from the viewport passed to the SDK initialization callback;
   * reading it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var mapboxViewport: MapboxViewport
  /**
   * Set together with mapboxViewport in onMapLoaded and added as this layout's child, which is
   * what places the map inside this view.
   */
  lateinit var mapView: MapView
  private var internalTouchListener: OnTWCMapTouchEventCallback? = null
  /**
   * Stored by setTouchListener; setInternalTouchListener fills the separate internalTouchListener
   * field, so setting one does not overwrite the other.
   */
  private var touchListener: OnTWCMapTouchEventCallback? = null
  private var mapMoveEndListener: OnTWCMapMoveEndListener? = null
  /**
   * Read only when an event fires inside the subscriptions made in addLayer and onMapLoaded, so
   * callbacks installed after those calls still receive later events; while it is null, those
   * events are dropped.
   */
  private var twcMapSDKEventCallbacks: TWCMapSDKEventCallbacks? = null

  @Deprecated("Use setGPSLocationImage instead.")
  var puckLocationImage: Int = R.drawable.current_selected_location
    set(value) {
      field = value
      // The field keeps the resource id, while the image itself goes to the location puck through
      // setGPSLocationImage, which needs mapboxViewport to be initialized.
      setGPSLocationImage(value)
    }

  @Deprecated("Use setUserLocationImage instead.")
  var puckUserLocationImage: Int = R.drawable.current_selected_location
    set(value) {
      field = value
      // Routes to the user location image, which replaces the "puckUserLocationImage" entry in the
      // viewport's image manager; like the other image setters, this needs the map to be loaded.
      setUserLocationImage(value)
    }

  init {
    context.drawableToBitmap(R.drawable.current_selected_location)
  }

  /**
   * Kept so setBasemapStyle can add the user location image again after a style load; starts as
   * the default drawable and is replaced by each non-null image passed to setUserLocationImage.
   */
  private var userLocationBitmap: Bitmap? =
    getContext().drawableToBitmap(
      R.drawable.current_selected_location
    )

  /**
   * Temperature units, stored in the map settings preferences.
   */
  var units: TWCMapSDKUnits
    get() {
      // Mode 0 is Context.MODE_PRIVATE; when the key is absent the default 1 is used, so a fresh
      // install reports whatever unit TWCMapSDKUnits.fromValue maps 1 to.
      val sharedPreferences = context.getSharedPreferences("MAP_SETTINGS", 0)
      val unit = sharedPreferences?.getInt("TEMP_UNIT", 1) ?: 1
      return TWCMapSDKUnits.fromValue(unit)
    }
    set(value) {
      val sharedPreferences = context.getSharedPreferences("MAP_SETTINGS", 0)
      if (sharedPreferences != null) {
        val editor = sharedPreferences.edit()
        // The enum's numeric value is what gets persisted, so the getter round-trips it through
        // fromValue.
        editor.putInt("TEMP_UNIT", value.value)?.apply()
        editor.apply()
      }
    }

  /**
   * Set the image to be displayed for the user's current location as a drawable image.
   *
   * @param image The drawable image resource.
   */
  fun setUserLocationImage(@DrawableRes image: Int) {
    // A null bitmap from the conversion leaves the current user location image unchanged.
    val bitmap = context.drawableToBitmap(image)

    bitmap?.let { idleBitmap ->
      setUserLocationImage(idleBitmap)
    }
  }

  /**
   * Set the image to be displayed for the user's current location as a bitmap.
   *
   * @param image The bitmap image to be displayed.
   */
  fun setUserLocationImage(image: Bitmap?) {
    image ?: return
    // Remembered before registering, so a later style load in setBasemapStyle can add the same
    // bitmap again.
    userLocationBitmap = image

    // The old entry is removed first, so the key is registered fresh with the new bitmap on every
    // call.
    mapboxViewport.getImageManager().removeImages(listOf("puckUserLocationImage"))
    mapboxViewport.getImageManager().addImage("puckUserLocationImage", Image(image))
  }

  /**
   * Set the image to be displayed for the user's current location as a View.
   *
   * @param image The View to be shown for the user location.
   */
  fun setUserLocationImage(image: View?) {
    // drawToBitmap renders the view at its current size and throws if the view has not been laid
    // out yet; a null view does nothing.
    val bitmap = image?.drawToBitmap()

    bitmap?.let {
      // Same effect as the Bitmap overload: the bitmap is kept for style reloads and registered
      // again under the same image key.
      userLocationBitmap = it
      mapboxViewport.getImageManager().removeImages(listOf("puckUserLocationImage"))
      mapboxViewport.getImageManager().addImage("puckUserLocationImage", Image(it))
    }
  }

  /**
   * Set the image to be used for the puck.
   *
   * @param image The drawable image resource.
   */
  fun setGPSLocationImage(@DrawableRes image: Int) {
    // Converts the resource and delegates to the Bitmap overload; a null conversion is ignored.
    val bitmap = context.drawableToBitmap(image)

    bitmap?.let { resizedBitmap ->
      setGPSLocationImage(resizedBitmap)
    }
  }

  /**
   * Set the image to be used for the puck.
   *
   * @param image Bitmap. bitmap. Can also use `drawableToBitmap(R.drawable.icon)`
   */
  fun setGPSLocationImage(image: Bitmap?) {
    image?.let {
      // The GPS puck is handled by TWCMapSDK.addLocationPuck, apart from the
      // "puckUserLocationImage" entry used for the user location image.
      TWCMapSDK.addLocationPuck(mapboxViewport, it)
    }
  }

  /**
   * Set the view to be used for the puck.
   *
   * @param image The View to be used for the puck.
   */
  fun setGPSLocationImage(image: View?) {
    image ?: return
    // The view must already be laid out for drawToBitmap to render it.
    image.drawToBitmap()?.let {
      TWCMapSDK.addLocationPuck(mapboxViewport, it)
    }
  }

  /**
   * This method sets a touch listener for the map view.
   *
   * @param onTWCMapTouchEventCallback The touch listener to be set.
   */
  fun setTouchListener(onTWCMapTouchEventCallback: OnTWCMapTouchEventCallback) {
    touchListener = onTWCMapTouchEventCallback
  }

  /**
   * This method sets the internal touch listener for the map view.
   *
   * @param listener The OnTWCMapTouchEventCallback object to be set as the internal touch
   *  listener.
   */
  internal fun setInternalTouchListener(listener: OnTWCMapTouchEventCallback) {
    this.internalTouchListener = listener
  }

  /**
   * Sets the map move end listener.
   *
   * @param onTWCMapMoveEndEventCallback The OnTWCMapMoveEndListener to set.
   */
  fun setMapMoveEndListener(onTWCMapMoveEndEventCallback: OnTWCMapMoveEndListener) {
    this.mapMoveEndListener = onTWCMapMoveEndEventCallback
  }

  /**
   * Sets the callbacks that receive the map SDK events.
   *
   * @param twcMapSDKEventCallbacks The callbacks to set.
   */
  fun setTWCMapSDKEventCallbacks(twcMapSDKEventCallbacks: TWCMapSDKEventCallbacks) {
    this.twcMapSDKEventCallbacks = twcMapSDKEventCallbacks
  }

  /**
   * Get the map center location.
   *
   * @return a WLatLng object representing the map center location.
   */
  fun getMapCenter(): WLatLng {
    // Reads the viewport's camera center at call time, so the result reflects any panning the user
    // has done.
    val lat = mapboxViewport.center.latitude
    val lng = mapboxViewport.center.longitude

    return WLatLng(lat, lng)
  }

  /**
   * Get the camera position of the map.
   *
   * @return The camera center.
   */
  @Deprecated(
    message = "The methods getCameraCenter, getCameraPosition and getMapCenter " +
      "uses the mapboxviewport center. Whereas the setCenterPosition " +
      "uses mapboxgeolayer setCenter. This dual usage could confuse between " +
      "getters and setters. Removing this method for clarity.",
    replaceWith = ReplaceWith("getMapCenter()")
  )
  fun getCameraPosition() = getMapCenter()

  /**
   * Returns the local radar sites known to the SDK, or an empty list when none are available.
   */
  fun getLocalRadarSiteInfo(): List<LocalRadarSiteInfo> {
    // Radar sites come from the LocalRadarOptions entry in the SDK options; without map options or
    // without that entry, the method falls through to an empty list.
    if (TWCMapSDK.hasMapOptions()) {
      val response = TWCMapSDK.options[TWCOptions.LocalRadarOptions]
      if (response != null) {
        // Each radar becomes one LocalRadarSiteInfo, in the same order; when a radar has no
        // market, its name and icon fields are null.
        return (response as RadarStatusResponse).localRadars.map { radar ->
          LocalRadarSiteInfo(
            radar.siteId,
            radar.status,
            radar.market?.name,
            radar.market?.menuIcon,
            radar.market?.mapIconOnline,
            radar.market?.mapIconOffline,
            radar.latitude,
            radar.longitude
          )
        }
      }
    }
    // Collections.emptyList returns an immutable list, so callers cannot add to the empty result.
    return Collections.emptyList()
  }

  /**
   * Moves the animator to the frame at the given progress, clamped to 0..1.
   */
  fun setAnimationProgress(progress: Float) {
    val animator = mapboxViewport.animator
    // Maps progress to a 1-based frame number. With 10 frames and progress 0.5, (10 - 1) * 0.5 =
    // 4.5 rounds to 5, and adding 1 gives frame 6. Progress 0 gives frame 1 and progress 1 gives
    // frame 10; values outside 0..1 are clamped first.
    val frame = ((animator.storyBoard.frameCount() - 1) * progress.coerceIn(0f, 1f)).roundToInt() + 1
    val playhead = mapboxViewport.animator.playhead
    // Skips moveTo when the playhead already sits on the computed frame, so repeated identical
    // progress values cause no move.
    if (frame != playhead.position.toInt()) {
      playhead.moveTo(frame)
    }
  }

  /**
   * Moves the animator play head to the frame of the given timestamp in milliseconds.
   */
  fun setAnimatorPlayHead(timeStamp: Long) {
    val animator = mapboxViewport.animator
    // The animator converts the epoch-millisecond instant into a frame of its storyboard, and the
    // playhead jumps to that frame.
    val frame = animator.frameAt(Instant.fromEpochMilliseconds(timeStamp))
    mapboxViewport.animator.playhead.moveTo(frame)
  }

  /**
   * Sets how long the animator dwells on a frame, in milliseconds.
   */
  fun setDwellRate(dwellRate: Long) {
    val animator = mapboxViewport.animator
    // Replaces the dwell that addLayer sets for raster layers; where a raster layer is attached,
    // its dwellChanged subscription then marks that layer's animator info as modified.
    animator.dwell = TimeSpan.milliseconds(dwellRate)
  }

  /**
   * Method to set and initialize basemap style.
   *
   * @param viewport the viewport whose style is changed
   * @param styleName the style to apply
   */
  private fun setBasemapStyle(
    viewport: MapViewport,
    styleName: String
  ) {
    val baseURL = viewport.styleUrl
    val transactor = viewport.stack

    // Loading the same style again is skipped, and in that case no placeholder layers are added
    // either.
    if (baseURL == styleName) return

    val emptyLayers = Collections.emptyList<Any>()
    // The two empty geo layers act as named anchors in the layer stack. addLayer inserts traffic
    // layers at the index of "Basemap Labels Layers" and other non-feature, non-overlay layers at
    // the index of "Basemap Road Layers".
    transactor.addGeoLayer(MapboxGeoLayer(emptyLayers, "Basemap Road Layers"))
    transactor.addGeoLayer(MapboxGeoLayer(emptyLayers, "Basemap Labels Layers"))

    // The callback runs after the style has loaded, which is why userLocationBitmap is kept as a
    // field rather than only handed to the image manager.
    viewport.loadStyle(styleName) {
      // Re-registers the user location image once the style has loaded.
      userLocationBitmap?.let { bitmap ->
        viewport.getImageManager().addImage("puckUserLocationImage", Image(bitmap))
      }
    }
  }

  /**
   * Initialize the mapboxViewport and necessary UI.
   *
   * @param onMapReady is invoked with this view once the map has loaded.
   */
  fun initMap(onMapReady: (TWCMapView) -> Unit) {
    // Fails fast with TWCMapException when the MapSdkOptions entry is missing or of another type,
    // before any preferences or SDK work starts.
    TWCMapSDK.options[TWCOptions.MapSdkOptions] as? MapSdkOptions
      ?: throw TWCMapException("Missing required API KEY for MapSDK.")

    val twcMapSDK: TWCMapSDK = TWCMapSDK.getInstance(context)

    val initCallback = object : OnTWCMapSDKInitializationCallback {
      override fun onSDKInitializationSuccess(style: TWCMapSDKStyle, viewport: MapboxViewport) {
        // On success, the SDK's viewport and the resolved style are passed on, and onMapReady is
        // invoked at the end of onMapLoaded.
        onMapLoaded(this@TWCMapView, style, onMapReady, viewport)
      }

      // On failure, the only output is a log line, written when error logging is on. onMapReady is
      // not called, so the lateinit fields stay unset.
      override fun onSDKInitializationFailure(e: TWCMapException) {
        if (TWCMapSDK.isLogEnabled(TWCLogLevel.Error)) {
          Log.e(TAG, "TWCMapView: ${e.message}")
        }
      }
    }

    // Encrypted preferences used while the SDK is provisioned.
    val sdkContext = twcMapSDK.context
    // Returns the alias of the AES-256 GCM master key in the Android keystore and creates the key
    // on first use.
    val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
    // The encrypted preferences are built with the SDK's context and stored in
    // ProvisioningSecureSharedPrefs before initialization is launched below.
    ProvisioningSecureSharedPrefs.sharedPreferences = EncryptedSharedPreferences.create(
      "ProvisioningSecurePrefs",
      masterKeyAlias,
      sdkContext,
      EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
      EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    // Initialization runs on the IO dispatcher in a new scope that is not tied to this view's
    // lifecycle.
    CoroutineScope(Dispatchers.IO).launch {
      twcMapSDK.initialize(initCallback)
    }
  }

  /**
   * This method is responsible for adding a new layer to the map.
   *
   * @param layer The layer to be added to the map.
   */
  fun addLayer(layer: TWCMapSDKLayer) {
    // Decides whether this layer may be added. Without map options it is false. Otherwise it
    // starts from layersEnabled being the string "true"; traffic incident and traffic layers use
    // trafficEnabled instead, local radar layers are always allowed, raster and alert layers keep
    // layersEnabled, and any other type is refused.
    val isLocalRadarEnabled: Boolean = if (TWCMapSDK.hasMapOptions()) {
      var filter = (TWCMapSDK.options[TWCOptions.MapOptions] as? MapOptions)?.layersEnabled == "true"
      val trafficEnabled =
        (TWCMapSDK.options[TWCOptions.MapOptions] as? MapOptions)?.trafficEnabled == "true"
      when (layer) {
        is TWCMapSDKFeatureLayer -> {
          if (layer.type == TWCMapSDKFeatureLayerType.TrafficIncidents) {
            filter = trafficEnabled
          }
        }

        is TWCMapSDKRasterLayer,
        is TWCMapSDKAlertLayer -> {
        }

        is TWCMapSDKTrafficLayer -> {
          filter = trafficEnabled
        }

        is TWCMapSDKLocalRadarLayer,
        is LocalRadarLayer -> {
          filter = true
        }

        else -> {
          filter = false
        }
      }

      filter
    } else false

    if (isLocalRadarEnabled) {
      val isFeatureLayer = layer is TWCMapSDKFeatureLayer
      if (layer is TWCMapSDKFeatureLayer) {
        val type = layer.type
        // A lightning layer whose point falls outside LocationHelper.withinZone is dropped
        // silently, with no log line.
        if (type == TWCMapSDKFeatureLayerType.Lightning) {
          val geoPoint = layer.geoPoint
          if (!LocationHelper.withinZone(geoPoint.latitude, geoPoint.longitude)) return
        }

        val viewport = mapboxViewport
        // Each feature layer type gets its own styler, built with this context and the viewport.
        // Tropical tracks and the test variant share one styler class and differ only in the
        // boolean flag.
        val decorator: TWCMapSDKDefaultStyler = when (type) {
          TWCMapSDKFeatureLayerType.Earthquakes -> {
            TWCMapSDKEarthquakeStyler(context, viewport)
          }

          TWCMapSDKFeatureLayerType.TropicalTracks -> {
            TWCMapSDKTropicalTracksStyler(context, viewport, false)
          }

          TWCMapSDKFeatureLayerType.TestTropicalTracks -> {
            TWCMapSDKTropicalTracksStyler(context, viewport, true)
          }

          TWCMapSDKFeatureLayerType.TrafficIncidents -> {
            TWCMapSDKTrafficIncidentsStyler(context, viewport)
          }

          TWCMapSDKFeatureLayerType.StormCells -> {
            TWCMapSDKStormCellsStyler(context, viewport)
          }

          TWCMapSDKFeatureLayerType.Lightning -> {
            TWCMapSDKLightningStyler(context, viewport)
          }

          TWCMapSDKFeatureLayerType.TempPlots -> {
            TWCMapSDKTempPlotsStyler(context, viewport)
          }
        }
        layer.layerStylerDecorator = decorator
      }

      if (layer is LocalRadarLayer) {
        // The viewport is assigned to local radar layers before buildLayers runs below.
        layer.mapboxViewport = mapboxViewport
      }
      if (layer is TWCMapSDKLocalRadarLayer) {
        layer.mapboxViewport = mapboxViewport
      }

      // buildLayers returns the concrete map layers. Each one that carries a source has that
      // source registered with the viewport before the layer is placed in the stack.
      val layerList = layer.buildLayers()
      var result = false

      for (item in layerList) {
        var _source: Source? = null
        when (item) {
          is RasterLayer -> _source = item.source
          is FeatureLayer -> _source = item.source
          is VectorLayer -> _source = item.source
          is OverlayLayer -> _source = item.source
        }
        _source?.apply {
          // The source is registered under its own id in the viewport's source collection.
          mapboxViewport.sources.add(id, this)
        }
        // Non-feature layers other than overlays are inserted at a basemap anchor: traffic at the
        // labels anchor, everything else at the road anchor. Feature layers and overlays are
        // appended with addLayer.
        result = if (!isFeatureLayer && item !is OverlayLayer) {
          if (layer is TWCMapSDKTrafficLayer) {
            val stack = mapboxViewport.stack
            stack.insertLayer(item.id, item, stack.layerIds.indexOf("Basemap Labels Layers"))
          } else {
            val stack = mapboxViewport.stack
            stack.insertLayer(item.id, item, stack.layerIds.indexOf("Basemap Road Layers"))
          }
        } else {
          mapboxViewport.stack.addLayer(item.id, item)
        }

        // The source and layer are activated only when the stack accepted the layer. result keeps
        // only the last item's outcome, which is what the log line below reports.
        if (result) {
          _source?.activate()
          item.activate()
        }
      }

      if (TWCMapSDK.isLogEnabled(TWCLogLevel.Info)) {
        Log.i(TAG, "TWCMapView: Layer added -> [$result]")
      }

      if (layer is TWCMapSDKRasterLayer) {
        // Raster frames are split by id prefix: "obs_" layers give the current source and "fut_"
        // layers the projection source, using the first match of each. When a prefix has no match,
        // that source and its properties layer are null.
        val currentLayers = layerList.filter { it.id.startsWith("obs_") }
        val projectionLayers = layerList.filter { it.id.startsWith("fut_") }

        val currentLayer: RasterLayer? = currentLayers.firstOrNull() as? RasterLayer

        val currentSource = currentLayer?.source

        val currentPropertiesLayer: RasterLayer? = currentLayers.firstOrNull() as? RasterLayer

        val projectionLayer: RasterLayer? = projectionLayers.firstOrNull() as? RasterLayer

        val projectionSource = projectionLayer?.source

        val projectionPropertiesLayer: RasterLayer? = projectionLayers.firstOrNull() as? RasterLayer

        // Every change of either source recomputes the frame layers from both sources, and the
        // direct call below runs the same update once right away, before any change event.
        currentSource?.changed?.subscribe {
          layer.updateFrameLayers(
            layer.propertiesLayer,
            currentSource,
            currentPropertiesLayer,
            projectionSource,
            projectionPropertiesLayer
          )
        }

        projectionSource?.changed?.subscribe {
          layer.updateFrameLayers(
            layer.propertiesLayer,
            currentSource,
            currentPropertiesLayer,
            projectionSource,
            projectionPropertiesLayer
          )
        }

        layer.updateFrameLayers(
          layer.propertiesLayer,
          currentSource,
          currentPropertiesLayer,
          projectionSource,
          projectionPropertiesLayer
        )

        val animator = mapboxViewport.animator
        // The time format follows the device's 12- or 24-hour setting; timeStamp carries the
        // formatted text and rawTimestamp the epoch milliseconds.
        val timeFormat: Format = DateFormat.getTimeFormat(context)
        val storyBoard = animator.storyBoard
        val playhead = animator.playhead

        layer.animator = animator
        // The interval is fixed at 150 ms. An existing dwell is kept by converting it to whole
        // milliseconds and setting it again, and only a null dwell falls back to 150 ms.
        animator.interval = TimeSpan.milliseconds(150L)
        val interval = animator.dwell
        animator.dwell =
          TimeSpan.milliseconds(
            interval?.duration?.toDouble(DurationUnit.MILLISECONDS)?.toLong() ?: 150L
          )
        animator.stop()

        // The layer's animator info is seeded from the current playhead with source type ATTACH;
        // frameCount and dynamicSourceDuration come from the playhead position and the storyboard
        // tracks. The subscriptions below then send MODIFY updates.
        val info = layer.animatorInfo
        val timeStamp = timeFormat.format(animator.currentTime().toEpochMilliseconds())
        val rawTimestamp = animator.currentTime().toEpochMilliseconds()
        val currentFrame = playhead.frame()
        layer.updateAnimatorInfo(
          info.copy(
            timeStamp = timeStamp,
            rawTimestamp = rawTimestamp,
            frameCount = TWCMapSDKRasterLayer.getFrameCount(playhead.position.toInt(), storyBoard.tracks),
            currentFrame = currentFrame,
            dynamicSourceDuration = TWCMapSDKRasterLayer.getDynamicSourceDuration(
              playhead.position.toInt(),
              storyBoard.tracks
            ),
            sourceType = AnimatorInfoStateSourceType.ATTACH
          )
        )

        layer.animatorSubscriptions += animator.stopped.subscribe {
          layer.updateAnimatorInfo(
            layer.animatorInfo.copy(
              isPlaying = false,
              sourceType = AnimatorInfoStateSourceType.MODIFY
            )
          )
        }
        // Frame changes refresh the formatted time, the raw timestamp and the current frame, while
        // time changes below refresh only the raw timestamp.
        layer.animatorSubscriptions += playhead.frameChanged.subscribe {
          layer.updateAnimatorInfo(
            layer.animatorInfo.copy(
              timeStamp = timeFormat.format(animator.currentTime().toEpochMilliseconds()),
              rawTimestamp = animator.currentTime().toEpochMilliseconds(),
              currentFrame = animator.playhead.frame(),
              sourceType = AnimatorInfoStateSourceType.MODIFY
            )
          )
        }
        layer.animatorSubscriptions += playhead.timeChanged.subscribe {
          layer.updateAnimatorInfo(
            layer.animatorInfo.copy(
              rawTimestamp = animator.currentTime().toEpochMilliseconds(),
              sourceType = AnimatorInfoStateSourceType.MODIFY
            )
          )
        }
        layer.animatorSubscriptions += animator.intervalChanged.subscribe {
          layer.updateAnimatorInfo(
            layer.animatorInfo.copy(sourceType = AnimatorInfoStateSourceType.MODIFY)
          )
        }
        layer.animatorSubscriptions += animator.dwellChanged.subscribe {
          layer.updateAnimatorInfo(
            layer.animatorInfo.copy(sourceType = AnimatorInfoStateSourceType.MODIFY)
          )
        }
        layer.animatorSubscriptions += animator.storyBoardChanged.subscribe {
          layer.updateAnimatorInfo(
            layer.animatorInfo.copy(sourceType = AnimatorInfoStateSourceType.MODIFY)
          )
        }
        // Playback resumes only when the seeded info already marks the layer as playing, because
        // the animator was stopped above.
        if (layer.animatorInfo.isPlaying) animator.play()

        // Forward timeline state changes of this layer to the consumer
        layer.animatorInfoChanged.subscribe({ action: () -> Unit -> action() }) {
          // The first argument is an executor that runs each delivery at once on the thread that
          // raised it, and the callback field is read at that moment.
          twcMapSDKEventCallbacks?.onTimelineStateChanged(layer, it)
        }
      }
    } else {
      // A refused layer is not added, and the only trace is an error log, shown when error logging
      // is on.
      val errorMessage =
        context.getString(R.string.no_layer_access)
      if (TWCMapSDK.isLogEnabled(TWCLogLevel.Error)) {
        Log.e(TAG, "TWCMapView: $errorMessage")
      }
    }
  }

  /**
   * Remove a layer from the map.
   *
   * @param twcMapSDKLayer The layer to be removed.
   */
  fun removeLayer(twcMapSDKLayer: TWCMapSDKLayer) {
    // mapLayers is read first and cleared at the end, after every layer and source has been
    // removed from the viewport.
    val layers = twcMapSDKLayer.mapLayers

    when (twcMapSDKLayer is TWCMapSDKLocalRadarLayer) {
      true -> {
      }

      false -> {
      }
    }

    twcMapSDKLayer.detach()

    var result = false
    layers.forEach { layer ->
      when (layer) {
        is RasterLayer -> layer.source
        is FeatureLayer -> layer.source
        is VectorLayer -> layer.source
        is OverlayLayer -> layer.source
        else -> null
      }?.let {
        // Each source is deactivated and unregistered by id before its layer is deactivated and
        // removed from the stack, mirroring addLayer, which registers a source before placing its
        // layer.
        it.deactivate()
        mapboxViewport.sources.remove(listOf(it.id))
      }
      layer.deactivate()
      // result keeps only the last layer's removal outcome, and it stays false when the layer had
      // no map layers.
      result = mapboxViewport.stack.removeLayer(layer.id)
    }
    // Clearing the cache and the layer list leaves the wrapper holding no map layers.
    twcMapSDKLayer.layerCache.clear()
    layers.clear()

    if (TWCMapSDK.isLogEnabled(TWCLogLevel.Info)) {
      Log.i(TAG, "TWCMapView: Layer removed -> [$result]")
    }
  }

  companion object {

    /**
     * Tag for every log line of this view; each line is written only when TWCMapSDK.isLogEnabled
     * allows that level.
     */
    private const val TAG = "MapSDKv2"

    private val defaultCenter = GeoPoint(-71.2, 42.5)

    /**
     * Runs once per successful initialization. The viewport fields are assigned first because
     * every later step reads them. onMapReady runs only after style, camera, gestures and
     * ornaments are set, and the idle and first-load subscriptions are made after it returns.
     */
    private fun onMapLoaded(
      view: TWCMapView,
      style: TWCMapSDKStyle,
      onMapReady: (TWCMapView) -> Unit,
      viewport: MapboxViewport
    ) {
      if (TWCMapSDK.isLogEnabled(TWCLogLevel.Info)) {
        Log.i(TAG, "TWCMapView: Map loaded successfully.")
      }

      view.apply {
        mapboxViewport = viewport
        mapView = viewport.mapView

        // Adding the viewport's MapView as a child is what makes the map visible in this layout.
        addView(mapView)

        setBasemapStyle(
          mapboxViewport,
          style.styleUrl
        )

        val animationOptions = AnimationOptions.NONE
        // Zoom is set to 7.0 with AnimationOptions.NONE, so it is applied without a transition.
        mapboxViewport.setView(ViewOptions(zoom = 7.0), animationOptions) {}

        if (TWCMapSDK.isLogEnabled(TWCLogLevel.Info)) {
          Log.i(TAG, "TWCMapView: Zoom-level updated to: 7.0")
        }

        val lat = defaultCenter.latitude
        val lng = defaultCenter.longitude
        val animate = false
        if (animate) {
          val options = AnimationOptions(TimeSpan.milliseconds(750L), true)
          mapboxViewport.setCenter(GeoPoint(lng, lat), options) {}
        } else {
          mapboxViewport.setCenter(GeoPoint(lng, lat), animationOptions) {}
        }

        if (TWCMapSDK.isLogEnabled(TWCLogLevel.Info)) {
          Log.i(TAG, "TWCMapView: Center updated to: [$lat,$lng]")
        }

        val behaviors = mapboxViewport.behaviors
        // Rotation and pitch gestures are turned off, so users cannot rotate or tilt the map by
        // touch.
        behaviors.rotateEnabled = false

        val touchBehaviors = mapboxViewport.behaviors
        touchBehaviors.pitchEnabled = false

        // Custom attribution placement
        val anchor = CustomAttributionAnchor.TOP_RIGHT
        val offset = Offset(
          xPosition = 10,
          yPosition = 10
        )
        // The logo and the attribution share the top-right anchor.
        if (view::mapView.isInitialized && view::mapboxViewport.isInitialized) {
          val logoOrnament = mapboxViewport.logo
          logoOrnament.anchor = anchor.anchor
          val attributionOrnament = mapboxViewport.attribution
          attributionOrnament.anchor = anchor.anchor

          // The 26 dp logo width is converted to pixels by screen density. At density 2.0 it is 52
          // px, so with an offset of 10 the logo sits at x = 10 and the attribution at x = 62,
          // beside it.
          val logoWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            26.0f,
            context.resources.displayMetrics
          )
          TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            88.0f,
            context.resources.displayMetrics
          )
          val xPosition = offset.xPosition.toDouble()
          val yPosition = offset.yPosition.toDouble()

          val logoPlacement = mapboxViewport.logo
          logoPlacement.offset = Point(xPosition, yPosition)
          val attributionPlacement = mapboxViewport.attribution
          attributionPlacement.offset =
            Point(xPosition + logoWidth, yPosition)
        } else if (TWCMapSDK.isLogEnabled(TWCLogLevel.Error)) {
          Log.e(TAG, "TWCMapView: MapView not initialized")
        }

        // Notify consumer that the map is initialized
        onMapReady(this)

        (mapboxViewport.touch as AbstractMapTouch).idleChanged.subscribe({ action: () -> Unit -> action() }) {
          // Idle-state changes from the touch handler are forwarded to the callbacks, and
          // firstLoad below reports the viewport's first load; both read twcMapSDKEventCallbacks
          // when the event fires.
          twcMapSDKEventCallbacks?.onIdlingChange(it)
        }

        mapboxViewport.firstLoad.subscribe({ action: () -> Unit -> action() }) {
          twcMapSDKEventCallbacks?.onFirstLoadCallback(it)
        }
      }
    }

    /**
     * Checks whether the given layer id names one of the feature layers.
     *
     * @param layer The layer id to be checked.
     *
     * @return True if the id names a feature layer, false otherwise.
     */
    private fun isFeatureLayerName(view: TWCMapView, layer: String) = when (layer.substringBefore("_")) {
      "Earthquakes",
      "StormCells",
      "TropicalTracks",
      "TestTropicalTracks",
      "Alerts Layer",
      "TrafficIncidents"
        -> true

      else -> false
    }

    /**
     * Reads "start_time" only when it is a string. A missing key, a non-string value or text that
     * fails to parse yields null.
     */
    private fun parseStartTime(view: TWCMapView, properties: Map<*, *>): Date? {
      return (properties["start_time"] as? String)?.let {
        try {
          // The pattern's X accepts an ISO 8601 zone such as Z or +02, and Locale.US keeps parsing
          // independent of the device locale.
          SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US).parse(it)
        } catch (e: Exception) {
          null
        }
      }
    }
  }
}
