/*
 * Builds an email intent whose subject carries the station name, app version name and code, locale
 * tag, country, OS release and device maker and model. It opens that intent through a chooser. It
 * is an extension on NegativeFlowViewModel and uses the model's appContext, resourceProvider and
 * sendEvent.
 */
package com.dorrino.na.feature.smartrouting.ui.screen.viewmodel

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.dorrino.na.core.common.util.StationNameUtils
import com.dorrino.na.feature.smartrouting.ui.screen.viewmodel.state.NegativeFlowSingleEvent
import com.wnep.localtv.R
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun NegativeFlowViewModel.sendNegativeFeedbackEmail() {
    val context = appContext

    // If the package lookup throws, packageInfo is null. The subject then reads "v " with no
    // version name and "(0)" for the version code.
    val packageInfo = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (_: Throwable) {
        null
    }

    // The first letter of the manufacturer is uppercased. For example, a manufacturer of "acme"
    // with model "X1" gives "(Acme X1)".
    val subject = "${StationNameUtils.getStationName("523".toInt()) ?: ""} v${packageInfo?.versionName ?: ""} " +
        "(${packageInfo?.let { PackageInfoCompat.getLongVersionCode(it) } ?: 0L}) " +
        "(${Locale.getDefault().toLanguageTag().uppercase()}) " +
        "(${Locale.getDefault().country}) " +
        "(${Build.VERSION.RELEASE ?: ""}) " +
        "(${(Build.MANUFACTURER ?: "").replaceFirstChar { it.uppercase() }} ${Build.MODEL ?: ""})"

    // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps. The recipient and
    // subject travel as extras.
    val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
        `data` = Uri.parse("mailto:")
        putExtra(Intent.EXTRA_EMAIL, arrayOf("appfeedback@app.example"))
        putExtra(Intent.EXTRA_SUBJECT, subject)
    }

    withContext(Dispatchers.Main) {
        try {
            val title = resourceProvider.context.getString(R.string.smart_routing_send_feedback)
            context.startActivity(
                Intent.createChooser(emailIntent, title)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
            // The event is sent only after startActivity returns. If ActivityNotFoundException is
            // thrown, it is logged, no event is sent, and the dialog stays open.
            sendEvent(NegativeFlowSingleEvent.NavigateToFeedback)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "No email client available to send feedback")
        }
    }
}
