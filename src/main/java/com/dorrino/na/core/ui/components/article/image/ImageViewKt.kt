/*
 * Shows an article image at full width on black, cropped to a ratio read from the metadata, with a
 * full-screen chip over its top-end corner and the caption and credit below. Only the image URL
 * leaves this composable, through onFullScreenClick.
 */
package com.dorrino.na.core.ui.components.article.image

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CancelPresentation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImage
import com.dorrino.na.core.designsystem.chips.CondensedHeaderChip
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.domain.entity.content.full.ImageMetadata
import com.dorrino.na.core.ui.util.imageCaption
import com.wnep.localtv.R

@Composable
fun ArticleImageContent(
    metadata: ImageMetadata,
    onFullScreenClick: (String) -> Unit
) {
    val originalImageUrl = metadata.originalImageUrl
    val caption = metadata.caption
    val credit = metadata.credit
    // Only the first listed ratio counts. "9:16" gives a portrait 0.5625, while any other string,
    // an empty list or null metadata ratios give 16:9, about 1.778, so the image box always has a
    // fixed height for its width.
    val aspectRatio = metadata.aspectRatios?.firstOrNull()?.let { ratio ->
        when (ratio) {
            "9:16" -> {
                9f / 16f
            }
            else -> {
                16f / 9f
            }
        }
    } ?: (16f / 9f)
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().background(
                color = Color.Black,
                shape = RectangleShape
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // Crop fills the fixed-ratio box even when the picture's own shape differs. If loading
            // fails, the vector icon is drawn in the same box on the black background instead.
            AsyncImage(
                model = originalImageUrl,
                contentDescription = stringResource(R.string.single_image_content),
                modifier = Modifier.fillMaxWidth().aspectRatio(aspectRatio).background(
                    color = Color.Black,
                    shape = RectangleShape
                ),
                error = rememberVectorPainter(Icons.Filled.CancelPresentation),
                contentScale = ContentScale.Crop
            )

            // Aligned to TopEnd inside the Box, the chip is drawn over the image rather than
            // beside it. A null URL reaches the callback as an empty string.
            CondensedHeaderChip(
                modifier = Modifier.align(Alignment.TopEnd).padding(
                    horizontal = AppSpacing.chipHorizontalPadding,
                    vertical = AppSpacing.chipVerticalPadding
                ),
                iconRes = R.drawable.ic_fullscreen_enter,
                backgroundColor = AppColors.chipBackground,
                contentColor = AppColors.chipContent,
                onClick = { onFullScreenClick(originalImageUrl ?: "") }
            )
        }
        // A null caption or credit is passed to imageCaption as an empty string.
        imageCaption(caption ?: "", credit ?: "", false)
    }
}
