/*
 * Hosts the share-with-us flow as a modal bottom sheet driven by UGCViewModel's UI state, with
 * extra sheets for exit confirmation, an address error and location permission. On each
 * composition it reads the current UGCUiModel, or a default one when the state is not Success. It
 * passes form data and callbacks into ShareWithUsSheetContent and routes picker and settings
 * results back into the view model. Upload and submit outcomes arrive as boolean flags, and an
 * effect keyed on each flag reacts, then dispatches an action so the flag can be reset. The exit
 * and permission sheets follow model flags, while the address error sheet follows a local saveable
 * message.
 */
package com.dorrino.na.feature.ugc.ui.screen.sharewithus.components

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.gms.maps.model.LatLng
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.designsystem.components.dialogs.CTABottomSheet
import com.dorrino.na.core.designsystem.components.dialogs.PermissionDialogSheet
import com.dorrino.na.core.designsystem.components.snackbar.AppSnackBarVisuals
import com.dorrino.na.core.designsystem.components.snackbar.AppSnackbarData
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.ui.components.home.ShareWithUsSheetContent
import com.dorrino.na.core.ui.components.map.MapComponentState
import com.dorrino.na.core.ui.permissions.rememberAction
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.state.UGCUiAction
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.state.UGCUiModel
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.viewmodel.UGCViewModel
import com.wnep.localtv.R
import kotlinx.coroutines.launch

/**
 * Default map center location when the form has no location yet (Atlanta, GA).
 */
val DefaultLocation = LatLng(33.749, -84.388)

