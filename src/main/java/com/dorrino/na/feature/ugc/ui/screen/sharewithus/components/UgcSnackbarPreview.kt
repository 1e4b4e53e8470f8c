/*
 * Shows one fixed error snackbar on the given host: a try-again message with an alert icon on the
 * error color, tinted white. showSnackbar suspends until the snackbar is dismissed, so this must
 * be called from a coroutine.
 */
package com.dorrino.na.feature.ugc.ui.screen.sharewithus.components

import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.graphics.Color

import com.dorrino.na.core.designsystem.components.snackbar.AppSnackBarVisuals
import com.dorrino.na.core.designsystem.components.snackbar.AppSnackbarData
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.wnep.localtv.R

private suspend fun showUgcSnackbarPreview(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar(
        visuals = AppSnackBarVisuals(
            data = AppSnackbarData(
                message = "Something went wrong. Please try again.",
                iconRes = R.drawable.ic_alert,
                iconBackground = AppColors.error,
                iconTint = Color.White,
            ),
        ),
    )
}
