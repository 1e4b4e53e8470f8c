/*
 * Shows a bottom sheet that lets the user pick a discovered home device and cast a video to it.
 * CustomCastingPrompt reads the device list from CustomCastingPromptViewModel.homeDevices as
 * Compose state and passes it to CustomCastingPromptContent. CustomCastingPromptContent lays out a
 * close button, a thumbnail, header text and a scrollable list with one CastingDeviceRow per
 * device. A tap on a row goes back up through onDeviceClick to viewModel.castTo and then to
 * onCast, and the close button or dismissing the sheet calls onDismiss.
 */
package com.dorrino.na.core.ui.components.vizbee

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.ui.model.StationLogo
import com.dorrino.na.core.ui.viewmodel.vizbee.CustomCastingPromptViewModel
import com.wnep.localtv.R
import tv.vizbee.homeos.discovery.HomeDevice
import tv.vizbee.homeos.discovery.HomeDeviceType

/**
 * Hosts the prompt in a ModalBottomSheet with no drag handle. It passes the video's thumbnailUrl
 * through as the title parameter of CustomCastingPromptContent, which treats that value as an
 * image URL.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomCastingPrompt(
    videoInfo: VideoModel,
    onDismiss: () -> Unit,
    onCast: () -> Unit,
    viewModel: CustomCastingPromptViewModel = hiltViewModel()
) {

    // LocalActivity.current can be null, and the cast keeps it nullable, so castTo receives null
    // when this composable is not hosted inside an Activity.
    val activity = LocalActivity.current as Activity?
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { true }
    )

    // collectAsState subscribes to the view model's device flow. Each new emission recomposes the
    // sheet with the updated list.
    val devices = viewModel.homeDevices.collectAsState()

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = AppColors.sheetBackground,
        dragHandle = null,
        content = {
            videoInfo?.let {
                CustomCastingPromptContent(
                    title = it.thumbnailUrl.orEmpty(),
                    devices = devices.value,
                    onCancel = onDismiss,
                    onDeviceClick = {
                        viewModel.castTo(activity, it, videoInfo)
                        onCast()
                    }
                )
            }

        }
    )
}

/**
 * Lays out the sheet body from top to bottom: close button, thumbnail with a logo fallback, header
 * and subheading, then the device list. Nothing is drawn when devices is empty.
 */
