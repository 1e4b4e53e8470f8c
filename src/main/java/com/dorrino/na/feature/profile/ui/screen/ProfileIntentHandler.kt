package com.dorrino.na.feature.profile.ui.screen

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns

/** Opens the profile's links: a web page in the browser, a contact address in the mail app. */
class ProfileIntentHandler(private val context: Context) {
    /** False for a missing or non-web link, or when nothing can open it. */
    fun openUrl(url: String?): Boolean {
        if (url.isNullOrBlank() || !Patterns.WEB_URL.matcher(url).matches()) return false
        return start(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** False for a missing or malformed address, or when no mail app is there. */
    fun sendEmail(email: String?): Boolean {
        val address = email?.removePrefix("mailto:")
        if (address.isNullOrBlank() || !Patterns.EMAIL_ADDRESS.matcher(address).matches()) return false
        return start(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))
    }

    private fun start(intent: Intent): Boolean = try {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
