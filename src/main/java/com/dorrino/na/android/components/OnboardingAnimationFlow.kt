/*
 * Builds the onboarding welcome screen: a splash animation, a bottom sheet offering sign-in,
 * account creation or guest entry, and a follow-up stay-connected card. Feature flags choose which
 * sheet layout and buttons appear. Copy is resolved by key, with bundled string resources as
 * fallback text. OnboardingViewModel holds the shared flow state: the screen gives it the cached
 * video Uri, forwards pause and resume events, reports when the logo fade ends, and expands the
 * sheet when its waitingForBottomSheet flag turns true. The guest path runs through
 * handleGetStarted, which picks between onGetStarted, the local stay-connected card, or finishing
 * the flow.
 */
package com.dorrino.na.android.components

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.dorrino.na.android.OnboardingViewModel
import com.dorrino.na.core.analytics.di.AnalyticsEntryPoint
import com.dorrino.na.core.common.util.StationColorGroup
import com.dorrino.na.core.common.util.StationNameUtils
import com.dorrino.na.core.designsystem.components.dialogs.CTABottomSheet
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.ui.components.launchdarkly.rememberLDManager
import com.dorrino.na.core.ui.copy.LocalCopyResolver
import com.dorrino.na.core.ui.onboarding.welcome.WelcomeScreenFooter
import com.dorrino.na.core.ui.preview.OnboardingManager
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.wnep.localtv.R
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.Contexts
import java.io.File
import java.io.FileOutputStream

/**
 * Pads WelcomeScreenFooter and adds a trailing spacer. Both its sign-in and sign-up clicks route
 * to onSignIn, so this footer offers no separate sign-up callback.
 */
@Composable
fun OnboardingWelcomeFooter(
  onboardingManager: OnboardingManager,
  onSignIn: () -> Unit,
  onGetStarted: () -> Unit,
) {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(vertical = AppSpacing.footerSpacing)
  ) {
    WelcomeScreenFooter(
      onboardingManager = onboardingManager,
      onSignInClick = { onSignIn() },
      onGetStarted = { onGetStarted() },
      onSignUpClick = { onSignIn() },
    )

    Spacer(modifier = Modifier.height(AppSpacing.footerSpacing))
  }
}

/**
 * onAuthFlow takes isSignUp and whether the request came from the stay-connected card.
 * onFinishFlow gets true from that card's second callback and false when the guest path ends the
 * flow directly.
 */
