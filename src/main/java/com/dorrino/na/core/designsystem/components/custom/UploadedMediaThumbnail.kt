/*
 * Renders a square, rounded, bordered thumbnail for an uploaded media item. It shows either a
 * spinner while loading, or the image loaded asynchronously through Coil with a centered delete
 * button over it. The same shape is shared by the clip and the border, and the caller supplies the
 * model, the loading flag and the delete callback.
 */
package com.dorrino.na.core.designsystem.components.custom

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource

import coil.compose.LocalImageLoader
import coil.compose.SubcomposeAsyncImage

import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.wnep.localtv.R

/**
 * Used for both the clip and the border, so the outline follows the clipped corners.
 */
private val thumbnailShape = RoundedCornerShape(AppSpacing.m)

private val borderColor = AppColors.D


@Composable
fun UploadedMediaThumbnail(
    modifier: Modifier = Modifier,
    model: Any?,
    isLoading: Boolean,
    onDeleteClick: () -> Unit
) {
    // Clip comes before border and background so later drawing stays inside the rounded corners.
    // TopStart is only the default, since every child here sets its own alignment.
    Box(
        modifier = modifier
            .size(AppSpacing.u0)
            .clip(thumbnailShape)
            .border(AppSpacing.e, borderColor, thumbnailShape)
            .background(AppColors.h, RectangleShape),
        contentAlignment = Alignment.TopStart
    ) {
        // While loading, only the spinner is shown, so there is no delete button to tap.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(AppSpacing.F)
                    .align(Alignment.Center),
                color = MaterialTheme.colorScheme.primary,
                strokeWidth = AppSpacing.f
            )
        } else {
            // Sized to the same square as the box and cropped, so the image fills it. Its own
            // loading slot shows a spinner while Coil fetches the model.
            SubcomposeAsyncImage(
                model = model,
                contentDescription = stringResource(R.string.cd_uploaded_media_thumbnail),
                imageLoader = LocalImageLoader.current,
                modifier = Modifier
                    .size(AppSpacing.u0),
                loading = {
                    CircularProgressIndicator()
                },
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop
            )

            // Placed after the image so it draws on top. The background comes before the padding,
            // so the circle covers the padding as well as the icon area.
            IconButton(
                onClick = onDeleteClick,
                modifier = Modifier
                    .align(Alignment.Center)
                    .background(AppColors.x,
                        shape = CircleShape)
                    .padding(AppSpacing.i)
                    .size(AppSpacing.L)
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null
                )
            }
        }
    }
}
