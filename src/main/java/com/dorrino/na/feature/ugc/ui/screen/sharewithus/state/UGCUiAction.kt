/*
 * Lists the requests the share-with-us screen sends its view model: picking and removing media,
 * editing the form, submitting and retrying, looking up a location, and closing sheets and
 * messages.
 */
package com.dorrino.na.feature.ugc.ui.screen.sharewithus.state

import android.net.Uri

/** What the share-with-us screen asks of its view model. */
sealed interface UGCUiAction {
    data class OnMediaSelected(val uri: Uri) : UGCUiAction
    data class OnPhotosSelectedBatch(val uris: List<Uri>) : UGCUiAction
    /**
     * Carries a function that rewrites the form, so this one action type can change any field, for
     * example { it.copy(title = newTitle) }.
     */
    data class UpdateFormField(val update: (UGCFormData) -> UGCFormData) : UGCUiAction
    data object Submit : UGCUiAction
    data object RetryUpload : UGCUiAction
    data object RequestExit : UGCUiAction
    data object DismissExitConfirmation : UGCUiAction
    data object ClearPermissionRetry : UGCUiAction
    data object ConfirmPermissionRetry : UGCUiAction
    data object DismissPermissionSheet : UGCUiAction
    /**
     * An index, not an id, so it names a position in the media list as that list stands when the
     * action is sent.
     */
    data class RemoveMedia(val index: Int) : UGCUiAction
    data class SelectPrediction(val placeId: String) : UGCUiAction
    data class UpdateLocationQuery(val query: String) : UGCUiAction
    data object InitializeDefaultLocation : UGCUiAction
    data object UseCurrentLocation : UGCUiAction
    data object FetchCurrentLocation : UGCUiAction
    data object ClearLocationSettingsRequest : UGCUiAction
    data object OnLocationPermissionDenied : UGCUiAction
    data object DismissLocationPermissionSheet : UGCUiAction
    data object DismissSubmitSuccess : UGCUiAction
    data object DismissSubmitError : UGCUiAction
    data object DismissUploadSuccess : UGCUiAction
    data object DismissUploadError : UGCUiAction
    data object ClearMediaInlineError : UGCUiAction
}
