/*
 * Packs a kind code and two untyped arguments into one no-argument function object that can be
 * passed wherever a () -> Any? is expected. On each call the pair is recast for that kind, and the
 * branch then does one of these: forwards to a callback or view model, writes a MutableState,
 * computes a filtered list or a visibility flag, opens an Android share chooser, logs an analytics
 * event, or unregisters a network callback. The object holds only its three constructor values.
 * Any State argument is therefore read when the call is made, not when the object is built.
 */
package com.dorrino.na.feature.home.ui.components

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

import com.dorrino.na.core.common.state.PermissionFlowState
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.common.util.StationUrls
import com.dorrino.na.core.domain.entity.bookmarks.Bookmark
import com.dorrino.na.core.domain.entity.topics.Topic
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.state.PreferencesUiAction
import com.dorrino.na.core.ui.viewmodel.welcome.WelcomeViewModel
import com.dorrino.na.feature.profile.ui.preview.ChangePasswordContract
import com.dorrino.na.feature.profile.ui.screen.password.state.ChangePasswordAction
import com.dorrino.na.feature.profile.ui.screen.password.state.ChangePasswordUiModel
import com.dorrino.na.feature.scout.ui.screen.detail.state.IncidentUiModel
import com.dorrino.na.feature.scout.ui.screen.state.ScoutUiModel
import com.dorrino.na.feature.smartrouting.ui.nav.SmartRoutingNavigationModule
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.state.UGCUiAction
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.viewmodel.UGCViewModel
import com.wnep.localtv.R

import timber.log.Timber

/**
 * Dispatches on kind, casting first and second to the types that branch expects. A mismatched pair
 * fails with ClassCastException when invoked, not when built. Action branches return Unit; kinds 3
 * and 9 return a computed value.
 */
