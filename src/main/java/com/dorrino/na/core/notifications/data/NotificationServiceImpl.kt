/*
 * Builds and posts Android notifications from a push payload. showNotification makes sure the
 * alerts channel exists, then reads destinationType from extras to choose a simple or rich
 * notification. showRichNotification downloads the image on the IO dispatcher and drops to the
 * simple path when that fails. Both builders attach a tap intent into MainActivity and end in
 * postNotification, which checks POST_NOTIFICATIONS and logs, rather than throws, any posting
 * failure.
 */
package com.dorrino.na.core.notifications.data

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.dorrino.na.android.MainActivity
import com.dorrino.na.android.notification.NotificationNavigationHandler
import com.dorrino.na.android.notification.navigationExtraKeys
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.service.NotificationService
import com.wnep.localtv.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.net.URL

class NotificationServiceImpl(
    private val context: Context,
    handler2: NotificationNavigationHandler,
    private val logger: Logger
) : NotificationService {

    override suspend fun showNotification(
        title: String,
        message: String,
        imageUrl: String?,
        extras: LinkedHashMap<String, String>,
        actionUrl: String?
    ) {
        // Ensure notification channel exists for Android O+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Running this on every call works because Android ignores re-creation of an existing
            // channel id apart from name and description changes; importance cannot be raised
            // later, and the id must match the one both builders use.
            val channel = NotificationChannel(
                "alerts_channel",
                "Alerts",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Channel for app alerts and notifications"
            }
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }

        // Determine the notification type based on the "destinationType" key in extras.
        val destinationTypeString = extras["destinationType"]
        val destinationType = NotificationDestinationType.fromString(destinationTypeString)

        // Null takes the same image check as BREAKING and SHOW, so an unknown type that carries an
        // image still gets a rich notification.
        if (destinationType == null) {
            logger.warn("Unhandled or missing destinationType=${extras["destinationType"]}, falling back to simple.")
            // Fallback behavior: if no image, show simple; otherwise, show rich.
            if (imageUrl.isNullOrEmpty()) {
                showSimpleNotification(title, message, actionUrl, extras)
            } else {
                showRichNotification(title, message, imageUrl, extras, actionUrl)
            }
            return
        }

        // Use a when statement to route to the correct handling based on manageable categories.
        when (destinationType) {
            // Category 1: Types that can show a rich notification.
            NotificationDestinationType.BREAKING,
            NotificationDestinationType.SHOW,
                  ->
                if (imageUrl.isNullOrEmpty()) {
                    showSimpleNotification(title, message, actionUrl, extras)
                } else {
                    showRichNotification(title, message, imageUrl, extras, actionUrl)
                }

            // Category 2: Types that ALWAYS show a simple notification.
            NotificationDestinationType.ARTICLE,
            NotificationDestinationType.WEB,
                  ->
                showSimpleNotification(title, message, actionUrl, extras)
        }
    }

    /**
     * Also the fallback target of showRichNotification when the image download fails, so the tap
     * behaviour here must stay in step with the rich path.
     */
    private fun showSimpleNotification(title: String, message: String, url: String?, extras: Map<String, String>) {
        val builder = NotificationCompat.Builder(context, "alerts_channel").apply {
            setSmallIcon(R.drawable.ic_notification_small_icon)
            setContentTitle(title)
            setContentText(message)
        }

        // A blank url such as "  " takes the payload branch; with a url, only keys listed in
        // navigationExtraKeys are copied, so for extras {destinationType, id} with a url, any key
        // outside that list is dropped.
        val intent = if (!url.isNullOrBlank()) {
            // With an action url, open MainActivity with that url as data
            Intent(Intent.ACTION_VIEW, url.toUri(), context, MainActivity::class.java).apply {
                // With these flags, an existing MainActivity in the task is brought forward and
                // receives the intent instead of a new instance being stacked, and activities
                // above it are finished.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                // Carry known navigation extras if present
                navigationExtraKeys.forEach { key ->
                    extras[key]?.let { putExtra(key, it) }
                }
            }
        } else {
            // Otherwise open main activity and pass full payload
            Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                // Only this branch sets the marker; because the extras are written afterwards, a
                // payload key named from_notification would replace the boolean with its string
                // value.
                putExtra("from_notification", true)
                for ((k, v) in extras) putExtra(k, v)
            }
        }
        // FLAG_IMMUTABLE is needed because Android 12 and later require an explicit mutability
        // flag; the fresh request code keeps FLAG_UPDATE_CURRENT from overwriting the extras of an
        // earlier notification's PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or
                      PendingIntent.FLAG_IMMUTABLE
        )

        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)

        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)

        postNotification(builder)
    }

    /**
     * Every post from either builder passes through here, so a missing permission silently drops
     * the notification with only a warning logged.
     */
    private fun postNotification(builder: NotificationCompat.Builder) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Timber.w("Notification permission not granted.")
            return
        }

        try {
            // The id comes from the clock so each notification is added rather than replacing the
            // last; two posts 5 ms apart get ids 5 apart, though two in the same millisecond would
            // share an id and the second would replace the first.
            NotificationManagerCompat.from(context)
                .notify(System.currentTimeMillis().toInt(), builder.build())
        } catch (e: Exception) {
            // Failures are logged and swallowed, so showNotification never throws to its caller
            // for a posting error.
            Timber.e(e, "Failed to post notification")
        }
    }

    private suspend fun showRichNotification(
        title: String,
        message: String,
        imageUrl: String,
        extras: LinkedHashMap<String, String>,
        actionUrl: String?
    ) {
        // Suspends while the download runs off the calling thread; both a failed request and
        // undecodable data return null here.
        val bitmap = getBitmapFromURL(imageUrl)

        if (bitmap == null) {
            Timber.w("Image failed to load, falling back to simple notification.")
            showSimpleNotification(title, message, actionUrl, extras) // Pass along the URL on failure
            return
        }

        val builder = NotificationCompat.Builder(context, "alerts_channel").apply {
            setSmallIcon(R.drawable.ic_notification_small_icon)
            setContentTitle(title)
            setContentText(message)
            setLargeIcon(bitmap)
        }

        // The image appears only as the large icon; the expanded style shows the full message
        // text, not the picture.
        val style = NotificationCompat.BigTextStyle().bigText(message)
        builder.setStyle(style)

        // --- Intent and PendingIntent ---
        val intent = if (!actionUrl.isNullOrBlank()) {
            // Open MainActivity with the action url as data and pass known navigation extras
            Intent(Intent.ACTION_VIEW, actionUrl.toUri(), context, MainActivity::class.java).apply {
                // Same intent rules as the simple path, so a notification looks different but
                // behaves the same when tapped.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                navigationExtraKeys.forEach { key ->
                    extras[key]?.let { putExtra(key, it) }
                }
            }
        } else {
            // Otherwise deliver all payload to MainActivity
            Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("from_notification", true)
                for ((k, v) in extras) putExtra(k, v)
            }
        }

        // A new request code per call, as in the simple path, keeps each notification's extras
        // separate.
        val pendingIntent = PendingIntent.getActivity(
            context, requestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)

        postNotification(builder)
    }

    // Each notification gets its own PendingIntent, so an older one keeps its own extras.
    private fun requestCode(): Int = System.nanoTime().toInt()

    // Loads the image on the IO dispatcher; null when it cannot be loaded
    private suspend fun getBitmapFromURL(src: String): Bitmap? = withContext(Dispatchers.IO) {
        // Any exception, such as a malformed URL, a timeout or an IO error, becomes null, which
        // sends the caller to the simple notification.
        try {
            val connection = URL(src).openConnection().apply {
                // Each timeout is in milliseconds, so a stalled server costs up to 10 seconds to
                // connect and up to 10 seconds per blocked read.
                connectTimeout = 10_000
                readTimeout = 10_000
            }
            // use closes the stream even if decoding throws; decodeStream returns null for data it
            // cannot decode, giving the same fallback as a network error.
            connection.getInputStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
    }
}
