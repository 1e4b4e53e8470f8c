package com.dorrino.na.core.ui.components.vizbee

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.core.content.edit
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.wnep.localtv.R
import kotlinx.coroutines.delay
import tv.vizbee.api.VizbeeContext
import tv.vizbee.api.VizbeeVideo
import tv.vizbee.api.session.VizbeeSessionManager

/** Casting through Vizbee: whether screens are around, and sending a video to the connected one. */
object VizbeeUtils {
    /** True when the SDK has found a screen to cast to. */
    fun isCastAvailable(context: Context): Boolean =
        VizbeeContext.getInstance().sessionManager?.sessionState?.let { it != VizbeeSessionManager.NO_DEVICES_AVAILABLE } == true

    fun isVizbeeServiceAvailable(context: Context): Boolean = isCastAvailable(context)

    /** Plays [video] on the connected screen from its start position; false when none is connected. */
    fun launch(context: Context, video: VideoModel): Boolean =
        VizbeeContext.getInstance().smartPlay(
            context.findActivity(),
            VizbeeVideo(
                guid = video.id,
                title = video.title,
                subtitle = video.description,
                imageUrl = video.imageUrl ?: video.thumbnailUrl,
                streamUrl = video.url,
                isLive = video.isLivestream || video.isLive,
                durationMs = (video.length?.toLongOrNull() ?: 0L) * 1000L,
            ),
            video.startPosition * 1000L,
        )

    private tailrec fun Context.findActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}

/** The cast button of the players; [onClick] is told whether a screen is connected. */
@Composable
fun VizbeeRemoteButton(modifier: Modifier, isLivestream: Boolean, onClick: (Boolean) -> Unit) {
    Icon(
        painter = painterResource(R.drawable.ic_cast),
        contentDescription = if (isLivestream) "Cast livestream" else "Cast",
        tint = Color.White,
        modifier = modifier.clickable { onClick(VizbeeContext.getInstance().sessionManager?.isConnected == true) },
    )
}

/** Whether the "Watch on your TV" tooltip shows; it shows once, for a few seconds, until dismissed. */
class CastTooltipState {
    var isVisible by mutableStateOf(false)
        internal set
    internal var dismissed = false

    fun dismiss() {
        dismissed = true
        isVisible = false
    }
}

@Composable
fun rememberCastTooltipState(show: Boolean): CastTooltipState {
    val state = remember { CastTooltipState() }
    LaunchedEffect(show) {
        if (show && !state.dismissed) {
            state.isVisible = true
            delay(TOOLTIP_DURATION_MS)
            state.dismiss()
        } else {
            state.isVisible = false
        }
    }
    return state
}

@Composable
fun CastingPromptTrigger(show: Boolean): CastTooltipState = rememberCastTooltipState(show)

private const val TOOLTIP_DURATION_MS = 5_000L

/** True while the device is on Wi-Fi (or wired), the networks casting works over. */
@Composable
fun rememberWifiConnected(): Boolean {
    val context = LocalContext.current
    val manager = remember(context) { context.getSystemService(ConnectivityManager::class.java) }
    fun onWifi() = manager?.getNetworkCapabilities(manager.activeNetwork)?.let {
        it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    } == true
    var connected by remember { mutableStateOf(onWifi()) }
    DisposableEffect(manager) {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                connected = onWifi()
            }

            override fun onLost(network: Network) {
                connected = onWifi()
            }
        }
        runCatching { manager?.registerDefaultNetworkCallback(callback) }
        onDispose { runCatching { manager?.unregisterNetworkCallback(callback) } }
    }
    return connected
}

/**
 * Shows the SDK's casting help once per install, the first time [shouldFire] holds, around
 * [content].
 */
@Composable
fun SmartHelpHost(shouldFire: () -> Boolean, content: @Composable () -> Unit) {
    val context = LocalContext.current
    val prefs = remember(context) { context.getSharedPreferences("castable_video_prefs", Context.MODE_PRIVATE) }
    var hasFired by remember { mutableStateOf(prefs.getBoolean("smart_help_has_fired", false)) }
    val fire = shouldFire()
    LaunchedEffect(fire) {
        if (!hasFired && fire) {
            VizbeeContext.getInstance().smartHelp(context)
            prefs.edit { putBoolean("smart_help_has_fired", true) }
            hasFired = true
        }
    }
    content()
}

/** The casting controls' name for [rememberWifiConnected]. */
@Composable
fun WifiConnectedCallback(): Boolean = rememberWifiConnected()
