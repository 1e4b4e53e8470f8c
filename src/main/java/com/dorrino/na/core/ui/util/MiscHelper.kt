/*
 * Provides small Compose building blocks for image captions, full-screen images and count labels,
 * along with plain helpers for bookmark checks, thumbnail URL building, playback-speed icons,
 * primary-image selection and content sharing. The helpers do not depend on each other. Only
 * shareContent holds state across calls, and it does so through ShareCallbackRegistry.
 */
package com.dorrino.na.core.ui.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CancelPresentation
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import coil.compose.AsyncImage
import com.dorrino.na.core.common.util.ShareCallbackRegistry
import com.dorrino.na.core.common.util.ShareResultReceiver
import com.dorrino.na.core.common.util.ShareUrlUtils
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.designsystem.util.toThumbnailUrl
import com.dorrino.na.core.domain.entity.content.pageget.ImageUrl
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.wnep.localtv.R

/**
 * Shows title and credit stacked at the top-left and emits nothing when both are empty. A banner
 * only changes the bottom padding.
 */
@Composable
fun imageCaption(title: String, credit: String, isBanner: Boolean) {
    if (title.isNotEmpty() || credit.isNotEmpty()) {
        val bottomPadding = if (isBanner) AppSpacing.bannerBottomPadding else AppSpacing.verticalPadding
        Column(
            Modifier
                .padding(
                    start = AppSpacing.horizontalPadding,
                    top = AppSpacing.verticalPadding,
                    end = AppSpacing.horizontalPadding,
                    bottom = bottomPadding,
                )
                .background(Color.Transparent, RectangleShape),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (title.isNotEmpty()) {
                Text(
                    text = title,
                    style = AppTypography.captionTitle,
                    color = AppColors.captionText
                )
            }
            // The credit gets a "Credit: " prefix. Its top padding spaces it from the title, or
            // from the column's own top padding when there is no title.
            if (credit.isNotEmpty()) {
                Text(
                    text = "Credit: $credit",
                    style = AppTypography.captionCredit,
                    color = AppColors.captionText,
                    modifier = Modifier.padding(top = AppSpacing.verticalPadding)
                )
            }
        }
    }
}

/**
 * Scales the image to fit inside the caller's bounds without cropping. A load error shows the
 * CancelPresentation vector icon in place of the image.
 */
@Composable
fun fullScreenImage(imageUrl: String, modifier: Modifier) {
    AsyncImage(
        model = imageUrl,
        modifier = modifier,
        contentScale = ContentScale.Fit,
        contentDescription = stringResource(R.string.full_screen_image),
        error = rememberVectorPainter(Icons.Filled.CancelPresentation)
    )
}

@Composable
fun countLabel(countText: String) {
    Text(
        text = countText,
        fontSize = AppFontSize.countLabel,
        fontWeight = FontWeight.SemiBold,
        color = AppColors.countText
    )
}

/**
 * Returns true if the id is found in either of two places: the view model's current bookmark list,
 * or the id set saved in the "bookmarks_pref" SharedPreferences. Either match is enough.
 */
fun isBookmarked(
    bookmarkId: String?,
    model: PreferencesViewModel,
    logger: Logger
): Boolean {
    val isBookmarked = model.uiState.value.bookmarks.any { bookmark -> bookmark.id == bookmarkId }
    // A null id skips the SharedPreferences read, so the local result is false.
    val isBookmarkSavedLocally = bookmarkId?.let {
        val sharedPreferences = model.context.getSharedPreferences("bookmarks_pref", Context.MODE_PRIVATE)
        val savedIds = sharedPreferences.getStringSet("bookmarks_id_set", emptySet()) ?: emptySet()
        savedIds.contains(bookmarkId).also { result ->
            model.logger.d("Bookmarks Saved Locally: $result")
        }
    } ?: false
    logger.d("Bookmark checked: Bookmarked: $isBookmarked, Bookmarked Locally: $isBookmarkSavedLocally, bookmarkId: $bookmarkId")
    return isBookmarked || isBookmarkSavedLocally
}

/**
 * Builds a thumbnail URL by inserting a size token before the file extension. It returns null when
 * the URL has no dot.
 */
