/*
 * Renders two pieces of home UI in Compose. UgcComposeLambda holds an article's text, image URL,
 * byline and feedback callbacks; calling it draws a card with headline and subtitle beside a
 * thumbnail, a source label, a byline, and an options button whose menu state it first sets from
 * the content's flags. ShareWithUsSheetContent draws a submission sheet with media previews and an
 * upload menu, text fields, an email check, a map section and a submit button. Every edit is sent
 * to UGCViewModel, and the sheet reads state back through UGCUiModel and the passed UGCFormData.
 * Its legal links write the shared webViewUrl state, and while that state is set the sheet's
 * vertical scroll is turned off.
 */
package com.dorrino.na.core.ui.components.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.dorrino.na.core.common.model.ExternalLinksModel
import com.dorrino.na.core.common.util.constants.CommonConstants
import com.dorrino.na.core.common.util.emailPattern
import com.dorrino.na.core.designsystem.components.button.ButtonComposable
import com.dorrino.na.core.designsystem.components.header.TitleHeader
import com.dorrino.na.core.designsystem.components.snackbar.AppSnackbar
import com.dorrino.na.core.designsystem.theme.bodyFontFamily
import com.dorrino.na.core.designsystem.theme.headlineFontFamily
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.designsystem.util.Suggestions
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.ui.components.map.MapComponentState
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.components.MediaPreviewItem
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.components.UgcFormField
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.components.MapSection
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.components.UploadMediaMenu
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.state.UGCFormData
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.state.UGCUiModel
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.viewmodel.UGCViewModel
import com.wnep.localtv.R

import kotlin.jvm.internal.Ref

/**
 * Everything the card shows is fixed at construction, so a caller builds the object once and then
 * calls it like a composable. extraInfo is a Ref.ObjectRef, which is a plain field holder: its
 * element is read when the card composes, but Compose does not observe it, so changing it does not
 * redraw the card.
 */
