/*
 * Wraps the Vizbee casting SDK behind CastController and publishes the remote player's state as a
 * CastPlayerState StateFlow. The constructor builds player-card layout options, and initialize
 * starts the SDK once, then registers this object and the analytics handler for session callbacks.
 * On connect, this object subscribes to the session's video status; each status update rebuilds
 * the published state and stores the adapter's asset id in shared preferences. Playback controls
 * and disconnect forward to the current session and do nothing until initialize has set the
 * session manager.
 */
package com.dorrino.na.core.data.casting.vizbee

import android.content.Context

import com.dorrino.na.android.MainApplication
import com.dorrino.na.core.analytics.helper.CastSessionManager
import com.dorrino.na.core.common.crypto.SessionManager
import com.dorrino.na.core.common.service.CastController
import com.dorrino.na.core.common.state.CastPlayerState
import com.dorrino.na.core.data.casting.vizbee.adapter.VizbeeAnalyticsHandler
import com.dorrino.na.core.data.casting.vizbee.adapter.VizbeeAppAdapter
import com.dorrino.na.core.data.casting.vizbee.adapter.VizbeeHomeSSOAdapter

import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import org.json.JSONObject

import timber.log.Timber

import tv.vizbee.api.LayoutsConfig
import tv.vizbee.api.VizbeeContext
import tv.vizbee.api.VizbeeOptions
import tv.vizbee.api.session.SessionStateListener
import tv.vizbee.api.session.VideoClient
import tv.vizbee.api.session.VideoStatus
import tv.vizbee.api.session.VizbeeSessionManager
import tv.vizbee.homesso.VizbeeHomeSSOManager

