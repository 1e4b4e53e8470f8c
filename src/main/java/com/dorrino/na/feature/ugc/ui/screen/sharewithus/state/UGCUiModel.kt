/*
 * Models the share-with-us screen's state: the form's own data, including each picked item's
 * upload flags, nested inside a UI model of one-shot errors, sheet flags, permission flags and
 * place predictions. The form's derived properties are recomputed on every read from media and
 * selectedLocation. An item's id is a random UUID made when the item is built without one, and
 * copy keeps it.
 */
package com.dorrino.na.feature.ugc.ui.screen.sharewithus.state

import android.net.Uri
import com.dorrino.na.core.common.model.ExternalLinksModel
import com.dorrino.na.core.domain.entity.location.SelectedPlace
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompletePrediction
import java.util.UUID

/** One picked photo or video and where its upload stands. */
data class MediaItem(
    val isVideo: Boolean,
    val uri: Uri,
    val id: String = UUID.randomUUID().toString(),
    val isUploading: Boolean = false,
    val isUploaded: Boolean = false,
    val hasFailed: Boolean = false,
)

/** What the share-with-us form holds: up to three photos or one video, the texts, the place. */
data class UGCFormData(
    val media: List<MediaItem> = emptyList(),
    val title: String = "",
    val description: String = "",
    val photographer: String = "",
    val email: String = "",
    val locationQuery: String = "",
    val selectedLocation: SelectedPlace? = null,
    val showDefaultStationLocation: Boolean = false,
) {
    /**
     * Nothing here keeps photos and videos apart, so a mixed list makes hasVideo and hasPhoto both
     * true, and a video anywhere in the list locks the selection.
     */
    val hasVideo: Boolean get() = media.any { it.isVideo }
    val hasPhoto: Boolean get() = media.any { !it.isVideo }
    /**
     * Built fresh from selectedLocation on each read, so it is null until a place is chosen and
     * always matches that place.
     */
    val location: LatLng? get() = selectedLocation?.let { LatLng(it.latitude, it.longitude) }
    val address: String? get() = selectedLocation?.address

    /** A video takes the whole selection. */
    fun isSelectionLocked(): Boolean = hasVideo
}

/** The share-with-us screen's state. */
data class UGCUiModel(
    val formData: UGCFormData = UGCFormData(),
    val fileTypeError: Int? = null,
    val uploadError: Boolean = false,
    val mediaInlineError: String? = null,
    val showMediaInlineError: Boolean = false,
    val isUploadingMedia: Boolean = false,
    val uploadSuccess: Boolean = false,
    val submitSuccess: Boolean = false,
    val submitError: Boolean = false,
    val showExitConfirmation: Boolean = false,
    val retryPermission: Boolean = false,
    val showPermissionDeniedSheet: Boolean = false,
    val showLocationSettingsRequest: Boolean? = null,
    val showLocationPermissionSheet: Boolean = false,
    val hasLocationPermission: Boolean = false,
    val placePredictions: List<AutocompletePrediction> = emptyList(),
    val ugcPrivacyLink: String? = null,
    val externalLinks: ExternalLinksModel = ExternalLinksModel(),
)