/**
 * Main User Generated Content screen that orchestrates all UI components and event handling.
 * 
 * Manages:
 * - State observation and error handling
 * - Modal bottom sheets (main content, exit confirmation, location permission, address error)
 * - Media picker launchers
 * - Location permission flow integration
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserGeneratedContentScreen(
    ugcViewModel: UGCViewModel,
    onDismiss: () -> Unit,
    onSuccess: () -> Unit,
    onRetry: () -> Unit = {},
    onDismissSheet: () -> Unit = {},
    onReset: () -> Unit = {},
) {
    // This state drives the main content sheet, not the exit sheet; the exit confirmation's
    // go-back paths call show() on it to bring the main sheet back.
    val exitSheetState =
        androidx.compose.material3.rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Handed only to PermissionDialogSheet.
    val locationSheetState =
        androidx.compose.material3.rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Hoisted here and passed into ShareWithUsSheetContent, so the scroll position is held by this
    // screen rather than by the content.
    val scrollState = androidx.compose.foundation.rememberScrollState()
    // Used only while addressErrorMessage is non-null, which is the only time its sheet is
    // composed.
    val addressErrorSheetState =
        androidx.compose.material3.rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // show() on a sheet state is a suspend call, so the exit-sheet callbacks launch it in this
    // composition-bound scope.
    val sheetScope = androidx.compose.runtime.rememberCoroutineScope()

    // One host is shared by the upload-success, upload-error and submit-error effects, and it is
    // also passed into the sheet content.
    val snackbarHostState = remember { SnackbarHostState() }
    // Track address error message - only show sheet when there's an error
    val addressErrorMessage = rememberSaveable { mutableStateOf<String?>(null) }

    // Collection follows the lifecycle, so state updates stop arriving while the lifecycle is
    // below STARTED.
    val uiState by ugcViewModel.uiState.collectAsStateWithLifecycle()
    // Loading, error or any other non-Success state gives null here, and the screen then renders a
    // default UGCUiModel.
    val dataState = uiState as? UiState.Success<*>
    val model = (dataState?.data as UGCUiModel?) ?: UGCUiModel()
    val externalLinks = model.externalLinks
    val formData = model.formData

    val context = LocalContext.current
    // String resources are resolved during composition because stringResource cannot be called
    // inside the LaunchedEffect coroutines that show the snackbars.
    val submissionErrorMessage = stringResource(R.string.ugc_submission_error)

    // Runs once when the screen enters composition
    LaunchedEffect(Unit) {
        ugcViewModel.fetchPredictionsOnStart()
    }

    // Initialize map state at composition level for stability
    val mapState = remember {
        // remember has no key, so only the first location, or DefaultLocation when it is null,
        // seeds the map; the effect below handles later changes.
        MapComponentState(formData.location ?: DefaultLocation)
    }

    // Keep the map camera in sync with the form's location
    LaunchedEffect(formData.location, formData.address) {
        // The effect is keyed on address as well, so a new address re-runs moveTo even when the
        // location is unchanged. A null location leaves the camera where it is.
        formData.location?.let { mapState.moveTo(it) }
    }
    // Calculate remaining media selection slots
    val remainingSlots =
        if (formData.isSelectionLocked()) 0 else (3 - formData.media.size).coerceAtLeast(0)

    // Photo picker launchers
    val photoPickerSingleLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri -> ugcViewModel.onMediaPicked(listOfNotNull(uri)) }
    )

    // The multiple picker is built with its default item limit; remainingSlots only decides which
    // picker opens.
    val photoPickerMultipleLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickMultipleVisualMedia(),
        onResult = { uris -> ugcViewModel.onMediaPicked(uris) }
    )
    // The picked uri, null when the user cancels, is passed to onPhotoLocationPicked unchanged.
    val photoLocationLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri -> ugcViewModel.onPhotoLocationPicked(uri) }
    )

    // Create stable media picker lambda - capture remainingSlots as stable value
    val onMediaPick: () -> Unit =
        remember(remainingSlots, photoPickerSingleLauncher, photoPickerMultipleLauncher) {
            {
                // Example: 0 media gives 3 slots and opens the multi picker; 2 media gives 1 slot
                // and opens the single picker, whose cancel result becomes an empty list through
                // listOfNotNull; 3 or more media, or a locked selection, gives 0 slots and the tap
                // does nothing.
                val request =
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
                if (remainingSlots == 1) {
                    photoPickerSingleLauncher.launch(request)
                } else if (remainingSlots > 1) {
                    photoPickerMultipleLauncher.launch(request)
                }
            }
        }

    // Create stable photo location picker lambda
    val onPhotoLocationPick = remember(photoLocationLauncher) {
        {
            // This lambda is wired to onUploadVideoClick on the content, but its result goes to
            // onPhotoLocationPicked rather than onMediaPicked.
            photoLocationLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
            )
        }
    }

    // Dismiss request of the main content sheet
    val onSheetDismissRequest = remember(formData, ugcViewModel, onDismiss) {
        {
            // The lambda is keyed on formData, so each dismiss hands the view model the form as it
            // is now, not a stale snapshot.
            ugcViewModel.onDismissRequest(formData, onDismiss)
        }
    }

    // Create stable location permission callback lambdas
    val onDenied = remember(ugcViewModel) {
        {
            // Used both as the denial callback for rememberAction and, through the permission
            // sheet's onDismiss, for dismissing that sheet.
            ugcViewModel.onPermissionDenied()
        }
    }

    // Passed to rememberAction; the permission sheet calls onMaybeLater on the view model directly
    // instead of reusing this lambda.
    val onMaybeLater = remember(ugcViewModel) {
        {
            ugcViewModel.onMaybeLater()
        }
    }

    // The trailing lambda dispatches FetchCurrentLocation, and the returned action becomes the
    // content's onLocationClick handler.
    val permissionAction = rememberAction(onDenied, onMaybeLater) { ugcViewModel.handleAction(UGCUiAction.FetchCurrentLocation) }

    // Settings result launcher for the location permission bottom sheet
    val settingsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult(),
        onResult = { result ->
            ugcViewModel.onSettingsResult(result)
        }
    )

    // This modifier and shape are used for the main sheet; the address error sheet builds an
    // identical shape inline.
    val modifier = Modifier.fillMaxWidth()
    val shape =
        RoundedCornerShape(
            topStart = AppSpacing.sheetCornerRadius,
            topEnd = AppSpacing.sheetCornerRadius,
            bottomStart = 0.dp,
            bottomEnd = 0.dp
        )

    // Main content bottom sheet
    ModalBottomSheet(
        onDismissRequest = onSheetDismissRequest,
        modifier = modifier,
        sheetState = exitSheetState,
        shape = shape,
        containerColor = AppColors.sheetBackground,
        tonalElevation = AppSpacing.sheetElevation,
        dragHandle = { BottomSheetDefaults.DragHandle() },
        content = {
            ShareWithUsSheetContent(
                scrollState = scrollState,
                snackbarHostState = snackbarHostState,
                webViewUrl = addressErrorMessage,
                onClose = onSheetDismissRequest,
                formData = formData,
                viewModel = ugcViewModel,
                uiModel = model,
                mapState = mapState,
                onLocationClick = permissionAction,
                externalLinks = externalLinks,
                onUploadPhotoClick = onMediaPick,
                onUploadVideoClick = onPhotoLocationPick,
            )
        }
    )

    // successMsg is resolved at composition time from this flag, and the success effect uses the
    // value captured when it starts.
    val isVideoUpload = model.formData.hasVideo

    val successMsg = stringResource(
        if (isVideoUpload) R.string.ugc_video_uploaded_success
        else R.string.ugc_photo_uploaded_success
    )

    // Show success snackbar when media is uploaded
    LaunchedEffect(model.uploadSuccess) {
        // showSnackbar suspends until the snackbar is dismissed or times out, so
        // DismissUploadSuccess is dispatched only after the message has left the screen.
        if (model.uploadSuccess) {
            snackbarHostState.showSnackbar(
                AppSnackBarVisuals(
                    AppSnackbarData(
                        message = successMsg,
                        iconRes = R.drawable.ic_alert,
                        iconTint = AppColors.alertIcon,
                        messageColor = AppColors.snackbarText,
                    )
                )
            )
            ugcViewModel.handleAction(UGCUiAction.DismissUploadSuccess)
        }
    }

    val uploadErrorMsg = stringResource(R.string.ugc_upload_error_generic)
    // Show error snackbar when upload fails (media is NOT added to the form)
    LaunchedEffect(model.uploadError) {
        if (model.uploadError) {
            // A media-specific inline error from the model takes priority; the generic upload
            // error string is the fallback.
            val errorMessage = model.mediaInlineError ?: uploadErrorMsg
            snackbarHostState.showSnackbar(
                AppSnackBarVisuals(
                    AppSnackbarData(
                        message = errorMessage,
                        iconRes = R.drawable.ic_alert,
                        iconTint = AppColors.alertIcon,
                        messageColor = AppColors.errorText,
                    )
                )
            )
            // Resetting the flag matters because the effect is keyed on the boolean: another true
            // value re-runs it only after the flag has gone back to false.
            ugcViewModel.handleAction(UGCUiAction.DismissUploadError)
        }
    }

    // No snackbar is shown on success; the host's onSuccess runs before onDismiss closes the flow.
    LaunchedEffect(model.submitSuccess) {
        if (model.submitSuccess) {
            // The submit-error flag is cleared first, so a leftover error cannot show a snackbar
            // after a successful submit.
            ugcViewModel.handleAction(UGCUiAction.DismissSubmitError)
            onSuccess()
            onDismiss()
        }
    }

    LaunchedEffect(model.submitError) {
        // The snackbar always uses the fixed submission error string, whatever caused the failure.
        if (model.submitError) {
            snackbarHostState.showSnackbar(
                AppSnackBarVisuals(
                    AppSnackbarData(
                        message = submissionErrorMessage,
                        iconRes = R.drawable.ic_alert,
                        iconTint = AppColors.alertIcon,
                        messageColor = AppColors.snackbarText,
                    )
                )
            )
            ugcViewModel.handleAction(UGCUiAction.DismissSubmitError)
        }
    }

    // Exit confirmation bottom sheet
    CTABottomSheet(
        visible = model.showExitConfirmation,
        title = stringResource(R.string.ugc_exit_confirmation_title),
        body = stringResource(R.string.ugc_exit_confirmation_message),
        primaryButtonText = stringResource(R.string.ugc_exit_confirmation_yes),
        secondaryButtonText = stringResource(R.string.ugc_exit_confirmation_go_back),
        onPrimaryAction = {
            ugcViewModel.onExitConfirmed()
            onDismiss()
        },
        onSecondaryAction = {
            ugcViewModel.onExitGoBack()
            sheetScope.launch {
                // Going back re-expands the main sheet through the same state the main
                // ModalBottomSheet uses.
                exitSheetState.show()
            }
        },
        onDismissAction = {
            ugcViewModel.onExitGoBack()
            sheetScope.launch {
                // Dismissing the confirmation counts as going back, not as exiting.
                exitSheetState.show()
            }
        }
    )

    // Address error bottom sheet - only shown when addressErrorMessage is not null
    val currentErrorMessage = addressErrorMessage.value
    // Setting the message back to null from either dismiss path removes this sheet from
    // composition.
    if (currentErrorMessage != null) {
        ModalBottomSheet(
            onDismissRequest = { addressErrorMessage.value = null },
            modifier = Modifier.fillMaxWidth(),
            sheetState = addressErrorSheetState,
            shape = RoundedCornerShape(
                topStart = AppSpacing.sheetCornerRadius,
                topEnd = AppSpacing.sheetCornerRadius,
                bottomStart = 0.dp,
                bottomEnd = 0.dp
            ),
            containerColor = AppColors.sheetBackground,
            tonalElevation = AppSpacing.sheetElevation,
            dragHandle = null,
            content = {
                AddressErrorSheetContent(
                    message = currentErrorMessage,
                    onDismiss = { addressErrorMessage.value = null }
                )
            })
    }

    // Location permission bottom sheet - uses locationSheetState for visibility control
    if (model.showLocationPermissionSheet && !model.hasLocationPermission) {
        // These strings are resolved only while the permission sheet is composed, which requires
        // the sheet flag to be set and permission not yet granted.
        val title = stringResource(R.string.ugc_location_confirmation_title)
        val description = stringResource(R.string.ugc_location_confirmation_message)
        val settings = stringResource(R.string.goto_settings)
        // Confirm passes the model, context and settings launcher to openLocationSettings, whose
        // result comes back through onSettingsResult. Dismissing the sheet is reported as a
        // denial.
        PermissionDialogSheet(
            title = title,
            message = description,
            action = settings,
            onConfirm = {
                ugcViewModel.openLocationSettings(model, context, settingsLauncher)
            },
            onMaybeLater = {
                ugcViewModel.onMaybeLater()
            },
            sheetState = locationSheetState,
            onDismiss = {
                ugcViewModel.onPermissionDenied()
            }
        )
    }
}
