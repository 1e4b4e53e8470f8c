/*
 * Renders the beta opt-in bottom sheet for a navigation destination. invoke builds a sheet state
 * that refuses to hide, looks up a station name, tells the navigation module once that the sheet
 * was shown, and wires confirm and dismiss actions into BetaOptInSheet. Each action is remembered
 * and keyed on its inputs, so the same object survives recompositions until an input changes.
 */
package com.dorrino.na.feature.subscription.ui.nav

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry

import com.dorrino.na.core.common.util.StationNameUtils
import com.dorrino.na.core.navigation.NavState
import com.dorrino.na.feature.subscription.ui.betaoptin.BetaOptInSheet
import com.wnep.localtv.R

/**
 * Implements Function3 over the back stack entry, a Composer and an Int, so an instance can be
 * passed where a function of that shape is expected.
 */
class NavBetaOptInContent(
    private val navigationModule: PaintedDoorNavigationModule,
    private val navState: NavState,
    private val snackbarHostState: SnackbarHostState,
) : Function3<NavBackStackEntry, Composer, Int, Unit> {

    @OptIn(ExperimentalMaterial3Api::class)
    override fun invoke(
        entry: NavBackStackEntry,
        composer: Composer,
        unused: Int,
    ) {
        // The sheet is closed through its own actions, not by swiping it away.
        val sheetState = rememberModalBottomSheetState(
            confirmValueChange = { it != SheetValue.Hidden },
        )

        // The id is parsed from a fixed literal, so toInt cannot throw here.
        val stationId = "523".toInt()
        // A null name becomes an empty string, so the sheet always gets non-null text.
        val stationName = StationNameUtils.getStationName(stationId) ?: ""

        // This is null when the current activity is missing or is not a ComponentActivity, and the
        // confirm action receives that null as it is.
        val activity = LocalActivity.current as? ComponentActivity
        val betaOptInSuccessMessage = stringResource(R.string.beta_opt_in_success)

        // Runs once when the sheet enters the composition.
        LaunchedEffect(Unit) {
            navigationModule.onBetaOptInShown()
        }

        // The keys cover every constructor argument, so a changed message or activity builds a new
        // confirm action.
        val onConfirm = remember(navigationModule, navState, activity, snackbarHostState, betaOptInSuccessMessage) {
            BetaOptInConfirmAction(navigationModule, navState, activity, snackbarHostState, betaOptInSuccessMessage)
        }
        // The dismiss action needs only the module and the state, so changes to the activity or
        // snackbar host do not rebuild it.
        val onDismiss = remember(navigationModule, navState) {
            BetaOptInDismissAction(navigationModule, navState, 0)
        }

        BetaOptInSheet(
            sheetState = sheetState,
            stationName = stationName,
            onConfirm = onConfirm,
            onDismiss = onDismiss,
        )
    }
}
