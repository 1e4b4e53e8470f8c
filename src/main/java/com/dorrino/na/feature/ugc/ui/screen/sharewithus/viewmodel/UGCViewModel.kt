/*
 * Runs the share-with-us submission form, where screen callbacks become UGCUiAction values that
 * handleAction folds into a UGCUiModel held as UiState.Success. Picked media goes through
 * validateMedia for type and size and is then added to the front of the form's media list. Submit
 * copies each item not yet uploaded to a temp file, uploads the items in parallel, and sets
 * per-item flags through handleUploadSuccess and handleUploadError. Location comes from place
 * autocomplete, the device fix or the station default, and each source also records lastLocation
 * for the upload metadata. One random flow id and the submit start time tie a session's analytics
 * events together.
 */
package com.dorrino.na.feature.ugc.ui.screen.sharewithus.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.state.UGCFormData
import android.app.Application
import android.location.Location
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.common.converter.ExternalLinksConverter
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.common.state.UiSingleEvent
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.common.util.network.getNetworkType
import com.dorrino.na.core.common.util.network.isConnected
import com.dorrino.na.core.data.remote.LocationProviderImpl
import com.dorrino.na.core.data.repository.CloudinaryUploadRepositoryImpl
import com.dorrino.na.core.data.repository.location.GetAddressFromLatLngImpl
import com.dorrino.na.core.data.repository.location.GetPlaceDetailsImpl
import com.dorrino.na.core.data.repository.location.GetPlacePredictionsImpl
import com.dorrino.na.core.data.util.ContentUriFileProvider
import com.dorrino.na.core.domain.entity.content.config.ConfigGetType
import com.dorrino.na.core.domain.usecase.GetExternalLinksUseCase
import com.dorrino.na.core.domain.usecase.config.GetDefaultStationLocationUseCase
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.state.MediaItem
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.state.UGCUiAction
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.state.UGCUiModel
import com.dorrino.na.core.ui.strings.AppStrings
import com.wnep.localtv.R
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.util.UUID
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * ioDispatcher is used only to delete temp files after an upload; the other injected collaborators
 * are called from viewModelScope or from the caller's thread.
 */
