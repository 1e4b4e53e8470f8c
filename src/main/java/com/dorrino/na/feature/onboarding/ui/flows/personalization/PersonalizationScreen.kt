/*
 * Builds the onboarding personalization screen: it resolves on-screen copy through the copy
 * resolver, using string resources as defaults, and reads feature flags from the LaunchDarkly
 * manager. It also holds several sheet-visibility states and hands all of it to
 * PersonalizationScreenContent inside a Scaffold. Topics, selected ids and the loading flag come
 * from the preferences view model's UI state flow, and the picked topics are kept as derived
 * state. Two effects run once when the screen enters composition. A separate top-level function
 * reports the user's answer to the notification prompt to product analytics.
 */
package com.dorrino.na.feature.onboarding.ui.flows.personalization

import android.app.Application
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.collectAsState
import com.dorrino.na.core.analytics.di.AnalyticsEntryPoint
import com.dorrino.na.core.domain.util.ScreenName
import com.dorrino.na.core.domain.util.analyticsScreenName
import com.dorrino.na.core.ui.components.launchdarkly.rememberLDManager
import com.dorrino.na.core.ui.copy.LocalCopyResolver
import com.dorrino.na.core.ui.copy.OnboardingCopy
import com.dorrino.na.core.ui.di.rememberOnboardingManager
import com.dorrino.na.core.ui.util.SetLightStatusBar
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.core.ui.viewmodel.welcome.WelcomeViewModel
import com.wnep.localtv.R
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.Contexts

