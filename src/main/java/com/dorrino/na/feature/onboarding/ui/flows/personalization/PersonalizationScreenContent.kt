/*
 * Draws the onboarding topic-picker screen and the chain of bottom sheets that follow it, driven
 * by the shown MutableState flags, which the caller owns. The body shows a progress dialog, the
 * topic list with an action footer, or an error screen. The sheets follow in a fixed order:
 * unsaved changes, then the notification-permission handler, then the stay-connected sign-up
 * sheet, with the skip/welcome sheet on its own flag. Each sheet moves the flow forward by
 * clearing its own flag and setting the next one. Every sheet label is looked up through
 * CopyResolver, with a string resource as the fallback.
 */
package com.dorrino.na.feature.onboarding.ui.flows.personalization

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.designsystem.components.dialogs.CTABottomSheet
import com.dorrino.na.core.designsystem.components.dialogs.ProgressDialog
import com.dorrino.na.core.designsystem.components.error.ErrorScreen
import com.dorrino.na.core.designsystem.components.footer.ActionFooter
import com.dorrino.na.core.designsystem.components.topics.TopicList
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.domain.entity.topics.Topic
import com.dorrino.na.core.ui.copy.CopyResolver
import com.dorrino.na.core.ui.permissions.RequestNotificationsHandler
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.state.PreferencesUiModel
import com.dorrino.na.core.ui.viewmodel.welcome.WelcomeViewModel
import com.dorrino.na.feature.onboarding.ui.flows.personalization.components.PersonalizationHeader
import com.wnep.localtv.R

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PersonalizationScreenContent(
    innerPadding: PaddingValues,
    isLoading: Boolean,
    selectedTopicsState: State<List<Topic>>,
    analyticsViewModel: AnalyticsViewModel,
    topics: List<Topic>,
    selectedTopicIds: Set<String>,
    topicsListState: LazyListState,
    primaryButtonText: String,
    secondaryButtonText: String,
    showAlreadyAccountButton: Boolean,
    isModalSheetMode: Boolean,
    isSignUpSheetEnabled: Boolean,
    isUnsavedChangesSheetVisible: MutableState<Boolean>,
    isSignUpSheetVisible: MutableState<Boolean>,
    isSkipSheetVisible: MutableState<Boolean>,
    isPermissionSheetVisible: MutableState<Boolean>,
    sheetTitle: String,
    sheetBody: String,
    sheetPrimaryLabel: String,
    sheetSecondaryLabel: String,
    sheetTertiaryLabel: String,
    preferencesViewModel: PreferencesViewModel,
    productAnalytics: ProductAnalytics,
    preferencesState: State<PreferencesUiModel>,
    onTopicSelected: (String, Boolean) -> Unit,
    onSheetAction: (Boolean) -> Unit,
    snackbarHostState: SnackbarHostState,
    copyResolver: CopyResolver,
    welcomeViewModel: WelcomeViewModel,
    coroutineScope: CoroutineScope,
    noInternetErrorType: String,
    noInternetTitle: String,
    noInternetBody: String,
    genericErrorTitle: String,
    genericErrorBody: String,
) {
    // The short alias is captured by every callback below, so they all act on the same
    // PreferencesViewModel instance.
    val vm = preferencesViewModel
    // Fills the inner padding. The topic list gets weight 1, so it takes the leftover height and
    // the footer stays below it.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(AppColors.background),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // Branch order matters: loading wins even if an error or topics exist, and the error field
        // is checked only once topics are non-empty.
        when {
            isLoading -> {
                ProgressDialog()
            }

            // A null or empty error counts as no error. An empty topic list falls to the error
            // branch even with no error set, and shows the generic copy.
            topics.isNotEmpty() && preferencesState.value.error.isNullOrEmpty() -> {
                PersonalizationHeader()
                TopicList(
                    modifier =
                        Modifier
                            .weight(1f)
                            .padding(horizontal = AppSpacing.medium),
                    topics = topics,
                    selectedTopicIds = selectedTopicIds,
                    onTopicSelected = { topicId, selected ->
                        topicToggleCallback(
                            topics = topics,
                            vm = vm,
                            topicId = topicId,
                            selected = selected,
                        )
                    },
                    state = topicsListState,
                )

                // Keeps a fixed gap between the scrolling list and the footer buttons.
                Spacer(modifier = Modifier.height(AppSpacing.medium))

                // The primary button reads selectedTopicsState, while the list draws checkmarks
                // from selectedTopicIds. Those two inputs decide enablement and display
                // separately.
                ActionFooter(
                    primaryButtonText = primaryButtonText,
                    secondaryButtonText = secondaryButtonText,
                    isPrimaryEnabled = selectedTopicsState.value.isNotEmpty(),
                    onPrimaryClick = {
                        topicSaveAction(
                            scope = coroutineScope,
                            vm = vm,
                            state = topicsListState,
                            snackbarHostState = snackbarHostState,
                            isPermissionSheetVisible = isPermissionSheetVisible,
                        )
                    },
                    onSecondaryClick = {
                        skipTopicsCallback(
                            vm = vm,
                            selectedTopicsState = selectedTopicsState,
                            isPermissionSheetVisible = isPermissionSheetVisible,
                            isUnsavedChangesSheetVisible = isUnsavedChangesSheetVisible,
                        )
                    },
                )
            }

            // No topics loaded or the preferences reported an error
            else -> {
                // A null error gives false, and the compare ignores case, so errors that differ
                // only in letter case still select the no-internet copy.
                val isNoInternet = preferencesState.value.error?.equals(noInternetErrorType, ignoreCase = true) ?: false
                // The destructured Triple picks the title, body and icon together, so one flag
                // switches all three.
                val (title, body, iconRes) =
                    if (isNoInternet) {
                        Triple(
                            noInternetTitle,
                            noInternetBody,
                            R.drawable.ic_no_internet,
                        )
                    } else {
                        Triple(
                            genericErrorTitle,
                            genericErrorBody,
                            R.drawable.ic_alert,
                        )
                    }

                // The retry action goes through homeTabCallback with both view models, not back
                // into the topic load.
                ErrorScreen(
                    title = title,
                    message = body,
                    icon = iconRes,
                    onClick = {
                        homeTabCallback(
                            welcomeViewModel = welcomeViewModel,
                            vm = vm,
                        )
                    },
                )
            }
        }
    }

    // Its visibility is bound to isPermissionSheetVisible. A permission result hides it and raises
    // the sign-up flag, while an undecided dismissal does the reverse: it hides sign-up and shows
    // the permission sheet again. A plain dismissal only clears the permission flag.
    RequestNotificationsHandler(
        onNavigateNext = {
            notificationsDecisionCallback(
                analyticsViewModel = analyticsViewModel,
                isPermissionSheetVisible = isPermissionSheetVisible,
                isSignUpSheetVisible = isSignUpSheetVisible,
                isAllowNotification = true,
            )
        },
        onNavigateLater = {
            notificationsDecisionCallback(
                analyticsViewModel = analyticsViewModel,
                isPermissionSheetVisible = isPermissionSheetVisible,
                isSignUpSheetVisible = isSignUpSheetVisible,
                isAllowNotification = false,
            )
        },
        onDismissed = {
            isPermissionSheetVisible.value = false
        },
        onPermissionPromptShown = {
            notificationsPromptShownCallback(analyticsViewModel = analyticsViewModel)
        },
        onPermissionResult = {
            isPermissionSheetVisible.value = false
            isSignUpSheetVisible.value = true
        },
        onDismissUndecided = {
            isSignUpSheetVisible.value = false
            isPermissionSheetVisible.value = true
        },
        isDisplay = isPermissionSheetVisible.value,
        preferencesViewModel = vm,
    )
    // The resources are read here in composition and used as fallbacks when the copy keys below do
    // not resolve.
    val defaultStayConnectedTitle = stringResource(R.string.stay_connected)
    // The sign-up body resource takes one format argument, filled here with an empty string.
    val defaultStayConnectedBody = stringResource(R.string.sign_up_cta_body, "")
    val defaultStayConnectedPrimary = stringResource(R.string.sign_up_text)
    val defaultStayConnectedSecondary = stringResource(R.string.maybe_later)

    // Each resolve call runs on every recomposition of this function.
    val stayConnectedTitle =
        copyResolver.resolve(
            key = "onboarding.stayconnected.bottomsheet.title",
            fallback = defaultStayConnectedTitle,
        )
    val stayConnectedBody =
        copyResolver.resolve(
            key = "onboarding.stayconnected.bottomsheet.body",
            fallback = defaultStayConnectedBody,
        )
    val stayConnectedPrimary =
        copyResolver.resolve(
            key = "onboarding.stayconnected.bottomsheet.button.a",
            fallback = defaultStayConnectedPrimary,
        )
    val stayConnectedSecondary =
        copyResolver.resolve(
            key = "onboarding.stayconnected.bottomsheet.button.b",
            fallback = defaultStayConnectedSecondary,
        )

    // When the sign-up sheet is off, nothing is drawn. The flag is forwarded to onSheetAction
    // instead, so the caller still learns when this step is reached.
    if (isSignUpSheetEnabled) {
        // The unnamed leading true is passed by position. Visibility comes from
        // isSignUpSheetVisible alone.
        CTABottomSheet(
            true,
            title = stayConnectedTitle,
            visible = isSignUpSheetVisible.value,
            body = stayConnectedBody,
            primaryButtonText = stayConnectedPrimary,
            secondaryButtonText = stayConnectedSecondary,
            onPrimaryAction = {
                welcomeContinueCallback(
                    productAnalytics = productAnalytics,
                    onTopicSelected = onTopicSelected,
                )
            },
            onSecondaryAction = {
                welcomeSkipCallback(
                    isSignUpSheetVisible = isSignUpSheetVisible,
                    onSheetAction = onSheetAction,
                )
            },
            onDismissAction = {
                isSignUpSheetVisible.value = false
            },
        )
    } else {
        // Keyed on the flag, so it runs once on first composition and again on each flip, always
        // sending the current value. For example, false to true calls onSheetAction(true).
        LaunchedEffect(isSignUpSheetVisible.value) {
            onSheetAction(isSignUpSheetVisible.value)
        }
    }

    val defaultUnsavedTitle = stringResource(R.string.unsaved_label)
    val defaultUnsavedBody = stringResource(R.string.are_you_sure_skip_label)
    val defaultUnsavedPrimary = stringResource(R.string.go_back)
    val defaultUnsavedSecondary = stringResource(R.string.skip_label)
    val welcomeBody =
        copyResolver.resolve(
            key = "onboarding.welcome.bottomsheet.body",
            fallback = stringResource(R.string.welcome_screen_description_text),
        )
    val welcomePrimary =
        copyResolver.resolve(
            key = "onboarding.welcome.bottomsheet.button.a",
            fallback = stringResource(R.string.continue_label),
        )
    // The secondary label is resolved only when the already-have-an-account button is wanted.
    val welcomeSecondary =
        if (showAlreadyAccountButton) {
            copyResolver.resolve(
                key = "onboarding.welcome.bottomsheet.button.b",
                fallback = stringResource(R.string.already_account_text),
            )
        } else {
            ""
        }

    // Since the effect sits inside the if, it starts each time the sheet becomes visible. It is
    // cancelled when the sheet hides, so every new showing logs one view.
    if (isSignUpSheetVisible.value) {
        LaunchedEffect(Unit) {
            trackStayConnectedSheetView(analyticsViewModel = analyticsViewModel)
        }
    }

    // The unsaved-changes sheet. Go back only closes it. Skip closes it and opens the permission
    // step, so skipping still passes through the notification prompt.
    CTABottomSheet(
        title = copyResolver.resolve("onboarding.unsavedchanges.bottomsheet.title", defaultUnsavedTitle),
        visible = isUnsavedChangesSheetVisible.value,
        body = copyResolver.resolve("onboarding.unsavedchanges.bottomsheet.body", defaultUnsavedBody),
        primaryButtonText = copyResolver.resolve("onboarding.unsavedchanges.bottomsheet.button.a", defaultUnsavedPrimary),
        secondaryButtonText = copyResolver.resolve("onboarding.unsavedchanges.bottomsheet.button.b", defaultUnsavedSecondary),
        onPrimaryAction = {
            isUnsavedChangesSheetVisible.value = false
        },
        onSecondaryAction = {
            isUnsavedChangesSheetVisible.value = false
            isPermissionSheetVisible.value = true
        },
        onDismissAction = {
            isUnsavedChangesSheetVisible.value = !isUnsavedChangesSheetVisible.value
        },
    )

    // The skip sheet has two forms chosen by isModalSheetMode. Only the modal form logs a view
    // event.
    if (isSkipSheetVisible.value) {
        if (isModalSheetMode) {
            LaunchedEffect(Unit) {
                trackWelcomeSheetView(analyticsViewModel = analyticsViewModel)
            }

            // skipPartiallyExpanded makes the Material3 sheet open fully expanded, with no
            // half-height stop.
            val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
            val shape =
                RoundedCornerShape(
                    topStart = AppSpacing.medium,
                    topEnd = AppSpacing.medium,
                )

            // Zero content insets mean the sheet content is not padded for system bars. Dismissal
            // flips the flag to close it.
            ModalBottomSheet(
                onDismissRequest = {
                    isSkipSheetVisible.value = !isSkipSheetVisible.value
                },
                sheetState = sheetState,
                shape = shape,
                contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
            ) {
                // The sheet labels and callbacks pass straight through, so the actions inside
                // report to the same onTopicSelected and onSheetAction as the sign-up sheet.
                PersonalizationSheetContent(
                    sheetTitle = sheetTitle,
                    sheetBody = sheetBody,
                    sheetPrimaryLabel = sheetPrimaryLabel,
                    sheetSecondaryLabel = sheetSecondaryLabel,
                    sheetTertiaryLabel = sheetTertiaryLabel,
                    analyticsViewModel = analyticsViewModel,
                    onTopicSelected = onTopicSelected,
                    onSheetAction = onSheetAction,
                )
            }
        } else {
            // Visibility is fixed to true because the enclosing if already gates on
            // isSkipSheetVisible. Primary and dismiss both flip that flag to close, and the
            // secondary button finishes through finishCallback.
            CTABottomSheet(
                title = "",
                visible = true,
                body = welcomeBody,
                primaryButtonText = welcomePrimary,
                secondaryButtonText = welcomeSecondary,
                onPrimaryAction = {
                    isSkipSheetVisible.value = !isSkipSheetVisible.value
                },
                onSecondaryAction = {
                    finishCallback(onTopicSelected)
                },
                onDismissAction = {
                    isSkipSheetVisible.value = !isSkipSheetVisible.value
                },
                showCloseIcon = false,
            )
        }
    }
}