class HomeTabCallback(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : () -> Any? {
    /**
     * Generic and function-type casts are unchecked because of erasure: a lambda of the right
     * arity but wrong parameter types passes the cast and fails only when called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val onPlayLivestream = first as (String, String, String) -> Unit
                val entry = second as NavBackStackEntry
                // The stream id and source tag are fixed; a destination with a null route is
                // reported as an empty string.
                onPlayLivestream("24/7_stream", entry.destination.route ?: "", "HomeFeed")
                Unit
            }
            1 -> {
                val onTabSelected = first as (HomeTab) -> Unit
                onTabSelected(second as HomeTab)
                Unit
            }
            2 -> {
                val permissionState = first as PermissionFlowState
                val flowState = second as MutableState<PermissionFlowState>
                // Every other state, including one already pending, moves to
                // LocationSystemDialogPending.
                if (permissionState == PermissionFlowState.LocationPermanentlyDenied) {
                    flowState.value = PermissionFlowState.LocationSettingsDialog
                } else {
                    flowState.value = PermissionFlowState.LocationSystemDialogPending
                }
                Unit
            }
            3 -> {
                val topics = first as List<Topic>
                // Typed as Set<Any?> so contains matches ids by equals whatever their type; the
                // result keeps the topics' order, e.g. topics [a, b, c] with ids {c, a} gives [a,
                // c], and an empty set gives an empty list.
                val selectedIds = second as Set<Any?>
                topics.filter { selectedIds.contains(it.id) }
            }
            4 -> {
                val welcomeViewModel = first as WelcomeViewModel
                val preferencesViewModel = second as PreferencesViewModel
                // The welcome flow is completed before the onboarding personalization config is
                // requested.
                welcomeViewModel.completeWelcome()
                preferencesViewModel.onAction(PreferencesUiAction.LoadOnboardingPersonalizationConfig)
                Unit
            }
            5 -> {
                val bookmark = first as Bookmark
                val onOpenBookmark = second as (String, String) -> Unit
                val id = bookmark.id
                // After this guard id is non-empty, so only siteId can fall back to an empty
                // string; a blank but non-empty id still passes.
                if (!id.isNullOrEmpty()) {
                    onOpenBookmark(bookmark.id ?: "", bookmark.siteId ?: "")
                }
                Unit
            }
            6 -> {
                val preferencesViewModel = first as PreferencesViewModel
                (second as MutableState<Boolean>).value = false
                preferencesViewModel.setAlertEnabled("weather-alerts", false)
                Unit
            }
            7 -> {
                val contract = first as ChangePasswordContract
                val uiModel = second as ChangePasswordUiModel
                // Both passwords come from the model given at construction, while kind 8 reads its
                // email State when the call is made.
                contract.onAction(ChangePasswordAction.Submit(uiModel.currentPassword, uiModel.newPassword))
                Unit
            }
            8 -> {
                val contract = first as ChangePasswordContract
                val email = second as State<String>
                contract.onAction(ChangePasswordAction.ForgotPassword(email.value))
                Unit
            }
            9 -> {
                val uiState = first as State<UiState<ScoutUiModel>>
                val listState = second as LazyListState
                val value = uiState.value
                // Loading or error states, and a success with no incidents, give false.
                val hasIncidents = value is UiState.Success && value.data.incidents.isNotEmpty()
                val layoutInfo = listState.layoutInfo
                // Index 0 is in visibleItemsInfo only while part of it is on screen; once it
                // scrolls away firstItem is null and the result is false.
                val firstItem = layoutInfo.visibleItemsInfo.firstOrNull { it.index == 0 }
                // True only while the first list item is fully inside the viewport
                val firstItemFullyVisible =
                    firstItem != null && firstItem.offset + firstItem.size <= layoutInfo.viewportEndOffset
                // Example: offset 0, size 400, viewport end 1000 gives 400 <= 1000, true; offset
                // 700 with the same size gives 1100, false.
                hasIncidents && firstItemFullyVisible
            }
            10 -> {
                val incident = first as IncidentUiModel
                val context = second as Context
                // Trailing slashes are trimmed so that a base with or without a final slash yields
                // exactly one slash before connect; a null websiteUrl drops the link line.
                val connectUrl = StationUrls.websiteUrl?.let { "${it.trimEnd('/')}/connect" }
                val shareText = buildString {
                    append("${incident.category}: ${incident.title}\n")
                    append(incident.description + "\n")
                    append(incident.timeAgo + "\n")
                    if (connectUrl != null) {
                        append("Get the app for more info: $connectUrl")
                    }
                }
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, shareText)
                // Only ActivityNotFoundException is caught and logged; any other exception from
                // startActivity propagates to the caller.
                try {
                    context.startActivity(
                        Intent.createChooser(intent, context.getString(R.string.share_incident_title))
                    )
                } catch (e: ActivityNotFoundException) {
                    Timber.e(e, "Failed to open share sheet")
                }
                Unit
            }
            11 -> {
                val module = first as SmartRoutingNavigationModule
                val station = second as String
                // Only the station varies; the trigger and surface values are fixed for this
                // prompt.
                module.analytics.productAnalytics.trackSmartRoutingPromptShown(
                    mapOf(
                        "trigger_moment" to "content_viewed",
                        "surface" to "bottom_sheet",
                        "station" to station
                    )
                )
                Unit
            }
            12 -> {
                val viewModel = first as UGCViewModel
                val onExit = second as () -> Unit
                // The draft is discarded and the confirmation dismissed before onExit runs, so the
                // exit happens with no pending dialog.
                viewModel.discardDraft()
                viewModel.onAction(UGCUiAction.DismissExitConfirmation)
                onExit()
                Unit
            }
            // Kinds 16 and 17 do the same thing; ConnectivityManager throws
            // IllegalArgumentException for a callback that is not registered, so each should run
            // once per registration.
            16 -> {
                (first as ConnectivityManager).unregisterNetworkCallback(second as ConnectivityManager.NetworkCallback)
                Unit
            }
            17 -> {
                (first as ConnectivityManager).unregisterNetworkCallback(second as ConnectivityManager.NetworkCallback)
                Unit
            }
            // The other kinds were the map engine's and Braze's own callbacks, reaching their
            // internals; nothing here builds them.
            else -> throw IllegalArgumentException("No callback of kind $kind")
        }
    }
}
