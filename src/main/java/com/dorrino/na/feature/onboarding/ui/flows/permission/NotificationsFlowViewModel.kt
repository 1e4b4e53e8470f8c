package com.dorrino.na.feature.onboarding.ui.flows.permission

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.dorrino.na.core.common.state.MviViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Whether the app may post notifications. */
data class NotificationsFlowUiModel(val notificationsEnabled: Boolean)

/** The notification step of the permission flow: whether notifications are on, read again on return from settings. */
@HiltViewModel
class NotificationsFlowViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
) : MviViewModel<NotificationsFlowUiModel, NotificationsFlowUiModel, Unit, Unit>() {

    override fun createInitialState() = NotificationsFlowUiModel(notificationsEnabled())

    fun refresh() {
        setState(NotificationsFlowUiModel(notificationsEnabled()))
    }

    private fun notificationsEnabled() = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