@HiltViewModel
class UGCViewModel @Inject constructor(
    private val application: Application,
    private val cloudinaryUploadRepository: CloudinaryUploadRepositoryImpl,
    private val deviceIdProvider: DeviceIdProvider,
    private val contentUriFileProvider: ContentUriFileProvider,
    private val locationProvider: LocationProviderImpl,
    private val getAddressFromLatLng: GetAddressFromLatLngImpl,
    private val getPlacePredictions: GetPlacePredictionsImpl,
    private val productAnalytics: ProductAnalytics,
    private val getPlaceDetails: GetPlaceDetailsImpl,
    private val getExternalLinks: GetExternalLinksUseCase,
    private val externalLinksConverter: ExternalLinksConverter,
    private val getDefaultStationLocation: GetDefaultStationLocationUseCase,
    private val ioDispatcher: CoroutineDispatcher,
    private val appStrings: AppStrings,
) : MviViewModel<UGCUiModel, UiState<UGCUiModel>, UGCUiAction, UiSingleEvent>() {

    // Every query change is forwarded to the place predictions lookup.
    private val locationQueryFlow = MutableStateFlow("").also { flow ->
        viewModelScope.launch {
            // A StateFlow skips a value equal to the current one, so retyping the same query does
            // not fetch again. Blank queries never fetch, which leaves the last predictions
            // visible. Lookups run one after another inside collect, so a slow one delays the
            // next, and fetchPredictions drops any result whose query is no longer current.
            flow.collect { query ->
                if (query.isNotBlank()) fetchPredictions(query)
            }
        }
    }

    /**
     * Generated once per ViewModel instance, so every analytics event from one form session
     * carries the same ugc_flow_id.
     */
    private val uploadFlowId: String = UUID.randomUUID().toString()
    /**
     * Zero means no submit has started yet; trackSubmitResult then reports a null
     * time_to_result_ms.
     */
    private var submitStartTimeMs: Long = 0L
    /**
     * Null until a prediction is chosen ("search") or the device location is used ("current"). The
     * last of these wins, and it is reported with each submit attempt.
     */
    private var locationInputMethod: String? = null

    init {
        // Starts one long-lived collection of the station config for the lifetime of the
        // ViewModel.
        loadExternalLinks()
    }

    companion object {
        /**
         * validateMedia rejects any type outside this set as InvalidMimeType. performUpload maps
         * these same six types to file extensions.
         */
        private val ALLOWED_MIME_TYPES = setOf(
            "image/jpeg",
            "image/png",
            "video/mp4",
            "video/x-m4v",
            "video/quicktime",
            "video/3gpp",
        )
    }

    /**
     * Result of validateMedia. Valid carries the byte size so the caller can report it in
     * megabytes without querying again.
     */
    private sealed interface MediaValidationResult {
        data class Valid(val fileSize: Long) : MediaValidationResult
        data class TooLarge(val limitLabel: String) : MediaValidationResult
        data object InvalidMimeType : MediaValidationResult
        data object Corrupt : MediaValidationResult
    }

    /**
     * Each branch reads the current model, copies it and sets it back on the calling thread. Only
     * the upload, prediction and location work moves into coroutines.
     */
    override fun handleAction(action: UGCUiAction) {
        when (action) {
            is UGCUiAction.OnMediaSelected -> {
                val uri = action.uri
                val mimeType = application.contentResolver.getType(uri)
                // A null MIME type is treated as a photo here, and validateMedia then rejects it
                // as InvalidMimeType anyway.
                val isVideo = mimeType != null && mimeType.startsWith("video/")
                when (val result = validateMedia(isVideo, uri)) {
                    is MediaValidationResult.Valid -> {
                        val uiModel = getUiModel()
                        val form = uiModel.formData
                        // Form rules: a video must be the only item, a photo can't join a video,
                        // and there can be at most three photos. A rejected pick changes no state
                        // and sends no event; for example, with three photos attached a fourth is
                        // dropped silently.
                        if (isVideo && form.hasVideo) return
                        if (isVideo && form.hasPhoto) return
                        if (!isVideo && form.hasVideo) return
                        if (!isVideo && form.media.size >= 3) return
                        val newItem = MediaItem(isVideo = isVideo, uri = uri)
                        // The count after this item is added, so with two photos attached the
                        // event reports 3.
                        val mediaCount = form.media.size + 1
                        // The new item goes first, so the list runs newest to oldest. A successful
                        // pick also clears any earlier fileTypeError.
                        setState(
                            UiState.Success(
                                uiModel.copy(
                                    formData = form.copy(media = listOf(newItem) + form.media),
                                    fileTypeError = null,
                                ),
                            ),
                        )
                        productAnalytics.trackUgcMediaAdded(
                            mapOf(
                                "media_type" to (if (isVideo) "video" else "photo"),
                                "media_source" to "library",
                                "media_count" to mediaCount,
                                "file_size_mb" to bytesToMegabytes(result.fileSize),
                                "ugc_flow_id" to uploadFlowId,
                            ),
                        )
                    }

                    is MediaValidationResult.TooLarge -> {
                        val uiModel = getUiModel()
                        val message = appStrings.context.getString(
                            R.string.ugc_upload_error_file_too_large,
                            result.limitLabel,
                        )
                        // An oversize file is not added. The message built from limitLabel goes to
                        // mediaInlineError, and uploadError is raised with it.
                        setState(
                            UiState.Success(
                                uiModel.copy(
                                    uploadError = true,
                                    mediaInlineError = message,
                                    showMediaInlineError = true,
                                ),
                            ),
                        )
                    }

                    MediaValidationResult.InvalidMimeType -> {
                        showError(R.string.ugc_file_type_not_supported_error)
                    }

                    MediaValidationResult.Corrupt -> showError(R.string.ugc_upload_error_generic)
                }
            }

            is UGCUiAction.OnPhotosSelectedBatch -> {
                // Remembers each accepted photo's id and size so the analytics events can be sent
                // after the single setState below.
                class ValidatedItem(val id: String, val uri: Uri, val fileSize: Long)

                val uris = action.uris
                // An empty batch leaves the state untouched.
                if (uris.isEmpty()) return

                // Changes build up in this local copy and are published once, so the screen never
                // sees a half-applied batch.
                var uiModel = getUiModel()
                val acceptedItems = mutableListOf<ValidatedItem>()
                var firstError: Int? = null
                var inlineError: String? = null

                for (uri in uris) {
                    val mimeType = application.contentResolver.getType(uri)
                    // Videos in a multi-select are skipped without any error; only photos are
                    // taken from a batch.
                    if (mimeType != null && mimeType.startsWith("video/")) continue
                    when (val result = validateMedia(false, uri)) {
                        is MediaValidationResult.Valid -> {
                            val form = uiModel.formData
                            // When the form already holds a video, every photo in the batch is
                            // skipped.
                            if (form.hasVideo) {
                                continue
                            }
                            // The loop stops at three items, so later URIs are never validated.
                            // Example: with one photo attached and four valid photos picked, two
                            // are added and the rest are ignored.
                            if (form.media.size >= 3) {
                                break
                            }
                            val newItem = MediaItem(isVideo = false, uri = uri)
                            uiModel = uiModel.copy(
                                formData = form.copy(media = listOf(newItem) + form.media),
                                fileTypeError = null,
                            )
                            acceptedItems.add(
                                ValidatedItem(
                                    id = newItem.id,
                                    uri = uri,
                                    fileSize = result.fileSize,
                                ),
                            )
                        }

                        MediaValidationResult.InvalidMimeType -> {
                            // Each unsupported or corrupt item overwrites this value, so it ends
                            // up holding the message id from the last such item in the batch.
                            firstError = R.string.ugc_file_type_not_supported_error
                        }

                        is MediaValidationResult.TooLarge -> {
                            // Likewise, only the last oversize item's message is kept.
                            inlineError = appStrings.context.getString(
                                R.string.ugc_upload_error_file_too_large,
                                result.limitLabel,
                            )
                        }

                        MediaValidationResult.Corrupt -> {
                            firstError = R.string.ugc_upload_error_generic
                        }
                    }
                }

                // When both kinds of error occur, the size message wins and fileTypeError is left
                // as it was.
                if (inlineError != null) {
                    uiModel = uiModel.copy(
                        uploadError = true,
                        mediaInlineError = inlineError,
                        showMediaInlineError = true,
                    )
                } else if (firstError != null) {
                    uiModel = uiModel.copy(fileTypeError = firstError)
                }

                setState(UiState.Success(uiModel))

                // The count before this batch. Example: one photo attached and two accepted gives
                // size 3 minus 2 = 1, so the events report 2 and then 3.
                var mediaCount = uiModel.formData.media.size - acceptedItems.size
                if (mediaCount < 0) mediaCount = 0
                for (item in acceptedItems) {
                    mediaCount++
                    productAnalytics.trackUgcMediaAdded(
                        mapOf(
                            "media_type" to "photo",
                            "media_source" to "library",
                            "media_count" to mediaCount,
                            "file_size_mb" to bytesToMegabytes(item.fileSize),
                            "ugc_flow_id" to uploadFlowId,
                        ),
                    )
                }
            }

            is UGCUiAction.UpdateFormField -> {
                // The action carries a function, and it is applied to the current form data so
                // that only the field it touches changes.
                val uiModel = getUiModel()
                setState(
                    UiState.Success(
                        uiModel.copy(
                            formData = action.update(uiModel.formData),
                        ),
                    ),
                )
            }

            is UGCUiAction.Submit -> {
                val uiModel = getUiModel()
                val media = uiModel.formData.media
                Timber.d(
                    "UGC submit — isUploading=%s, mediaCount=%d, items=%s",
                    uiModel.isUploadingMedia,
                    media.size,
                    media.map {
                        "MediaItem(id=${it.id.take(8)}, isUploading=${it.isUploading}, hasFailed=${it.hasFailed})"
                    },
                )
                // A second tap while uploads run is dropped before any analytics are sent.
                if (uiModel.isUploadingMedia) {
                    Timber.w("UGC submit blocked — uploads still in progress")
                    return
                }
                // Set before the checks below, so the early failures also report a
                // time_to_result_ms.
                submitStartTimeMs = System.currentTimeMillis()
                productAnalytics.trackUgcSubmitAttempt(
                    mapOf(
                        "media_count" to media.size,
                        "has_video" to uiModel.formData.hasVideo,
                        "location_input_method" to locationInputMethod,
                        "ugc_flow_id" to uploadFlowId,
                    ),
                )
                // Connectivity is checked before media, so an empty form while offline reports
                // no_internet.
                if (!isConnected(application)) {
                    Timber.w("Submit blocked: no internet connection")
                    setState(UiState.Success(uiModel.copy(submitError = true)))
                    trackSubmitResult("fail", "no_internet")
                    return
                }

                if (media.isEmpty()) {
                    Timber.w("UGC submit blocked — no media items attached")
                    setState(UiState.Success(uiModel.copy(submitError = true)))
                    trackSubmitResult("fail", "no_media")
                    return
                }

                // Items that failed earlier count as pending, so pressing submit again re-uploads
                // only those items and not the ones already uploaded.
                val pendingUploads = media.filter { !it.isUploaded }
                // When every item is already uploaded, success is reported at once without any
                // network call.
                if (pendingUploads.isEmpty()) {
                    setState(
                        UiState.Success(
                            uiModel.copy(isUploadingMedia = false, submitSuccess = true, submitError = false),
                        ),
                    )
                    trackSubmitResult("success", null)
                    return
                }

                // Marking the items before the coroutine starts shows progress right away and
                // makes isUploadingMedia block a second submit.
                val updatedMedia = media.map {
                    if (it.isUploaded) it else it.copy(isUploading = true, hasFailed = false)
                }
                setState(
                    UiState.Success(
                        uiModel.copy(
                            isUploadingMedia = true,
                            formData = uiModel.formData.copy(media = updatedMedia),
                        ),
                    ),
                )

                // pendingUploads was captured before the flags changed, but ids are kept by copy,
                // so the upload callbacks still find their items.
                viewModelScope.launch {
                    submit(pendingUploads)
                }
            }

            is UGCUiAction.RetryUpload -> {
                val uiModel = getUiModel()
                val media = uiModel.formData.media
                // Only the first item, the most recently added one, is considered, and nothing
                // happens unless it has failed.
                val latch = media.firstOrNull() ?: return
                if (!latch.hasFailed) {
                    return
                }
                val updated = media.toMutableList().apply {
                    this[0] = latch.copy(isUploading = true, hasFailed = false)
                }
                setState(
                    UiState.Success(
                        uiModel.copy(
                            isUploadingMedia = true,
                            formData = uiModel.formData.copy(media = updated),
                        ),
                    ),
                )
                trackUploadStatus("uploading", if (latch.isVideo) "video" else "photo")
                viewModelScope.launch {
                    // A retry goes straight to launchUpload and not to submit, so submitSuccess
                    // and submitError stay as they are. The outcome shows only through the
                    // per-item flags and uploadError or uploadSuccess.
                    launchUpload(latch.id, latch.uri, latch.isVideo)
                }
            }

            UGCUiAction.RequestExit -> {
                setState(UiState.Success(getUiModel().copy(showExitConfirmation = true)))
            }

            UGCUiAction.DismissExitConfirmation -> {
                setState(UiState.Success(getUiModel().copy(showExitConfirmation = false)))
            }

            UGCUiAction.ClearPermissionRetry -> {
                // Clears the signal that asks the screen to request location permission again.
                setState(UiState.Success(getUiModel().copy(retryPermission = false)))
            }

            UGCUiAction.ConfirmPermissionRetry -> {
                // Closes the denied sheet and raises retryPermission, which the screen reads as a
                // request to ask for the permission again.
                setState(
                    UiState.Success(
                        getUiModel().copy(showPermissionDeniedSheet = false, retryPermission = true),
                    ),
                )
            }

            UGCUiAction.DismissPermissionSheet -> {
                setState(
                    UiState.Success(
                        getUiModel().copy(showPermissionDeniedSheet = false, retryPermission = false),
                    ),
                )
            }

            is UGCUiAction.RemoveMedia -> {
                val index = action.index
                val uiModel = getUiModel()
                val currentMedia = uiModel.formData.media
                // An index outside the list, including the -1 that removeMedia passes for an
                // unknown item, is ignored.
                if (index in currentMedia.indices) {
                    val mutableMedia = currentMedia.toMutableList().apply { removeAt(index) }
                    // isUploadingMedia is recomputed so that removing the last in-flight item
                    // unblocks Submit. That item's later upload result then matches no entry in
                    // the list.
                    val stillUploading = mutableMedia.any { it.isUploading }
                    setState(
                        UiState.Success(
                            uiModel.copy(
                                isUploadingMedia = stillUploading,
                                formData = uiModel.formData.copy(media = mutableMedia),
                            ),
                        ),
                    )
                }
            }

            is UGCUiAction.SelectPrediction -> {
                viewModelScope.launch {
                    selectPrediction(action.placeId)
                }
            }

            is UGCUiAction.UpdateLocationQuery -> {
                // Feeds the collector started with locationQueryFlow.
                locationQueryFlow.value = action.query
            }

            UGCUiAction.InitializeDefaultLocation -> {
                // The request, with a 10,000 ms interval, is used only to check the device's
                // location settings; no updates are requested from it.
                val locationRequest = LocationRequest.Builder(
                    Priority.PRIORITY_HIGH_ACCURACY,
                    10000L,
                ).build()

                val builder = LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
                val client = LocationServices.getSettingsClient(application)
                val task = client.checkLocationSettings(builder.build())

                // When settings are already adequate nothing happens, and the screen goes on as
                // normal.
                task.addOnSuccessListener { }
                    .addOnFailureListener {
                        // Location settings are off, fall back to the station's default location
                        viewModelScope.launch {
                            fetchAndSetDefaultStationLocation()
                        }
                    }
            }

            UGCUiAction.UseCurrentLocation -> {
                val locationRequest = LocationRequest.Builder(
                    Priority.PRIORITY_HIGH_ACCURACY,
                    10000L,
                )
                    .build()

                val builder = LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
                    .setAlwaysShow(true)
                val client = LocationServices.getSettingsClient(application)
                val task = client.checkLocationSettings(builder.build())

                // With settings on, retryPermission tells the screen to request permission. With
                // settings off, the failure raises showLocationSettingsRequest so the screen can
                // open the system prompt.
                task.addOnSuccessListener {
                    updateUiState { copy(retryPermission = true) }
                }
                    .addOnFailureListener {
                        updateUiState { copy(showLocationSettingsRequest = true) }
                    }
            }

            UGCUiAction.FetchCurrentLocation -> {
                viewModelScope.launch {
                    useCurrentLocation()
                }
            }

            // Null, rather than false, resets the settings request to its neutral state.
            UGCUiAction.ClearLocationSettingsRequest -> setState(
                UiState.Success(
                    getUiModel().copy(
                        showLocationSettingsRequest = null,
                    ),
                ),
            )

            UGCUiAction.OnLocationPermissionDenied -> {
                setState(UiState.Success(getUiModel().copy(showLocationPermissionSheet = true)))
            }

            UGCUiAction.DismissLocationPermissionSheet -> {
                setState(
                    UiState.Success(
                        getUiModel().copy(
                            showLocationPermissionSheet = false,
                            showLocationSettingsRequest = null,
                        ),
                    ),
                )
            }

            UGCUiAction.DismissSubmitSuccess -> {
                setState(UiState.Success(getUiModel().copy(submitSuccess = false)))
            }

            UGCUiAction.DismissSubmitError -> {
                setState(UiState.Success(getUiModel().copy(submitError = false)))
            }

            UGCUiAction.DismissUploadSuccess -> {
                setState(UiState.Success(getUiModel().copy(uploadSuccess = false)))
            }

            UGCUiAction.DismissUploadError -> {
                setState(
                    UiState.Success(
                        getUiModel().copy(
                            uploadError = false,
                            mediaInlineError = null,
                            showMediaInlineError = false,
                        ),
                    ),
                )
            }

            UGCUiAction.ClearMediaInlineError -> {
                // Only fileTypeError is reset here. The size message in mediaInlineError is
                // cleared by DismissUploadError.
                setState(UiState.Success(getUiModel().copy(fileTypeError = null)))
            }
        }
    }

    // region Screen callbacks

    /** One picked item goes through the single-item rules, several through the photo batch. */
    fun onMediaPicked(uris: List<Uri>) {
        // One URI goes through the single-item rules, which can accept a video; two or more go
        // through the batch, which skips videos.
        when (uris.size) {
            0 -> Unit
            1 -> handleAction(UGCUiAction.OnMediaSelected(uris.first()))
            else -> handleAction(UGCUiAction.OnPhotosSelectedBatch(uris))
        }
    }

    fun onPhotoLocationPicked(uri: Uri?) {
        if (uri != null) handleAction(UGCUiAction.OnMediaSelected(uri))
    }

    fun fetchPredictionsOnStart() {
        val query = getUiModel().formData.locationQuery
        // Re-runs the lookup for a query the form already holds, for example when the screen
        // returns, because the StateFlow would not emit the same value again.
        if (query.isNotBlank()) viewModelScope.launch { fetchPredictions(query) }
    }

    /** A form with anything in it asks before closing; an untouched one closes. */
    fun onDismissRequest(formData: UGCFormData, onDismiss: () -> Unit) {
        // Any difference from a freshly built UGCFormData, such as one typed character or one
        // attached photo, counts as a draft worth confirming.
        if (formData != UGCFormData()) {
            handleAction(UGCUiAction.RequestExit)
        } else {
            trackExit()
            onDismiss()
        }
    }

    fun onExitConfirmed() {
        // The exit is tracked before the confirmation flag is cleared, so exit_stage reflects the
        // form as the user left it.
        trackExit()
        handleAction(UGCUiAction.DismissExitConfirmation)
    }

    fun onExitGoBack() = handleAction(UGCUiAction.DismissExitConfirmation)

    /** Drops what was entered so far (media, fields, location). */
    fun discardDraft() = updateUiState { copy(formData = UGCFormData()) }

    fun onPermissionDenied() {
        trackPermissionResult("denied")
        handleAction(UGCUiAction.OnLocationPermissionDenied)
    }

    fun onMaybeLater() {
        trackPermissionResult("maybe_later")
        handleAction(UGCUiAction.DismissLocationPermissionSheet)
    }

    fun onSettingsResult(result: ActivityResult) {
        handleAction(UGCUiAction.ClearLocationSettingsRequest)
        // The location is fetched only when the user accepted the settings change; the request
        // flag is cleared in either case.
        if (result.resultCode == Activity.RESULT_OK) handleAction(UGCUiAction.FetchCurrentLocation)
    }

    /** The permission was refused for good: the app's own settings page is where it is given. */
    fun openLocationSettings(
        model: UGCUiModel,
        context: Context,
        launcher: ActivityResultLauncher<IntentSenderRequest>,
    ) {
        // Closes the permission sheet first, and then opens the app's details page in a new task.
        handleAction(UGCUiAction.DismissLocationPermissionSheet)
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }

    fun removeMedia(media: MediaItem) {
        // indexOfFirst gives -1 when the id is no longer in the list, and RemoveMedia then does
        // nothing.
        handleAction(UGCUiAction.RemoveMedia(getUiModel().formData.media.indexOfFirst { it.id == media.id }))
    }

    fun onTitleChange(value: String) = handleAction(UGCUiAction.UpdateFormField { it.copy(title = value) })

    fun onDescriptionChange(value: String) = handleAction(UGCUiAction.UpdateFormField { it.copy(description = value) })

    fun onPhotographerChange(value: String) = handleAction(UGCUiAction.UpdateFormField { it.copy(photographer = value) })

    fun onEmailChange(value: String) = handleAction(UGCUiAction.UpdateFormField { it.copy(email = value) })

    fun onLocationNameChange(value: String) {
        // The form field is updated first, so when the lookup returns, fetchPredictions finds this
        // query in the form and keeps its result.
        handleAction(UGCUiAction.UpdateFormField { it.copy(locationQuery = value) })
        handleAction(UGCUiAction.UpdateLocationQuery(value))
    }

    fun onLocationSelected(prediction: AutocompletePrediction) =
        handleAction(UGCUiAction.SelectPrediction(prediction.placeId))

    fun submit() = handleAction(UGCUiAction.Submit)

    // endregion

    override fun createInitialState(): UiState<UGCUiModel> = UiState.Success(UGCUiModel())

    /**
     * Reads the current model, applies the change and publishes it as Success, all synchronously.
     */
    private fun updateUiState(update: UGCUiModel.() -> UGCUiModel) = setState(UiState.Success(getUiModel().update()))

    /**
     * Any state that is not Success is read as a fresh default model, so later copies start from
     * defaults.
     */
    private fun getUiModel(): UGCUiModel =
        (uiState.value as? UiState.Success<UGCUiModel>)?.data ?: UGCUiModel()

    private suspend fun fetchPredictions(query: String) {
        try {
            val predictions = getPlacePredictions(params = query)
            // An empty result, or one for a query the user has since changed, leaves the previous
            // predictions and query in place.
            val uiModel = getUiModel()
            if (predictions.isNotEmpty() && uiModel.formData.locationQuery == query) {
                setState(
                    UiState.Success(
                        uiModel.copy(
                            formData = uiModel.formData.copy(locationQuery = query),
                            placePredictions = predictions,
                        ),
                    ),
                )
            }
        } catch (e: Exception) {
            // Lookup errors are only logged, and the earlier predictions stay on screen.
            Timber.e(e, "Failed to fetch place predictions for query: $query")
        }
    }

    /**
     * The latest coordinates from a selected place, the device or the station config.
     * buildContextMetadata sends them as the phone location.
     */
    private var lastLocation: Location? = null

    private suspend fun selectPrediction(placeId: String) {
        // Set before the lookup, so it stays "search" even when the details request fails.
        locationInputMethod = "search"
        val result = getPlaceDetails(params = placeId)
        result.fold(
            onSuccess = { locationInfo ->
                lastLocation = Location("place_select").apply {
                    latitude = locationInfo.latitude
                    longitude = locationInfo.longitude
                }
                val newFormData = getUiModel().formData.copy(
                    locationQuery = locationInfo.locationQuery,
                    selectedLocation = locationInfo.selectedLocation,
                )
                updateUiState {
                    // Clearing the predictions hides the suggestion list once a place is chosen.
                    copy(
                        formData = newFormData,
                        placePredictions = emptyList(),
                    )
                }
            },
            onFailure = {
                Timber.e(it, "Failed to fetch place details for placeId: $placeId")
            },
        )
    }

    @SuppressLint("MissingPermission")
    private suspend fun useCurrentLocation() {
        // Set before the fix is requested, so it reads "current" even if no location arrives.
        locationInputMethod = "current"
        // Without a fix the form and lastLocation keep their earlier values.
        val location = locationProvider.getLocation(application) ?: return
        lastLocation = location
        val latLng = com.google.android.gms.maps.model.LatLng(
            location.latitude,
            location.longitude,
        )
        // A geocoding failure gives null, which clears any earlier selected place. The typed query
        // is cleared either way.
        val address = getAddressFromLatLng(latLng = latLng).getOrNull()
        updateUiState {
            copy(
                formData = formData.copy(
                    selectedLocation = address,
                    locationQuery = "",
                ),
            )
        }
    }

    /**
     * Metadata is built at the moment of the retry, so edits made after the first attempt are
     * included.
     */
    private suspend fun launchUpload(id: String, uri: Uri, isVideo: Boolean) {
        Timber.d("UGC launchUpload — id=%s, uri=%s, isVideo=%s", id, uri, isVideo)
        performUpload(
            id = id,
            uri = uri,
            isVideo = isVideo,
            uploadMetadata = buildContextMetadata(),
        )
    }

    private suspend fun submit(mediaItems: List<MediaItem>) {
        // Built once and shared by every parallel upload in this submit.
        val contextMetadata = buildContextMetadata()
        val uploadTasks = mediaItems.map { item ->
            viewModelScope.async {
                performUpload(
                    id = item.id,
                    uri = item.uri,
                    isVideo = item.isVideo,
                    uploadMetadata = contextMetadata,
                )
            }
        }

        val results = uploadTasks.awaitAll()
        // Example: three uploads returning true, false, true give hasFailure true, so submitError
        // is raised and submitSuccess is not.
        val hasFailure = results.any { !it }
        // This runs after all uploads have finished and sets isUploadingMedia to false, whatever
        // the per-item handlers left there.
        updateUiState {
            copy(
                isUploadingMedia = false,
                submitSuccess = !hasFailure,
                submitError = hasFailure,
            )
        }
        val submitResult = if (hasFailure) "fail" else "success"
        val errorCode = if (hasFailure) "one_or_more_upload_failed" else null
        trackSubmitResult(result = submitResult, errorCode = errorCode)
    }

    private suspend fun performUpload(
        id: String,
        uri: Uri,
        isVideo: Boolean,
        uploadMetadata: Map<String, String?>,
    ): Boolean {
        try {
            // The upload takes a file path, so the content URI is copied to a temp file
            // that is deleted once the upload is done.
            val resourceType = if (isVideo) "video" else "image"
            val mimeType = application.contentResolver.getType(uri)
            // Unknown or null types fall back to mp4 or jpg according to isVideo.
            val extension = when (mimeType) {
                "image/jpeg" -> "jpg"
                "image/png" -> "png"
                "video/mp4" -> "mp4"
                "video/x-m4v" -> "m4v"
                "video/quicktime" -> "mov"
                "video/3gpp" -> "3gp"
                else -> if (isVideo) "mp4" else "jpg"
            }
            Timber.d(
                "UGC performUpload — id=%s, uri=%s, mimeType=%s, resourceType=%s, extension=%s",
                id,
                uri,
                mimeType,
                resourceType,
                extension,
            )
            // The upload takes a file path, so the content is copied to a temp file named with the
            // extension chosen above.
            val tempFilePath = contentUriFileProvider.toTempFilePath(uri, extension)
            val tempFile = File(tempFilePath)
            try {
                val fileSize = tempFile.length()
                Timber.d(
                    "UGC performUpload — tempFile=%s, exists=%s, size=%d bytes",
                    tempFilePath,
                    tempFile.exists(),
                    fileSize,
                )
                // A missing or empty copy counts as a failed upload, and the finally block still
                // runs for it.
                if (!tempFile.exists() || fileSize == 0L) {
                    Timber.e("Copied file is empty or missing: $tempFilePath")
                    handleUploadError(uri = uri, id = id)
                    return false
                }
                // catch swallows the error so collect ends normally. This flag is the only way to
                // tell failure from success afterwards.
                var uploadFailed = false
                cloudinaryUploadRepository.uploadFile(
                    filePath = tempFilePath,
                    resourceType = resourceType,
                    uploadMetadata = uploadMetadata,
                )
                    .catch {
                        uploadFailed = true
                        handleUploadError(uri = uri, id = id)
                    }
                    .collect { progress ->
                        Timber.d("UGC upload progress — id=%s, progress=%s", id, progress)
                    }
                if (!uploadFailed) {
                    Timber.d("UGC upload flow completed successfully — id=%s", id)
                    handleUploadSuccess(id, isVideo)
                    return true
                } else {
                    return false
                }
            } finally {
                // NonCancellable lets the deletion finish even when the scope is being cancelled;
                // the file work runs on ioDispatcher.
                withContext(NonCancellable + ioDispatcher) {
                    tempFile.delete()
                }
                Timber.d("UGC performUpload — temp file deleted: %s", tempFilePath)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled scope is not reported as an upload error.
            if (e is CancellationException) throw e
            Timber.e(e, "UGC Failed to prepare upload for id=%s, uri=%s", id, uri)
            handleUploadError(uri = uri, id = id)
            return false
        }
    }

    private fun handleUploadSuccess(id: String, isVideo: Boolean) {
        Timber.d("UGC handleUploadSuccess — id=%s, isVideo=%s", id, isVideo)
        var allComplete = false
        // The lambda runs inside updateUiState before it returns, so allComplete is set by the
        // time of the check below.
        updateUiState {
            val updated = formData.media.map {
                if (it.id == id) it.copy(isUploading = false, isUploaded = true) else it
            }
            // Failed items are not uploading, so they count as done. Example: of two items, one
            // failed earlier; when the other succeeds, uploadSuccess is raised.
            allComplete = updated.none { it.isUploading }
            copy(
                isUploadingMedia = !allComplete,
                uploadSuccess = allComplete,
                formData = formData.copy(media = updated),
            )
        }
        // The succeeded event fires once, when the last in-flight item finishes. The media type
        // reported is the type of that last item.
        if (allComplete) {
            trackUploadStatus("succeeded", if (isVideo) "video" else "photo")
        }
    }

    private fun handleUploadError(uri: Uri, id: String) {
        Timber.e("UGC handleUploadError — id=%s, uri=%s", id, uri)
        var failedItem: MediaItem? = null
        updateUiState {
            // Only the matching item is flagged; others keep their state, so parallel uploads go
            // on.
            val items = formData.media.map { item ->
                if (item.id == id) item.copy(isUploading = false, hasFailed = true).also { failedItem = it }
                else item
            }
            // Once nothing is uploading, isUploadingMedia drops and Submit is unblocked.
            val stillUploading = items.any { it.isUploading }
            copy(
                isUploadingMedia = stillUploading,
                uploadError = true,
                formData = formData.copy(media = items),
            )
        }
        // If the item was removed while uploading, uploadError is still raised but no failure
        // event is sent.
        val item = failedItem ?: return
        trackUploadStatus("failed", if (item.isVideo) "video" else "photo", errorCode = "upload_error")
    }

    private fun showError(newError: Int) {
        val uiModel = getUiModel()
        // The value is a string resource id, which the screen turns into the file-type message.
        setState(UiState.Success(uiModel.copy(fileTypeError = newError)))
    }

    private fun loadExternalLinks() {
        viewModelScope.launch {
            val flow = getExternalLinks.process(GetExternalLinksUseCase.Request(ConfigGetType.STATION_COMMON_CONFIG))
            // Every emission with a config replaces both links; an emission without a config is
            // skipped.
            flow.collect { resource ->
                val stationConfig = resource.config ?: return@collect
                // Matched by name ignoring case; with no match the privacy link is set to null.
                val ugcPrivacyLink = stationConfig.externalLinks.orEmpty()
                    .firstOrNull { it.name.equals("UGC Privacy Link", ignoreCase = true) }
                    ?.link
                updateUiState {
                    copy(ugcPrivacyLink = ugcPrivacyLink, externalLinks = externalLinksConverter.convert(stationConfig))
                }
            }
        }
    }

    // region Analytics helpers

    fun trackPermissionResult(result: String) {
        productAnalytics.trackUgcPermissionResult(
            mapOf(
                "permission_type" to "location",
                "result" to result,
                "ugc_flow_id" to uploadFlowId,
            ),
        )
    }

    private fun trackUploadStatus(status: String, mediaType: String?, errorCode: String? = null) {
        // The network type is read when the event is sent, not when the upload started.
        val networkType = getNetworkType(application)
        productAnalytics.trackUgcUploadStatus(
            mapOf(
                "status" to status,
                "error_code" to errorCode,
                "network_type" to networkType,
                "media_type" to mediaType,
                "ugc_flow_id" to uploadFlowId,
            ),
        )
    }

    private fun trackSubmitResult(result: String, errorCode: String?) {
        // Example: a submit started 2,500 ms before this call reports 2500; with no submit yet the
        // field is null.
        val timeToResultMs = if (submitStartTimeMs > 0L) {
            System.currentTimeMillis() - submitStartTimeMs
        } else {
            null
        }
        productAnalytics.trackUgcSubmitResult(
            mapOf(
                "result" to result,
                "error_code" to errorCode,
                "time_to_result_ms" to timeToResultMs,
                "ugc_flow_id" to uploadFlowId,
            ),
        )
    }

    fun trackExit() {
        val uiModel = getUiModel()
        val form = uiModel.formData
        // Order sets precedence: a submit error outranks an upload in progress, which outranks
        // attached media. "viewed" needs title, photographer and email all blank; other fields are not
        // considered.
        val exitStage = when {
            // Precedence runs from submit error, through upload in progress and attached media,
            // down to the three text fields.
            uiModel.submitError -> "submit_error"
            uiModel.isUploadingMedia -> "upload_in_progress"
            form.media.isNotEmpty() -> "added_media"
            form.title.isBlank() && form.photographer.isBlank() && form.email.isBlank() -> "viewed"
            else -> "form_incomplete"
        }
        productAnalytics.trackUgcExit(
            mapOf(
                "exit_stage" to exitStage,
                "exit_point" to "close",
                "ugc_flow_id" to uploadFlowId,
            ),
        )
    }

    // endregion

    // region Validation & helpers

    private fun validateMedia(isVideo: Boolean, uri: Uri): MediaValidationResult {
        // The type is checked first, so an unsupported file is never queried for its size.
        val mimeType = application.contentResolver.getType(uri)
        if (mimeType == null || mimeType !in ALLOWED_MIME_TYPES) {
            return MediaValidationResult.InvalidMimeType
        }

        // -1 means the size could not be read: no cursor, no row, no SIZE column, or a query
        // error.
        var fileSize = -1L
        try {
            application.contentResolver.query(
                uri,
                arrayOf(OpenableColumns.SIZE),
                null,
                null,
                null,
            )?.use { cursor ->
                fileSize = if (cursor.moveToFirst()) {
                    val idx = cursor.getColumnIndex(OpenableColumns.SIZE)
                    if (idx >= 0) cursor.getLong(idx) else -1L
                } else {
                    -1L
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to query file size for $uri")
        }

        // 1 GB for videos, 40 MB for photos
        val maxSize = if (isVideo) {
            // Video limit in bytes.
            1_073_741_824L
        } else {
            // Photo limit in bytes.
            41_943_040L
        }
        // Size is checked before corruption. Example: a 50,000,000-byte photo is over 41,943,040
        // and gives TooLarge("40MB"), while an unknown size of -1 passes this check and falls
        // through to Corrupt.
        if (fileSize > maxSize) {
            val limitLabel = if (isVideo) "1GB" else "40MB"
            return MediaValidationResult.TooLarge(limitLabel)
        }

        // A size of zero or an unknown size makes the file count as corrupt.
        if (fileSize <= 0L) {
            return MediaValidationResult.Corrupt
        }

        return MediaValidationResult.Valid(fileSize)
    }

    private fun bytesToMegabytes(bytes: Long): Double? {
        // A zero or unknown size is reported as null and not as 0.0.
        if (bytes <= 0L) return null
        val mb = bytes.toDouble() / (1024 * 1024)
        // Rounds to two decimals. Example: 1,500,000 bytes is 1.4305 MB, times 100 is 143.05,
        // which rounds to 143 and gives 1.43.
        return Math.round(mb * 100) / 100.0
    }

    private suspend fun buildContextMetadata(): Map<String, String?> {
        val formData = getUiModel().formData
        // If the provider throws, the id falls back to an empty string and the upload still goes
        // ahead.
        val deviceId = runCatching { deviceIdProvider.getDeviceId() }
            .getOrDefault("")
        val actualLocation = lastLocation
        val selectedLocation = formData.selectedLocation
        return buildMap {
            put("siteId", "523")
            put("deviceId", deviceId)
            put("source", "app")
            put("title", formData.title)
            put("credit", formData.photographer)
            put("email", formData.email)
            put("cmsStatus", "unmoderated")
            put("flaggedByCloudinary", "false")
            // A missing fix is sent as "0.0" and not left out.
            put("phoneLocationLat", (actualLocation?.latitude ?: 0.0).toString())
            put("phoneLocationLong", (actualLocation?.longitude ?: 0.0).toString())
            // This holds the typed or selected text, and it is empty after useCurrentLocation.
            put("submittedLocationFriendlyName", formData.locationQuery)
            put("submittedLocationLat", (selectedLocation?.latitude ?: 0.0).toString())
            put("submittedLocationLong", (selectedLocation?.longitude ?: 0.0).toString())
            // The caption key is left out altogether when the description is blank.
            if (formData.description.isNotBlank()) {
                put("caption", formData.description)
            }
            put("moderationScansComplete", "false")
        }
    }

    // endregion

    //region station location
    private suspend fun fetchAndSetDefaultStationLocation() {
        try {
            val result = getDefaultStationLocation.process(
                GetDefaultStationLocationUseCase.Request(ConfigGetType.STATION_APP_CONFIG),
            )
            // Each emission replaces lastLocation and raises showDefaultStationLocation. The
            // selected location and the query are left as they are.
            result.collect { location ->
                location.location.let { location1 ->
                    Timber.d("station location $location1")
                    // Replaces any earlier lastLocation, including a device fix, so the phone
                    // location sent on upload depends on which source finished last.
                    lastLocation = Location("station_config").apply {
                        latitude = location1.lat.toDouble()
                        longitude = location1.long.toDouble()
                    }
                    updateUiState {
                        copy(
                            formData = formData.copy(
                                showDefaultStationLocation = true,
                            ),
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, including one while collecting, is logged, and the form is left without
            // the default location.
            Timber.e(e, "Error fetching station location")
        }
    }
    //endregion
}
