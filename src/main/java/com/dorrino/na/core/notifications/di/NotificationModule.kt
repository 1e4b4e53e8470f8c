/*
 * Binds NotificationService for Hilt to one NotificationServiceImpl, built from the application
 * context, the notification navigation handler and the logger.
 */
package com.dorrino.na.core.notifications.di

import android.content.Context
import com.dorrino.na.android.notification.NotificationNavigationHandler
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.service.NotificationService
import com.dorrino.na.core.notifications.data.NotificationServiceImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object NotificationModule {
    /**
     * Uses the application context rather than an activity's, because the instance lives as long
     * as the singleton component.
     */
    @Provides
    @Singleton
    fun provideNotificationService(
        @ApplicationContext context: Context,
        handler: NotificationNavigationHandler,
        logger: Logger,
    ): NotificationService = NotificationServiceImpl(context, handler, logger)
}
