/*
 * Provides the LaunchDarkly client, its manager and the FeatureFlagManager binding. The client
 * provider stores the analytics anonymous id in LaunchDarklyModule, and the manager provider reads
 * it from there. Because the manager depends on LDClient, Dagger always runs the client provider
 * first, so the id is set before it is read.
 */
package com.dorrino.na.core.common.di

import android.app.Application
import com.dorrino.na.core.common.featureflags.FeatureFlagManager
import com.dorrino.na.core.common.featureflags.LaunchDarklyManager
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.domain.service.RudderDataLayerService
import com.launchdarkly.sdk.android.LDClient
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Feature flags. The client is built by the written-out factory
 * [LaunchDarklyModule_ProvideLaunchDarklyClientFactory]; this module has another name so Dagger
 * generates no second class of that name.
 */
@Module
@InstallIn(SingletonComponent::class)
object FeatureFlagModule {
    @Provides
    @Singleton
    fun provideLdClient(
        application: Application,
        rudderDataLayer: RudderDataLayerService,
        deviceIdProvider: DeviceIdProvider,
    ): LDClient {
        // Written before the client is built, so later readers of LaunchDarklyModule get the same
        // id the client was created with.
        LaunchDarklyModule.anonymousId = rudderDataLayer.anonymousId
        return LaunchDarklyModule_ProvideLaunchDarklyClientFactory.provideLaunchDarklyClient(
            application,
            rudderDataLayer,
            deviceIdProvider,
        )
    }

    @Provides
    @Singleton
    fun provideLaunchDarklyManager(client: LDClient): LaunchDarklyManager =
        LaunchDarklyManager(client, LaunchDarklyModule.anonymousId)

    /**
     * An unscoped alias; the manager is a singleton, so every injection shares one instance.
     */
    @Provides
    fun provideFeatureFlagManager(manager: LaunchDarklyManager): FeatureFlagManager = manager
}
