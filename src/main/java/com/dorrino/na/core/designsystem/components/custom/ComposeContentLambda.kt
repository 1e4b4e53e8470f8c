/*
 * Draws upload thumbnails and re-invokes composables through one restart object.
 * ComposeContentLambda stores the arguments of one of three composable calls in shared slots,
 * tagged by an integer kind. When Compose calls invoke with a Composer, it casts the slots back
 * and repeats that call with the saved changed and default flags. UploadItem renders a fixed-size
 * thumbnail whose content depends on the UploadMediaItem subtype: a spinner while uploading, an
 * image with a remove button on success, and an image under a tappable retry overlay on failure.
 */
package com.dorrino.na.core.designsystem.components.custom

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import coil.compose.AsyncImage
import com.dorrino.na.core.designsystem.components.dialogs.LocationPermissionDisabledDialog
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppGradients
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.components.UploadMediaItem
import com.wnep.localtv.R
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

/**
 * Restart lambda shared by several composables; [kind] selects which one is re-invoked
 * (0 = [SettingRow], 1 = [LocationPermissionDisabledDialog], otherwise [UploadItem]).
 */
class ComposeContentLambda : Function2<Composer, Int, Unit> {
    /**
     * Each constructor sets kind together with the slot layout that invoke expects; a kind paired
     * with other slot contents would make the casts in invoke throw ClassCastException.
     */
    @JvmField val kind: Int
    /**
     * primary, secondary and tertiary are untyped slots whose meaning changes per kind. In the
     * dialog case, for example, primary holds the message, secondary the SheetState and tertiary
     * the settings callback.
     */
    @JvmField val secondary: Any?
    @JvmField val callback: Function0<Unit>
    @JvmField val tertiary: Any?
    @JvmField val primary: Any?
    @JvmField val changed: Int
    /**
     * changed and default come from the original call and are replayed as they are, except that
     * invoke sets the lowest bit of changed.
     */
    @JvmField val default: Int

    constructor(
        sheetState: SheetState,
        onDismiss: Function0<Unit>,
        onOpenSettings: Function0<Unit>,
        message: String,
        changed: Int,
        default: Int,
    ) {
        this.kind = 1
        this.secondary = sheetState
        this.callback = onDismiss
        this.tertiary = onOpenSettings
        this.primary = message
        this.changed = changed
        this.default = default
    }

    constructor(
        item: UploadMediaItem,
        onRemove: Function0<Unit>,
        onRetry: Function0<Unit>,
        modifier: Modifier,
        changed: Int,
        default: Int,
    ) {
        // Upload case: primary is the item, secondary the retry callback and tertiary the
        // Modifier, while the remove callback takes the callback slot.
        this.kind = 2
        this.primary = item
        this.callback = onRemove
        this.secondary = onRetry
        this.tertiary = modifier
        this.changed = changed
        this.default = default
    }

    constructor(
        title: String?,
        subtitle: String?,
        onClick: Function0<Unit>,
        trailing: Function2<Composer, Int, Unit>?,
        changed: Int,
        default: Int,
    ) {
        // Settings-row case: title, subtitle and trailing may each be null, which matches the
        // nullable casts in invoke.
        this.kind = 0
        this.primary = title
        this.secondary = subtitle
        this.callback = onClick
        this.tertiary = trailing
        this.changed = changed
        this.default = default
    }

