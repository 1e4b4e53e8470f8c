/*
 * Shows a full-screen login progress view that starts a login through AuthViewModel whenever the
 * screen becomes visible, then reacts to the events the view model emits. A single long-lived
 * collector maps each AuthEvent either to a navigation callback or to one of two local flags.
 * Those flags decide whether a still-logging-in note or a failure panel with retry and cancel
 * buttons appears under the spinner. On success, the preferences view model is refreshed before
 * onBack leaves the screen.
 */
package com.dorrino.na.feature.auth.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.ui.util.SystemBarsStyle
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.wnep.localtv.R

@Composable
internal fun AuthScreen(
    visible: Boolean,
    onBack: () -> Unit,
    onSignIn: () -> Unit,
    onSignUp: () -> Unit,
    authViewModel: AuthViewModel = hiltViewModel(),
    preferencesViewModel: PreferencesViewModel = hiltViewModel(),
) {
    SystemBarsStyle(useDarkForeground = true)

    val context = LocalContext.current

    // The event collector below starts once and never restarts, so it reads the callbacks through
    // these holders to call the latest lambdas passed by the caller rather than those captured at
    // first composition.
    val onSignInState = rememberUpdatedState(onSignIn)
    val onSignUpState = rememberUpdatedState(onSignUp)
    val onBackState = rememberUpdatedState(onBack)

    var authTimedOut by remember { mutableStateOf(false) }
    val stillLoggingInVisible = remember { mutableStateOf(false) }

    // Keyed on visible, so each change to true starts a new login, while becoming false starts
    // nothing.
    LaunchedEffect(visible) {
        if (visible) {
            authViewModel.startLogin(context)
        }
    }

    // Keyed on Unit, so collection runs for as long as the screen stays in composition and is not
    // restarted when visible changes.
    LaunchedEffect(Unit) {
        authViewModel.events.collect { event ->
            when (event) {
                AuthEvent.NavigateToSignIn -> onSignInState.value()
                AuthEvent.NavigateToSignUp -> onSignUpState.value()
                // This event is received but changes no state and triggers no navigation on this
                // screen.
                AuthEvent.NavigateToProfileCreation -> Unit
                AuthEvent.AuthSuccess -> {
                    authTimedOut = false
                    stillLoggingInVisible.value = false
                    preferencesViewModel.refresh()
                    onBackState.value()
                }
                AuthEvent.AuthFailed -> {
                    // Clearing the still-logging-in flag keeps the two messages from showing
                    // together, and the failure panel then stays until an AuthSuccess resets
                    // authTimedOut.
                    stillLoggingInVisible.value = false
                    authTimedOut = true
                }
                AuthEvent.StillLoggingIn -> stillLoggingInVisible.value = true
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator()
        Spacer(Modifier.height(16.dp))
        Text(
            stringResource(R.string.auth_logging_in),
            modifier = Modifier.padding(top = 16.dp),
        )

        // The failure panel takes precedence, so while authTimedOut is true the still-logging-in
        // note is not shown whatever its own flag holds.
        if (authTimedOut) {
            Text(
                stringResource(R.string.auth_login_failed),
                modifier = Modifier.padding(top = 16.dp),
            )
            Button(
                onClick = { authViewModel.startLogin(context) },
                modifier = Modifier.padding(top = 12.dp),
            ) {
                Text(stringResource(R.string.auth_try_again))
            }
            TextButton(
                onClick = onBackState.value,
                modifier = Modifier.padding(top = 8.dp),
            ) {
                Text(stringResource(android.R.string.cancel))
            }
        } else if (stillLoggingInVisible.value) {
            Text(
                stringResource(R.string.auth_still_logging_in),
                modifier = Modifier.padding(top = 16.dp),
            )
        }
    }
}
