/*
 * Supplies the composable body for the share-with-us route. The body gets a Hilt view model, a
 * back action that pops the navigation stack, and a submit callback that shows a success snackbar.
 * The success text is read from the navigation module's context on every composition. The view
 * model and both callbacks go to the user-generated-content screen.
 */
package com.dorrino.na.feature.profile.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import com.dorrino.na.core.navigation.NavState
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.components.UserGeneratedContentScreen
import com.dorrino.na.feature.ugc.ui.screen.sharewithus.viewmodel.UGCViewModel
import com.wnep.localtv.R
import kotlinx.coroutines.launch

internal fun ShareWithUsDestination(
    navigationModule: ProfileNavigationModule,
    navState: NavState,
    snackbarHostState: SnackbarHostState,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStack ->
    navigationModule.logger.d("Navigating to profile/share-with-us")
    // The snackbar is shown from the profile entry so it outlives this destination.
    val profileEntry = remember(backStack) {
        // Keyed on the current entry, so the lookup runs once per entry. getBackStackEntry throws
        // if no "profile/screen" entry is on the back stack, so this route must be reached from
        // the profile screen.
        navState.navController.getBackStackEntry("profile/screen")
    }
    val viewModel = hiltViewModel<UGCViewModel>()
    val successMessage = navigationModule.context.getString(R.string.ugc_submission_success)
    val onBack: () -> Unit = remember(navState) {
        { navState.navController.popBackStack() }
    }
    val onSubmitted: () -> Unit = remember(profileEntry, snackbarHostState, successMessage) {
        {
            // showSnackbar suspends until the snackbar is dismissed. The coroutine is cancelled
            // only when the profile entry's lifecycle is destroyed.
            profileEntry.lifecycleScope.launch { snackbarHostState.showSnackbar(successMessage) }
        }
    }
    UserGeneratedContentScreen(
        viewModel,
        onBack,
        onSubmitted,
    )
}