/**
 * Holds no UI of its own beyond the Scaffold. Each value computed here is passed down, so
 * PersonalizationScreenContent does the rendering and the callbacks lead back to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PersonalizationScreen(
    preferencesViewModel: PreferencesViewModel = hiltViewModel<PreferencesViewModel>(),
    welcomeViewModel: WelcomeViewModel = hiltViewModel<WelcomeViewModel>(),
    isModalSheetMode: Boolean,
    onContinue: () -> Unit,
    onTopicSelected: (topic: String, isChecked: Boolean) -> Unit,
    onSheetAction: (Int) -> Unit,
    analyticsViewModel: AnalyticsViewModel = hiltViewModel<AnalyticsViewModel>(),
) {

    SetLightStatusBar(true)

    // Error strings are read from resources during composition so the content can show them
    // without a Context. They go out under other parameter names, for example
    // unknownHostErrorMessage as noInternetErrorType.
    val unknownHostErrorMessage = stringResource(R.string.unable_to_resolve_host)
    val reportGenericErrorMessage = stringResource(R.string.something_went_wrong)
    val unknownIOExceptionMessage = stringResource(R.string.unable_to_load_page)
    val invalidResponseMessage = stringResource(R.string.unexpected_response_message)
    val networkConnectionMessage = stringResource(R.string.check_internet_connection)

    val resolver = LocalCopyResolver.current
    val key = OnboardingCopy.WELCOME_BOTTOMSHEET_BODY
    val continueDefault = stringResource(R.string.continue_label)
    // The resource string is given to resolve as the default value for the copy key.
    val continueCopy: String = resolver.resolve("onboarding.personalization.continue.text", continueDefault)
    val skipDefault = stringResource(R.string.skip_label)
    val skipCopy: String = resolver.resolve("onboarding.personalization.skip.text", skipDefault)
    val ldManager = rememberLDManager()
    // Sign-up, sign-in and animation flags default to true and the redesign flag defaults to
    // false. The redesign flag is what reaches the content as isModalSheetMode.
    val showCreateAccount = ldManager.getBoolean(key = "show_onboarding_signup_button", defaultValue = true)
    val showSignIn = ldManager.getBoolean(key = "show_onboarding_signin_button", defaultValue = true)
    val showAnimation = ldManager.getBoolean(key = "show_onboarding_animation", defaultValue = true)
    val redesignEnabled =
        ldManager.getBoolean(key = "growth-welcome-redesign-boolean-enabled", defaultValue = false)
    // Set only on first composition, because remember has no key. With showAnimation true it
    // starts as false, and later flag changes do not update it.
    var skipAnimation = remember { mutableStateOf(!showAnimation) }

    // The five bottom-sheet strings are resolved the same way, each with its resource string as
    // the default, and are passed as the sheet title, body and three button labels.
    val bottomSheetTitleText =
        resolver.resolve("onboarding.welcome.new.bottomsheet.title", stringResource(R.string.onboarding_bottom_sheet_title))
    val bottomSheetBodyText =
        resolver.resolve("onboarding.welcome.new.bottomsheet.body", stringResource(R.string.onboarding_bottom_sheet_description))
    val sheetPrimaryText =
        resolver.resolve("onboarding.welcome.new.bottomsheet.button.a", stringResource(R.string.onboarding_bottom_sheet_sign_in))
    val sheetCreateText =
        resolver.resolve("onboarding.welcome.new.bottomsheet.button.b", stringResource(R.string.onboarding_bottom_sheet_create_account))
    val sheetGuestText =
        resolver.resolve("onboarding.welcome.new.bottomsheet.button.c", stringResource(R.string.onboarding_bottom_sheet_continue_as_guest))

    val context = LocalContext.current
    val onboardingManager = rememberOnboardingManager()
    // A composable is not an injection target, so product analytics is taken from the Hilt
    // AnalyticsEntryPoint on the application.
    val analytics = EntryPoints.get(
        Contexts.getApplication((context.applicationContext as Application).applicationContext),
        AnalyticsEntryPoint::class.java,
    ).productAnalytics()

    val screenScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }

    // These states start false and are passed down as MutableState objects, so the content can
    // open and close sheets by writing to them. Because they use remember rather than
    // rememberSaveable, they reset when the activity is recreated.
    val isDialogShown = remember { mutableStateOf(false) }
    val showSnack = remember { mutableStateOf(false) }
    val showFinishedSheet by rememberSaveable { mutableStateOf(isModalSheetMode) }
    rememberModalBottomSheetState()
    val modalSheetExpanded = remember { mutableStateOf(false) }

    // collectAsState recomposes the screen on every emission. The loading flag, topic list and
    // selected ids below are read from the latest value.
    val preferencesUiState = preferencesViewModel.uiStateFlow.collectAsState()
    val isSavingPreferences = preferencesUiState.value.isLoading
    val errorText = preferencesUiState.value.items
    val preferencesError = preferencesUiState.value.selectedItems
    // Keyed on both lists so the derived state is rebuilt when either changes; it holds the picked
    // topics, in the order the topics come.
    val preferenceActionSummary = remember(errorText, preferencesError) {
        // For example, topic ids 1, 2, 3 with selected ids {3, 1} yield the topics with ids 1 and
        // 3, in that order.
        derivedStateOf { errorText.filter { it.id in preferencesError } }
    }

    val listState = androidx.compose.foundation.lazy.rememberLazyListState()

    // Back presses are intercepted while this screen is shown.
    BackHandler(true) {}

    // Keyed on Unit, so it runs once each time the screen enters composition, not on
    // recompositions.
    LaunchedEffect(Unit) {
        onboardingManager.onPersonalizationShown()
    }

    // The check is read before the flag is marked, and the setter is called only when the check
    // passes. This effect only records that state; it does not show a dialog itself.
    LaunchedEffect(Unit) {
        if (preferencesViewModel.shouldAskNotificationPermission()) {
            preferencesViewModel.setNotificationAskingDialogShown()
        }
    }

    // The Scaffold hosts the snackbar, and its inner padding is forwarded as innerPadding. The
    // content's boolean sheet action is turned into an Int for the caller, true as 1 and false as
    // 0.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        content = {
            PersonalizationScreenContent(analyticsViewModel = analyticsViewModel, preferencesViewModel = preferencesViewModel, copyResolver = resolver, isSignUpSheetEnabled = showCreateAccount, productAnalytics = analytics, onTopicSelected = onTopicSelected, onSheetAction = { onSheetAction(if (it) 1 else 0) }, showAlreadyAccountButton = showSignIn, isModalSheetMode = redesignEnabled, isLoading = isSavingPreferences, topics = errorText, noInternetErrorType = unknownHostErrorMessage, noInternetTitle = unknownIOExceptionMessage, noInternetBody = networkConnectionMessage, genericErrorTitle = reportGenericErrorMessage, genericErrorBody = invalidResponseMessage, welcomeViewModel = welcomeViewModel, selectedTopicIds = preferencesError, topicsListState = listState, primaryButtonText = continueCopy, secondaryButtonText = skipCopy, coroutineScope = screenScope, selectedTopicsState = preferenceActionSummary, preferencesState = preferencesUiState, snackbarHostState = snackbarHostState, isUnsavedChangesSheetVisible = modalSheetExpanded, isPermissionSheetVisible = isDialogShown, isSignUpSheetVisible = showSnack, isSkipSheetVisible = skipAnimation, sheetTitle = bottomSheetTitleText, sheetBody = bottomSheetBodyText, sheetPrimaryLabel = sheetPrimaryText, sheetSecondaryLabel = sheetCreateText, sheetTertiaryLabel = sheetGuestText, innerPadding = it)
        },
    )
}

/**
 * Maps the boolean to "granted" or "denied" and sends one "Prompt Responded" event tagged with the
 * welcome screen name. The module and previous-screen fields are sent as null values.
 */
fun notifyNotificationDecision(analyticsViewModel: AnalyticsViewModel, granted: Boolean) {
    val responseLabel = if (granted) "granted" else "denied"
    analyticsViewModel.productAnalytics.trackEvent(
        "Prompt Responded",
        mapOf(
            "screen_name" to analyticsScreenName(ScreenName.WELCOME),
            "screen_type" to "SIGNUP",
            "module_name" to null,
            "previous_screen_name" to null,
            "prompt_name" to "Notification Prompt",
            "prompt_response" to responseLabel,
            "prompt_type" to "push",
        )
    )
}