@Composable
fun OnboardingAnimationFlow(
  onboardingManager: OnboardingManager,
  onAuthFlow: (isSignUp: Boolean, fromStayConnected: Boolean) -> Unit,
  onGetStarted: () -> Unit,
  onFinishFlow: (Boolean) -> Unit,
  onboardingViewModel: OnboardingViewModel = hiltViewModel(),
  analyticsViewModel: AnalyticsViewModel = hiltViewModel(),
  onAnimationsCompleted: () -> Unit,
) {
  val stationId = "523"
  val context = LocalContext.current
  val lifecycleOwner = LocalLifecycleOwner.current
  // Keyed on stationId, so the colour is computed once per id. It is red only when a name is found
  // and listed in redStationNames; a null name or any other name gives blue. A non-numeric id
  // parses to null and is looked up as 0.
  val background = remember(stationId) {
    val stationName = StationNameUtils.getStationName(stationId.toIntOrNull() ?: 0)
    val colorGroup = if (stationName != null && StationNameUtils.redStationNames.contains(stationName)) {
      StationColorGroup.RED
    } else {
      StationColorGroup.BLUE
    }
    when (colorGroup) {
      StationColorGroup.RED -> AppColors.stationRed
      StationColorGroup.BLUE -> AppColors.stationBlue
    }
  }
  // Reaches the analytics object through a Hilt entry point on the application. In this screen it
  // is used only by the stay-connected card's sign-up callback.
  val analytics = EntryPoints.get(
    Contexts.getApplication((context.applicationContext as Application).applicationContext),
    AnalyticsEntryPoint::class.java
  ).productAnalytics()

  // Kept as a State object rather than delegated, because it is passed whole to the background
  // content below.
  val showBottomSheet = onboardingViewModel.showBottomSheet.collectAsState()
  val waitingForBottomSheet by onboardingViewModel.waitingForBottomSheet.collectAsState()
  
  val shouldSkipSplash = remember {
    // API level 30 and below skips the splash. Both the sheet-content gate and the launch-time
    // effect further down read this value.
    Build.VERSION.SDK_INT <= 30
  }

  // Resolve all feature flag values in one place.
  val ldManager = rememberLDManager()
  val copyResolver = LocalCopyResolver.current
  val showOnboardingAuth      = ldManager.getBoolean("show_onboarding_auth", true)
  val welcomeRedesignEnabled  = ldManager.getBoolean("growth-welcome-redesign-boolean-enabled", false)
  val showPersonalizeTile     = ldManager.getBoolean("show_onboarding_personalization", false)
  val showOnboardingSignUp    = ldManager.getBoolean("show_onboarding_signup_button", true)

  // Copy, with the bundled string resources as fallback.
  val welcomeBottomSheetTitle = copyResolver.resolve(
    "onboarding.welcome.new.bottomsheet.title",
    stringResource(R.string.onboarding_bottom_sheet_title)
  )
  val welcomeBottomSheetBody = copyResolver.resolve(
    "onboarding.welcome.new.bottomsheet.body",
    stringResource(R.string.onboarding_bottom_sheet_description)
  )
  val signInText = copyResolver.resolve(
    "onboarding.welcome.new.bottomsheet.button.a",
    stringResource(R.string.onboarding_bottom_sheet_sign_in)
  )
  val createAccountText = copyResolver.resolve(
    "onboarding.welcome.new.bottomsheet.button.b",
    stringResource(R.string.onboarding_bottom_sheet_create_account)
  )
  val continueAsGuestText = copyResolver.resolve(
    "onboarding.welcome.new.bottomsheet.button.c",
    stringResource(R.string.onboarding_bottom_sheet_continue_as_guest)
  )
  
  // Local state - UI-specific
  var showOnboardingCard by remember { mutableStateOf(false) }
  
  // The personalization flag is checked before the sign-up flag. Example: personalization off and
  // sign-up on sets showOnboardingCard, which opens the CTABottomSheet at the end. Both flags off
  // finishes the flow with false.
  val handleGetStarted: () -> Unit = remember {
    {
      if (showPersonalizeTile) {
        onGetStarted()
      } else if (showOnboardingSignUp) {
        showOnboardingCard = true
      } else {
        onFinishFlow(false)
      }
    }
  }

  // Copies the bundled splash video into the cache once so it can be played from a file Uri.
  val videoUri = remember {
    // getRawResourceId returns 0 when no raw resource has that name. openRawResource then throws
    // Resources.NotFoundException.
    val rawVideoId = context.getRawResourceId("splash_video")
    val videoFile = File(context.cacheDir, "splash_video.mp4")

    // The copy runs only when the cache file is absent, so later compositions and app launches
    // reuse the same file.
    if (!videoFile.exists()) {
      context.resources.openRawResource(rawVideoId).use { input ->
        FileOutputStream(videoFile).use { output ->
          input.copyTo(output)
        }
      }
    }
    videoFile.toUri()
  }

  // Runs once when this composable enters composition, after videoUri has been computed.
  LaunchedEffect(Unit) {
    onboardingViewModel.setVideoUri(videoUri)
  }

  // Keyed on lifecycleOwner, so a new owner gets a fresh observer. onDispose unregisters the old
  // observer so it stops forwarding events.
  DisposableEffect(lifecycleOwner) {
    val observer = LifecycleEventObserver { _, event ->
      when (event) {
        Lifecycle.Event.ON_PAUSE -> onboardingViewModel.onLifecyclePaused()
        Lifecycle.Event.ON_RESUME -> onboardingViewModel.onLifecycleResumed()
        else -> Unit
      }
    }
    lifecycleOwner.lifecycle.addObserver(observer)
    onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
  }

  val rawId = context.getRawResourceId("splash_lottie")

  val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(rawId))

  // Starts fully opaque and fades to 0 once the Lottie composition has loaded.
  val logoAlpha = remember { Animatable(1f) }
  var hasPlayed by remember { mutableStateOf(false) }
  // Restarts whenever the composition result changes. hasPlayed stops a second load from replaying
  // the fade or reporting completion twice.
  LaunchedEffect(composition.value) {
    if (composition.value != null && !hasPlayed) {
      logoAlpha.animateTo(0f)
      hasPlayed = true
      // animateTo suspends until the fade finishes, so the view model is told only after the logo
      // is fully hidden.
      onboardingViewModel.onAnimationComplete()
    }
  }

  val sheetState = rememberBottomSheetScaffoldState()

  // Restarts on each change of the flag but acts only when it is true. expand suspends until the
  // sheet settles, and only then does onAnimationsCompleted run.
  LaunchedEffect(waitingForBottomSheet) {
    if (waitingForBottomSheet) {
      sheetState.bottomSheetState.expand()
      onAnimationsCompleted()
    }
  }

  // Devices that skip the splash video go straight to the bottom sheet.
  LaunchedEffect(Unit) {
    if (shouldSkipSplash) {
      sheetState.bottomSheetState.expand()
      onAnimationsCompleted()
    }
  }

  // Gestures are disabled, so the sheet cannot be dragged. Until the splash is skipped or the view
  // model is waiting, the sheet content is empty and only the peek height shows.
  BottomSheetScaffold(
    sheetContent = {
      if (shouldSkipSplash || waitingForBottomSheet) {
        // The redesign flag chooses between a local column built from resolved copy and the shared
        // footer.
        if (welcomeRedesignEnabled) {
          Column(
            modifier = Modifier
              .fillMaxWidth()
              .padding(AppSpacing.footerSpacing)
          ) {
            Text(text = welcomeBottomSheetTitle)
            Text(text = welcomeBottomSheetBody)
            // Sign-in and create-account are shown only when the auth flag is on. The guest button
            // is shown in either case and routes through handleGetStarted.
            if (showOnboardingAuth) {
              Button(
                onClick = { onAuthFlow(false, false) },
                modifier = Modifier.fillMaxWidth()
              ) {
                Text(text = signInText)
              }
              Button(
                onClick = { onAuthFlow(true, false) },
                modifier = Modifier.fillMaxWidth()
              ) {
                Text(text = createAccountText)
              }
            }
            TextButton(
              onClick = handleGetStarted,
              modifier = Modifier.fillMaxWidth()
            ) {
              Text(text = continueAsGuestText)
            }
          }
        } else {
          OnboardingWelcomeFooter(
            onboardingManager = onboardingManager,
            onSignIn = { onAuthFlow(false, false) },
            onGetStarted = handleGetStarted,
          )
        }
      }
    },
    scaffoldState = sheetState,
    sheetGesturesEnabled = false,
    sheetElevation = 0.dp,
    sheetBackgroundColor = Color.Transparent,
    sheetPeekHeight = AppSpacing.sheetPeekHeight,
    backgroundColor = Color.Transparent,
    content = onboardingBackgroundContent(background, shouldSkipSplash, showBottomSheet, onboardingViewModel, remember { mutableStateOf(false) })
  )

  // Copy for the stay-connected card is resolved here, after the scaffold, but it is read in the
  // same composition.
  val stayConnectedTitle = copyResolver.resolve(
    "onboarding.stayconnected.bottomsheet.title",
    stringResource(R.string.stay_connected)
  )
  val stayConnectedBody = copyResolver.resolve(
    "onboarding.stayconnected.bottomsheet.body",
    stringResource(R.string.sign_up_cta_body, "")
  )
  val signUpButton = copyResolver.resolve(
    "onboarding.stayconnected.bottomsheet.button.a",
    stringResource(R.string.sign_up_text)
  )
  val maybeLaterButton = copyResolver.resolve(
    "onboarding.stayconnected.bottomsheet.button.b",
    stringResource(R.string.maybe_later)
  )

  // Visibility follows showOnboardingCard, which only handleGetStarted sets to true. The first
  // callback records the sign-up click before starting sign-up with fromStayConnected true. The
  // second hides the card and finishes the flow with true. The third only hides the card.
  CTABottomSheet(
    true,
    showOnboardingCard,
    stayConnectedTitle,
    stayConnectedBody,
    signUpButton,
    maybeLaterButton,
    {
      analytics.trackSignUpClicked()
      onAuthFlow(true, true)
    },
    {
      showOnboardingCard = false
      onFinishFlow(true)
    },
    { showOnboardingCard = false },
  )
}

/**
 * Lowercases the name before lookup. getIdentifier returns 0 when no raw resource in this package
 * matches.
 */
fun Context.getRawResourceId(name: String): Int {
  val resourceName = name.lowercase()
  return resources.getIdentifier(resourceName, "raw", packageName)
}