class UgcComposeLambda (
    private val imageUrl: String?,
    private val subtitle: String,
    private val headline: String,
    private val content: Content,
    private val snackbarHostState: SnackbarHostState,
    private val onSuggestMore: (Content) -> Unit,
    private val onSuggestLess: (Content) -> Unit,
    private val suggestionState: MutableState<Suggestions>,
    private val sourceScreen: String,
    private val author: String?,
    private val date: String?,
    private val extraInfo: Ref.ObjectRef<String?>,
) {

    /**
     * The operator form lets an instance be invoked as instance(scope) inside a Column's content.
     */
    @Composable
    operator fun invoke(
        columnScope: ColumnScope,
    ) {
        // Stacks three parts: the text-and-thumbnail row, the fixed source label, and the byline
        // row with the options button.
        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            Row {
                // weight(1f) gives this text column all the width the fixed-size thumbnail leaves,
                // so long headlines wrap instead of pushing the image off the row.
                Column(
                    modifier = Modifier.weight(1f),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The headline is capped at three lines, and the 8dp end padding keeps it
                        // from touching the thumbnail.
                        Text(
                            text = headline,
                            modifier = Modifier
                                .weight(1f)
                                .padding(end = 8.dp),
                            color = Color.Black,
                            fontSize = CommonConstants.headlineFontSize,
                            fontWeight = FontWeight.Bold,
                            fontFamily = headlineFontFamily,
                            lineHeight = 20.sp,
                            maxLines = 3,
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    // The subtitle is also capped at three lines, so the card's height stays
                    // bounded for long text.
                    Text(
                        text = subtitle,
                        color = Color.DarkGray,
                        fontSize = CommonConstants.subtitleFontSize,
                        fontFamily = bodyFontFamily,
                        lineHeight = 18.sp,
                        maxLines = 3,
                    )
                }
                // One modifier is shared by both image branches, so the remote image and the
                // fallback take the same fixed size and are rounded only on their right corners.
                val imageModifier = Modifier
                    .size(CommonConstants.thumbnailWidth, CommonConstants.thumbnailHeight)
                    .clip(
                        RoundedCornerShape(
                            topEnd = 12.dp,
                            bottomEnd = 12.dp,
                        )
                    )
                // Only null selects the bundled thumbnail; an empty but non-null URL still goes to
                // AsyncImage.
                if (imageUrl != null) {
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = "Primary article image",
                        modifier = imageModifier,
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    Image(
                        painter = painterResource(R.drawable.thumbnail),
                        contentDescription = "Primary article image",
                        modifier = imageModifier,
                        contentScale = ContentScale.Crop,
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            // This label is a literal and does not depend on the content.
            Text(
                text = "Metro Daily",
                color = Color.DarkGray,
                fontSize = CommonConstants.sourceFontSize,
                fontWeight = FontWeight.Medium,
                fontFamily = bodyFontFamily,
                lineHeight = 14.sp,
            )
            Spacer(Modifier.height(4.dp))
            // SpaceBetween pushes the author and date column to the left and the options button to
            // the far right.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Column {
                    // When author is null, no author line is drawn and the date line moves up.
                    if (author != null) {
                        Text(
                            text = author,
                            color = Color.Black,
                            fontSize = CommonConstants.authorFontSize,
                            fontWeight = FontWeight.Medium,
                            fontFamily = bodyFontFamily,
                        )
                    }
                    // Only one date line is drawn. With both values it joins them with a bullet,
                    // so date "Today" and extra "5 min" give "Today • 5 min". Otherwise it shows
                    // whichever of the two is non-null, and nothing when both are null.
                    if (date != null && extraInfo.element != null) {
                        Text(
                            text = "$date • ${extraInfo.element}",
                            color = Color.DarkGray,
                            fontSize = CommonConstants.dateFontSize,
                            fontFamily = bodyFontFamily,
                        )
                    } else if (date != null) {
                        Text(
                            text = date,
                            color = Color.DarkGray,
                            fontSize = CommonConstants.dateFontSize,
                            fontFamily = bodyFontFamily,
                        )
                    } else if (extraInfo.element != null) {
                        // The !! is needed because element is a mutable field, which Kotlin cannot
                        // smart-cast; the else-if just above has checked that it is non-null.
                        Text(
                            text = extraInfo.element!!,
                            color = Color.DarkGray,
                            fontSize = CommonConstants.dateFontSize,
                            fontFamily = bodyFontFamily,
                        )
                    }
                }
                // Mirrors the article's current feedback into the options menu state.
                if (content.suggestMore) {
                    // suggestMore is checked first, so when both flags are true the state becomes
                    // SUGGEST_MORE. This runs on every composition, so any value set elsewhere is
                    // overwritten the next time the card redraws.
                    suggestionState.value = Suggestions.SUGGEST_MORE
                } else if (content.suggestLess) {
                    suggestionState.value = Suggestions.SUGGEST_LESS
                } else {
                    suggestionState.value = Suggestions.NOTHING
                }
                // The button gets the same suggestionState that was just written, so its menu
                // opens showing the article's current feedback.
                MoreOptionsButton(
                    content = content,
                    snackBarHostState = snackbarHostState,
                    onSuggestMore = onSuggestMore,
                    onSuggestLess = onSuggestLess,
                    suggestions = suggestionState,
                    sourceScreen = sourceScreen,
                )
            }
        }
    }
}

/**
 * The ColumnScope receiver means this can only be called from inside a Column's content. Field
 * values and previews come from formData, while the upload limits, email check and submit rules
 * use uiModel.formData.
 */
@Composable
fun ColumnScope.ShareWithUsSheetContent(
    scrollState: ScrollState,
    snackbarHostState: SnackbarHostState,
    webViewUrl: MutableState<String?>,
    onClose: () -> Unit,
    formData: UGCFormData,
    viewModel: UGCViewModel,
    uiModel: UGCUiModel,
    mapState: MapComponentState,
    onLocationClick: () -> Unit,
    externalLinks: ExternalLinksModel,
    onUploadPhotoClick: () -> Unit,
    onUploadVideoClick: () -> Unit,
) {
    // While media is uploading, this flag disables both the upload menu and the submit button.
    val isSubmitting = uiModel.isUploadingMedia
    val currentForm = uiModel.formData
    // Consumes scroll and fling left over by the content so the sheet itself is not dragged.
    val consumeOverscroll = remember {
        // remember keeps a single connection instance across recompositions, so the nestedScroll
        // modifier is not rebuilt each time.
        object : NestedScrollConnection {
            /**
             * Pre-scroll keeps the default of consuming nothing, so the content scrolls first and
             * only its remainder is swallowed here.
             */
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset = available

            /**
             * Fling velocity left over after the content settles is fully claimed in the same way.
             */
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity = available
        }
    }
    // The Box takes 95% of the available height and layers the snackbar over the form.
    Box(
        modifier = Modifier
            .fillMaxHeight(0.95f)
            .nestedScroll(consumeOverscroll),
    ) {
        // scrollState is owned by the caller, so it outlives this modifier being removed while a
        // URL is shown and added back afterwards.
        Column(
            // Scrolling is only enabled while no URL is set.
            modifier = if (webViewUrl.value == null) {
                Modifier
                    .fillMaxHeight()
                    .verticalScroll(scrollState)
            } else {
                Modifier.fillMaxHeight()
            },
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = AppSpacing.contentPadding),
                horizontalArrangement = Arrangement.spacedBy(AppSpacing.iconSpacing, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Closing is left entirely to the caller. The icon has no content description, so
                // it has no spoken label.
                IconButton(onClick = onClose) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = null,
                    )
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppSpacing.contentPadding),
                verticalArrangement = Arrangement.spacedBy(AppSpacing.titleSpacing, Alignment.Top),
            ) {
                TitleHeader(
                    stringResource(R.string.share_with_us_title),
                    Modifier,
                    TextAlign.Start,
                )
            }
            Column(
                modifier = Modifier.padding(AppSpacing.contentPadding),
                verticalArrangement = Arrangement.spacedBy(AppSpacing.sectionSpacing, Alignment.Top),
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(AppSpacing.contentPadding, Alignment.Top),
                ) {
                    Text(
                        text = stringResource(R.string.photo_or_video_label),
                        style = AppTypography.labelText,
                    )
                    // Previews appear only when there is media. Each item's remove action passes
                    // that exact media object to removeMedia.
                    if (formData.media.isNotEmpty()) {
                        LazyRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(AppSpacing.mediaItemSpacing),
                        ) {
                            items(formData.media) { media ->
                                MediaPreviewItem(media) { viewModel.removeMedia(media) }
                            }
                        }
                    }
                    // The menu is shown only when there is no video and fewer than three items. At
                    // three photos or any video it disappears. The enabled argument repeats those
                    // checks, so while the menu is visible only an upload in progress can disable
                    // it.
                    if (!currentForm.hasVideo && currentForm.media.size < 3) {
                        UploadMediaMenu(
                            stringResource(
                                if (currentForm.hasPhoto) {
                                    R.string.upload_media_button_text_upload_more_photos
                                } else {
                                    R.string.upload_media_button_initial_text
                                }
                            ),
                            !isSubmitting && !currentForm.hasVideo && currentForm.media.size < 3,
                            { onUploadPhotoClick() },
                            { onUploadVideoClick() },
                            Modifier
                                .height(AppSpacing.buttonHeight)
                                .fillMaxWidth(),
                        )
                    }
                    Text(
                        text = stringResource(R.string.user_generated_content_media_limits_text),
                        modifier = Modifier.fillMaxWidth(),
                        color = AppColors.secondaryText,
                        style = AppTypography.captionText,
                    )
                    // fileTypeError holds a string resource id, and null means there is no error
                    // to show.
                    val errorMessageResId = uiModel.fileTypeError
                    if (errorMessageResId != null) {
                        Text(
                            text = stringResource(errorMessageResId),
                            modifier = Modifier.width(AppSpacing.errorTextWidth),
                            style = TextStyle(
                                color = AppColors.errorText,
                                fontSize = 12.sp,
                                fontWeight = FontWeight(400),
                                lineHeight = 18.sp,
                            ),
                        )
                    }
                }
                // Each field shows a value from formData and sends every keystroke to the matching
                // view model handler. The trailing arguments go to UgcFormField as given.
                UgcFormField(
                    stringResource(R.string.user_generated_content_title_label),
                    formData.title,
                    { viewModel.onTitleChange(it) },
                    stringResource(R.string.user_generated_content_title_field_hint),
                    500,
                    Modifier.fillMaxWidth(),
                    null,
                    false,
                    true,
                )
                UgcFormField(
                    stringResource(R.string.user_generated_content_media_description_label),
                    formData.description,
                    { viewModel.onDescriptionChange(it) },
                    stringResource(R.string.user_generated_content_media_description_hint),
                    110,
                    Modifier.fillMaxWidth(),
                    stringResource(R.string.user_generated_content_media_description_optional_label),
                    true,
                )
                UgcFormField(
                    stringResource(R.string.user_generated_content_who_took_it_label),
                    formData.photographer,
                    { viewModel.onPhotographerChange(it) },
                    stringResource(R.string.user_generated_content_who_took_it_hint),
                    500,
                    singleLine = true,
                )
                // An error message appears only for a non-blank email that fails emailPattern. A
                // blank email shows no error but still blocks submission through canSubmit.
                val emailError = if (!currentForm.email.isBlank()) {
                    if (!emailPattern.matches(currentForm.email)) {
                        stringResource(R.string.ugc_valid_email_error_message)
                    } else {
                        null
                    }
                } else {
                    null
                }
                UgcFormField(
                    stringResource(R.string.user_generated_content_user_email_label),
                    formData.email,
                    { viewModel.onEmailChange(it) },
                    stringResource(R.string.user_generated_content_user_email_hint),
                    500,
                    Modifier.fillMaxWidth(),
                    null,
                    false,
                    true,
                    KeyboardOptions(keyboardType = KeyboardType.Email),
                    emailError,
                )
                // Location typing and the selection of a prediction go to the view model. The
                // terms and privacy callbacks set webViewUrl, which also turns off the column's
                // scrolling.
                MapSection(
                    mapState,
                    formData.locationQuery,
                    { viewModel.onLocationNameChange(it) },
                    uiModel.placePredictions,
                    { viewModel.onLocationSelected(it) },
                    { onLocationClick() },
                    { webViewUrl.value = externalLinks.termsOfServiceUrl },
                    { webViewUrl.value = externalLinks.privacyPolicyUrl },
                    Modifier.fillMaxWidth(),
                )
                // The description is not required. For example, a form with a title, photographer
                // and valid email but no media gives false, and so does any form while an upload
                // is in progress.
                val canSubmit = !isSubmitting &&
                    !currentForm.title.isBlank() &&
                    !currentForm.photographer.isBlank() &&
                    !currentForm.email.isBlank() &&
                    emailPattern.matches(currentForm.email) &&
                    currentForm.media.isNotEmpty()
                // The enabled flag and the uploading flag are passed separately. A tap calls
                // viewModel.submit, with no further checks made here.
                ButtonComposable(
                    stringResource(R.string.user_generated_content_submit_button_label),
                    Modifier
                        .fillMaxWidth()
                        .height(AppSpacing.buttonHeight),
                    canSubmit,
                    uiModel.isUploadingMedia,
                    { viewModel.submit() },
                )
            }
        }
        // Declared after the Column inside the Box, so it draws on top of the form, aligned to the
        // bottom center.
        AppSnackbar(
            snackbarHostState,
            Modifier.align(Alignment.BottomCenter),
        )
    }
}
