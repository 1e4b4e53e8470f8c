package com.dorrino.na.core.common.util

import android.content.Context
import android.content.Intent

/** Sharing a story's link through the system share sheet. */
object ShareUrlUtils {
    /** Told when the user picks share, before the sheet opens. */
    fun interface ShareClickCallback {
        fun onShareClicked()
    }

    fun buildShareIntent(title: String?, url: String?): Intent =
        Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            title?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
            putExtra(Intent.EXTRA_TEXT, listOfNotNull(title, url).joinToString("\n"))
        }

    /** Opens the share sheet for [url]; nothing happens without a URL. */
    fun shareUrl(context: Context, title: String?, url: String?, callback: ShareClickCallback? = null) {
        if (url.isNullOrBlank()) return
        callback?.onShareClicked()
        val chooser = Intent.createChooser(buildShareIntent(title, url), null)
        if (context !is android.app.Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
