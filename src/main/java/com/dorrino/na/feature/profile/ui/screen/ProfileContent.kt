/*
 * Renders the profile screen as a lazy list. The rows are an interests preview, a location
 * section, an optional share-with-us row, the account card and the build text. Location permission
 * is kept in local state, counting as granted when either fine or coarse location is allowed. That
 * state is refreshed in three places: on each resume, and when a permission request is granted or
 * denied. The share-with-us row depends on a LaunchDarkly flag. BookmarkEmptyContent is a separate
 * centred message for an empty bookmark list.
 */
package com.dorrino.na.feature.profile.ui.screen

import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.ui.components.launchdarkly.rememberLDManager
import com.dorrino.na.core.ui.permissions.rememberLocationPermissionRequest
import com.dorrino.na.feature.profile.ui.screen.state.ProfileContentIntents
import com.dorrino.na.feature.profile.ui.screen.state.ProfileContentState
import com.wnep.localtv.R

@Composable
fun ProfileContent(
    state: ProfileContentState,
    intents: ProfileContentIntents,
    onDesignSystem: () -> Unit,
    appVersion: String,
    appBuild: String
) {
    // Only the first two items are previewed; for example, five items give two and one item gives
    // one.
    val previewItems = state.items.take(2)
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered with no keys, so this check runs once when the composable enters composition.
    // After that, only the resume observer and the request callbacks change it.
    val hasLocationPermission = remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        )
    }

    // The resume check picks up permission changes made outside the app, such as in system
    // settings. The observer is registered again if the lifecycle owner or context changes, and
    // removed on dispose.
    DisposableEffect(lifecycleOwner, context) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                val granted = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                hasLocationPermission.value = granted
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The row stays hidden unless the flag resolves to true; false is passed as the fallback.
    val shareWithUsEnabled = rememberLDManager().getBoolean("surge-shareWithUs-boolean-enable", false)
    // Keyed remembers keep each callback the same object across recompositions until intents
    // changes. Each callback updates local state right away, then forwards the result.
    val onPermissionGranted: () -> Unit = remember(hasLocationPermission, intents) {
        {
            hasLocationPermission.value = true
            intents.onLocationPermissionResult(true)
        }
    }
    val onPermissionDenied: () -> Unit = remember(hasLocationPermission, intents) {
        {
            hasLocationPermission.value = false
            intents.onLocationPermissionResult(false)
        }
    }
    val requestLocationPermission = rememberLocationPermissionRequest(onPermissionGranted, onPermissionDenied)
    // Both the state flag and the permission must hold. For example, a true flag with a revoked
    // permission gives false.
    val locationEnabled = state.isLocationEnabled && hasLocationPermission.value

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        item {
            ProfileTagsSection(
                items = previewItems,
                onManageInterestsClick = intents.onManageInterestsClick,
                intents = intents,
            )
        }
        item {
            ProfileLocationSection(
                locationEnabled = locationEnabled,
                hasLocationPermission = hasLocationPermission.value,
                onEnableLocationClick = requestLocationPermission,
                intents = intents,
            )
        }
        // When the flag is off, the item is left out of the list rather than rendered empty.
        if (shareWithUsEnabled) {
            item {
                ProfileShareWithUsSection(
                    onShareWithUsClick = intents.onShareWithUsClick,
                )
            }
        }
        item {
            ProfileAccountCard(
                state = state,
                onLogoutClick = intents.onLogoutClick,
                intents = intents,
            )
        }
        // Only the build string is shown; appVersion is not displayed.
        item {
            Text(text = appBuild)
        }
    }

}

/**
 * Shows a centred title and subtitle filling the available space.
 */
@Composable
fun BookmarkEmptyContent() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(AppSpacing.screenPadding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.bookmark_empty_title),
            color = AppColors.textPrimary,
            textAlign = TextAlign.Center,
            style = AppTypography.title
        )
        // Separates the title from the subtitle by the design system's item spacing.
        Spacer(modifier = Modifier.height(AppSpacing.itemSpacing))
        Text(
            text = stringResource(R.string.bookmark_empty_subtitle),
            color = AppColors.textSecondary,
            textAlign = TextAlign.Center,
            style = AppTypography.body
        )
    }
}
