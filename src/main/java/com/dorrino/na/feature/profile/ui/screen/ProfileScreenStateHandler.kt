/*
 * Builds the profile screen by reading the preferences, profile, account and location-permission
 * state, deriving what the layout needs, and passing it to one ProfileScreenLayout call. The
 * profile and account flows are unwrapped only when they are in their Success state. Otherwise the
 * screen falls back to null links, logged out, no avatar editing and no expired session. Every
 * user action goes through one ProfileContentIntents object, whose lambdas call view models,
 * navigation callbacks or a ProfileIntentHandler. Link, email, password-change and preference
 * messages all appear in one shared SnackbarHostState, and the loading and event work runs in
 * keyed LaunchedEffect blocks.
 */
package com.dorrino.na.feature.profile.ui.screen

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.common.util.controller.rememberLocationPermissionController
import com.dorrino.na.core.ui.util.SetLightStatusBar
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.permissions.PermissionsViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.feature.profile.ui.screen.component.dialog.AccountDialogType
import com.dorrino.na.feature.profile.ui.screen.password.ChangePasswordViewModel
import com.dorrino.na.feature.profile.ui.screen.state.ProfileContentIntents
import com.dorrino.na.feature.profile.ui.screen.state.ProfileContentState
import com.dorrino.na.feature.profile.ui.screen.state.account.AccountUiModel
import com.dorrino.na.feature.profile.ui.screen.state.profile.ProfileUiModel
import com.wnep.localtv.R
import kotlinx.coroutines.launch

