/*
 * Builds the LaunchDarkly client. It resolves a device id, then creates an anonymous context keyed
 * by LaunchDarklyModule.anonymousId. That context carries a station name and, when one is
 * available, the device id. It then initialises the SDK in streaming mode. If that throws, it
 * initialises again in offline mode with the same context, so a client is still returned.
 */
package com.dorrino.na.core.common.di

import android.app.Application
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.android.Components
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import com.launchdarkly.sdk.android.LDConfig.Builder.AutoEnvAttributes
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.common.util.StationNameUtils
import com.dorrino.na.core.domain.service.RudderDataLayerService
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import kotlinx.coroutines.runBlocking
import timber.log.Timber

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public class LaunchDarklyModule_ProvideLaunchDarklyClientFactory : Factory<LDClient> {
  public override fun get(): LDClient = throw NullPointerException()

  public companion object {
    @JvmStatic
    public fun provideLaunchDarklyClient(
      application: Application,
      rudderDataLayer: RudderDataLayerService,
      deviceIdProvider: DeviceIdProvider,
    ): LDClient {
      // Assigned inside runBlocking, which blocks the calling thread until getDeviceId returns; a
      // null result leaves deviceId off the context.
      var deviceId: String? = null
      // Resolve the device ID synchronously before the context is built
      runBlocking {
        deviceId = deviceIdProvider.getDeviceId()
      }
      Timber.d("LaunchDarkly: Initializing with anonymousId: " +
          "${LaunchDarklyModule.anonymousId}")
      // Falls back to "unknown" when no station name is found for the fixed id.
      val stationName = StationNameUtils.getStationName("523".toInt()) ?: "unknown"
      val context: LDContext = LDContext.builder(LaunchDarklyModule.anonymousId).anonymous(true)
          .set("stationname", stationName).let ld@{ builder ->
            deviceId?.let { builder.set("deviceId", it) }
            return@ld builder.build()
          }
      return try {
        // Events mark email as a private attribute; background polling runs every 15 * 60 * 1000 =
        // 900,000 ms.
        val ldConfig: LDConfig =
            LDConfig.Builder(AutoEnvAttributes.Enabled).mobileKey("YOUR_LAUNCHDARKLY_MOBILE_KEY")
                .events(Components.sendEvents().privateAttributes("email"))
                .dataSource(Components.streamingDataSource().backgroundPollIntervalMillis(15 *
            60 * 1000)).build()
        // Waits up to 2 seconds for flags before LDClient.get() returns the initialised singleton.
        LDClient.init(application, ldConfig, context, 2)
        LDClient.get()
      } catch (e: Exception) {
        Timber.e(e, "LaunchDarkly initialization failed, starting in offline mode")
        // Offline mode with no start wait, reusing the context built above.
        val offlineConfig: LDConfig =
            LDConfig.Builder(AutoEnvAttributes.Disabled).mobileKey("YOUR_LAUNCHDARKLY_MOBILE_KEY").offline(true).build()
        LDClient.init(application, offlineConfig, context, 0)
        LDClient.get()
      }
    }
  }
}
