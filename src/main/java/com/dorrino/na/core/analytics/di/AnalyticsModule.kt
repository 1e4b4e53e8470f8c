/*
 * A Hilt module that builds one RudderStack Analytics client for the app and wraps it as the
 * ProductAnalytics singleton. It hands the same object out again typed as RudderProductAnalytics.
 * A separate binding maps RudderDataLayerService to RudderDataLayerServiceImpl.
 */
package com.dorrino.na.core.analytics.di

import android.app.Application
import com.dorrino.na.android.appstart.LifecyclePropertyPlugin
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.analytics.service.RudderDataLayerServiceImpl
import com.dorrino.na.core.analytics.transport.RudderProductAnalytics
import com.dorrino.na.core.domain.service.RudderDataLayerService
import com.rudderstack.sdk.kotlin.android.Analytics
import com.rudderstack.sdk.kotlin.android.Configuration
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AnalyticsModule {
    /** RudderStack, with the plugin that adds station properties to lifecycle events. */
    @Provides
    @Singleton
    fun provideRudderAnalytics(application: Application): Analytics =
        Analytics(Configuration(writeKey = "YOUR_RUDDERSTACK_WRITE_KEY", application = application)).also {
            // The plugin is given the very client it is added to.
            it.add(LifecyclePropertyPlugin(it))
        }

    /**
     * The cast in provideRudderProductAnalytics relies on this returning a RudderProductAnalytics.
     * Returning another ProductAnalytics here would make that cast throw ClassCastException.
     */
    @Provides
    @Singleton
    fun provideProductAnalytics(analytics: Analytics): ProductAnalytics = RudderProductAnalytics(analytics)

    /** The same client, for classes that use its Rudder side (its telemetry client). */
    @Provides
    fun provideRudderProductAnalytics(productAnalytics: ProductAnalytics): RudderProductAnalytics =
        productAnalytics as RudderProductAnalytics
}

@Module
@InstallIn(SingletonComponent::class)
abstract class AnalyticsBindings {
    @Binds
    abstract fun bindRudderDataLayer(impl: RudderDataLayerServiceImpl): RudderDataLayerService
}
