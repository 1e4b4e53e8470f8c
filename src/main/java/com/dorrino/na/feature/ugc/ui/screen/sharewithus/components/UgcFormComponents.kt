/*
 * Provides the share-with-us form's building blocks: text fields, the media picker menu,
 * thumbnails of picked media, the address error sheet and the place search list. Only the media
 * menu keeps state of its own. Each component shows only what it is given and reports input
 * through its callbacks, so the caller owns the form's values, upload flags and predictions.
 */
package com.dorrino.na.feature.ugc.ui.screen.sharewithus.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImage
import com.dorrino.na.core.designsystem.components.button.ButtonComposable
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.state.MediaItem
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.wnep.localtv.R

/** A labelled text field of the share-with-us form; input past [maxLength] is cut off. */
@Composable
fun UgcFormField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    maxLength: Int,
    modifier: Modifier = Modifier,
    optionalLabel: String? = null,
    multiline: Boolean = false,
    singleLine: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    errorMessage: String? = null,
) {
    Column(modifier = modifier) {
        Row {
            Text(text = label, style = AppTypography.labelText)
            // The optional note follows the label on the same row, with a leading space and a
            // dimmer caption style.
            if (optionalLabel != null) {
                Text(text = " $optionalLabel", style = AppTypography.captionText, color = AppColors.secondaryText)
            }
        }
        // Input is cut before it reaches the caller, so pastes are cut too: with maxLength 5,
        // pasting "abcdefg" hands back "abcde", and a negative maxLength makes take throw.
        // multiline overrides singleLine and starts the field at three lines. The red error state
        // and the supporting text both appear only when errorMessage is non-null.
        OutlinedTextField(
            value = value,
            onValueChange = { onValueChange(it.take(maxLength)) },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(placeholder) },
            singleLine = singleLine && !multiline,
            minLines = if (multiline) 3 else 1,
            keyboardOptions = keyboardOptions,
            isError = errorMessage != null,
            supportingText = errorMessage?.let { { Text(it, color = AppColors.errorText) } },
        )
    }
}

/** The media button: it opens a menu with the photo and the video picker. */
@Composable
fun UploadMediaMenu(
    text: String,
    enabled: Boolean,
    onUploadPhotoClick: () -> Unit,
    onUploadVideoClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Whether the menu is open is kept only here, with remember, so it resets to closed after a
    // configuration change.
    var expanded by remember { mutableStateOf(false) }
    Box {
        // The caller's modifier sizes the button, not the Box that anchors the menu.
        OutlinedButton(onClick = { expanded = true }, modifier = modifier, enabled = enabled) { Text(text) }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Each item closes the menu before it calls its picker callback.
            DropdownMenuItem(
                text = { Text(stringResource(R.string.upload_photo)) },
                onClick = { expanded = false; onUploadPhotoClick() },
            )
            DropdownMenuItem(
                text = { Text(stringResource(R.string.upload_video)) },
                onClick = { expanded = false; onUploadVideoClick() },
            )
        }
    }
}

/** One picked item: its thumbnail, a spinner while it uploads, and a remove button. */
@Composable
fun MediaPreviewItem(media: MediaItem, onRemove: () -> Unit) {
    // One shape serves for both the clip and the background, so the grey fill behind a loading
    // image has the same rounded corners.
    val shape = RoundedCornerShape(AppSpacing.thumbnailCornerRadius)
    Box(modifier = Modifier.size(AppSpacing.thumbnailSize), contentAlignment = Alignment.Center) {
        AsyncImage(
            model = media.uri,
            contentDescription = stringResource(R.string.cd_uploaded_media_thumbnail),
            modifier = Modifier.matchParentSize().clip(shape).background(AppColors.divider, shape),
        )
        // Both overlays are centred and independent: an item flagged as uploading and also as
        // failed shows the spinner and the retry text together.
        if (media.isUploading) CircularProgressIndicator(modifier = Modifier.size(AppSpacing.uploadIconSize))
        if (media.hasFailed) Text(stringResource(R.string.ugc_upload_retry), color = AppColors.errorText, style = AppTypography.captionText)
        // Drawn last, so it sits above the thumbnail and the overlays; remove stays clickable
        // while an upload runs.
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = stringResource(R.string.ugc_upload_remove),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .clip(CircleShape)
                .background(AppColors.sheetBackground, CircleShape)
                .clickable(onClick = onRemove),
        )
    }
}

/** The address error sheet's text and its close button. */
@Composable
fun AddressErrorSheetContent(message: String, onDismiss: () -> Unit) {
    // The close button spans the width under the message and only calls onDismiss; hiding the
    // sheet is up to the caller.
    Column(modifier = Modifier.fillMaxWidth().padding(AppSpacing.contentPadding)) {
        Text(text = message, style = AppTypography.body)
        ButtonComposable(stringResource(R.string.dialog_close), Modifier.fillMaxWidth().padding(top = AppSpacing.contentPadding), onClick = onDismiss)
    }
}

/** The place search box and, under it, the places that match what was typed. */
@Composable
fun LocationSearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    predictions: List<AutocompletePrediction>,
    onPredictionSelected: (AutocompletePrediction) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        // The query goes to the caller unchanged, with no trimming or length limit, so fetching
        // predictions for it is the caller's job.
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(stringResource(R.string.ugc_location_search_placeholder)) },
            singleLine = true,
        )
        // Predictions are laid out eagerly in the Column, not lazily, and getFullText(null) gives
        // the whole text without highlight spans.
        predictions.forEach { prediction ->
            Text(
                text = prediction.getFullText(null).toString(),
                style = AppTypography.body,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onPredictionSelected(prediction) }
                    .padding(vertical = AppSpacing.fieldGap),
            )
        }
    }
}