fun buildThumbnailUrl(
    primaryImageUrl: String,
    season: String,
    primaryImageSizes: List<String>,
): String? {
    // The last dot splits the string, so a URL like "/a/pic.jpg" gives "/a/pic" and ".jpg".
    val dotIdx = primaryImageUrl.lastIndexOf('.')
    if (dotIdx == -1) return null
    val sizeCount = primaryImageSizes.size

    val beforeExt = primaryImageUrl.substring(0, dotIdx)
    val ext = primaryImageUrl.substring(dotIdx)
    // Without a requested size, pick one from the available sizes
    val effectiveSeason = season.ifEmpty {
        // With 3 or more sizes this picks the second-to-last, with 2 sizes the last, and with 1
        // size the only one. Example: ["100x100","300x200","640x480"] picks "300x200".
        when {
            sizeCount > 2 -> primaryImageSizes[sizeCount - 2]
            sizeCount > 1 -> primaryImageSizes[sizeCount - 1]
            else -> primaryImageSizes[0]
        }
    }
    // Every existing "_WxH" token is replaced with the chosen size; otherwise the size is
    // appended. Example: "/a/pic_640x360" with "300x200" becomes "/a/pic_300x200".
    val path = if (Regex("_\\d+x\\d+").containsMatchIn(beforeExt)) {
        beforeExt.replace(Regex("_\\d+x\\d+"), "_$effectiveSeason")
    } else {
        "${beforeExt}_$effectiveSeason"
    }
    return "https://assets.example$path$ext".toThumbnailUrl()
}

/**
 * Maps exact speed values to their icons. Any speed not listed falls back to the 1x icon.
 */
fun speedIconRes(speed: Float): Int = when (speed) {
    0.5f -> R.drawable.ic_speed_05x
    0.7f -> R.drawable.ic_speed_07x
    1.0f -> R.drawable.ic_speed_1x
    1.2f -> R.drawable.ic_speed_12x
    1.5f -> R.drawable.ic_speed_15x
    1.7f -> R.drawable.ic_speed_17x
    2.0f -> R.drawable.ic_speed_2x
    else -> R.drawable.ic_speed_1x
}

/**
 * Returns the first URL when size is prioritized. Otherwise it returns the third entry if there
 * are more than two, and the first entry if not. For example, four entries with prioritizeSize
 * false give index 2. A null or empty list gives null.
 */
fun selectPrimaryImageUrl(
    imageUrls: List<ImageUrl>?,
    prioritizeSize: Boolean,
): String? {
    if (imageUrls.isNullOrEmpty()) return null
    return if (prioritizeSize) imageUrls.firstOrNull()?.url
    else if (imageUrls.size > 2) imageUrls[2].url
    else imageUrls.firstOrNull()?.url
}

/**
 * A null title gives an empty list. Otherwise the list holds the title, followed by the title
 * joined to the URL with a comma.
 */
fun buildShareLines(title: String?, desktopUrl: String?): List<String> {
    return arrayOf(title, title?.let { "$title, $desktopUrl" }).filterNotNull()
}

fun shareContent(
    context: Context,
    title: String?,
    desktopUrl: String?,
    logger: Logger,
    onShareCallback: (Intent?) -> Unit,
) {
    // The callback is registered before the chooser starts, so it is already in place when a
    // result arrives.
    ShareCallbackRegistry.callback = onShareCallback
    val sharingIntent = ShareUrlUtils.buildShareIntent(title, desktopUrl)
    // A fixed request code with FLAG_UPDATE_CURRENT means every share call reuses the same
    // PendingIntent and updates its extras.
    val requestCode = 9955
    val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    val pendingIntent = PendingIntent.getBroadcast(
        context,
        requestCode,
        Intent(context, ShareResultReceiver::class.java),
        flags,
    )
    runCatching {
        // Passing the IntentSender makes the system send the PendingIntent's broadcast to
        // ShareResultReceiver once the user picks a target.
        context.startActivity(Intent.createChooser(sharingIntent, null, pendingIntent.intentSender))
        logger.log("Sharing content: title=$title, desktopUrl=$desktopUrl")
    }
        .onFailure { throwable ->
            val error = throwable
            logger.e("Share failed: ${error.message}")
            // If launching fails, the callback is cleared so it does not stay registered with no
            // share in progress.
            ShareCallbackRegistry.callback = null
        }
}
