package com.dorrino.na.core.designsystem.components.snackbar

import androidx.compose.material3.SnackbarData
import com.wnep.localtv.R

/** An error snackbar carries the alert icon; any other snackbar reports success. */
fun isErrorSnackbar(data: SnackbarData): Boolean =
    (data.visuals as? AppSnackBarVisuals)?.data?.iconRes == R.drawable.ic_alert
