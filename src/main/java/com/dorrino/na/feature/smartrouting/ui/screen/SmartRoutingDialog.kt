/*
 * Shows the smart-routing prompt inside a Compose Dialog and switches it to the negative-feedback
 * dialog once the user answers no. Dismissal, sending feedback, not now and finish all call
 * onClose, while yes only opens the store.
 */
package com.dorrino.na.feature.smartrouting.ui.screen

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog

/**
 * The smart-routing prompt as a dialog: "yes" opens the app's page in the store, "no" leads on to
 * the feedback dialog, "not now" (or back) closes it.
 */
@Composable
fun SmartRoutingDialog(onClose: () -> Unit) {
    val context = LocalContext.current
    // rememberSaveable keeps the switch to the negative flow across configuration changes, so a
    // rotation does not bring the first prompt back.
    var negativeFlow by rememberSaveable { mutableStateOf(false) }
    Dialog(onDismissRequest = onClose) {
        if (negativeFlow) {
            SmartRoutingNegativeFlowDialog(onDismiss = onClose, onSendFeedback = onClose)
        } else {
            SmartRoutingEntryPoint(
                onYesClick = { openStorePage(context) },
                onNoClick = { negativeFlow = true },
                onNotNowClick = { onClose() },
                onFinish = onClose,
            )
        }
    }
}

private fun openStorePage(context: Context) {
    val id = context.packageName
    // The market scheme opens the store app; when no app handles it, the same package id is opened
    // as the store's web page instead.
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
    } catch (e: ActivityNotFoundException) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
    }
}
