package com.dorrino.na.core.common.state

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.components.error.ErrorScreenWithBackground
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.wnep.localtv.R

/**
 * Shows [content] once [state] holds data, a spinner while it loads, and the generic error (with a
 * retry when [onRetry] is given) when it failed.
 */
@Composable
fun CommonScreen(state: UiState<*>, onRetry: (() -> Unit)?, content: @Composable () -> Unit) {
    when (state) {
        is UiState.Success<*> -> content()
        is UiState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = AppColors.progressIndicator)
        }
        is UiState.Error -> ErrorScreenWithBackground(
            title = stringResource(R.string.something_went_wrong),
            message = stringResource(R.string.unexpected_response_message),
            icon = R.drawable.ic_alert,
            onRetry = onRetry,
        )
    }
}
