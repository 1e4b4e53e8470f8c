package com.dorrino.na.core.analytics.di

import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.analytics.consent.AppContextRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Product analytics, for composables (which cannot take constructor injection). */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AnalyticsEntryPoint {
    fun productAnalytics(): ProductAnalytics
}

/** The app's identity (name, version, station), for composables. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AppContextSourceEntryPoint {
    fun appContextSource(): AppContextRepository
}
