/*
 * Hilt binds the Logger interface to TimberLogger app-wide.
 */
package com.dorrino.na.core.domain.logger

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class LoggerModule {
    /**
     * Every Logger injection receives the singleton TimberLogger.
     */
    @Binds
    abstract fun bindLogger(logger: TimberLogger): Logger
}