    /**
     * The incoming changedFlags is not read; every branch passes the stored changed value with bit
     * 0 set, run through updateChangedFlags, plus the stored default mask.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Any kind other than 0 or 1 falls to the upload branch, so kind 2 and any unexpected
        // value both call UploadItem.
        when (kind) {
            0 -> SettingRow(
                primary as String?,
                secondary as String?,
                callback,
                tertiary as Function2<Composer, Int, Unit>?,
                composer,
                updateChangedFlags(changed or 1),
                default,
            )
            1 -> LocationPermissionDisabledDialog(
                secondary as SheetState,
                callback,
                tertiary as Function0<Unit>,
                primary as String,
                composer,
                updateChangedFlags(changed or 1),
                default,
            )
            else -> UploadItem(
                primary as UploadMediaItem,
                callback,
                secondary as Function0<Unit>,
                tertiary as Modifier,
                composer,
                updateChangedFlags(changed or 1),
                default,
            )
        }
    }
}

@Composable
fun UploadItem(
    item: UploadMediaItem,
    onRemove: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // One shape is shared by the thumbnail image, its border, the uploading background and the
    // retry overlay, so their rounded corners line up.
    val shape = RoundedCornerShape(AppSpacing.thumbnailCornerRadius)
    // The outer Box fixes the thumbnail size. Children either match it via matchParentSize or take
    // their own smaller size and are centered.
    Box(
        modifier = modifier.size(AppSpacing.thumbnailSize),
        contentAlignment = Alignment.Center,
    ) {
        // Each UploadMediaItem subtype picks its own stack of layers inside the same sized,
        // centered container.
        when (item) {
            is UploadMediaItem.Uploading -> {
                // The uploading state shows no image, only the gradient background clipped to the
                // shape with a spinner in the middle.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clip(shape)
                        .border(AppSpacing.thumbnailBorderWidth, AppColors.thumbnailBorder, shape)
                        .background(AppGradients.uploadingBackground, shape),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(AppSpacing.uploadIconSize),
                        color = AppColors.progressIndicator,
                        strokeWidth = AppSpacing.progressStrokeWidth,
                    )
                }
            }
            is UploadMediaItem.Success -> {
                // The success image fills the container under the remove button that follows,
                // which draws on top of it.
                AsyncImage(
                    model = null,
                    contentDescription = null,
                    modifier = Modifier
                        .matchParentSize()
                        .clip(shape)
                        .border(AppSpacing.thumbnailBorderWidth, AppColors.thumbnailBorder, shape),
                )
                val removeLabel = stringResource(R.string.ugc_upload_remove)
                // background is given CircleShape before clip, so the circle is painted in its own
                // right. clickable comes before padding, so the tap area is the full
                // removeButtonSize and only the icon is inset.
                Box(
                    modifier = Modifier
                        .size(AppSpacing.removeButtonSize)
                        .background(AppColors.removeButtonBackground, CircleShape)
                        .clip(CircleShape)
                        .clickable(onClickLabel = removeLabel, onClick = { onRemove() })
                        .padding(AppSpacing.removeButtonPadding),
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon repeats the remove text as its contentDescription, while
                    // removeLabel serves as the click label for accessibility actions.
                    Icon(
                        imageVector = Icons.Outlined.Delete,
                        contentDescription = stringResource(R.string.ugc_upload_remove),
                        modifier = Modifier.size(AppSpacing.uploadIconSize),
                        tint = AppColors.removeIcon,
                    )
                }
            }
            is UploadMediaItem.Failure -> {
                // retryLabel is read once and reused for the click label, the overlay semantics
                // and the icon description.
                val retryLabel = stringResource(R.string.ugc_upload_retry)
                // The image is drawn first, so the overlay Box that follows paints on top of it
                // and takes the taps.
                AsyncImage(
                    model = null,
                    contentDescription = null,
                    modifier = Modifier
                        .matchParentSize()
                        .clip(shape)
                        .border(AppSpacing.thumbnailBorderWidth, AppColors.thumbnailBorder, shape),
                )
                // Tappable translucent overlay that retries the failed upload
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clip(shape)
                        .background(AppColors.retryTint.copy(alpha = 0.25f), RectangleShape)
                        .clickable(onClickLabel = retryLabel, onClick = { onRetry() })
                        .semantics { contentDescription = retryLabel },
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon uses retryTint at full opacity, while the overlay behind it uses
                    // the same color at 25 percent alpha, so the icon stands out against the
                    // dimmed image.
                    Icon(
                        imageVector = Icons.Filled.Refresh,
                        contentDescription = retryLabel,
                        modifier = Modifier.size(AppSpacing.uploadIconSize),
                        tint = AppColors.retryTint,
                    )
                }
            }
        }
    }
}