@Singleton
class VizbeeWrapper : CastController, SessionStateListener,
    VideoClient.VideoStatusListener {

    /**
     * Set only at the very end of initialize, so a run that returns or throws early leaves it
     * false and a later call tries again.
     */
    private var sdkInitialized = false
    /**
     * Set by state 4 and cleared by states 2 and 1; it backs isConnected and is required for
     * isPlaying in status updates.
     */
    private var sessionConnected = false
    /**
     * Both lateinit fields must be assigned before initialize, or reading them throws
     * UninitializedPropertyAccessException; appAdapter is also read on every status update.
     */
    lateinit var vizbeeAnalyticsHandler: VizbeeAnalyticsHandler
    lateinit var appAdapter: VizbeeAppAdapter

    val options: VizbeeOptions

    init {
        // Each player-card setting is an object with a "default" key, and the whole object is
        // applied onto the stock Futura layout below.
        val config = JSONObject().apply {
            // Player card behaviour for the default Futura layout.
            put("firstPlayerCard", JSONObject().apply {
                put("default", "extended")
            })
            put("secondPlayerCard", JSONObject().apply {
                put("default", "unextended")
            })
            put("shouldShowPlayerCardForNewVideo", JSONObject().apply {
                put("default", "no")
            })
            put("shouldSuppressPlayerCard", JSONObject().apply {
                put("default", "yes")
            })
        }

        val layoutsConfig = LayoutsConfig.getDefaultLayoutForVizbeeFutura()
        layoutsConfig.setPlayerCardConfiguration(config)

        // Built once here and passed to the SDK in initialize.
        options = VizbeeOptions.Builder()
            .setLayoutsConfig(layoutsConfig)
            .build()
    }

    /**
     * Stays null until initialize runs, which turns every call through it into a no-op.
     */
    private var vizbeeSessionManager: VizbeeSessionManager? = null
    /**
     * Position from the latest status update; on disconnect it is carried into the reset state and
     * then zeroed.
     */
    var lastPositionMs: Long = 0L
    private val playerStateFlow = MutableStateFlow(CastPlayerState())
    override val state : StateFlow<CastPlayerState> = playerStateFlow

    fun initialize(app: MainApplication, sessionManager: SessionManager) {
        if (sdkInitialized) {
            Timber.i("Vizbee SDK already initialized, skipping")
            return
        }
        
        // The id goes to SDK init and appears in the success log.
        val appId = "YOUR_VIZBEE_APP_ID"
        if (appId.isBlank()) {
            Timber.w("Vizbee SDK init skipped: VIZBEE_APP_ID is blank")
            return
        }
        VizbeeContext.getInstance()
            .init(
                app,
                appId,
                appAdapter,
                options
            )
        // If the SDK exposes no analytics manager, the handler is not attached here and only gets
        // session callbacks.
        VizbeeContext.getInstance().analyticsManager?.addAnalyticsListener(vizbeeAnalyticsHandler)

        // Initialize CastSessionManager SharedPreferences for persistent session state
        CastSessionManager.preferences =
            app.applicationContext.getSharedPreferences("cast_session_prefs", Context.MODE_PRIVATE)

        // Initialize Vizbee Home SSO Manager
        val homeSSOAdapter = VizbeeHomeSSOAdapter(sessionManager, vizbeeAnalyticsHandler)
        VizbeeHomeSSOManager.initialize(app, homeSSOAdapter)

        // Listeners can only be added once the SDK has been initialized above and has provided its
        // session manager.
        vizbeeSessionManager = VizbeeContext.getInstance().getSessionManager()
        vizbeeSessionManager?.addSessionStateListener(this)
        // Register the analytics handler directly with the sessionManager.
        vizbeeSessionManager?.addSessionStateListener(vizbeeAnalyticsHandler)
        sdkInitialized = true
        Timber.i("Vizbee SDK initialized with appId: $appId")
    }


    override val isConnected: Boolean get() = sessionConnected

    /**
     * Only requests the disconnect; the published state changes when the SDK reports state 2.
     */
    override fun disconnect() {
        vizbeeSessionManager?.disconnectSession()
        Timber.i("Vizbee session disconnect requested")
    }

    // SessionStateListener lifecycle: no device (1), disconnected (2), connecting (3), connected (4).
    override fun onSessionStateChanged(sessionState: Int) {
        // Other values are ignored.
        when (sessionState) {
            3 -> {
                Timber.i("Vizbee session connecting...")
            }
            // The current status is pushed right after subscribing, so the state reflects the
            // receiver without waiting for its next update.
            4 -> {
                sessionConnected = true
                vizbeeSessionManager?.currentSession?.videoClient?.let { videoClient ->
                    videoClient.addVideoStatusListener(this)
                    onVideoStatusUpdated(videoClient.videoStatus)
                }
                Timber.i("Vizbee session connected")
            }
            2 -> {
                // The guard makes repeated disconnects harmless; for example, with lastPositionMs
                // at 90000 the published state becomes a default one holding positionMs 90000, and
                // the field is then reset to 0.
                if (sessionConnected) {
                    vizbeeSessionManager?.currentSession?.videoClient?.removeVideoStatusListener(this)
                    sessionConnected = false
                    playerStateFlow.value = CastPlayerState(positionMs = lastPositionMs)
                    lastPositionMs = 0L
                    Timber.i("Vizbee session disconnected")
                }
            }
            1 -> {
                // Unlike state 2, this neither removes the status listener nor resets the
                // published state.
                sessionConnected = false
                Timber.i("Vizbee session: No available device")
            }
        }
    }

    // Map remote player state/position into app UI state.
    override fun onVideoStatusUpdated(status: VideoStatus?) {
        if (status == null) {
            // The rest of the previous state is kept; only position and player state are cleared.
            playerStateFlow.value = playerStateFlow.value.copy(positionMs = 0L, playerState = null)
            return
        }

        Timber.i(
            "Vizbee status: playerState=${status.playerState} " +
                "positionMs=${status.streamPosition} durationMs=${status.streamDuration}"
        )

        // Player states that count as active remote playback.
        val isPlaying = sessionConnected &&
            status.playerState in listOf(1, 2, 3, 4)
        val positionMs = status.streamPosition

        lastPositionMs = positionMs

        // Save the asset id to the cast session preferences
        val assetId = appAdapter.assetId
        // Runs on every update with a non-null id; apply writes asynchronously, and nothing is
        // written before initialize sets the preferences.
        if (assetId != null) {
            CastSessionManager.preferences?.let { prefs ->
                val editor = prefs.edit()
                editor.putString("asset_id", assetId)
                editor.apply()
            }
        }

        // Once playback stops, keep the previous metadata where the receiver sends none.
        val currentState = playerStateFlow.value
        // Example: if the previous state was playing and the status now reports code 0 while still
        // connected, the first branch applies, so position drops to 0 and a blank title falls back
        // to the previous one.
        val hasRestorableState = currentState.isPlaying || currentState.isConnected
        playerStateFlow.value = if (!isPlaying && sessionConnected && hasRestorableState) {
            CastPlayerState(
                isPlaying = false,
                positionMs = 0L,
                isConnected = true,
                videoId = "523",
                title = status.title?.ifBlank { null } ?: currentState.title,
                subtitle = status.subTitle?.ifBlank { null } ?: currentState.subtitle,
                imageUrl = status.imageUrl?.ifBlank { null } ?: currentState.imageUrl,
                isLive = status.isStreamLive,
                durationMs = status.streamDuration,
                playerState = status.playerState,
                deviceName = vizbeeSessionManager?.currentSession?.vizbeeScreen?.screenInfo?.friendlyName,
                assetId = appAdapter.assetId ?: currentState.assetId
            )
        } else {
            // Used while playing, after disconnect, or with no earlier state to keep; title and
            // image come straight from the status, and only a blank subtitle falls back to the
            // adapter's default.
            CastPlayerState(
                isPlaying = isPlaying,
                positionMs = positionMs,
                isConnected = sessionConnected,
                videoId = "523",
                title = status.title,
                subtitle = status.subTitle?.ifBlank { null } ?: appAdapter.defaultSubtitle,
                imageUrl = status.imageUrl,
                isLive = status.isStreamLive,
                durationMs = status.streamDuration,
                playerState = status.playerState,
                deviceName = vizbeeSessionManager?.currentSession?.vizbeeScreen?.screenInfo?.friendlyName,
                assetId = appAdapter.assetId ?: playerStateFlow.value.assetId
            )
        }
    }

    // Remote playback controls.
    override fun play() {
        // Without a session or video client, the control call is silently dropped.
        val videoClient = vizbeeSessionManager?.currentSession?.videoClient
        videoClient?.play()
    }

    override fun pause() {
        val videoClient = vizbeeSessionManager?.currentSession?.videoClient
        videoClient?.pause()
    }

    override fun seek(positionMs: Long) {
        val videoClient = vizbeeSessionManager?.currentSession?.videoClient
        // Logs whether a video client was present, since the seek is otherwise dropped without
        // trace.
        Timber.i("Vizbee seek: positionMs=$positionMs videoClient=${videoClient != null}")
        videoClient?.seek(positionMs)
    }
}