@Composable
fun CustomCastingPromptContent(
    title: String,
    devices: List<HomeDevice>,
    onDeviceClick: (HomeDevice) -> Unit,
    onCancel: () -> Unit
) {

    val appName = stringResource(id = R.string.app_name)

    // Records whether the thumbnail load failed. It starts false, AsyncImage's onError sets it to
    // true, and onSuccess sets it back to false.
    val isFallbackImage = remember { mutableStateOf(false) }
    // Resolves a drawable id from StationLogo and turns it into a painter only when the id is
    // non-null. When it is null, the fallback box shows only its plain background.
    val stationLogo = StationLogo.logoResIdFor("523")?.let { painterResource(id = it) }

    // With no devices there is nothing to choose, so the content renders nothing and the sheet
    // stays empty.
    if (devices.isEmpty()) return

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = AppColors.sheetBackground,
                shape = RectangleShape
            )
            .padding(
                start = AppSpacing.sheetPadding,
                top = AppSpacing.sheetPadding,
                end = AppSpacing.sheetPadding,
                bottom = AppSpacing.sectionSpacing
            ),
    ) {

        //Header
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Cancel button aligned to the top end
            IconButton(
                onClick = onCancel,
                modifier = Modifier.align(Alignment.TopEnd)
            ) {
                Image(painter = painterResource(R.drawable.ic_close), contentDescription = "Close")
            }

        }

        //Image
        Spacer(modifier = Modifier.height(AppSpacing.sheetPadding))
        // The fixed-size bordered box holds both the loaded image and the fallback overlay. The
        // overlay is declared second, so it draws on top of the image.
        Box(
            modifier = Modifier
                .size(AppSpacing.thumbnailSize)
                .border(
                    width = AppSpacing.borderWidth,
                    color = AppColors.outline,
                    shape = RoundedCornerShape(AppSpacing.itemSpacing)
                )
        ) {
            // An empty title means there is no URL, so no image load is attempted and the fallback
            // below is shown right away.
            if (title.isNotEmpty()) {
                AsyncImage(
                    model = title,
                    contentDescription = "Video Thumbnail",
                    modifier = Modifier.fillMaxSize(),
                    onSuccess = { isFallbackImage.value = false },
                    onError = { isFallbackImage.value = true }
                )
            }

            // Station logo drawn over the thumbnail when it is missing or failed to load
            if (isFallbackImage.value || title.isEmpty()) {

                Box(
                    modifier = Modifier.fillMaxSize()
                        .background(
                            color = AppColors.placeholderBackground,
                            shape = RectangleShape
                        )
                ) {
                    stationLogo?.let {
                        Image(
                            painter = it,
                            contentDescription = null,
                            modifier = Modifier
                                .width(AppSpacing.logoWidth)
                                .height(AppSpacing.logoHeight)
                                .align(Alignment.Center),
                            contentScale = ContentScale.Fit,
                            alpha = 0.2f, // 20% opacity
                            colorFilter = ColorFilter.tint(AppColors.outline)
                        )
                    }

                }

            }
        }

        //Text etc
        Spacer(modifier = Modifier.height(AppSpacing.sectionSpacing))

        // Formats the header string with the app's own name.
        Text(
            text = stringResource(id = R.string.customCastingPromptHeader,appName),
            modifier = Modifier.fillMaxWidth(),
            style = AppTypography.headline.copy(color = AppColors.textPrimary),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(AppSpacing.spacingSmall))

        Text(
            text = stringResource(id = R.string.customCastingPromptSubheading),
            modifier = Modifier.fillMaxWidth(),
            style = AppTypography.body.copy(color = AppColors.textPrimary),
            textAlign = TextAlign.Center
        )

        // heightIn caps the list at listMaxHeight. Longer device lists scroll inside the
        // LazyColumn instead of making the sheet taller.
        Spacer(modifier = Modifier.height(AppSpacing.listTopSpacing))
        //LazyColumn
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = AppSpacing.listMaxHeight),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing)
        ) {
            // Adds one row per device. Each row's click forwards that specific HomeDevice to
            // onDeviceClick.
            items(devices) { device ->
                CastingDeviceRow(
                    device = device,
                    onClick = { onDeviceClick(device) }
                )
            }
        }

    }
}

/**
 * Draws one tappable device entry: a type-specific icon followed by the device's friendlyName.
 */
@Composable
fun CastingDeviceRow(
    device: HomeDevice,
    onClick: () -> Unit
) {
    // Modifier order matters here. background paints the rounded card first, and clickable is
    // applied after padding, so taps register on the inner padded area.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = AppColors.cardBackground,
                shape = RoundedCornerShape(AppSpacing.spacingSmall)
            )
            .padding(AppSpacing.spacingSmall)
            .clickable(onClick = onClick)
    ) {
        // This when is used as an expression, so it must cover every HomeDeviceType value for the
        // code to compile. VIZIO and VIZIO_SMARTCAST share one icon, and UNKNOWN falls back to a
        // generic TV icon.
        val iconRes = when (device.deviceType) {
            HomeDeviceType.CHROMECAST -> R.drawable.vzb_ic_googlecast_active
            HomeDeviceType.ROKU -> R.drawable.vzb_ic_roku_active
            HomeDeviceType.FIRE_TV -> R.drawable.vzb_ic_firetv_active
            HomeDeviceType.SAMSUNG_TIZEN -> R.drawable.vzb_ic_samsung_active
            HomeDeviceType.LG_WEB_OS -> R.drawable.vzb_ic_lg_active
            HomeDeviceType.VIZIO, HomeDeviceType.VIZIO_SMARTCAST -> R.drawable.vzb_ic_vizio_active
            HomeDeviceType.XBOX_ONE -> R.drawable.vzb_ic_xbox_one_active
            HomeDeviceType.UNKNOWN -> R.drawable.ic_tv // Default fallback icon
        }
            // contentDescription is null because the friendlyName text next to the icon already
            // identifies the device.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(AppSpacing.deviceIconSize)
            )


        Spacer(modifier = Modifier.width(AppSpacing.itemSpacing))

        Text(
            text = device.friendlyName,
            style = AppTypography.body.copy(color = AppColors.textPrimary)
        )
    }
}
