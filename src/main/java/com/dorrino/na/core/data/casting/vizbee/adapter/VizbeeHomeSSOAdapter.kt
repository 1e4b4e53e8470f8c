package com.dorrino.na.core.data.casting.vizbee.adapter

import com.dorrino.na.core.common.crypto.SessionManager

/** Shares the phone's sign-in state with the cast device's app. */
class VizbeeHomeSSOAdapter(
    private val sessionManager: SessionManager,
    private val analyticsHandler: VizbeeAnalyticsHandler,
) {
    fun isSignedIn(): Boolean = sessionManager.isSessionValid

    fun onSignInResult(success: Boolean) {
        if (!success) analyticsHandler.trackError("home_sso_sign_in", null, "sign-in on the cast device failed")
    }
}