/**
 * The opt-in is required because rememberModalBottomSheetState is an experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreenStateHandler(
    onNavigateToArticle: (articleId: String?, isNativeAd: Boolean) -> Unit,
    onNavigateToBookmarks: () -> Unit,
    onNavigateToPersonalizeExperience: () -> Unit,
    onNavigateToNotifications: () -> Unit,
    onNavigateToShareWithUs: () -> Unit,
    accountViewModel: AccountViewModel = hiltViewModel(),
    changePasswordViewModel: ChangePasswordViewModel = hiltViewModel(),
    profileViewModel: ProfileViewModel = hiltViewModel(),
    preferencesViewModel: PreferencesViewModel,
    permissionsViewModel: PermissionsViewModel,
    onDesignSystem: () -> Unit,
    analyticsViewModel: AnalyticsViewModel,
    onProfileContentReady: () -> Unit
) {
    SetLightStatusBar(true)

    val context = LocalContext.current

    // Strings ........................................
    val toastErrorInvalidUrl = stringResource(R.string.error_invalid_url)
    // Both strings are resolved here during composition because stringResource is composable and
    // cannot be called from the click lambdas or the coroutines below.
    val toastErrorInvalidEmail = stringResource(R.string.error_invalid_email)

    val scope = rememberCoroutineScope()
    // The host state is remembered so every snackbar, whatever its source, goes through the same
    // instance across recompositions.
    val snackbarHostState = remember { SnackbarHostState() }

    // Preferences ................................................................................................
    val preferencesUiModel by preferencesViewModel.uiState.collectAsState()
    // If bookmarks are selected and there are five of them, only the first two are shown. If the
    // flag is off or the list is empty, no bookmarks are shown.
    val selectedBookmarks =
        if (preferencesUiModel.isBookmarkSelected && preferencesUiModel.bookmarks.isNotEmpty()) {
            preferencesUiModel.bookmarks.take(2)
        } else {
            emptyList()
        }
    val loading = preferencesUiModel.isLoading
    val templateTypes = preferencesUiModel.templateTypes

    // Profile ..............................................................................................
    val profileUiStateFlow by profileViewModel.uiState.collectAsState()
    // Loading and error states yield null here. A Success must carry a ProfileUiModel, because the
    // unsafe cast throws on any other non-null type.
    val profileUiModel = (profileUiStateFlow as? UiState.Success<*>)?.data as ProfileUiModel?

    val externalLinks = profileUiModel?.externalLinks
    val isLoggedIn = profileUiModel?.isLoggedIn ?: false

    // Account ......................................................................................................
    val accountUiStateFlow by accountViewModel.uiState.collectAsState()
    // This uses the same unwrapping as the profile state, so a non-Success account state means no
    // avatar editing and no expired session.
    val accountUiModel = (accountUiStateFlow as? UiState.Success<*>)?.data as AccountUiModel?
    val showEditAvatar = accountUiModel?.editProfileAvatar ?: false
    val sessionExpired = accountUiModel?.sessionExpired ?: false

    // Modal bottom sheet ............................................................................................
    val currentOnUrlSelectedType = remember { mutableStateOf<AccountDialogType?>(null) }
    // The flag uses rememberSaveable so an open bottom sheet is still open after recreation.
    val showModalBottomSheet = rememberSaveable { mutableStateOf(false) }
    val modalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Content is ready once preferences and profile have both loaded
    val isProfileContentReady =
        !preferencesUiModel.isLoading && profileUiStateFlow is UiState.Success<*>

    // Permissions ..................................................................................................
    val locationPermissionController = rememberLocationPermissionController(
        analyticsViewModel::onLocationPermissionRequested,
        analyticsViewModel::onLocationPermissionResult
    )
    val permissionFlow by locationPermissionController.state.collectAsStateWithLifecycle()

    // This is keyed on readiness, so the callback and the screen-view event fire each time
    // readiness becomes true. A drop back to false followed by a new load fires them again.
    LaunchedEffect(isProfileContentReady) {
        if (isProfileContentReady) {
            onProfileContentReady()
            analyticsViewModel.trackProfileScreenView()
        }
    }

    // Each new permission state relaunches this effect and forwards the value with the current
    // context.
    LaunchedEffect(permissionFlow) {
        permissionsViewModel.onPermissionFlow(context, permissionFlow)
    }

    // Internal handlers/helpers ..............................................................................
    val intentHandler = remember { ProfileIntentHandler(context) }
    val lifecycleOwner = LocalLifecycleOwner.current

    // This is rebuilt on every recomposition from the current dialog, bookmark, login and avatar
    // values.
    val profileContentState = ProfileContentState(
        dialogType = currentOnUrlSelectedType.value,
        selectedBookmarks = selectedBookmarks,
        isLoggedIn = isLoggedIn,
        showEditAvatar = showEditAvatar
    )

    // The arguments are positional, so their order must match the ProfileContentIntents
    // constructor. Swapping two lambdas of the same type would compile but wire the wrong actions.
    val actions = ProfileContentIntents(
        { accountViewModel.onAvatarClick(context, showEditAvatar) },
        { item ->
            analyticsViewModel.trackProfileItemClick(item)
            profileViewModel.onProfileItemClick(item)
        },
        onNavigateToNotifications,
        onNavigateToPersonalizeExperience,
        { showModalBottomSheet.value = true },
        {
            // If the profile has not loaded, externalLinks is null and null is passed to openUrl.
            // A false result shows the invalid-URL message.
            if (!intentHandler.openUrl(externalLinks?.termsOfUse)) {
                scope.launch { snackbarHostState.showSnackbar(toastErrorInvalidUrl) }
            }
        },
        {
            if (!intentHandler.openUrl(externalLinks?.privacyPolicy)) {
                scope.launch { snackbarHostState.showSnackbar(toastErrorInvalidUrl) }
            }
        },
        {
            if (!intentHandler.sendEmail(externalLinks?.contactEmail)) {
                scope.launch { snackbarHostState.showSnackbar(toastErrorInvalidEmail) }
            }
        },
        {
            if (!intentHandler.openUrl(externalLinks?.faq)) {
                scope.launch { snackbarHostState.showSnackbar(toastErrorInvalidUrl) }
            }
        },
        {
            if (!intentHandler.openUrl(externalLinks?.aboutUs)) {
                scope.launch { snackbarHostState.showSnackbar(toastErrorInvalidUrl) }
            }
        },
        { currentOnUrlSelectedType.value = AccountDialogType.LOGOUT },
        { currentOnUrlSelectedType.value = AccountDialogType.DELETE_ACCOUNT },
        { currentOnUrlSelectedType.value = null },
        {
            // Confirming runs the action of whichever dialog is open. With no dialog open it does
            // nothing.
            when (currentOnUrlSelectedType.value) {
                AccountDialogType.LOGOUT -> accountViewModel.logout(context)
                AccountDialogType.DELETE_ACCOUNT -> accountViewModel.deleteAccount(context)
                null -> Unit
            }
            // The dialog is cleared after the action is dispatched, so it closes whatever the
            // outcome.
            currentOnUrlSelectedType.value = null
        },
        onNavigateToBookmarks,
        { articleId, isNativeAd -> onNavigateToArticle(articleId, isNativeAd) },
        onNavigateToShareWithUs
    )

    // The Unit key runs these loads once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        preferencesViewModel.loadBookmarks()
        profileViewModel.loadProfile(context)
    }

    LaunchedEffect(showEditAvatar) {
        // This runs on first composition and again whenever showEditAvatar changes.
        preferencesViewModel.loadPreferences()
    }

    LaunchedEffect(lifecycleOwner) {
        // repeatOnLifecycle reruns the block on every return to RESUMED, so the snackbar events
        // are cleared on each resume until the lifecycle is destroyed.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            accountViewModel.clearSnackBarEvents()
        }
    }

    LaunchedEffect(Unit) {
        // collect suspends for as long as the screen is composed. Each message gets its own launch
        // so collection is not blocked while showSnackbar waits for dismissal.
        preferencesViewModel.snackbarEvents.collect { message ->
            scope.launch { snackbarHostState.showSnackbar(message) }
        }
    }

    // The message lambda closes the sheet, resets the password-change state and then shows the
    // message, so the sheet is dismissed before the snackbar appears.
    ProfileScreenLayout(
        profileContentState,
        snackbarHostState,
        showModalBottomSheet.value,
        { message: String ->
            showModalBottomSheet.value = false
            changePasswordViewModel.clearState()
            scope.launch { snackbarHostState.showSnackbar(message) }
        },
        changePasswordViewModel,
        modalBottomSheetState,
        actions,
        onDesignSystem,
        loading,
        templateTypes,
        sessionExpired
    )
}
