package com.dorrino.na.feature.weather.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dorrino.na.core.designsystem.components.button.PrimarySmall
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.HeadingsH3
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.weight.NormalRegular
import com.wnep.localtv.R

/**
 * A composable function that displays a screen with a no-connection icon, an error message, a retry button,
 * and a loading indicator.
 *
 * This function is used to notify the user about a data loading error and provide an option to retry the operation.
 * It displays an error message stating that the data could not be loaded and provides a button to retry loading the data.
 * Additionally, it shows a loading indicator while the data is being loaded.
 *
 * @param onClick invoked when the try again button is clicked
 * @param isLoading a boolean indicating whether data is currently being loaded
 */
@Composable
fun WeatherNoConnectionScreen(
    onClick: () -> Unit,
    isLoading: Boolean
) {
    // Children stack top to bottom in this order: icon, heading, message, retry button, then the
    // spinner when loading.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_no_connection),
            contentDescription = stringResource(R.string.no_connection_text),
            modifier = Modifier.size(AppSpacing.largeIconSize),
            tint = Color.Gray
        )
        HeadingsH3(
            text = stringResource(id = R.string.unable_load_data_text),
            color = AppColors.primaryText,
            modifier = Modifier.padding(top = 8.dp)
        )
        // The fixed width makes long text wrap and stay centered. The bottom padding reuses the
        // icon size token as the gap above the button.
        NormalRegular(
            text = stringResource(R.string.no_connection_error_message_text),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .width(AppSpacing.messageWidth)
                .padding(top = AppSpacing.messageTopPadding, bottom = AppSpacing.iconSize),
        )
        // The padding sits inside the 48dp height, so the button itself is drawn 40dp tall below
        // an 8dp gap.
        PrimarySmall(
            text = stringResource(R.string.try_again_text),
            onClick = onClick,
            modifier = Modifier
                .height(48.dp)
                .padding(top = 8.dp),
        )
        // The spinner is added under the button without hiding or disabling it, so taps while
        // loading still invoke onClick.
        if (isLoading) CircularProgressIndicator()
    }
}
